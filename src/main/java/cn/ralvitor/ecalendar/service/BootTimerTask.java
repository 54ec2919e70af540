package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Runs once, 15 s after boot: the pending alarms and today's notices are lost on reboot, so both
 * are scheduled again, and the background service is started.
 */
class BootTimerTask extends TimerTask
{
  final BootReceiver receiver;

  BootTimerTask(BootReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public void run()
  {
    Context context = this.receiver.context;
    context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM").setPackage(context.getPackageName()));
    // TimeChanged also stores today's date, which ScreenReceiver compares against.
    context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_TimeChanged").setPackage(context.getPackageName()));
    context.startService(new Intent(context, MyService.class));
  }
}
