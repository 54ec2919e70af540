/*
 * Refreshes one month's day list off the UI thread for ApplicationManager and then reports that
 * month. doInBackground hands the list to loadInBackground. That method refreshes reminders
 * through the shared dataLoader and reads year and month from the first entry. When the preference
 * enables system calendar events, it also merges that month's cached events in via fillEvents.
 * onPostExecute then calls onRangeChanged.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

public class AsyncLoader extends AsyncTask<ArrayList, Integer, Void> {
	final ApplicationManager outer;
	private ArrayList loadedList =null;
	int year = 0;
	int month = 0;

	public AsyncLoader(ApplicationManager outer) {
		this.outer = outer;
	}

	protected Void loadInBackground(ArrayList... params) {
		loadedList = params[0];
		if (outer.dataLoader == null) {
			outer.dataLoader = new CalendarDayBuilder();
		}
		try {
			outer.dataLoader.refreshReminders(outer.getApplicationContext(), loadedList);
			// An empty list makes get(0) throw, and the catch swallows it, so the callback later
			// receives 0 for both year and month.
			year = ((EventInfo) loadedList.get(0)).year;
			month = ((EventInfo) loadedList.get(0)).month;
			if (outer.cacheManager == null) {
				if(outer.activities.size()>0){
					outer.cacheManager = CalendarDataLoader
							.getInstance(((Activity) outer.activities.get(0)).getApplicationContext());
				}else{
					return null;
				}
			}
			if (AppPreferences.getInstance(outer.getApplicationContext()).isNeedShowSystemCalendar()) {
				outer.fillEvents(outer.cacheManager.getMonth(year, month),loadedList);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

	protected void publishResult(Void result) {
		if(outer.callback!=null){
			outer.callback.onRangeChanged(year, month);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(ArrayList... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		publishResult(result);
	}
}
