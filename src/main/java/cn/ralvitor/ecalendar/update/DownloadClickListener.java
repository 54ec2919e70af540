/*
 * Positive-button handler for the update dialog: at click time it reads the context and the server
 * URL from the UpdateManager and queues a download through DownloadMarketService, labelled with
 * the app name string.
 */
package cn.ralvitor.ecalendar.update;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.R;

import jallalor.mobi.market.download.DownloadMarketService;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateHandler handler;
	
	DownloadClickListener(UpdateHandler hdlr) {
		handler = hdlr;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadMarketService.enqueueDownloadAndExtract(handler.manager.context, handler.manager.context.getString(R.string.str_app_name), false, "", handler.manager.updateInfo.url, "");
	}

}
