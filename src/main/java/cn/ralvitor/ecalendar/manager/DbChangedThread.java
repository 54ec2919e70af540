/*
 * Background thread that announces a database change by sending four fixed broadcasts through the
 * application context stored in RefreshManager; RefreshHandler starts one when it receives a
 * message whose what is 1.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

class DbChangedThread extends Thread {
    final RefreshHandler handler;

    DbChangedThread(RefreshHandler refreshhandler) {
        super();
        handler = refreshhandler;
    }

    @Override
    public void run() {
        // None of the four intents carries extras. RefreshManager.appContext must already be set
        // by RefreshManager.getInstance, or these sendBroadcast calls throw a
        // NullPointerException.
        Intent intent4 = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_DBCHANGED");
        RefreshManager.appContext.sendBroadcast(intent4);
        Intent intent = new Intent("CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        RefreshManager.appContext.sendBroadcast(intent);
        Intent intent2 = new Intent("CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        RefreshManager.appContext.sendBroadcast(intent2);
        Intent intent5 = new Intent("CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        RefreshManager.appContext.sendBroadcast(intent5);
    }
}
