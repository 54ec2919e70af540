/*
 * Clears the CalendarDataLoader cache, then closes the preview screen with result code 7878. The
 * caller therefore receives that code, and later loads do not reuse cached data.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class FinishRunnable implements Runnable {
    final TaskPreviewActivity previewActivity;
    FinishRunnable(TaskPreviewActivity activity) {
        previewActivity = activity;
    }
    @Override
    public void run() {
        CalendarUtils.logWarning("e", "TaskPreviewActivity", "runnableCallBack");
        CalendarDataLoader.clearCache();
        previewActivity.activity.setResult(7878);
        previewActivity.activity.finish();
    }
}
