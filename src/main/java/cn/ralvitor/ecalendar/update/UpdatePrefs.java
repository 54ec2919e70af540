/*
 * Keeps one private SharedPreferences file for the update check. It records the last check time,
 * whether a check found a newer version, that version's name, and a version code the user chose to
 * ignore. One editor serves every setter, and each setter commits at once.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {
	private Context context;
	private static UpdatePrefs instance;
	private String fileName = "Update.db";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	private UpdatePrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static UpdatePrefs getInstance(Context context) {
    	if (instance == null) {
    		instance = new UpdatePrefs(context);
    	}
    	return instance;
    }
    
    /**
     * Returns 0 when never set, so the first check passes the six-hour test.
     */
    public long getUpdateTime() {
    	return prefs.getLong("updateTime", 0);
    }
    
    public void setDoNotNoticeVersionCode(int versionCode) {
    	editor.putInt("DoNotNoticeServerVersionCode", versionCode);
    	editor.commit();
    }
    
    public void setUpdateTime(long updateTime) {
    	if (prefs.contains("updateTime"))
    		editor.remove("updateTime");
    	editor.putLong("updateTime", updateTime);
    	editor.commit();
    }
    
    public void setNeedUpdateCode(String versionName) {
    	if (prefs.contains("IsNeedUpdateCode"))
    		editor.remove("IsNeedUpdateCode");
    	editor.putString("IsNeedUpdateCode", versionName);
    	editor.commit();
    }
    
    public void setNeedCheckUpdate(boolean isNeedCheckUpdate) {
    	if (prefs.contains("IsNeedCheckUpdate"))
    		editor.remove("IsNeedCheckUpdate");
    	editor.putBoolean("IsNeedCheckUpdate", isNeedCheckUpdate);
    	editor.commit();
    }
    
    public boolean isNeedCheckUpdate() {
    	// Defaults to false, so without a stored flag only the time test decides.
    	return prefs.getBoolean("IsNeedCheckUpdate", false);
    }
    
    public int getDoNotNoticeVersionCode() {
    	return prefs.getInt("DoNotNoticeServerVersionCode", 0);
    }
}
