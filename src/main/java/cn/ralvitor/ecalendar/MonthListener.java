/*
 * Receives the selected day's entry, with a flag that is true when a tap caused it, and row and
 * pager height changes.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.model.EventInfo;

public interface MonthListener {
	public void onDaySelected(EventInfo eventInfo, boolean fromScan);
    public void onHeightChanged(int cellHeight, int pagerHeight);

}
