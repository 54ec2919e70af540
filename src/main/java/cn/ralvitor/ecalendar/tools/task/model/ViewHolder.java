/*
 * Keeps the row views of one PeopleAdapter item so getView skips findViewById when a row is
 * recycled.
 */
package cn.ralvitor.ecalendar.tools.task.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

class ViewHolder {
    LinearLayout container;
    TextView title;
    public ImageViewCustom avatar;
    final PeopleAdapter adapter;

    ViewHolder(PeopleAdapter adapter) {
        this.adapter = adapter;
    }
}
