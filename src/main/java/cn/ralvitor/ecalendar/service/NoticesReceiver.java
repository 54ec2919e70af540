/*
 * Schedules and shows same-day event reminders as a broadcast receiver. When time, settings or
 * events change, reloadNotices reads today's events from CalendarDayBuilder and keeps those with
 * ringing on, turning a multi-time event into one item per time. It then sorts them with upcoming
 * ones first, earliest first. scheduleUpcomingNotices sets one AlarmManager alarm for each event
 * at the earliest upcoming minute; each alarm sends a ShowNotice broadcast that carries the event
 * as JSON and uses its eventId as request code. On ShowNotice, showNotification posts the
 * notification and a refresh sets the next group, so alarms are chained one minute at a time; its
 * action sends LaterNotice, which re-arms the same JSON five minutes on.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.ReminderTimes;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class NoticesReceiver extends BroadcastReceiver {

	/**
	 * Application context stored by onReceive; every helper that builds events, reads resources or
	 * reaches system services uses it, so it must be set before any of them runs.
	 */
	Context context;
	/**
	 * Set while a GetNextNotice request is being handled and cleared by a delayed Runnable 15
	 * seconds later, so repeated GetNextNotice broadcasts inside that window are ignored.
	 */
	boolean nextNoticeScheduled = false;

	/**
	 * Current date and time fields, overwritten by updateNowFields; isAfterNow calls it on each
	 * check, so these fields move with the clock even during a sort.
	 */
	private int year = 2010;
	private int month = 12;
	private int day = 10;
	private int hour = 0;
	private int minute = 0;
	private int lunarYear = 2010;
	private String weekName = "";
	private String lunarMonthName = "";
	private String lunarDayName = "";
	private String summary = "";
	private CnNongLiManager nongLiManager = null;
	/**
	 * All events for today as returned by getDayEventsFiltered, before the ringing filter.
	 */
	private ArrayList dayNotices;
	/**
	 * Today's ringing reminders, sorted by reloadNotices with upcoming items first;
	 * scheduleUpcomingNotices reads only this list.
	 */
	private ArrayList notices;
	private boolean showNormalNotices = true;
	private boolean showBirthdayNotices = true;
	private boolean showTaskNotices = true;
	private AccountInfo settings = null;

	/**
	 * Queued work runs after the current onReceive call has returned: what 0 only reloads the
	 * lists, what 1 reloads them and also sets the next alarms, and other values fall through the
	 * switch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			switch(msg.what){
			case 0:
				reloadNotices();
				break;
			case 1:
				refreshAll();
				break;
			}
		}
	};
	
	/**
	 * Builds the text for today, tomorrow and the day after, each labelled with its own prefix. A
	 * day is added only when it has an event line or a solar term. For today alone, when both are
	 * empty, the second entry of getShuJiuOrShufu is used if it is non-empty.
	 */
	private String buildDaySummary(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		CalendarDayBuilder eventBuilder = new CalendarDayBuilder();
		CnJieQiManager jqmanager = new CnJieQiManager(year, month);
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so the one-based month is lowered by one here and raised
		// again when read back.
		c.set(year, month - 1, day);
		ArrayList dayEvents = eventBuilder.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		String jq = jqmanager.getJieQi(day);
		String eventStr = buildEventLine(dayEvents);
		if (eventStr.equals("") && jq.equals("")) {
			String[] shuJiu = jqmanager.getShuJiuOrShufu(day);
			if (shuJiu != null && shuJiu.length > 1 && !shuJiu[1].equals("")) {
				String s = "今天是:" +  shuJiu[1] + " ";
				sb.append(s);
			}
		} else {
			String s = "今天:" + eventStr + (jq.equals("") ? "" : " " + jq);
			sb.append(s);
		}
		dayEvents.clear();

		// Adding a day lets Calendar roll over month and year ends; on the last day of a month,
		// the new month no longer matches, so the solar-term manager is rebuilt for it.
		c.add(Calendar.DATE, 1);
		dayEvents = eventBuilder.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		if (c.get(Calendar.MONTH)+1 != month) {
			jqmanager = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1);
		}
		jq = jqmanager.getJieQi(c.get(Calendar.DATE));
		eventStr = buildEventLine(dayEvents);
		if (!(eventStr.equals("") && jq.equals(""))) {
			String s = "明天:" + eventStr + (jq.equals("") ? "" : " " + jq);
			sb.append(s);
		}
		dayEvents.clear();

		// Tomorrow's month is saved so that the check below compares the day after with tomorrow,
		// not with today.
		int tmp = c.get(Calendar.MONTH)+1;
		c.add(Calendar.DATE, 1);
		dayEvents = eventBuilder.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		if (c.get(Calendar.MONTH)+1 != tmp) {
			jqmanager = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1);
		}
		jq = jqmanager.getJieQi(c.get(Calendar.DATE));
		eventStr = buildEventLine(dayEvents);
		if (!(eventStr.equals("") && jq.equals(""))) {
			String s = "后天:" + eventStr + (jq.equals("") ? "" : " " + jq);
			sb.append(s);
		}
		dayEvents.clear();

		System.gc();
		return sb.toString();
	}

	/**
	 * Joins the titles of the events, walking the list from last to first, into one
	 * space-separated line. Only subcategories up to 999 and 1003, 1004 and 1005 are shown. For
	 * 1003 and 1004 a bracketed count is appended, taken as the reference year minus startYear;
	 * for example, a difference of 30 gives "[30" plus the suffix. An empty or null list gives an
	 * empty string.
	 */
	private String buildEventLine(ArrayList dayEvents) {
		StringBuffer sb = new StringBuffer(); ;
		String result = "";
		if (dayEvents != null && dayEvents.size() != 0) {
			for (int i = dayEvents.size() - 1; i >= 0; i--) {
				ScheduleItem event = (ScheduleItem) dayEvents.get(i);
				if (event.subCategoryId <= 999 || event.subCategoryId == 1003
						|| event.subCategoryId == 1004
						|| event.subCategoryId == 1005) {
					if (event.subCategoryId == 1003) {
						// The count uses the lunar year unless calendarType is 1. A startYear of 0
						// means no count is shown, only a space.
						int topYear = lunarYear;
						if (event.calendarType == 1)
							topYear = year;
						sb.append(event.title);
						if (event.startYear == 0)
							sb.append(" ");
						else
							sb.append("[" + (topYear - event.startYear) + "\u5468\u5c81] ");
					} else if (event.subCategoryId == 1004) {
						// Same year choice and zero startYear rule as the 1003 branch above, with
						// a different suffix.
						int topYear = lunarYear;
						if (event.calendarType == 1)
							topYear = year;
						sb.append(event.title);
						if (event.startYear == 0)
							sb.append(" ");
						else
							sb.append("[" + (topYear - event.startYear) + "\u5468\u5e74] ");
					} else {
						sb.append(event.title + " ");
					}
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Cancels the alarm of each event in the saved date's month query, except rows whose column 8
	 * is 5001, and then the fixed request codes -1 through -4. The saved date is packed as
	 * year*10000 + month*100 + day, and it is converted to lunar form because the query takes both
	 * calendars.
	 */
	private void cancelAllNotices(Context context) {
		CnNongLiManager mlmanager = new CnNongLiManager();
		int date= AccountInfo.getInstance(context).getSavedDate();
		int year = date / 10000;
		int month = date % 10000 / 100;
		int day = date % 100;
		long[] lunar = mlmanager.calGongliToNongli(year, month, day);
		int ly = (int) lunar[0];
		int lm = (int) lunar[1];
		int ld = (int) lunar[2];

		try {
			CalendarDbManager mDbManager = CalendarDbManager.getInstance(context);
			// Any failure while querying is caught and printed, so the fixed codes below are still
			// cancelled.
			Cursor c = mDbManager.queryMonthEvents(year, month, day, ly, lm, ld, false);
			if (c != null && c.moveToFirst()) {
				int id;
				do {
					id = c.getInt(0);
					int category=c.getInt(8);
					if(category != 5001)
						cancelNotice(context, id);
				} while (c.moveToNext());
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cancelNotice(context, -1);
		cancelNotice(context, -2);
		cancelNotice(context, -3);
		cancelNotice(context, -4);
	}

	/**
	 * Android matches PendingIntents by request code and intent identity (action and package
	 * here), not by extras. This rebuilds the same key that scheduleNotice and snoozeNotice use,
	 * so cancelling needs only the id.
	 */
	public static void cancelNotice(Context context, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_ShowNotice").setPackage(context.getPackageName());
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
		am.cancel(sender);
	}

	/**
	 * After the event with this id changed: UpdateOneNotice cancels its notice and sets the
	 * day's notices again.
	 */
	public static void refreshNotice(Context context, int id) {
		context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_UpdateOneNotice").setPackage(context.getPackageName()).putExtra("noticeId", id));
	}

	/**
	 * Sets a wakeup alarm at hours:minutes:00 on the current day. FLAG_CANCEL_CURRENT drops any
	 * earlier PendingIntent with this id, so the newest JSON is delivered. Callers pass only times
	 * that isAfterNow reports as later than now.
	 */
	private void scheduleNotice(Context context, int id, String festvialJson, int hours, int minutes) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_ShowNotice").setPackage(context.getPackageName()).putExtra("festvial", festvialJson).putExtra("id", id);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hours);
		time.set(Calendar.MINUTE, minutes);
		time.set(Calendar.SECOND, 0);
		am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), sender);
	}

	/**
	 * Copies the item into an AppointmentItem to use its countdown and participant text, and adds
	 * only non-empty lines to the inbox style. The eventId serves as request code for the content
	 * intent, as request code for the LaterNotice action, and as notification id, which lets
	 * LaterNotice cancel this exact notification.
	 */
	private void showNotification(ScheduleItem scheduleItem, Context context) {
		AppointmentItem appointmentItem = new AppointmentItem();
		appointmentItem.copyFrom(scheduleItem);

		Intent intent = new Intent(context, TaskPreviewActivity.class);
		intent.putExtra("dataId", scheduleItem.eventId);
		PendingIntent pi = PendingIntent.getActivity(context, scheduleItem.eventId, intent, 0);

		String title;
		if(!TextUtils.isEmpty(scheduleItem.title))
			title=scheduleItem.title;
		else
			title=CalendarUtils.getEventTypeName(context,scheduleItem.subCategoryId);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2130837659))
				.setSmallIcon(2130837659)
				.setWhen(0);

		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		style.setBigContentTitle(title);

		String time = appointmentItem.countdownText();
		if(!TextUtils.isEmpty(time)){
			style.addLine(time);
		}

		String address = appointmentItem.address2;
		if(!TextUtils.isEmpty(address)){
			// Any '|' characters are stripped from the stored address before display.
			style.addLine("地址：" + address.replace("|", ""));
		}

		String names = appointmentItem.peopleNames();
		if(!TextUtils.isEmpty(names)){
			style.addLine("参与人：" + names);
		}

		String memo = appointmentItem.note;
		if(!TextUtils.isEmpty(memo)){
			style.addLine("备注：" + memo);
		}

		builder.setStyle(style);
		builder.setAutoCancel(true);

		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setVibrate(new long[]{500, 300, 500, 300});

		builder.setContentIntent(pi);
		// The action carries the full item as JSON so the snooze can re-arm it without reading the
		// database.
		Intent lakeSIntent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_LaterNotice").setPackage(context.getPackageName()).putExtra("noticeId",scheduleItem.eventId).putExtra("festvial",scheduleItem.toJson());
		PendingIntent lakeSPendingIntent = PendingIntent.getBroadcast(context, scheduleItem.eventId, lakeSIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.addAction(2130837659,context.getString(2131035339),lakeSPendingIntent);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(scheduleItem.eventId, builder.build());
	}

	/**
	 * Compares only hour and minute with the clock, strictly later. At 09:30, an alarm at 09:30 is
	 * false and one at 09:31 is true; the date is ignored, so the list must hold today's items
	 * only.
	 */
	private boolean isAfterNow(ScheduleItem e) {
		boolean r = false;
		updateNowFields();
		if (e.alarmHour > hour) {
			r = true;
		} else if (e.alarmHour == hour && e.alarmMinute > minute) {
			r = true;
		}
		return r;
	}

	//推迟闹钟
	private void snoozeNotice(ScheduleItem e, Context context) {
		AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_ShowNotice").setPackage(context.getPackageName()).putExtra("festvial", e.toJson()).putExtra("id", e.eventId);
		PendingIntent sender = PendingIntent.getBroadcast(context, e.eventId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Subtracting the part of the current minute that has passed aligns the alarm to a minute
		// boundary: at 10:02:37.5 it fires at 10:07:00.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000 - (System.currentTimeMillis() % 60000), sender);
	}

	private void updateNowFields() {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		year = d.getYear() + 1900;
		month = d.getMonth() + 1;
		day = d.getDate();
		hour = d.getHours();
		minute = d.getMinutes();
		// DAY_OF_WEEK runs from 1 on Sunday, so subtracting one gives a zero-based index into the
		// string array.
		weekName = context.getResources().getStringArray(2131099671)[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	final synchronized void refreshAll() {
		reloadNotices();
		scheduleUpcomingNotices();
	}


	/**
	 * Needs notices loaded by reloadNotices and returns at once when it is empty. Because of the
	 * sort, the first allowed upcoming ringing item gives the earliest minute. Only items with
	 * exactly that hour and minute get alarms; later ones are set when the ShowNotice for this
	 * group triggers a refresh.
	 */
	public synchronized void scheduleUpcomingNotices() {
		if (notices == null || notices.isEmpty()) {
			return;
		}
		// The three type toggles are read again on each call, so a settings change applies at the
		// next scheduling.
		settings=AccountInfo.getInstance(context);
		showNormalNotices = settings.isSoundEnabled();
		showBirthdayNotices = settings.isVibrateEnabled();
		showTaskNotices = settings.isAutoSyncEnabled();
		settings=null;

		ScheduleItem e;
		boolean firstSet = false;
		// 25 and 61 can never equal a real hour and minute; they only matter until firstSet is
		// true.
		int firstHours = 25, firstMinutes = 61;

		CalendarUtils.logValue("==start==将所有的提醒进行遍历查看===", "notice");
		Iterator it = notices.iterator();
		while (it.hasNext()) {
			e = (ScheduleItem) it.next();
			//跳过设置中关闭的提醒类型
			if ((e.subCategoryId <= 999 && !showNormalNotices)
					|| ((e.subCategoryId == 1003 || e.subCategoryId == 1004
					|| e.subCategoryId == 1005 || e.lineType == 5) && !showBirthdayNotices)
							|| (e.lineType == 3 && !showTaskNotices)) {
				continue;
			}
			//列表已按时间排序，所以第一个未过期的提醒就是最近的一个
			if (e.ringEnabled != 0 && isAfterNow(e)) {
				if (!firstSet) {
					firstSet = true;
					firstHours = e.alarmHour;
					firstMinutes = e.alarmMinute;
				}
				if (e.alarmHour == firstHours && e.alarmMinute == firstMinutes) {
					CalendarUtils.logValue("★开启后台提醒★ " + (e.title.equals("") ? CalendarUtils.getEventTypeName(context, e.subCategoryId)
							: e.title + "@" + CalendarUtils.padTwoDigits(e.alarmHour) + ":"
							+ CalendarUtils.padTwoDigits(e.alarmMinute)), "notice");
					scheduleNotice(context, e.eventId, e.toJson(), e.alarmHour, e.alarmMinute);
				}
			}
		}
		CalendarUtils.logValue("==end==将所有的提醒进行遍历查看===", "notice");
	}

	/**
	 * 重新计算当天的日期与农历，并加载当天需要提醒的事件
	 */
	public void reloadNotices() {
		// Recomputes the current date and its lunar form, reloads today's events, and rebuilds
		// notices and summary. lunarYear is used by buildEventLine, so this method must run before
		// the summary is built. Lunar arrays are one-based in ln and zero-based in the name
		// tables, hence the minus one; a nonzero ln[6] adds a fixed prefix to the month name.
		final boolean notReplaceFestival = true, forceInsertBirthday = true;
		updateNowFields();
		if (nongLiManager == null) {
			nongLiManager = new CnNongLiManager();
		}
		long[] ln = nongLiManager.calGongliToNongli(year, month, day); // 获取农历日期
		lunarYear = (int) ln[0];
		if ((int) ln[6] == 0) {
			lunarMonthName = CnNongLiManager.lunarMonth[(int) ln[1] - 1];
		} else {
			lunarMonthName = "\u95f0" + CnNongLiManager.lunarMonth[(int) ln[1] - 1];
		}
		lunarDayName = CnNongLiManager.lunarDate[(int) ln[2] - 1];

		CalendarDayBuilder eventBuilder = new CalendarDayBuilder();

		if (dayNotices != null)
			dayNotices.clear();
		dayNotices = eventBuilder.getDayEventsFiltered(context, year, month, day,
				notReplaceFestival, forceInsertBirthday);
		if (notices != null) {
			notices.clear();
		} else {
			notices = new ArrayList();
		}
		ScheduleItem event;
		ReminderTimes times;
		Iterator it = dayNotices.iterator();
		while (it.hasNext()) {
			event = (ScheduleItem) it.next();
			// Only ringing items are kept, and those with reminderFlag 7 are skipped.
			if (event.ringEnabled != 0 && event.reminderFlag != 7) {
				//循环提醒
				if(event.cycleType == 6){
					times = new ReminderTimes();
					times.fromJson(event.toJson());
					times.parseTimes(times.data);
					for(Integer time: (LinkedList<Integer>) times.times){
						ScheduleItem scheduleItem = new ScheduleItem();
						scheduleItem.fromJson(times.toJson());
						scheduleItem.alarmHour = time/60;
						scheduleItem.alarmMinute = time % 60;
						notices.add(scheduleItem);
					}
				}else{
					notices.add(event);
				}
			}
		}

		// Puts items still to come before past ones, then sorts by minute of day, then by eventId.
		// At 10:00, items at 09:00 and 11:00 sort as 11:00 first and 09:00 last.
		Comparator c = new Comparator() { // 比较提醒
			public int compare(Object obj1, Object obj2) {
				long t1, t2;
				int timeDiff;
				boolean isT1BeforeNow, isT2BeforeNow;
				t1 = ((ScheduleItem) obj1).alarmHour * 60
						+ ((ScheduleItem) obj1).alarmMinute;
				t2 = ((ScheduleItem) obj2).alarmHour * 60
						+ ((ScheduleItem) obj2).alarmMinute;
				isT1BeforeNow = !isAfterNow((ScheduleItem) obj1);
				isT2BeforeNow = !isAfterNow((ScheduleItem) obj2);
				if (isT1BeforeNow && !isT2BeforeNow)
					return 1;
				else if (!isT1BeforeNow && isT2BeforeNow)
					return -1;
				timeDiff = (int) (t1 - t2);
				if (timeDiff != 0)
					return timeDiff;
				else
					return (int) (((ScheduleItem) obj1).eventId - ((ScheduleItem) obj2).eventId);
			}
		};
		Collections.sort(notices, c);
		summary = buildDaySummary(year, month, day);
	}

	@Override
	public synchronized void onReceive(Context context, Intent extras) {
		// The application context is kept because the receiver's own context is only valid during
		// this call and is also used by later queued work.
		this.context = context.getApplicationContext();
		String action = extras.getAction();
		if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID".equals(action)) {//获取需要显示的事件提醒ID
			// The alarm set by AlarmsReceiver is due: show its reminder, then have the next one set.
			AppointmentItem reminder = new AppointmentItem();
			CalendarUtils.loadItemById(this.context, reminder, extras.getIntExtra("alarmId", -1));
			showNotification(reminder, this.context);
			this.context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
		} else if (action.equals("CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
			int qz = extras.getIntExtra("isQiangzhi", 0);
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = qz;
			handler.sendMessage(msg);
		} else if (action.equals("CC_ETOUCH_ECALENDAR_viewHideNotification")) {
			handler.sendEmptyMessage(2);
		} else if (action.equals("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_RingStateChanged")) {//声音被静音或取消静音
			// Every alarm for the saved date is cleared first; the queued full refresh then sets
			// alarms only for reminders still allowed.
			cancelAllNotices(this.context);
			handler.sendEmptyMessage(1);
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_UNLOCKSCREEN".equals(action)
				|| "cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_LOCKSCREEN".equals(action)){
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_GetNextNotice".equals(action)) {//下一次提醒
			// Reloads only when nothing is loaded, since an existing list is still current for the
			// day.
			if (!nextNoticeScheduled) {
				nextNoticeScheduled = true;
				if (notices == null || notices.isEmpty()) {
					reloadNotices();
				}
				scheduleUpcomingNotices();
				handler.postDelayed(new Runnable(){
					public void run(){
						nextNoticeScheduled = false;
					}
				}, 15000);
			}
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(action)) {
			updateNowFields();
			// Saves the new date first, so a later cancelAllNotices queries the right month; the
			// lists are rebuilt at once and alarms set.
			AccountInfo.getInstance(this.context).setSavedDate(this.year, this.month, this.day);
			handler.sendEmptyMessage(0);
			reloadNotices();
			scheduleUpcomingNotices();
			handler.sendEmptyMessage(2);
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(action)) {//事件时间的时候显示提醒
			ScheduleItem scheduleItem = new ScheduleItem();
			scheduleItem.fromJson(extras.getStringExtra("festvial"));
			showNotification(scheduleItem,this.context);
			// Sets the next notice of the day, now that this one is past.
			handler.sendEmptyMessage(1);
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_LaterNotice".equals(action)) {//稍后提醒
			int noticeId = extras.getIntExtra("noticeId",-100);
			// Both the pending alarm and the shown notification use the eventId, so cancelling by
			// noticeId clears both before the item is re-armed five minutes on.
			cancelNotice(this.context,noticeId);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(noticeId);
			ScheduleItem scheduleItem = new ScheduleItem();
			scheduleItem.fromJson(extras.getStringExtra("festvial"));
			snoozeNotice(scheduleItem,this.context);
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_AddOneNotice".equals(action)) {//添加了一个事件
			handler.sendEmptyMessage(1);
		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_DelOneNotice".equals(action) || "cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_UpdateOneNotice".equals(action)) {//删除或编辑了一个事件
			int noticeId = extras.getIntExtra("noticeId", -100);
			// Only this event's alarm is cancelled here; the queued full refresh rebuilds the list
			// from current data and sets the next alarms.
			cancelNotice(this.context,noticeId);
			handler.sendEmptyMessage(1);
		} else if ("ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA".equals(action)) {
			// A reload and a full refresh are both queued, and they run in that order.
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
		} else if ("CN.ETOUCH.ECALENDAR.DELAY_SHARE".equals(action)) {
			long time = extras.getLongExtra("time", 0);
			Message msg = new Message();
			msg.what = 5;
			msg.obj = time + "";
			handler.sendMessage(msg);

		} else if ("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_NOTICESNOOZE_CANCEL".equals(action)) {//取消提醒
			// With no extra, the id defaults to -1, which is also one of the fixed codes cancelled
			// in cancelAllNotices.
			int id = extras.getIntExtra("noticeId", -1);
			cancelNotice(this.context,id);
		}
	}
}
