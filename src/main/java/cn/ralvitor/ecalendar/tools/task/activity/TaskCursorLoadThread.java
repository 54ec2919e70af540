/*
 * Background query for the default category. It reads the first visible notebook group, column 0
 * as the id and column 4 as the label, and posts them as message 4097. An empty or null cursor
 * posts nothing, and the finally block closes the cursor even if reading throws.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;

class TaskCursorLoadThread extends Thread {
    TaskAddActivity activity;

    TaskCursorLoadThread(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CalendarDbManager calendarDb = CalendarDbManager.getInstance(activity.getApplicationContext());
        Cursor cursor = null;
        try {
            cursor = calendarDb.queryVisibleNoteBookGroups();
            if (cursor != null && cursor.moveToFirst()) {
                int calendarId = cursor.getInt(0);
                String labelTitle = cursor.getString(4);
                activity.handler.obtainMessage(4097, calendarId, 0, labelTitle).sendToTarget();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
