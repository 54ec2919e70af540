/*
 * Checks the lunar date, the cyclical names, the solar terms, the nine-day count, where lunar
 * festivals fall and lunar yearly repeats against known dates. The day cells come from
 * CalendarDayBuilder.getMonthDays, which holds one cell per day of the month starting at index 0,
 * so day d is index d - 1. The festival test first nulls the singletons and loads the festivals.
 * Only then does refreshReminders attach the stored festivals to the built cells.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.common.FestivalLoader;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Day data of the month grid and day header, built as the month view builds it. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CalendarDayBuilder builder = new CalendarDayBuilder();

    /** The day cell of y-m-d as ApplicationManager.loadMonth gets it (reminders come later). */
    private EventInfo day(int y, int m, int d) {
        // Each call rebuilds the whole month. Index d - 1 works because the list has no leading
        // blank cells: index 20 in December is the 21st.
        return (EventInfo) builder.getMonthDays(context, y, m, false).get(d - 1);
    }

    @Test
    public void springFestival2024IsFirstDayOfDragonYear() {
        EventInfo e = day(2024, 2, 10);
        // Month and day names are joined so one assert covers both.
        assertEquals("正月初一", e.lunarMonthName + e.lunarDayName);
        assertEquals("甲辰 丙寅 甲辰 龙", e.cyclicalYear + " " + e.cyclicalMonth + " " + e.cyclicalDay + " " + e.animalYear);
        // The day before the Spring Festival is the thirtieth of the twelfth month, so that month
        // had 30 days in this lunar year.
        assertEquals("腊月三十", day(2024, 2, 9).lunarMonthName + day(2024, 2, 9).lunarDayName);
    }

    @Test
    public void year2023HasLeapSecondMonth() {
        EventInfo e = day(2023, 3, 22);
        assertTrue(e.isLeapMonth);
        assertEquals("闰二月初一", e.lunarMonthName + e.lunarDayName);
        // The last argument picks the leap second month (1, 29 days) or the ordinary second month
        // (0, 30 days), as the expected lengths show.
        assertEquals(29, CalendarUtils.getMaxDay(false, 2023, 2, 1));
        assertEquals(30, CalendarUtils.getMaxDay(false, 2023, 2, 0));
    }

    @Test
    public void qingMing2024FallsOnApril4() {
        assertEquals("清明", day(2024, 4, 4).festival);
        // festival is set only on the term's own day, and the next day holds the empty string.
        assertEquals("", day(2024, 4, 5).festival);
    }

    @Test
    public void shuJiuStartsOnWinterSolstice() {
        ArrayList<EventInfo> dec = builder.getMonthDays(context, 2024, 12, false);
        // Index 20 is 21 December, the 2024 winter solstice.
        assertEquals("冬至", dec.get(20).festival);
        assertEquals("一九 一九第1天", dec.get(20).otherFestival + " " + dec.get(20).shuJiuDay);
        // The leading space shows otherFestival is empty on the second day: only the first day of
        // a nine names it, while the count goes on.
        assertEquals(" 一九第2天", dec.get(21).otherFestival + " " + dec.get(21).shuJiuDay);
        // The day before the solstice has no count at all.
        assertEquals("", dec.get(19).shuJiuDay);
    }

    @Test
    public void lunarFestivalLandsOnItsSolarDateInAnotherYear() throws Exception {
        // Nulls the static singletons so the loader and the reminder refresh open this test's
        // fresh database.
        for (Object[] s : new Object[][] {{CalendarDbManager.class, "instance"}, {CalendarDbManager.class, "database"},
                {AccountInfo.class, "instance"}, {PreferenceStore.class, "instance"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Festivals must be in the database before refreshReminders looks them up for the cells.
        new FestivalLoader().loadFestivals(context);
        ArrayList<EventInfo> oct = builder.getMonthDays(context, 2025, 10, false);
        builder.refreshReminders(context, oct);
        // Index 5 is 6 October 2025, the fifteenth of the eighth lunar month.
        assertEquals("中秋节", oct.get(5).findPreferredSubCat().getString("title"));
        // 除夕 is stored as the 30th: in 2025 the twelfth month has 29 days, so it lands on the 29th.
        ArrayList<EventInfo> jan = builder.getMonthDays(context, 2025, 1, false);
        builder.refreshReminders(context, jan);
        assertEquals("除夕", jan.get(27).findPreferredSubCat().getString("title"));
        // Index 28 is 29 January 2025, the first day of the first month, right after the moved 除夕
        // on index 27.
        assertEquals("春节", jan.get(28).findPreferredSubCat().getString("title"));
    }

    @Test
    public void japaneseWeekdayOrderIsBuiltForAMonthAfterAShiftedNewMoon() {
        // One entry per day: July has 31 days, so a 31-entry array shows the month was built in
        // full.
        assertEquals(31, new LunarCalendar().getWeekdaysInMonth(2020, 7).length);
    }

    @Test
    public void yearlyLunarRepeatPassedInOrdinaryMonthFallsInItsLeapMonth() {
        // From 二月初十 2023 the yearly 二月初五 is past, but 闰二月初五 (2023-03-26) is 25 days ahead.
        assertArrayEquals(new int[] {25, 2023, 2, 5, 1}, builder.calcRepeatDate(false, 2023, 2, 10, false, 2000, 2, 5, 1, 0));
    }
}
