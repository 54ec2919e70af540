/*
 * Dispatches MyTaskActivity's messages by their what code and updates its views. 9090 shows a
 * nonzero unsynced count in titleView. 1001 and 1002 report sync progress and the sync result.
 * 1010 reloads the first task loader, 1011 starts the second, and 2222 and 1111 show and hide the
 * progress bar. A 1002 result that touched any items reloads tasks and queues a fresh 1010, so
 * sync results flow back into the list.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncSettings;

class MyTaskHandler extends Handler {

    final MyTaskActivity activity;

    MyTaskHandler(MyTaskActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is inactive are dropped, not deferred, so a sync
        // result received then loses its toast and its refresh.
        if (! activity.isActive) {
            return ;
        }
        switch (msg.what) {
            case 9090:
                if (msg.arg1 != 0) {
                    activity.titleView.setVisibility(View.VISIBLE);
                    activity.titleView.setText(msg.arg1 + "");
                } else {
                    activity.titleView.setVisibility(View.GONE);
                }
                break;
            case 1001: // 同步进度
                activity.loadingBar.setVisibility(View.VISIBLE);
                // Percent is done * 100 / total with integer rounding down; for example, arg1 3
                // and arg2 12 give 25. A total of 0 shows 100 and avoids dividing by zero.
                int per = (msg.arg2 != 0) ? msg.arg1 * 100 / msg.arg2 : 100;
                activity.loadingBar.setProgress(per);
                break;
            case 1002: // 同步完成-->如果有数据变化则刷新列表
                int fail = 0, download = 0, upload = 0;
                activity.loadingBar.setVisibility(View.INVISIBLE);
                Bundle data = msg.getData();
                String resultCode = data.getString("resultCode");
                String syncMsg;
                // Only "1000" carries the fail, upload and download counts; every other code
                // leaves them at 0.
                if (resultCode.equals("1000")) {
                    fail = data.getInt("fail");
                    upload = data.getInt("upload");
                    download = data.getInt("download");
                    if (fail <= 0) {
                        syncMsg = String.format(activity.getResources().getString(R.string.sync_toast_success), upload, download);
                    } else {
                        syncMsg = String.format(activity.getResources().getString(R.string.sync_toast_partoffail), upload, download, fail);
                    }
                    // The sync start time is recorded only after a successful sync.
                    SyncSettings.getInstance(activity).setStartTime(System.currentTimeMillis());
                } else {
                    if (resultCode.equals("2001")) {
                        syncMsg = activity.getResources().getString(R.string.sync_toast_disable);
                    } else if (resultCode.equals("2002")) {
                        syncMsg = activity.getResources().getString(R.string.sync_toast_error_nologin);
                    } else if (resultCode.equals("2003")) {
                        // "2003" leaves the switch at once: no toast and no reload.
                        break;
                    } else {
                        syncMsg = activity.getResources().getString(R.string.sync_toast_failed);
                    }
                }
                CalendarUtils.showToast(activity, syncMsg);
                // For example, upload 0, download 2 and fail 0 triggers a reload; a non-1000
                // result never does, because its counts stay 0.
                if (upload + download + fail > 0) { // 有数据变化
                    activity.loadTasks();
                    ECalendarActivity.needRefresh = true;
                    // Dropping any pending 1010 first keeps a single refresh queued. The new
                    // message has arg1 0, so it takes the add path.
                    if (activity.handler.hasMessages(1010)) {
                        activity.handler.removeMessages(1010);
                    }
                    activity.handler.obtainMessage(1010).sendToTarget();
                    CalendarUtils.logWarning("MyTaskActivity", "d", "handler->同步后刷数据！");
                }
                break;

            case 1010: // 刷新数据
                activity.progressBar.setVisibility(View.VISIBLE);
                // arg1 equal to 1 selects the delete reload; any other value selects the add
                // reload.
                if (msg.arg1 == 1) { // 删除数据
                    activity.taskLoaders[0].reloadAfterDelete();
                    CalendarUtils.logWarning("d", "MyTaskActivity", "[删除数据]刷新列表");
                } else { // 添加数据
                    activity.taskLoaders[0].reloadAfterAdd();
                    CalendarUtils.logWarning("d", "MyTaskActivity", "[添加数据]刷新列表");
                }
                break;
            case 1011: // 获取系统日历数据
                activity.taskLoaders[1].start();
                activity.taskLoaders[1].show();
                CalendarUtils.logWarning("d", "MyTaskActivity", "初始化系统日历....");
                break;
            // 2222 and 1111 only toggle the progress bar, which 1010 also shows.
            case 2222: // 显示Loading
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1111: // 取消Loading
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
