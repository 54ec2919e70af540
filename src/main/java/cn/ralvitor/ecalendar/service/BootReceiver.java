/*
 * On boot completion, stores the Context in a field and runs bootTask once after 15 seconds on a
 * new Timer.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class BootReceiver extends BroadcastReceiver
{
  private final String bootAction = "android.intent.action.BOOT_COMPLETED";
  Context context;
  TimerTask bootTask = new BootTimerTask(this);

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.context = context;

    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
    {
      final Timer timer = new Timer();
      timer.schedule(this.bootTask, 15000L);
      // A second task with the same 15-second delay cancels the Timer so its background thread
      // ends.
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          timer.cancel();
        }
      }, 15000L);
    }
  }
}
