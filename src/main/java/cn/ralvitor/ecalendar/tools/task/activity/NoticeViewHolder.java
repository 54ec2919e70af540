/*
 * Keeps a notice row's title and checkbox views so that a reused row skips findViewById.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class NoticeViewHolder {
    TextView titleView;
    CheckBox checkBox;

    NoticeAdapter adapter;

    NoticeViewHolder(NoticeAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
