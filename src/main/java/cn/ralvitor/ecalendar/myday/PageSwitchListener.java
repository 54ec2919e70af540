/*
 * Runs after the pager settles on a page. The new current page becomes the only interactive,
 * enabled list, and the selection is taken from its date. Then one neighbour day is fetched: the
 * next day when flag is true, the previous day when it is false. Finally the DayChangeListener, if
 * set, is told the new date.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.common.OnCheckListener;

class PageSwitchListener
        implements OnCheckListener {
    final DayPagerView pager;

    PageSwitchListener(DayPagerView daypagerview) {
        super();
        pager = daypagerview;
    }

    @Override
    public void onCheck(boolean flag) {
        MydayView myday = (MydayView) pager.getCurrentView();
        MydayView myday1 = (MydayView) pager.getPreviousView();
        MydayView myday2 = (MydayView) pager.getNextView();
        myday.setInteractive(true);
        myday1.setInteractive(false);
        myday2.setInteractive(false);
        myday.flowView.setEnabled(true);
        myday1.flowView.setEnabled(false);
        myday2.flowView.setEnabled(false);
        // setScrollEnabled is called only once the current page has an adapter, which means it has
        // been bound at least once.
        if (myday.adapter != null)
            pager.setScrollEnabled(true, true);
        // The previous page is asked for position count + 4, past its last row, aiming it at its
        // end; the next page is set to its first row.
        if (myday1.adapter != null)
            myday1.flowView.setSelection(4 + myday1.adapter.getCount());
        myday2.flowView.setSelection(0);
        // The selection follows the current page's dateInfo, so that page must have one. Its year,
        // month and day are then copied into the pager's fields for the neighbour fetch.
        pager.selectedEvent = myday.dateInfo;
        pager.selectedYear = pager.selectedEvent.year;
        pager.selectedMonth = pager.selectedEvent.month;
        pager.selectedDay = pager.selectedEvent.day;
        if (!flag)
            pager.loadPrevDay(pager.selectedYear, pager.selectedMonth,
                    pager.selectedDay, false);
        else
            pager.loadNextDay(pager.selectedYear, pager.selectedMonth,
                    pager.selectedDay, false);
        if (pager.dayChangeListener != null)
            pager.dayChangeListener.onDayChanged(pager.selectedYear,
                    pager.selectedMonth, pager.selectedDay);
    }
}
