/*
 * Writes download rows to the DownloadCache table through one DownloadDbHelper shared by the whole
 * process. insertDownload adds a row when an apk download finishes, and updateInstallTime later
 * stamps every row of a package.
 */
package jallalor.mobi.market.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The download and install records of DownloadDbHelper's DownloadCache table.
 */
public class DownloadRecordManager {
	private static DownloadRecordManager instance;

	private final DownloadDbHelper helper;

	private DownloadRecordManager(Context context) {
		// The application context is kept, so the singleton holds on to no activity or service.
		helper = new DownloadDbHelper(context.getApplicationContext());
	}

	/**
	 * Synchronized so that two first calls create only one instance; the context of any later call
	 * is ignored.
	 */
	public static synchronized DownloadRecordManager getInstance(Context context) {
		if (instance == null)
			instance = new DownloadRecordManager(context);
		return instance;
	}

	public void insertDownload(String netUrl, String pkg, long apkId, String adRtp, long downTime) {
		ContentValues values = new ContentValues();
		values.put("net_url", netUrl);
		values.put("pkg", pkg);
		values.put("apk_id", apkId);
		values.put("ad_rtp", adRtp);
		values.put("down_time", downTime);
		helper.getWritableDatabase().insert("DownloadCache", null, values);
	}

	public void updateInstallTime(String pkg, long installTime) {
		ContentValues values = new ContentValues();
		values.put("install_time", installTime);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with this pkg gets the time, so repeated downloads of one package all show the
		// same install time.
		db.update("DownloadCache", values, "pkg=?", new String[] { pkg });
	}
}
