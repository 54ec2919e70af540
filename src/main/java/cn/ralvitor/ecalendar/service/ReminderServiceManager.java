package cn.ralvitor.ecalendar.service;

import android.content.Context;

/**
 * Process-wide singleton that RefreshManager tells of a changed or deleted event, so that the
 * event's reminder alarm is set again from the stored data.
 */
public class ReminderServiceManager
{
  private static ReminderServiceManager instance = null;

  public static ReminderServiceManager getInstance()
  {
    if (instance == null)
      instance = new ReminderServiceManager();
    return instance;
  }

  public void onNoticeChanged(Context context, int eventId)
  {
    AlarmsReceiver.refreshAlarm(context, eventId, true);
  }
}
