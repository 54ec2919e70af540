/*
 * Posted with a delay during the activity's start-up. When run, it starts the activity's
 * background tasks.
 */
package cn.ralvitor.ecalendar;

class StartTasksRunnable implements Runnable {

	final ECalendarActivity activity;

	StartTasksRunnable(ECalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startBackgroundTasks();
	}

}
