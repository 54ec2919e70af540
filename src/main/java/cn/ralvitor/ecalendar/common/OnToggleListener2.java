/*
 * A callback that takes a two-way toggle's new state as a boolean named above.
 */
package cn.ralvitor.ecalendar.common;

public interface OnToggleListener2 {
	void onToggle(boolean above);
}
