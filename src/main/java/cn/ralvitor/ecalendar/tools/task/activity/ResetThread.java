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
        // Uses the same flags and kind as ToggleThread, but stores the reminder advance instead of
        // the status, then posts message 1.
        previewActivity.taskBean.flags = 0;
        previewActivity.taskBean.kind = 6;
        CalendarDbManager.getInstance(context).updateFlagSyncAdvance(previewActivity.taskBean.id, previewActivity.taskBean.kind, previewActivity.taskBean.flags, previewActivity.taskBean.advanceSeconds);
        previewActivity.handler.sendEmptyMessage(1);
    }

}
