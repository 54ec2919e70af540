/*
 * Runs after the month flow settles on a page. It takes the year and month from the entry at
 * position 10 of the new current page, and resets the selected day to today for the current month
 * or to 1 otherwise. It then loads the neighbouring month in the direction moved into the side
 * page and reports the chosen day to the owner's listeners.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnCheckListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.List;

/**
 * 月视图翻页监听器
 */
class MonthFlowListener implements OnCheckListener {
    final FlipMonthView owner;

    MonthFlowListener(FlipMonthView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheck(boolean toPre) {
        int year = owner.year;
        int month = owner.month;
        int day;
        MyMonthView currentView = (MyMonthView) owner.flowView.getCurrentView();
        List<EventInfo> events = currentView.getEvents();
        if (events != null && events.size() > 0) {
            if (owner.monthListener != null) {
                owner.monthListener.onHeightChanged(owner.rowHeight, owner.rowHeight * 6);
            }

            // Precondition: a non-empty page holds at least eleven entries.
            EventInfo eventInfo = events.get(10);
            owner.year = year = eventInfo.year;
            owner.month = month = eventInfo.month;
            owner.day = 1;
            if (owner.year == owner.todayYear && owner.month == owner.todayMonth) {
                owner.day = owner.todayDay;
            }
            day = owner.day;
            CalendarUtils.logDebug("FlipMonthView", "OnSelectChanged " + owner.year + "/" + owner.month + "/" + owner.day);
            // toPre false loads the month before the new one, and toPre true the month after; for
            // example, settling on 2021/1 with toPre false loads 2020/12.
            if (!toPre) {
                owner.loadPrevMonth(year, month);
            } else {
                owner.loadNextMonth(year, month);
            }
            // day is already 1 or today's day at this point, so the zero check never changes it.
            if (owner.dateListener != null || owner.monthListener != null) {
                if (day == 0)
                    day = 1;
                EventInfo selectedEvent = null;

                for (EventInfo info : events) {
                    if (info.day == day) {
                        selectedEvent = info;
                        break;
                    }
                }
                if (selectedEvent != null) {
                    if (owner.dateListener != null)
                        owner.dateListener.onDateSelected(1, 0, selectedEvent.year, selectedEvent.month, selectedEvent.day, selectedEvent.content, selectedEvent.summary, selectedEvent.icon);
                    if (owner.monthListener != null) {
                        owner.monthListener.onDaySelected(selectedEvent, false);
                        // The highlight moves only when a MonthListener is set.
                        currentView.setCurrentDay(selectedEvent.day);
                    }
                }
            }
        }
    }
}
