/*
 * Reacts to three message codes sent to the activity. -2 builds and shows a progress dialog that
 * ignores outside touches. -1 cancels that dialog and refreshes page 0. 6 clears the loader cache
 * and then refreshes page 0. The dialog lives in the activity's progressDialog field, so a -2 must
 * come before a -1 for the cancel to find a showing dialog; other codes do nothing.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;

/**
 * 主 Activity 的消息处理器，管理进度对话框和页面刷新
 */
class ActivityMessageHandler extends Handler {
    final ECalendarActivity activity;

    ActivityMessageHandler(ECalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the activity starts finishing are dropped, so no dialog is
        // shown on a closing window; a dialog still showing is dismissed.
        if (activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            return;
        }
        switch (msg.what) {
            case -2:
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.doing_system));
                activity.progressDialog.show();
                break;
            case -1:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                }
                // The refresh runs even when no dialog was showing, for example when the startup
                // thread sends -1 from its error path without an earlier -2.
                activity.refreshPage(0);
                break;
            case 6:
                // The cache is emptied before the refresh, so page 0 is rebuilt after the clear
                // rather than before it.
                CalendarDataLoader.clearCache();
                activity.refreshPage(0);
                break;
        }
    }
}
