/*
 * Receives the current week's data requested by loadWeek. It looks up the owner's day in the list,
 * reports the match to whichever listeners are set, then fills the page marking that day. Single
 * items are ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

/**
 * 周数据加载回调，当周数据加载完成时刷新 UI
 */
class WeekDataCallback implements DataCallback {
    final FlipWeekView owner;
    final MyMonthView view;

    WeekDataCallback(FlipWeekView owner, MyMonthView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onItem(EventInfo eventInfo) {

    }

    @Override
    public void onList(ArrayList<EventInfo> events) {
        // Unlike the other searches, day 0 is not mapped to 1 here, so a 0 day finds no entry and
        // nothing is reported.
        int searchDay = owner.day;
        if (owner.dateListener != null || owner.listener != null) {
            EventInfo selectedEvent = null;

            for (EventInfo info : events) {
                if (info.day == searchDay) {
                    selectedEvent = info;
                    break;
                }
            }
            if (selectedEvent != null) {
                if (owner.dateListener != null)
                    owner.dateListener.onDateSelected(1, 0, selectedEvent.year, selectedEvent.month, selectedEvent.day, selectedEvent.content, selectedEvent.summary, selectedEvent.icon);
                if (owner.listener != null)
                    owner.listener.onDaySelected(selectedEvent, false);
            }
        }
        // The page is filled whether or not a match was found.
        view.setEvents(events, owner.day);
    }
}
