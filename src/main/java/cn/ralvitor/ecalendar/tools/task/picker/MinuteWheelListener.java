/*
 * Stores the minute wheel's item as the minute of the selected side. For the start side, when not
 * suppressed, it also moves the end to one hour after the start with this same minute.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class MinuteWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    MinuteWheelListener(
            DateTimePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!fragment.isStartSelected) {
            fragment.minute = newValue;
            // Passing true lets refreshTimeViews apply the afternoon shift to the start hour when
            // the hour wheel is in 12-hour mode.
            fragment.refreshTimeViews(true);
        } else {
            fragment.minute = newValue;
            fragment.refreshTimeViews(true);
            if (!fragment.suppressUpdate) {
                fragment.rollToNextHour();
                fragment.timeBean.endMinute = newValue;
                fragment.endTimeText
                        .setText(fragment.formatTime(
                                fragment.timeBean.endHour,
                                fragment.timeBean.endMinute));
            }
        }
    }
}
