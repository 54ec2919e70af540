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
        // Status flips between 0 and 2; any non-zero status becomes 0. This runs off the UI thread
        // and changes taskBean in place.
        if (previewActivity.taskBean.status == 0) {
            previewActivity.taskBean.status = 2;
        } else {
            previewActivity.taskBean.status = 0;
        }
        // Flags 0 and kind 6 are stored with the new status, then message 1 is posted.
        previewActivity.taskBean.flags = 0;
        previewActivity.taskBean.kind = 6;
        CalendarDbManager.getInstance(context).updateFlagSyncRing(previewActivity.taskBean.id, previewActivity.taskBean.kind, previewActivity.taskBean.flags, previewActivity.taskBean.status);
        previewActivity.handler.sendEmptyMessage(1);
    }
}
