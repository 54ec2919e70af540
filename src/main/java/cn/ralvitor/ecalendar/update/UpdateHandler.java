/*
 * Runs on the thread that built the UpdateManager and turns message 1 into an update dialog. The
 * dialog shows the installed version, the server version and the description, with download,
 * ignore and cancel buttons.
 */
package cn.ralvitor.ecalendar.update;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.R;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	
	UpdateHandler(UpdateManager mng) {
		manager = mng;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			String text = "";
			// Each part is added only when its info exists, so the text can lack the installed or
			// the server lines.
			if (manager.packageInfo != null) {
				text += manager.context.getString(R.string.alert_update_current_version);
				text += manager.packageInfo.versionName + "\n";
			}
			if (manager.updateInfo != null) {
				text += manager.context.getString(R.string.alert_update_server_version) + manager.updateInfo.versionName + "\n";
				text += manager.context.getString(R.string.alert_update_desc) + ":" + manager.updateInfo.description;
			}
			try {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(manager.context);
				dlgBuilder.setTitle(manager.context.getString(R.string.alert_update_title));
				dlgBuilder.setMessage(text);
				dlgBuilder.setPositiveButton(R.string.alert_update_download, new DownloadClickListener(this));
				dlgBuilder.setNeutralButton(manager.context.getString(R.string.string_button_ignore_notice), new IgnoreClickListener(this));
				dlgBuilder.setNegativeButton(manager.context.getString(R.string.alert_update_cancel), null);
				AlertDialog dlg = dlgBuilder.create();
				// The system-alert window type keeps the dialog from needing an activity window;
				// any failure while building or showing it is printed, and no dialog appears.
				dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
	}

}
