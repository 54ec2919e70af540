/*
 * Receives a date picked in the month view, rewrites the activity's title to suit whichever pager
 * page is showing, and stores the date and its three strings on the activity, where refreshes and
 * the add button later read them.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class DaySelectListener implements DateSelectListener {

    final ECalendarActivity activity;

    DaySelectListener(ECalendarActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onDateSelected(int toppadding, int leftpadding, int year,
			int month, int day, String str1, String str2, String str3) {
		CalendarUtils.logDebug("ECalendarActivity", "OnOneDaySelect:" + year + "/"
				+ month + "/" + day);

		// With no pager yet, the title uses the year-month form. On the category page the title is
		// left unchanged.
		if (activity.viewPager != null) {
			if (activity.viewPager.getCurrentItem() == PageChangeListener.PAGE_INDEX_MONTH) {
				activity.titleView.setText(year + " 年 " + CalendarUtils.padTwoDigits(month) + " 月 ");
			} else if (activity.viewPager.getCurrentItem() == PageChangeListener.PAGE_INDEX_DAYLIST) {
				activity.titleView.setText(CalendarUtils.padTwoDigits(month) + " 月 " + CalendarUtils.padTwoDigits(day) + " 日");
			}
		} else {
			activity.titleView.setText(year + " 年 " + CalendarUtils.padTwoDigits(month) + " 月 ");
		}

		activity.selectedYear = year;
		activity.selectedMonth = month;
		activity.selectedDay = day;

		activity.selectedInfo1 = str1;
		activity.selectedInfo2 = str2;
		activity.selectedInfo3 = str3;
	}

}
