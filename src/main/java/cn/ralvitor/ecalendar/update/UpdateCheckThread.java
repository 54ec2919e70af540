/*
 * Background check that runs at most once per six hours unless the last check found an update. It
 * compares the server's version code with the installed one and posts message 1 to the manager's
 * handler when a newer, not ignored version exists.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Date;

class UpdateCheckThread extends Thread {
	final UpdateManager manager;
	
	final Context context;
	
	UpdateCheckThread(UpdateManager mng, Context context) {
		manager = mng;
		this.context = context;
	}
	
	@Override
	public void run() {
		UpdatePrefs updatePrefs = UpdatePrefs.getInstance(context);
		long now = new Date().getTime();
		// 6*60*60*1000 is 21,600,000 ms. The time is stamped before the request, so a failed check
		// also waits the full interval.
		if (updatePrefs.isNeedCheckUpdate() || now - updatePrefs.getUpdateTime() >= 6 * 60 * 60 * 1000) {
			updatePrefs.setUpdateTime(now);
		} else {
			return;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			manager.packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			UpdateChecker checker = new UpdateChecker();
			checker.checkUpdate(context, manager.packageInfo.packageName);
			manager.updateInfo = checker.getInfo();
			// A failed request leaves versionCode at 0, which is not above an installed code of 1
			// or more, so the flag is cleared and no dialog is shown.
			if (manager.updateInfo.versionCode > manager.packageInfo.versionCode && 
					manager.updateInfo.versionCode > updatePrefs.getDoNotNoticeVersionCode()) {
				updatePrefs.setNeedCheckUpdate(true);
				updatePrefs.setNeedUpdateCode(manager.updateInfo.versionName);
				manager.handler.sendEmptyMessage(1);
			} else
				updatePrefs.setNeedCheckUpdate(false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
