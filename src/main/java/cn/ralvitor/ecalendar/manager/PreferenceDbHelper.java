/*
 * Opens the PreSettings database at version 1 and creates a SharedPreferences table of integer
 * keys and text values. onCreate sets tableCreated, which PreferenceStore reads after
 * getWritableDatabase to run its one-time migration. onUpgrade reruns the create statement, and
 * its if-not-exists clause leaves an existing table alone.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PreferenceDbHelper extends SQLiteOpenHelper {
	
	final PreferenceStore owner;
	public boolean tableCreated = false;
	
	PreferenceDbHelper(PreferenceStore owner, Context context){
		super(context, "PreSettings", null, 1);
		
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists SharedPreferences (id integer primary key autoincrement, key integer,value text);";
		db.execSQL(sql);
		
		tableCreated = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		onCreate(db);
	}

}
