/*
 * Callback used by smoothScrollTo when the data of the shown month changes. On receiving the
 * reloaded EventInfo, it stores it as the pager's selection and rebinds the current page, slot 1,
 * with keepInfo true, so loadDayPage skips its setDateInfo call. onList is ignored.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.model.EventInfo;

class ChangedDayLoadCallback
        implements DataCallback {
    final DayPagerView pager;

    ChangedDayLoadCallback(DayPagerView daypagerview) {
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
                pager.selectedDay, true, eventinfo, 1, true);
    }
}
