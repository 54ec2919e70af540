/*
 * Counts unsynced events on its own thread and posts the count to MyTaskActivity's handler as
 * message 9090, with the count in arg1.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;

class CountThread extends Thread {
    final MyTaskActivity activity;
    CountThread(MyTaskActivity activity) {
        this.activity = activity;
    }
    public void run() {
        int count = CalendarDbManager.getInstance(activity.getApplicationContext()).countUnsyncedEvents();

        Message msg = new Message();
        msg.arg1 = count;
        msg.what = 9090;
        activity.handler.sendMessage(msg);
    }
}
