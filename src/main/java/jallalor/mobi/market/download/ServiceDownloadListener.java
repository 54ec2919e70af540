/*
 * Bridges DownloadThread callbacks to the service. Each outcome becomes a Message on uiHandler,
 * with code 83, 82 or 84 in arg1 and the URL plus related values in a Bundle, followed by a rescan
 * of the queue so the freed slot starts the next waiting task. Start and extract notices are
 * ignored. Callbacks run on the download thread, which is why startPendingDownloads is
 * synchronized.
 */
package jallalor.mobi.market.download;

import android.os.Bundle;
import android.os.Message;

class ServiceDownloadListener implements DownloadListener {

	final DownloadMarketService service;

	ServiceDownloadListener(DownloadMarketService s) {
		this.service = s;
	}

	@Override
	public void onSegmentFinished(int taskId, String netUrl) {
		Message msg = new Message();
		msg.arg1 = 83;
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", taskId);
		bundle.putString("netUrl", netUrl);
		msg.setData(bundle);
		this.service.uiHandler.sendMessage(msg);
		this.service.startPendingDownloads(this.service);
	}

	@Override
	public void onDownloadStart(String netUrl) {
	}

	@Override
	public void onDownloadComplete(String localPath, String netUrl) {
		Message msg = new Message();
		msg.arg1 = 82;
		Bundle bundle = new Bundle();
		bundle.putString("netUrl", netUrl);
		bundle.putString("localPath", localPath);
		msg.setData(bundle);
		this.service.uiHandler.sendMessage(msg);
		this.service.startPendingDownloads(this.service);
	}

	@Override
	public void onExtractStart(String netUrl) {
	}

	@Override
	public void onDownloadFailed(String netUrl) {
		Message msg = new Message();
		msg.arg1 = 84;
		Bundle bundle = new Bundle();
		bundle.putString("netUrl", netUrl);
		msg.setData(bundle);
		this.service.uiHandler.sendMessage(msg);
		this.service.startPendingDownloads(this.service);
	}

}
