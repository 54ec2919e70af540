/*
 * Singleton wrapper around a SQLite settings database under StoragePaths.baseDir, used to record
 * which app versions have run and to find the highest version code recorded. getInstance returns
 * null while external storage is not mounted, and it rebuilds the instance when the database file
 * has disappeared. SettingsDbHelper creates the tables when the file is opened.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.StoragePaths;

import java.io.File;

public class SettingsDb {
    public static SettingsDb instance = null;
    private Context context;
    private SQLiteDatabase database = null;
    private SettingsDbHelper dbHelper = null;

    private SettingsDb(Context context1) {
        context = context1;
        if (dbHelper == null) {
            dbHelper = new SettingsDbHelper(this, context);
        }
        if (database == null) {
            SQLiteDatabase oldDb = null;
            // A failure to open is swallowed and leaves database null. recordUseHistory and
            // getLastVersionCode then skip their database work, and close does nothing.
            try {
                oldDb = dbHelper.getWritableDatabase();
            } catch (Exception localException) {
            }
            database = oldDb;
        }
    }

    public static SettingsDb getInstance(Context context) {
        SettingsDb settingsDb = null;
        if (!StorageUtil2.isExternalStorageMounted())
            return settingsDb;
        File db = new File(StoragePaths.baseDir
                + SettingsDbHelper.DB_NAME);
        // A missing file means the cached instance points at a deleted database. Closing and
        // dropping it makes the next step reopen the database, and so recreate the file.
        if (!db.exists()) {
            releaseInstance();
        }
        if (instance == null) {
            instance = new SettingsDb(context);
        }
        settingsDb = instance;
        return settingsDb;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public void close() {
        if (database != null) {
            if (database.isOpen())
                database.close();
        }
    }

    public void recordUseHistory(String versionName, String versionCode) {
        if (database != null) {
            if (database.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("version_name", versionName);
                values.put("version_code", versionCode);
                values.put("date", System.currentTimeMillis());
                // Works as an upsert keyed on version_code. A matching row gets its name and date
                // refreshed; when no row matched, a new one is inserted. Repeated calls for the
                // same code therefore do not add rows.
                if (database.update("use_history", values, "version_code=?", new String[]{"" + versionCode}) < 1) {
                    database.insert("use_history", null, values);
                }
            }
        }
    }

    public int getLastVersionCode() {
        // The result starts at 0, becomes 220 if settings.db exists and 221 if ECSettings.db
        // exists, and is then overridden by any row in use_history. Both legacy files are deleted
        // here, so the 220 and 221 fallbacks apply only until the first call removes them.
        int versionCode = 0;
        // Legacy settings databases mark an older installed version
        File oldSettingsDb = new File(StoragePaths.baseDir + "settings.db");
        if (oldSettingsDb.exists()) {
            versionCode = 220;
        }
        if (oldSettingsDb.exists()) {
            oldSettingsDb.delete();
        }
        File olDecalendarDb = new File(StoragePaths.baseDir
                + "ECSettings.db");
        if (olDecalendarDb.exists()) {
            versionCode = 221;
            olDecalendarDb.delete();
        }

        if (database != null) {
            if (database.isOpen()) {
                // Rows are ordered by version_code descending, so the first row has the highest
                // code. Column 2 of VersionColumns.columns is read from that row.
                Cursor cursor = database.query("use_history", VersionColumns.columns, null, null, null, null, "version_code DESC");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        versionCode = cursor.getInt(2);
                    }
                    cursor.close();
                }
            }
        }
        return versionCode;
    }

}
