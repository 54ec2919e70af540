package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.AccountInfo;

import java.util.Calendar;

/**
 * Registered by MyService for screen on/off, time set and the auto-location switch. It passes
 * them on to NoticesReceiver: screen on/off as UNLOCKSCREEN/LOCKSCREEN, a changed clock, or a
 * screen turned on after the day changed, as TimeChanged, and any other screen on as
 * GetNextNotice, so that the next notice of the day stays set.
 */
class ScreenReceiver extends BroadcastReceiver
{
  final MyService service;

  ScreenReceiver(MyService service)
  {
    this.service = service;
  }

  private void send(Context context, String suffix)
  {
    context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_" + suffix).setPackage(context.getPackageName()));
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_ON.equals(action))
    {
      send(context, "UNLOCKSCREEN");
      Calendar calendar = Calendar.getInstance();
      // Same packing as AccountInfo.setSavedDate: year*10000 + month*100 + day.
      int today = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
      send(context, AccountInfo.getInstance(context).getSavedDate() != today ? "TimeChanged" : "GetNextNotice");
    }
    else if (Intent.ACTION_SCREEN_OFF.equals(action))
    {
      send(context, "LOCKSCREEN");
    }
    else if (Intent.ACTION_TIME_CHANGED.equals(action))
    {
      send(context, "TimeChanged");
    }
    else if ("cn.ralvitor.ecalendar.huawei_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION".equals(action))
    {
      this.service.locationEnabled = !this.service.locationEnabled;
      this.service.locationTask.start(100L);
    }
  }
}
