/*
 * Orders schedule events for the day list: all-day events with allDayFlag 3 first, then events of
 * kind 6, then by start time of day. Ties within the same minute go to synced events first, then
 * to visibility 5.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.Comparator;

import cn.ralvitor.ecalendar.model.ScheduleEvent;

class MydayEventComparator implements Comparator<ScheduleEvent> {
	final MydayView mydayView;

	MydayEventComparator(MydayView myday) {
		this.mydayView = myday;
	}

	@Override
	public int compare(ScheduleEvent event1, ScheduleEvent event2) {
		int res = 0;
		// A flag-3 event jumps ahead only when it is all-day; a flag-3 event that is not all-day
		// falls through to the kind and time checks below.
		if (event1.allDayFlag == 3 && event2.allDayFlag != 3) {
			if (event1.allDay)// 全天
				return -1;
		} else if (event1.allDayFlag != 3 && event2.allDayFlag == 3) {
			if (event2.allDay)
				return 1;
		} else if (event1.allDayFlag == 3 && event2.allDayFlag == 3) {
			if (event1.allDay && !event2.allDay)
				return -1;
			else if (!event1.allDay && event2.allDay)
				return 1;
			else if (event1.allDay && event2.allDay)
				return 0;
		}

		// Kind 6 events sort ahead of every event not already ordered above, and two of them
		// compare equal without looking at time.
		if (event1.kind == 6 && event2.kind != 6) {
			res = -1;
		} else if (event2.kind == 6 && event1.kind != 6) {
			res = 1;
		} else if (event2.kind == 6 && event1.kind == 6) {
			res = 0;
		} else {
			// Minutes since midnight, e.g. 9:30 gives 570 and 10:05 gives 605, so 9:30 sorts
			// first.
			int currentMinutes = event1.hour * 60 + event1.minute;
			int lastMinutes = event2.hour * 60 + event2.minute;
			if (currentMinutes < lastMinutes)
				//小于
				res = -1;
			else if (currentMinutes > lastMinutes)
				//大于
				res = 1;
			else if (currentMinutes == lastMinutes) {
				//在同一分钟
				if (event1.synced && !event2.synced)
					res = -1;
				else if (event2.synced && !event1.synced)
					res = 1;
				else if (event1.visibility == 5
						&& event2.visibility != 5)
					res = -1;
				else if (event2.visibility == 5
						&& event1.visibility != 5)
					res = 1;
				else
					res = 0;
			}
		}

		return res;
	}
}
