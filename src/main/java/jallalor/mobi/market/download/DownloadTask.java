/*
 * Mutable record for one queued download, shared by reference between DownloadQueue, the service
 * and its notification.
 */
package jallalor.mobi.market.download;

import android.app.Notification;

public class DownloadTask {

	public int type = 0;

	int notificationId = 3;

	public String name = "";

	public String url = "";

	public boolean extractAfterDownload = false;

	public String extractDir = "";

	public long apkId = 0;

	public String adRtp = "";

	/**
	 * Starts at 1 so the percent computed as downloadedSize * 100 / totalSize cannot divide by
	 * zero before the real size arrives.
	 */
	int totalSize = 1;

	int downloadedSize = 0;

	public int status = 0;

	public String pkgName = "";

	public String localPath = "";

	Notification notification = null;

	public boolean notificationShown = false;

}
