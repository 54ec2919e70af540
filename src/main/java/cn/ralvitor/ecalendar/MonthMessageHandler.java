/*
 * Handles message 2 from MonthRefreshTask by loading the months after and before the owner's
 * current month into the side pages; other codes pass only to the base handler.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

/**
 * 月视图消息处理器，管理月数据的预加载
 */
class MonthMessageHandler extends Handler {
    final FlipMonthView owner;

    MonthMessageHandler(FlipMonthView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.loadNextMonth(owner.year, owner.month);
                owner.loadPrevMonth(owner.year, owner.month);
                break;
        }
        super.handleMessage(msg);
    }
}
