/*
 * Takes the picked contacts as a string, passes it to parsePeopleJson, logs it and closes panel
 * 13.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.picker.ResultCallback;

class TaskContactCallback implements ResultCallback {
    TaskAddActivity activity;

    TaskContactCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
        activity.parsePeopleJson(content);
        CalendarUtils.logWarning("i", "TaskAddActivity", "接受联系人:" + content);
        activity.showPanel(13, false);
    }
}
