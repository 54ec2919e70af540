/*
 * Maps the pull gestures to paging: pulling down loads the previous month, and pulling up loads
 * the next.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import cn.ralvitor.ecalendar.tools.pull.PullListener;

class TaskPullRefreshListener implements PullListener {
	final TaskListView owner;

	TaskPullRefreshListener(TaskListView view) {
		owner = view;
	}

	@Override
	public void onLoadMore() {
		owner.loadNextMonth();
	}

	@Override
	public void onRefresh() {
		owner.loadLastMonth();
	}
}
