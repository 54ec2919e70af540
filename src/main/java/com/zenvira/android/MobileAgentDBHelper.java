/*
 * Stores local data in one SQLite database: feedback messages from users and developers, JSON
 * events, crash reports that move through a send-state lifecycle, one row of common header fields
 * and one row of on/off switches and report settings. Callers get the shared helper from
 * getInstance, which also opens the writable handle that nearly every method checks before
 * touching the database. Feedback and events come in through add and save methods and go out
 * through queries that return lists or JSON, after which callers mark or delete what they sent.
 * Crash rows are driven through CrashInfoState values, stored as ordinals, by getErrorLogToShow,
 * getCrashInfoToUpload and updateCrashInfoStateInIDs.
 */
package com.zenvira.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvira.android.util.MobileAgentLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one SQLite file holding five tables; the schema strings below are reused by onCreate,
 * onUpgrade and onDowngrade, so all three build identical tables.
 */
public class MobileAgentDBHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "seed.db";
    /**
     * Sender codes stored in feedback_sender; they are also concatenated into SQL text by
     * getFeedbackToUpload and getLatestDeveloperReplyTimestamp, so reassigning them at runtime
     * changes what those queries match.
     */
    public static int USER = 0;
    public static int DEVELOPER = 1;

    private final static String TABLE_FEEDBACK = "feedback_info";
    private final static String KEY_ID = "_id";

    private final static String FEEDBACK_TIME = "feedback_time";
    private final static String FEEDBACK_MESSAGE = "feedback_message";
    private final static String FEEDBACK_SENDER = "feedback_sender";
    private final static String FEEDBACK_UPLOAD = "feedback_has_upload";

    private final static String FEEDBACK_AGE = "feedback_age";
    private final static String FEEDBACK_SEX = "feedback_sex";

    /**
     * Holds both sides of a conversation; age, sex and the upload flag default to 0, so a freshly
     * inserted user message counts as not yet uploaded.
     */
    private final static String FEEDBACK_TABLE_SCHEMA = "CREATE TABLE " + TABLE_FEEDBACK +" (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            FEEDBACK_TIME +" INTEGER NOT NULL," +
            FEEDBACK_SENDER +" INTEGER NOT NULL," +
            FEEDBACK_MESSAGE + "  TEXT NOT NULL," +
            FEEDBACK_AGE + " INTEGER DEFAULT 0," +
            FEEDBACK_SEX + " INTEGER DEFAULT 0," +
            FEEDBACK_UPLOAD + " INTEGER DEFAULT 0" +
    ")";

    private final static String TABLE_EVENT = "events";
    private final static String EVENT_TYPE = "event_type";
    private final static String BLOB_STRING = "blob_string";
    private final static String INSERT_TIME = "insert_time";
    private final static String UPLOAD_FLAG = "upload_flag";



    /**
     * Events keep their payload as JSON text and their type as an EventType ordinal; insert_time
     * is the millisecond clock value used both for ordering and by deleteEventEarlyThanTime.
     */
    private static final String EVENT_SCHEMA = "CREATE TABLE " + TABLE_EVENT +" (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            EVENT_TYPE + " INTEGER, " +
            BLOB_STRING + " TEXT NOT NULL," +
            INSERT_TIME + " INTEGER NOT NULL," +
            UPLOAD_FLAG + " INTEGER DEFAULT 0" +
    ")";

    private final static String TABLE_SWITCH = "mobileagent_info";
    private final static String OPT_OUT = "opt_out";
    private final static String OPT_BREAKDOWN = "opt_beakdown_out";
    private final static String OPT_LOCATION = "opt_location_out";
    private final static String OPT_UPGRADE = "opt_upgrade_out";
    private final static String OPT_REPORT_POLICY = "opt_report_policy";
    private final static String OPT_REPORTSTRATEGY = "opt_reportstrategy";

    /**
     * Holds a single settings row seeded at creation. Each BOOLEAN flag is stored inverted: 0
     * means enabled and 1 disabled, matching the setters' enable ? "0" : "1" and the readers'
     * getInt(0) == 0.
     */
    private static final String MOBILEAGENT_INFO_SCHEMA = "CREATE TABLE " + TABLE_SWITCH +" (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            OPT_OUT +" BOOLEAN, " +
            OPT_REPORT_POLICY + " INTEGER NOT NULL, " +
            OPT_BREAKDOWN +" BOOLEAN, " +
            OPT_LOCATION + " BOOLEAN, " +
            OPT_UPGRADE + " BOOLEAN, " +
            OPT_REPORTSTRATEGY + " TEXT DEFAULT '' " +
    ")";

    private final static String TABLE_CRASHINFO = "crash_info";
    private final static String SEND_STATE = "send_state";

    /**
     * send_state holds a CrashInfoState ordinal; its default 0 is ToShow, so rows added by
     * addCrashInfo start in that state.
     */
    private static final String CRASH_INFO_SCHEMA = "CREATE TABLE " + TABLE_CRASHINFO +" (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            BLOB_STRING + " TEXT NOT NULL, " +
            SEND_STATE + " INTEGER DEFAULT 0 " +
    ")";

    private final static String TABLE_HEADERINFO = "header_info";

    private final static String APP_KEY = "appkey";
    private final static String DEVICE_ID = "device_id";
    private final static String STATIC_TS = "static_ts";
    private final static String CHANNEL = "channel";
    private final static String MANUFACTURER = "manufacturer";
    private final static String DEVICE_MODEL = "device_model";
    private final static String APP_VERSION = "app_version";
    private final static String SDK_TYPE = "sdk_type";
    private final static String SDK_VERSION = "sdk_version";
    private final static String OS = "os";
    private final static String OS_VERSION = "os_version";
    private final static String ROM_VERSION = "romver";
    private final static String LANGUAGE = "language";
    private final static String RESOLUTION = "resolution";
    private final static String ANDROID_ID = "android_id";

    /**
     * Every header column is TEXT defaulting to the empty string, so optional fields skipped by
     * inertPublicHeader read back as '' rather than null.
     */
    private static final String PUBLIC_HEADER_TABLE_SCHEMA = "CREATE TABLE " + TABLE_HEADERINFO +" (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            APP_KEY + "  TEXT DEFAULT '', " +
            DEVICE_ID + "  TEXT DEFAULT '', " +
            STATIC_TS + "  TEXT DEFAULT '', " +
            CHANNEL + " TEXT DEFAULT '', " +
            MANUFACTURER + " TEXT DEFAULT '', " +
            DEVICE_MODEL + "  TEXT DEFAULT '', " +
            APP_VERSION + "  TEXT DEFAULT '', " +
            SDK_TYPE + "  TEXT DEFAULT '', " +
            SDK_VERSION + "  TEXT DEFAULT '', " +
            OS + "  TEXT DEFAULT '', " +
            OS_VERSION + "  TEXT DEFAULT '', " +
            ROM_VERSION + "  TEXT DEFAULT '', " +
            LANGUAGE + "  TEXT DEFAULT '', " +
            RESOLUTION + "  TEXT DEFAULT '',"+
            ANDROID_ID + " TEXT DEFAULT ''"+
            ")";


    /**
     * Assigned only in getInstance; an instance built directly through the public constructor
     * keeps this null, and the null-guarded methods then return their fallback values without
     * touching the database.
     */
    private SQLiteDatabase db = null;

    public static MobileAgentDBHelper singleton = null;

    /**
     * Lazily creates the shared helper at schema version 1 and opens the writable database at
     * once, which runs onCreate, onUpgrade or onDowngrade as needed; synchronized so concurrent
     * first calls create only one instance.
     */
    public static synchronized MobileAgentDBHelper getInstance(Context context ) {
        if ( null == singleton ) {
            singleton = new MobileAgentDBHelper( context, DB_NAME, null, 1 );
            singleton.db = singleton.getWritableDatabase();
        }
        return singleton;
    }

    public MobileAgentDBHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates all five tables on first open, then seeds the single settings row.
        db.execSQL(FEEDBACK_TABLE_SCHEMA);
        db.execSQL(EVENT_SCHEMA);
        db.execSQL(MOBILEAGENT_INFO_SCHEMA);
        db.execSQL(CRASH_INFO_SCHEMA);
        db.execSQL(PUBLIC_HEADER_TABLE_SCHEMA);

        // Through the inverted flags the seed means: statistics on (opt_out 0), crash collection
        // on (breakdown 0), upgrade off (upgrade 1), report policy 0 and a 13-character strategy
        // string; opt_location_out is not listed, so it starts as NULL.
        db.execSQL("INSERT INTO " + TABLE_SWITCH + " ( "+
                OPT_OUT + " ," +
                OPT_REPORT_POLICY + ", "+
                OPT_BREAKDOWN + " ," +
                OPT_UPGRADE + ", "+
                OPT_REPORTSTRATEGY +") VALUES (0, 0, 0, 1,'1111111111111')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version increase rebuilds tables; all existing rows are discarded, the settings
        // row included, which is re-seeded with the same defaults as onCreate.
        if ( newVersion > oldVersion ) {
            // All steps share one try, so the first failing statement is logged and the tables
            // after it in this sequence are left as they were.
            try {

                db.execSQL("drop table " + TABLE_HEADERINFO);
                // The existence check before each CREATE keeps a table that is still present after
                // the drop from being created a second time.
                if (!tabbleIsExist(db,TABLE_HEADERINFO)) {
                    db.execSQL(PUBLIC_HEADER_TABLE_SCHEMA);
                }


                db.execSQL("drop table " + TABLE_CRASHINFO);
                if (!tabbleIsExist(db,TABLE_CRASHINFO)) {
                    db.execSQL(CRASH_INFO_SCHEMA);
                }

                db.execSQL("drop table " + TABLE_FEEDBACK);
                if (!tabbleIsExist(db, TABLE_FEEDBACK)) {
                    db.execSQL(FEEDBACK_TABLE_SCHEMA);
                }

                db.execSQL("drop table " + TABLE_EVENT);
                if (!tabbleIsExist(db, TABLE_EVENT)) {
                    db.execSQL(EVENT_SCHEMA);
                }

                db.execSQL("drop table " + TABLE_SWITCH);
                if (!tabbleIsExist(db, TABLE_SWITCH)) {
                    db.execSQL(MOBILEAGENT_INFO_SCHEMA);
                    db.execSQL("INSERT INTO " + TABLE_SWITCH + " ( " +
                            OPT_OUT + " ," +
                            OPT_REPORT_POLICY + ", " +
                            OPT_BREAKDOWN + " ," +
                            OPT_UPGRADE + ", " +
                            OPT_REPORTSTRATEGY + ") VALUES (0, 0, 0, 1,'1111111111111')");
                }
            } catch (Exception e) {
                MobileAgentLog.w("MobileAgent", "db.execSQL is fail" + e);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Unlike onUpgrade, the drops here use IF EXISTS and nothing is caught, so a failing
        // statement propagates out of the database open.
        MobileAgentLog.i("MobileAgent", "++++++++++++++++++onDowngrade++++++++++++++");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWITCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRASHINFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HEADERINFO);
        db.execSQL(FEEDBACK_TABLE_SCHEMA);
        db.execSQL(EVENT_SCHEMA);
        db.execSQL(MOBILEAGENT_INFO_SCHEMA);
        db.execSQL(CRASH_INFO_SCHEMA);
        db.execSQL(PUBLIC_HEADER_TABLE_SCHEMA);


        db.execSQL( "INSERT INTO "+ TABLE_SWITCH + " ( "+
                OPT_OUT + " ," +
                OPT_REPORT_POLICY + ", "+
                OPT_BREAKDOWN + " ," +
                OPT_UPGRADE + ", "+
                OPT_REPORTSTRATEGY +") VALUES (0, 0, 0, 1,'1111111111111')" );
    }

    /**
     * Inserts each map as a DEVELOPER feedback row inside one transaction; null or empty input
     * does nothing. Each element must be a HashMap with a "timestamp" string and a
     * "revert_content" message. If an element throws, setTransactionSuccessful is skipped and
     * endTransaction rolls back every row of the batch, and the exception itself is not caught
     * here.
     */
    public void addDevelopterReplay( List list ) {
        if ( null == db || null == list || 0 == list.size() ) {
            return;
        }
        db.beginTransaction();
        try {
            Iterator it = list.iterator();
            while ( it.hasNext() ) {
                ContentValues values = new ContentValues();
                HashMap hash = (HashMap)(it.next());

                // The timestamp arrives as a decimal string, so "1500" becomes 1500L; a missing or
                // non-numeric value throws NumberFormatException.
                values.put( FEEDBACK_TIME, Long.valueOf( (String)hash.get("timestamp") ) );
                values.put( FEEDBACK_MESSAGE, (String)hash.get("revert_content") );
                values.put( FEEDBACK_SENDER, DEVELOPER );

                db.insert( TABLE_FEEDBACK, null, values );
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores one user message; the upload flag keeps its default 0, so getFeedbackToUpload will
     * pick it up.
     */
    public void addUserFeedback( String s, int sex, int age, long time ) {
        if ( null == db ) {
            return;
        }

        ContentValues values = new ContentValues();
        try{
            values.put( FEEDBACK_TIME, time);
            values.put( FEEDBACK_SENDER, USER );
            values.put( FEEDBACK_MESSAGE, s );
            values.put( FEEDBACK_AGE, age );
            values.put( FEEDBACK_SEX, sex );

            db.insert( TABLE_FEEDBACK, null, values );
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","addUserFeedback is fail"+e);
        }
    }

    public void updateFeedbckByTime( long serverTime ) {
        if ( null == db ) {
            return;
        }
        // Marks every feedback row at or before serverTime as uploaded, whatever its sender. With
        // rows at 1000, 1500 and 2000 and serverTime 1500, the first two are flagged and 2000
        // stays pending. Locale.ENGLISH keeps the number in ASCII digits so the SQL stays valid
        // under any default locale.
        String clause = FEEDBACK_UPLOAD + " = 1 WHERE " +
                FEEDBACK_TIME + " <= " + String.format(Locale.ENGLISH, "%d", serverTime);
        try{
            db.execSQL("UPDATE " + TABLE_FEEDBACK + " SET " + clause );
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","updateFeedbckByTime is fail"+e);
        }
    }

    /**
     * Reads the whole conversation ordered by feedback_time ascending. Returns null both when
     * there are no rows and when the query fails, so callers cannot tell the two apart.
     */
    public ArrayList getFeedbackInfo() {
        if ( null == db ) {
            return null;
        }
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            // The getLong/getString/getInt indexes 0, 1 and 2 below follow the order of this
            // projection.
            cursor = db.query( TABLE_FEEDBACK, new String[]{FEEDBACK_TIME, FEEDBACK_MESSAGE,FEEDBACK_SENDER},null,null,null,null,FEEDBACK_TIME);
            for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long time = cursor.getLong(0);
                String message = cursor.getString(1);
                int sender = cursor.getInt(2);

                FeedbackBean bean= new FeedbackBean(time, sender, message);
                list.add(bean);
            }
        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent","list is null"+e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if ( list.size() > 0 ) {
            return list;
        } else {
            return null;
        }
    }
    /**
     * Returns the user messages whose upload flag is still 0, oldest first, or null when there are
     * none or the query fails. A row leaves this set once updateFeedbckByTime flags it.
     */
    public ArrayList getFeedbackToUpload() {
        if ( null == db ) {
            return null;
        }
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            // This column order fixes the indexes read in the loop: age 0, message 1, sex 2, time
            // 3.
            cursor = db.query( TABLE_FEEDBACK,
                    new String[] {FEEDBACK_AGE, FEEDBACK_MESSAGE, FEEDBACK_SEX, FEEDBACK_TIME },
                    FEEDBACK_SENDER + " = " + USER + " AND " + FEEDBACK_UPLOAD + " = 0",
                    null, null, null, FEEDBACK_TIME );
            for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int age = cursor.getInt(0);
                String message = cursor.getString(1);
                int sexuality = cursor.getInt(2);
                long time = cursor.getLong(3);

                // This constructor takes sex first, then age, message and time, a different
                // argument order from the one used in getFeedbackInfo.
                FeedbackBean bean = new FeedbackBean( sexuality, age, message, time );
                list.add(bean);
            }
        }catch (Exception e) {
            MobileAgentLog.w("MobileAgent", "getFeedbackToUpload is fail" + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if ( list.size() > 0 ) {
            return list;
        } else {
            return null;
        }
    }

    /**
     * Returns the newest developer reply time divided by 1000 with integer division, so a stored
     * 1500123 becomes 1500. Gives 0 when the database is missing or the query throws.
     */
    public long getLatestDeveloperReplyTimestamp() {
        if ( null == db ) {
            return 0;
        }
        Cursor cursor = null;
        String queryStr = "SELECT MAX(" + FEEDBACK_TIME  + " ) FROM " + TABLE_FEEDBACK + " WHERE " + FEEDBACK_SENDER + " = " + DEVELOPER;
        MobileAgentLog.i( "MobileAgent", "developer: " + queryStr );
        long timestamp = 0;
        try {
            cursor = db.rawQuery( queryStr, null );
            // MAX yields a single aggregate row, so this loop runs at most once.
            for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long temp = cursor.getLong(0);
                timestamp = temp / 1000;
            }
        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent","getFeedbackToUpload is fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timestamp;
    }

    /**
     * Serializes getFeedbackInfo's result into a JSON array of timestamp, sender and content
     * objects in time order. Returns null when there is no feedback and when building the JSON
     * fails, because the catch falls through to the final return.
     */
    public String getConversation() throws JSONException {
        ArrayList list = getFeedbackInfo();
        JSONArray array = new JSONArray();
        try{
            if ( null != list ) {
                Iterator it = list.iterator();
                while( it.hasNext() ) {
                    FeedbackBean bean = (FeedbackBean)it.next();
                    JSONObject obj = new JSONObject();
                    obj.put( "timestamp", bean.getTime() );
                    obj.put( "sender", bean.getSender() );
                    obj.put( "content", bean.getMessage() );

                    array.put( obj );
                }
                return array.toString();
            }
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","getConversation is null"+e);
        }
        return null;
    }

    /**
     * Stores the event JSON text with the type's ordinal and the current wall-clock milliseconds;
     * the ordinal must stay in step with valueOfEventType.
     */
    public void saveEvent(JSONObject jsonObject, EventType eventType) {
        if ( null == db ) {
            return;
        }
        ContentValues values = new ContentValues();
        try{
            values.put( EVENT_TYPE, eventType.ordinal() );
            values.put( BLOB_STRING, jsonObject.toString() );
            values.put( INSERT_TIME, System.currentTimeMillis() );
            db.insert( TABLE_EVENT, null, values );
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","saveEvent is fail"+e);
        }

    }

    /**
     * Returns every stored event, oldest insert first, with no filter on upload_flag. An empty
     * table gives an empty list, not null, unlike the feedback getters; a single blob that fails
     * JSON parsing makes the whole call return null.
     */
    public ArrayList getEventToUpload() {
        if ( null == db ) {
            return null;
        }

        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query( TABLE_EVENT,
                    new String[] {BLOB_STRING, INSERT_TIME, EVENT_TYPE },
                    null, null, null, null, INSERT_TIME );
            for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String string = cursor.getString(0);
                JSONObject object = new JSONObject( string );

                long timestamp = cursor.getLong(1);
                // An unknown stored type comes back as null and is passed into the EventBean as it
                // is.
                EventType eventType = MobileAgentDBHelper.valueOfEventType( cursor.getInt(2) );
                EventBean bean = new EventBean( eventType, timestamp, object );
                list.add(bean);
            }
        }catch (Exception e) {
            MobileAgentLog.w("MobileAgent", "getEventToUpload is fail" + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Reverses the ordinal written by saveEvent: 0, 1 and 2 follow the declaration order of
     * EventType, so reordering or inserting constants there would misread existing rows. Any other
     * value returns null.
     */
    public static EventType valueOfEventType( int eventType ) {
        switch( eventType ) {
            case 0:
                return EventType.CommonEvent;
            case 1:
                return EventType.LaunchEvent;
            case 2:
                return EventType.CloseEvent;
            default:
                return null;
        }
    }

    /**
     * Removes crash rows still waiting for a user decision (UserNotDecide, ordinal 1); rows in
     * ToShow, NotSend or Sending are kept.
     */
    public void deletePendingCrashInfo() {
        if ( null == db ) {
            return;
        }

        String clause = "DELETE FROM " + TABLE_CRASHINFO + " WHERE " +
                SEND_STATE + " = " + CrashInfoState.UserNotDecide.ordinal();
        try{
            db.execSQL(clause);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","deletePendingCrashInfo is fail"+e);
        }
    }

    /**
     * Empties the header table; it is synchronized like inertPublicHeader, so on one instance it
     * cannot run between that method's delete and insert.
     */
    public synchronized void deletePublicHeader() {
        if ( null == db ) {
            return;
        }
        try{
            db.execSQL("DELETE FROM " + TABLE_HEADERINFO);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","delete headinfo failed"+e);
        }
    }

    /**
     * Deletes events whose insert_time is at or before the given milliseconds, inclusive: 5000
     * removes rows stamped 4999 and 5000 but keeps 5001.
     */
    public void deleteEventEarlyThanTime( long timestamp ) {
        if ( null == db ) {
            return;
        }
        String clause = "DELETE FROM " + TABLE_EVENT + " WHERE " +
                INSERT_TIME + " <= " + timestamp;
        MobileAgentLog.i("MobileAgent", "delete sql:" + clause);
        try{
            db.execSQL(clause);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","deleteSql  TABLE_EVENT is fail"+e);
        }
    }

    public void setReportPolicy( int policy ) {
        // Overwrites the policy on every settings row; the table is seeded with exactly one, so
        // this is that row.
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_REPORT_POLICY + " = " + policy;
        MobileAgentLog.i( "MobileAgent", "update Sql:" + updateSql );
        try{
            db.execSQL(updateSql);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","setReportPolicy is fail"+e);
        }
    }

    /**
     * Fallbacks differ by cause: 0 when the database is missing or the settings table has no row,
     * 1 when the query throws, otherwise the stored value.
     */
    public int getReportPolicy() {
        if ( null == db ) {
            return 0;
        }

        int policy = 1;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_SWITCH, new String[]{ OPT_REPORT_POLICY }, null, null, null, null, null);

            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                policy = cursor.getInt(0);

            } else {
                policy = 0;
            }
        }catch (Exception e) {
            policy=1;
            MobileAgentLog.w("MobileAgent","policy is null"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return policy;
    }


    public void setStatisticsEnable( boolean enable ) {
        // Writes the inverted flag, so true stores 0 in opt_out and false stores 1.
        String boolString = enable ? "0" : "1";
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_OUT + " = " + boolString;
        MobileAgentLog.i( "MobileAgent", "update Sql:" + updateSql );
        try {
            db.execSQL( updateSql );
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","setStatisticsEnable is fail"+e);
        }
    }

    public void setreportStrategy( String reportdate ) {
        // The strategy string is bound as a parameter rather than concatenated, so its characters
        // are stored verbatim.
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_REPORTSTRATEGY + " = ?";
        MobileAgentLog.i("MobileAgent", "update Sql  reprortdate:+++" + reportdate);
        if ( null == db ) {
            return;
        }

        try {
            db.execSQL(updateSql, new Object[]{ reportdate });

        } catch (Exception e) {
          MobileAgentLog.w("MobileAgent","setreportStrategy is fail"+e);
        }
    }

    /**
     * Returns the stored strategy string; null when the database is missing, '' when the table has
     * no row, and the same 13-character all-ones value the seed uses when the query throws.
     */
    public String getReportSet() {
        if (null == db) {
            return null;
        }
        Cursor cursor = null;
        String reportStrategy = "";
        try {
            cursor = db.query( TABLE_SWITCH, new String[]{ OPT_REPORTSTRATEGY }, null, null,
                    null,null,null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                reportStrategy = cursor.getString(0);

            }
        }catch (Exception e){
            reportStrategy = "1111111111111" ;
            MobileAgentLog.w("MobileAgent","enableUpgrade is fail"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportStrategy;

    }

    /**
     * True only when opt_out reads 0; a missing database, an empty table or a failed query all
     * give false.
     */
    public boolean enableStatistics() {
        if ( null == db ) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.query( TABLE_SWITCH, new String[]{ OPT_OUT }, null, null, null,null,null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                result = cursor.getInt(0) == 0;

            }
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","enableStatistics is fail"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public void setCollectCrashInfoEnable( boolean enable ) {
        String boolString = enable ? "0" : "1";
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_BREAKDOWN + " = " + boolString;
        MobileAgentLog.i("MobileAgent", "update Sql:" + updateSql);
        try {
            db.execSQL(updateSql);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","setCollectCrashInfoEnable is fail"+e);
        }
    }

    /**
     * Same rule as enableStatistics, applied to the crash collection column: true only when it
     * reads 0.
     */
    public boolean enableCollectCrashInfo() {
        if ( null == db ) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.query( TABLE_SWITCH, new String[]{ OPT_BREAKDOWN }, null, null, null,null,null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                result = cursor.getInt(0) == 0;

            }
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","enableCollectCrashInfo is fail"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Defaults lean the other way here: a missing database or an empty table yields true, a failed
     * query false. With the seeded row (upgrade column 1) this returns false until
     * setUpgradeEnable(true) stores 0.
     */
    public boolean enableUpgrade() {
        if ( null == db ) {
            return true;
        }
        Cursor cursor = null;
        boolean result = true;
        try {
            cursor = db.query( TABLE_SWITCH, new String[]{ OPT_UPGRADE }, null, null,
                    null,null,null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                result = cursor.getInt(0) == 0;
            }
        }catch (Exception e){
            result = false;
            MobileAgentLog.w("MobileAgent","enableUpgrade is fail"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void setUpgradeEnable( boolean enable ) {
        // True writes 0 to the upgrade column, which enableUpgrade reads back as true.
        String boolString = enable ? "0" : "1";
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_UPGRADE + " = " + boolString;
        MobileAgentLog.i("MobileAgent", "update Sql:" + updateSql);
        try{
            db.execSQL(updateSql);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","setCollectLocationInfoEnable is fail"+e);
        }
    }



    ///位置采集开关
    public void setCollectLocationInfoEnable( boolean enable ) {
        // Same inverted encoding as the other setters: true writes 0, false writes 1.
        String boolString = enable ? "0" : "1";
        String updateSql = "UPDATE " + TABLE_SWITCH + " SET " + OPT_LOCATION + " = " + boolString;
        MobileAgentLog.i( "MobileAgent", "update Sql:" + updateSql );
        try{
            db.execSQL(updateSql);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","setCollectLocationInfoEnable is fail"+e);
        }
    }

    /**
     * Reads the location column, which the seed row leaves unset; once the setter has run, true
     * means 0 was stored.
     */
    public boolean enableCollectLocationInfo() {
        if ( null == db ) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try{
            cursor = db.query( TABLE_SWITCH, new String[]{ OPT_LOCATION }, null, null, null,null,null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                result = cursor.getInt(0) == 0;

            }
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","enableCollectLocationInfo is fail"+e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes every crash row whatever its send state, unlike deletePendingCrashInfo and
     * deleteCrashInIDs.
     */
    public void resetCrashData() {
        if (null == db ){
            return;
        }
        try{
            db.execSQL("DELETE FROM " + TABLE_CRASHINFO);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","resetStaticticsData is fail"+e);
        }

    }

    /**
     * Clears the conversation of both senders; getFeedbackInfo then returns null.
     */
    public void resetFeedbackData() {
        if (null == db ){
            return;
        }
        try{
            db.execSQL("DELETE FROM " + TABLE_FEEDBACK);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","resetFeedbackData is fail"+e);
        }

    }

    /**
     * Removes all events without regard to insert_time.
     */
    public void resetStaticticsData() {
        if (null == db ){
            return;
        }
        try{
            db.execSQL("DELETE FROM " + TABLE_EVENT);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","resetStaticticsData is fail"+e);
        }
     }

    /**
     * Collects every NotSend crash: each parsed JSON object is appended to the caller's
     * crashArray, and the matching row ids are returned in the same order. Those rows then move to
     * Sending, so a second call does not pick them up again. Returns null when nothing is pending
     * or on failure; if a blob fails to parse midway, the objects before it stay in crashArray but
     * no state changes.
     */
    public synchronized long[] getCrashInfoToUpload( JSONArray crashArray ) {
        if ( null == db ) {
            return null;
        }
        long[] idArray = null;
        Cursor cursor = null;
        String sendState = SEND_STATE + " = " + CrashInfoState.NotSend.ordinal();
        try{
            cursor = db.query( TABLE_CRASHINFO, new String[]{KEY_ID, BLOB_STRING}, sendState, null, null, null, null);
            // The id array is sized from the row count; with zero rows it stays null and the loop
            // below never runs.
            int size = cursor.getCount();
            if ( size > 0 ) {     idArray = new long[ size ];
            }
            int index = 0;

            cursor.moveToFirst();
            while( !cursor.isAfterLast() ) {
                long id = cursor.getLong(0);
                String jsonString = cursor.getString(1);
                JSONObject obj = new JSONObject( jsonString );
                crashArray.put(obj);

                idArray[ index++ ] = id;
                cursor.moveToNext();
            }

        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent","getCrashInfoToUpload is fail"+e);
            idArray = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The state change runs after the cursor is closed and only when ids were collected;
        // updateCrashInfoStateInIDs is synchronized too, which is allowed because Java monitors
        // are reentrant.
        if ( null != idArray ) {
            updateCrashInfoStateInIDs( idArray, CrashInfoState.Sending );
        }
        return idArray;
    }

    //读出最新的一个未读的崩溃日志，将其发送状态从ToShow改为UserNotDecide
    public String[] getErrorLogToShow(){
        // Only the row with the highest _id in the whole table is considered: if that row is not
        // in ToShow, null is returned even when older rows are. On success the result is the id as
        // a decimal string followed by the crash JSON text.
        if ( null == db ) {
            return null;
        }

        String result[] = null;
        long id = -1;

        Cursor cursorForMaxID = null;
        try {
            // MAX(_id) ignores send_state; the state filter is applied only in the second query.
            cursorForMaxID = db.rawQuery("SELECT MAX(" + KEY_ID + ") FROM " + TABLE_CRASHINFO, null);

            cursorForMaxID.moveToFirst();
            while (!cursorForMaxID.isAfterLast()) {
                id = cursorForMaxID.getInt(0);
                cursorForMaxID.moveToNext();
            }
        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent", "getErrorLogToShow is fail" + e);
            id = -1;
        } finally {
            if (cursorForMaxID != null) {
                cursorForMaxID.close();
            }
        }
        if(id >= 0) {
            // This second query and its close are outside any try, so an exception here reaches
            // the caller.
            Cursor cursor = db.query(TABLE_CRASHINFO,
                    new String[]{BLOB_STRING},
                    SEND_STATE + " = " + CrashInfoState.ToShow.ordinal() + " AND " + KEY_ID + " = " + id,
                    null, null, null, null);

            String jsonString = null;

            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                int nameColumnIndex = cursor.getColumnIndex(BLOB_STRING);
                jsonString = cursor.getString(nameColumnIndex);
            }

            cursor.close();

            if(jsonString != null) {
                // Moving the row to UserNotDecide before returning keeps this method from
                // returning the same crash twice; deletePendingCrashInfo later clears rows left in
                // that state.
                updateCrashInfoStateInIDs(new long[]{id}, CrashInfoState.UserNotDecide);
                result = new String[]{String.valueOf(id), jsonString};
            }
        }
        return result;
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name and returns true when the
     * count is above zero. The query runs through getReadableDatabase rather than the db argument,
     * and any exception is swallowed, leaving the result false.
     */
    public boolean tabbleIsExist(SQLiteDatabase db,String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db_data = this.getReadableDatabase();
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim() + "' ";
            cursor = db_data.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Sets send_state to the state's ordinal for all listed ids in one UPDATE; null or empty input
     * does nothing.
     */
    public synchronized void updateCrashInfoStateInIDs( long[] idArray, CrashInfoState state ) {
        if ( null == db || null == idArray || 0 == idArray.length ) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for( long id : idArray ) {
            builder.append( id ).append( "," );
        }
        // Drops the trailing comma: ids 3, 7 and 9 build "3,7,9," and become "3,7,9" for IN
        // (3,7,9).
        String idCollection = builder.toString().substring( 0, builder.toString().length() - 1);
        String updateSql = "UPDATE " + TABLE_CRASHINFO + " SET " + SEND_STATE + " = " + state.ordinal() +
                " WHERE " + KEY_ID + " in (" + idCollection + ")";
        MobileAgentLog.i( "MobileAgent", "update Sql:" + updateSql );
        try{
            db.execSQL(updateSql);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","updateCrashInfoStateInIDs is fail"+e);
        }
    }

    /**
     * Stores a crash as JSON text with send_state left at its default ToShow. Returns the new row
     * id from SQLiteDatabase.insert, which is -1 when the insert fails, and also -1 when the
     * database is missing.
     */
    public long addCrashInfo( JSONObject errorInfo ) {
        if ( null == db ) {
            return -1;
        }
        long result;
        ContentValues contentValues = new ContentValues();
        contentValues.put(BLOB_STRING, errorInfo.toString());
        result = db.insert(TABLE_CRASHINFO, null, contentValues);

        return result;
    }

    /**
     * Deletes exactly the listed crash ids with the same comma-joined IN list as
     * updateCrashInfoStateInIDs, so the array returned by getCrashInfoToUpload can be passed
     * straight in.
     */
    public synchronized void deleteCrashInIDs( long[] idArray ) {
        if ( null == db || null == idArray || 0 == idArray.length ) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for( long id : idArray ) {
            builder.append( id ).append( "," );
        }
        String idCollection = builder.toString().substring( 0, builder.toString().length() - 1);
        String clause = "DELETE FROM " + TABLE_CRASHINFO + " WHERE _id in (" + idCollection + ")";
        try {
            db.execSQL(clause);
        }catch (Exception e){
            MobileAgentLog.w("MobileAgent","deleteCrashInIDs is fail"+e);
        }
    }

    /**
     * Replaces the header with one new row. Existing rows are deleted before any field is read, so
     * when a required key is missing the JSONException path returns and leaves the table empty.
     */
    public synchronized void inertPublicHeader( JSONObject header ) {
        if (null == db) {
            return;
        }
        String clause = "DELETE FROM " + TABLE_HEADERINFO;
        db.execSQL(clause);

        ContentValues values = new ContentValues();
        try {
            values.put(APP_KEY, header.getString("appKey"));
            values.put(DEVICE_ID, header.getString("deviceId"));
            values.put(STATIC_TS, header.getString("staticTS"));

            values.put(SDK_VERSION,header.getString("sdkVersion"));
            values.put(APP_VERSION,header.getString("appVersion"));
            values.put(OS,header.getString("os"));

            // resolution and channel are optional: absent or JSON-null values are skipped and the
            // column keeps its '' default; every other key read here is required.
            if (!header.isNull("resolution")){
                values.put(RESOLUTION,header.getString("resolution"));
            }
            if (!header.isNull("channel")){
                values.put(CHANNEL,header.getString("channel"));
            }

            values.put(OS_VERSION,header.getString("osVersion"));
            values.put(MANUFACTURER,header.getString("manufacturer"));
            values.put(DEVICE_MODEL,header.getString("deviceModel"));
            values.put(SDK_TYPE,header.getString("sdkType"));
            values.put(ROM_VERSION,header.getString("romVersion"));
            values.put(LANGUAGE,header.getString("language"));
            values.put(ANDROID_ID,header.getString("androidId"));
        } catch (JSONException e) {
            MobileAgentLog.e("MobileAgent","inertPublicHeader Exception: " + e.toString());

            e.printStackTrace();
            return;
        }
        try {
            db.insert(TABLE_HEADERINFO, null, values);
        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent", "inertPublicHeader is fail" + e);
        }
    }

    /**
     * Rebuilds the header JSON from the first row, mapping each column back to the camelCase key
     * inertPublicHeader read it from. Returns null when the database is missing, the table is
     * empty or the read fails.
     */
    public synchronized JSONObject getPublicHeader() {
        if ( null == db ) {
            return null;
        }
        Cursor cursor = null;
        JSONObject header = null;
        try {
            cursor = db.query( TABLE_HEADERINFO,                //表名
                    null,              //null返回所有的列
                    null,                                       //where子句，决定了要返回哪些行
                    null,                                       //where子句的参数
                    null,                                       //groupby
                    null,                                       //having
                    null
            );

            cursor.moveToFirst();
            if( !cursor.isAfterLast() ) {
                header = new JSONObject();


                try {
                    // Columns are found by name because the query selects all of them, so the
                    // order of the schema does not matter here.
                    header.put("appKey", cursor.getString(cursor.getColumnIndex(APP_KEY)));
                    header.put("deviceId", cursor.getString(cursor.getColumnIndex(DEVICE_ID)));
                    header.put("sdkVersion", cursor.getString(cursor.getColumnIndex(SDK_VERSION)));
                    header.put("appVersion", cursor.getString(cursor.getColumnIndex(APP_VERSION)));

                    header.put("os", cursor.getString(cursor.getColumnIndex(OS)));

                    header.put("resolution", cursor.getString(cursor.getColumnIndex(RESOLUTION)));

                    header.put("staticTS", cursor.getString(cursor.getColumnIndex(STATIC_TS)));
                    header.put("osVersion", cursor.getString(cursor.getColumnIndex(OS_VERSION)));
                    header.put("manufacturer", cursor.getString(cursor.getColumnIndex(MANUFACTURER)));
                    header.put("deviceModel", cursor.getString(cursor.getColumnIndex(DEVICE_MODEL)));
                    header.put("sdkType", cursor.getString(cursor.getColumnIndex(SDK_TYPE)));
                    header.put("channel", cursor.getString(cursor.getColumnIndex(CHANNEL)));
                    header.put("language", cursor.getString(cursor.getColumnIndex(LANGUAGE)));
                    header.put("romVersion", cursor.getString(cursor.getColumnIndex(ROM_VERSION)));
                    header.put("androidId", cursor.getString(cursor.getColumnIndex(ANDROID_ID)));

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            MobileAgentLog.w("MobileAgent", "inertPublicHeader is fail" + e);
            header = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return header;
    }

    /**
     * Ordinals are stored in send_state, so this declaration order is part of the on-disk format:
     * ToShow 0 (the column default), UserNotDecide 1, NotSend 2, Sending 3.
     */
    enum CrashInfoState {
        ToShow, //表示已经生成的有崩溃的log，但没有弹框
        UserNotDecide, //表示用户没有决定
        NotSend, //表示用户已经决定，但还没有发送
        Sending //表示用户已决定发送且正在发送中
    }

    /**
     * Persisted by ordinal in event_type and decoded by valueOfEventType; a new constant needs a
     * matching case there, and reordering these would misread existing rows.
     */
    public enum EventType {
        CommonEvent,
        LaunchEvent,
        CloseEvent
    }
}
