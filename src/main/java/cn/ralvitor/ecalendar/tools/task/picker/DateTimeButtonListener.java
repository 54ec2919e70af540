/*
 * Handles the date-time picker's buttons. Confirm sends the formatted date-time to the picker's
 * listener, clear resets the picker, now sets it to the current time, and any other view id is
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;

class DateTimeButtonListener implements View.OnClickListener {
    final DateTimePickerActivity picker;
    DateTimeButtonListener(DateTimePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok_price:
                // Confirm only goes ahead when picker.isValid() passes; otherwise the picker shows
                // its invalid-time message and no result is sent.
                if (picker.isValid()){
                    Intent i = new Intent();
                    i.putExtra("returnMsg", picker.dateTime.format());
                    // The end counts as chosen only when its calendar date differs from the
                    // start's. Example: a start and an end on the same day give false even if
                    // their times differ.
                    if (picker.dateTime.year == picker.dateTime.endYear &&
                            picker.dateTime.month == picker.dateTime.endMonth &&
                            picker.dateTime.day == picker.dateTime.endDay) {
                        picker.endDateTimeSelected = false;
                    } else {
                        picker.endDateTimeSelected = true;
                    }
                    i.putExtra("isEndDateTimeSelected", picker.endDateTimeSelected);
                    // The result carries "returnMsg" and "isEndDateTimeSelected" with code 1; with
                    // no listener set it is dropped.
                    if (picker.listener != null)
                        picker.listener.onResult(1, i);
                } else {
                    picker.showInvalidTimeMessage();
                }
                break;
            case R.id.iv_clear_price:
                picker.reset();
                break;
            case R.id.now_button:
                picker.setNow();
                break;
            default:
                break;
        }
    }
}
