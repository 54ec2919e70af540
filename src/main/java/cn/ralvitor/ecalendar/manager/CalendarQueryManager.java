/*
 * Runs read-only queries against tables of the database held by CalendarDbManager and returns raw
 * Cursors. getInstance must run first: it creates the shared instance and, on every call,
 * refreshes the static dbHelper that every query method reads. Each query method builds a column
 * list and an optional filter, then calls SQLiteDatabase.query. On any exception it prints the
 * stack trace and returns null, so callers must handle a null Cursor as well as close a returned
 * one.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

public class CalendarQueryManager {
	
	private static CalendarQueryManager instance   = null;
	/**
	 * Static and replaced on each getInstance call, so every instance uses whatever
	 * CalendarDbManager.getInstance returned for the latest context.
	 */
	private static CalendarDbManager dbHelper = null;	
	
	public static CalendarQueryManager getInstance(Context context){		
		if(instance==null){
			instance = new CalendarQueryManager();	
		}
		dbHelper = CalendarDbManager.getInstance(context);
		return instance;			
	}
	
	public Cursor queryFestival(){
		
		String[] query_festival_columns = {"id", "normalMonth", "normalDate", "chinaMonth", "chinaDate", "festivalName", "festivalType", "other"};
		Cursor cursor = null;
		
		try {		
			
			String query_Where = "festivalType=?";
			// The type value is bound as a selection argument string rather than written into the
			// SQL, so only rows with festivalType equal to 5 come back.
			String[] params = new String[]{String.valueOf(5)};//查询特定类型的节日
		
			// The eight-argument overload passes null groupBy, having, orderBy and limit, so rows
			// come back in no defined order.
			cursor = dbHelper.getDatabase().query("festival", 
					                                query_festival_columns,
					                                query_Where, 
					                                params, 
					                                null, 
					                                null,
					                                null, 
					                                null);
		
		}catch (Exception e) {
			// A failed query leaves cursor null, and that null is what the caller receives; a null
			// dbHelper ends up here the same way, through a NullPointerException.
			e.printStackTrace();		}
		
		return cursor;
	}
	
	public Cursor queryTask() {
		
		String[] query_task_columns = {"id", "year", "month", "date", "hour", "minutes", "taskContent", "other"};
		Cursor cursor = null;
		try {
			// There is no selection, so every row of the task table is returned.
			cursor = dbHelper.getDatabase().query("task", 
					                                query_task_columns, 
					                                null, 
					                                null, 
					                                null, 
					                                null,
					                                null, 
					                                null);
		
		} catch (Exception e) {
			e.printStackTrace();		}
		return cursor;
	}
	
	public Cursor queryNoteContent(){
		
		String[] query_noteContent_columns = {"id","noteContent","groupId","groupName","date"};
		Cursor cursor = null;
		
		try {
			
			// The seven-argument overload has no limit parameter; all rows of noteContent are
			// returned in no defined order.
			cursor = dbHelper.getDatabase().query("noteContent", 
	                   	query_noteContent_columns, 
	                   	null, 
	                   	null, 
	                   	null, 
	                   	null,
	                   	null);
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryNoteGroup() {
		
		String[] query_noteGroup_columns = {"id","groupName"};
		Cursor cursor = null;
		try {
			// Returns every group row with only id and groupName.
			cursor = dbHelper.getDatabase().query("noteGroup", 
					                                 query_noteGroup_columns, 
				                                     null, 
				                                     null, 
				                                     null, 
				                                     null,
				                                     null); 
		
		} catch (Exception e) {
			e.printStackTrace();
		
		}		
		
		return cursor;
	}
	
	
	/**
	 *    查MyFestivals表
	 * @return
	 */
	public Cursor queryMyFestivals() {		
		
		String[] query_MyFestivals_columns = {
				"id", 
				"year", 
				"month", 
				"date",
				"normalOrChina", 
				"festivalName", 
				"festivalType", 
				"festivalCycle", 
				"hour",
				"minute", 
				"rawType" };
		
		Cursor cursor = null;
		try {
			
			// Keeps rows whose festivalType is 2 or more; lower types are left out.
			String query_Where = "festivalType>=?";
			String[] params = new String[]{String.valueOf(2)};
			
			cursor = dbHelper.getDatabase().query("MyFestivals", 
					                                query_MyFestivals_columns, 
					                                query_Where,
					                                params, 
					                                null, 
					                                null,
					                                null);

					
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return cursor;
	}
	
	/**
	 *    查ecalendarFestival表
	 * @return
	 */
	public Cursor queryEcalendarFestival() {
		Cursor c = null;
		try {		
			
			// The order of this array fixes the Cursor's column indexes, so callers that read
			// columns by index depend on it.
			String[] columns = {"id", "sid", "flag", "isSyn", "festivalTitle", "festivalName", "year", "month", "date", "hour", "minute", "nyear", "nmonth", "ndate", "nhour", "nminute", "normalOrChina", "cycle", "cycleweek", "type", "isRing", "time"};
			// Uses the same lower bound of 2 as queryMyFestivals, applied to this table's type
			// column.
			String query_Where = "type>=?";
			String[] params = new String[]{String.valueOf(2)};
			
			c = dbHelper.getDatabase().query("ecalendarFestival", 
					columns, 
	                query_Where, 
	                params, 
	                null, 
	                null,
	                null);
		
		}catch (Exception e) {
			e.printStackTrace();		}
			
			return c;
	}
	
	/**
	 *    查ecalendarTask表
	 * @return
	 */
	public Cursor queryEcalendarTask() {
		Cursor c = null;
		try {		
			String[] columns = {"id", "sid", "flag", "isSync", "taskName", "syear", "smonth", "sdate", "shour", "sminute", "eyear", "emonth", "edate", "ehour", "eminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "cycle", "cycleweek", "isRing", "color", "isOpen", "place", "people", "time"};
			// skip rows whose flag is 7
			String query_Where = "flag!=?";
			// With a != filter, rows whose flag is NULL are also left out, because SQL comparison
			// with NULL is never true.
			String[] params = new String[]{String.valueOf(7)}; 
			
			c = dbHelper.getDatabase().query("ecalendarTask", 
					columns, 
					query_Where,
					params,
					null, 
					null,
					null, 
					null);
		
		}catch (Exception e) {
			e.printStackTrace();
			}
		
			return c;
	}
	
	/**
	 *    查ecalendarNoteBook表
	 * @return
	 */
	public Cursor queryEcalendarNoteBook() {	
		Cursor c = null;
		try {	
			// The array order sets the Cursor column indexes 0 through 17.
			String[] columns = {"id", "sid", "flag", "isSyn", "content", "image", "year", "month", "date", "hour", "minute", "mood", "label", "weather", "city", "temp", "color", "time"};
			// skip rows whose flag is 7
			String query_Where = "flag!=?";
			// Uses the same flag filter as queryEcalendarTask, so both tables hide the same flag
			// value.
			String[] params = new String[]{String.valueOf(7)};
			
			c = dbHelper.getDatabase().query("ecalendarNoteBook", 
					columns, 
					query_Where, 
					params, 
					null, 
					null,
					null);
		
		}catch (Exception e) {
			e.printStackTrace();	
		}
			
		return c;
	}
}
