/*
 * Background loader for the edit screen. It posts 2 to show the progress dialog, loads the task at
 * position into taskBean and keeps a string snapshot of it. It then derives privacyType and
 * categoryName from the task's categoryId. Finally it posts 22 if loadItemById returned -1,
 * otherwise 3. The fields are written before that final message is sent, so the handler reads them
 * complete.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class TaskBeanLoadThread extends Thread {
    int position;
    TaskAddActivity activity;

    TaskBeanLoadThread(TaskAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
        int flag = CalendarUtils.loadItemById(activity.activity, activity.taskBean, position);
        activity.originalBeanString = activity.taskBean.beanToString();
        activity.privacyType = activity.taskBean.categoryId;
        CalendarDbManager calendarDb = CalendarDbManager.getInstance(activity.activity.getApplicationContext());
        activity.categoryName = calendarDb.getNoteBookGroupLabel(activity.taskBean.categoryId);
        CalendarUtils.logDebug("getTaskBeanFromDB", "category_labelName:" + activity.categoryName);
        if (flag == -1) {
            activity.handler.sendEmptyMessage(22);
        } else
            activity.handler.sendEmptyMessage(3);
    }
}
