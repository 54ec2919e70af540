/*
 * Runs the download thread's reports on the service's side. Each report is a message with its code
 * in arg1 and the task's netUrl and other values in the data bundle. The codes turn into a service
 * stop, notification updates, queue removals, a download record and the install screen.
 */
package jallalor.mobi.market.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * The service's side of DownloadListener: arg1 80 nothing left to do, 82 done, 83 cancelled,
 * 84 failed.
 */
class DownloadHandler extends Handler {
	final DownloadMarketService service;

	DownloadHandler(DownloadMarketService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 80:
			service.stopSelf();
			break;
		case 82: {
			String netUrl = msg.getData().getString("netUrl");
			String localPath = msg.getData().getString("localPath");
			// The task is looked up again by its url, since the message carries only strings.
			DownloadTask task = DownloadQueue.findTask(netUrl);
			// An empty localPath is filled in from the message; a path that is already set is
			// kept.
			if (task.localPath.equals(""))
				task.localPath = localPath;
			service.updateNotification(task);
			// Only files ending in .apk, in any letter case, are recorded and installed; other
			// files only get their notification updated.
			if (localPath.toLowerCase().endsWith(".apk")) {
				DownloadRecordManager.getInstance(service).insertDownload(netUrl, task.pkgName, task.apkId, task.adRtp,
						System.currentTimeMillis());
				install(task.localPath);
			}
			break;
		}
		case 83:
			service.cancelNotification(msg.getData().getInt("taskId"));
			DownloadQueue.removeTask(msg.getData().getString("netUrl"));
			break;
		case 84:
			service.updateNotification(DownloadQueue.findTask(msg.getData().getString("netUrl")));
			break;
		}
	}

	void install(String localPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The apk is passed as a file: uri with the package-archive MIME type so that the package
		// installer opens it. NEW_TASK is required because a Service has no activity task to start
		// into.
		intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
