/*
 * Keeps MydayView's visible-row range current and reports to scrollTopListener whether the list is
 * at its top. During a fling it calls setFlinging(true) on the adapter. When scrolling stops or a
 * touch scroll starts it clears that flag and notifies the adapter so the rows redraw.
 */
package cn.ralvitor.ecalendar.myday;

import android.widget.AbsListView;

/**
 * Every callback is ignored unless MydayView.interactive is set.
 */
class MydayScrollListener implements AbsListView.OnScrollListener {
	final MydayView mydayView;

	MydayScrollListener(MydayView myday) {
		mydayView = myday;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mydayView.interactive) {
			mydayView.firstVisibleItem = firstVisibleItem;
			// lastVisibleItem is exclusive, e.g. first row 3 with 5 rows visible gives 8.
			mydayView.lastVisibleItem = firstVisibleItem + visibleItemCount;
			if (null != mydayView.scrollTopListener) {
				mydayView.scrollTopListener.onScrollTop(mydayView.firstVisibleItem == 0);
			}
			if (null != mydayView.adapter) {
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mydayView.interactive) {
			// At rest the top check uses the firstVisibleItem that onScroll cached, so it matches
			// the last reported scroll position.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (null != mydayView.scrollTopListener) {
					mydayView.scrollTopListener.onScrollTop(mydayView.firstVisibleItem == 0 ? true : false);
				}
				if (null != mydayView.adapter) {
					mydayView.adapter.setFlinging(false);
					mydayView.adapter.notifyDataSetChanged();
				}
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && null != mydayView.adapter) {
				mydayView.adapter.setFlinging(true);
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && null != mydayView.adapter) {
				mydayView.adapter.setFlinging(false);
				mydayView.adapter.notifyDataSetChanged();
			}
		}
	}
}
