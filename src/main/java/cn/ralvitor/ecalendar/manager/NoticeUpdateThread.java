/*
 * Background thread that broadcasts a single notice change and then asks the widgets to update. It
 * first sends one add, update or delete notice action carrying the notice id, then the same three
 * update broadcasts that DbChangedThread ends with. RefreshHandler builds it from a delayed
 * message, so actionType is the updateById value that was passed to
 * RefreshManager.refreshAfterChange.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

class NoticeUpdateThread extends Thread {
    final RefreshHandler handler;
    final int noticeId;
    final int actionType;

    /**
     * The order of the parameters is the handler, then the notice id, then the action code;
     * RefreshHandler swaps the message arguments back to match this order.
     */
    NoticeUpdateThread(RefreshHandler refreshhandler, int i, int j) {
        super();
        handler = refreshhandler;
        noticeId = i;
        actionType = j;
    }

    @Override
    public void run() {
        CalendarUtils.logTagged("e", "RefreshManager", "Thread.start......");
        Intent intent1 = new Intent();
        intent1.putExtra("noticeId", noticeId);
        // Codes 5, 6 and 7 select the add, update and delete actions. Any other code falls back to
        // the add action, so an unknown code is announced as an addition.
        switch (actionType) {
            case 5:
                intent1.setAction("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;

            case 6:
                intent1.setAction("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_UpdateOneNotice");
                break;

            case 7:
                intent1.setAction("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_DelOneNotice");
                break;

            default:
                intent1.setAction("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;
        }
        // The notice broadcast goes out before the three update broadcasts, and all four are sent
        // in this order on this background thread.
        RefreshManager.appContext.sendBroadcast(intent1);
        Intent intent2 = new Intent("CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        RefreshManager.appContext.sendBroadcast(intent2);
        Intent intent3 = new Intent("CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        RefreshManager.appContext.sendBroadcast(intent3);
        Intent intent5 = new Intent("CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        RefreshManager.appContext.sendBroadcast(intent5);
        CalendarUtils.logTagged("e", "RefreshManager", "Thread.end......");
    }
}
