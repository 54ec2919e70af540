/*
 * Receives the previous week's data for one page and fills that page, marking the owner's current
 * day. Single items are ignored and only the full list is used.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

/**
 * 上一周数据加载回调
 */
class PrevWeekDataCallback implements DataCallback {
    final FlipWeekView owner;
    final MyMonthView view;

    PrevWeekDataCallback(FlipWeekView owner, MyMonthView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onItem(EventInfo eventInfo) {

    }

    @Override
    public void onList(ArrayList<EventInfo> events) {
        // owner.day is read when the data arrives, not when the request was made.
        view.setEvents(events, owner.day);
    }
}
