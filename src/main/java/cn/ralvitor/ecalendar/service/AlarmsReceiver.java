package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.RemindSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AlarmsReceiver extends BroadcastReceiver
{
  public ReminderManager alarmDataManager;

  /**
   * Cancelling only matches the alarm set in startAlarm when the action and request code (eventId)
   * match. Intent extras are ignored when matching PendingIntents.
   */
  public static void cancelAlarm(Context paramContext, int paramInt, boolean paramBoolean)
  {
    CalendarUtils.logValue("(Close)关闭当前AlarmManager(" + paramInt + ")", "alarm");
    CalendarUtils.logMessage("关闭当前AlarmManager--->" + paramInt);

    // When true, the stored extra data for this id is reset before the alarm is cancelled.
    if (paramBoolean)
    {
      CalendarDbManager.getInstance(paramContext).resetOtherData(paramInt);
    }
    ((AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(paramContext, paramInt, new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID"), 0));
  }

  /**
   * Sets the alarms again after the event with this id changed: CLOSE cancels its alarm (resetting
   * its stored snooze time when paramBoolean is true) and schedules the next ones.
   */
  public static void refreshAlarm(Context paramContext, int paramInt, boolean paramBoolean)
  {
    paramContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE").putExtra("alarmId", paramInt).putExtra("isNeedDelOtherData", paramBoolean));
  }

  @SuppressWarnings("deprecation")
  private void startAlarm(Context paramContext, RemindSetting paramRemindSetting, boolean paramBoolean)
  {
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE);
    Intent localIntent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");

    if (paramBoolean)
      localIntent.putExtra("isSnooze", true);

    localIntent.putExtra("alarmId", paramRemindSetting.eventId);
    CalendarUtils.logMessage(paramRemindSetting.eventId + "------------bean.nextRemindTimeMills:" + paramRemindSetting.remindTime);
    localIntent.putExtra("remindTimeMills", paramRemindSetting.remindTime);

    // Request code eventId with FLAG_CANCEL_CURRENT keeps one pending alarm per event. Scheduling
    // the same event again cancels the earlier PendingIntent and sets a new one with the new extras.
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, paramRemindSetting.eventId, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    Date localDate = new Date(paramRemindSetting.remindTime);
    CalendarUtils.logValue("(Start)startAlarmManager：下次提醒：(ID:" + paramRemindSetting.eventId + ")" + localDate.getHours() + ":" + localDate.getMinutes(), "alarm");
    CalendarUtils.logValue("", "alarm");
    // With RTC_WAKEUP, remindTime is wall-clock milliseconds and the alarm wakes the device.
    localAlarmManager.set(AlarmManager.RTC_WAKEUP, paramRemindSetting.remindTime, localPendingIntent);
  }

  @Override
  public synchronized void onReceive(Context paramContext, Intent paramIntent)
  {
    // The manager is fetched lazily on the first broadcast this instance handles.
    if (this.alarmDataManager == null)
    {
      this.alarmDataManager = ReminderManager.getInstance(paramContext);
    }
    String str = paramIntent.getAction();

    if (("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(str)) || ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_SNOOZE".equals(str)))
    {
      if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(str))
        CalendarUtils.logValue("☆alarm☆ACTION_SUISENT_READNEXTALARM(读取下一个闹钟)---start", "alarm");
      else {
        CalendarUtils.logValue("☆alarm☆ACTION_SUISENT_SNOOZE(小睡)---start", "alarm");
      }
      // The reminder data is reloaded before every event is rescheduled. An empty result schedules
      // nothing and leaves existing alarms in place.
      this.alarmDataManager.reload(false);
      ArrayList localArrayList = this.alarmDataManager.getUpcomingReminders();

      if (localArrayList.size() != 0)
        for (RemindSetting localBean : (ArrayList<RemindSetting>) localArrayList)
        {
          CalendarUtils.logValue("☆alarm☆--开启下一个闹钟:(id:" + localBean.eventId + "," + "标题：" + localBean.title + ")___" + "其他信息:" + "间隔" + localBean.interval + "天，" + "提醒时间：" + localBean.sleepStartHour + "年" + localBean.sleepStartMinute + "月" + localBean.sleepEndHour + "日" + "(" + localBean.sleepEndMinute + ":" + localBean.reserved + ")", "alarm");

          CalendarUtils.logMessage("开启下一个闹钟" + localBean.subCategoryId + ":" + localBean.title + "---" + 
          "间隔" + localBean.interval + "天" + "-------" + "时间：" + localBean.sleepStartHour + "年" + localBean.sleepStartMinute + "月" + localBean.sleepEndHour + "日" + localBean.sleepEndMinute + ":" + localBean.reserved);

          startAlarm(paramContext, localBean, false);
        }
    }
    else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(str) || "cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE".equals(str))
    {
    	if("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE".equals(str))
    	{
            // If the extras are missing, id 0 is cancelled and its other data is reset, because
            // the flag defaults to true.
            cancelAlarm(paramContext, paramIntent.getIntExtra("alarmId", 0), paramIntent.getBooleanExtra("isNeedDelOtherData", true));
         }
        
         this.alarmDataManager.reload(false);
         ArrayList upComingReminders = this.alarmDataManager.getUpcomingReminders();
         if (upComingReminders.size() != 0) {
            Iterator it = upComingReminders.iterator();
            while (it.hasNext()) {
                 RemindSetting bean = (RemindSetting) it.next();
                 CalendarUtils.logMessage("☆alarm☆--开启下一个闹钟:(id-" + bean.eventId + ")" + bean.subCategoryId + 
                                 ":" + bean.title + "---其他信息:--" + "间隔" + bean.interval + "天" + 
                                 "-----" + "提醒时间：" + bean.sleepStartHour + "-" + bean.sleepStartMinute + "-" + 
                                 bean.sleepEndHour + "(" + bean.sleepEndMinute + ":" + bean.reserved + ")");
                 CalendarUtils.logMessage("接收到闹钟广播");
                 startAlarm(paramContext, bean, false);
             }
         }
    }
    else if("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ALARMSNOOZE_CANCEL".equals(str)) {
      // A missing alarmId gives −1.
      int intExtra = paramIntent.getIntExtra("alarmId", -1);
      cancelAlarm(paramContext, intExtra, true);
      // After cancelling, the next alarms are re-read through a broadcast instead of being
      // rescheduled here.
      paramContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
    }
  }
}
