/*
 * Callback for loadNextDay. It remembers the date it was built for and, when the EventInfo
 * arrives, binds it to the next page, slot 2. keepInfo true leaves that page's date info in place.
 * onList is ignored.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.model.EventInfo;

class NextDayLoadCallback
        implements DataCallback {
    final DayPagerView pager;
    final int year;
    final int month;
    final int day;
    final boolean keepInfo;

    NextDayLoadCallback(DayPagerView daypagerview, int i, int j, int k,
                        boolean flag) {
        super();
        pager = daypagerview;
        year = i;
        month = j;
        day = k;
        keepInfo = flag;
    }

    @Override
    public void onList(ArrayList arraylist) {
    }

    @Override
    public void onItem(EventInfo eventinfo) {
        pager.loadDayPage(year, month, day, false,
                eventinfo, 2, keepInfo);
    }
}
