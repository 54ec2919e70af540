/*
 * Reports whether external storage is mounted; SettingsDb.getInstance checks it before touching
 * the database file.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Environment;

public class StorageUtil2 {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
