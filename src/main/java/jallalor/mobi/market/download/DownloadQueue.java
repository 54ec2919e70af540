/*
 * Holds all download state in static fields shared by the service, its threads and callers: the
 * task list and a count of free slots out of maxThreads. Tasks are found by URL; each setter
 * changes the first matching task and returns whether one matched, which is how DownloadThread
 * notices its task was removed.
 */
package jallalor.mobi.market.download;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadQueue {
	public static int maxThreads = 3;
	
	/**
	 * Decremented when the service starts a thread, incremented again, capped at 3, when a thread
	 * ends.
	 */
	public static int availableSlots = maxThreads;

	public static ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

	public static int nextId() {
		// An empty queue gives 50; ids 50 and 52 give 53.
		int lastId = 49;
		Iterator<DownloadTask> it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTask task = it.next();
			if (task.notificationId > lastId)
				lastId = task.notificationId;
		}
		return lastId + 1;
	}

	public static DownloadTask findTask(String url) {
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				return tasks.get(i);
			}
		}
		// A miss returns a new default task with an empty url rather than null.
		return new DownloadTask();
	}

	public static void addTask(DownloadTask task) {
		boolean found = false;
		Iterator<DownloadTask> it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTask t = it.next();
			if (t.url.equals(task.url)) {
				found = true;
				// A duplicate URL is ignored, except that a failed task (404) is reset to waiting
				// with 0 of 1 bytes so the next scan launches it again; the passed-in object is
				// dropped either way.
				if (t.status == 404) // 重新下载
				{
					t.status = 0;
					t.downloadedSize = 0;
					t.totalSize = 1;
				}
				break;
			}
		}
		if (!found) {
			tasks.add(task);
		}
	}

	public static boolean setLocalPath(String url, String localPath) {
		int size = tasks.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				tasks.get(i).localPath = localPath;
				break;
			}
		}
		// i stays below size only when the loop broke on a match.
		if (i < size) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean setTotalSize(String url, int totalSize) {
		int size = tasks.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				tasks.get(i).totalSize = totalSize;
				break;
			}
		}
		if (i < size) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean removeTask(String url) {
		int size = tasks.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				tasks.remove(i);
				break;
			}
		}
		if (i < size) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean setDownloadedSize(String url, int downloadedSize) {
		int size = tasks.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				tasks.get(i).downloadedSize = downloadedSize;
				break;
			}
		}
		if (i < size) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean setStatus(String url, int status) {
		int size = tasks.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			if (tasks.get(i).url.equals(url)) {
				tasks.get(i).status = status;
				break;
			}
		}
		if (i < size) {
			return true;
		} else {
			return false;
		}
	}
}
