package cn.ralvitor.ecalendar.nongliManager;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.ArrayList;

/**
 * Solar/lunar conversion, leap months, solar terms and 干支 for the years the month view allows
 * (1901-2070). The work is handed on to the cn.6tail lunar library.
 */
public class CnNongLiManager {

	public static final String[] lunarMonth = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
			"九月", "十月", "冬月", "腊月" };
	public static final String[] lunarDate = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
			"初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三",
			"廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	/** Index (m - 1) * 2 is the first term of solar month m, starting at 小寒. */
	public String[] jieqi = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
			"夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	public String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	static {
		// The library keeps each lunar year in a plain HashMap: filling it once here, before the
		// loader threads use it, leaves them only reading it.
		for (int y = 1899; y <= 2072; y++) {
			LunarYear.fromYear(y);
		}
	}

	/** Sexagenary index 0..59 (0 = 甲子) of a stem 0..9 and a branch 0..11. */
	private static int cyclical(int gan, int zhi) {
		return (6 * gan - 5 * zhi + 60) % 60;
	}

	/**
	 * {lunar year, lunar month 1-12, lunar day, year/month/day 干支 index 0..59, leap flag 1/0}.
	 */
	public long[] calGongliToNongli(int year, int month, int day) {
		Lunar l = Solar.fromYmd(year, month, day).getLunar();
		return new long[] { l.getYear(), Math.abs(l.getMonth()), l.getDay(),
				cyclical(l.getYearGanIndex(), l.getYearZhiIndex()),
				cyclical(l.getMonthGanIndex(), l.getMonthZhiIndex()),
				cyclical(l.getDayGanIndex(), l.getDayZhiIndex()), l.getMonth() < 0 ? 1 : 0 };
	}

	/** One calGongliToNongli entry per day of the solar month, in order. */
	public ArrayList<long[]> calNongliByMonth(int year, int month) {
		ArrayList<long[]> list = new ArrayList<long[]>();
		int days = getGongliOneMonthDays(year, month);
		for (int d = 1; d <= days; d++) {
			list.add(calGongliToNongli(year, month, d));
		}
		return list;
	}

	/**
	 * {year, month, day} of a lunar date. The leap flag counts only when the year's leap month is
	 * that month; a day past the month's end runs on into the next days.
	 */
	public long[] nongliToGongli(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
		int m = isLeap && leapMonth(lunarYear) == lunarMonth ? -lunarMonth : lunarMonth;
		Solar s = Solar.fromJulianDay(LunarMonth.fromYm(lunarYear, m).getFirstJulianDay() + lunarDay - 1);
		return new long[] { s.getYear(), s.getMonth(), s.getDay() };
	}

	/** Signed number of days from the first lunar date to the second. */
	public int calNongliJiangeDays(int y1, int m1, int d1, boolean leap1, int y2, int m2, int d2, boolean leap2) {
		long[] a = nongliToGongli(y1, m1, d1, leap1);
		long[] b = nongliToGongli(y2, m2, d2, leap2);
		return Solar.fromYmd((int) b[0], (int) b[1], (int) b[2]).subtract(Solar.fromYmd((int) a[0], (int) a[1], (int) a[2]));
	}

	/** The leap month of a lunar year, 0 when it has none. */
	public int leapMonth(int year) {
		return LunarYear.fromYear(year).getLeapMonth();
	}

	/** Length of the year's leap month, 0 when it has none. */
	public int leapDays(int year) {
		int leap = leapMonth(year);
		return leap == 0 ? 0 : LunarMonth.fromYm(year, -leap).getDayCount();
	}

	/** Length of the ordinary lunar month, 29 or 30. */
	public int monthDays(int year, int month) {
		return LunarMonth.fromYm(year, month).getDayCount();
	}

	public int getGongliOneMonthDays(int year, int month) {
		return Solar.fromYmd(year, month, 1).nextMonth(1).subtract(Solar.fromYmd(year, month, 1));
	}

	/** Day of the month on which solar term index (0 = 小寒) falls in that year. */
	public int getJieqi(int year, int index) {
		int month = index / 2 + 1;
		for (int d = 1, days = getGongliOneMonthDays(year, month); d <= days; d++) {
			if (jieqi[index].equals(Solar.fromYmd(year, month, d).getLunar().getJieQi())) {
				return d;
			}
		}
		return -1;
	}

	/** Zodiac animal of a lunar year. */
	public String AnimalsYear(int year) {
		return Lunar.fromYmd(year, 1, 1).getYearShengXiao();
	}

	/** 干支 name of a sexagenary index 0..59; lunar year 1984 + index has that 干支. */
	public String cyclicalm(int num) {
		return LunarYear.fromYear(1984 + num).getGanZhi();
	}
}
