/*
 * Holds one schedule entry: date and time, titles, location, repeat and reminder data, media,
 * participants and sync fields, with parsers that fill them from JSON strings. parseExtra reads
 * the all-day flag, colour, participants and place. parseMedia splits a medias array, plus a
 * single image key, into images and videos, and parsePeopleIcon reads an icon from rawJson.
 * setLocation and setShortTitle unescape HTML and cap the length, and getPeopleSummary builds a
 * one-line summary through them. clone gives the shallow copy used by EventInfo.addSubEvent.
 */
package cn.ralvitor.ecalendar.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleEvent implements Cloneable {
	public int eventKey = -1, hour, minute;
	public int year, month, date;
	public String title = "", location = "", shortTitle = "";
	public boolean hasAlarm, allDay;
	public int startYear, startMonth, startDay;
	public int flag = 5;
	/**
	 * allDayFlag 1 marks an all-day event for EventComparator, and it is the default.
	 */
	public int repeatType = 0, allDayFlag = 1, categoryId = -1, repeatStep = 0;
	public int remindBefore = 2, priority = 1, kind = 0, state = 0;
	public String rawJson = "";
	public boolean isDeleted = false, isChanged = false;
	public int lunarIndex = -1;
	public int visibility = 1;
	public boolean synced = false, isSyncSucc = false;
	public String address = "";
	public String mapPicPath = "";
	/**
	 * Null until parseMedia finds media, while the other lists start empty.
	 */
	public ArrayList images=null;
	public ArrayList videos = new ArrayList();
	public ArrayList people = new ArrayList();
	public ArrayList attachments = new ArrayList();
	public String displayTime;
	public String displayName;
	public String memo;

	public int reminderId = -1;
	public SystemCalendarEvent systemEvent;
	public String ownerName = "", ownerIcon = "";
	public int sourceId = 0, targetId = 0;
	public String targetOpenId = "", targetPlat = "", sourceOpenId = "", sourcePlat = "";
	public String sourceName = "", sourceUrl = "";
	public String createdAt = "", updatedAt = "";
	public String remark = "";
	public String membersIcon = "";
	public String iconImage = "";
	public String tagLabel = "", category = "";
	public String email = "", colorName = "", extra1 = "";
	public boolean isSynchronized = false;
	public String peopleIcon = "";
	public long timestamp = 0L;
	
	public int reminderSetting=0;
	
	public JSONArray peoplesJson=new JSONArray();//参与人信息json数组
	public StringBuffer peopleNames=new StringBuffer();//参与人姓名字符串，逗号分隔
	public String colorLabel = "";
	public String serverId = "", rawTitle = "", note = "", name = "", calendarName = "";
	/** Sub-category (event type) id, e.g. 998/999 festivals, 1003 birthday. */
	public int subCatId = 0;
	/** 1 for an event of the system calendar. */
	public int itemType = 0;
	public boolean isDone = false;
	/** Check boxes parsed from the title's inputs block. */
	public ArrayList inputs;
	/** Constellation and date of a birthday's start date. */
	public String dateLabel = "", dateText = "";
	
	/**
	 * Shallow copy that shares the lists, JSON array and StringBuffer with the original; since the
	 * class is Cloneable, the catch branch does not run.
	 */
	@Override
	public Object clone(){
		ScheduleEvent context = null;
		try {
			context = (ScheduleEvent) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return context;
	}

	/** Clears the birthday's date labels before they are worked out again. */
	public void initDateInfo() {
		dateLabel = "";
		dateText = "";
	}

	public String getTimeText() {
		return CalendarUtils.padTwoDigits(hour) + ":" + CalendarUtils.padTwoDigits(minute);
	}

	
	
	/**
	 * Unescapes and trims, then keeps at most 50 characters (a 60-character place keeps its first
	 * 50), and returns the stored value.
	 */
	public String setLocation(String location){
		location = CalendarUtils.unescapeHtml(location).trim();
		if(location == null || "".equals(location)){
			this.location = "";
		}else{
			if(location.length() > 50){
				this.location = location.substring(0, 50);
			}else{
				this.location = location;
			}
		}
		return this.location;
	}
	
	/**
	 * 	shortTitle	短标题	12以内=照做,12以外=截取
	 */
	public String setShortTitle(String shortTitle){
		// Unlike setLocation this does not trim; e.g. a 20-character title keeps characters 0 to
		// 11.
		shortTitle = CalendarUtils.unescapeHtml(shortTitle);
		if(shortTitle == null || "".equals(shortTitle)){
			this.shortTitle = "";
		}else{
			if(shortTitle.length() > 12){
				this.shortTitle = shortTitle.substring(0, 12);
			}else{
				this.shortTitle = shortTitle;
			}
		}
		return this.shortTitle;
	}
	
	/**
	 * Reads the flag stored for categoryId from CalendarDbManager, so categoryId must be set
	 * first.
	 */
	public void loadReminder(Context context){
		CalendarDbManager manager=CalendarDbManager.getInstance(context);
		reminderSetting=manager.getNoteBookGroupFlag(categoryId);
	}
	
	/**
	 * Returns the first of: the short title, the start of the location, or a label for the
	 * attached media and people. It changes fields: using the location sets shortTitle to its
	 * first 12 characters and removes them from location (16 characters leave 4), so later calls
	 * return that shortTitle.
	 */
	public String getPeopleSummary() {
		String sum = "";
		int albumLeng = images == null ? 0 : images.size();
		shortTitle = CalendarUtils.unescapeHtml(shortTitle);
		if(!TextUtils.isEmpty(shortTitle.trim())){
			return setShortTitle(shortTitle);
		}
		if(!TextUtils.isEmpty(location.trim())){
			sum = setShortTitle(location);
			if(location.length() > 12){
				location = location.substring(12);
			}else{
				location = "";
			}
			return sum;
		}
		// Exactly one kind of attachment gives its own label, e.g. 3 images only gives "3 " plus
		// the picture text; none or mixed kinds give the remark_matters text.
		if(videos.size() <= 0 && albumLeng > 0 && people.size() <= 0){
			sum = albumLeng + " " + ApplicationManager.appContext.getString(R.string.picture);
		}else if(videos.size() > 0 && albumLeng <= 0 && people.size() <= 0){
			sum = ApplicationManager.appContext.getString(R.string.video);
		}else if(people.size() > 0 && albumLeng <= 0 && videos.size() <= 0){
			sum = ApplicationManager.appContext.getString(R.string.tt_memory_people);
		}else{
			sum = ApplicationManager.appContext.getString(R.string.remark_matters);
		}
		return sum;
	}
	
	/**
	 * Null or empty input changes nothing. A non-empty image key is added as a type 1 entry, then
	 * images is rebuilt from the entries while videos is only appended to. Entries whose action is
	 * D are dropped, type 1 goes to images, type 2 to videos, and other types are ignored. A bad
	 * entry is skipped, and with no entries images is emptied.
	 */
	public void parseMedia(String extra){
		if(extra != null && !extra.equals("")){
			try {
				JSONObject jsonObject = new JSONObject(extra);
				JSONArray medias = null;
				if(jsonObject.has("medias")){
					medias = jsonObject.getJSONArray("medias");
				}
				if(jsonObject.has("image")&&!"".equals(jsonObject.getString("image"))){
					if(medias==null){
						medias=new JSONArray();
					}
					JSONObject odlImage = new JSONObject();
					odlImage.put("path", jsonObject.getString("image"));
					odlImage.put("text", "");
					odlImage.put("size", "");
					odlImage.put("media_id", "");
					odlImage.put("type", "1");
					odlImage.put("action", "");
					medias.put(odlImage);
				}
				if(medias != null && medias.length() > 0){
					if(images==null){
						images=new ArrayList();
					}else{
						images.clear();
					}
					int length = medias.length();
					for(int i = 0;i<length;i++){
						try {
							// Keys are stored as follows: action to remark, path to title, size to
							// path, media_id to mimeType, and type to sortOrder.
							Attachment attachment = new Attachment();
							JSONObject obj = medias.getJSONObject(i);
							if(obj.has("action"))
								attachment.remark= obj.getString("action");
							if(obj.has("path"))
								attachment.title = obj.getString("path");
							if(obj.has("size"))
								attachment.path = obj.getString("size");
							if(obj.has("media_id"))
								attachment.mimeType = obj.getString("media_id");
							if(obj.has("type")){
								attachment.sortOrder=obj.getInt("type");
								if(attachment.sortOrder==1){
									if(!"D".equals(attachment.remark))
										images.add(attachment);
								}else if(attachment.sortOrder==2){
									if(!"D".equals(attachment.remark))
										videos.add(attachment);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(images!=null){
					images.clear();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sets peopleIcon only when rawJson holds a peoples object with an icon; otherwise it keeps
	 * its value.
	 */
	public void parsePeopleIcon() {
		try {
			if(!TextUtils.isEmpty(rawJson)){
				JSONObject object = new JSONObject(rawJson);
				if(object.has("peoples")){
					JSONObject jsonObject = object.getJSONObject("peoples");
					if(jsonObject.has("icon")){
						peopleIcon = jsonObject.getString("icon");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null or empty input changes nothing. Missing keys reset allDay to false and colorLabel and
	 * the people list to empty, and the place string is passed to parseAddress. A JSON error stops
	 * there and keeps what was already set.
	 */
	public void parseExtra(String json) {
		if (json!=null && !json.equals("")) {
			try {
				JSONObject jsonObject=new JSONObject(json);
				allDay = jsonObject.has("isAllDayTask") ? jsonObject.getBoolean("isAllDayTask") : false;
				colorLabel = jsonObject.has("color") ? jsonObject.getString("color") : "";
				peoplesJson=jsonObject.has("peoples")?jsonObject.getJSONArray("peoples"):new JSONArray();
				peopleNames.setLength(0);
				peopleNames.delete(0, peopleNames.length());
				for (int i = 0; i < peoplesJson.length();i++) {
					peopleNames.append(peoplesJson.getJSONObject(i).getString("name")+",");
				}
				if(peopleNames.length()>0){
					// Drops the comma after the last name, so names A and B give "A,B".
					peopleNames.deleteCharAt(peopleNames.length()-1);
				}
				String address = jsonObject.has("place") ? jsonObject.getString("place") : "";
				parseAddress(address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 解析地址
	 */
	private void parseAddress(String address) {
		if(address != null && !address.equals("")){
			try {
				JSONObject obj = new JSONObject(address);
				this.address = obj.has("address") ? obj.getString("address") : "";
				String address1 = obj.has("address1") ? obj.getString("address1") : "";
				if(!address1.equals("()")){
					this.address = this.address + address1;
				}
				this.mapPicPath = obj.has("mapPicPath") ? obj.getString("mapPicPath") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} 
	}
}
