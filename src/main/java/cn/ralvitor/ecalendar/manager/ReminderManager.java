/*
 * Builds the in-memory list of pending reminders from the calendar database and works out when
 * each should next fire. getInstance shares one manager, and reload rebuilds its state. reload
 * reads every alarm row through CalendarDbManager and records each row in allReminders. It
 * computes each reminder's next trigger with nextTriggerTime and its day offset with
 * CalendarDayBuilder. It keeps only ringing, unexpired reminders due today or later, and sorts
 * them with ReminderComparator. getUpcomingReminders relies on that order to pick today's earliest
 * pending reminders. The static parsers turn the stored weekday and month/day strings into numbers
 * for nextTriggerTime.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.model.RemindSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ReminderManager
{
  /**
   * Created by the first getInstance call; later calls return it and ignore their own Context.
   */
  private static ReminderManager instance = null;
  /**
   * today, year, month and day hold the current calendar year, 1-based month and day of month,
   * refreshed by updateToday at the start of each reload.
   */
  private Date today;
  private int year;
  private int month;
  private int day;
  private Context context = null;
  /**
   * Reminders that will ring, sorted by ReminderComparator at the end of each reload.
   */
  public ArrayList reminders = null;
  /**
   * Every row read by reload; flag-7 rows carry only their id, sync id and flag.
   */
  public ArrayList allReminders = null;
  /**
   * getUpcomingReminders clears and refills this same list on each call, so a list it returned
   * earlier changes too.
   */
  private ArrayList upcomingReminders = null;

  private ReminderManager(Context context)
  {
    this.context = context;
    this.reminders = new ArrayList();
    this.allReminders = new ArrayList();
  }

  /**
   * Returns the next trigger time in milliseconds, or 0 if there is none.
   * Type 1 is a single date, type 2 a list of weekdays, type 3 a "months|days" pattern.
   */
  public static long nextTriggerTime(int type, String dates, String time, boolean allowRecent)
  {
    // Only type 1 sets a date; for types 2 and 3 the calendar starts at the current date and only
    // its time of day is replaced.
    SimpleDateFormat format = new SimpleDateFormat();
    Calendar calendar = Calendar.getInstance();
    // With allowRecent the cutoff lies 30 seconds in the past, so a time passed less than 30
    // seconds ago still counts as upcoming.
    long cutoff = System.currentTimeMillis() - (allowRecent ? 30000 : 0);
    try
    {
      if (1 == type)
      {
        format.applyPattern("yyyy-MM-dd");
        calendar.setTimeInMillis(format.parse(dates).getTime());
      }
      format.applyPattern("HH:mm");
      Date timeOfDay = format.parse(time);
      calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.getHours());
      calendar.set(Calendar.MINUTE, timeOfDay.getMinutes());
      // Seconds and milliseconds are zeroed so the trigger lands exactly on the minute.
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
    }
    catch (Exception localException)
    {
      // A parse failure is only logged; the result is then computed from whatever fields were set,
      // starting from the current time.
      localException.printStackTrace();
    }
    long next = 0L;
    if (1 == type)
    {
      next = calendar.getTimeInMillis();
      // A one-off time at or before the cutoff has no next trigger.
      if (cutoff >= next)
        next = 0L;
    }
    else if (2 == type)
    {
      long[] weekdays = parseLongList(dates);
      if (weekdays != null)
      {
        next = 0L;
        for (long weekday : weekdays)
        {
          // Weekday numbers are 0-based from Sunday: 0 maps to Calendar.SUNDAY (1) and 6 to
          // SATURDAY (7), each placed within the calendar's current week.
          calendar.set(Calendar.DAY_OF_WEEK, (int)(weekday + 1L));
          long weekdayTime = calendar.getTimeInMillis();
          // already passed: use the same weekday one week later
          if (weekdayTime <= cutoff)
            weekdayTime += DateUtils.WEEK_IN_MILLIS;
          // The earliest candidate wins, and 0 in next means none yet. For example, with "1,3" on
          // a Wednesday after the set time, both days have passed, so the result is next week's
          // Monday.
          if (0L != next)
            weekdayTime = Math.min(weekdayTime, next);
          next = weekdayTime;
        }
      }
    }
    else if (3 == type)
    {
      // If the text cannot be split into a months part and a days part, both arrays stay null and
      // the result stays 0.
      long[][] monthsAndDays = parseMonthlyDays(dates);
      long[] months = monthsAndDays[0];
      long[] days = monthsAndDays[1];
      if ((days != null) && (months != null))
      {
        for (long month : months)
        {
          // Stored months are 1-based, while Calendar.MONTH is 0-based.
          calendar.set(Calendar.MONTH, (int)(month - 1L));
          for (long day : days)
          {
            // MONTH is set again before each day because, under the lenient default calendar, a
            // day such as 31 in a 30-day month rolls the month forward. Without this, that shifted
            // month would carry into the next day.
            calendar.set(Calendar.MONTH, (int)(month - 1L));
            calendar.set(Calendar.DATE, (int)day);
            long dayTime = calendar.getTimeInMillis();
            boolean nextYear = false;
            // already passed: use next year's date, then restore the calendar's year
            if (dayTime <= cutoff)
            {
              nextYear = true;
              calendar.add(Calendar.YEAR, 1);
              dayTime = calendar.getTimeInMillis();
            }
            // Undoing the year step keeps the remaining month/day candidates in the current year.
            if (nextYear)
              calendar.add(Calendar.YEAR, -1);
            if (0L != next)
              dayTime = Math.min(dayTime, next);
            next = dayTime;
          }
        }
      }
    }
    return next;
  }

  public static ReminderManager getInstance(Context context)
  {
    if (instance == null)
      instance = new ReminderManager(context);
    return instance;
  }

  /**
   * Turns the cycleWeek bit mask, through CalendarUtils, into the comma-separated weekday list
   * that nextTriggerTime reads for type 2.
   */
  private String toCycleString(int cycleWeek)
  {
    return CalendarUtils.weekBitsToNumbers(CalendarUtils.padBinary(Integer.toBinaryString(cycleWeek)));
  }

  /**
   * Parses a comma-separated list, so "0,2,4" becomes {0, 2, 4}. It returns null only when split
   * fails, as with null text. A bad element is logged, and it and every later slot stay 0, so
   * "1,x,3" becomes {1, 0, 0}.
   */
  public static long[] parseLongList(String text)
  {
    long[] values = null;
    try
    {
      String[] parts = text.split(",");
      values = new long[parts.length];
      int i = parts.length;
      int j = 0;
      int k = 0;
      while (j < i)
      {
        values[k] = Long.valueOf(parts[j]).longValue();
        j++;
        k++;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return values;
  }

  private void updateToday()
  {
    this.today = new Date();
    // Date.getYear counts from 1900 and getMonth from 0, hence the offsets.
    this.year = (1900 + this.today.getYear());
    this.month = (1 + this.today.getMonth());
    this.day = this.today.getDate();
  }

  /**
   * Splits "months|days", each a comma list, into result[0] for months and result[1] for days, so
   * "1,7|15" becomes {{1, 7}, {15}}. Without a '|' both rows stay null. A bad number leaves it and
   * the rest of its row 0, and a bad month also leaves the whole day row 0.
   */
  public static long[][] parseMonthlyDays(String text)
  {
    long[][] result = new long[2][];
    try
    {
      String[] halves = text.split("\\|");
      String[] monthParts = halves[0].split(",");
      String[] dayParts = halves[1].split(",");
      result[0] = new long[monthParts.length];
      result[1] = new long[dayParts.length];
      int i = monthParts.length;
      int j = 0;
      int k = 0;
      while (j < i)
      {
        String monthPart = monthParts[j];
        result[0][k] = Long.valueOf(monthPart).longValue();
        j++;
        k++;
      }
      int m = dayParts.length;
      int n = 0;
      int i1 = 0;
      while (n < m)
      {
        String dayPart = dayParts[n];
        result[1][i1] = Long.valueOf(dayPart).longValue();
        n++;
        i1++;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return result;
  }

  /** Collects today's first pending reminder and all others due at the same time. */
  public ArrayList getUpcomingReminders()
  {
    if (this.upcomingReminders == null)
      this.upcomingReminders = new ArrayList();
    else
      this.upcomingReminders.clear();
    RemindSetting first = null;
    if (this.reminders.size() != 0)
    {
      // Relies on the order set by reload: the first future reminder due today is the earliest,
      // and only others with exactly the same remindTime join it.
      for (RemindSetting reminder : (ArrayList<RemindSetting>)this.reminders)
      {
        // Reminders whose time has passed are skipped, even when they are due today.
        if (reminder.remindTime > System.currentTimeMillis())
        {
          if (reminder.daysUntil == 0)
          {
            if (first == null)
            {
              this.upcomingReminders.add(reminder);
              first = reminder;
            }
            else if (first.remindTime == reminder.remindTime)
            {
              this.upcomingReminders.add(reminder);
            }
          }
        }
      }
    }
    return this.upcomingReminders;
  }

  /**
   * Must run before getUpcomingReminders, which reads only the sorted reminders list; allowRecent
   * widens the cutoff 30 seconds into the past, as in nextTriggerTime.
   */
  public void reload(boolean allowRecent)
  {
    updateToday();
    if (this.reminders == null)
      this.reminders = new ArrayList();
    else
      this.reminders.clear();
    if (this.allReminders == null)
      this.allReminders = new ArrayList();
    else
      this.allReminders.clear();
    CalendarDbManager localCalendarDbManager;
    try
    {
      localCalendarDbManager = CalendarDbManager.getInstance(this.context);
    }
    catch (Exception localException)
    {
      // database not ready yet: wait and retry
      try
      {
        // Waits a second and retries until the database manager can be obtained; each retry is a
        // nested call to reload.
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException1)
      {
        localInterruptedException1.printStackTrace();
      }
      reload(allowRecent);
      return;
    }
    if (localCalendarDbManager == null)
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException2)
      {
        localInterruptedException2.printStackTrace();
      }
      reload(allowRecent);
      return;
    }
    // The column positions read below follow the order of CalendarColumns.tableColumns, so 0 is
    // id, 27 is time and 28 is sub_catid.
    Cursor localCursor = localCalendarDbManager.queryAlarmEvents();
    CalendarDayBuilder dayBuilder = new CalendarDayBuilder();
    long cutoff = System.currentTimeMillis() - (allowRecent ? 30000 : 0);
    Date cutoffDate = new Date(cutoff);
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      do
      {
        RemindSetting localRemindSetting = new RemindSetting();
        localRemindSetting.eventId = localCursor.getInt(0);
        localRemindSetting.syncId = localCursor.getString(1);
        localRemindSetting.reminderFlag = localCursor.getInt(2);
        // Every row goes into allReminders first; flag-7 rows stop here with only id, sync id and
        // flag filled.
        this.allReminders.add(localRemindSetting);
        if (localRemindSetting.reminderFlag == 7)
          continue;
        localRemindSetting.syncState = localCursor.getInt(3);
        localRemindSetting.txTime = localCursor.getLong(4);
        localRemindSetting.lineType = localCursor.getInt(5);
        localRemindSetting.title = localCursor.getString(6);
        localRemindSetting.note = localCursor.getString(7);
        localRemindSetting.categoryId = localCursor.getInt(8);
        localRemindSetting.subCategoryId = localCursor.getInt(28);
        localRemindSetting.ringEnabled = localCursor.getInt(9);
        localRemindSetting.ringTone = localCursor.getString(10);
        localRemindSetting.calendarType = localCursor.getInt(11);
        localRemindSetting.startYear = localCursor.getInt(12);
        localRemindSetting.startMonth = localCursor.getInt(13);
        localRemindSetting.startDate = localCursor.getInt(14);
        localRemindSetting.startHour = localCursor.getInt(15);
        localRemindSetting.startMinute = localCursor.getInt(16);
        localRemindSetting.alarmYear = localCursor.getInt(17);
        localRemindSetting.alarmMonth = localCursor.getInt(18);
        localRemindSetting.alarmDate = localCursor.getInt(19);
        localRemindSetting.alarmHour = localCursor.getInt(20);
        localRemindSetting.alarmMinute = localCursor.getInt(21);
        localRemindSetting.remindAdvance = localCursor.getLong(22);
        localRemindSetting.cycleType = localCursor.getInt(23);
        localRemindSetting.cycleWeek = localCursor.getInt(24);
        localRemindSetting.data = localCursor.getString(25);
        localRemindSetting.otherData = localCursor.getString(26);
        // Runs after otherData is read and before snoozeAtTime is parsed below.
        localRemindSetting.parseSnoozeTime();
        localRemindSetting.createTime = localCursor.getLong(27);
        // Runs after data has been read from the row.
        localRemindSetting.loadFromJson(localRemindSetting.data);
        // Midnight of the start day. Only events whose start day lies before the cutoff go
        // further, so events starting on a later day never reach reminders.
        Date startDay = new Date(localRemindSetting.startYear - 1900, -1 + localRemindSetting.startMonth, localRemindSetting.startDate, 0, 0);
        if (cutoffDate.after(startDay))
        {
          int[] repeatDate;
          if (localRemindSetting.cycleType == 0)
          {
            // For a non-repeating event, a nonzero snooze time at or after the cutoff takes
            // precedence. Otherwise the alarm time either marks the reminder expired or gives a
            // type-1 trigger.
            if ((Long.parseLong(localRemindSetting.snoozeAtTime) != 0L) && (Long.parseLong(localRemindSetting.snoozeAtTime) >= cutoff))
            {
              localRemindSetting.remindTime = Long.parseLong(localRemindSetting.snoozeAtTime);
            }
            else
            {
              Date alarmTime = new Date(localRemindSetting.alarmYear - 1900, -1 + localRemindSetting.alarmMonth, localRemindSetting.alarmDate, localRemindSetting.alarmHour, localRemindSetting.alarmMinute);
              if (alarmTime.getTime() <= cutoff)
                localRemindSetting.expired = true;
              else
                localRemindSetting.remindTime = nextTriggerTime(1, localRemindSetting.alarmYear + "-" + localRemindSetting.alarmMonth + "-" + localRemindSetting.alarmDate, localRemindSetting.formatStartTime(), allowRecent);
            }
            // The first element of calcRepeatDate's result becomes daysUntil below.
            repeatDate = dayBuilder.calcRepeatDate(true, this.year, this.month, this.day, false, localRemindSetting.alarmYear, localRemindSetting.alarmMonth, localRemindSetting.alarmDate, localRemindSetting.cycleType, localRemindSetting.cycleWeek);
          }
          else
          {
            // Repeating events use the snooze time the same way, or else the next matching weekday
            // at the start time.
            if ((Long.parseLong(localRemindSetting.snoozeAtTime) != 0L) && (Long.parseLong(localRemindSetting.snoozeAtTime) >= cutoff))
              localRemindSetting.remindTime = Long.parseLong(localRemindSetting.snoozeAtTime);
            else
              localRemindSetting.remindTime = nextTriggerTime(2, toCycleString(localRemindSetting.cycleWeek), localRemindSetting.formatStartTime(), allowRecent);
            Date nextDate = new Date(localRemindSetting.remindTime);
            // The day offset is computed from the date the next trigger falls on, not from the
            // stored alarm date.
            repeatDate = dayBuilder.calcRepeatDate(true, this.year, this.month, this.day, false, nextDate.getYear() + 1900, 1 + nextDate.getMonth(), nextDate.getDate(), localRemindSetting.cycleType, localRemindSetting.cycleWeek);
          }
          localRemindSetting.daysUntil = repeatDate[0];
          // Only reminders due today or later, not expired and with ringing enabled join the list;
          // they get the trigger fields that ReminderComparator sorts on.
          if ((localRemindSetting.daysUntil >= 0) && (!localRemindSetting.expired) && (localRemindSetting.ringEnabled != 0))
          {
            Date triggerTime = new Date(localRemindSetting.remindTime);
            localRemindSetting.triggerYear = (1900 + triggerTime.getYear());
            localRemindSetting.triggerMonth = (1 + triggerTime.getMonth());
            localRemindSetting.triggerDate = triggerTime.getDate();
            localRemindSetting.triggerHour = triggerTime.getHours();
            localRemindSetting.triggerMinute = triggerTime.getMinutes();
            this.reminders.add(localRemindSetting);
          }
        }
      }
      while (localCursor.moveToNext());
    }
    if (localCursor != null)
      localCursor.close();
    // This order lets getUpcomingReminders take the first matching reminder as today's earliest.
    Collections.sort(this.reminders, new ReminderComparator(this));
  }
}
