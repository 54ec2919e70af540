/*
 * Builds the per-day data a calendar view shows by reading stored events through CalendarDbManager
 * cursors and deciding, for each row, on which solar or lunar days its repeat rule makes it occur.
 * getMonthDays creates one EventInfo per day of a solar month with lunar and cyclical fields from
 * CnNongLiManager. When asked, it fills each day's counts, sub-events and subCatList through
 * addReminders, and refreshReminders clears those fields and fills them again. getDayEvents and
 * getDayEventsFiltered return the items for one date, while getLunarMonthData passes a bare month
 * list to loadActivities to collect task items. Repeat matching rests on hasRepeatFlag for weekday
 * masks and calcRepeatDate for day gaps and next occurrences, and four fixed holiday items are
 * added by date rules.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HolidayTable;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.model.ScheduleEvent;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.util.TaskExpander;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CalendarDayBuilder {


	/**
	 * Assigned from AppPreferences on each getDayEvents or getDayEventsFiltered call. It is read
	 * for the boolean keyed by a fixed item's negative id as text, which sets that item's
	 * ringEnabled to 2 or 0.
	 */
	private AppPreferences favoriteStore;
	/**
	 * Reassigned by getDayEvents, getDayEventsFiltered and addReminders. Its sound, vibrate and
	 * auto-sync switches decide whether fixed items ring and whether remindBefore is cleared for
	 * some sub-categories.
	 */
	private AccountInfo settings;
	
	/**
	 * Tests one weekday bit of a seven-bit mask. Callers pass a weekday index taken from
	 * DAY_OF_WEEK minus 1, so index 0 (Sunday) is checked at 0x01, and indexes 1 to 6 (Monday to
	 * Saturday) are checked at 0x40 down to 0x02. Example: mask 0x41 matches indexes 0 and 1,
	 * while index 2 tests 0x20 and fails. Any index outside 0 to 6 returns false.
	 */
	public boolean hasRepeatFlag(int intRepeatType,int intRepeatFlag){
		boolean flag = true;
		switch (intRepeatType) {
		case 0:
			flag = (intRepeatFlag & 0x01) == 0x01;
			break;
		case 1:
			flag = (intRepeatFlag & 0x40) == 0x40;
			break;
		case 2:
			flag = (intRepeatFlag & 0x20) == 0x20;
			break;
		case 3:
			flag = (intRepeatFlag & 0x10) == 0x10;
			break;
		case 4:
			flag = (intRepeatFlag & 0x08) == 0x08;
			break;
		case 5:
			flag = (intRepeatFlag & 0x04) == 0x04;
			break;
		case 6:
			flag = (intRepeatFlag & 0x02) == 0x02;
			break;
		default:
			flag = false;
		}
		return flag;
	}

	// Returns {days until the next occurrence, year, month, day, leap month flag}
	public int[] calcRepeatDate(boolean blnCheckCurrtDate, int baseYear, int baseMonth, int baseDay, boolean IsLeapMonth, int newYear, int newMonth, int newDay,
			int intRepeatType, int intRepeatEvery) {
		// blnCheckCurrtDate selects one of two modes. In solar mode, dates are built with the
		// Date(year - 1900, month - 1, day) constructor and gaps are millisecond differences
		// divided by 86,400,000 and truncated to int. In lunar mode, CnNongLiManager counts the
		// days. Only the lunar mode sets isLeapMonth, so the fifth element is 0 for every solar
		// result. A repeat type with no case returns a gap of 0 with the new date unchanged.
		Date date1, date2, date3;
		long lgCha;
		int intJGDays = 0;
		boolean isLeapMonth = false;
		if (blnCheckCurrtDate) {
			switch (intRepeatType) {
			case 0:
				// Plain signed difference from the base date to the new date, where a zero newYear
				// takes the base year. Example: base 2024-03-01 and new 2024-03-11 give 10, while
				// new 2024-02-25 gives -5.
				if (newYear == 0) {
					newYear = baseYear;
				}
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
				intJGDays = (int) lgCha;
				break;
			// Cases 1 to 3 use the new date as given only when it is strictly after the base; an
			// equal date goes through the search below.
			case 1:
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				// Yearly repeat. The month and day are first tried in the base year, clamped to
				// that month's length. If that date is still before the base, the following year
				// is used.
				if (date3.after(date2)) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
					// The month length comes from newMonth in the base year. date1 is that month's
					// last day and stands in for date3 when newDay is past it, so day 31 in April
					// is measured to April 30.
					int intMaxDay = CalendarUtils.getMaxDay(blnCheckCurrtDate, baseYear, newMonth, 0);
					date1 = new Date(baseYear - 1900, newMonth - 1, intMaxDay);
					date3 = new Date(baseYear - 1900, newMonth - 1, newDay);
					lgCha = ((newDay > intMaxDay ? date1.getTime() : date3.getTime()) - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
					// the day is only clamped to the month's last day while that date is still ahead
					int intDay = (intJGDays < 0 || newDay <= intMaxDay) ? newDay : intMaxDay;
					// Example: base 2024-06-10 with month 3 and day 5 gives -97 in 2024, so
					// 2025-03-05 is used instead and the gap becomes 268.
					if (intJGDays < 0) {
						newYear = baseYear + 1;
						intMaxDay = CalendarUtils.getMaxDay(blnCheckCurrtDate, newYear, newMonth, 0);
						date1 = new Date(newYear - 1900, newMonth - 1, intMaxDay);
						date3 = new Date(newYear - 1900, newMonth - 1, intDay);
						lgCha = ((intDay > intMaxDay ? date1.getTime() : date3.getTime()) - date2.getTime()) / (long) (1000 * 3600 * 24);
						intJGDays = (int) lgCha;
						// The month length is read again for the new year because it can differ
						// between years, as February does. The day is clamped only when the gap is
						// not negative.
						newDay = (intJGDays >= 0 && intDay > intMaxDay) ? intMaxDay : intDay;
					} else {
						newDay = intDay;
						newYear = baseYear;
					}
				}
				break;
			case 2:
				// Monthly repeat. The day is tried in the base month, clamped to its length. If
				// that day is already before the base day, the next month is used, and December
				// rolls into January of the next year. Example: base 2024-01-20 with day 31 yields
				// 2024-01-31 and a gap of 11, while day 5 yields 2024-02-05 and a gap of 16.
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				if (date3.after(date2)) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
					// Unlike case 1, the month length here is taken from baseMonth, because the
					// first candidate month is the base month itself.
					int intMaxDay = CalendarUtils.getMaxDay(blnCheckCurrtDate, baseYear, baseMonth, 0);
					date1 = new Date(baseYear - 1900, baseMonth - 1, intMaxDay);
					date3 = new Date(baseYear - 1900, baseMonth - 1, newDay);
					lgCha = ((newDay > intMaxDay ? date1.getTime() : date3.getTime()) - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
					int intDay = (intJGDays < 0 || newDay <= intMaxDay) ? newDay : intMaxDay;
					newYear = baseYear;
					if (intJGDays < 0) {
						newMonth = baseMonth + 1;
						if (newMonth > 12) {
							newYear++;
							newMonth = 1;
						}
						// The next month's own length clamps the day. Example: base 2025-01-31
						// with day 30 moves to February, where day 30 becomes 28 and the gap is
						// 28.
						intMaxDay = CalendarUtils.getMaxDay(blnCheckCurrtDate, newYear, newMonth, 0);
						date1 = new Date(newYear - 1900, newMonth - 1, intMaxDay);
						date3 = new Date(newYear - 1900, newMonth - 1, intDay);
						lgCha = ((intDay > intMaxDay ? date1.getTime() : date3.getTime()) - date2.getTime()) / (long) (1000 * 3600 * 24);
						intJGDays = (int) lgCha;
						newDay = (intJGDays >= 0 && intDay > intMaxDay) ? intMaxDay : intDay;
					} else {
						newDay = intDay;
						newMonth = baseMonth;
					}

				}
				break;
			case 3:
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				if (date3.after(date2)) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					// Weekly repeat. The base day and the six days after it are scanned for the
					// first weekday whose bit is set in intRepeatEvery, and the offset i becomes
					// the gap. Example: a Wednesday base with mask 0x04 (Friday) gives a gap of 2.
					// A mask with none of the seven bits leaves the gap at 0 and the new date
					// unchanged.
					Calendar calendar = Calendar.getInstance();
					calendar.set(baseYear, baseMonth - 1, baseDay);
					boolean isFound=false;
					for(int i=0;i<7;i++){
						int curWeek=calendar.get(Calendar.DAY_OF_WEEK)-1;
						if (hasRepeatFlag(curWeek,intRepeatEvery)) {
							isFound=true;
							newDay = calendar.get(Calendar.DAY_OF_MONTH);
							newMonth=calendar.get(Calendar.MONTH)+1;
							newYear=calendar.get(Calendar.YEAR);
							intJGDays=i;
							break;
						}
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
					if (!isFound) {
						intJGDays=0;
					}
				}
				break;
			case 4:
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				// Here and in case 5, a new date equal to the base counts as an occurrence with
				// gap 0.
				if (date3.compareTo(date2) >= 0) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					// Every-N-months repeat. The new date is stepped forward by intRepeatEvery
					// months with Calendar.add until it is not before the base, so intRepeatEvery
					// must be positive for the loop to end. The clamped day is read back after
					// each step and carries forward. Example: N = 1 from 2025-01-31 gives February
					// 28, then March 28.
					Date s = new Date();
					Calendar time = Calendar.getInstance();
					do {
						time.set(newYear, newMonth - 1, newDay);
						time.add(Calendar.MONTH, intRepeatEvery);
						newYear = time.get(Calendar.YEAR);
						newMonth = time.get(Calendar.MONTH) + 1;
						newDay = time.get(Calendar.DAY_OF_MONTH);
						s = new Date(newYear - 1900, newMonth - 1, newDay);
					} while (date2.after(s));
					lgCha = (s.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				}
				break;
			case 5:
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				if (date3.compareTo(date2) >= 0) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					// Every-N-days repeat. lg counts the days from the new date forward to the
					// base, and the gap is how far past the base the next multiple of N after the
					// new date lies. Example: new 2024-01-01, base 2024-01-10 and N = 4 give lg 9,
					// 9 % 4 = 1 and a gap of 3, so the result is 2024-01-13, twelve days after the
					// start. An N of zero throws ArithmeticException.
					long lg = (date2.getTime() - date3.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lg % intRepeatEvery;
					if (intJGDays != 0) {
						intJGDays = intRepeatEvery - intJGDays;
					}
					Calendar time = Calendar.getInstance();
					time.set(baseYear, baseMonth - 1, baseDay);
					time.add(Calendar.DATE, intJGDays);
					newYear = time.get(Calendar.YEAR);
					newMonth = time.get(Calendar.MONTH) + 1;
					newDay = time.get(Calendar.DAY_OF_MONTH);
				}
				break;
			case 6:
				date2 = new Date(baseYear - 1900, baseMonth - 1, baseDay);
				date3 = new Date(newYear - 1900, newMonth - 1, newDay);
				// A new date after the base keeps its gap. Otherwise the base date itself is
				// returned with gap 0, which fits the every-day rule that getDayEventsFiltered
				// applies to type 6.
				if (date3.compareTo(date2) > 0) {
					lgCha = (date3.getTime() - date2.getTime()) / (long) (1000 * 3600 * 24);
					intJGDays = (int) lgCha;
				} else {
					newYear = baseYear;
					newMonth = baseMonth;
					newDay = baseDay;
					intJGDays = 0;
				}
				break;
			}
		} else {
			// Lunar mode: dates are lunar year, month and day. The capitalised IsLeapMonth
			// parameter describes the base date, and the lowercase local isLeapMonth is the flag
			// computed for the result. Both flags are passed to calNongliJiangeDays.
			CnNongLiManager cnNong = new CnNongLiManager();
			switch (intRepeatType) {
			case 0:
				if (newYear == 0) {
					newYear = baseYear;
				}
				intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, false);
				break;
			case 1:
				if (newYear > baseYear) {
					intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, false);
				} else {
					// The target falls earlier in the lunar year than the base. When the base is
					// in the ordinary month and this year's leap month repeats that same month
					// number, the leap copy is still ahead, so the year stays and the result is
					// flagged leap. Otherwise the next lunar year is used.
					if (newMonth < baseMonth || (newMonth == baseMonth && newDay < baseDay)) {
						if (!IsLeapMonth && newMonth == baseMonth && cnNong.leapMonth(baseYear) == newMonth) {
							isLeapMonth = true;
						}
						if (!isLeapMonth) {
							newYear = baseYear + 1;
						}else{
							newYear=baseYear;
						}
					} else {
						// On or after the base, the result stays in the base year. It keeps the
						// leap flag only when the base is itself in the leap copy of the same
						// month number.
						if (IsLeapMonth && newMonth == baseMonth) {
							isLeapMonth = true;
							newYear=baseYear;
						} else {
							newYear=baseYear;
						}
					}
					// A day of 30 is replaced by leapDays(year) for a leap target or by
					// monthDays(year, month) otherwise, computed for the year chosen above.
					if (newDay == 30) {
						if (isLeapMonth) {
							newDay = cnNong.leapDays(newYear);
						} else {
							newDay = cnNong.monthDays(newYear, newMonth);
						}
					}
					intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, isLeapMonth);
				}
				break;
			case 2:
				// Monthly lunar repeat. A target in a later month or year than the base is
				// measured as given. Otherwise the day is tried in the base month. A day before
				// the base day moves to the leap copy of the base month when the base is ordinary
				// and the year has one. Failing that, it moves to the next month, and month 12
				// rolls into month 1 of the next year.
				if (newYear <= baseYear && !(newYear == baseYear && newMonth > baseMonth)) {
					// The two inner branches differ only in how they set the year. Here newYear
					// already equals baseYear, while the else branch sets it explicitly because
					// the target came from an earlier year.
					if (newYear == baseYear && newMonth <= baseMonth) {
						// The day-30 substitution here uses the base year and month with the
						// base's leap flag, not the month chosen further down.
						if (newDay == 30) {
							if (IsLeapMonth) {
								newDay = cnNong.leapDays(baseYear);
							} else {
								newDay = cnNong.monthDays(baseYear, baseMonth);
							}
						}
						if (newDay < baseDay) {
							if (!IsLeapMonth && cnNong.leapMonth(baseYear) == baseMonth) {
								isLeapMonth = true;
							}
							if (!isLeapMonth) {
								if(baseMonth==12){
									newYear++;
									newMonth=1;
								}else{
									newMonth = baseMonth + 1;
								}
							} else {
								newMonth = baseMonth;
							}
						} else {
							if (IsLeapMonth) {
								isLeapMonth = true;
								newMonth = baseMonth;
							} else {
								isLeapMonth = false;
								newMonth = baseMonth;
							}
						}

						intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, isLeapMonth);
					} else {
						if (newDay == 30) {
							if (IsLeapMonth) {
								newDay = cnNong.leapDays(baseYear);
							} else {
								newDay = cnNong.monthDays(baseYear, baseMonth);
							}
						}
						if (newDay < baseDay) {
							if (!IsLeapMonth && cnNong.leapMonth(baseYear) == baseMonth) {
								isLeapMonth = true;
							}
							if (!isLeapMonth) {
								if(baseMonth==12){
									newYear=baseYear+1;
									newMonth = 1;
								}else{
									newMonth = baseMonth + 1;
									newYear=baseYear;
								}
							} else {
								newMonth = baseMonth;
								newYear=baseYear;
							}
						} else {
							if (IsLeapMonth) {
								isLeapMonth = true;
								newMonth = baseMonth;
								newYear=baseYear;
							} else {
								isLeapMonth = false;
								newMonth = baseMonth;
								newYear=baseYear;
							}
						}

						intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, isLeapMonth);
					}
				} else {
					// A target after the base month is measured as given, with isLeapMonth still
					// false.
					intJGDays = cnNong.calNongliJiangeDays(baseYear, baseMonth, baseDay, IsLeapMonth, newYear, newMonth, newDay, isLeapMonth);
				}
				break;
			}

		}
		// Index 0 is the gap, and indexes 1 to 3 are the occurrence date. loadActivities,
		// getDayEventsFiltered and addReminders call this with type 0 to get only the signed gap.
		return new int[] { intJGDays, newYear, newMonth, newDay, isLeapMonth ? 1 : 0 };
	}

	/**
	 * Returns the fourth Thursday of November, or -1 for any other month. DAY_OF_WEEK runs from 1
	 * (Sunday) to 7 and 5 is Thursday, so the first Thursday is 5 - week days ahead, or 12 - week
	 * days when the 1st is a Friday or Saturday. Adding 21 then moves three weeks on. Example:
	 * November 1 on a Saturday (7) gives the 6th, then the 27th.
	 */
	private int getThanksgivingDay(int year, int month) {
		int day = -1;
		if (month == 11) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, 1);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			if (week <= 5) {
				calendar.add(Calendar.DAY_OF_MONTH, 5 - week);
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, 5 + 7 - week);
			}
			calendar.add(Calendar.DAY_OF_MONTH, 21);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		return day;
	}
	
	/**
	 * In April, returns getJieqi's day for index (4 - 1) * 2 = 6; in any other month it returns
	 * -1. Callers compare the result with a day of the month.
	 */
	private int getQingMingDay(int year, int month) {
		int day = -1;
		if (month == 4) {
			day = new CnNongLiManager().getJieqi(year, (month - 1) * 2);
		}
		return day;
	}
	
	/**
	 * Returns the second Sunday of May, or -1 for any other month. With week as DAY_OF_WEEK of May
	 * 1, a Sunday start gives 8; otherwise the first Sunday is 9 - week and the second is 16 -
	 * week. Example: May 1 on a Wednesday (4) gives the 12th.
	 */
	private int getMothersDay(int year, int month) {
		int day = -1;
		if (month == 5) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, 1);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			if (week <= 1) {
				day = 8;
			} else {
				day = 7 * 2 + 1 - week + 1;
			}
		}
		return day;
	}
	
	/**
	 * Returns the third Sunday of June, or -1 for any other month. The result is 15 when June 1 is
	 * a Sunday and 23 - week otherwise. Example: June 1 on a Saturday (7) gives the 16th.
	 */
	private int getFathersDay(int year, int month) {
		int day = -1;
		if (month == 6) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, 1);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			if (week <= 1) {
				day = 15;
			} else {
				day = 7 * 3 + 1 - week + 1;
			}
		}
		return day;
	}
	
	/**
	 * Builds the TaskItem list for the days in info, which must be consecutive days of one solar
	 * month with at least two entries, as getLunarMonthData supplies. Solar rows (calendar type 1)
	 * are matched against the solar month. Lunar rows (type 0) are matched against the lunar month
	 * of the first day (pre) and of the last day (next). Matched items get their start fields
	 * moved to the occurrence. Weekly, every-N-days and lunar monthly rows are cloned for each day
	 * they land on.
	 */
	private ArrayList loadActivities(Context ctx,ArrayList<EventInfo> info) {
		long st=System.currentTimeMillis();
		ArrayList<TaskItem> data = new ArrayList<TaskItem>();
		int intFirstYear = info.get(0).year;
		int intCurrentMonth = info.get(0).month;
		int intPreYear = info.get(0).lunarYear;
		int intPreMonth = info.get(0).lunarMonth;
		int intPreLastDay = info.get(0).lunarDay;
		boolean blnPreIsLeapMonth = info.get(0).isLeapMonth;
		int lastIndex=0;
		// When the last day already starts another lunar month, the next lunar month is taken from
		// the second-to-last day, so a lunar month that begins on the final day is not matched.
		// Example: if the 30th is lunar day 1 of a new month, lastIndex points at the 29th.
		if((info.get(info.size()-1).lunarMonth!=(info.get(info.size()-2).lunarMonth))){
			lastIndex=info.size()-2;
		}else{
			lastIndex=info.size()-1;
		}
		int intNextYear = info.get(lastIndex).lunarYear;
		int intNextMonth = info.get(lastIndex).lunarMonth;
		boolean blnNextIsLeapMonth = info.get(lastIndex).isLeapMonth;
		// intDays is the solar month's day count. It bounds the lunar indexes and clamps solar
		// days.
		int intDays = info.size();		
		CalendarUtils.getMaxDay(true, intFirstYear, intCurrentMonth, 0);
		// Lengths of the two lunar months, with leap flags passed as 1 or 0. intMaxPreDay also
		// offsets indexes into the next lunar month.
		int intMaxPreDay = CalendarUtils.getMaxDay(false, intPreYear, intPreMonth, blnPreIsLeapMonth ? 1 : 0);
		int intMaxNextDay = CalendarUtils.getMaxDay(false, intNextYear, intNextMonth, blnNextIsLeapMonth ? 1 : 0);
		CalendarDbManager mgr = CalendarDbManager.getInstance(ctx);
		SparseIntArray visibleGroupIds = mgr.queryVisibleGroupIds();
		// The column positions read below, 0 to 28, are fixed, so the query's column order must
		// match these indexes.
		Cursor cursor = mgr.queryTaskEvents(intFirstYear, intCurrentMonth, intPreYear, intPreMonth, intNextYear, intNextMonth);
		CalendarUtils.log("e", "dev->", "活动加载Cursor：" + cursor.getCount());
		CalendarUtils.log("e", "dev->", "活动加载耗时1：" + (System.currentTimeMillis() - st));
		// The cursor is closed after the loop whether or not it held any rows.
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				// A row whose column 8 category is a key in the set from queryVisibleGroupIds is
				// skipped; only rows absent from that set are built.
				if(visibleGroupIds.indexOfKey(cursor.getInt(8)) < 0){
					TaskItem item = new TaskItem();
					int intRepeatType = cursor.getInt(23);
					int intBaseYear = cursor.getInt(12);
					int intBaseMonth = cursor.getInt(13);
					int intBaseDay = cursor.getInt(14);
					int intRepeatEvery = cursor.getInt(24);
					int intCalendarType = cursor.getInt(11);
					item.eventId = cursor.getInt(0);
					item.reminderFlag = cursor.getInt(2);
					item.syncState = cursor.getInt(3);
					item.txTime = cursor.getLong(4);
					item.lineType = cursor.getInt(5);
					item.title = cursor.getString(6);
					item.categoryId = cursor.getInt(8);
					item.subCategoryId = cursor.getInt(28);
					// With no sub-category on a row whose line type is not 1, the category id is
					// moved into subCategoryId and categoryId becomes -1.
					if(item.subCategoryId == 0 && item.lineType !=1) {
						item.subCategoryId = item.categoryId;
						item.categoryId = -1;
					}
					item.ringEnabled = cursor.getInt(9);
					item.calendarType = intCalendarType;
					item.startYear = intBaseYear;
					item.startMonth = intBaseMonth;
					item.startDate = intBaseDay;
					item.startHour = cursor.getInt(15);
					item.startMinute = cursor.getInt(16);
					item.remindAdvance = cursor.getLong(22);
					item.cycleType = intRepeatType;
					item.cycleWeek = intRepeatEvery;
					item.data=cursor.getString(25);
					item.createTime=cursor.getLong(27);
					item.parseTaskJson(item.data);
					// Calendar type 1 rows are matched against the solar month and type 0 rows
					// against the lunar months; rows of any other type are dropped.
					if (intCalendarType == 1) {
						switch (intRepeatType) {
						case 0:
							// One-time solar row: only its day is compared with the month length
							// here, and its year and month are not checked in this method.
							if (intBaseDay <= intDays) {
								data.add(item);
							}
							break;
						case 1:
							// Yearly solar row: kept once the shown year has reached its start
							// year, with startYear moved to the shown year. startMonth and
							// startDate stay as stored.
							if (intFirstYear >= intBaseYear) {
								item.startYear = intFirstYear;
								data.add(item);
							}
							break;
						case 2:
							// Monthly solar row: kept from its start month onward and moved to the
							// shown year and month.
							if ((intFirstYear > intBaseYear) || (intFirstYear == intBaseYear && intCurrentMonth >= intBaseMonth)) {
								item.startYear = intFirstYear;
								item.startMonth = intCurrentMonth;
								data.add(item);
							}
							break;
						case 3:
							if ((intFirstYear > intBaseYear) || (intFirstYear == intBaseYear && intCurrentMonth >= intBaseMonth)) {
								// Weekly solar row: one clone is made per day whose weekDay bit is
								// set in the mask, and in the start month the days before the
								// start day are left out. Example: mask 0x41 in a 30-day month
								// starting on a Monday yields nine clones, five Mondays and four
								// Sundays.
								for (EventInfo i : info) {
									if (hasRepeatFlag(i.weekDay,intRepeatEvery)) {
										if ((intFirstYear == intBaseYear) && (intCurrentMonth == intBaseMonth)) {
											if (i.day >= intBaseDay) {												
												TaskItem taskItem = (TaskItem) item.clone();
												taskItem.startYear = intFirstYear;
												taskItem.startMonth = intCurrentMonth;
												taskItem.startDate = i.day;
												data.add(taskItem);
											}
										} else {
											TaskItem taskItem = (TaskItem) item.clone();
											taskItem.startYear = intFirstYear;
											taskItem.startMonth = intCurrentMonth;
											taskItem.startDate = i.day;
											data.add(taskItem);
										}
									}
								}
							}
							break;
						case 4:
							// Every N months: included when the month distance from the start is a
							// multiple of cycleWeek. Example: start month 1, current month 7, N
							// = 3 gives 6 % 3 = 0. The day is clamped to this month's length.
							// cycleWeek must be non-zero.
							if ((intFirstYear > item.startYear) || (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
								if ((((intFirstYear - item.startYear) * 12 + intCurrentMonth - item.startMonth) % item.cycleWeek) == 0) {
									if (item.startDate > intDays) {
										item.startDate = intDays;
									}
									item.startYear = intFirstYear;
									item.startMonth = intCurrentMonth;
									data.add(item);
								}
							}
							break;
						case 5:
							if ((intFirstYear > item.startYear) || (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
								for (EventInfo i : info) {
									// Repeat type 0 returns the signed day gap between the start
									// date and this day. The day is included when that gap is a
									// multiple of cycleWeek.
									int inteval[] = calcRepeatDate(true, item.startYear, item.startMonth, item.startDate, false, i.year, i.month, i.day, 0, 0);
									if ((inteval[0] % (item.cycleWeek)) == 0) {
										if ((intFirstYear == item.startYear) && (intCurrentMonth == item.startMonth)) {
											TaskItem taskItem = (TaskItem) item.clone();
											if (i.day >= item.startDate) {
												taskItem.startYear = i.year;
												taskItem.startMonth = i.month;
												taskItem.startDate = i.day;
												data.add(taskItem);
											}
										} else {
											TaskItem taskItem = (TaskItem) item.clone();
											taskItem.startYear = i.year;
											taskItem.startMonth = i.month;
											taskItem.startDate = i.day;
											data.add(taskItem);
										}
									}
								}
							}
							break;
						default:
						}
					} else if (item.calendarType == 0) {
						switch (item.cycleType) {
						case 0:
							// One-time lunar row: its lunar date is placed by offset from the
							// first day. For the first lunar month the index is day -
							// intPreLastDay; for the next one intMaxPreDay is added. Example: a
							// view starting on lunar day 20 of a 29-day month puts day 25 at index
							// 5 and next-month day 3 at 3 + 29 - 20 = 12.
							if (intBaseYear == intPreYear && intBaseMonth == intPreMonth) {
								// The day is clamped to the lunar month's length first, so a
								// stored 30 lands on the last day of a 29-day month.
								if (intBaseDay > intMaxPreDay) {
									intBaseDay = intMaxPreDay;
								}
								int index = intBaseDay - intPreLastDay;
								// An index outside 0 to intDays - 1 falls in another solar month
								// and is ignored.
								if (index >= 0 && index < intDays) {
									item.startYear = info.get(index).year;
									item.startMonth = info.get(index).month;
									item.startDate = info.get(index).day;
									data.add(item);
								}
							}
							if (intBaseYear == intNextYear && intBaseMonth == intNextMonth) {
								if (intBaseDay > intMaxNextDay) {
									intBaseDay = intMaxNextDay;
								}
								int index = intBaseDay + intMaxPreDay - intPreLastDay;
								if (index >= 0 && index < intDays) {
									item.startYear = info.get(index).year;
									item.startMonth = info.get(index).month;
									item.startDate = info.get(index).day;
									data.add(item);
								}
							}
							break;
						case 1:
							// Yearly lunar row: matched by month number in either lunar month once
							// its year is reached. The row's own leap flag is not read.
							if (intBaseMonth == intPreMonth && intPreYear >= intBaseYear) {
								if (intBaseDay > intMaxPreDay) {
									intBaseDay = intMaxPreDay;
								}
								int index = intBaseDay - intPreLastDay;
								if (index >= 0 && index < intDays) {
									item.startYear = info.get(index).year;
									item.startMonth = info.get(index).month;
									item.startDate = info.get(index).day;
									data.add(item);
								}
							}
							if (intBaseMonth == intNextMonth && intNextYear >= intBaseYear) {
								if (intBaseDay > intMaxNextDay) {
									intBaseDay = intMaxNextDay;
								}
								int index = intBaseDay + intMaxPreDay - intPreLastDay;
								if (index >= 0 && index < intDays) {
									item.startYear = info.get(index).year;
									item.startMonth = info.get(index).month;
									item.startDate = info.get(index).day;
									data.add(item);
								}
							}
							break;
						case 2:
							// Monthly lunar row: matched in each of the two lunar months from its
							// start month onward. A separate clone per match lets one row appear
							// in both months.
							if ((intPreYear > intBaseYear) || (intPreYear == intBaseYear && intPreMonth >= intBaseMonth)) {
								if (intBaseDay > intMaxPreDay) {
									intBaseDay = intMaxPreDay;
								}
								int index = intBaseDay - intPreLastDay;
								if (index >= 0 && index < intDays) {
									TaskItem taskItem = (TaskItem) item.clone();
									taskItem.startYear = info.get(index).year;
									taskItem.startMonth = info.get(index).month;
									taskItem.startDate = info.get(index).day;
									data.add(taskItem);
								}
							}
							if ((intNextYear > intBaseYear) || (intNextYear == intBaseYear && intNextMonth >= intBaseMonth)) {
								if (intBaseDay > intMaxNextDay) {
									intBaseDay = intMaxNextDay;
								}
								int index = intBaseDay + intMaxPreDay - intPreLastDay;
								if (index >= 0 && index < intDays) {
									TaskItem taskItem = (TaskItem) item.clone();
									taskItem.startYear = info.get(index).year;
									taskItem.startMonth = info.get(index).month;
									taskItem.startDate = info.get(index).day;
									data.add(taskItem);
								}
							}
							break;
						default:

						}
					}
				}				
			} while (cursor.moveToNext());
		}
		CalendarUtils.log("e", "dev->", "活动加载耗时2：" + (System.currentTimeMillis() - st));
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}
	
	/**
	 * Returns the items for one solar date y-m-d. These are stored rows matched against the date
	 * or its lunar equivalent, then fixed holiday items, then task entries from TaskExpander whose
	 * startDate equals d. A failure in one row is printed and only that row is skipped. A failure
	 * elsewhere in the main block skips straight to the task entries.
	 */
	public ArrayList getDayEvents(Context ctx,int y,int m,int d) {
		ArrayList data = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		calendar.set(y, m-1, d);
		// Weekday index from 0 (Sunday) to 6, the form hasRepeatFlag expects.
		int intCurrentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int intMaxCurrtDay = CalendarUtils.getMaxDay(true, y, m, 0);
		CnNongLiManager nongLiManager = new CnNongLiManager();
		// Indexes 0 to 2 of the returned array hold the lunar date. Index 6 is passed to getMaxDay
		// as the leap flag.
		long[] nongLi = nongLiManager.calGongliToNongli(y, m, d);
		int chinaYear = (int) nongLi[0];
		int chinaMonth = (int) nongLi[1];
		int chinaDay = (int) nongLi[2];			
		// Length of that lunar month, used to clamp stored lunar days.
		int intChinaMaxDay = CalendarUtils.getMaxDay(false, chinaYear, chinaMonth, (int) nongLi[6]);

		try {
			CalendarDbManager mgr = CalendarDbManager.getInstance(ctx);
			Cursor cursor = mgr.queryDayEvents(y, m, d, chinaYear,
					chinaMonth, chinaDay);
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					try {
					ScheduleItem item = new ScheduleItem();
					item.eventId = cursor.getInt(0);
					item.syncId = cursor.getString(1);
					item.reminderFlag = cursor.getInt(2);
					item.syncState = cursor.getInt(3);
					item.txTime=cursor.getLong(4);
					item.lineType = cursor.getInt(5);
					item.title = cursor.getString(6);
					// An empty title is replaced with the type name for column 28. A null title
					// throws, and the row-level catch then skips that row.
					if (item.title.length()<1) {
						item.title = CalendarUtils.getEventTypeName(ctx,cursor.getInt(28));
					}
					item.note = cursor.getString(7);
					item.categoryId = cursor.getInt(8);
					item.ringEnabled = cursor.getInt(9);
					item.ringTone = cursor.getString(10);
					item.calendarType = cursor.getInt(11);
					item.startYear = cursor.getInt(12);
					item.startMonth = cursor.getInt(13);
					item.startDate = cursor.getInt(14);
					item.startHour = cursor.getInt(15);
					item.startMinute = cursor.getInt(16);
					item.alarmYear = cursor.getInt(17);
					item.alarmMonth = cursor.getInt(18);
					item.alarmDate = cursor.getInt(19);
					item.alarmHour = cursor.getInt(20);
					item.alarmMinute = cursor.getInt(21);
					item.remindAdvance=cursor.getLong(22);
					item.cycleType = cursor.getInt(23);
					item.cycleWeek = cursor.getInt(24);
					item.data=cursor.getString(25);
					item.otherData=cursor.getString(26);
					item.createTime=cursor.getLong(27);
					if (item.calendarType == 1) {
						switch (item.cycleType) {
						case 0:
							// One-time solar row: matched only by the exact date.
							if (item.startDate == d && item.startMonth == m && item.startYear == y) {
								data.add(item);
							}
							break;
						case 1:
							// Yearly solar row: the day is clamped first, so a stored 31 matches
							// the 30th of a 30-day month. The start year only has to be reached.
							if (item.startDate > intMaxCurrtDay) {
								item.startDate = intMaxCurrtDay;
							}
							if (item.startYear <= y && item.startMonth == m
									&& item.startDate == d) {								
								data.add(item);
							}
							break;
						case 2:
							// Monthly solar row: the day is clamped the same way, and the row
							// matches from its start month onward with startMonth set to m.
							if (item.startDate > intMaxCurrtDay)
								item.startDate = intMaxCurrtDay;							
							if ((item.startYear < y)
									|| (item.startYear == y && item.startMonth <= m)) {
								if (item.startDate == d) {
									item.startMonth = m;
									data.add(item);
								}
							}
							break;
						case 3:
							// Weekly solar row: matches when the date's weekday bit is set and the
							// date is on or after the start date, which then moves to this date.
							if (hasRepeatFlag(intCurrentWeek, item.cycleWeek)) {
								if ((item.startYear < y)
										|| (item.startYear == y && item.startMonth < m)
										|| (item.startYear == y && item.startMonth == m && item.startDate <= d)) {
									item.startMonth = m;
									item.startDate = d;
									data.add(item);
								}
							}
							break;
						default:
						}
					} else if (item.calendarType == 0) {
						switch (item.cycleType) {
						case 1:
							// Lunar rows follow the same rules against the lunar date, with days
							// clamped to the lunar month's length.
							if (item.startDate > intChinaMaxDay) {
								item.startDate = intChinaMaxDay;
							}
							if (item.startYear <= chinaYear && item.startMonth == chinaMonth
									&& item.startDate == chinaDay) {								
								data.add(item);
							}
							break;
						case 0:
							if (item.startDate == chinaDay && item.startMonth == chinaMonth
									&& item.startYear == chinaYear) {								
								data.add(item);
							}
							break;
						case 2:
							if (item.startDate > intChinaMaxDay) {
								item.startDate = intChinaMaxDay;
							}
							if ((item.startYear < chinaYear)
									|| (item.startYear == chinaYear && item.startMonth <= chinaMonth)) {
								if (item.startDate == chinaDay) {
									item.startMonth = chinaMonth;
									data.add(item);
								}
							}
							break;
						default:
						}
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					
				} while (cursor.moveToNext());
			}

			if (cursor != null) {
				cursor.close();
			}
			
			// Both stores are fetched here and kept in the fields, where the fixed items below
			// read them.
			favoriteStore = AppPreferences.getInstance(ctx);
			settings = AccountInfo.getInstance(ctx);
			// Fixed items use negative ids -1 to -4, subCategoryId 999 and a 10:00 start with the
			// alarm equal to the start. ringEnabled is 2 only when sound is enabled and the
			// preference keyed by the id text is true; otherwise it is 0.
			if (m == 5) {
				if (getMothersDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -1;
					item.lineType = 2;
					item.title = "母亲 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 6) {
				if (getFathersDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -2;
					item.lineType = 2;
					item.title = "父亲节 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 11) {
				if (getThanksgivingDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -3;
					item.lineType = 2;
					item.title = "感恩节 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 4) {
				if (getQingMingDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -4;
					item.lineType = 2;
					item.title = "清明节 ";
					item.subCategoryId = 999;			                		
					// This entry reads the preference without the isSoundEnabled check and uses
					// cycleType 0, unlike the three above and its counterpart in
					// getDayEventsFiltered.
					item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 0;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This runs after the try block, so task entries are still added when the query part
		// failed. Only startDate is compared, because expandTasks is given this year and month.
		ArrayList mAllDatas = CalendarDataLoader.getInstance(ctx).getMonth(y, m);
		ArrayList<ScheduleItem> monthTasks = new ArrayList<ScheduleItem>();
		monthTasks.addAll(TaskExpander.expandTasks(y, m, mAllDatas,ctx));
		for(int i=0;i<monthTasks.size();i++){
			if (monthTasks.get(i).startDate==d) {
				data.add(monthTasks.get(i));
			}
		}
		return data;
	}
	
	/**
	 * Gets one date's items with a choice of query and of matching fields. With group true it uses
	 * queryMonthEvents, keeps rows of every category, matches on the alarm date fields and moves
	 * them to the shown date. With group false it uses queryEventsForMonthFiltered, skips rows in
	 * the category set and matches on the start fields. The time flag is only passed on to the
	 * query, and no TaskExpander entries are added here.
	 */
	public ArrayList getDayEventsFiltered(Context ctx,int y,int m,int d, boolean time, boolean group) {
		ArrayList data = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		calendar.set(y, m-1, d);
		int intCurrentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int intMaxCurrtDay = CalendarUtils.getMaxDay(true, y, m, 0);
		CnNongLiManager nongLiManager = new CnNongLiManager();
		long[] nongLi = nongLiManager.calGongliToNongli(y, m, d);
		int chinaYear = (int) nongLi[0];
		int chinaMonth = (int) nongLi[1];
		int chinaDay = (int) nongLi[2];			
		int intChinaMaxDay = CalendarUtils.getMaxDay(false, chinaYear, chinaMonth, (int) nongLi[6]);

		try {
			CalendarDbManager mgr = CalendarDbManager.getInstance(ctx);
			SparseIntArray mGroups = mgr.queryVisibleGroupIds();
			Cursor cursor = null;
			if(group) {
				cursor = mgr.queryMonthEvents(y, m, d, chinaYear,
						chinaMonth, chinaDay, time);
			} else {
				cursor = mgr.queryEventsForMonthFiltered(y, m, d, chinaYear,
						chinaMonth, chinaDay, time);
			}
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					// The category filter applies only when group is false.
					if(mGroups.indexOfKey(cursor.getInt(8)) < 0 || group) {
						try {
						ScheduleItem item = new ScheduleItem();
						item.eventId = cursor.getInt(0);
						item.syncId = cursor.getString(1);
						item.reminderFlag = cursor.getInt(2);
						item.syncState = cursor.getInt(3);
						item.txTime=cursor.getLong(4);
						item.lineType = cursor.getInt(5);
						item.title = cursor.getString(6);
						item.note = cursor.getString(7);
						item.categoryId = cursor.getInt(8);
						item.subCategoryId = cursor.getInt(28);
						item.ringEnabled = cursor.getInt(9);
						item.ringTone = cursor.getString(10);
						item.calendarType = cursor.getInt(11);
						item.startYear = cursor.getInt(12);
						item.startMonth = cursor.getInt(13);
						item.startDate = cursor.getInt(14);
						item.startHour = cursor.getInt(15);
						item.startMinute = cursor.getInt(16);
						item.alarmYear = cursor.getInt(17);
						item.alarmMonth = cursor.getInt(18);
						item.alarmDate = cursor.getInt(19);
						item.alarmHour = cursor.getInt(20);
						item.alarmMinute = cursor.getInt(21);
						item.remindAdvance=cursor.getLong(22);
						item.cycleType = cursor.getInt(23);
						item.cycleWeek = cursor.getInt(24);
						item.data=cursor.getString(25);
						item.otherData=cursor.getString(26);
						item.createTime=cursor.getLong(27);
						
						if(group) {
							if (item.calendarType == 1) {
								switch (item.cycleType) {
								case 0:
									if (item.alarmDate == d && item.alarmMonth == m && item.alarmYear == y) {
										data.add(item);
									}
									break;
								case 1:
									// Alarm fields are matched with the same rules getDayEvents
									// applies to start fields, and alarmYear moves to y on a
									// match.
									if (item.alarmDate > intMaxCurrtDay) {
										item.alarmDate = intMaxCurrtDay;
									}
									if (item.alarmYear <= y && item.alarmMonth == m
											&& item.alarmDate == d) {
										item.alarmYear = y;
										data.add(item);
									}
									break;
								case 2:
									if (item.alarmDate > intMaxCurrtDay)
										item.alarmDate = intMaxCurrtDay;							
									if ((item.alarmYear < y)
											|| (item.alarmYear == y && item.alarmMonth <= m)) {
										if (item.alarmDate == d) {
											item.alarmYear = y;
											item.alarmMonth = m;
											data.add(item);
										}
									}
									break;
								case 3:
									// Weekly row in group mode. When the stored alarm date differs
									// from the start, calcRepeatDate finds the next occurrence
									// counted from today, not from y-m-d. Its reminder instant
									// then decides which weekday is tested and whether that
									// instant falls today.
									boolean isSameDay=false;
									int rowWeek = intCurrentWeek;
									if (item.startYear!= item.alarmYear || item.startMonth!=item.alarmMonth || item.startDate!=item.alarmDate) {
										Calendar nowCalendar = Calendar.getInstance();
										int intCurrentYear = nowCalendar.get(Calendar.YEAR);
										int intCurrentMonth = nowCalendar.get(Calendar.MONTH) + 1;
										int intCurrentDay = nowCalendar.get(Calendar.DATE);
										
										int inteval[] = calcRepeatDate(true, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH) + 1, nowCalendar.get(Calendar.DAY_OF_MONTH),
												false, item.startYear, item.startMonth, item.startDate, item.cycleType, item.cycleWeek);
										nowCalendar.set(inteval[1], inteval[2]-1, inteval[3], item.startHour, item.startMinute);
										// Setting SECOND to minus remindAdvance relies on lenient
										// normalisation. The instant moves back by remindAdvance
										// seconds, so 08:00 with 3600 becomes 07:00, and a large
										// advance can move it into the previous day.
										nowCalendar.set(Calendar.SECOND, (int) (0 - item.remindAdvance));
										// the weekday of the next occurrence is used for this row only
										rowWeek = nowCalendar.get(Calendar.DAY_OF_WEEK) - 1;
										isSameDay = intCurrentYear == nowCalendar.get(Calendar.YEAR)&&intCurrentMonth==nowCalendar.get(Calendar.MONTH) + 1&&intCurrentDay==nowCalendar.get(Calendar.DATE);
									}
									// A match also needs the alarm date on or before y-m-d, and
									// the alarm fields are then set to that date.
									if (hasRepeatFlag(rowWeek,item.cycleWeek) || isSameDay) {
										if ((item.alarmYear < y)
												|| (item.alarmYear == y && item.alarmMonth < m)
												|| (item.alarmYear == y && item.alarmMonth == m && item.alarmDate <= d)) {
											item.alarmYear = y;
											item.alarmMonth = m;
											item.alarmDate = d;											
											data.add(item);
										}
									}
									break;
								case 4:
									if (item.alarmDate > intMaxCurrtDay) {
										item.alarmDate = intMaxCurrtDay;

									}
									if ((item.alarmYear < y)
											|| (item.alarmYear == y && item.alarmMonth <= m)) {
										// Month distance from the next occurrence must be a
										// multiple of cycleWeek, which must be non-zero.
										if ((((y - item.alarmYear) * 12 + m - item.alarmMonth) % item.cycleWeek) == 0) {
											if (item.alarmDate == d) {
												item.alarmYear = y;
												item.alarmMonth = m;
												data.add(item);
											}
										}
									}
									break;
								case 5:
									if ((item.alarmYear < y)
											|| (item.alarmYear == y && item.alarmMonth < m)
											|| (item.alarmYear == y && item.alarmMonth == m && item.alarmDate <= d)) {
										// The gap in days from the occurrence date to y/m/d must
										// be a multiple of cycleWeek.
										int inteval[] = calcRepeatDate(true, item.alarmYear, item.alarmMonth, item.alarmDate, 
												false, y, m, d, 0, 0);
										if ((inteval[0] % (item.cycleWeek)) == 0) {
											item.alarmYear = y; 
											item.alarmMonth = m;
											item.alarmDate = d;
											data.add(item);
										}
									}
									break;
								case 6:
									// Every-day row: matches any date on or after its alarm date.
									if ((item.alarmYear < y)
											|| (item.alarmYear == y && item.alarmMonth < m)
											|| (item.alarmYear == y && item.alarmMonth == m && item.alarmDate <= d)) {
										item.alarmYear = y;
										item.alarmMonth = m;
										item.alarmDate = d;
										data.add(item);
									}
									break;
								default:
								}
							} else if (item.calendarType == 0) {
								// Lunar rows compare the alarm fields with the lunar date, and
								// alarm days are clamped to the lunar month's length.
								switch (item.cycleType) {
								case 1:
									if (item.alarmDate > intChinaMaxDay) {
										item.alarmDate = intChinaMaxDay;
									}
									if (item.alarmYear <= chinaYear
											&& item.alarmMonth == chinaMonth
											&& item.alarmDate == chinaDay) {
										item.alarmYear = chinaYear;
										data.add(item);
									}
									break;
								case 0:
									if (item.alarmDate == chinaDay
											&& item.alarmMonth == chinaMonth
											&& item.alarmYear == chinaYear) {								
										data.add(item);
									}
									break;
								case 2:
									if (item.alarmDate > intChinaMaxDay) {
										item.alarmDate = intChinaMaxDay;
									}
									if ((item.alarmYear < chinaYear)
											|| (item.alarmYear == chinaYear && item.alarmMonth <= chinaMonth)) {
										if (item.alarmDate == chinaDay) {
											item.alarmYear = chinaYear;
											item.alarmMonth = chinaMonth;
											data.add(item);
										}
									}
									break;
								default:
								}
							}
						} else {							
							// Start-field matching uses the rules of getDayEvents plus types 4 to
							// 6. Types 2 to 6 move the start fields of a match to this date.
							if (item.calendarType == 1) {
								switch (item.cycleType) {
								case 0:
									if (item.startDate == d && item.startMonth == m && item.startYear == y) {
										data.add(item);
									}
									break;
								case 1:
									if (item.startDate > intMaxCurrtDay) {
										item.startDate = intMaxCurrtDay;
									}
									if (item.startYear <= y && item.startMonth == m
											&& item.startDate == d) {
										data.add(item);
									}
									break;
								case 2:
									if (item.startDate > intMaxCurrtDay)
										item.startDate = intMaxCurrtDay;
									if ((item.startYear < y)
											|| (item.startYear == y && item.startMonth <= m)) {
										if (item.startDate == d) {
											item.startYear = y;
											item.startMonth = m;
											data.add(item);
										}
									}
									break;
								case 3:
									if (hasRepeatFlag(intCurrentWeek,item.cycleWeek)) {
										if ((item.startYear < y)
												|| (item.startYear == y && item.startMonth < m)
												|| (item.startYear == y && item.startMonth == m && item.startDate <= d)) {
											item.startYear = y;
											item.startMonth = m;
											item.startDate = d;
											data.add(item);
										}
									}
									break;
								case 4:
									if (item.startDate > intMaxCurrtDay) {
										item.startDate = intMaxCurrtDay;

									}
									if ((item.startYear < y)
											|| (item.startYear == y && item.startMonth <= m)) {
										// The months from the start to y-m must be a multiple of
										// cycleWeek. Example: a start of 2024-11 with cycleWeek 3
										// matches 2025-02, since 12 + 2 - 11 = 3 and 3 % 3 = 0.
										if ((((y - item.startYear) * 12 + m - item.startMonth) % item.cycleWeek) == 0) {
											if (item.startDate == d) {
												item.startYear = y;
												item.startMonth = m;
												data.add(item);
											}
										}
									}
									break;
								case 5:
									if ((item.startYear < y)
											|| (item.startYear == y && item.startMonth < m)
											|| (item.startYear == y && item.startMonth == m && item.startDate <= d)) {
										// The signed day gap from the start must be a multiple of
										// cycleWeek. Example: a start of 2024-01-01 with cycleWeek
										// 10 matches 2024-01-21, a gap of 20.
										int inteval[] = calcRepeatDate(true, item.startYear, item.startMonth, item.startDate, 
												false, y, m, d, 0, 0);
										if ((inteval[0] % (item.cycleWeek)) == 0) {
											item.startYear = y;
											item.startMonth = m;
											item.startDate = d;
											data.add(item);
										}
									}
									break;
								case 6:
									if ((item.startYear < y)
											|| (item.startYear == y && item.startMonth < m)
											|| (item.startYear == y && item.startMonth == m && item.startDate <= d)) {
										item.startYear = y;
										item.startMonth = m;
										item.startDate = d;
										data.add(item);
									}
									break;
								default:
								}
							} else if (item.calendarType == 0) {
								switch (item.cycleType) {
								case 1:
									if (item.startDate > intChinaMaxDay) {
										item.startDate = intChinaMaxDay;
									}
									if (item.startYear <= chinaYear
											&& item.startMonth == chinaMonth
											&& item.startDate == chinaDay) {
										data.add(item);
									}
									break;
								case 0:
									if (item.startDate == chinaDay
											&& item.startMonth == chinaMonth
											&& item.startYear == chinaYear) {								
										data.add(item);
									}
									break;
								case 2:
									if (item.startDate > intChinaMaxDay) {
										item.startDate = intChinaMaxDay;
									}
									if ((item.startYear < chinaYear)
											|| (item.startYear == chinaYear && item.startMonth <= chinaMonth)) {
										if (item.startDate == chinaDay) {
											item.startYear = chinaYear;
											item.startMonth = chinaMonth;
											data.add(item);
										}
									}
									break;
								default:
								}
							}
						}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						
					}
				} while (cursor.moveToNext());
			}

			if (cursor != null) {
				cursor.close();
			}
			
			favoriteStore = AppPreferences.getInstance(ctx);
			settings = AccountInfo.getInstance(ctx);
			// These are the same fixed holiday items as in getDayEvents, except that here every
			// one of them checks isSoundEnabled and uses cycleType 1.
			if (m == 5) {
				if (getMothersDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -1;
					item.lineType = 2;
					item.title = "母亲 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 6) {
				if (getFathersDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -2;
					item.lineType = 2;
					item.title = "父亲节 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 11) {
				if (getThanksgivingDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -3;
					item.lineType = 2;
					item.title = "感恩节 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			if (m == 4) {
				if (getQingMingDay(y,m) == d) {
					ScheduleItem item = new ScheduleItem();
					item.eventId = -4;
					item.lineType = 2;
					item.title = "清明节 ";
					item.subCategoryId = 999;			                		
	                if(settings.isSoundEnabled()){
	                	item.ringEnabled = favoriteStore.getBoolean("" + item.eventId) ? 2 : 0;
	                }else{
	                	item.ringEnabled = 0;
	                }
					item.calendarType = 1;
					item.startYear = y;
					item.startMonth = m;
					item.startDate = d;
					item.startHour = 10;
					item.startMinute = 0;
					item.alarmYear = item.startYear;
					item.alarmMonth = item.startMonth;
					item.alarmDate = item.startDate;
					item.alarmHour = item.startHour;
					item.alarmMinute = item.startMinute;
					item.cycleType = 1;
					item.cycleWeek = 0;
					data.add(item);
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}
	
	  /**
	   * Builds one EventInfo per day of solar month y-m, in date order, from the per-day arrays of
	   * calNongliByMonth. Each day gets its weekday, lunar date and leap flag, cyclical indexes
	   * and their text, a festival name from getJieqi and a holiday type. Lunar names depend on
	   * the language type. With addReminder true the days are then filled through addReminders.
	   * Last, otherFestival and shuJiuDay values are set where CnJieQiManager has them.
	   */
	  public ArrayList getMonthDays(Context ctx, int y, int m,boolean addReminder) {
		    ArrayList days = new ArrayList();

		    Calendar calendar = Calendar.getInstance();
		    calendar.set(y, m - 1, 1);		    
		    // names of the days of the week
		    String week_str[] = ctx.getResources().getStringArray(2131099671);
	    	String china_week_str[] = new String[]{"先勝","友引","先負","仏滅","大安","赤口"};
		    int langType = ApplicationManager.getLanguageType();
		    CnNongLiManager nongLiManager = new CnNongLiManager();
			// The two getJieqi days of this month, for indexes (m - 1) * 2 and (m - 1) * 2 + 1. A
			// day equal to either gets the matching jieqi name as its festival.
			int day_jieqi_1 = nongLiManager.getJieqi(y, (m - 1) * 2);
			int day_jieqi_2 = nongLiManager.getJieqi(y, (m - 1) * 2 + 1);
			ArrayList nongliMonth = nongLiManager.calNongliByMonth(y, m);
			int[] week_order = null;
			
			// week_order is filled only for language type 2 and is read through t, the day's
			// position, so it needs an entry for every day.
			if(langType == 2) {
				week_order = new LunarCalendar().getWeekdaysInMonth(y, m);
			}
			int t=0;
		    // calendar starts on day 1 and moves one day per array, so calNongliByMonth must
		    // return one long[] per day, in order.
		    for(long[] nong : (ArrayList<long[]>)nongliMonth) {
		      EventInfo item = new EventInfo(ctx);
		      item.year = y;
		      item.month = m;
		      item.day = calendar.get(Calendar.DATE);
		      item.weekDay = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
		      item.weekName = week_str[item.weekDay];
		      item.lunarYear = (int)nong[0];
		      item.lunarMonth = (int)nong[1];
		      item.lunarDay = (int)nong[2];
		      item.isLeapMonth = nong[6]==1?true:false;
		      
		      // Language types 0 and 1 get lunar year, month and day names and the animal year,
		      // and the month name is prefixed with the leap marker when nong[6] is 1. Type 2 gets
		      // only a lunarDayName chosen by week_order, and higher types get none of these.
		      if(langType<=1) {
			      item.lunarYearText = item.lunarYear+"";
			      item.lunarMonthName = (nong[6]==1?"闰":"")+CnNongLiManager.lunarMonth[item.lunarMonth-1];
			      item.lunarDayName = CnNongLiManager.lunarDate[item.lunarDay - 1];
			      item.animalYear = nongLiManager.AnimalsYear((int)nong[0]);
		      } else if(langType == 2) {
		    	  item.lunarDayName = china_week_str[week_order[t]];
		      }
		      item.cyclicalYear=nongLiManager.cyclicalm((int)nong[3]);
		      item.cyclicalMonth=nongLiManager.cyclicalm((int)nong[4]);
		      item.cyclicalDay=nongLiManager.cyclicalm((int)nong[5]);
		      item.cyclicalYearIndex=(int)nong[3];
		      item.cyclicalMonthIndex=(int)nong[4];
		      item.cyclicalDayIndex=(int)nong[5];
		      if (item.day==day_jieqi_1) {
		    	  item.festival=nongLiManager.jieqi[(m - 1) * 2];
			  }else if (item.day==day_jieqi_2) {
		    	  item.festival=nongLiManager.jieqi[(m - 1) * 2+1];
			  }

		      item.holidayType = HolidayTable.getDayType(item.year, item.month, item.day, 0);
		      days.add(item);

		      calendar.add(Calendar.DATE, 1);
		      t++;
		    }
		    // The arrays from calNongliByMonth have all been read by this point, so emptying the
		    // list loses nothing.
		    nongliMonth.clear();
		    // addReminders reads the first and last two entries, so it needs at least two days,
		    // which every solar month supplies.
		    if(addReminder) {
		    	addReminders(ctx, days);
		    }
			      
			// Only language types 0 and 1, in months that isHaveShuJiuOrShufu accepts, get these
			// values. Element 0 of each returned pair goes to otherFestival and element 1 to
			// shuJiuDay.
			if(langType <= 1) {
				if(CnJieQiManager.isHaveShuJiuOrShufu(y, m)){
					CnJieQiManager shujiu = new CnJieQiManager(y, m);								
					
					for(int i=0 ; i<days.size() ; i++){
						if(((EventInfo)days.get(i)).day>0){
							String[] strShuJiu_Or_ShuFu = shujiu.getShuJiuOrShufu(((EventInfo)days.get(i)).day);
							((EventInfo)days.get(i)).otherFestival=strShuJiu_Or_ShuFu[0];
							((EventInfo)days.get(i)).shuJiuDay=strShuJiu_Or_ShuFu[1];
						}
					}
				}
			}
			
		    return days;
		  }
	  
	  /**
	   * Fills the EventInfo days of one solar month with the stored events that occur on them.
	   * Each kept row becomes a ScheduleEvent. Rows with allDayFlag 2 are recorded in the day's
	   * subCatList as JSON with title and sub_catId. Other rows raise eventCount, except some 5001
	   * rows, and are attached through addSubEvent. Solar rows (priority 1) and lunar rows
	   * (priority 0) are placed the way loadActivities places task rows, and four fixed holiday
	   * entries are appended to subCatList at the end.
	   */
	  private void addReminders(Context ctx, ArrayList<EventInfo> data) {
			ApplicationManager mAppManager = (ApplicationManager) ctx.getApplicationContext();
			boolean active = false;
			// active is true only when a city name is set and the application's active flag is
			// also true. When active, rows with allDayFlag 1 are skipped.
			if (!TextUtils.isEmpty(AccountInfo.getInstance(ctx).getCityName())) {
				active = true;
			}

			if (active) {
				active = mAppManager.active;
			}

			long st = System.currentTimeMillis();
			int intFirstYear = data.get(0).year;
			int intCurrentMonth = data.get(0).month;
			int intPreYear = data.get(0).lunarYear;
			int intPreMonth = data.get(0).lunarMonth;
			int intPreLastDay = data.get(0).lunarDay;
			boolean blnPreIsLeapMonth = data.get(0).isLeapMonth;
			int lastIndex = 0;
			// This works like loadActivities, except that the last day's lunar month is dropped
			// only when the second-to-last day is not still in the first lunar month. Example: if
			// days 1 to 30 share one lunar month and day 31 starts another, lastIndex is the last
			// day.
			if ((data.get(data.size() - 1).lunarMonth != (data.get(data.size() - 2).lunarMonth))
					&& intPreMonth != data.get(data.size() - 2).lunarMonth) {
				lastIndex = data.size() - 2;
			} else {
				lastIndex = data.size() - 1;
			}
			int intNextYear = data.get(lastIndex).lunarYear;
			int intNextMonth = data.get(lastIndex).lunarMonth;
			boolean blnNextIsLeapMonth = data.get(lastIndex).isLeapMonth;
			int intDays = data.size();
			int intMaxPreDay = CalendarUtils.getMaxDay(false, intPreYear, intPreMonth, blnPreIsLeapMonth ? 1 : 0);
			int intMaxNextDay = CalendarUtils.getMaxDay(false, intNextYear, intNextMonth, blnNextIsLeapMonth ? 1 : 0);
			CalendarDbManager mgr = CalendarDbManager.getInstance(ctx);
			SparseIntArray visibleGroupIds = mgr.queryVisibleGroupIds();
			Cursor cursor = mgr.queryEventsForMonth(intFirstYear, intCurrentMonth, intPreYear, intPreMonth, intNextYear, intNextMonth);
			String[] dateLabels = ctx.getResources().getStringArray(2131099649);
			settings = AccountInfo.getInstance(ctx);
			// The three switches are read once per call and decide below which sub-categories have
			// remindBefore cleared.
			boolean soundEnabled = settings.isSoundEnabled();
			boolean vibrateEnabled = settings.isVibrateEnabled();
			boolean autoSyncEnabled = settings.isAutoSyncEnabled();
			if ((cursor != null) && (cursor.moveToFirst())) {
				CalendarUtils.debug(intFirstYear + "-" + intCurrentMonth + "月提醒数据行数=" + cursor.getCount());
				do {
					if (visibleGroupIds.indexOfKey(cursor.getInt(8)) < 0) {
						ScheduleEvent item = new ScheduleEvent();
						item.eventKey = cursor.getInt(0);
						item.serverId = cursor.getString(1);
						item.flag = cursor.getInt(2);
						item.state = cursor.getInt(3);
						item.allDayFlag = cursor.getInt(5);
						item.title = cursor.getString(6);
						item.rawTitle = cursor.getString(6);
						item.note = cursor.getString(7);
						item.categoryId = cursor.getInt(8);
						item.subCatId = cursor.getInt(28);
						// A blank or whitespace-only title is replaced with the type name for
						// subCatId, while rawTitle keeps the column 6 text.
						item.title = TextUtils.isEmpty(item.title.trim()) ? CalendarUtils.getEventTypeName(ctx, item.subCatId) : item.title;
						item.remindBefore = cursor.getInt(9);
						item.priority = cursor.getInt(11);
						item.startYear = cursor.getInt(12);
						item.startMonth = cursor.getInt(13);
						item.startDay = cursor.getInt(14);
						item.hour = cursor.getInt(15);
						item.minute = cursor.getInt(16);
						item.repeatType = cursor.getInt(23);
						item.repeatStep = cursor.getInt(24);
						item.rawJson = cursor.getString(25);
						// Rows with allDayFlag 1 are parsed and kept only when not active. Flag 3
						// rows parse extra data and load a reminder. Any other flag sets
						// visibility to 1.
						switch (item.allDayFlag) {
						case 1:
							if (!active) {
								item.visibility = 0;
								item.parseMedia(item.rawJson);
								String desc = item.title;
								item.rawTitle = desc;
								// Checkbox markup is parsed into inputs and removed before the
								// other tags. Then every tag and line break is dropped, so
								// "<b>Call</b>\nhome" becomes "Callhome".
								if (desc.contains("<inputs")) {
									item.inputs = CalendarUtils.parseCheckboxes(desc);
									desc = desc.replaceAll("<inputs.*?</inputs>", "");
								}
								item.title = desc.replaceAll("(<.*?>)|\n", "");
								item.note = item.getPeopleSummary();
								item.setShortTitle(item.title);
							} else {
								// continue inside a do-while jumps to the moveToNext condition, so
								// the row is skipped without ending the loop.
								continue;
							}
							break;
						case 3:
							item.parseExtra(item.rawJson);
							item.loadReminder(ctx);
							break;
						default:
							item.visibility = 1;
						}
						// Only the first matching condition applies. With sound off,
						// sub-categories 998 and 999 are cleared; with auto-sync off, 1000; with
						// vibrate off, any id above 1000 except 5001.
						if (!soundEnabled && (item.subCatId == 998 || item.subCatId == 999)) {
							item.remindBefore = 0;
						} else if (!autoSyncEnabled && item.subCatId == 1000) {
							item.remindBefore = 0;
						} else if (!vibrateEnabled && item.subCatId > 1000 && item.subCatId != 5001) {
							item.remindBefore = 0;
						}
						// Sub-category 1003 rows with a start year get a lunar-or-solar label and
						// a bracketed date text, which the yearly cases later append to the title.
						if (item.subCatId == 1003) {
							item.initDateInfo();
							if (item.startYear != 0) {
								item.dateLabel = CalendarUtils.getLunarOrSolarText(dateLabels, item.startYear, item.startMonth, item.startDay, item.priority);
								item.dateText = "(" + CalendarUtils.getDateLabel(item.startYear, item.startMonth, item.startDay, item.priority) + ")";
							}
						}
						// priority (column 11) selects solar placement (1) or lunar placement (0).
						// Solar days are indexed as startDay - 1, which relies on day 1 sitting at
						// index 0 as getMonthDays builds it.
						if (item.priority == 1) {
							switch (item.repeatType) {
							case 0:
								if(item.startDay<=intDays){
									// In these try blocks, a failing JSON put or an index outside
									// the list drops the entry without a message.
									if (item.allDayFlag == 2) {
										try {
											if (data.get(item.startDay - 1).subCatList == null) {
												data.get(item.startDay - 1).subCatList = new ArrayList<JSONObject>();
											}
											JSONObject json = new JSONObject();
											json.put("title", item.title);
											json.put("sub_catId", item.subCatId);
											data.get(item.startDay - 1).subCatList.add(json);
											
										} catch(Exception ex){}
									}
									if(item.allDayFlag != 2) {
										// Sub-category 5001 rows are attached to the day but do
										// not raise eventCount.
										if(item.subCatId != 5001) {
											data.get(item.startDay - 1).eventCount++;
										}										
										data.get(item.startDay - 1).addSubEvent(item);
									}
								}
								break;
							case 1:
								// Yearly solar row: the day is clamped to the month length before
								// the year is checked. For sub-categories 1003 and 1004, an age
								// label for intFirstYear - startYear is appended to the title
								// after the JSON entry has been written.
								if(item.startDay > intDays){
									item.startDay=intDays;
								}
								if(intFirstYear>=item.startYear){								
									if (item.allDayFlag == 2) {
										try {
											if (data.get(item.startDay - 1).subCatList == null) {
												data.get(item.startDay - 1).subCatList = new ArrayList<JSONObject>();
											}
											JSONObject json = new JSONObject();
											json.put("title", item.title);
											json.put("sub_catId", item.subCatId);
											data.get(item.startDay - 1).subCatList.add(json);
											if (item.subCatId == 1003) {
												item.title = item.title+(item.startYear>0?CalendarUtils.getBirthdayLabel(intFirstYear-item.startYear, item.subCatId):"")+"  "+item.dateText+"  "+item.dateLabel;
											} else if (item.subCatId == 1004) {
												item.title = item.title +(item.startYear>0?CalendarUtils.getBirthdayLabel(intFirstYear-item.startYear, item.subCatId):""); 
											}
										} catch(Exception ex){}
									}
									if(item.allDayFlag != 2) {
										data.get(item.startDay - 1).eventCount++;
										data.get(item.startDay - 1).addSubEvent(item);
									}
								}
								break;
							case 2:
								if ((intFirstYear > item.startYear)
										|| (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
									if (item.startDay > intDays)
										item.startDay = intDays;
									if (item.allDayFlag == 2) {
										try {
											if (data.get(item.startDay - 1).subCatList == null) {
												data.get(item.startDay - 1).subCatList = new ArrayList<JSONObject>();
											}
											JSONObject json = new JSONObject();
											json.put("title", item.title);
											json.put("sub_catId", item.subCatId);
											data.get(item.startDay - 1).subCatList.add(json);
										} catch(Exception ex){}
									}
									if(item.allDayFlag != 2) {
										data.get(item.startDay - 1).eventCount++;
										data.get(item.startDay - 1).addSubEvent(item);
									}
									
								}
								break;
							case 3:
								if ((intFirstYear > item.startYear)
										|| (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
									// The same ScheduleEvent is attached to every matching day and
									// its start fields are overwritten each time, so a change to
									// it after this loop shows on all of those days.
									for (EventInfo i : data) {
										if (hasRepeatFlag(i.weekDay,item.repeatStep)) {
											if ((intFirstYear == item.startYear)
													&& (intCurrentMonth == item.startMonth)) {
												if (i.day >= item.startDay) {
													item.startYear = i.year;
													item.startMonth = i.month;
													item.startDay = i.day;
													if (item.allDayFlag == 2) {
														try {
															if (data.get(item.startDay - 1).subCatList == null) {
																data.get(item.startDay - 1).subCatList = new ArrayList<JSONObject>();
															}
															JSONObject json = new JSONObject();
															json.put("title", item.title);
															json.put("sub_catId", item.subCatId);
															data.get(item.startDay - 1).subCatList.add(json);
														} catch(Exception ex){}
													}
													if(item.allDayFlag != 2) {
														if(item.subCatId != 5001) {
															data.get(item.startDay - 1).eventCount++;
														}
														data.get(item.startDay - 1).addSubEvent(item);
													}
												}
											} else {
												item.startYear = i.year;
												item.startMonth = i.month;
												item.startDay = i.day;
												if (item.allDayFlag == 2) {
													try {
														if (data.get(item.startDay - 1).subCatList == null) {
															data.get(item.startDay - 1).subCatList = new ArrayList<JSONObject>();
														}
														JSONObject json = new JSONObject();
														json.put("title", item.title);
														json.put("sub_catId", item.subCatId);
														data.get(item.startDay - 1).subCatList.add(json);
													} catch(Exception ex){
														ex.printStackTrace();
													}
												}
												if(item.allDayFlag != 2) {
													if(item.subCatId != 5001) {
														data.get(item.startDay - 1).eventCount++;
													}
													data.get(item.startDay - 1).addSubEvent(item);
												}												
											}
										}
									}

								}
								break;
							case 4:
								if ((intFirstYear > item.startYear)
										|| (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
									// Included when the month distance from the start is a
									// multiple of cycleWeek. The day is clamped to the month's
									// length.
									if ((((intFirstYear - item.startYear) * 12 + intCurrentMonth - item.startMonth) % item.repeatStep) == 0) {
										if (item.startDay > intDays) {
											item.startDay = intDays;

										}
										// For every-N-months rows, only rows whose allDayFlag is
										// not 2 are attached, and no subCatList entry is written.
										if(item.allDayFlag != 2) {
											data.get(item.startDay - 1).eventCount++;
											data.get(item.startDay - 1).addSubEvent(item);
										}
										
									}
								}
								break;
							case 5:
								if ((intFirstYear > item.startYear)
										|| (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
									for (EventInfo i : data) {
										// Repeat type 0 gives the signed day gap from the start
										// date to this day. Days on a multiple of repeatStep are
										// included.
										int inteval[] = calcRepeatDate(true, item.startYear, item.startMonth, item.startDay, false, i.year, i.month, i.day, 0, 0);
										if ((inteval[0] % (item.repeatStep)) == 0) {
											if ((intFirstYear == item.startYear)
													&& (intCurrentMonth == item.startMonth)) {												
												if (i.day >= item.startDay) {
													item.startYear = i.year;
													item.startMonth = i.month;
													item.startDay = i.day;
													if(item.allDayFlag != 2) {
														data.get(item.startDay - 1).eventCount++;
														data.get(item.startDay - 1).addSubEvent(item);
													}
												}
											} else {
												item.startYear = i.year;
												item.startMonth = i.month;
												item.startDay = i.day;
												if(item.allDayFlag != 2) {
													data.get(item.startDay - 1).eventCount++;
													data.get(item.startDay - 1).addSubEvent(item);
												}
											}
										}
									}

								}
								break;
							case 6:
								// Type 6 rows are attached to every day of the month from their
								// start day on.
								if ((intFirstYear > item.startYear)
										|| (intFirstYear == item.startYear && intCurrentMonth >= item.startMonth)) {
									for (EventInfo i : data) {
										if ((intFirstYear == item.startYear)
												&& (intCurrentMonth == item.startMonth)) {
											if (i.day >= item.startDay) {
												item.startYear = i.year;
												item.startMonth = i.month;
												item.startDay = i.day;
												if(item.allDayFlag != 2) {
													data.get(item.startDay - 1).eventCount++;
													data.get(item.startDay - 1).addSubEvent(item);
												}
											}
										} else {
											item.startYear = i.year;
											item.startMonth = i.month;
											item.startDay = i.day;
											if(item.allDayFlag != 2) {
												data.get(item.startDay - 1).eventCount++;
												data.get(item.startDay - 1).addSubEvent(item);
											}
										}
									}

								}
								break;
							default:
							}
						} else if (item.priority == 0) {
							switch (item.repeatType) {
							case 0:
								// Lunar placement uses the same index rule as loadActivities: day
								// - intPreLastDay for the first lunar month, plus intMaxPreDay for
								// the next.
								if (item.startYear == intPreYear && item.startMonth == intPreMonth) {
									if (item.startDay > intMaxPreDay) {
										item.startDay = intMaxPreDay;
									}
									int index = item.startDay - intPreLastDay;
									if (index >= 0 && index < intDays) {
										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
											} catch (Exception ex) {}
										}
										if(item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}
								}
								if (item.startYear == intNextYear && item.startMonth == intNextMonth) {
									if (item.startDay > intMaxNextDay) {
										item.startDay = intMaxNextDay;
									}
									int index = item.startDay + intMaxPreDay - intPreLastDay;
									if (index >= 0 && index < intDays) {
										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
											} catch (Exception ex) {}
										}
										if(item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}
								}
								break;
							case 1:
								// Yearly lunar row: its age label counts from intPreYear here and
								// from intNextYear in the next block.
								if (item.startMonth == intPreMonth && intPreYear >= item.startYear) {
									if (item.startDay > intMaxPreDay) {
										item.startDay = intMaxPreDay;
									}
									int index = item.startDay - intPreLastDay;
									if (index >= 0 && index < intDays) {

										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
												if (item.subCatId == 1003) {
													item.title = item.title+(item.startYear>0?CalendarUtils.getBirthdayLabel(intPreYear-item.startYear, item.subCatId):"")+"  "+item.dateText+"  "+item.dateLabel;
												}else if(item.subCatId == 1004) {
													item.title = item.title +(item.startYear>0?CalendarUtils.getBirthdayLabel(intPreYear-item.startYear, item.subCatId):""); 
												}
											} catch (Exception ex) {}
										}
										if (item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}
								}
								if (item.startMonth == intNextMonth && intNextYear >= item.startYear) {
									if (item.startDay > intMaxNextDay) {
										item.startDay = intMaxNextDay;
									}
									int index = item.startDay + intMaxPreDay - intPreLastDay;
									if (index >= 0 && index < intDays) {
										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
												if (item.subCatId == 1003) {
													item.title = item.title+(item.startYear>0?CalendarUtils.getBirthdayLabel(intNextYear-item.startYear, item.subCatId):"")+"  "+item.dateText+"  "+item.dateLabel;
												}else if(item.subCatId == 1004) {
													item.title = item.title +(item.startYear>0?CalendarUtils.getBirthdayLabel(intNextYear-item.startYear, item.subCatId):""); 
												}
											} catch (Exception ex) {
											}
										}
										if (item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}
								}
								break;
							case 2:
								// Monthly lunar row: placed in both lunar months from its start
								// month on. startDay stays clamped to the first month's length
								// when the second block runs.
								if ((intPreYear > item.startYear)
										|| (intPreYear == item.startYear && intPreMonth >= item.startMonth)) {
									if (item.startDay > intMaxPreDay)
										item.startDay = intMaxPreDay;
									int index = item.startDay - intPreLastDay;
									if (index >= 0 && index < intDays) {
										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
											} catch (Exception ex) {}
										}
										if(item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}
								}
								if ((intNextYear > item.startYear)
										|| (intNextYear == item.startYear && intNextMonth >= item.startMonth)) {
									if (item.startDay > intMaxNextDay)
										item.startDay = intMaxNextDay;
									int index = item.startDay + intMaxPreDay - intPreLastDay;
									if (index >= 0 && index < intDays) {
										if (item.allDayFlag == 2) {
											try {
												if (data.get(index).subCatList == null) {
													data.get(index).subCatList = new ArrayList<JSONObject>();
												}
												JSONObject json = new JSONObject();
												json.put("title", item.title);
												json.put("sub_catId", item.subCatId);
												data.get(index).subCatList.add(json);
											} catch (Exception ex) {
											}
										}
										if(item.allDayFlag != 2) {
											data.get(index).eventCount++;
											data.get(index).addSubEvent(item);
										}
									}	
								}
								break;
							default:

							}
						}
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// Fixed holiday entries go only into subCatList at index day - 1, and the try blocks
			// drop them if that index is out of range.
			if (intCurrentMonth == 5) {
				int mDay = getMothersDay(intFirstYear,intCurrentMonth);
				try {
					if (data.get(mDay - 1).subCatList == null) {
						data.get(mDay - 1).subCatList = new ArrayList<JSONObject>();
					}
					JSONObject json = new JSONObject();
					json.put("title", "母亲 ");
					json.put("sub_catId", 999);
					data.get(mDay - 1).subCatList.add(json);
				} catch (Exception ex) {
				}

			}
			if (intCurrentMonth == 6) {
				int mDay = getFathersDay(intFirstYear,intCurrentMonth);
				try {
					if (data.get(mDay - 1).subCatList == null) {
						data.get(mDay - 1).subCatList = new ArrayList<JSONObject>();
					}
					JSONObject json = new JSONObject();
					json.put("title", "父亲 ");
					json.put("sub_catId", 999);
					data.get(mDay - 1).subCatList.add(json);
				} catch (Exception ex) {
				}

			}
			if (intCurrentMonth == 11) {
				int mDay = getThanksgivingDay(intFirstYear,intCurrentMonth);
				try {
					if (data.get(mDay - 1).subCatList == null) {
						data.get(mDay - 1).subCatList = new ArrayList<JSONObject>();
					}
					JSONObject json = new JSONObject();
					json.put("title", "感恩 ");
					json.put("sub_catId", 999);
					data.get(mDay - 1).subCatList.add(json);
				} catch (Exception ex) {
				}

			}
			if (intCurrentMonth == 4) {
				int mDay = getQingMingDay(intFirstYear,intCurrentMonth);
				try {
					if (data.get(mDay - 1).subCatList == null) {
						data.get(mDay - 1).subCatList = new ArrayList<JSONObject>();
					}
					JSONObject json = new JSONObject();
					json.put("title", "清明 ");
					json.put("sub_catId", 999);
					data.get(mDay - 1).subCatList.add(json);
				} catch (Exception ex) {
				}

			}
			
			CalendarUtils.debug("添加提醒所耗时间time=" + (System.currentTimeMillis() - st));
		}
	  
	  /**
	   * Resets eventCount, subCatList and subEvents on every day and then rebuilds them with
	   * addReminders. subEvents must not be null, and a null list does nothing.
	   */
	  public void refreshReminders(Context ctx, ArrayList<EventInfo> list) {
		  if(list != null) {
			  for(int i=0, size=list.size(); i<size; i++) {
				  EventInfo e = list.get(i);
				  e.eventCount = 0;
				  if(e.subCatList != null) e.subCatList.clear();
				  e.subEvents.clear();
			  }
			  addReminders(ctx, list);
		  }
	  }
	  
	  /**
	   * Builds bare EventInfo days for solar month y-m, holding only the date, weekday and lunar
	   * fields. It returns the TaskItem list that loadActivities builds from those days.
	   */
	  public ArrayList getLunarMonthData(Context ctx, int intFirstYear, int y, int m) {
	    ArrayList days = new ArrayList();

	    Calendar calendar = Calendar.getInstance();
	    calendar.set(y, m - 1, 1);

	    CnNongLiManager nongLiManager = new CnNongLiManager();
	    ArrayList nongliMonth = nongLiManager.calNongliByMonth(y, m);

	    for(long[] nong : (ArrayList<long[]>)nongliMonth) {
	      EventInfo item = new EventInfo(ctx);
	      item.year = y;
	      item.month = m;
	      item.day = calendar.get(Calendar.DATE);
	      item.weekDay = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
	      item.lunarYear = (int)nong[0];
	      item.lunarMonth = (int)nong[1];
	      item.lunarDay = (int)nong[2];
	      item.isLeapMonth = nong[6]==1?true:false;
	      days.add(item);
	      calendar.add(Calendar.DATE, 1);
	    }
	    return loadActivities(ctx, days);
	  }
}
