/*
 * Sorts reminders for ReminderManager.reload. A result of -1 places the first argument earlier, 1
 * places it later, and 0 is returned only for equal day, hour and minute.
 */
package cn.ralvitor.ecalendar.manager;

import java.util.Comparator;

import cn.ralvitor.ecalendar.model.RemindSetting;

/** Orders reminders by days until due, then by trigger hour and minute. */
class ReminderComparator
  implements Comparator
{
  final ReminderManager manager;

  ReminderComparator(ReminderManager manager)
  {
    this.manager = manager;
  }

  /**
   * Reminders with daysUntil of 0 or more come before negative ones. For two different
   * non-negative counts, a reminder due today that has expired goes last; otherwise the smaller
   * count comes first. For two negative counts the one nearer zero comes first, so -1 sorts before
   * -3.
   */
  public int compareReminders(RemindSetting first, RemindSetting second)
  {
    int i = -1;
    if (((first.daysUntil < 0) && (second.daysUntil >= 0)) || ((first.daysUntil >= 0) && (second.daysUntil < 0)))
    {
      if (first.daysUntil < 0)
        i = 1;
    }
    else if (first.daysUntil == second.daysUntil)
    {
      if (first.triggerHour >= second.triggerHour)
      {
        if (first.triggerHour == second.triggerHour)
        {
          if (first.triggerMinute >= second.triggerMinute)
            i = first.triggerMinute == second.triggerMinute ? 0 : 1;
        }
        else
        {
          i = 1;
        }
      }
    }
    else if ((first.daysUntil >= 0) && (second.daysUntil >= 0))
    {
      if ((first.daysUntil == 0) && (first.expired))
        i = 1;
      else if (((second.daysUntil != 0) || (!second.expired)) && (first.daysUntil >= second.daysUntil))
        i = 1;
    }
    else if (first.daysUntil < second.daysUntil)
    {
      i = 1;
    }
    return i;
  }

  public int compare(Object object1, Object object2)
  {
    return compareReminders((RemindSetting)object1, (RemindSetting)object2);
  }
}
