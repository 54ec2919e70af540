/*
 * Builds the option rows for AdvanceFragment away from the main thread and posts them to the
 * fragment's mHandler as message 4097.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Message;

import java.util.ArrayList;

class ItemLoader implements Runnable {
    final AdvanceFragment mFragment;

    ItemLoader(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    @Override
    public void run() {
        int i;
        AdvanceItem item;
        ArrayList<AdvanceItem> items = new ArrayList();
        // Creates one item per label in mWeekNames; only the row at mAdvanceIndex is selected, so
        // an index outside the range leaves no row selected. In all-day mode the last row is
        // marked as the date entry.
        for (i = 0; i < this.mFragment.mWeekNames.length; i++) {
            item = new AdvanceItem(this.mFragment);
            item.mText = this.mFragment.mWeekNames[i];
            if (this.mFragment.mAdvanceIndex == i) {
                item.mSelected = true;
            } else {
                item.mSelected = false;
            }
            if (this.mFragment.mAllDay && i == this.mFragment.mWeekNames.length - 1) {
                item.mAllDayItem = true;
            } else {
                item.mAllDayItem = false;
            }
            items.add(item);
        }
        // obtainMessage ties the message to mHandler, so it is handled on that handler's thread,
        // not on this worker thread.
        Message msg = this.mFragment.mHandler.obtainMessage(4097);
        msg.obj = items;
        this.mFragment.mHandler.sendMessage(msg);
    }
}
