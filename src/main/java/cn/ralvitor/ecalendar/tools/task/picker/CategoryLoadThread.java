/*
 * Reads the visible notebook groups from the database on a worker thread and turns each row into a
 * CalendarBean. It posts the list to the fragment's handler with what 0x1001, where
 * CategoryHandler shows it.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

import java.util.ArrayList;

class CategoryLoadThread extends Thread {

    final CategoryFragment owner;

    CategoryLoadThread(CategoryFragment cf) {
        super();
        owner = cf;
    }

    @Override
    public void run() {
        ArrayList categories = new ArrayList();
        // owner.context must already be set, which onCreateView does before starting this thread.
        final Cursor cursor = CalendarDbManager.getInstance(owner.context)
                .queryVisibleNoteBookGroups();
        CalendarBean mCalendarBean;
        if (cursor != null) {
            // Columns are read by position, so this order must match the query's columns: id,
            // account name, account type, visible flag, label, owner name, flag and icon type.
            if (cursor.moveToFirst()) {
                do {
                    mCalendarBean = new CalendarBean();
                    mCalendarBean.id = cursor.getInt(0);
                    mCalendarBean.accountName = cursor.getString(1);
                    mCalendarBean.accountType = cursor.getInt(2);
                    mCalendarBean.visible = cursor.getInt(3) != 0;
                    mCalendarBean.label = cursor.getString(4);
                    mCalendarBean.ownerName = cursor.getString(5);
                    mCalendarBean.flag = cursor.getInt(6);
                    mCalendarBean.iconType = cursor.getInt(7);
                    categories.add(mCalendarBean);
                } while (cursor.moveToNext());
            }
            // Closed before posting; a null cursor posts nothing, so the list keeps what it had.
            cursor.close();
            // Sent through the fragment's handler, so handleMessage runs on that handler's thread
            // rather than this worker.
            Message message = owner.handler
                    .obtainMessage(0x1001);
            message.obj = categories;
            owner.handler.sendMessage(message);
        }

    }

}
