/*
 * On its own thread, flips the previewed task's ringEnabled between 0 and 2 and sets syncState 0
 * and reminderFlag 6, as ResetThread does. It writes these to the database for the task's event,
 * then sends message 1 to the preview handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;

class ToggleThread extends Thread {

    final TaskPreviewActivity previewActivity;
    final Context context;
    ToggleThread(TaskPreviewActivity activity, Context c) {
        previewActivity = activity;
        context = c;
    }
    public void run() {
        // Only 0 becomes 2; any nonzero value becomes 0. For example, 1 goes to 0 and 0 goes to 2.
        if (previewActivity.taskBean.ringEnabled == 0) {
            previewActivity.taskBean.ringEnabled = 2;
        } else {
            previewActivity.taskBean.ringEnabled = 0;
        }
        previewActivity.taskBean.syncState = 0;
        previewActivity.taskBean.reminderFlag = 6;
        CalendarDbManager.getInstance(context).updateFlagSyncRing(previewActivity.taskBean.eventId, previewActivity.taskBean.reminderFlag, previewActivity.taskBean.syncState, previewActivity.taskBean.ringEnabled);
        previewActivity.handler.sendEmptyMessage(1);
    }
}
