/*
 * Process-wide store of device identifiers and user settings, built on one PreferenceStore reached
 * through a lazily created singleton. Each getter reads a value under a fixed integer key and
 * turns it into a typed result, with its own default when the key is unset, while each setter
 * writes the matching string form. The two identifier getters fill their keys on first use, from
 * TelephonyManager or from random digits, and afterwards return the persisted value.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.PreferenceStore;

import java.util.Random;

public class AccountInfo {
	private static AccountInfo instance = null;
	private PreferenceStore settings = null;
	private Context context;
	
	private AccountInfo(Context context) {
		this.context = context;
		settings = PreferenceStore.getInstance(context);
	}

	public static AccountInfo getInstance(Context context) {
		if (instance == null) {
			// The application context is held instead of the caller's, so the singleton does not
			// keep an activity or service reachable.
			instance = new AccountInfo(context.getApplicationContext());
		}
		return instance;
	}
	
	public String getDeviceId2() {
		// A stored value wins; the telephony service is consulted only while nothing has been
		// stored.
		String str = settings.getValue(12, false);
		if (TextUtils.isEmpty(str)) {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			str = manager.getDeviceId();
			if (TextUtils.isEmpty(str)) {
				// When the device reports no id: "01" followed by 13 random digits, a 15-character
				// string.
				Random random = new Random();
				str = "01";
				for(int i = 0; i < 13; i++) {
					str = str + random.nextInt(10);
				}
			}
			// Persisting whichever value was found makes every later call return the same id, even
			// a random one.
			settings.setValue(12, str, false);
		}
		return str;
	}
	
	public void setSavedDate(int year, int month, int day) {
		// Packs the date into one decimal integer, e.g. 2024, 3, 5 becomes 20240305; getSavedDate
		// returns that integer, or 0 when unset.
		int date = year * 10000 + month * 100 + day;
		settings.setValue(56, "" + date, false);
	}

	public void setLastTime(long time) {
		settings.setValue(44, time + "", false);

	}

	public void setFirstRun(boolean fstRun) 
	{
		// Stored as "1" or "0", the form isFirstRun compares against.
		if (fstRun)
			settings.setValue(35, "1", false);
		else
			settings.setValue(35, "0", false);
	}

	public String getImsi() {
		String str = settings.getValue(13, false);
		if (TextUtils.isEmpty(str)) {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			str = manager.getSubscriberId();
			if (TextUtils.isEmpty(str)) {
				Random random = new Random();
				// When no subscriber id is reported: "46001" plus 10 random digits, 15 characters,
				// persisted below like the device id.
				str = "46001";
				for(int i = 0; i < 10; i++) {
					str = str + random.nextInt(10);
				}
			}
			settings.setValue(13, str, false);
		}
		return str;
	}

	public void setReserved(boolean reserved)
	{
	}
	
	public String getCityCode()
	{
		String str = settings.getValue(15, false);
		return str == null ? "" : str;
	}
	
	public void setNotifyEnabled(boolean isNotifying)
	{
		// Written as "true"/"false", unlike the "1"/"0" flags, so isNotifyEnabled parses it with
		// Boolean.valueOf.
		settings.setValue(55, "" + isNotifying, false);
	}
	
	public String getUserId()
	{
		String str = settings.getValue(19, false);
		return str == null ? "" : str;
	}
	
	public long getUpdateInterval() {
		String str = settings.getValue(20, false);
		if (TextUtils.isEmpty(str)) {
			return 21600000L;
		} else {
			return Long.valueOf(str);
		}
	}
	
	public String getCityName()
	{
		String str = settings.getValue(23, false);
		return str == null ? "" : str;
	}
	
	public int getLastVersion() {
		int ver = 0;
		
		String val = settings.getValue(34, false);
		if (!TextUtils.isEmpty(val)) {
			ver = Integer.valueOf(val);
		}
		
		return ver;
	}
	
	public boolean isFirstRun() {
		String val = settings.getValue(35, false);
		return TextUtils.isEmpty(val) ? false : val.equals("1");
	}
	
	public boolean isSoundEnabled() {
		String val = settings.getValue(41, false);
		// Unset sound, vibrate and auto-sync flags count as enabled; any stored text other than
		// "1" counts as disabled.
		return TextUtils.isEmpty(val) ? true : val.equals("1");
	}
	
	public boolean isVibrateEnabled() {
		String val = settings.getValue(42, false);
		return TextUtils.isEmpty(val) ? true : val.equals("1");
	}
	
	public boolean isAutoSyncEnabled() {
		String val = settings.getValue(43, false);
		return TextUtils.isEmpty(val) ? true : val.equals("1");
	}
	
	public long getLastTime()
	{
		String str = settings.getValue(44, false);
		return TextUtils.isEmpty(str) ? 0L : Long.valueOf(str);
	}
	
	public int getThemeId()
	{
		String str = settings.getValue(54, false);
		return !TextUtils.isEmpty(str) ? Integer.valueOf(str) : 0;
	}
	
	public int getSavedDate()
	{
		String str = settings.getValue(56, false);
		return !TextUtils.isEmpty(str) ? Integer.valueOf(str) : 0;
	}
	
	public boolean isNotifyEnabled()
	{
		String str = settings.getValue(55, false);
		return !TextUtils.isEmpty(str) ? Boolean.valueOf(str) : false;
	}

	public int getLaunchCount()
	{
		int count = 0;
		String str = settings.getValue(64, false);
		// A malformed count is swallowed and 0 is returned, whereas Integer.valueOf in the other
		// numeric getters throws on non-numeric text.
		if (str != null) {
			try {
				count = Integer.parseInt(str);
			} catch(Exception e) {}
		}
		return count;
	}
}
