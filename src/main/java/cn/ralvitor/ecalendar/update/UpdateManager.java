/*
 * checkForUpdate stores the context and starts an UpdateCheckThread, which fills packageInfo and
 * updateInfo for the handler and the button listeners.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

public class UpdateManager {
	Context context;
	Handler handler;
	PackageInfo packageInfo;
	UpdateInfo updateInfo;

	public UpdateManager() {
		// The Handler binds to the constructing thread's Looper, so the manager must be built on a
		// thread that has one.
		this.handler = new UpdateHandler(this);
	}
	
	public void checkForUpdate(Context context) {
		this.context = context;
		Thread thread = new UpdateCheckThread(this, context);
		thread.start();
	}
}
