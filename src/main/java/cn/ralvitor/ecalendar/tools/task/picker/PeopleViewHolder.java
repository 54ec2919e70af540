/*
 * Keeps the layout, name and avatar views of one contact_item cell so PeopleAdapter can rebind a
 * recycled cell without further lookups.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

class PeopleViewHolder {
    LinearLayout layout;
    TextView nameView;
    ImageViewCustom avatar;
    final PeopleAdapter adapter;

    PeopleViewHolder(PeopleAdapter adapter) {
        this.adapter = adapter;
    }
}
