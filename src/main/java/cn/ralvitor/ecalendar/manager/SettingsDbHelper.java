/*
 * SQLiteOpenHelper for ECSettingsV2.db under StoragePaths.baseDir. It defines the use_history
 * table, which records the versions that have run, and the myday_cover table.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.StoragePaths;

class SettingsDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ECSettingsV2.db";
    final SettingsDb owner;

    SettingsDbHelper(SettingsDb settingsdb, Context context) {
        super(context, StoragePaths.baseDir + "ECSettingsV2.db",
                null, 7);
        owner = settingsdb;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("create table if not exists use_history(id integer primary key autoincrement, version_name text not null , version_code integer,date long not null );");
        sqlitedatabase.execSQL("create table if not exists myday_cover(id integer primary key autoincrement, partid long ,start long,end long,image text,text text,url text,time long,data text,isalwaysshow INTEGER DEFAULT 1);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        onCreate(sqlitedatabase);
    }
}
