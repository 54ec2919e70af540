/*
 * Handles taps on the picker's start tab, end tab and confirm button, telling them apart by view
 * id.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;

class PickerClickListener implements View.OnClickListener {
    final DateTimePickerFragment fragment;

    PickerClickListener(DateTimePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_actitity_tab:
            fragment.selectStartTab();
            break;
        case R.id.ll_lecture_tab:
            fragment.selectEndTab();
            break;
        case R.id.btn_add:
            // Confirm proceeds only when the start is not after the end; otherwise the notice
            // dialog is shown and nothing is returned.
            if (fragment.isStartBeforeEnd()) {
                Intent result = new Intent();
                result.putExtra("returnMsg", fragment.timeBean.toJson());
                // isEndDateTimeSelected is true only when the end falls on a different calendar
                // day from the start.
                if (fragment.timeBean.startYear == fragment.timeBean.endYear
                        && fragment.timeBean.startMonth == fragment.timeBean.endMonth
                        && fragment.timeBean.startDate == fragment.timeBean.endDate) {
                    fragment.isEndSelected = false;
                } else {
                    fragment.isEndSelected = true;
                }
                result.putExtra("isEndDateTimeSelected", fragment.isEndSelected);
                // The result reaches the caller only through listener, with code 1 and the
                // schedule JSON under returnMsg.
                if (fragment.listener != null) {
                    fragment.listener.onResult(1, result);
                }
            } else {
                fragment.showConfirmDialog();
            }
            break;
        }
    }
}
