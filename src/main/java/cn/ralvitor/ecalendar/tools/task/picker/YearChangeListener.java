/*
 * Maps the year wheel's index to a calendar year by adding it to DateTimePickerActivity.baseYear,
 * logs the old and new wheel values with that year, and refreshes the picker's display. Example:
 * index 3 gives baseYear + 3.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class YearChangeListener implements OnWheelChangedListener {
    final DateTimePickerActivity picker;
    YearChangeListener(DateTimePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        picker.year = DateTimePickerActivity.baseYear + newValue;

        CalendarUtils.logDebug("wheelListener_year",
                "oldValue:" + oldValue + ",newValue:" + newValue + ", now_year:" + picker.year);
        picker.refreshDisplay();
    }
}
