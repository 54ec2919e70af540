/*
 * Keeps one SQLite database with a single DownloadCache table holding, per downloaded apk, its
 * source URL, package, apk id, ad_rtp, download time and install time.
 */
package jallalor.mobi.market.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the download and install records of the apks the user has downloaded
 */
class DownloadDbHelper extends SQLiteOpenHelper {
	DownloadDbHelper(Context context) {
		// Schema version 2; raising this number runs onUpgrade on existing installs.
		super(context, "DownloadMarket.db", null, 2);
	}

	/**
	 * Create the DownloadCache table
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append("create table ").append("DownloadCache").append("(");
		sbSQL.append("id integer primary key autoincrement, ");
		sbSQL.append("net_url").append(" text , ");
		sbSQL.append("pkg").append(" text ,");
		sbSQL.append("apk_id").append(" long default 0,");
		sbSQL.append("ad_rtp").append(" text ,");
		sbSQL.append("down_time").append(" long default 0,");
		sbSQL.append("install_time").append(" long default 0");
		sbSQL.append(");");
		db.execSQL(sbSQL.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored record: the table is dropped and rebuilt empty rather
		// than migrated.
		String drop = "DROP TABLE IF EXISTS " + "DownloadCache";
		db.execSQL(drop);
		onCreate(db);
	}

}
