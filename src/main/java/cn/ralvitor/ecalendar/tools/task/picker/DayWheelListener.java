/*
 * Turns moves of the day wheel into the fragment's day, month and year, and switches month when
 * the wheel reaches a padding entry of the neighbouring month. It then stores the date through
 * refreshTimeViews and, for the start side, resets the end to one hour later.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class DayWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    DayWheelListener(
            DateTimePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Entry n is day n - 1, since buildDayLabels puts day 1 at entry 2.
        fragment.day = newValue - 1;
        // Reaching a padding entry of the neighbouring month switches the month.
        if (newValue > oldValue) {
            // Moving forward to entry daysInCurrentMonth + 2 goes to the next month, wrapping
            // December to January of the next year, and jumps to entry 2, which is day 1.
            // monthRolledBack stops a jump made by a backward roll from counting here.
            if (newValue - 1 == fragment.daysInCurrentMonth + 1
                    && !fragment.monthRolledBack) {
                fragment.monthRolledForward = true;
                fragment.month = fragment.month + 1;
                if (fragment.month > 12) {
                    fragment.year = fragment.year + 1;
                    fragment.month = 1;
                }
                fragment.dayWheel.setAdapter(new ArrayWheelAdapter(
                        fragment.buildDayLabels(
                                fragment.year, fragment.month)));
                fragment.dayWheel.setCurrentItem(2);
            }
            fragment.monthRolledBack = false;
        } else {
            // Moving back to entry 1, the previous month's last day, switches to the previous
            // month, wrapping January to December of the year before. It lands on entry
            // daysInCurrentMonth + 1, the new month's last day. daysInCurrentMonth already holds
            // the new length because buildDayLabels has just set it, so stepping back into a
            // 30-day month gives entry 31.
            if (newValue - 1 == 0 && !fragment.monthRolledForward) {
                fragment.monthRolledBack = true;
                fragment.month = fragment.month - 1;
                if (fragment.month < 1) {
                    fragment.year = fragment.year - 1;
                    fragment.month = 12;
                }
                fragment.dayWheel.setAdapter(new ArrayWheelAdapter(
                        fragment.buildDayLabels(
                                fragment.year, fragment.month)));
                fragment.dayWheel.setCurrentItem(fragment.daysInCurrentMonth + 1);
            }
            // A backward move clears monthRolledForward, just as a forward move clears
            // monthRolledBack.
            fragment.monthRolledForward = false;
        }
        // Both sides store the new date. Only the start side, when not suppressed, also moves the
        // end to one hour later with the start's minute and redraws the end time.
        if (!fragment.isStartSelected) {
            fragment.refreshTimeViews(false);
        } else {
            fragment.refreshTimeViews(false);
            if (!fragment.suppressUpdate) {
                fragment.rollToNextHour();
                fragment.timeBean.endMinute = fragment.timeBean.startMinute;
                fragment.endTimeText
                        .setText(fragment.formatTime(
                                fragment.timeBean.endHour,
                                fragment.timeBean.endMinute));
            }
        }
    }
}
