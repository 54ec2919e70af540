/*
 * Checkbox change listener that NoticeAdapter creates for each row it binds, keeping a reference
 * back to that adapter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.CompoundButton;

class NoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    NoticeAdapter adapter;

    NoticeCheckListener(NoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
