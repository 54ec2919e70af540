/*
 * When a row in the cycle list is tapped, this makes the tapped position the fragment's cycle,
 * updates the cycle label and redraws the list. If a ResultListener2 is set, it reports the
 * position with result code 1 under the extra "position".
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class CycleItemClickListener implements AdapterView.OnItemClickListener {
    final RepeatPickerFragment fragment;
    CycleItemClickListener(RepeatPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is stored directly as the cycle index, so row order must match the
        // order of cycleNames that CycleLoader used.
        fragment.cycle = position;
        fragment.cycleLabel.setText(CalendarUtils.getRepeatCountLabel(fragment.cycle));
        fragment.cycleAdapter.notifyDataSetChanged();
        if (fragment.listener != null) {
            Intent i = new Intent();
            i.putExtra("position", position);
            fragment.listener.onResult(1, i);
        }
    }
}
