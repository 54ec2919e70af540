/*
 * Handles the single button of the picker's notice dialog: pressing it cancels the dialog and
 * leaves the chosen times as they are.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.common.SingleActionDialog;

class CancelClickListener implements View.OnClickListener {
    final DateTimePickerFragment fragment;
    final SingleActionDialog dialog;

    CancelClickListener(
            DateTimePickerFragment showTimePicker, SingleActionDialog dialog) {
        this.fragment = showTimePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
