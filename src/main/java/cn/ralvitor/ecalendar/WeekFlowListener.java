/*
 * Runs after the week flow settles on a page. It takes the date from the page's first entry and
 * loads the week in the direction moved into the side page. If a DateSelectListener is set, it
 * picks today when today's entry is found, otherwise the first entry's day, and reports that
 * choice.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnCheckListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.List;

/**
 * 周视图翻页监听器
 */
class WeekFlowListener implements OnCheckListener {
    final FlipWeekView owner;

    WeekFlowListener(FlipWeekView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheck(boolean toPre) {
        MyMonthView currentView = (MyMonthView) owner.flowView.getCurrentView();
        List<EventInfo> events = currentView.getEvents();
        if (events != null) {
            EventInfo firstEvent = events.get(0);
            owner.year = firstEvent.year;
            owner.month = firstEvent.month;
            owner.day = firstEvent.day;
            CalendarUtils.logDebug("FlipWeekView", "OnSelectChanged nowView:" + owner.month + "/" + owner.day);

            // toPre false loads the week before the first entry's date, and toPre true the week
            // after it.
            if (!toPre) {
                owner.loadPrevWeek(owner.year, owner.month, owner.day);
            } else {
                owner.loadNextWeek(owner.year, owner.month, owner.day);
            }
            // Without a DateSelectListener the selection step is skipped entirely, even when a
            // MonthListener is set.
            if (owner.dateListener != null) {
                EventInfo selectedEvent = null;
                // This compares against the first entry's month. For example, a strip from
                // 2021-02-28 to 2021-03-06 has month 2, so today (3 March) is not picked even
                // though it is shown.
                if (owner.year == owner.todayYear && owner.month == owner.todayMonth) {
                    for (EventInfo eventInfo : events) {
                        if (eventInfo.month == owner.todayMonth && eventInfo.day == owner.todayDay) {
                            selectedEvent = eventInfo;
                            owner.day = owner.todayDay;
                            break;
                        }
                    }
                }
                if (selectedEvent == null) {
                    int searchDay = owner.day;
                    if (searchDay == 0) {
                        searchDay = firstEvent.day;
                    }
                    for (EventInfo info : events) {
                        if (info.day == searchDay) {
                            selectedEvent = info;
                            break;
                        }
                    }
                }
                if (selectedEvent != null) {
                    if (owner.dateListener != null)
                        owner.dateListener.onDateSelected(1, 0, selectedEvent.year, selectedEvent.month, selectedEvent.day, selectedEvent.content, selectedEvent.summary, selectedEvent.icon);
                    if (owner.listener != null) {
                        owner.listener.onDaySelected(selectedEvent, false);
                        // The highlight moves only when a MonthListener is set.
                        currentView.setCurrentDay(selectedEvent.day);
                    }
                }
            }
        }
    }
}
