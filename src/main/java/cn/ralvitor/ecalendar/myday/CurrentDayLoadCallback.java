/*
 * Callback for loadDay's fetch of the selected date. It stores the returned EventInfo as the
 * pager's selection and binds it to the current page, slot 1. Because it passes false, the page's
 * date info is replaced before the list is bound. onList is ignored.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.model.EventInfo;

class CurrentDayLoadCallback
        implements DataCallback {
    final DayPagerView pager;

    CurrentDayLoadCallback(DayPagerView daypagerview) {
        super();
        pager = daypagerview;
    }

    @Override
    public void onList(ArrayList arraylist) {
    }

    @Override
    public void onItem(EventInfo eventinfo) {
        pager.selectedEvent = eventinfo;
        pager.loadDayPage(pager.selectedYear, pager.selectedMonth,
                pager.selectedDay, false, pager.selectedEvent, 1, false);
    }
}
