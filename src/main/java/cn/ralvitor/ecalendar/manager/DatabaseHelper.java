/*
 * Creates and opens the eCalendar.db SQLite database for CalendarDbManager. On first creation it
 * makes the event table, the notebook group table and the image upload table. It seeds the default
 * groups and marks the account as on its first run. Any upgrade simply reruns creation.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.AccountInfo;

class DatabaseHelper extends SQLiteOpenHelper
{
  final CalendarDbManager dbManager;

  DatabaseHelper(CalendarDbManager dbManager, Context context)
  {
    // Schema version 1; SQLiteOpenHelper calls onCreate when the file is first created and
    // onUpgrade only when this number is raised.
    super(context, "eCalendar.db", null, 1);
    this.dbManager = dbManager;
  }

  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table if not exists ecalendarTableData (id integer primary key autoincrement, sid text, flag integer, isSyn integer, tx long,lineType integer,title text,note text,catId integer DEFAULT 1,isRing integer,ring text,isNormal integer,syear integer,smonth integer,sdate integer,shour integer,sminute integer,nyear integer,nmonth integer,ndate integer,nhour integer,nminute integer,advance long,cycle integer,cycleweek integer,data text,otherData text,time long, sub_catid integer);");
    db.execSQL("create table if not exists ecalendarNoteBookGroup (id integer primary key autoincrement, sid text, flag integer, isSyn integer, labelName text, image text, time long, color integer, is_show integer default 1, data text); ");
    // Seeds three default notebook groups, all with flag 5 and with colors 0, 1 and 2.
    db.execSQL("INSERT INTO ecalendarNoteBookGroup (flag, labelName, color) VALUES ('5', '个人', '0');");
    db.execSQL("INSERT INTO ecalendarNoteBookGroup (flag, labelName, color) VALUES ('5', '工作', '1');");
    db.execSQL("INSERT INTO ecalendarNoteBookGroup (flag, labelName, color) VALUES ('5', '家庭', '2');");
    db.execSQL("create table if not exists UploadImage (id integer primary key autoincrement, imagepath text,flag integer, neturl text,size text,media_id text);");
    // Uses the manager's context, so the first-run flag is set each time the tables are created.
    AccountInfo.getInstance(this.dbManager.context).setFirstRun(true);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The "if not exists" clauses leave tables that already exist, and their rows, in place.
    onCreate(db);
  }
}
