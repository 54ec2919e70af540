package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.AppointmentItem;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fills a task bean from a row of CalendarContract.Events.
 */
public class BeanStringUtils {

    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    /**
     * Copies title, note, place, calendar, all-day flag, alarm flag and repeat rule of the event
     * at the cursor's row, and the occurrence from begin to end, into bean; returns
     * bean.beanToString(). An all-day event without a rule ends the day before its stored end,
     * the day that CalendarUtils.fillTaskFromEvent adds when it is saved.
     */
    public static String buildBeanString(Context context, AppointmentItem bean, Cursor cursor, long begin, long end) {
        bean.title = text(cursor, Events.TITLE);
        bean.note = text(cursor, Events.DESCRIPTION);
        bean.address2 = text(cursor, Events.EVENT_LOCATION);
        bean.isAllDayTask = cursor.getInt(cursor.getColumnIndexOrThrow(Events.ALL_DAY)) != 0;
        bean.ringEnabled = cursor.getInt(cursor.getColumnIndexOrThrow(Events.HAS_ALARM)) != 0 ? 2 : 0;
        bean.calendarAccount = cursor.getLong(cursor.getColumnIndexOrThrow(Events.CALENDAR_ID));
        bean.calendarId = bean.calendarAccount;
        bean.calendarType = 1;
        String rrule = text(cursor, Events.RRULE);
        TimeZone zone = bean.isAllDayTask && "UTC".equals(text(cursor, Events.EVENT_TIMEZONE))
                ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(begin);
        bean.startYear = calendar.get(Calendar.YEAR);
        bean.startMonth = calendar.get(Calendar.MONTH) + 1;
        bean.startDate = calendar.get(Calendar.DATE);
        bean.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        bean.startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(end);
        if (bean.isAllDayTask && TextUtils.isEmpty(rrule) && end > begin) {
            calendar.add(Calendar.DATE, -1);
        }
        bean.nDateYear = calendar.get(Calendar.YEAR);
        bean.nDateMonth = calendar.get(Calendar.MONTH) + 1;
        bean.nDateDate = calendar.get(Calendar.DATE);
        bean.nDateHour = calendar.get(Calendar.HOUR_OF_DAY);
        bean.nDateMinute = calendar.get(Calendar.MINUTE);
        bean.cycleType = 0;
        bean.cycleWeek = 0;
        CalendarUtils.parseRRule(rrule, bean);
        return bean.beanToString();
    }
}
