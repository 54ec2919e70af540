/*
 * Loads one day of a month on a worker thread for ApplicationManager and hands it to the UI
 * through a Handler. While holding the manager's lock, it takes the month's day list from the
 * shared cache, or builds and caches it and starts the AsyncLoader. PageResultRunnable then picks
 * index position - 1 on the handler's thread.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

class PageLoadRunnable implements Runnable {
	final ApplicationManager outer;
	final int position;
	final int year;
	final int month;
	final AsyncLoader cacheTask;
	final Handler handler;
	final DataCallback callback;

	PageLoadRunnable(ApplicationManager outer, int year, int month,
			AsyncLoader cacheTask, int position, Handler handler,
			DataCallback callback) {
		this.outer = outer;
		this.year = year;
		this.month = month;
		this.cacheTask = cacheTask;
		this.position = position;
		this.handler = handler;
		this.callback = callback;
	}
	@Override
	public void run() {
		ArrayList dayArray = null;
		String monthCode = year + CalendarUtils.padTwoDigits(month);
		synchronized (outer) {
		if (outer.cache.containsKey(monthCode)) {
			dayArray = (ArrayList) outer.cache.get(monthCode);
		} else {
			if (outer.dataLoader == null) {
				outer.dataLoader = new CalendarDayBuilder();
			}
			dayArray = outer.dataLoader.getMonthDays(outer.getApplicationContext(), year, month,false);
			outer.cache.put(monthCode, dayArray);
			// An AsyncTask can execute only once, so each cache miss needs a fresh cacheTask.
			cacheTask.execute(dayArray);
			dayArray.get(position - 1);

		}
		}
		handler.post(new PageResultRunnable(this, dayArray));
	}
}
