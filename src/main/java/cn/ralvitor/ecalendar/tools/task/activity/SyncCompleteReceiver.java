/*
 * Reloads MyTaskActivity's tasks when a broadcast with the SynService completion action arrives.
 * Intents with any other action are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class SyncCompleteReceiver extends BroadcastReceiver {
    
    final MyTaskActivity activity;

    SyncCompleteReceiver(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must match this string exactly to trigger a reload.
        if (intent.getAction().equals("cn.ralvitor.ecalendar.sync.SynService.Complete")) {
            CalendarUtils.logWarning("d", "MyTaskActivity", "后台同步--->活动页接受广播！");
            activity.loadTasks();
        }
    }
}
