/*
 * Loads and caches one month of system calendar events, choosing a reader by platform level.
 * getMonth looks up a key built from the year and padded month in a static cache, and on a miss
 * calls loadMonth. loadMonth queries the system calendar and stores the result under that key,
 * substituting an empty list for null. The caches and readers are static, so they outlive any
 * instance. clearCache empties the caches; release also drops the readers.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Build;
import android.text.format.Time;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.under4.LegacyCalendarManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class CalendarDataLoader {

	private Context context = null;
	private static CalendarDataLoader instance = null;
	private static Hashtable monthCache = new Hashtable();
	private static ArrayList dayCache = new ArrayList();

	private static SystemCalendarManager systemCalendarManager = null;
	private static LegacyCalendarManager legacyCalendarManager = null;
	private CnNongLiManager nongliManager = null;

	public CalendarDataLoader(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is the one kept; contexts passed on later calls are ignored.
	 */
	public static CalendarDataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CalendarDataLoader(context);
		}
		return instance;
	}

	public static void clearCache() {
		monthCache.clear();
		dayCache.clear();
	}

	private ArrayList loadMonth(int year, int month) {
		CalendarUtils.logTagged("i", "ZXL","开始加载系统日历 " + year + " " + month);
		ArrayList monthDays = null;
		// Android 4.0 (API 14) and later use a different system calendar reader
		if (Build.VERSION.SDK_INT >= 14) {
			if (systemCalendarManager == null) {
				systemCalendarManager = new SystemCalendarManager(
						this.context);
			}
			if (nongliManager == null) {
				nongliManager = new CnNongLiManager();
			}
			
			monthDays = systemCalendarManager.loadEvents(year, month, 1, year, month,
					nongliManager.getGongliOneMonthDays(year, month));
		} else {
			if (legacyCalendarManager == null) {
				legacyCalendarManager = new LegacyCalendarManager(
						this.context);
			}
			if (nongliManager == null) {
				nongliManager = new CnNongLiManager();
			}
			Time fistDay = new Time();
			// Time months are 0-based, hence month - 1. The time of day is zeroed so normalize
			// returns the first instant of the month in milliseconds.
			fistDay.set(1, month - 1, year);
			fistDay.hour = 0;
			fistDay.minute = 0;
			fistDay.second = 0;
			long fDay = fistDay.normalize(true);
			int fjulday = nongliManager.getGongliOneMonthDays(year, month);
			monthDays = legacyCalendarManager.loadEvents(fjulday, fDay);
		}
		if (monthDays == null)
			monthDays = new ArrayList();
		String monthCode = year + CalendarUtils.padTwoDigits(month);
		// Empty results are cached too, so a month with no events is not queried again until a
		// cache clear.
		monthCache.put(monthCode, monthDays);
		return monthDays;
	}

	public ArrayList getMonth(int year, int month) {
		String monthCode = year + CalendarUtils.padTwoDigits(month);
		ArrayList monthDays = null;
		if (monthCache.containsKey(monthCode)) {
			monthDays = (ArrayList) monthCache.get(monthCode);
		} else {
			monthDays = loadMonth(year, month);
			if (monthDays == null)
				monthDays = new ArrayList();
		}
		return monthDays;
	}

	/**
	 * Nulling the static readers makes the next loadMonth build fresh ones.
	 */
	public void release() {
		systemCalendarManager = null;
		legacyCalendarManager = null;
		monthCache.clear();
		dayCache.clear();
		System.gc();
	}
}
