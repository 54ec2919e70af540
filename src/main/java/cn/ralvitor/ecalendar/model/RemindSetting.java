/*
 * Holds reminder options on top of ScheduleItem. The constructor sets the inherited fields to
 * reminder values and loads the interval names and values from resources. loadFromJson then reads
 * interval, sleepTimes and sleepType from a JSON string.
 */
package cn.ralvitor.ecalendar.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import org.json.JSONObject;

public class RemindSetting extends ScheduleItem{
	
	public int interval=0;
	public int sleepType=0;
	public int sleepTimes=0;
	public int snoozeCount=0;
	public String ringtone="";
	public long remindTime=0;
	public boolean vibrate=false;
	public boolean sound=false;
	
	public int sleepStartHour;
	public int sleepStartMinute;
	public int sleepEndHour;
	public int sleepEndMinute;
	String[] intervalNames;
	String[] intervalValues;
	public int reserved;
	// Set by ReminderManager.reload: days until the next trigger, whether a one-off alarm has
	// passed, and the trigger date and time.
	public int daysUntil;
	public boolean expired;
	public int triggerYear, triggerMonth, triggerDate, triggerHour, triggerMinute;
	
	public RemindSetting(){
		super();
		lineType=5;
		subCategoryId=5001;
		ringEnabled=2;
		calendarType=1;
		createTime=0;
		
		// ApplicationManager.appContext must be set before any RemindSetting is built.
		intervalNames=ApplicationManager.appContext.getResources().getStringArray(R.array.reminder_interval_names);
		intervalValues=ApplicationManager.appContext.getResources().getStringArray(R.array.reminder_interval_values);
	}
	
	/**
	 * Null or empty input leaves every field as it is. A missing key sets that field to 0, and
	 * sleepType also accepts the key sleeptype. A parse error stops at the failing field and keeps
	 * the fields already read.
	 */
	public void loadFromJson(String remindSettings){
		if(!TextUtils.isEmpty(remindSettings)){
			JSONObject json;
			try {
				json=new JSONObject(remindSettings);
				interval=json.has("interval")?json.getInt("interval"):0;
				sleepTimes=json.has("sleepTimes")?json.getInt("sleepTimes"):0;
				if(json.has("sleepType")){
					sleepType=json.getInt("sleepType");
				}else{
					if(json.has("sleeptype")){
						sleepType=json.getInt("sleeptype");	
					}else{
						sleepType=0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
	}
	
	
	
	
}
