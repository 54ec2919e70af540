/*
 * Runs the download queue in the background. Callers add a DownloadTask to the static
 * DownloadQueue and start the service; each start calls startPendingDownloads, which shows a
 * notification for waiting tasks and launches a DownloadThread per free slot. Threads report back
 * through ServiceDownloadListener, which posts to uiHandler and rescans the queue so a freed slot
 * is reused at once.
 */
package jallalor.mobi.market.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;

public class DownloadMarketService extends Service {
	public int index = 0;

	public long nextTaskId = 1;

	public long lastTickTime = 0;

	public String currentName = "";

	DelayTimer delayTimer;

	/**
	 * Set once the DelayTimer is scheduled in onCreate; startPendingDownloads reschedules only
	 * while this is false.
	 */
	boolean timerStarted = false;

	Handler uiHandler;

	private final String clickAction = "jallalor.mobo.download.notificationclick";

	private final String clearAction = "jallalor.mobo.download.notificationclear";

	static DownloadNotifier notifier = null;

	private DownloadListener listener;

	private NotificationReceiver notificationReceiver;

	private boolean finishing = false;

	public DownloadMarketService() {
		listener = new ServiceDownloadListener(this);
		uiHandler = new DownloadHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		delayTimer = new DelayTimer(this);
		this.delayTimer.schedule(1000);
		timerStarted = true;

		this.notificationReceiver = new NotificationReceiver(this);
		IntentFilter filter1 = new IntentFilter(clickAction);
		this.registerReceiver(this.notificationReceiver, filter1);
		IntentFilter filter2 = new IntentFilter(clearAction);
		this.registerReceiver(this.notificationReceiver, filter2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.notificationReceiver != null)
			unregisterReceiver(this.notificationReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Every startService call, including those made by both enqueue methods, arrives here and
		// triggers a fresh scan of the queue.
		startPendingDownloads(this);

		super.onStart(intent, startId);
	}

	void updateNotification(DownloadTask task) {
		NotificationManager notMag = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The notification and its views are built once per task and then reused, so later calls
		// only refresh progress and text. Both PendingIntents use the task's notificationId as
		// request code, which gives each task its own broadcast; FLAG_UPDATE_CURRENT replaces the
		// extras of an existing one.
		if (task.notification == null) {
			task.notification = new Notification();
			task.notification.icon = android.R.drawable.stat_sys_download;
			task.notification.tickerText = "开始下载";

			Intent clickIntent = new Intent(clickAction);
			clickIntent.putExtra("netUrl", task.url);
			PendingIntent pending = PendingIntent.getBroadcast(this,
					task.notificationId, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			task.notification.contentIntent = pending;

			PendingIntent deletePending = PendingIntent.getBroadcast(this,
					task.notificationId, new Intent(clearAction),
					PendingIntent.FLAG_UPDATE_CURRENT);
			task.notification.deleteIntent = deletePending;

			// setContentView部分
			task.notification.contentView = new RemoteViews(getPackageName(),
					R.layout.notification_cell_item);
		}
		task.notification.contentView.setProgressBar(R.id.notification_progress,
				task.totalSize, task.downloadedSize, false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.notification.contentView.setTextColor(R.id.notification_title,
					getResources().getColor(R.color.bdmarket_color_901));
			task.notification.contentView.setTextColor(
					R.id.notification_percent,
					getResources().getColor(R.color.bdmarket_color_901));
		}

		// Status values used across this package: 0 waiting, 1 once a thread starts, 2 after
		// completion, 3 while a zip is extracted, 404 after a failure.
		int status = task.status;
		if (status == 0) // 等待下载
			task.notification.contentView.setTextViewText(R.id.notification_title,
					task.name + "等待下载...");
		else if (status == 1 || status == 2) // 正在下载
			task.notification.contentView.setTextViewText(R.id.notification_title, task.name);
		else if (status == 3) // 正在解压
			task.notification.contentView.setTextViewText(R.id.notification_title, "正在解压...");
		else if (status == 404) // 下载出错
			task.notification.contentView.setTextViewText(R.id.notification_title,
					task.name + "下载失败");

		// Long arithmetic keeps large sizes from overflowing; since totalSize starts at 1 this
		// shows 0% until the real size is known. With 512 of 2048 bytes: 512 * 100 / 2048 = 25%.
		task.notification.contentView.setTextViewText(R.id.notification_percent,
				task.downloadedSize * 100L / task.totalSize + "%");
		notMag.notify(task.notificationId, task.notification);
	}

	/**
	 * Synchronized because download threads call this through the listener while the service also
	 * calls it from onStart.
	 */
	public synchronized void startPendingDownloads(Context context) {

		for (index = 0; index < DownloadQueue.tasks.size(); index++) {
			DownloadTask task = DownloadQueue.tasks.get(index);
			currentName = task.name;
			// notificationShown makes the first notification appear once per task, although every
			// scan visits every task.
			if (task.status == 0 && task.notificationShown == false) {
				task.notificationShown = true;
				updateNotification(task);
			}
			// A task is launched only while it waits (status 0), is not fully downloaded, and a
			// slot is free. Its status goes to 1 and the slot is taken before the thread starts,
			// so the next scan does not launch it again.
			if (task.downloadedSize < task.totalSize
					&& DownloadQueue.tasks.get(index).status == 0
					&& DownloadQueue.availableSlots > 0) {
				if (!timerStarted) {
					this.delayTimer.schedule(1000);
				}
				DownloadThread thread = new DownloadThread(context,
						task.notificationId, task.extractAfterDownload,
						task.extractDir, task.url, this.listener);
				task.status = 1;
				DownloadQueue.availableSlots--;
				thread.start();
			}
		}

		// Message code 80 goes out when finishing is set, or when the queue is empty with all
		// slots free.
		if (finishing) {
			Message msg = new Message();
			msg.arg1 = 80;
			uiHandler.sendMessage(msg);
		} else if ((DownloadQueue.availableSlots == DownloadQueue.maxThreads)
				&& (DownloadQueue.tasks.size() == 0)) {
			Message msg = new Message();
			msg.arg1 = 80;
			uiHandler.sendMessage(msg);
		}
	}

	public static void enqueueDownloadAndExtract(Context context,
			String AppName, boolean doExtract, String extractDir, String url,
			String pkgName) {
		DownloadTask task = new DownloadTask();
		task.type = 1;
		// One above the highest id in the queue and never below 50, so it is unique among queued
		// tasks.
		task.notificationId = DownloadQueue.nextId();
		task.name = AppName;
		task.url = url;
		task.extractAfterDownload = doExtract;
		task.extractDir = extractDir;
		task.pkgName = pkgName;
		DownloadQueue.addTask(task);

		Intent intent = new Intent(context, DownloadMarketService.class);
		context.startService(intent);
	}

	public static void enqueueRestoredDownload(Context context, long apkId,
			String adrtp, String name, String netUrl) {
		DownloadTask task = new DownloadTask();
		// Type 2 tasks carry apkId and adRtp and never extract; tasks from
		// enqueueDownloadAndExtract are type 1.
		task.type = 2;
		task.notificationId = DownloadQueue.nextId();
		task.name = name;
		task.url = netUrl;
		task.extractAfterDownload = false;
		task.extractDir = "";
		task.pkgName = "";
		task.apkId = apkId;
		task.adRtp = adrtp;
		DownloadQueue.addTask(task);

		Intent intent = new Intent(context, DownloadMarketService.class);
		context.startService(intent);
	}

	void cancelNotification(int notifyId) {
		NotificationManager notMag = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notMag.cancel(notifyId);
	}

}
