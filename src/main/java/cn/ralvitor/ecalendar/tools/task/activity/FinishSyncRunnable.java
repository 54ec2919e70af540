/*
 * Reloads the previewed task with forceSave set, asks RefreshManager to refresh after a kind-6
 * change of the task's event, marks the account info as reserved and sets RESULT_OK.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.os.Looper;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.manager.RefreshManager;

class FinishSyncRunnable implements Runnable {

    final TaskPreviewActivity previewActivity;
    FinishSyncRunnable(TaskPreviewActivity activity) {
        previewActivity = activity;
    }
    @Override
    public void run() {
        previewActivity.forceSave = true;
        previewActivity.loadDataById(previewActivity.dataId);

        // 刷新列表
        Looper.prepare();
        // The Looper.prepare just above throws if this thread already has a looper, so this
        // runnable must run on a thread without one, and at most once per thread.
        RefreshManager.getInstance(previewActivity.getApplicationContext()).refreshAfterChange(6, previewActivity.taskBean.eventId);

        AccountInfo.getInstance(previewActivity.activity).setReserved(true);
        previewActivity.setResult(Activity.RESULT_OK);
    }

}
