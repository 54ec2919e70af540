/*
 * Callback that reports a new index as its single int argument.
 */
package cn.ralvitor.ecalendar.common;

public interface OnIndexChangedListener
{
	void onIndexChanged(int index);
}
