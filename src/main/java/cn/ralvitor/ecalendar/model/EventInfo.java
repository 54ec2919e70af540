/*
 * Carries one day's calendar data: the solar and lunar date, festival and holiday texts, display
 * fields, and the day's events. Those events are kept both as sub-category JSON objects and as
 * ScheduleEvent copies. addSubEvent stamps each copy with this day's date and display texts, and
 * getSortedSubEvents orders the copies with EventComparator. findPreferredSubCat picks one
 * sub-category entry to show first.
 */
package cn.ralvitor.ecalendar.model;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 事件实体类
 * 
 */
public class EventInfo {
	
	public int year = 0, month = 0, day = 0;
	public String title = "";
	public int sortGroup = 0;
	public int type;
	public int repeatType = 0;
	public int remindType = 0;
	public int order = 0;
	public String address = "";
	public String summary = "";
	public String icon = "";
	public String content = "";
	public String image = "";
	public String note = "";
	public boolean isLunar = false;
	public String json = "";
	public String tag = "";
	public String calendarName = "";
	public String lunarDate = "";
	public int repeatCount = 0;
	public ArrayList subCatList = null;
	public int catId = 0;
	public String catName = "";
	public int color = Color.rgb(0x66, 0x66, 0x66);
	public int textColor = Color.WHITE;
	public int hour, minute;
	public ArrayList subEvents = new ArrayList();
	public int weight = 0;
	public int rank = 0;
	public String subTitle = "";
	public String subNote = "";
	/** Day of the week, 0 for Sunday. */
	public int weekDay;
	public String weekName = "";
	public int lunarYear, lunarMonth, lunarDay;
	public boolean isLeapMonth;
	public String lunarYearText = "", lunarMonthName = "", lunarDayName = "", animalYear = "";
	public String cyclicalYear = "", cyclicalMonth = "", cyclicalDay = "";
	public int cyclicalYearIndex, cyclicalMonthIndex, cyclicalDayIndex;
	/** The solar term of the day, "" if none. */
	public String festival = "";
	/** The 数九 or 三伏 name on its first day, "" otherwise. */
	public String otherFestival = "";
	/** The day's 数九 or 三伏 text, e.g. "一九第3天". */
	public String shuJiuDay = "";
	/** HolidayTable.getDayType: 1 for a working day, 2 for a holiday, else 0. */
	public int holidayType;
	/** Events on the day, not counting festivals. */
	public int eventCount;
	public int highlight;
	public int titleColor;

	public EventInfo(Context context) {
	}

	/** 获取置顶事件 */
	public JSONObject findPreferredSubCat() {
		JSONObject jsonObj = null;
		int feastIndex = -1, festivalIndex = -1, countdownIndex = -1;
		if(this.subCatList != null && this.subCatList.size()>0){
			for (int j = 0; j < this.subCatList.size(); j++) {
				try {
					JSONObject list = (JSONObject) this.subCatList.get(j);
					int subCatId = list.getInt("sub_catId");
					if (subCatId == 999&&feastIndex==-1) {
						feastIndex = j;
					}else if ((subCatId == 1003||subCatId==1004||subCatId==1005)&&countdownIndex==-1) {
						countdownIndex = j;
					}else if (subCatId == 998&&festivalIndex==-1) {
						festivalIndex=j;
					}
				} catch (Exception e) {
				}
			}
		}
		if(feastIndex!=-1){
			jsonObj=(JSONObject)this.subCatList.get(feastIndex);
		}else if(countdownIndex!=-1){
			jsonObj=(JSONObject)this.subCatList.get(countdownIndex);
		}else if(festivalIndex!=-1){
			jsonObj=(JSONObject)this.subCatList.get(festivalIndex);
		}
			
		return jsonObj;
	}

	/** 添加一条该事件下的子事件 */
	public void addSubEvent(ScheduleEvent context) {
		// Uses a shallow clone, so the caller's event keeps its own dates while the copies share
		// its lists. Each copy takes this day as its start date, and content, summary and icon as
		// its display name, time and memo.
		ScheduleEvent event = (ScheduleEvent) context.clone();
		event.startYear = year;
		event.startMonth = month;
		event.startDay = day;
		event.displayName = content;
		event.displayTime = summary;
		event.memo = icon;
		subEvents.add(event);
	}
	/**
	 * 获取对月格子内的子事件排序
	 * @return
	 */
	public ArrayList getSortedSubEvents(){
		// Sorts the stored list in place and returns that same list.
		if (subEvents.size() > 0) {
			Collections.sort(subEvents, new EventComparator(this));
			return subEvents;
		}
		return subEvents;
	}
}
