/*
 * Static helpers for a calendar app that move appointment data between database cursors, local
 * models and system-calendar beans, and turn repeat and reminder settings into codes, seconds and
 * display text. Weekly repeat masks use seven bits with Monday first: Monday 64 down to Saturday 2
 * and Sunday 1, written as seven '0'/'1' characters. parseRRule, weekdaysToBits and getWeekdayBits
 * build masks in this layout, and getRepeatText, formatWeekdays and weekBitsToText read them back.
 * getWeekday and getWeekMask instead number days from Sunday as 0. The class also shares one
 * reused Toast and holds the static year bounds, and several fields and label methods read
 * resources from ApplicationManager.appContext.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.CheckInfo;
import cn.ralvitor.ecalendar.model.ScheduleEvent;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.util.SystemEventBean;
import cn.ralvitor.ecalendar.tools.task.util.TaskAttendee;
import cn.ralvitor.ecalendar.tools.task.util.TaskReminder;
import cn.ralvitor.ecalendar.tools.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CalendarUtils
{
  /**
   * Resolved once at class load, so ApplicationManager.appContext must already be set before any
   * member of this class is first used; formatTime appends it to morning times.
   */
  static final String amLabel = ApplicationManager.appContext.getString(2131035324);
  public static float density = 0.0F;
  public static int dayOffset = 0;
  /**
   * Four x/y radius pairs in GradientDrawable order (top-left, top-right, bottom-right,
   * bottom-left), so the left corners stay square and the right corners get a 5 px radius.
   */
  private static final float[] cornerRadii = { 0.0F, 0.0F, 5.0F, 5.0F, 5.0F, 5.0F, 0.0F, 0.0F };
  private static CalendarUtils instance = null;
  private static Set cache = new HashSet();
  /**
   * Together with maxYear this bounds isYearInRange inclusively; both are public and non-final, so
   * callers can change the range.
   */
  public static int minYear = 1901;
  public static int monthOffset = 0;
  static final String pmLabel = ApplicationManager.appContext.getString(2131035325);
  /**
   * One Toast shared by both showToast overloads; a new message replaces the text of the current
   * one instead of queueing another toast.
   */
  private static Toast toast = null;

  /**
   * Parses the text as base 2, formats it as hex and parses that back as base 16, so the result
   * equals the binary value: "1010100" gives 84, then "54", then 84 again. Empty or non-binary
   * text throws NumberFormatException.
   */
  public static int binaryToHex(String binary)
  {
    return Integer.parseInt(Integer.toHexString(Integer.valueOf(binary, 2).intValue()), 16);
  }

  /**
   * Clears the map, then records each non-null cell of one column: a first occurrence maps to
   * false and any later one to true, so true marks duplicates.
   */
  public static void collectDistinctValues(Map map, Cursor cursor, int columnIndex)
  {
    map.clear();
    // Rewinds so the scan starts at the first row wherever the caller left the cursor; the cursor
    // ends past the last row.
    cursor.moveToPosition(-1);
    while (cursor.moveToNext())
    {
      String value = cursor.getString(columnIndex);
      if (value != null)
        map.put(value, Boolean.valueOf(map.containsKey(value)));
    }
  }

  /**
   * Reads every cell with getString, so the copy holds every value as text under the same column
   * names; the source cursor is left past its last row.
   */
  public static MatrixCursor copyCursor(Cursor cursor)
  {
    MatrixCursor matrixCursor = new MatrixCursor(cursor.getColumnNames());
    int columnCount = cursor.getColumnCount();
    String[] row = new String[columnCount];
    cursor.moveToPosition(-1);
    while (cursor.moveToNext())
    {
      int column = 0;
      while (column < columnCount)
      {
        row[column] = cursor.getString(column);
        column++;
      }
      matrixCursor.addRow(row);
    }
    return matrixCursor;
  }

  /**
   * True only when both cursors are non-null, have the same column and row counts and match cell
   * by cell as strings; TextUtils.equals treats two null cells as equal, and two empty cursors
   * with equal column counts compare equal.
   */
  public static boolean cursorsEqual(Cursor first, Cursor second)
  {
    boolean equal = false;
    if ((first != null) && (second != null))
    {
      int columnCount = first.getColumnCount();
      if ((columnCount == second.getColumnCount()) && (first.getCount() == second.getCount()))
      {
        first.moveToPosition(-1);
        second.moveToPosition(-1);
        while (first.moveToNext() && second.moveToNext())
        {
          for (int column = 0; column < columnCount; column++)
          {
            // Returns false at the first differing cell, leaving both cursors on that row.
            if (!TextUtils.equals(first.getString(column), second.getString(column)))
              return equal;
          }
        }
        equal = true;
      }
    }
    return equal;
  }

  /**
   * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dip at density
   * 1.5 gives 15.5, cast to 15; 3 dip at density 1.33 gives 4.49, cast to 4.
   */
  public static int dipToPx(Context context, float dip)
  {
    return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  // Logging stubs; output is disabled.
  public static void printLog(String msg)
  {
  }

  public static void printLog(String tag, String msg)
  {
  }

  public static void printLog(String level, String tag, String msg)
  {
  }

  public static void logDebug(String tag, String msg)
  {
  }

  public static void logDebug(String level, String tag, String msg)
  {
  }

  public static void logWarn(String tag, String msg)
  {
  }

  public static void logError(String tag, String msg)
  {
    // Only the tag is passed on; the message is dropped.
    printLog("" + tag);
  }

  // The other logging forms the callers use; output is disabled as above.
  public static void log(String msg)
  {
  }

  public static void debug(String msg)
  {
  }

  public static void logMessage(String msg)
  {
  }

  public static void logInfo(String tag, String msg)
  {
  }

  public static void logValue(String tag, String msg)
  {
  }

  public static void log(String level, String tag, String msg)
  {
  }

  public static void logTagged(String level, String tag, String msg)
  {
  }

  public static void logWarning(String level, String tag, String msg)
  {
  }

  /**
   * Fills item from the first row of queryEventById, reading columns by fixed position 0 to 28,
   * with the sub-category in column 28. Returns -1 for a null item or when reading throws, and 0
   * otherwise.
   */
  public static int loadItemById(Context context, AppointmentItem item, int id)
  {
    int result = -1;
    if (item != null)
    {
      Cursor cursor = CalendarDbManager.getInstance(context).queryEventById(id);
      if (cursor != null)
      {
        try
        {
          if (cursor.moveToFirst())
          {
            item.eventId = cursor.getInt(0);
            // Null text columns become empty strings, so later string calls on the item do not
            // meet null.
            item.syncId = cursor.getString(1) != null ? cursor.getString(1) : "";
            item.reminderFlag = cursor.getInt(2);
            item.syncState = cursor.getInt(3);
            item.txTime = cursor.getLong(4);
            item.lineType = cursor.getInt(5);
            item.title = cursor.getString(6) != null ? cursor.getString(6) : "";
            item.note = cursor.getString(7) != null ? cursor.getString(7) : "";
            item.categoryId = cursor.getInt(8);
            item.subCategoryId = cursor.getInt(28);
            item.ringEnabled = cursor.getInt(9);
            item.ringTone = cursor.getString(10) != null ? cursor.getString(10) : "";
            item.calendarType = cursor.getInt(11);
            item.startYear = cursor.getInt(12);
            item.startMonth = cursor.getInt(13);
            item.startDate = cursor.getInt(14);
            item.startHour = cursor.getInt(15);
            item.startMinute = cursor.getInt(16);
            item.alarmYear = cursor.getInt(17);
            item.alarmMonth = cursor.getInt(18);
            item.alarmDate = cursor.getInt(19);
            item.alarmHour = cursor.getInt(20);
            item.alarmMinute = cursor.getInt(21);
            item.remindAdvance = cursor.getLong(22);
            item.cycleType = cursor.getInt(23);
            item.cycleWeek = cursor.getInt(24);
            item.data = cursor.getString(25) != null ? cursor.getString(25) : "";
            item.otherData = cursor.getString(26) != null ? cursor.getString(26) : "";
            item.createTime = cursor.getLong(27);
            // Runs after every column is read and gets the empty-string fallback rather than null
            // when column 25 is empty.
            item.parseAppointmentJson(item.data);
          }
        }
        catch (Exception e)
        {
          // The finally block still closes the cursor before this value is returned.
          return result;
        }
        finally
        {
          cursor.close();
        }
      }
      // Also reached for a null or empty cursor, so 0 does not by itself mean a row was loaded;
      // item is then left as it was.
      result = 0;
    }
    return result;
  }

  /**
   * Copies an AppointmentItem into a reset SystemEventBean. Start and end come from the start and
   * nDate fields in the default time zone, the bean gets a single reminder, and attendees come
   * from item.peoples. Null model or item only logs.
   */
  public static void fillTaskFromEvent(Context context, SystemEventBean model, AppointmentItem item, int mode)
  {
    int index = 0;
    if ((model != null) && (item != null))
    {
      model.reset();
      model.mCalendarId = item.calendarId;
      model.mTitle = item.title;
      model.mUri = item.uri != null && !TextUtils.isEmpty(item.uri.toString()) ? item.uri.toString() : null;
      logDebug("e", "UtilsManager", "model.mUri->" + model.mUri);
      logDebug("e", "UtilsManager", "model.mTitle->" + model.mTitle);
      model.mLocation = item.address2;
      model.mRrule = TaskUtils.buildTaskKey(context, item);
      Calendar calendar = Calendar.getInstance();
      // clear() zeroes seconds and milliseconds, so the start is exact to the minute; item months
      // are 1-based and Calendar months 0-based, hence the -1.
      calendar.clear();
      calendar.set(item.startYear, item.startMonth - 1, item.startDate, item.startHour, item.startMinute);
      model.mStart = calendar.getTimeInMillis();
      calendar.clear();
      calendar.set(item.nDateYear, item.nDateMonth - 1, item.nDateDate, item.nDateHour, item.nDateMinute);
      // For an all-day task without a recurrence rule, both mode branches move the end one day
      // later, so the end is exclusive. An all-day task starting and ending on the same day ends
      // at the next midnight.
      if (item.isAllDayTask)
      {
        if ((mode == -1) && TextUtils.isEmpty(model.mRrule))
          calendar.add(Calendar.DATE, 1);
        else if ((mode != -1) && TextUtils.isEmpty(model.mRrule))
          calendar.add(Calendar.DATE, 1);
      }
      model.mEnd = calendar.getTimeInMillis();
      model.mAllDay = item.isAllDayTask;
      model.mHasAlarm = item.ringEnabled != 0;
      model.mAvailability = 0;
      model.mGuestsCanModify = true;
      model.mOriginalSyncId = null;
      model.mOriginalId = -1L;
      model.mSyncId = null;
      // Removes each <...> tag (matched non-greedily) and every newline, then trims: "<p>Buy
      // milk</p>\n" becomes "Buy milk".
      model.mDescription = item.note.replaceAll("(<.*?>)|\n", "").trim();
      model.mAccessLevel = 0;
      model.mEventStatus = 1;
      model.mHasAttendeeData = true;
      model.mCalendarAccessLevel = 500;
      model.mCalendarColor = item.calendarColor;
      model.mOriginalStart = model.mStart;
      model.mOriginalEnd = model.mEnd;
      ArrayList reminders = new ArrayList();
      // The cast binds to remindAdvance before the integer division, so 900 becomes 15 and 59
      // becomes 0.
      reminders.add(TaskReminder.create((int)item.remindAdvance / 60, 1));
      model.mReminders = reminders;
      // peoples is used without a null check, so it must be non-null here.
      int length = item.peoples.length();
      String name = "";
      String email = "";
      // An entry without an email, or one whose JSON read fails, is skipped; a missing name
      // becomes an empty string.
      for (; index < length; index++)
      {
        try
        {
          if (item.peoples.getJSONObject(index).has("name"))
            name = item.peoples.getJSONObject(index).getString("name");
          else
            name = "";
          if (item.peoples.getJSONObject(index).has("email"))
            email = item.peoples.getJSONObject(index).getString("email");
          else
            email = "";
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          email = "";
        }
        if (!TextUtils.isEmpty(email))
        {
          logDebug("addAttendee", "name:" + name + ",email:" + email);
          model.addAttendee(new TaskAttendee(name, email));
        }
      }
    }
    else
    {
      logDebug("e", "UtilsManager", "setTaskBean2Model model is null or bean is null!");
    }
  }

  /**
   * The year is ignored. Month and day are joined by two resource strings, then the time follows
   * as zero-padded 24-hour "HH:mm": month 3, day 7, 9:05 gives "3", the first string, "7", the
   * second string and " 09:05".
   */
  public static String formatDateTime(int year, int month, int day, int hour, int minute)
  {
    return month + ApplicationManager.appContext.getString(2131034242) + day + ApplicationManager.appContext.getString(2131034243) + " " + padTwoDigits(hour) + ":" + padTwoDigits(minute);
  }

  /**
   * Returns {width, height}. Width sums each character's width, each rounded up separately, so it
   * can exceed the width of the whole string measured at once; height is the text size, not font
   * metrics.
   */
  public static int[] measureText(int textSize, String text)
  {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    Paint paint = new Paint(1);
    paint.setTextSize(textSize);
    int[] size = new int[2];
    int height = (int)paint.getTextSize();
    int length = text.length();
    int width = 0;
    for (int index = 0; index < length; index++)
    {
      char c = text.charAt(index);
      float[] widths = new float[1];
      paint.getTextWidths(String.valueOf(c), widths);
      width += (int)Math.ceil(widths[0]);
    }
    size[0] = width;
    size[1] = height;
    return size;
  }

  public static boolean isYearInRange(int year)
  {
    // With the current fields this accepts 1901 through 2070, both ends included.
    return year >= minYear && year <= maxYear;
  }

  /**
   * Left-pads with zeros to seven characters, so "101" becomes "0000101"; strings of seven or more
   * characters come back unchanged.
   */
  public static String padBinary(String binary)
  {
    int length = binary.length();
    if ((length != 7) && (length < 7))
    {
      int missing = 7 - length;
      StringBuffer buffer = new StringBuffer();
      for (int index = 0; index < missing; index++)
        buffer.append("0");
      binary = buffer.append(binary).toString();
    }
    return binary;
  }

  public static String padTwoDigits(int value)
  {
    // Values 0 to 9 get a leading zero ("07"); 10 and above are returned as they are.
    return value < 10 ? "0" + value : "" + value;
  }

  /**
   * Opens a SENDTO chooser for a mailto: URI with subject and body extras; if starting the
   * activity throws, for example when no app handles mailto, a resource message is shown in the
   * shared toast instead.
   */
  public static void sendEmail(Context context, String address, String subject, String text)
  {
    try
    {
      Uri uri = Uri.parse("mailto:" + address);
      Intent intent = new Intent("android.intent.action.SENDTO", uri);
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", text);
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      showToast(context, 2131034762);
    }
  }

  /**
   * Duration 0 is Toast.LENGTH_SHORT. The first call creates the shared toast with that call's
   * context, and later calls reuse it, only replacing the text.
   */
  public static void showToast(Context context, int resId)
  {
    if (toast != null)
    {
      toast.setText(context.getResources().getString(resId));
      toast.setDuration(0);
    }
    else
    {
      toast = Toast.makeText(context, context.getResources().getString(resId), 0);
    }

    toast.show();
  }

  public static void showToast(Context context, String text)
  {
    if (toast != null)
    {
      toast.setText(text);
      toast.setDuration(0);
    }
    else
    {
      toast = Toast.makeText(context, text, 0);
    }

    toast.show();
  }

  /**
   * Converts Web Mercator pixel coordinates on 256-pixel tiles to {latitude, longitude} in
   * degrees, using the spherical Earth radius 6378137 m. The zoom is truncated to an int.
   */
  public static double[] tileToLatLng(double x, double y, double zoom)
  {
    double[] latLng = new double[2];
    // Equator length of about 40075016.69 m; at zoom 0 the resolution is about 156543.03 m per
    // pixel.
    double circumference = 3.141592653589793D * (2.0D * 6378137.0D);
    double resolution = circumference / (256 * (1 << (int)zoom));
    // y grows southward: pixel (128, 128) at zoom 0 gives (0, 0), and y = 0 gives about 85.05
    // degrees north, the usual Mercator limit.
    latLng[0] = (180.0D / 3.141592653589793D * (1.5707963267948966D - 2.0D * Math.atan(Math.exp(-(circumference / 2.0D - y * resolution) / 6378137.0D))));
    latLng[1] = (180.0D / 3.141592653589793D * ((x * resolution - circumference / 2.0D) / 6378137.0D));
    return latLng;
  }

  /**
   * Position 0 is the first character (Monday in the mask layout); any character other than '1'
   * reads as false. Fewer than seven characters throws ArrayIndexOutOfBoundsException.
   */
  public static boolean[] parseWeekBits(String bits)
  {
    boolean[] days = { false, false, false, false, false, false, false };
    char[] chars = bits.toCharArray();
    for (int index = 0; index < 7; index++)
      if (chars[index] == '1')
        days[index] = true;
    return days;
  }

  /**
   * Turns an RRULE BYDAY list into the weekly mask. Known two-letter codes fill slots Monday to
   * Sunday, so repeated codes count once and unknown tokens, including forms such as "1MO", are
   * ignored.
   */
  private static int weekdaysToBits(String byDay)
  {
    int result = 0;
    String[] parts = byDay.split(",");
    String[] days = new String[7];
    for (int index = 0; index < parts.length; index++)
      if ("MO".equals(parts[index]))
        days[0] = "MO";
      else if ("TU".equals(parts[index]))
        days[1] = "TU";
      else if ("WE".equals(parts[index]))
        days[2] = "WE";
      else if ("TH".equals(parts[index]))
        days[3] = "TH";
      else if ("FR".equals(parts[index]))
        days[4] = "FR";
      else if ("SA".equals(parts[index]))
        days[5] = "SA";
      else if ("SU".equals(parts[index]))
        days[6] = "SU";
    // Slot 0 (Monday) adds 2 << 5 = 64, and so on down to slot 5 (Saturday), which adds 2 << 0 =
    // 2; Sunday's shift is -1 and adds 1. "MO,WE,SA" gives 64 + 16 + 2 = 82.
    int shift = 5;
    for (int index = 0; index < days.length; index++)
    {
      if ((days[index] != null) && (!"".equals(days)))
      {
        if (shift >= 0)
          result += 2 << shift;
        else
          result++;
      }
      shift--;
    }
    return result;
  }

  /**
   * Read once from the default locale at class load; a later locale change does not update it.
   */
  public static String country = Locale.getDefault().getCountry();

  /**
   * Returns the zodiac index for a 1-based month and day: 0 for 21 March to 19 April, then on in
   * order up to 11 for 19 February to 20 March. An invalid month such as 13 keeps the starting
   * value 0. getLunarOrSolarText uses it to index its names array.
   */
  public static int getConstellation(int month, int day)
  {
    int i = 0;
    if (((month == 3) && (day >= 21)) || ((month == 4) && (day <= 19)))
      i = 0;
    else if (((month == 4) && (day >= 20)) || ((month == 5) && (day <= 20)))
      i = 1;
    else if (((month == 5) && (day >= 21)) || ((month == 6) && (day <= 21)))
      i = 2;
    else if (((month == 6) && (day >= 22)) || ((month == 7) && (day <= 22)))
      i = 3;
    else if (((month == 7) && (day >= 23)) || ((month == 8) && (day <= 22)))
      i = 4;
    else if (((month == 8) && (day >= 23)) || ((month == 9) && (day <= 22)))
      i = 5;
    else if (((month == 9) && (day >= 23)) || ((month == 10) && (day <= 23)))
      i = 6;
    else if (((month == 10) && (day >= 24)) || ((month == 11) && (day <= 22)))
      i = 7;
    else if (((month == 11) && (day >= 23)) || ((month == 12) && (day <= 21)))
      i = 8;
    else if (((month == 12) && (day >= 22)) || ((month == 1) && (day <= 19)))
      i = 9;
    else if (((month == 1) && (day >= 20)) || ((month == 2) && (day <= 18)))
      i = 10;
    else if (((month == 2) && (day >= 19)) || ((month == 3) && (day <= 20)))
      i = 11;

    return i;
  }

  /**
   * Multiplies HSV saturation by 1.3, capped at 1, and value by 0.8: (200, 0.5, 1.0) becomes (200,
   * 0.65, 0.8). HSVToColor returns an opaque color, so input alpha is lost.
   */
  public static int getDarkerColor(int color)
  {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[1] = Math.min(1.3F * hsv[1], 1.0F);
    hsv[2] = (0.8F * hsv[2]);
    return Color.HSVToColor(hsv);
  }

  /**
   * Keeps the RGB part and discards the input alpha, then fades left to right from alpha 0xff
   * through 0xb4 to 0x96. 0x123456 gives 0xff123456, 0xb4123456 and 0x96123456, and the right
   * corners are rounded.
   */
  public static Drawable createGradientDrawable(int color)
  {
    int rgb = 0xffffff & color;
    int[] colors = { 0xff000000 | rgb, 0xb4000000 | rgb, rgb | 0x96000000 };
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    drawable.setCornerRadii(cornerRadii);
    return drawable;
  }

  /**
   * Codes 1, 2 and 3 give one day, two days and seven days in seconds, and any other code gives 0;
   * getRepeatCode maps these back.
   */
  public static long getRepeatSeconds(int repeatCode)
  {
    long seconds = 0L;
    if (repeatCode == 1)
      seconds = 86400L;
    else if (repeatCode == 2)
      seconds = 172800L;
    else if (repeatCode == 3)
      seconds = 604800L;
    return seconds;
  }

  /**
   * Reads the status_bar_height id by reflection from the platform's internal R$dimen class and
   * resolves it through the app's resources. Any failure, such as the class or field being
   * unavailable, is printed and returns 0.
   */
  public static int getStatusBarHeight(Context context)
  {
    int height = 0;
    try
    {
      Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
      Object dimen = dimenClass.newInstance();
      int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
      height = context.getResources().getDimensionPixelSize(resId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return height;
  }

  /**
   * Returns seven characters with one '1' at the weekday's slot, Monday first: a Monday gives
   * "1000000" and a Sunday "0000001". Calendar.set is lenient, so day 32 rolls into the next
   * month.
   */
  public static String getWeekdayBits(int year, int month, int day)
  {
    String str = "";
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month - 1, day);
    int weekday = calendar.get(Calendar.DAY_OF_WEEK);
    ApplicationManager.appContext.getResources().getStringArray(2131099671);
    if (weekday == 1)
      str = "0000001";
    else if (weekday == 2)
      str = "1000000";
    else if (weekday == 3)
      str = "0100000";
    else if (weekday == 4)
      str = "0010000";
    else if (weekday == 5)
      str = "0001000";
    else if (weekday == 6)
      str = "0000100";
    else if (weekday == 7)
      str = "0000010";
    return str;
  }

  /**
   * For source 1, value 1 maps to 4, 5 to 1, 3 to 2 and 4 to 3; for any other source, 1 maps to 1
   * and 2 to 2. Every other value, including 2 under source 1, gives 0.
   */
  public static int mapRepeatType(int source, int value)
  {
    int type = 0;
    if (source == 1)
    {
      if (value != 0)
      {
        if (value == 1)
          type = 4;
        else if (value == 5)
          type = 1;
        else if (value == 3)
          type = 2;
        else if (value == 4)
          type = 3;
      }
    }
    else if (value != 0)
    {
      if (value == 1)
        type = 1;
      else if (value == 2)
        type = 2;
    }
    return type;
  }

  /**
   * Fills cycleType and cycleWeek from an RRULE such as "FREQ=WEEKLY;BYDAY=MO,WE". A null or empty
   * rule, or an unrecognised FREQ, leaves the item unchanged.
   */
  public static void parseRRule(String rule, AppointmentItem item)
  {
    if ((rule != null) && (!"".equals(rule))) {
       String freq = "";
       // Each part is matched by contains and its value taken by a fixed substring offset, so
       // parts must have the "KEY=value" form; a malformed INTERVAL or COUNT number throws
       // NumberFormatException.
       String[] parts = rule.split(";");
       int interval = 0;
       String byDay = "";

       for (int index = 0; index < parts.length; ++index) {
          if (parts[index].contains("FREQ")) {
             freq = parts[index].substring(5);
          } else if (parts[index].contains("COUNT")) {
             Integer.parseInt(parts[index].substring(6));
          } else if (parts[index].contains("UNTIL")) {
             parts[index].substring(6);
          } else if (parts[index].contains("INTERVAL")) {
             interval = Integer.parseInt(parts[index].substring(9));
             logDebug("e", "UtilsManager", "间隔数：" + interval);
          } else if (parts[index].contains("BYDAY")) {
             byDay = parts[index].substring(6);
          }
       }

       // DAILY without an interval becomes weekly type 3 on all seven days (mask 127); with
       // INTERVAL above 0 it becomes type 5 with the interval stored in cycleWeek, so INTERVAL=1
       // gives type 5 with value 1, shown as daily.
       if ("DAILY".equals(freq)) {
          item.cycleType = 3;
          item.cycleWeek = 127;
          if (interval > 0) {
             item.cycleType = 5;
             item.cycleWeek = interval;
          }
       } else if ("MONTHLY".equals(freq)) {
          item.cycleType = 2;
          if (interval > 0) {
             item.cycleType = 4;
             item.cycleWeek = interval;
          }
       } else if ("WEEKLY".equals(freq)) {
          item.cycleType = 3;
          // Common BYDAY lists map straight to masks: weekdays 124 (64 + 32 + 16 + 8 + 4),
          // MO,WE,FR 84 (64 + 16 + 4), TU,TH 40 (32 + 8), and all seven days 127.
          if (!"".equals(byDay)) {
             if ("MO,TU,WE,TH,FR".equals(byDay)) {
                item.cycleWeek = 124;
             } else if ("MO,WE,FR".equals(byDay)) {
                item.cycleWeek = 84;
             } else if ("TU,TH".equals(byDay)) {
                item.cycleWeek = 40;
             } else if ("SU,MO,TU,WE,TH,FR,SA".equals(byDay)) {
                item.cycleWeek = 127;
             } else {
                item.cycleWeek = weekdaysToBits(byDay);
             }
          } else {
             // getWeekday counts from Sunday as 0, so subtracting 1 makes Monday 0 (mask 64)
             // through Saturday 5 (mask 2), and Sunday -1 (mask 1). An unknown weekday gives -2,
             // which reaches default and leaves cycleWeek unchanged.
             switch (getWeekday(item.startYear, item.startMonth, item.startDate) - 1) {
             case 0:
                item.cycleWeek = 64;
                break;
             case 1:
                item.cycleWeek = 32;
                break;
             case 2:
                item.cycleWeek = 16;
                break;
             case 3:
                item.cycleWeek = 8;
                break;
             case 4:
                item.cycleWeek = 4;
                break;
             case 5:
                item.cycleWeek = 2;
                break;
             case -1:
             case 6:
                item.cycleWeek = 1;
                break;
             default:
                break;
             }
          }
       } else if ("YEARLY".equals(freq)) {
          item.cycleType = 1;
       }
    }
  }

  /**
   * Returns a copy of the bitmap with rounded corners of the given radius in pixels; null input
   * returns null. The source bitmap is only read.
   */
  public static Bitmap toRoundBitmap(Bitmap bitmap, int radius)
  {
    Bitmap output;
    if (bitmap == null)
    {
      output = null;
      return output;
    }
    output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);
    float f = radius;
    paint.setAntiAlias(true);
    // Starts from a fully transparent canvas, so pixels outside the rounded rectangle stay
    // transparent.
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(-1);
    canvas.drawRoundRect(rectF, f, f, paint);
    // The order matters: the white rounded rectangle is drawn first as a mask, and SRC_IN then
    // keeps source pixels only where that mask is.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }

  /**
   * Wraps a system calendar event as a ScheduleEvent for one shown day. The date comes from the
   * arguments, not the event's start, and hour and minute come from startMillis in the default
   * time zone.
   */
  public static ScheduleEvent toLocalEvent(SystemCalendarEvent sysEvent, int year, int month, int day, Context context) {
    ScheduleEvent event = new ScheduleEvent();
    event.itemType = 1;
    event.systemEvent = sysEvent;
    event.calendarName = sysEvent.displayName;
    // The long system id is narrowed to int by the cast.
    event.eventKey = (int)sysEvent.id;
    event.serverId = "";
    event.flag = 5;
    event.state = 1;
    event.allDayFlag = 3;
    event.title = String.valueOf(sysEvent.title);
    event.note = "";
    event.subCatId = 1000;
    event.remindBefore = (sysEvent.hasAlarm ? 1 : 0);
    event.priority = 1;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(sysEvent.startMillis);
    event.year = year;
    event.month = month;
    event.date = day;
    event.hour = cal.get(Calendar.HOUR_OF_DAY);
    event.minute = cal.get(Calendar.MINUTE);
    event.repeatType = 0;
    event.repeatStep = 0;
    event.hasAlarm = true;
    event.systemEvent = sysEvent;
    return event;
  }

  /**
   * Wraps a system calendar event as a TaskItem for one shown day. The date comes from the
   * arguments and the time of day from startMillis, and createTime is that start instant in
   * milliseconds.
   */
  public static TaskItem toCalendarEvent(SystemCalendarEvent sysEvent, int year, int month, int day, Context context) {
    TaskItem event = new TaskItem();
    event.systemEvent = sysEvent;
    event.catName = sysEvent.displayName;
    event.eventId = (int)sysEvent.id;
    event.syncId = "";
    event.remark = ("" + sysEvent.eventInfo);
    event.reminderFlag = 5;
    event.syncState = 1;
    event.txTime = 0L;
    event.lineType = 3;
    event.title = String.valueOf(sysEvent.title);
    event.note = "";
    event.subCategoryId = 1000;
    event.ringEnabled = (sysEvent.hasAlarm ? 1 : 0);
    event.ringTone = "";
    event.calendarType = 1;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(sysEvent.startMillis);
    event.startYear = year;
    event.startMonth = month;
    event.startDate = day;
    event.startHour = cal.get(Calendar.HOUR_OF_DAY);
    event.startMinute = cal.get(Calendar.MINUTE);
    event.createTime = cal.getTimeInMillis();
    event.remindAdvance = 0L;
    event.cycleType = 0;
    event.cycleWeek = 0;
    event.data = "";
    event.otherData = "";
    event.hasNotice = true;
    event.systemEvent = sysEvent;
    // Stores the darkened color as a decimal string; since HSVToColor returns an opaque color, the
    // int is negative and the string starts with '-'.
    event.color = String.valueOf(getDarkerColor(sysEvent.color));
    return event;
  }

  /**
   * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to 0 for Sunday up to 6 for Saturday; month
   * is 1-based, and an out-of-range day rolls over because Calendar is lenient.
   */
  public static int getWeekday(int year, int month, int day)
  {
    int i = 1;
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month - 1, day);
    int weekday = calendar.get(Calendar.DAY_OF_WEEK);

    if (weekday == 1)
      i = 0;
    else if (weekday == 2)
      i = 1;
    else if (weekday == 3)
      i = 2;
    else if (weekday == 4)
      i = 3;
    else if (weekday == 5)
      i = 4;
    else if (weekday == 6)
      i = 5;
    else if (weekday == 7)
      i = 6;
    else
      i = -1;
    return i;
  }

  /**
   * The weekly repeat mask bit of one weekday (0 for Sunday up to 6), as CalendarDayBuilder's
   * hasRepeatFlag reads it: Sunday 0x01, Monday 0x40 down to Saturday 0x02.
   */
  public static int getWeekMask(int weekday)
  {
    return weekday == 0 ? 0x01 : 0x80 >> weekday;
  }

  /**
   * The resource array is read Sunday first and must hold at least seven names; an unmatched
   * weekday gives "".
   */
  public static String getWeekdayName(int year, int month, int day)
  {
    String str = "";
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month - 1, day);
    int weekday = calendar.get(Calendar.DAY_OF_WEEK);
    String[] names = ApplicationManager.appContext.getResources().getStringArray(2131099672);
    if (weekday == 1)
      str = names[0];
    else if (weekday == 2)
      str = names[1];
    else if (weekday == 3)
      str = names[2];
    else if (weekday == 4)
      str = names[3];
    else if (weekday == 5)
      str = names[4];
    else if (weekday == 6)
      str = names[5];
    else if (weekday == 7)
      str = names[6];
    return str;
  }

  /**
   * Year 0 returns "" at once. Calendar type 0 passes the year straight to AnimalsYear, type 1
   * uses element 0 of calGongliToNongli's result, and other types or any exception give "".
   */
  public static String getAnimalYear(int year, int month, int day, int calendarType)
  {
    String str = "";
    if (year == 0)
      return "";
    try {
       CnNongLiManager manager = new CnNongLiManager();
       switch (calendarType) {
       case 0:
          str = manager.AnimalsYear(year);
          break;
       case 1:
          str = manager.AnimalsYear((int)manager.calGongliToNongli(year, month, day)[0]);
          break;
       default:
          break;
       }
    } catch (Exception e) {
       e.printStackTrace();
    }
    if (TextUtils.isEmpty(str)) {
       str = "";
    }
    return str;
  }

  /**
   * Type 1003 uses the age label "[N周岁]", or "[出生日]" when years is 0; other types use "[N周年] "
   * with a trailing space, or "[开始日]" for 0. Years 5 with type 1003 gives "[5周岁]".
   */
  public static String getBirthdayLabel(int years, int type)
  {
    if (type == 1003)
      return years == 0 ? "[出生日]" : "[" + years + "周岁]";
    return years == 0 ? "[开始日]" : "[" + years + "周年] ";
  }

  /**
   * Mask 0 gives the no-repeat label. Otherwise the mask is padded to seven bits and named day by
   * day: 40 gives "101000", then "0101000", then "周二,周四".
   */
  public static String getRepeatWeekdayText(int bits)
  {
    return bits == 0 ? "不重复" : weekBitsToText(padBinary(Integer.toBinaryString(bits)));
  }

  /**
   * Maps one, two and seven days in seconds back to codes 1, 2 and 3, and exactly 4 seconds to
   * code 4; every other value gives 0.
   */
  public static int getRepeatCode(long seconds)
  {
    int code = 0;
    if (seconds != 0L)
    {
      if (seconds == 86400L)
        code = 1;
      else if (seconds == 172800L)
        code = 2;
      else if (seconds == 604800L)
        code = 3;
      else if (seconds == 4L)
        code = 4;
    }
    return code;
  }

  /**
   * Seconds go through getRepeatCode to an index into getAlarmLabel's array, so an unmatched value
   * shows label 0.
   */
  public static String getAlarmText(long seconds)
  {
    return new StringBuffer().append(getAlarmLabel(getRepeatCode(seconds))).toString();
  }

  /**
   * Indexes 0 to 4 pick their own entry and any other index falls back to entry 1, so the array
   * needs at least five entries.
   */
  public static String getRepeatCountLabel(int index)
  {
    String[] labels = ApplicationManager.appContext.getResources().getStringArray(2131099687);
    String label = labels[1];
    if (index == 0)
      label = labels[0];
    else if (index == 1)
      label = labels[1];
    else if (index == 2)
      label = labels[2];
    else if (index == 3)
      label = labels[3];
    else if (index == 4)
      label = labels[4];
    return label;
  }

  /**
   * For lunar items only types 0, 1 and 2 have labels and any other type gives "". For solar
   * items, types 4 and 5 carry the interval parseRRule stored, with 1 shown as plain monthly or
   * daily.
   */
  public static String getRepeatText(boolean isLunar, int cycleType, int cycleValue)
  {
    int index = 0;
    StringBuffer buffer = new StringBuffer();
    if (isLunar)
    {
      if (cycleType == 0)
        buffer.append("无");
      else if (cycleType == 1)
        buffer.append("每年（农历）");
      else if (cycleType == 2)
        buffer.append("每月（农历）");
    }
    else if (cycleType == 0)
      buffer.append("无");
    else if (cycleType == 1)
      buffer.append("每年");
    else if (cycleType == 2)
      buffer.append("每月");
    else if (cycleType == 4)
    {
      if (cycleValue == 1)
        buffer.append("每月");
      else
        buffer.append("重复（每").append(cycleValue).append("个月）");
    }
    else if (cycleType == 3)
    {
      // The mask becomes seven bits, Monday first. Exactly one set day shows the plain weekly
      // label; otherwise formatWeekdays lists the days, so 84 gives "1010100" and "重复（周一、三、五）",
      // and mask 127 gives its all-days label.
      String bits = toSevenBitString(cycleValue);
      boolean[] days = parseWeekBits(bits);
      int count = 0;
      for (; index < days.length; index++)
        if (days[index])
          count++;
      boolean[] selectedDays = parseWeekBits(bits);
      if (count == 1)
        buffer.append("每周");
      else
        buffer.append("重复（").append(formatWeekdays(selectedDays)).append("）");
    }
    else if (cycleType == 5)
    {
      if (cycleValue == 1)
        buffer.append("每天");
      else
        buffer.append("重复（每").append(cycleValue).append("天）");
    }
    return buffer.toString();
  }

  /**
   * Builds "周" followed by the selected day characters, index 0 Monday to 6 Sunday, each followed
   * by "、". Only "周" means no day is set; all seven and exactly Monday to Friday get their own
   * labels. Otherwise the last "、" is cut: Monday and Wednesday give "周一、三".
   */
  public static String formatWeekdays(boolean[] days)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("周");
    for (int i = 0; i < days.length; i++)
    {
      if (i == 0)
      {
        if (days[i])
          buffer.append("一").append("、");
      }
      else if (i == 1)
      {
        if (days[i])
          buffer.append("二").append("、");
      }
      else if (i == 2)
      {
        if (days[i])
          buffer.append("三").append("、");
      }
      else if (i == 3)
      {
        if (days[i])
          buffer.append("四").append("、");
      }
      else if (i == 4)
      {
        if (days[i])
          buffer.append("五").append("、");
      }
      else if (i == 5)
      {
        if (days[i])
          buffer.append("六").append("、");
      }
      else if (i == 6 && days[i])
      {
        buffer.append("日").append("、");
      }
    }
    if (buffer.length() < 2)
      return "不重复";
    if (buffer.toString().equals("周一、二、三、四、五、六、日、"))
      return "每天";
    if (buffer.toString().equals("周一、二、三、四、五、"))
      return "工作日";
    return buffer.substring(0, buffer.lastIndexOf("、")).toString();
  }

  /**
   * Indexes 0 to 6 pick their own entry and anything else falls back to entry 1, so the array
   * needs at least seven entries; getReminderText indexes it with a reminder type from 0 to 6.
   */
  public static String getWeekLabel(int index)
  {
    String[] labels = ApplicationManager.appContext.getResources().getStringArray(2131099685);
    String label = labels[1];
    if (index == 0)
      label = labels[0];
    else if (index == 1)
      label = labels[1];
    else if (index == 2)
      label = labels[2];
    else if (index == 3)
      label = labels[3];
    else if (index == 4)
      label = labels[4];
    else if (index == 5)
      label = labels[5];
    else if (index == 6)
      label = labels[6];
    return label;
  }

  /**
   * A zero flag gives 0. Otherwise offsets of 0, 15 minutes, 30 minutes, 1 hour, 2 hours and 1 day
   * map to 1 through 6, and any other offset also gives 0.
   */
  public static int getReminderType(int enabled, long seconds)
  {
    int type = 0;
    if (enabled != 0)
    {
      if (seconds == 0L)
        type = 1;
      else if (seconds == 900L)
        type = 2;
      else if (seconds == 1800L)
        type = 3;
      else if (seconds == 3600L)
        type = 4;
      else if (seconds == 7200L)
        type = 5;
      else if (seconds == 86400L)
        type = 6;
    }
    return type;
  }

  /**
   * A disabled reminder shows label 0; an enabled one passes the non-zero flag 2, so the label
   * follows the seconds, and an unmatched offset also lands on label 0.
   */
  public static String getReminderText(boolean enabled, long seconds)
  {
    StringBuffer buffer = new StringBuffer();
    if (!enabled)
      buffer.append(getWeekLabel(0));
    else
      buffer.append(getWeekLabel(getReminderType(2, seconds)));
    return buffer.toString();
  }

  /**
   * Reverses getReminderType for types 2 to 6; type 1 (remind at the start time) and unknown types
   * give 0.
   */
  public static long getReminderSeconds(int type)
  {
    long seconds = 0L;
    if (type != 1)
    {
      if (type == 2)
        seconds = 900L;
      else if (type == 3)
        seconds = 1800L;
      else if (type == 4)
        seconds = 3600L;
      else if (type == 5)
        seconds = 7200L;
      else if (type == 6)
        seconds = 86400L;
    }
    return seconds;
  }

  /**
   * Maps event-type codes to resource strings: 998 and 999 share one, 1000 to 1005 and 5001 to
   * 5018 each have their own, and -1 or any other code gives "".
   */
  public static String getEventTypeName(Context context, int eventType) {
    String name = "";
    switch (eventType) {
       case -1:
          name = "";
          break;
       case 998:
       case 999:
          name = context.getString(2131034294);
          break;
       case 1000:
          name = context.getString(2131034295);
          break;
       case 1001:
          name = context.getString(2131034296);
          break;
       case 1002:
          name = context.getString(2131034297);
          break;
       case 1003:
          name = context.getString(2131034298);
          break;
       case 1004:
          name = context.getString(2131034299);
          break;
       case 1005:
          name = context.getString(2131034300);
          break;
       case 5001:
          name = context.getString(2131034301);
          break;
       case 5002:
          name = context.getString(2131034302);
          break;
       case 5003:
          name = context.getString(2131034303);
          break;
       case 5004:
          name = context.getString(2131034304);
          break;
       case 5005:
          name = context.getString(2131034305);
          break;
       case 5006:
          name = context.getString(2131034306);
          break;
       case 5007:
          name = context.getString(2131034307);
          break;
       case 5008:
          name = context.getString(2131034308);
          break;
       case 5009:
          name = context.getString(2131034309);
          break;
       case 5010:
          name = context.getString(2131034310);
          break;
       case 5011:
          name = context.getString(2131034311);
          break;
       case 5012:
          name = context.getString(2131034312);
          break;
       case 5013:
          name = context.getString(2131034313);
          break;
       case 5014:
          name = context.getString(2131034314);
          break;
       case 5015:
          name = context.getString(2131034315);
          break;
       case 5016:
          name = context.getString(2131034316);
          break;
       case 5017:
          name = context.getString(2131034317);
          break;
       case 5018:
          name = context.getString(2131034318);
          break;
       default:
          break;
    }
    return name;
  }

  /**
   * Indexes 0 to 4 pick their own entry and anything else falls back to entry 0; getAlarmText
   * feeds it codes 0 to 4 from getRepeatCode.
   */
  public static String getAlarmLabel(int index)
  {
    String[] labels = ApplicationManager.appContext.getResources().getStringArray(2131099686);
    String label = labels[0];
    if (index == 0)
      label = labels[0];
    else if (index == 1)
      label = labels[1];
    else if (index == 2)
      label = labels[2];
    else if (index == 3)
      label = labels[3];
    else if (index == 4)
      label = labels[4];
    return label;
  }

  /**
   * Returns names[getConstellation(...)], so names needs twelve entries. Type 1 uses month and day
   * as given, type 0 first converts with nongliToGongli and uses elements 1 and 2 of its result,
   * and year 0 or other types give "".
   */
  public static String getLunarOrSolarText(String[] names, int year, int month, int day, int calendarType)
  {
    String str = "";
    if (year == 0)
      return str;
    CnNongLiManager manager = new CnNongLiManager();

    switch (calendarType) {
    case 0:
       long[] solar = manager.nongliToGongli(year, month, day, false);
       str = names[getConstellation((int)solar[1], (int)solar[2])];
       break;
    case 1:
       str = names[getConstellation(month, day)];
       break;
    default:
       break;
    }
    return str;
  }

  /**
   * Rounds a width up to the next fixed size: 136 gives 160, 300 gives 320, and anything above 960
   * gives 1200.
   */
  public static int getFitImageWidth(int width)
  {
    return width <= 135 ? 110
        : width <= 185 ? 160
        : width <= 225 ? 210
        : width <= 280 ? 240 : width <= 400 ? 320 : width <= 560 ? 480 : width <= 680 ? 640 : width <= 960 ? 720 : 1200;
  }

  /**
   * Collects checkbox states from markup: each "<inputs ...</inputs>" block is found
   * case-insensitively (flag 2 is Pattern.CASE_INSENSITIVE), and each "<input .../>" inside it is
   * read. Without DOTALL, a block or tag that spans a line break is not matched.
   */
  public static ArrayList parseCheckboxes(String html)
  {
    ArrayList list = new ArrayList();
    Matcher groupMatcher = Pattern.compile("<inputs.*?</inputs>", 2).matcher(html);
    Pattern inputPattern = Pattern.compile("<input .*?/>");
    Pattern valuePattern = Pattern.compile("value=\".*?\"");
    // At most three checkboxes are collected.
    while (groupMatcher.find() && list.size() < 3)
    {
      Matcher inputMatcher = inputPattern.matcher(groupMatcher.group());
      while (inputMatcher.find() && list.size() < 3)
      {
        String input = inputMatcher.group();
        CheckInfo checkInfo = new CheckInfo();
        // Any occurrence of "checked" in the tag, in any attribute, marks it checked.
        if (input.contains("checked"))
          checkInfo.checkTag = "checked";
        else
          checkInfo.checkTag = "check";
        Matcher valueMatcher = valuePattern.matcher(input);
        if (valueMatcher.find())
        {
          String value = valueMatcher.group();
          // Drops the seven characters of value=" and the closing quote, so value="milk" gives
          // milk; without a value attribute, checkValue keeps its default.
          checkInfo.checkValue = value.substring(7, value.length() - 1);
        }
        list.add(checkInfo);
      }
    }
    return list;
  }

  /**
   * Checks the system 24-hour setting on each call. In 12-hour form hours below 12 are morning
   * with 0 shown as 12, and from 12 on the hour is hour minus 12 with 0 shown as 12: 0:05 gives
   * "12:05" plus amLabel, 13:30 gives "01:30" plus pmLabel, and 12:00 gives "12:00" plus pmLabel.
   */
  public static String formatTime(int hour, int minute)
  {
    String str;
    if (!DateFormat.is24HourFormat(ApplicationManager.appContext))
    {
      if (12 - hour > 0)
      {
        str = padTwoDigits(hour == 0 ? 12 : hour) + ":" + padTwoDigits(minute) + " " + amLabel;
      }
      else
      {
        int pmHour = Math.abs(12 - hour);
        str = padTwoDigits(pmHour != 0 ? pmHour : 12) + ":" + padTwoDigits(minute) + " " + pmLabel;
      }
    }
    else
    {
      str = padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }
    return str;
  }

  /**
   * "0000000" gives the no-repeat label; otherwise the 1-based positions of each '1' are joined by
   * commas, so "1010100" gives "1,3,5". The input needs at least seven characters.
   */
  public static String weekBitsToNumbers(String bits)
  {
    String str;
    if ("0000000".equals(bits))
    {
      str = "不重复";
    }
    else
    {
      char[] chars = bits.toCharArray();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < 7; i++)
      {
        if (chars[i] != '1')
          continue;
        if (i == 0)
          buffer.append("1").append(",");
        else if (i == 1)
          buffer.append("2").append(",");
        else if (i == 2)
          buffer.append("3").append(",");
        else if (i == 3)
          buffer.append("4").append(",");
        else if (i == 4)
          buffer.append("5").append(",");
        else if (i == 5)
          buffer.append("6").append(",");
        else if (i == 6)
          buffer.append("7").append(",");
      }
      str = buffer.substring(0, buffer.lastIndexOf(",")).toString();
    }
    return str;
  }

  /**
   * Indexes 0 to 6 each map to a drawable resource id; any other index gives 0.
   */
  public static int getIconRes(int index)
  {
    int resId = 0;
    switch (index)
    {
      case 0:
        resId = 2130837697;
        break;
      case 1:
        resId = 2130837689;
        break;
      case 2:
        resId = 2130837692;
        break;
      case 3:
        resId = 2130837696;
        break;
      case 4:
        resId = 2130837699;
        break;
      case 5:
        resId = 2130837690;
        break;
      case 6:
        resId = 2130837691;
        break;
      default:
        break;
    }
    return resId;
  }

  /**
   * Type 1 gives zero-padded "MM月DD日, " plus the weekday name. Other types index CnNongLiManager's
   * lunar month and day name arrays with 1-based month and day, so both must be at least 1.
   */
  public static String getDateLabel(int year, int month, int day, int calendarType)
  {
    StringBuilder builder = new StringBuilder();
    if (calendarType == 1)
      builder.append(padTwoDigits(month)).append("月").append(padTwoDigits(day)).append("日, ").append(getWeekdayName(year, month, day));
    else
      builder.append(CnNongLiManager.lunarMonth[(month - 1)]).append(CnNongLiManager.lunarDate[(day - 1)]);
    return builder.toString();
  }

  /**
   * Solar months give 31 or 30, or for February 29 when the year divides by 4 but not 100, or by
   * 400: 1900 gives 28 and 2000 gives 29. Lunar months use leapDays(year) when leapFlag is 1, else
   * monthDays(year, month).
   */
  public static int getMaxDay(boolean isSolar, int year, int month, int leapFlag)
  {
    int days;
    if (isSolar)
    {
      days = month != 1 && month != 3 && month != 5 && month != 7 && month != 8 && month != 10 && month != 12
          ? month != 4 && month != 6 && month != 9 && month != 11 ? year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28
          : 30 : 31;
    }
    else
    {
      CnNongLiManager manager = new CnNongLiManager();
      days = leapFlag == 1 ? manager.leapDays(year) : manager.monthDays(year, month);
    }
    return days;
  }

  public static Spanned getColoredHtml(Context context, int resId) {
    String text = context.getResources().getString(resId);
    // The resource text is parsed as HTML inside a black font tag, so markup in the text itself is
    // applied too.
    Spanned spanned = Html.fromHtml("<font color=\"#000000\">" + text + "</font>");
    return spanned;
  }

  /**
   * Prefixes seven zeros and keeps the last seven characters: 40 gives "0000000101000" and then
   * "0101000". Bits above the seventh are dropped, so 130 gives "0000010".
   */
  public static String toSevenBitString(int value)
  {
    String str = new StringBuffer("0000000").append(Integer.toBinaryString(value)).toString();
    return str.substring(str.length() - 7, str.length());
  }

  public static boolean isValidEmail(String email)
  {
    // The part before @ is runs of letters, digits or underscores, each optionally followed by one
    // '-', '|' or '.', and it must end with one of those word characters. The domain is one or
    // more labels ending in '.', each allowing one hyphen group, then at least two letters or
    // underscores.
    return Pattern.compile("^([a-z0-9_A-Z]+[-|\\.]?)+[a-z0-9_A-Z]@([a-z0-9_A-Z]+(-[a-z0-9_A-Z]+)?\\.)+[a-zA-Z_]{2,}$").matcher(email).matches();
  }

  /**
   * Characters from U+0391 to U+FFE5 count as two and others as one. Text of width up to six comes
   * back whole. Otherwise the character that reaches width six is replaced by "...": "abcdefg"
   * gives "abcde...", "ab中文x" gives "ab中...", and "abcde中" jumps from 5 to 7 and gives "abcde...".
   */
  public static String truncateText(String text)
  {
    String str;
    int j;
    String piece;
    int i = 0;
    str = "";
    j = 0;
    // Wide characters count as two; cut after a width of six.
    while (j < text.length()) {
      piece = text.substring(j, j + 1);
      if (piece.matches("[\u0391-\uffe5]")) {
        i += 2;
      } else {
        i++;
      }

      str = str + piece;
      if (i < 6) {
        j++;
        continue;
      }
      if (i != 6 || j != text.length() - 1) {
        str = str.substring(0, str.length() - 1) + "...";
      }
      break;
    }
    return str;
  }

  /**
   * &quot; becomes a double quote.
   */
  public static String unescapeHtml(String html)
  {
    // &ensp; and &nbsp; both become a plain space, and &emsp; becomes the ideographic space
    // U+3000. Other entities are left as they are.
    return html.replaceAll("&ensp;", " ").replaceAll("&emsp;", "\u3000").replaceAll("&nbsp;", " ").replaceAll("&quot;", "\"");
  }

  /**
   * Empty or null input gives "". Otherwise each '1' among the first seven characters adds a day
   * name, Monday first, joined by commas: "0000011" gives "周六,周日".
   */
  public static String weekBitsToText(String bits)
  {
    String str = "";
    if (!TextUtils.isEmpty(bits))
    {
      char[] chars = bits.toCharArray();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < 7; i++)
      {
        if (chars[i] != '1')
          continue;
        if (i == 0)
          buffer.append("周一").append(",");
        else if (i == 1)
          buffer.append("周二").append(",");
        else if (i == 2)
          buffer.append("周三").append(",");
        else if (i == 3)
          buffer.append("周四").append(",");
        else if (i == 4)
          buffer.append("周五").append(",");
        else if (i == 5)
          buffer.append("周六").append(",");
        else if (i == 6)
          buffer.append("周日").append(",");
      }
      str = buffer.substring(0, buffer.lastIndexOf(",")).toString();
    }
    return str;
  }

  /**
   * Upper bound for isYearInRange; like minYear it is public and can be changed at run time.
   */
  public static int maxYear = 2070;
}
