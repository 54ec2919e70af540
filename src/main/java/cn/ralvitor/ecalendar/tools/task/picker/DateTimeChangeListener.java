/*
 * Copies every date-time change from the embedded picker into AdvanceFragment.mDateTime and
 * redraws the time label from the new values.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class DateTimeChangeListener implements OnDateTimeChangedListener {
    final AdvanceFragment mFragment;

    DateTimeChangeListener(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    @Override
    public void onDateTimeChanged(int year, int month, int day, int hour, int minute) {
        this.mFragment.mDateTime.year = year;
        this.mFragment.mDateTime.month = month;
        this.mFragment.mDateTime.day = day;
        this.mFragment.mDateTime.hour = hour;
        this.mFragment.mDateTime.minute = minute;
        // The label is the month, the month suffix, the day, the day suffix and a space, then the
        // hour and minute passed through padTwoDigits and joined by a colon; the year is stored
        // but not shown.
        this.mFragment.mTimeText.setText(month + this.mFragment.getString(R.string.month) + day + this.mFragment.getString(R.string.day) + " " + CalendarUtils.padTwoDigits(hour) + ":" + CalendarUtils.padTwoDigits(minute));
    }
}
