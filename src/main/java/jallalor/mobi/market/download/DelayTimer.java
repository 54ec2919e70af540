package jallalor.mobi.market.download;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the progress notifications of the running downloads once a tick, for as long as one
 * is running.
 */
class DelayTimer extends Handler {
	final DownloadMarketService service;

	private long interval;

	DelayTimer(DownloadMarketService s) {
		service = s;
	}

	void schedule(long ms) {
		interval = ms;
		service.timerStarted = true;
		sendEmptyMessageDelayed(0, ms);
	}

	@Override
	public void handleMessage(Message msg) {
		service.lastTickTime = System.currentTimeMillis();
		boolean running = false;
		for (int i = 0; i < DownloadQueue.tasks.size(); i++) {
			DownloadTask task = DownloadQueue.tasks.get(i);
			if (task.status == 1 || task.status == 3) {
				running = true;
				service.updateNotification(task);
			}
		}
		if (running)
			sendEmptyMessageDelayed(0, interval);
		else
			service.timerStarted = false;
	}
}
