/*
 * Builds the seven days of the week that contains the given date and posts them to the handler
 * through ListCallbackRunnable. Day lists are built per month, stored in appManager.cache under a
 * year-plus-two-digit-month key, and reused. A list built fresh is also handed to firstExecutor or
 * secondExecutor. When the week runs past the end of its month, it is completed from the next
 * month's list. The whole run holds appManager's lock, so tasks that lock the same object do not
 * build months or update the cache at the same time.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;

class WeekDataTask implements Runnable {
	final ApplicationManager appManager;
	final DataCallback resultCallback;
	final int year;
	final int month;
	final int day;
	final AsyncLoader firstExecutor;
	final AsyncLoader secondExecutor;
	final Handler handler;

	WeekDataTask(ApplicationManager manager, int year, int month, int day, AsyncLoader firstExecutor, AsyncLoader secondExecutor, Handler handler, DataCallback result) {
		this.appManager = manager;
		this.year = year;
		this.month = month;
		this.day = day;
		this.firstExecutor = firstExecutor;
		this.secondExecutor = secondExecutor;
		this.handler = handler;
		this.resultCallback = result;
	}

	@Override
	public void run() {
		synchronized (appManager) {
		ArrayList<EventInfo> result = new ArrayList<EventInfo>();
		int tempYear = year;
		int tempMonth = month;
		int tempDay = day;
		ArrayList<EventInfo> cacheData;
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence the -1.
		cal.set(tempYear, tempMonth - 1, tempDay);
		// This is the day of the week, from 1 for Sunday to 7 for Saturday.
		int weekOfMonth = cal.get(Calendar.DAY_OF_WEEK);
		AccountInfo account = AccountInfo.getInstance(appManager.getApplicationContext());
		if (account.getLastVersion() == 0) {
			// A Sunday-first week: a Wednesday (4) moves back 3 days to Sunday.
			cal.add(Calendar.DAY_OF_MONTH, -weekOfMonth + 1);
		} else {
			// A Monday-first week: a Wednesday moves back 4-2 = 2 days, and a Sunday moves back 6.
			if (weekOfMonth == Calendar.SUNDAY) {
				cal.add(Calendar.DAY_OF_MONTH, -6);
			} else {
				cal.add(Calendar.DAY_OF_MONTH, -weekOfMonth + 2);
			}
		}
		tempYear = cal.get(Calendar.YEAR);
		tempMonth = cal.get(Calendar.MONTH) + 1;
		tempDay = cal.get(Calendar.DAY_OF_MONTH);

		// The key pads the month to two digits, so month 3 of a year gives the year followed by
		// "03".
		String key = tempYear + "" + CalendarUtils.padTwoDigits(tempMonth);
		if (appManager.cache.containsKey(key)) {
			cacheData = appManager.cache.get(key);
		} else {
			// The loader is created on the first cache miss and then kept.
			if (appManager.dataLoader == null) {
				appManager.dataLoader = new CalendarDayBuilder();
			}
			cacheData = appManager.dataLoader.getMonthDays(appManager.getApplicationContext(), tempYear, tempMonth, false);
			appManager.cache.put(key, cacheData);
			firstExecutor.execute(cacheData);
		}
		int tempCount = 0;
		for (EventInfo tempInfo : cacheData) {
			// Only days from the week's start onward are taken, and at most seven of them.
			if (tempInfo.day >= tempDay && tempCount < 7) {
				result.add(tempInfo);
				tempCount++;
				if (tempCount >= 7){
					break;
				}
			}
		}

		// Fewer than seven days means the month's list ran out. The calendar moves to day 1 of the
		// next month; adding the month first clamps the day, and the day is then reset to 1.
		if (result.size() < 7) {
			cal.add(Calendar.MONTH, 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			tempYear = cal.get(Calendar.YEAR);
			tempMonth = cal.get(Calendar.MONTH) + 1;
			tempDay = cal.get(Calendar.DAY_OF_MONTH);
			key = tempYear + "" + CalendarUtils.padTwoDigits(tempMonth);
			if (appManager.cache.containsKey(key)) {
				cacheData = appManager.cache.get(key);
			} else {
				if (appManager.dataLoader == null) {
					appManager.dataLoader = new CalendarDayBuilder();
				}
				cacheData = appManager.dataLoader.getMonthDays(appManager.getApplicationContext(), tempYear, tempMonth, false);
				appManager.cache.put(key, cacheData);
				secondExecutor.execute(cacheData);
			}

			int count = result.size();
			for (EventInfo temp : cacheData) {
				// The count continues from the first month, so only the missing days are added.
				if (temp.day >= tempDay && count < 7) {
					result.add(temp);
					count++;
					if (count >= 7){
						break;
					}
				}
			}
		}
		// The result is delivered on the handler's thread, not this worker thread.
		handler.post(new ListCallbackRunnable(this, result));
		}
	}

}
