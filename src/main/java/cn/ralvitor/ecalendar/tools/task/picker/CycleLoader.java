/*
 * Builds one CycleItem per entry of the fragment's cycleNames, marking only the one whose index
 * equals the fragment's cycle. It then hands the list to the fragment's handler as message 4098 so
 * RepeatHandler can install it. It runs on the background thread started by loadCycles.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Message;

import java.util.ArrayList;

class CycleLoader implements Runnable {
    final RepeatPickerFragment fragment;
    CycleLoader(RepeatPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<CycleItem> data = new ArrayList<CycleItem>();
        for (int day = 0; day < fragment.cycleNames.length; day++) {

            CycleItem item = new CycleItem(fragment);
            item.name = fragment.cycleNames[day];
            // Example: with cycle 2, only the third name is marked selected.
            if (fragment.cycle == day)
                item.selected = true;
            else
                item.selected = false;
            data.add(item);
        }
        Message msg = fragment.handler.obtainMessage(4098);
        msg.obj = data;
        fragment.handler.sendMessage(msg);
    }
}
