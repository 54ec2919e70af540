/*
 * On its own thread, sets the previewed task's syncState to 0 and reminderFlag to 6 in the shared
 * bean. It writes those values and remindAdvance to the database for the task's event, then sends
 * message 1 to the preview handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;

class ResetThread extends Thread {

    final TaskPreviewActivity previewActivity;
    final Context context;
    ResetThread(TaskPreviewActivity activity, Context c) {
        previewActivity = activity;
        context = c;
    }
    @Override
    public void run() {
        // The bean is changed before the write, so the row and the in-memory bean carry the same
        // values.
        previewActivity.taskBean.syncState = 0;
        previewActivity.taskBean.reminderFlag = 6;
        CalendarDbManager.getInstance(context).updateFlagSyncAdvance(previewActivity.taskBean.eventId, previewActivity.taskBean.reminderFlag, previewActivity.taskBean.syncState, previewActivity.taskBean.remindAdvance);
        previewActivity.handler.sendEmptyMessage(1);
    }

}
