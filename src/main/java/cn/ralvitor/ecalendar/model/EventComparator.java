/*
 * Orders ScheduleEvents: an all-day event sorts after a timed one, and two all-day events compare
 * equal. Among timed events, kind 6 sorts after other kinds, and the rest sort by minutes since
 * midnight.
 */
package cn.ralvitor.ecalendar.model;

import java.util.Comparator;

class EventComparator implements Comparator {

	final EventInfo owner;

	EventComparator(EventInfo owner) {
		this.owner = owner;
	}

	public int compareEvents(ScheduleEvent ev0, ScheduleEvent ev1) {
		int ret = 0;
		if (ev0.allDayFlag == 1 || ev1.allDayFlag == 1) {
			int t0 = 0, t1 = 0;
			if (ev0.allDayFlag == 1)
				t0 = 1;
			if (ev1.allDayFlag == 1)
				t1 = 1;

			if (t0 < t1) {
				ret = -1;
			} else if (t0 > t1) {
				ret = 1;
			} else {
				ret = 0;
			}
		} else {
			if (ev0.kind == 6 && ev1.kind != 6) {
				ret = 1;
			} else if (ev1.kind == 6 && ev0.kind != 6) {
				ret = -1;
			} else if (ev1.kind == 6 && ev0.kind == 6) {
				ret = 0;
			} else {
				int t0 = 0, t1 = 0;
				// E.g. 9:30 gives 570 and 10:00 gives 600, so 9:30 sorts first.
				t0 = 60 * ev0.hour + ev0.minute;
				t1 = 60 * ev1.hour + ev1.minute;
				if (t0 < t1) {
					ret = -1;
				} else if (t0 > t1) {
					ret = 1;
				} else {
					ret = 0;
				}
			}
		}
		return ret;
	}

	@Override
	public int compare(Object object1, Object object2) {
		ScheduleEvent ev0 = (ScheduleEvent) object1;
		ScheduleEvent ev1 = (ScheduleEvent) object2;
		return compareEvents(ev0, ev1);
	}

}
