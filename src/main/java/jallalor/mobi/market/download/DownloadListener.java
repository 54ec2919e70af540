package jallalor.mobi.market.download;

/**
 * What a DownloadThread reports about its task, keyed by the task's net url.
 */
interface DownloadListener {
	void onSegmentFinished(int taskId, String netUrl);

	void onDownloadStart(String netUrl);

	void onDownloadComplete(String localPath, String netUrl);

	void onExtractStart(String netUrl);

	void onDownloadFailed(String netUrl);
}
