/*
 * Follows the day wheel of DateTimePickerFragment2, storing the new index as the day and moving
 * the wheel to the next or previous month when the user lands on a neighbouring-month entry. After
 * any rebuild it reports the full date-time to the picker's listener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class DayChangeListener2 implements OnWheelChangedListener {
    final DateTimePickerFragment2 mPicker;

    DayChangeListener2(DateTimePickerFragment2 dateTimePickerFragment) {
        this.mPicker = dateTimePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Stores the raw index before any month change; on the edge entries that value is 0 or
        // mDaysInMonth + 1.
        this.mPicker.day = newValue;
        if (newValue > oldValue) {
            // Scrolled onto the next month's first day: switch the wheel to that month.
            if (newValue - 1 == this.mPicker.mDaysInMonth && !this.mPicker.mRolledBackward) {
                this.mPicker.mRolledForward = true;
                this.mPicker.month++;
                // Month 13 wraps to January of the next year.
                if (this.mPicker.month > 12) {
                    this.mPicker.year++;
                    this.mPicker.month = 1;
                }
                // Rebuilding resets mDaysInMonth to the new month's length, then the wheel moves
                // to index 1, the new month's first day.
                this.mPicker.mDayWheel.setAdapter(new ArrayWheelAdapter(this.mPicker.buildDayLabels(this.mPicker.year, this.mPicker.month)));
                this.mPicker.mDayWheel.setCurrentItem(1);
            }
            // Any forward move clears the backward flag, so only the move immediately after a
            // backward roll is exempt.
            this.mPicker.mRolledBackward = false;
        } else {
            // Scrolled onto the previous month's last day: switch the wheel to that month.
            if (newValue == 0 && !this.mPicker.mRolledForward) {
                this.mPicker.mRolledBackward = true;
                this.mPicker.month--;
                // Month 0 wraps to December of the previous year.
                if (this.mPicker.month < 1) {
                    this.mPicker.year--;
                    this.mPicker.month = 12;
                }
                this.mPicker.mDayWheel.setAdapter(new ArrayWheelAdapter(this.mPicker.buildDayLabels(this.mPicker.year, this.mPicker.month)));
                // Selects the new month's last day, whose index equals the freshly updated
                // mDaysInMonth; moving back into February of a leap year selects index 29.
                this.mPicker.mDayWheel.setCurrentItem(this.mPicker.mDaysInMonth);
            }
            this.mPicker.mRolledForward = false;
        }
        if (this.mPicker.mListener != null) {
            this.mPicker.mListener.onDateTimeChanged(this.mPicker.year, this.mPicker.month, this.mPicker.day, this.mPicker.hour, this.mPicker.minute);
        }
    }
}
