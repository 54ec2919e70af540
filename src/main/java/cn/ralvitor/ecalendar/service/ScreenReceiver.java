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

  ScreenReceiver(MyService paramMyService)
  {
    this.service = paramMyService;
  }

  private void send(Context paramContext, String paramString)
  {
    paramContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_" + paramString).setPackage(paramContext.getPackageName()));
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if ("android.intent.action.SCREEN_ON".equals(str))
    {
      send(paramContext, "UNLOCKSCREEN");
      Calendar localCalendar = Calendar.getInstance();
      // Same packing as AccountInfo.setSavedDate: year*10000 + month*100 + day.
      int i = localCalendar.get(Calendar.YEAR) * 10000 + (localCalendar.get(Calendar.MONTH) + 1) * 100 + localCalendar.get(Calendar.DATE);
      send(paramContext, AccountInfo.getInstance(paramContext).getSavedDate() != i ? "TimeChanged" : "GetNextNotice");
    }
    else if ("android.intent.action.SCREEN_OFF".equals(str))
    {
      send(paramContext, "LOCKSCREEN");
    }
    else if ("android.intent.action.TIME_SET".equals(str))
    {
      send(paramContext, "TimeChanged");
    }
    else if ("cn.ralvitor.ecalendar.huawei_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION".equals(str))
    {
      this.service.locationEnabled = !this.service.locationEnabled;
      this.service.locationTask.start(100L);
    }
  }
}
