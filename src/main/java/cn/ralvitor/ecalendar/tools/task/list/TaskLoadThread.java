/*
 * Loads one month on a worker thread: CalendarDayBuilder fetches the data, owner.prepareTasks
 * sorts and labels it there, and the list is posted to owner.handler with messageWhat so
 * TaskMessageHandler handles it on its own thread.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.content.Context;

import cn.ralvitor.ecalendar.common.CalendarDayBuilder;

import java.util.ArrayList;

class TaskLoadThread extends Thread {
	final TaskListView owner;
	final Context context;
	final int year, month;
	final int messageWhat;

	TaskLoadThread(TaskListView view, Context context, int year, int month,
			int messageWhat) {
		owner = view;
		this.context = context;
		this.year = year;
		this.month = month;
		this.messageWhat = messageWhat;
	}

	@Override
	public void run() {
		CalendarDayBuilder builder = new CalendarDayBuilder();

		ArrayList rawAppointmentDataList = builder.getLunarMonthData(
				context, owner.settings.getLastVersion(), year, month);
		owner.prepareTasks(rawAppointmentDataList);
		owner.handler.obtainMessage(messageWhat, rawAppointmentDataList)
				.sendToTarget();
	}

}
