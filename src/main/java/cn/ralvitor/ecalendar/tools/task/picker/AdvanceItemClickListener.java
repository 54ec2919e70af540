/*
 * Reacts to a tap on an AdvanceFragment option by storing the new index and updating the time
 * label, then either opening the date picker or reporting the position through mResultListener. In
 * all-day mode the last row opens the picker and reports nothing. Any other tap refreshes the list
 * and reports code 2 in all-day mode or code 1 otherwise.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class AdvanceItemClickListener implements AdapterView.OnItemClickListener {
    final AdvanceFragment mFragment;

    AdvanceItemClickListener(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        boolean showDate = false;
        // Stored before the branch, so the date-picker row also becomes the current index.
        this.mFragment.mAdvanceIndex = position;
        if (this.mFragment.mAllDay) {
            if (position == this.mFragment.mItems.size() - 1) {
                showDate = true;
            } else {
                this.mFragment.mTimeText.setText(CalendarUtils.getAlarmLabel(this.mFragment.mAdvanceIndex));
            }
        } else {
            this.mFragment.mTimeText.setText(CalendarUtils.getWeekLabel(this.mFragment.mAdvanceIndex));
        }
        if (showDate) {
            CalendarUtils.logWarning("e", "AdvanceFragment", "allday 绝对时间！");
            this.mFragment.showDatePicker();
            return;
        }
        this.mFragment.mAdapter.notifyDataSetChanged();
        if (this.mFragment.mResultListener != null) {
            Intent data = new Intent();
            // The result carries only the tapped position, under the key position.
            data.putExtra("position", position);
            if (this.mFragment.mAllDay) {
                this.mFragment.mResultListener.onResult(2, data);
            } else {
                this.mFragment.mResultListener.onResult(1, data);
            }
        }
    }
}
