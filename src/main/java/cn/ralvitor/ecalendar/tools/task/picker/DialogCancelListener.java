/*
 * Cancels the SingleActionDialog it was built with when the clicked view fires; it also keeps a
 * reference to the date-time picker alongside the dialog.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.common.SingleActionDialog;

class DialogCancelListener implements View.OnClickListener {
    final DateTimePickerActivity picker;
    final SingleActionDialog dialog;
    DialogCancelListener(DateTimePickerActivity dateTimePickerActivity, SingleActionDialog dialog) {
        this.picker = dateTimePickerActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
