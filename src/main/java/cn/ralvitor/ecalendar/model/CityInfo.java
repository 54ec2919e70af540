/*
 * Pairs a numeric id with a display name that the constructor resolves once, through
 * CalendarUtils.getEventTypeName and the given context.
 */
package cn.ralvitor.ecalendar.model;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class CityInfo extends BaseItem {
	public int cityId;
	public String cityName;
	
	public CityInfo(Context context, int cityId) {
		this.cityId = cityId;
		this.cityName = CalendarUtils.getEventTypeName(context, cityId);
	}

}
