/*
 * Keeps app settings as text rows keyed by integers in the SharedPreferences table, behind one
 * shared instance built from the application context. setValue updates the key's row and inserts
 * one only when no row changed, optionally encrypting through a lazily created EcalendarLib.
 * getValue reads the row back and decrypts it on request. On the run that first creates the table,
 * the constructor copies values out of two legacy XML preference files inside one transaction and
 * deletes those files.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import java.io.File;

public class PreferenceStore {
	
	private Context context = null;
	
	private PreferenceDbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	
	private EcalendarLib ecalendarLib = null;
	
	private static PreferenceStore instance = null;
	
	public static PreferenceStore getInstance(Context context){
		if (instance == null){
			// Holding the application context keeps the singleton from holding on to whichever
			// Activity called first.
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}
	
	private PreferenceStore(Context context) {
		dbHelper = new PreferenceDbHelper(this, context);
		// Opening the database is what calls PreferenceDbHelper.onCreate on the first run, so
		// tableCreated means something only after this line.
		database = dbHelper.getWritableDatabase();
		
		// Must be set before migrateLegacyPrefs, which reads files and preferences through it.
		this.context = context;
		if (dbHelper.tableCreated){
			dbHelper.tableCreated = false;
			migrateLegacyPrefs();
		}
	}
	
	/*
	 * Copies values from the old XML preference files into the table
	 * under numeric keys, then deletes the files.
	 */
	private void migrateLegacyPrefs(){
		String basePath = context.getApplicationInfo().dataDir + "/shared_prefs/";
		/*
		 * sync settings
		 */
		File f = new File(basePath + "eCalendarSync.xml");
		// All setValue calls below share this transaction, so their rows become visible together
		// when it ends.
		this.beginTransaction();
		
		if (f.exists()){
			SharedPreferences syncPrefs = context.getSharedPreferences("eCalendarSync", 0);
			
			String uid = syncPrefs.getString("userUID", "");
			if (!uid.equals("")){
				// Keys 1, 2, 5 and 6 are stored encrypted, so they must be read with getValue(key,
				// true).
				this.setValue(1, uid, true);
			}
			
			String accessToken = syncPrefs.getString("userAcctk", "");
			if (!accessToken.equals("")){
				this.setValue(2, accessToken, true);
			}
			
			// Longs are stored as decimal text; a 0 is skipped, so getValue then returns null for
			// key 3 rather than "0".
			long lastSyncTx = syncPrefs.getLong("LastSynTX", 0);
			if (lastSyncTx != 0){
				this.setValue(3, "" + lastSyncTx, false);
			}
			
			long lastSyncTime = syncPrefs.getLong("LastSynTime", 0);
			if (lastSyncTime != 0){
				this.setValue(4, "" + lastSyncTime, false);
			}
			
			String userName = syncPrefs.getString("userName", "");
			if (!userName.equals("")){
				this.setValue(5, userName, true);
			}
			
			String pwd = syncPrefs.getString("userPwd", "");
			if (!pwd.equals("")){
				this.setValue(6, pwd, true);
			}
			
			String deviceNumber = syncPrefs.getString("loginDeviceNumber", "");
			if (!deviceNumber.equals("")){
				this.setValue(7, deviceNumber, false);
			}
			
			// Unlike the other values, key 10 is always written, and falls back to the default
			// client string when the old file lacks it.
			String client = syncPrefs.getString("synClientValue", "and;1.0.0;appchina");
			this.setValue(10, client, false);
			
			f.delete();
		}
		
		/*
		 * settings
		 */
		f = new File(basePath + "eCalendar.xml");
		if (f.exists()){
			SharedPreferences basePrefs = context.getSharedPreferences("eCalendar", 0);
			String path = basePrefs.getString("BgPicPath", "");
			if (!path.equals("")){
				this.setValue(14, path, false);
			}
			
			String cityName = basePrefs.getString("CityWeatherName", "");
			if (!cityName.equals("")){
				this.setValue(18, cityName, false);
			}
			
			String cityKey = basePrefs.getString("CityWeatherKey", "");
			if (!cityKey.equals("")){
				this.setValue(19, cityKey, false);
			}
			
			int zhiding = basePrefs.getInt("NeedzhidingFestivalId", 0);
			if (zhiding != 0){
				this.setValue(21, "" + zhiding, false);
			}
			
			String weatherThemeDir = basePrefs.getString("WeatherThemeDir", "");
			if (!weatherThemeDir.equals("")){
				this.setValue(22, weatherThemeDir, false);
			}
			
			String pswNoteBook = basePrefs.getString("NoteBookPsw", "");
			if (!pswNoteBook.equals("")){
				this.setValue(23, pswNoteBook, false);
			}
			
			String getPswNoteBookEmail = basePrefs.getString("GetNoteBookPswEmail", "");
			if (!getPswNoteBookEmail.equals("")){
				this.setValue(24, getPswNoteBookEmail, false);
			}
			
			// Each widget position defaults to 1 and only other positions are copied, so keys 28
			// to 31 exist only for positions other than 1.
			int widgetBgPosition_1 = basePrefs.getInt("WidgetBgPosition_1", 1);
			if (widgetBgPosition_1 != 1){
				this.setValue(28, "" + widgetBgPosition_1, false);
			}
			
			int widgetBgPosition_2 = basePrefs.getInt("WidgetBgPosition_2", 1);
			if (widgetBgPosition_2 != 1){
				this.setValue(29, "" + widgetBgPosition_2, false);
			}
			
			int widgetBgPosition_3 = basePrefs.getInt("WidgetBgPosition_3", 1);
			if (widgetBgPosition_3 != 1){
				this.setValue(30, "" + widgetBgPosition_3, false);
			}
			
			int widgetBgPosition_4 = basePrefs.getInt("WidgetBgPosition_4", 1);
			if (widgetBgPosition_4 != 1){
				this.setValue(31, "" + widgetBgPosition_4, false);
			}
			
			int weekFirstDay = basePrefs.getInt("WeekFirstDay", 0);
			if (weekFirstDay != 0){
				this.setValue(34, "" + weekFirstDay, false);
			}
			
			f.delete();
		}
		
		// Marked successful before ending so that the inserts commit; ending without the mark
		// would roll them back.
		this.markTransactionSuccessful();
		this.endTransaction();
	}
	
	/*
	 * transaction
	 */
	public void beginTransaction(){
		database.beginTransaction();
	}
	
	public void markTransactionSuccessful(){
		database.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		database.endTransaction();
	}
	
	/**
	 * Reads the value stored under the given key, decrypting it when secret is set.
	 * @param order
	 * @param secret
	 * @return the value, or null if none is stored
	 */
	public String getValue(int order, boolean secret){
		String value = null;
		try{
			// stringForQuery throws when no row matches, and the catch turns that into null.
			value = DatabaseUtils.stringForQuery(database, "SELECT value FROM SharedPreferences WHERE key=?", new String[] {"" + order});
		}catch(Exception e){
			value = null;
		}
		
		// A missing value is never passed to doSecrypt.
		if (secret && value!=null){
			if (ecalendarLib==null) ecalendarLib = new EcalendarLib(context);
			value = ecalendarLib.doSecrypt(value, false);
		}
		
		return value;
	}
	
	/**
	 * Stores the value under the given key, encrypting it first when encrypt is set.
	 * @param order
	 * @param value
	 * @param encrypt
	 */
	public void setValue(int order, String value, boolean encrypt){
		
		ContentValues values = new ContentValues();
		values.put("key", order);
		if (encrypt){
			if (ecalendarLib==null) ecalendarLib = new EcalendarLib(context);
			value = ecalendarLib.doEncrypt(value, false);
		}
		values.put("value", value);
		
		// Acts as an upsert by key: a first setValue(21, "5", false) updates nothing and inserts a
		// row; a second call updates that row and inserts nothing.
		int effectRow = database.update("SharedPreferences", values, "key=?", new String[]{order + ""});
		if (effectRow <= 0){
			database.insert("SharedPreferences", null, values);
		}
	}

}
