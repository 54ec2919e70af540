package cn.ralvitor.ecalendar.model;

/**
 * One day of AlarmTemperatureView: its high and low temperatures (1000 or more means none), the
 * points at which the view draws them, and the day's weather code for its icon.
 */
public class DayWeatherBean {
	public int highTemp;
	public int lowTemp;
	public float highX;
	public float highY;
	public float lowX;
	public float lowY;
	public String weatherCode = "";
}
