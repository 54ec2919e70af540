/*
 * Notified with the new year, month and day plus an integer direction.
 */
package cn.ralvitor.ecalendar.common;

public interface OnDateChangeListener {
	void onDateChanged(int year, int month, int day, int direction);
}
