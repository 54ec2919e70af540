package cn.ralvitor.ecalendar.common;

/**
 * Invoked from AsyncLoader's onPostExecute, on the UI thread.
 */
public interface OnRangeChangeListener {
	/* Called after the data of a month has been loaded */
	void onRangeChanged(int year, int month);
}
