/*
 * Thin wrapper over one SharedPreferences file holding calendar display flags, labels and the
 * month cell height. Every setter writes through a single Editor created in the constructor and
 * commits at once, so the value is on disk before the setter returns. Every getter reads with a
 * hard-coded default that applies until the key is first written. getInstance builds a fresh
 * wrapper on each call rather than caching one.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class AppPreferences {
	private String prefsName = "ECalendarPreferences";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public static AppPreferences getInstance(Context context) {
		return new AppPreferences(context.getApplicationContext());
	}

	public AppPreferences(Context context) {
		// MODE_MULTI_PROCESS exists from Honeycomb on and makes other processes reload the file;
		// older releases fall back to MODE_PRIVATE.
		int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
		prefs = context.getSharedPreferences(prefsName, mode);
		// One Editor is reused for all writes; each commit flushes whatever that Editor has
		// pending.
		editor = prefs.edit();
	}

	/**
	 * Setting the Height value of MonthView 
	 * @param value new height to set
	 */
	public void setMonthViewCellHeight(int value) {
		editor.putInt("monthViewCellHeight", value);
		editor.commit();
	}
	
	/**
	 * Stores a boolean under the given key; empty keys are ignored.
	 */
	public void putBoolean(String key, boolean value) {
		if(TextUtils.isEmpty(key)) {
			return;
		}
		
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Sets whether the system calendar should be shown; shown by default.
	 */
	public void setNeedShowSystemCalendar(boolean value) {
		editor.putBoolean("IsNeedShowSystemCalendar", value);
		editor.commit();
	}
	
	public boolean isNeedShowSystemCalendar() {
		return prefs.getBoolean("IsNeedShowSystemCalendar", true);
	}
	
	public boolean getBoolean(String key) {
		// Missing keys read as true here; getBooleanOrFalse is the variant defaulting to false.
		return prefs.getBoolean(key, true);
	}
	
	public void setLunarName(String value) {
		editor.putString("LunarName", value);
		editor.commit();
	}
	
	public void setGoogleAccountExist(boolean value) {
		editor.putBoolean("IsGoogleAccountExist", value);
		editor.commit();
	}
	
	public boolean isGoogleAccountExist() {
		// Defaults to false, so an account counts as absent until setGoogleAccountExist(true) has
		// been committed.
		return prefs.getBoolean("IsGoogleAccountExist", false);
	}
	
	public void setFestivalName(String value) {
		editor.putString("FestivalName", value);
		editor.commit();
	}
	
	public void setFirstSlideStart(boolean value) {
		editor.putBoolean("IsFirstSlideStart", value);
		editor.commit();
	}
	
	public boolean isFirstSlideStart() {
		return prefs.getBoolean("IsFirstSlideStart", true);
	}
	
	/**
	 * Getting new height value of MonthView
	 * @return new height
	 */
	public int getMonthViewCellHeight() {
		// 60 is returned until setMonthViewCellHeight has stored a value.
		return prefs.getInt("monthViewCellHeight", 60);
	}
	
	public void setLunarShowed(boolean value) {
		editor.putBoolean("isLunarShowed", value);
		editor.commit();
	}
	
	public boolean getBooleanOrFalse(String key) {
		return prefs.getBoolean(key, false);
	}
	
	public void setFestivalShowed(boolean value) {
		editor.putBoolean("isFestivalShowed", value);
		editor.commit();
	}
	
	public boolean isLunarShowed() {
		return prefs.getBoolean("isLunarShowed", true);
	}
	
	public void setLunarDeleted(boolean value) {
		editor.putBoolean("isLunarDeleted", value);
		editor.commit();
	}
	
	public boolean isFestivalShowed() {
		return prefs.getBoolean("isFestivalShowed", true);
	}
	
	public String getLunarName() {
		// Fixed default label until setLunarName stores one; getFestivalName follows the same
		// pattern.
		return prefs.getString("LunarName", "农历");
	}
	
	public void setFestivalDeleted(boolean value) {
		editor.putBoolean("isFestivalDeleted", value);
		editor.commit();
	}
	
	public String getFestivalName() {
		return prefs.getString("FestivalName", "中国节假日");
	}
	
	public boolean isLunarDeleted() {
		return prefs.getBoolean("isLunarDeleted", false);
	}
	
	public boolean isFestivalDeleted() {
		return prefs.getBoolean("isFestivalDeleted", false);
	}
}
