/*
 * Receives the index, from 1 to 4, of the bottom menu button that was clicked.
 */
package cn.ralvitor.ecalendar.common;

public interface MenuSelectListener {
	void onMenuSelected(int index);
}
