/*
 * Forwards a changed day range from the application to the month view, but skips the update while
 * the activity's forceRefresh flag is set.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.OnRangeChangeListener;

class MonthChangeListener implements OnRangeChangeListener {
    final ECalendarActivity activity;

    MonthChangeListener(ECalendarActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onRangeChanged(final int startDay, final int stopDay) {
		if (!activity.forceRefresh) {
			activity.monthView.onDataChanged(startDay, stopDay);
		}
	}

}
