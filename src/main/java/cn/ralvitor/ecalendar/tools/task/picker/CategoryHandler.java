/*
 * Receives the rows read by CategoryLoadThread and shows them: they go to the front of the
 * fragment's displayList, which is then handed to the adapter and redrawn. Other message codes are
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class CategoryHandler extends Handler {

    final CategoryFragment owner;

    CategoryHandler(CategoryFragment cf) {
        super();
        owner = cf;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // categories loaded
            case 0x1001: {
                ArrayList categories = (ArrayList) msg.obj;
                // A null obj adds nothing but still refreshes the adapter.
                if (categories != null) {
                    owner.displayList.addAll(0, categories);
                }
                if (owner.adapter != null) {
                    owner.adapter.setItems(owner.displayList);
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

}
