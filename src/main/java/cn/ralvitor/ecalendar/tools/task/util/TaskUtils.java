package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

import cn.ralvitor.ecalendar.model.AppointmentItem;

/**
 * Repeat settings of a task as an RFC 5545 RRULE, the reverse of CalendarUtils.parseRRule.
 */
public class TaskUtils {
    private static final String[] DAYS = { "MO", "TU", "WE", "TH", "FR", "SA", "SU" };

    /**
     * cycleType 1 yearly, 2 monthly, 4 every cycleWeek months, 5 every cycleWeek days, 3 weekly on
     * the days of the cycleWeek mask (64 = Monday ... 1 = Sunday); anything else gives "".
     */
    public static String buildTaskKey(Context context, AppointmentItem item) {
        int every = Math.max(1, item.cycleWeek);
        switch (item.cycleType) {
        case 1:
            return "FREQ=YEARLY";
        case 2:
            return "FREQ=MONTHLY";
        case 4:
            return "FREQ=MONTHLY;INTERVAL=" + every;
        case 5:
            return "FREQ=DAILY;INTERVAL=" + every;
        case 3:
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < DAYS.length; i++) {
                if ((item.cycleWeek & (64 >> i)) != 0) {
                    days.append(days.length() > 0 ? "," : "").append(DAYS[i]);
                }
            }
            return days.length() == 0 ? "FREQ=WEEKLY" : "FREQ=WEEKLY;BYDAY=" + days;
        default:
            return "";
        }
    }
}
