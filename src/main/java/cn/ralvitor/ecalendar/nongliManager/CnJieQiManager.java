package cn.ralvitor.ecalendar.nongliManager;

import com.nlf.calendar.Fu;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.ShuJiu;
import com.nlf.calendar.Solar;

/**
 * Solar terms, 数九 and 三伏 of the days of one solar month, handed on to the cn.6tail lunar
 * library.
 */
public class CnJieQiManager {
	private final int year, month;

	static {
		// Fills the library's year cache first (see CnNongLiManager).
		new CnNongLiManager();
	}

	public CnJieQiManager(int year, int month) {
		this.year = year;
		this.month = month;
	}

	/** Name of the solar term on that day of the month, "" if none. */
	public String getJieQi(int day) {
		return Solar.fromYmd(year, month, day).getLunar().getJieQi();
	}

	/**
	 * 数九 runs 81 days from 冬至 (late December to mid-March) and 三伏 from mid-July to late
	 * August, so only these months can hold one.
	 */
	public static boolean isHaveShuJiuOrShufu(int year, int month) {
		return month == 12 || month <= 3 || month == 7 || month == 8;
	}

	/**
	 * {name on the first day of each 九 or 伏 (e.g. "一九", "初伏"), else "";
	 * the day's text (e.g. "一九第3天"), or "" outside 数九 and 三伏}.
	 */
	public String[] getShuJiuOrShufu(int day) {
		Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
		ShuJiu shuJiu = lunar.getShuJiu();
		if (shuJiu != null) {
			return new String[] { shuJiu.getIndex() == 1 ? shuJiu.getName() : "", shuJiu.toFullString() };
		}
		Fu fu = lunar.getFu();
		if (fu != null) {
			return new String[] { fu.getIndex() == 1 ? fu.getName() : "", fu.toFullString() };
		}
		return new String[] { "", "" };
	}
}
