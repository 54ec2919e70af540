/*
 * Receives CycleLoader's result on the handler's thread. For message 4098 it replaces the
 * fragment's items with the new list and, if the adapter exists, hands the adapter that same list
 * and redraws it. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class RepeatHandler extends Handler {
    final RepeatPickerFragment fragment;
    RepeatHandler(RepeatPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4098:
                ArrayList<CycleItem> data = (ArrayList<CycleItem>) msg.obj;
                fragment.items.clear();
                fragment.items.addAll(data);
                // Even with no adapter yet, the data is kept in fragment.items.
                if (fragment.cycleAdapter != null) {
                    fragment.cycleAdapter.setItems(data);
                    fragment.cycleAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
