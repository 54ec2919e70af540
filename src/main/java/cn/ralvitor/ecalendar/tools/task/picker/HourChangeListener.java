/*
 * Keeps the picker's hour equal to the hour wheel index, which is the hour itself because that
 * wheel runs from 0 to 23. It forwards the full date-time to the picker's listener when one is
 * set.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class HourChangeListener implements OnWheelChangedListener {
    final DateTimePickerFragment2 mPicker;

    HourChangeListener(DateTimePickerFragment2 dateTimePickerFragment) {
        this.mPicker = dateTimePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.mPicker.hour = newValue;
        if (this.mPicker.mListener != null) {
            this.mPicker.mListener.onDateTimeChanged(this.mPicker.year, this.mPicker.month, this.mPicker.day, this.mPicker.hour, this.mPicker.minute);
        }
    }
}
