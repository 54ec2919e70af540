package cn.ralvitor.ecalendar.myday;

/**
 * Told whether a day list is scrolled to its first row.
 */
public interface OnScrollTopListener {
	void onScrollTop(boolean atTop);
}
