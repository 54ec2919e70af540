/*
 * Process-wide singleton that reacts to a notice change. It tells the reminder service, flags the
 * main activity to refresh, and schedules a message 1.5 seconds later; RefreshHandler turns that
 * message into a NoticeUpdateThread broadcast.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.service.ReminderServiceManager;

public class RefreshManager {
    static Context appContext = null;
    private static RefreshManager instance = null;
    private Handler handler;

    private RefreshManager(Context context) {
        handler = new RefreshHandler(this);
    }

    public static RefreshManager getInstance(Context context) {
        if (instance == null)
            instance = new RefreshManager(context);
        // The application context is reassigned on every call, and the broadcast threads read it
        // from this static field.
        appContext = context.getApplicationContext();
        return instance;
    }

    public void refreshAfterChange(int updateById, int noticeId) {
        // Code 5 skips the reminder service; every other code notifies it about noticeId.
        if (updateById != 5)
            ReminderServiceManager.getInstance().onNoticeChanged(appContext, noticeId);
        ECalendarActivity.needRefresh = true;
        // Any pending message is removed first, so calls that arrive less than 1500 ms apart
        // collapse into a single broadcast for the last change.
        handler.removeMessages(0);
        Message msg = handler.obtainMessage(0, updateById, noticeId);
        handler.sendMessageDelayed(msg, 1500L);
    }
}
