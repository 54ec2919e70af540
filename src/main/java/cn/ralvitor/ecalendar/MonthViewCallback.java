/*
 * Handles month-view events: a height change updates the move view's offsets, and a day selection
 * stores the day and animates to it.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.model.EventInfo;

class MonthViewCallback implements MonthListener {
    final MainMonthView monthView;

    MonthViewCallback(MainMonthView monthView){
        this.monthView = monthView;
    }
	@Override
	public void onHeightChanged(int cellHeight, int pagerHeight) {
		// The line is shown when there is no grid view or when the grid is visible.
		boolean showLine = (monthView.gridView == null || monthView.gridView.getVisibility() == View.VISIBLE);
		monthView.moveView.setOffsets(cellHeight, pagerHeight, showLine);
	}

	@Override
	public void onDaySelected(EventInfo eventInfo, boolean forceRefresh) {
		monthView.pageIndex =eventInfo.day;
		monthView.moveView.animateTo(eventInfo.year, eventInfo.month, eventInfo.day);
		// A forced refresh scrolls the pager only when no animation is running. If pagerScrollTo
		// returns false, onTouchUp is skipped.
		if (forceRefresh&&!monthView.moveView.isAnimating()) {
			if (!monthView.moveView.pagerScrollTo(eventInfo.year,
					eventInfo.month,
					eventInfo.day)) {
				 return;
			 }
			monthView.moveView.onTouchUp();
		}
	}
}
