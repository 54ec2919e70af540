/*
 * Plain mutable date-time shared by AdvanceFragment and its listeners; the month is 1-based, as
 * DateTimePickerFragment2 uses it.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public class DateTimeHolder {
    public int day;
    public int hour;
    public int minute;
    public int month;
    final AdvanceFragment mFragment;
    public int year;

    public DateTimeHolder(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }
}
