package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.R;

public class WeatherIconHelper
{
	/**
	 * The icon of a weather code, drawable "weather_icon_" + code, scaled to width by height. A
	 * code without an icon of its own gets the plain weather_icon.
	 */
	public static Bitmap getWeatherIcon(Context context, String code, int width, int height) {
		int rid = context.getResources().getIdentifier("weather_icon_" + code, "drawable", context.getPackageName());
		return BitmapUtil.scaleResource(context, rid != 0 ? rid : R.drawable.weather_icon, width, height);
	}
}
