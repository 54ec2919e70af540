/*
 * Caches the icon, label and checkbox of one mark_item row so CycleAdapter can reuse them through
 * the view tag.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CycleViewHolder {
    ImageView icon;
    TextView label;
    CheckBox checkBox;
    final CycleAdapter adapter;

    CycleViewHolder(CycleAdapter adapter) {
        this.adapter = adapter;
    }
}
