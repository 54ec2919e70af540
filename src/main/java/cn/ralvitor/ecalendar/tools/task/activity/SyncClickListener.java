/*
 * On click, runs the preview's deleteAndFinish and then requests a SynService sync for the task's
 * event.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.sync.SynService;

class SyncClickListener implements View.OnClickListener {
    final TaskPreviewActivity previewActivity;
    SyncClickListener(TaskPreviewActivity activity) {
        previewActivity = activity;
    }
    @Override
    public void onClick(View v) {
        previewActivity.deleteAndFinish();
        // eventId is read after deleteAndFinish, so that call must leave taskBean in place.
        SynService.requestSync(previewActivity.activity, previewActivity.taskBean.eventId);
    }

}
