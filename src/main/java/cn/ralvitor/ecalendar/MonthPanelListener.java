/*
 * Relays day-panel events to the month view. A day change selects that date without forcing a
 * refresh, and the slide view stays locked while loading is in progress.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.myday.DayChangeListener;

class MonthPanelListener implements DayChangeListener {
    final MainMonthView activity;
    MonthPanelListener(MainMonthView activity){
        this.activity = activity;
    }
	@Override
	public void onDayChanged(int year, int month, int day) {
		activity.setSelectedDate(year, month, day, false);

	}

	@Override
	public void onLoadingChanged(boolean loading) {
		activity.slideView.setSlideLocked(loading);
	}
}
