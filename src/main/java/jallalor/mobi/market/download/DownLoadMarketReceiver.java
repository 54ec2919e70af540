/*
 * Records an install time for a package. On the added, changed, replaced or install package
 * broadcasts, it takes the package name from the intent's data and stores the current time for it
 * in DownloadRecordManager; all four branches do the same.
 */
package jallalor.mobi.market.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownLoadMarketReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// 安装
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
			// bare package name.
			String pkg = intent.getData().getSchemeSpecificPart();
			DownloadRecordManager.getInstance(context).updateInstallTime(pkg,
					System.currentTimeMillis());
		} else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
			String pkg = intent.getData().getSchemeSpecificPart();
			DownloadRecordManager.getInstance(context).updateInstallTime(pkg,
					System.currentTimeMillis());
		}
		else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String pkg = intent.getData().getSchemeSpecificPart();
			DownloadRecordManager.getInstance(context).updateInstallTime(pkg,
					System.currentTimeMillis());
		} else if (action.equals(Intent.ACTION_PACKAGE_INSTALL)) {
			String pkg = intent.getData().getSchemeSpecificPart();
			DownloadRecordManager.getInstance(context).updateInstallTime(pkg,
					System.currentTimeMillis());
		}

	}
}
