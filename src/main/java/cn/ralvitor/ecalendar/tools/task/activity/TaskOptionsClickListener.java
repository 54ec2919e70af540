/*
 * On click, hides panels 11, 15, 13, 12, 14 and 16 in turn, so any of those pickers left open is
 * closed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

class TaskOptionsClickListener implements View.OnClickListener {
    TaskAddActivity activity;

    TaskOptionsClickListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPanel(11, false);
        activity.showPanel(15, false);
        activity.showPanel(13, false);
        activity.showPanel(12, false);
        activity.showPanel(14, false);
        activity.showPanel(16, false);
    }
}
