package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.StoragePaths;

/**
 * Reads the version of the unpacked etouch_ecalendar.db. The file is opened read-only, so its
 * version is read and never rewritten.
 */
public class DatabaseVersionHelper {
	private SQLiteDatabase database;

	public DatabaseVersionHelper(Context context) {
		database = SQLiteDatabase.openDatabase(StoragePaths.baseDir + "etouch_ecalendar.db", null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public int getVersion() {
		return database.getVersion();
	}

	public void close() {
		database.close();
	}
}
