/*
 * Receives the year, 1-based month, day, hour and minute after each wheel change in the picker.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public interface OnDateTimeChangedListener {
    void onDateTimeChanged(int i, int i2, int i3, int i4, int i5);
}
