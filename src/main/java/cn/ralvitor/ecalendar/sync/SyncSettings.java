/*
 * Process-wide holder of the sync account values and timestamps, read and written through
 * PreferenceStore under numeric keys. String getters turn null into an empty string, getClient
 * falls back to a default client string, and the time getters return 0 for empty values.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.PreferenceStore;

public class SyncSettings
{
	
	/**
	 * Created on the first getInstance call; the context passed on later calls is ignored.
	 */
	private static SyncSettings instance = null;
	private PreferenceStore manager = null;
	private SyncSettings(Context context){
		this.manager = PreferenceStore.getInstance(context);
	}
	public static SyncSettings getInstance(Context context){
		if(instance == null){
			instance = new SyncSettings(context);
		}
		return instance;
	}
	
	public String getUid()
	{
		String result = this.manager.getValue(1, true);
		if (result == null)
			return "";
		return result;
	}
	
	public void setStopTime(long value) {
		// runSync saves the largest server max time here after a full exchange, and sends it as
		// stop_tx on the next run.
		this.manager.setValue(3, value+"", false);
	}
	
	public String getAccessToken()
	{
		String result = this.manager.getValue(2, true);
		if (result == null)
			return "";
		return result;
	}
	
	public void setStartTime(long startTime) {
		this.manager.setValue(4, startTime+"", false);
	}
	
	public long getStopTime() {
		String value = this.manager.getValue(3, false);
		if(TextUtils.isEmpty(value))
			return 0;
		// Long.valueOf throws NumberFormatException on non-numeric text.
		return Long.valueOf(value);
	}
	
	public long getStartTime() {
		String value = this.manager.getValue(4, false);
		if(TextUtils.isEmpty(value))
			return 0;
		return Long.valueOf(value);
	}
	public String getDevice()
	{
		String result = this.manager.getValue(7, false);
		if (result == null)
			return "";
		return result;
	}
	
	public String getClient() {
		String result = this.manager.getValue(10, false);
		if (result == null)
			return "and;1.0.0;appchina";
		return result;
		
	}
}
