/*
 * Captures a MydayView together with event lists, a date's info and a position, so setData can run
 * later on whichever thread runs this Runnable.
 */
package cn.ralvitor.ecalendar.myday;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.EventInfo;

/**
 * Holds its arguments from construction and hands them unchanged to setData when run.
 */
class MydayLoadTask implements Runnable {
	final ArrayList events;
	final MydayView mydayView;
	final ArrayList tasks;
	final EventInfo calendarInfo;
	/**
	 * Passed through as-is; its meaning is defined by setData.
	 */
	final int position;

	MydayLoadTask(MydayView myday, ArrayList events, ArrayList tasks,
			EventInfo calendarInfo, int position) {
		this.mydayView = myday;
		this.events = events;
		this.tasks = tasks;
		this.calendarInfo = calendarInfo;
		this.position = position;
	}

	@Override
	public void run() {
		mydayView.setData(events, tasks, calendarInfo, position);
	}
}
