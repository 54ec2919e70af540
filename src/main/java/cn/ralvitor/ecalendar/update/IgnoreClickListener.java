/*
 * Neutral-button handler that stores the offered version code, so UpdateCheckThread stays silent
 * until the server reports a higher one: ignoring 12 hides 12, but 13 is shown.
 */
package cn.ralvitor.ecalendar.update;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	final UpdateHandler handler;
	
	IgnoreClickListener(UpdateHandler hdlr) {
		handler = hdlr;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdatePrefs updatePrefs = UpdatePrefs.getInstance(handler.manager.context);
		updatePrefs.setDoNotNoticeVersionCode(handler.manager.updateInfo.versionCode);
	}

}
