package jallalor.mobi.market.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A tap on a download's notification installs a finished apk or retries a failed download; clearing
 * the notifications drops the finished and failed tasks from the queue.
 */
class NotificationReceiver extends BroadcastReceiver {
	final DownloadMarketService service;

	NotificationReceiver(DownloadMarketService s) {
		service = s;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("jallalor.mobo.download.notificationclick".equals(intent.getAction())) {
			DownloadTask task = DownloadQueue.findTask(intent.getStringExtra("netUrl"));
			if (task.status == 2 && task.localPath.toLowerCase().endsWith(".apk")) {
				((DownloadHandler) service.uiHandler).install(task.localPath);
			} else if (task.status == 404) {
				DownloadQueue.addTask(task);
				service.startPendingDownloads(service);
			}
		} else {
			for (int i = DownloadQueue.tasks.size() - 1; i >= 0; i--) {
				DownloadTask task = DownloadQueue.tasks.get(i);
				if (task.status == 2 || task.status == 404)
					DownloadQueue.tasks.remove(i);
			}
			service.startPendingDownloads(service);
		}
	}
}
