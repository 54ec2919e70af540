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

  BootTimerTask(BootReceiver paramBootReceiver)
  {
    this.receiver = paramBootReceiver;
  }

  @Override
  public void run()
  {
    Context localContext = this.receiver.context;
    localContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM").setPackage(localContext.getPackageName()));
    // TimeChanged also stores today's date, which ScreenReceiver compares against.
    localContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_TimeChanged").setPackage(localContext.getPackageName()));
    localContext.startService(new Intent(localContext, MyService.class));
  }
}
