/*
 * Turns the day wheel's new index into a 1-based day on the picker (index 0 is day 1) and
 * refreshes the display.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class DayChangeListener implements OnWheelChangedListener {
    final DateTimePickerActivity picker;

    DayChangeListener(DateTimePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        picker.day = newValue + 1;
        picker.refreshDisplay();
    }
}
