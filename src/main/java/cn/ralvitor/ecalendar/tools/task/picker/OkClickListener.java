/*
 * Confirms the date chosen in AdvanceFragment's picker. In all-day mode it reports result code 0
 * with the label text under String and the date-time under nyear, nmonth, ndate, nhour and
 * nminute. Outside all-day mode, or when no listener is set, a tap sends nothing.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final AdvanceFragment mFragment;

    OkClickListener(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.mFragment.mResultListener != null) {
            Intent data = new Intent();
            data.putExtra("String", this.mFragment.mTimeText.getText().toString());
            if (this.mFragment.mAllDay) {
                data.putExtra("nyear", this.mFragment.mDateTime.year);
                data.putExtra("nmonth", this.mFragment.mDateTime.month);
                data.putExtra("ndate", this.mFragment.mDateTime.day);
                data.putExtra("nhour", this.mFragment.mDateTime.hour);
                data.putExtra("nminute", this.mFragment.mDateTime.minute);
                this.mFragment.mResultListener.onResult(0, data);
            }
        }
    }
}
