/*
 * Asks TaskListView for the following month when scrolling stops at the end of the list.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.widget.AbsListView;

class TaskListScrollListener implements AbsListView.OnScrollListener {
	TaskListScrollListener(TaskListView view) {
		this.owner = view;
	}

	final TaskListView owner;

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// lastVisibleIndex is one past the last visible row: rows 10 to 14 give 15, equal to a
		// count of 15.
		if (owner.taskAdapter != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& owner.lastVisibleIndex == owner.taskAdapter.getCount()) {
			owner.loadNextMonth();
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

}
