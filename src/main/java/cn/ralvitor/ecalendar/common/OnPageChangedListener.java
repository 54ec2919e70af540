/*
 * Callback that reports a new page index as its single int argument.
 */
package cn.ralvitor.ecalendar.common;

public interface OnPageChangedListener
{
	void onPageChanged(int index);
}
