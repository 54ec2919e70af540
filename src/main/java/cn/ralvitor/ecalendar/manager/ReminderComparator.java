package cn.ralvitor.ecalendar.manager;

import java.util.Comparator;

import cn.ralvitor.ecalendar.model.RemindSetting;

/** Orders reminders by days until due, then by trigger hour and minute. */
class ReminderComparator
  implements Comparator
{
  final ReminderManager manager;

  ReminderComparator(ReminderManager paramReminderManager)
  {
    this.manager = paramReminderManager;
  }

  public int compareReminders(RemindSetting paramRemindSetting1, RemindSetting paramRemindSetting2)
  {
    int i = -1;
    if (((paramRemindSetting1.daysUntil < 0) && (paramRemindSetting2.daysUntil >= 0)) || ((paramRemindSetting1.daysUntil >= 0) && (paramRemindSetting2.daysUntil < 0)))
    {
      if (paramRemindSetting1.daysUntil < 0)
        i = 1;
    }
    else if (paramRemindSetting1.daysUntil == paramRemindSetting2.daysUntil)
    {
      if (paramRemindSetting1.triggerHour >= paramRemindSetting2.triggerHour)
      {
        if (paramRemindSetting1.triggerHour == paramRemindSetting2.triggerHour)
        {
          if (paramRemindSetting1.triggerMinute >= paramRemindSetting2.triggerMinute)
            i = paramRemindSetting1.triggerMinute == paramRemindSetting2.triggerMinute ? 0 : 1;
        }
        else
        {
          i = 1;
        }
      }
    }
    else if ((paramRemindSetting1.daysUntil >= 0) && (paramRemindSetting2.daysUntil >= 0))
    {
      if ((paramRemindSetting1.daysUntil == 0) && (paramRemindSetting1.expired))
        i = 1;
      else if (((paramRemindSetting2.daysUntil != 0) || (!paramRemindSetting2.expired)) && (paramRemindSetting1.daysUntil >= paramRemindSetting2.daysUntil))
        i = 1;
    }
    else if (paramRemindSetting1.daysUntil < paramRemindSetting2.daysUntil)
    {
      i = 1;
    }
    return i;
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareReminders((RemindSetting)paramObject1, (RemindSetting)paramObject2);
  }
}
