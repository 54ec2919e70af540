/*
 * Updates the title bar each time the pager comes to rest. Category page: a fixed title, no title
 * click and a hidden add button. Month page: a year-month title, plus a refresh if the category
 * page reports a change. Day list: a month-day title.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ECalendarActivity activity;

    PageChangeListener(ECalendarActivity activity) {
        this.activity = activity;
    }
	/**
	 * These indices match the order in which ECalendarActivity.initViews adds its pages.
	 */
	public static final int PAGE_INDEX_CATEGORY = 0;
	public static final int PAGE_INDEX_MONTH = 1;
	public static final int PAGE_INDEX_DAYLIST = 2;

	@Override
	public void onPageScrollStateChanged(int state) {

		int page = activity.viewPager.getCurrentItem();
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (page == PAGE_INDEX_CATEGORY) {
				activity.titleView.setText("类别");
				// Removing the click listener stops a title tap from jumping back to today while
				// categories are shown.
				activity.titleView.setOnClickListener(null);
				activity.addButton.setVisibility(View.INVISIBLE);
				activity.categoryPage.onShow();
			} else if (page == PAGE_INDEX_MONTH) {
				activity.titleView.setText(activity.selectedYear + " 年 "
						+ CalendarUtils.padTwoDigits(activity.selectedMonth) + " 月");
				activity.titleView.setOnClickListener(activity);
				activity.addButton.setVisibility(View.VISIBLE);
				// An existing request is never cleared here. Only a false flag is replaced, by
				// whether the category page changed.
				if(!ECalendarActivity.needRefresh){
					ECalendarActivity.needRefresh = activity.categoryPage.hasChanged();
				}
				activity.refreshIfNeeded();

			} else if (page == PAGE_INDEX_DAYLIST) {
				activity.titleView.setText(CalendarUtils.padTwoDigits(activity.selectedMonth)
						+ " 月 " + CalendarUtils.padTwoDigits(activity.selectedDay) + " 日");
				activity.titleView.setOnClickListener(activity);
				activity.addButton.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	
	}

}
