/*
 * Reacts to the month wheel, where wheel index newValue stands for month newValue + 1.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class MonthChangeListener implements OnWheelChangedListener {
    final DateTimePickerActivity picker;
    MonthChangeListener(DateTimePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // updateDaysOfMonth is called before picker.month is overwritten, so it receives both the
        // old and the new month; swapping these lines would pass the new month twice.
        picker.updateDaysOfMonth(picker.month, newValue + 1);
        picker.month = newValue + 1;
        picker.refreshDisplay();
    }
}
