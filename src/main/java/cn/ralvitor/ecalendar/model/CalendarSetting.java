/*
 * Holds one calendar's settings with defaults from the field initialisers; the constructors
 * override only the account name, week start, display name and switch state.
 */
package cn.ralvitor.ecalendar.model;

public class CalendarSetting {
	public long calendarId;
	public String syncId = "";
	public int enabled = 1;
	public String name = "";
	public int reminder = 5;
	public int color = 0;
	public String accountName = "";
	public String accountType = "";
	public int sortOrder = 0;
	public int calendarType = -1;
	public int syncState = 0;
	public int weekStart=1;
	public String displayName = "日历";
	/** 开关状态：0关，1开 */
	public int switchState = 1;

	public String remark = "";
	public boolean isDefault = false;
	
	/**
	 * Flips between 0 and 1; any value other than 1 reads as off, so it becomes 1.
	 */
	public void toggle() {
		switchState = isOn() ? 0 : 1;
	}

	public boolean isOn() {
		return switchState == 1;
	}

	public CalendarSetting() {
		
	}
	public CalendarSetting(String name){
		this.weekStart=1;
		this.accountName=name;
	}

	public CalendarSetting(String name, int weekStart, String displayName,int swState) {
		this.accountName=name;
		this.weekStart=weekStart;
		this.switchState=swState;
		this.displayName=displayName;
	}
	
	
	
}
