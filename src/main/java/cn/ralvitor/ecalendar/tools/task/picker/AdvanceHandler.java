/*
 * Receives the option list that ItemLoader builds on a worker thread as message 4097, replaces the
 * fragment's mItems with it, and hands the same list to the adapter for a redraw. Other message
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AdvanceHandler extends Handler {
    final AdvanceFragment mFragment;

    AdvanceHandler(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                ArrayList<AdvanceItem> items = (ArrayList<AdvanceItem>) msg.obj;
                this.mFragment.mItems.clear();
                this.mFragment.mItems.addAll(items);
                // If the adapter does not exist yet, only mItems is updated.
                if (this.mFragment.mAdapter != null) {
                    this.mFragment.mAdapter.setItems(items);
                    this.mFragment.mAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
