package cn.ralvitor.ecalendar.tools.pull;

/**
 * Told by PullToRefreshListView when the list is pulled down from its top (onRefresh) or, with
 * pull-load enabled, pulled up from its bottom (onLoadMore).
 */
public interface PullListener {
	void onRefresh();

	void onLoadMore();
}
