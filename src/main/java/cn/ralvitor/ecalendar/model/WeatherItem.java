/*
 * Weather record for a day with its attached images and videos. parseWeatherJson reads city,
 * weather and temperatures, then sorts each "medias" entry, plus a lone "image" path taken as an
 * image entry, into four lists by type and by whether the action is "D". weatherToJson writes the
 * same fields back, merging all four lists into "medias". Both methods map JSON keys to Attachment
 * fields the same way (path to title, size to path, media_id to mimeType, type to sortOrder,
 * action to remark), so a change to one must be mirrored in the other.
 */
package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherItem extends ScheduleItem {
	public String city = "";
	public String weather = "";
	public String tempHigh = "";
	public String tempLow = "";
	public String date = "";
	public String lunarDate = "";
	public String windDirection = "";
	public String windPower = "";
	public boolean isValid = true;
	public String updateTime = "";
	/**
	 * Starts null and is created on the first parse that finds media; the other three lists exist
	 * from the start.
	 */
	public ArrayList<Attachment> imageList = null;
	public ArrayList<Attachment> dayImageList = new ArrayList<Attachment>();
	public ArrayList<Attachment> videoList = new ArrayList<Attachment>();
	public ArrayList<Attachment> dayVideoList = new ArrayList<Attachment>();
	public ArrayList<Attachment> mediaAll = new ArrayList<Attachment>();

	public WeatherItem() {
	}

	/**
	 * 解析天气数据及图片、视频信息
	 */
	public void parseWeatherJson(String weatherJson) {
		if (weatherJson == null || (weatherJson != null && weatherJson.equals(""))) {
			return;
		}
		try {
			JSONObject json = new JSONObject(weatherJson);
			this.city = json.has("city") ? json.getString("city") : "";
			this.weather = json.has("weather") ? json.getString("weather") : "";
			this.tempHigh = json.has("temph") ? json.getString("temph") : "";
			this.tempLow = json.has("templ") ? json.getString("templ") : "";

			JSONArray mediasArray = null;
			if (json.has("medias")) {
				mediasArray = json.getJSONArray("medias");
			}

			// A non-empty "image" key becomes one extra type-1 entry with an empty action, so it
			// lands in imageList; weatherToJson writes only "medias", so after a round trip that
			// image is read from there.
			if (json.has("image") && !"".equals(json.getString("image"))) {
				if (mediasArray == null) {
					mediasArray = new JSONArray();
				}
				JSONObject object = new JSONObject();
				object.put("path", json.getString("image"));// 路径
				object.put("text", "");
				object.put("size", "");
				object.put("media_id", "");// 媒体Id
				object.put("type", "1");// 类型
				object.put("action", "");// 操作符
				mediasArray.put(object);
			}
			if (mediasArray != null && mediasArray.length() > 0) {
				Attachment at;
				JSONObject media_obj;
				int len, i;

				// Every list is emptied before filling, so each parse replaces the previous media
				// instead of adding to it.
				if (imageList == null) {
					imageList = new ArrayList<Attachment>();
				} else {
					imageList.clear();
				}
				clearDayAndVideoLists();

				len = mediasArray.length();

				for (i = 0; i < len; i++) {
					// Each entry has its own try, so a malformed entry is skipped and the rest are
					// still read.
					try {
						at = new Attachment();
						media_obj = mediasArray.getJSONObject(i);
						if (media_obj.has("action")) {
							at.remark = media_obj.getString("action");
						}
						if (media_obj.has("path")) {
							at.title = media_obj.getString("path");
						}
						if (media_obj.has("size")) {
							at.path = media_obj.getString("size");
						}
						if (media_obj.has("media_id")) {
							at.mimeType = media_obj.getString("media_id");
						}
						if (media_obj.has("type")) {
							// Type 1 is an image and type 2 a video, and action "D" picks the day
							// list; any other type, or no "type" key, drops the entry. For
							// example, {"type":2,"action":"D"} goes to dayVideoList and {"type":1}
							// to imageList.
							at.sortOrder = media_obj.getInt("type");
							if (at.sortOrder == 1) {
								if ("D".equals(at.remark)) {
									dayImageList.add(at);
								} else {
									imageList.add(at);
								}
							} else if (at.sortOrder == 2) {
								if ("D".equals(at.remark)) {
									dayVideoList.add(at);
								} else {
									videoList.add(at);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// With no media at all, every list that exists is emptied.
				if (imageList != null) {
					imageList.clear();
				}
				clearDayAndVideoLists();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存活天气数据及图片、视频
	 */
	public String weatherToJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("city", city);
			obj.put("weather", weather);
			obj.put("temph", tempHigh);
			obj.put("templ", tempLow);

			// Lists are written in a fixed order (images, day images, videos, day videos), each
			// entry with its type and action, so parsing the result sorts every entry back into
			// the same list.
			JSONArray jar = new JSONArray();
			JSONObject item_obj;
			Iterator<Attachment> ii;
			Attachment a;

			if (imageList != null) {
				ii = imageList.iterator();
				while (ii.hasNext()) {
					a = ii.next();
					item_obj = new JSONObject();
					item_obj.put("path", a.title);
					item_obj.put("size", a.path);
					item_obj.put("media_id", a.mimeType);
					item_obj.put("type", a.sortOrder);
					item_obj.put("action", a.remark);
					jar.put(item_obj);
				}
			}

			if (dayImageList != null) {
				ii = dayImageList.iterator();
				while (ii.hasNext()) {
					a = ii.next();
					item_obj = new JSONObject();
					item_obj.put("path", a.title);
					item_obj.put("size", a.path);
					item_obj.put("media_id", a.mimeType);
					item_obj.put("type", a.sortOrder);
					item_obj.put("action", a.remark);
					jar.put(item_obj);
				}
			}

			if (videoList != null) {
				ii = videoList.iterator();
				while (ii.hasNext()) {
					a = ii.next();
					item_obj = new JSONObject();
					item_obj.put("path", a.title);
					item_obj.put("size", a.path);
					item_obj.put("media_id", a.mimeType);
					item_obj.put("type", a.sortOrder);
					item_obj.put("action", a.remark);
					jar.put(item_obj);
				}
			}

			if (dayVideoList != null) {
				ii = dayVideoList.iterator();
				while (ii.hasNext()) {
					a = ii.next();
					item_obj = new JSONObject();
					item_obj.put("path", a.title);
					item_obj.put("size", a.path);
					item_obj.put("media_id", a.mimeType);
					item_obj.put("type", a.sortOrder);
					item_obj.put("action", a.remark);
					jar.put(item_obj);
				}
			}
			obj.put("medias", jar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** Empties the day image, video and day video lists that exist. */
	private void clearDayAndVideoLists() {
		if (dayImageList != null) {
			dayImageList.clear();
		}
		if (videoList != null) {
			videoList.clear();
		}
		if (dayVideoList != null) {
			dayVideoList.clear();
		}
	}
}
