package cn.ralvitor.ecalendar.myday;

/**
 * Runnable wrapper so MydayView.activate can be posted and run later.
 */
class MydayRefreshTask implements Runnable {
	final MydayView mydayView;

	MydayRefreshTask(MydayView myday) {
		super();
		this.mydayView = myday;
	}

	@Override
	public void run() {
		mydayView.activate();
	}
}
