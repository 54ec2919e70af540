/*
 * Broadcast receiver that keeps AlarmManager in step with the reminder data. The read-next-alarm,
 * snooze, database-changed and close broadcasts all reload ReminderManager and schedule every
 * upcoming RemindSetting through startAlarm. Close first cancels one event's alarm, while
 * snooze-cancel cancels one alarm and then broadcasts read-next-alarm to rebuild the schedule.
 * Each scheduled alarm is a broadcast of the GETNEEDREMINDID action with request code eventId,
 * which is what lets cancelAlarm find it again.
 */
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
  /**
   * Fetched lazily on the first onReceive and then reused; onReceive is synchronized, so the null
   * check and the reloads run one broadcast at a time on this instance.
   */
  public ReminderManager alarmDataManager;

  /**
   * Rebuilds a PendingIntent with the same action and request code eventId that startAlarm uses;
   * PendingIntent matching ignores extras, so this cancels that event's pending alarm.
   */
  public static void cancelAlarm(Context context, int eventId, boolean resetOtherData)
  {
    CalendarUtils.logValue("(Close)关闭当前AlarmManager(" + eventId + ")", "alarm");
    CalendarUtils.logMessage("关闭当前AlarmManager--->" + eventId);

    // The database reset runs before the cancel, and only when resetOtherData is true.
    if (resetOtherData)
    {
      CalendarDbManager.getInstance(context).resetOtherData(eventId);
    }
    ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, eventId, new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID"), 0));
  }

  /**
   * Sets the alarms again after the event with this id changed: CLOSE cancels its alarm (resetting
   * its stored snooze time when resetOtherData is true) and schedules the next ones.
   */
  public static void refreshAlarm(Context context, int eventId, boolean resetOtherData)
  {
    context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE").putExtra("alarmId", eventId).putExtra("isNeedDelOtherData", resetOtherData));
  }

  @SuppressWarnings("deprecation")
  private void startAlarm(Context context, RemindSetting setting, boolean snooze)
  {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");

    // Only snoozed alarms carry the isSnooze extra; every call in this class passes false, so it
    // is never set here.
    if (snooze)
      intent.putExtra("isSnooze", true);

    // Whatever handles the alarm receives the event id and the planned time in milliseconds as
    // extras.
    intent.putExtra("alarmId", setting.eventId);
    CalendarUtils.logMessage(setting.eventId + "------------bean.nextRemindTimeMills:" + setting.remindTime);
    intent.putExtra("remindTimeMills", setting.remindTime);

    // Request code eventId with FLAG_CANCEL_CURRENT keeps one pending alarm per event. Scheduling
    // the same event again cancels the earlier PendingIntent and sets a new one with the new extras.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, setting.eventId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    Date date = new Date(setting.remindTime);
    // Logs the local hour and minute of the next reminder; these deprecated Date getters are why
    // the method suppresses deprecation warnings.
    CalendarUtils.logValue("(Start)startAlarmManager：下次提醒：(ID:" + setting.eventId + ")" + date.getHours() + ":" + date.getMinutes(), "alarm");
    CalendarUtils.logValue("", "alarm");
    // With RTC_WAKEUP, remindTime is wall-clock milliseconds and the alarm wakes the device.
    alarmManager.set(AlarmManager.RTC_WAKEUP, setting.remindTime, pendingIntent);
  }

  @Override
  public synchronized void onReceive(Context context, Intent intent)
  {
    if (this.alarmDataManager == null)
    {
      this.alarmDataManager = ReminderManager.getInstance(context);
    }
    String action = intent.getAction();

    if (("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(action)) || ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_SNOOZE".equals(action)))
    {
      if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(action))
        CalendarUtils.logValue("☆alarm☆ACTION_SUISENT_READNEXTALARM(读取下一个闹钟)---start", "alarm");
      else {
        CalendarUtils.logValue("☆alarm☆ACTION_SUISENT_SNOOZE(小睡)---start", "alarm");
      }
      // reload(false) refreshes the manager's data before getUpcomingReminders; an empty list
      // schedules nothing and leaves existing alarms as they are.
      this.alarmDataManager.reload(false);
      ArrayList reminders = this.alarmDataManager.getUpcomingReminders();

      if (reminders.size() != 0)
        for (RemindSetting bean : (ArrayList<RemindSetting>) reminders)
        {
          CalendarUtils.logValue("☆alarm☆--开启下一个闹钟:(id:" + bean.eventId + "," + "标题：" + bean.title + ")___" + "其他信息:" + "间隔" + bean.interval + "天，" + "提醒时间：" + bean.sleepStartHour + "年" + bean.sleepStartMinute + "月" + bean.sleepEndHour + "日" + "(" + bean.sleepEndMinute + ":" + bean.reserved + ")", "alarm");

          CalendarUtils.logMessage("开启下一个闹钟" + bean.subCategoryId + ":" + bean.title + "---" + 
          "间隔" + bean.interval + "天" + "-------" + "时间：" + bean.sleepStartHour + "年" + bean.sleepStartMinute + "月" + bean.sleepEndHour + "日" + bean.sleepEndMinute + ":" + bean.reserved);

          startAlarm(context, bean, false);
        }
    }
    else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(action) || "cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action))
    {
    	// CLOSE cancels the given event first; missing extras default to id 0 and to resetting the
    	// stored data.
    	if("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action))
    	{
            cancelAlarm(context, intent.getIntExtra("alarmId", 0), intent.getBooleanExtra("isNeedDelOtherData", true));
         }
        
         // After a database change or a close, every upcoming reminder is scheduled again, and
         // FLAG_CANCEL_CURRENT in startAlarm replaces any alarm already set for the same event.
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
                 startAlarm(context, bean, false);
             }
         }
    }
    else if("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ALARMSNOOZE_CANCEL".equals(action)) {
      // Without the extra the id is -1, and cancelAlarm still runs with it.
      int alarmId = intent.getIntExtra("alarmId", -1);
      cancelAlarm(context, alarmId, true);
      // Broadcasts the read-next-alarm action that the first branch handles, so the remaining
      // reminders are reloaded and scheduled again.
      context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
    }
  }
}
