/*
 * Downloads one URL into the download folder on external storage and reports progress by writing
 * into the matching DownloadQueue task. A zip may be extracted afterwards. The listener hears the
 * outcome: segment finished when the task was removed mid-download, complete, or failed; the slot
 * is returned in each of these three cases.
 */
package jallalor.mobi.market.download;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
	private int taskId = 0;

	private String saveDir = "";

	private String url = "";

	private boolean extract = false;

	private String extractDir = "";

	private Context context = null;

	private DownloadListener listener = null;

	public DownloadThread(Context context, int taskId, boolean extract,
			String extractDir, String url, DownloadListener downloadlistener) {
		this.context = context;
		this.taskId = taskId;
		this.extract = extract;
		this.extractDir = extractDir;
		this.saveDir = Environment.getExternalStorageDirectory().getPath() + "/download/";
		this.url = url;
		this.listener = downloadlistener;
	}

	public void run() {

		DownloadQueue.setStatus(this.url, 1);

		try {

			URL downUrl = new URL(this.url);

			HttpURLConnection httpConn = (HttpURLConnection) downUrl
					.openConnection();
			httpConn.setConnectTimeout(10 * 1000);
			httpConn.setReadTimeout(20 * 1000);
			httpConn.connect();
			// Forces the request to be sent, so getURL below reflects any redirect followed by
			// HttpURLConnection.
			httpConn.getResponseCode();

			// location是重定向后的下载地址
			String location = httpConn.getURL().toString();
			int fileSize = httpConn.getContentLength();
			// If no task has this URL any more, the run ends here before any file is created.
			boolean succ = DownloadQueue.setTotalSize(this.url, fileSize);
			if (succ == false)
				return;

			InputStream in = httpConn.getInputStream();
			PushbackInputStream pin = new PushbackInputStream(
					new BufferedInputStream(in, 256));

			File dir = new File(saveDir);
			if (!dir.exists())
				dir.mkdirs();

			// The name is the last path segment of the final URL with any query dropped:
			// ".../files/app.apk?x=1" gives "app.apk". An existing file with that name is
			// overwritten.
			String filename;
			if (location.contains("?")) {
				filename = location.substring(0, location.indexOf("?"));
				filename = filename.substring(filename.lastIndexOf("/") + 1);
			} else {
				filename = location.substring(location.lastIndexOf("/") + 1);
			}

			String fileFullPath = saveDir + filename;
			File file = new File(fileFullPath);
			if (file.exists() == false) {
				file.createNewFile();
			}
			int length;
			// 下载了多少字节
			int downloaded = 0;

			BufferedOutputStream bout = new BufferedOutputStream(
					new FileOutputStream(file), 256);

			try {
			byte[] bytes = new byte[128];

			if (listener != null)
				listener.onDownloadStart(this.url);

			while ((length = pin.read(bytes)) != -1) {
				bout.write(bytes, 0, length);
				downloaded += length;
				// Progress is written after each chunk of up to 128 bytes; a false return means
				// the task was removed, which is how a running download is stopped.
				succ = DownloadQueue.setDownloadedSize(this.url, downloaded);
				if (succ == false) {
					// the task is no longer queued: stop without completing it
					pin.close();
					in.close();
					httpConn.disconnect();
					bout.close();
					// The literal 3 matches DownloadQueue.maxThreads; the cap keeps the free count
					// from exceeding it.
					if (DownloadQueue.availableSlots < 3) {
						DownloadQueue.availableSlots += 1;
					}
					if (listener != null)
						listener.onSegmentFinished(this.taskId, this.url);
					return;
				}
			}
			} catch (Exception e) {
				httpConn.disconnect();
				bout.close();
				pin.close();
				// Streams are closed and the exception rethrown, so the outer handlers still free
				// a slot and mark the task failed.
				throw e;
			}

			pin.close();
			in.close();
			httpConn.disconnect();
			bout.close();


			String filenameLowerCase = filename.toLowerCase();
			// Extraction runs only for a .zip name with extraction requested and a non-empty
			// target directory; status 3 covers it, and the extracted directory becomes the task's
			// localPath.
			if ((filenameLowerCase.endsWith(".zip"))
					&& (extract)
					&& (!this.extractDir.equals(""))) {
				DownloadQueue.setStatus(this.url, 3);
				if (listener != null)
					listener.onExtractStart(this.url);
				String dirName = ZipExtractor.extract(file.getAbsolutePath(),
						this.extractDir);
				DownloadQueue.setLocalPath(this.url, dirName);

			}
			if (DownloadQueue.availableSlots < 3) {
				DownloadQueue.availableSlots += 1;
			}
			// Status 2 is set after the slot is freed, then the listener gets the saved file's
			// path.
			DownloadQueue.setStatus(this.url, 2);
			if (listener != null)
				listener.onDownloadComplete(file.getAbsolutePath(), this.url);
		} catch (MalformedURLException e) {
			// Any failure, a malformed URL included, frees a slot and sets status 404, which lets
			// addTask requeue the URL later.
			if (DownloadQueue.availableSlots < 3) {
				DownloadQueue.availableSlots += 1;
			}
			DownloadQueue.setStatus(this.url, 404);
			if (listener != null)
				listener.onDownloadFailed(this.url);
			e.printStackTrace();
		} catch (Exception e) {
			if (DownloadQueue.availableSlots < 3) {
				DownloadQueue.availableSlots += 1;
			}
			DownloadQueue.setStatus(this.url, 404);
			if (listener != null)
				listener.onDownloadFailed(this.url);
			e.printStackTrace();
		}
	}
}
