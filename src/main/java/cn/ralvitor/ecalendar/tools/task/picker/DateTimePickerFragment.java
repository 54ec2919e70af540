/*
 * Lets the user pick a start and an end date-time for a Schedule with a day, an hour and a minute
 * wheel, plus two tabs that choose which side the wheels edit. The Schedule comes as JSON in the
 * arguments, or is built from the current time. Its selected side is copied into the shared year,
 * month, day, hour and minute fields, which the wheel listeners in this package update and write
 * back through refreshTimeViews. While the start side is selected and suppressUpdate is false,
 * each wheel move resets the end to one hour after the start. The confirm button hands the bean
 * back as JSON through PickerClickListener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SingleActionDialog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.Schedule;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

public class DateTimePickerFragment extends ResultFragment {
    private View rootView;
    private CnNongLiManager lunarManager;
    int day;
    /**
     * Length of the month the day wheel shows, set by buildDayLabels; DayWheelListener compares
     * wheel indexes against it to detect the padding entries at the end.
     */
    int daysInCurrentMonth;
    private Context context;
    /**
     * Labels of the 12-hour hour wheel; HourWheelListener and refreshTimeViews compare the wheel's
     * label with these exact strings to tell morning from afternoon.
     */
    String amText;
    private String pmText;
    private LinearLayout startTab;
    private LinearLayout endTab;
    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    TextView endTimeText;
    WheelView dayWheel;
    WheelView hourWheel;
    private WheelView minuteWheel;
    private ImageView confirmButton;
    private Context appContext;
    private String weekdayPlaceholder;
    private String yearUnit;
    private String monthUnit;
    private String dayUnit;
    private String todayLabel;
    /**
     * Schedule parsed from the arguments in onCreate; it stays null without arguments, which makes
     * setTimeBean start from the current time.
     */
    private Schedule initialBean;
    private String emptyText = "";
    /**
     * Chooses formatting and month lengths: true gives year-month-day text with a weekday and the
     * fixed Gregorian table, false routes dates through lunarManager's conversions.
     */
    private boolean useLunar = true;
    /**
     * Mirrors the bean's isNormal (1 means true) and is written back into isNormal whenever a date
     * is stored.
     */
    private boolean lunarFromBean = true;
    private boolean isLocked = false;
    private int selectedIndex = 0;
    /**
     * Which side of timeBean the wheels edit: true for the start tab, false for the end tab.
     */
    boolean isStartSelected = true;
    /**
     * Raised by the tab handlers around syncWheels so the wheel moves it makes do not reset the
     * end time.
     */
    boolean suppressUpdate = false;
    /**
     * Set by DayWheelListener when it switches month; each one blocks the opposite switch on the
     * next wheel change.
     */
    boolean monthRolledForward;
    boolean monthRolledBack;
    /**
     * Wheel state shared with the listeners: month is 1-based, day is the day of month, hour runs
     * 0 to 23 and minute 0 to 59.
     */
    int year;
    int month;
    int hour;
    int minute;

    private boolean forceReload = false;
    Schedule timeBean;
    /**
     * Sent to the caller as isEndDateTimeSelected; PickerClickListener recomputes it at confirm
     * from whether the end lies on another day.
     */
    boolean isEndSelected = false;
    private boolean showTimeFlag = true;
    /**
     * Today's date, loaded once in onCreateView; buildDayLabels uses it to put todayLabel on
     * today's entry.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * One listener serves both tabs and the confirm button, telling them apart by view id.
     */
    private View.OnClickListener clickListener = new PickerClickListener(
            this);
    private static int minYear = 1901;
    private static int maxYear = 2070;

    /**
     * The JSON is only stored here; onCreate parses it with Schedule.fromJson.
     */
    public static DateTimePickerFragment newInstance(String timeJsonStr) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();

        Bundle args = new Bundle();
        args.putString("timeJsonStr", timeJsonStr);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a day-wheel entry: month and day, each passed through CalendarUtils.padTwoDigits,
     * joined by "-", then a space and the weekday name with weekdayPlaceholder replaced by 星期.
     * replaceAll reads weekdayPlaceholder as a regular expression, and it must already be loaded,
     * which initPickers does before its first buildDayLabels call.
     */
    private String formatDateLabel(int targetMonth, int targetDay,
            String weekdayName) {
        return CalendarUtils.padTwoDigits(targetMonth) + "-"
                + CalendarUtils.padTwoDigits(targetDay) + " "
                + weekdayName.replaceAll(weekdayPlaceholder, "星期");
    }

    /**
     * Writes the wheel fields into the selected side of timeBean and redraws that side's date and
     * time text. The afternoon shift applies only to the start side, only when isYearSelection is
     * true, and only when the hour wheel is not in 24-hour mode and shows pmText. There, an hour
     * up to 12 gets 12 added and 24 wraps to 0, so 3 becomes 15 and 12 becomes 0. The minute
     * listener passes true; the day and hour listeners pass false.
     */
    void refreshTimeViews(boolean isYearSelection) {
        if (isStartSelected) {
            timeBean.startYear = year;
            timeBean.startMonth = month;
            timeBean.startDate = day;
            int adjustedHour = hour;
            if (isYearSelection) {
                if (!hourWheel.use24Hour) {
                    if (pmText.equals(hourWheel.getLabel())) {
                        if (hour <= 12) {
                            adjustedHour = hour + 12;
                        }
                        if (adjustedHour >= 24) {
                            adjustedHour = 0;
                        }
                    }
                }
            }
            timeBean.startHour = adjustedHour;
            timeBean.startMinute = minute;
            startDateText.setText(formatDisplayDate(timeBean.startYear,
                    timeBean.startMonth, timeBean.startDate));
            startTimeText.setText(formatTime(timeBean.startHour,
                    timeBean.startMinute));
        } else {
            timeBean.endYear = year;
            timeBean.endMonth = month;
            timeBean.endDate = day;
            timeBean.endHour = hour;
            timeBean.endMinute = minute;
            endDateText.setText(formatDisplayDate(timeBean.endYear,
                    timeBean.endMonth, timeBean.endDate));
            endTimeText.setText(formatTime(timeBean.endHour,
                    timeBean.endMinute));
        }
    }

    /**
     * With skipTextUpdate false, this stores the date fields into the selected side, keeps the
     * bean's own calendar as isNormal (1 or 0), and redraws that side's date text.
     */
    private void updateDateLabel(boolean skipTextUpdate) {
        int lunarFlag = lunarFromBean ? 1 : 0;
        if (!skipTextUpdate) {
            TextView targetLabel;
            if (isStartSelected) {
                timeBean.startYear = year;
                timeBean.startMonth = month;
                timeBean.startDate = day;
                targetLabel = startDateText;
            } else {
                timeBean.endYear = year;
                timeBean.endMonth = month;
                timeBean.endDate = day;
                targetLabel = endDateText;
            }
            timeBean.isNormal = lunarFlag;
            targetLabel
                    .setText(formatDisplayDate(year, month, day));
        }
    }

    // The month's days, padded with two days of the previous and two of the
    // next month so the wheel can roll over into the neighbouring month.
    final String[] buildDayLabels(int targetYear, int targetMonth) {
        // Also updates the shared daysInCurrentMonth, which DayWheelListener reads right after
        // rebuilding the adapter.
        daysInCurrentMonth = getDaysInMonth(targetYear, targetMonth);
        // For a 30-day month there are 34 entries: 0 and 1 hold the previous month's last two
        // days, 2 to 31 hold days 1 to 30, and 32 and 33 hold the next month's days 1 and 2, so
        // day d sits at entry d + 1.
        String[] labels = new String[daysInCurrentMonth + 4];
        Calendar calendar = Calendar.getInstance();
        CnNongLiManager lunarHelper = new CnNongLiManager();
        // January borrows December of the previous year. Calendar months are 0-based, so 11 is
        // December and targetMonth - 2 is the previous month.
        if (targetMonth <= 1) {
            int prevYear = targetYear - 1;
            int daysInPrevYear = getDaysInMonth(prevYear, 12);
            calendar.set(prevYear, 11, daysInPrevYear);
            int prevYearLastDay = calendar.get(Calendar.DATE);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0-based index into
            // weekDays.
            int prevYearWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            labels[1] = formatDateLabel(12, prevYearLastDay,
                    lunarHelper.weekDays[prevYearWeek]);
            calendar.set(targetYear - 1, 11, daysInPrevYear - 1);
            int prevYearPrevDay = calendar.get(Calendar.DATE);
            int prevYearPrevWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            labels[0] = formatDateLabel(12, prevYearPrevDay,
                    lunarHelper.weekDays[prevYearPrevWeek]);
        } else {
            int prevMonth = targetMonth - 1;
            int daysInPrevMonth = getDaysInMonth(targetYear, prevMonth);
            calendar.set(targetYear, targetMonth - 2, daysInPrevMonth);
            int prevMonthLastDay = calendar.get(Calendar.DATE);
            int prevMonthWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            labels[1] = formatDateLabel(targetMonth - 1, prevMonthLastDay,
                    lunarHelper.weekDays[prevMonthWeek]);
            calendar.set(targetYear, targetMonth - 2, daysInPrevMonth - 1);
            int prevMonthPrevDay = calendar.get(Calendar.DATE);
            int prevMonthPrevWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            labels[0] = formatDateLabel(targetMonth - 1, prevMonthPrevDay,
                    lunarHelper.weekDays[prevMonthPrevWeek]);
        }

        int day = 0;
        int idx = 1;
        // idx starts at 1 and each day is written to idx + 1, so day 1 lands in entry 2 after the
        // two leading padding entries.
        while (day < daysInCurrentMonth) {
            calendar.set(targetYear, targetMonth - 1, day + 1);
            int dayValue = calendar.get(Calendar.DATE);
            int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String weekName = lunarHelper.weekDays[weekIndex];

            // Today's entry shows todayLabel in place of a date; the match uses this loop's day
            // together with the shared year and month fields.
            if (todayDay == dayValue && todayYear == year
                    && todayMonth == month) {
                labels[idx + 1] = todayLabel;
            } else {
                labels[idx + 1] = formatDateLabel(targetMonth, dayValue,
                        weekName);
            }
            day++;
            idx++;
        }

        // December pads with January 1 and 2 of the next year; any other month uses targetMonth
        // itself as the 0-based index of the following month.
        if (targetMonth >= 12) {
            int nextYear = targetYear + 1;
            calendar.set(nextYear, 0, 1);
            int nextYearFirst = calendar.get(Calendar.DATE);
            int nextYearFirstWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String nextYearFirstName = lunarHelper.weekDays[nextYearFirstWeek];
            labels[daysInCurrentMonth + 2] = formatDateLabel(1, nextYearFirst,
                    nextYearFirstName);
            calendar.set(nextYear, 0, 2);
            int nextYearSecond = calendar.get(Calendar.DATE);
            int nextYearSecondWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String nextYearSecondName = lunarHelper.weekDays[nextYearSecondWeek];
            labels[daysInCurrentMonth + 3] = formatDateLabel(1, nextYearSecond,
                    nextYearSecondName);
        } else {
            int nextMonth = targetMonth + 1;
            calendar.set(targetYear, targetMonth, 1);
            int nextMonthFirst = calendar.get(Calendar.DATE);
            int nextMonthFirstWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String nextMonthFirstName = lunarHelper.weekDays[nextMonthFirstWeek];
            labels[daysInCurrentMonth + 2] = formatDateLabel(nextMonth,
                    nextMonthFirst, nextMonthFirstName);
            calendar.set(targetYear, targetMonth, 2);
            int nextMonthSecond = calendar.get(Calendar.DATE);
            int nextMonthSecondWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String nextMonthSecondName = lunarHelper.weekDays[nextMonthSecondWeek];
            labels[daysInCurrentMonth + 3] = formatDateLabel(nextMonth,
                    nextMonthSecond, nextMonthSecondName);
        }
        return labels;
    }

    final String formatTime(int targetHour, int targetMinute) {
        return CalendarUtils.padTwoDigits(targetHour) + ":"
                + CalendarUtils.padTwoDigits(targetMinute);
    }

    /**
     * With useLunar true the text is formatGregorianDate plus the weekday name. Otherwise it is
     * the shared year field, the year string resource, and the month and day from formatLunarDate.
     */
    private String formatDisplayDate(int targetYear, int targetMonth,
            int targetDay) {
        String result;
        if (useLunar) {
            result = formatGregorianDate(targetYear, targetMonth, targetDay)
                    + getWeekdayName(targetYear, targetMonth, targetDay);
        } else {
            result = year + getResources().getString(R.string.year)
                    + formatLunarDate(targetYear, targetMonth, targetDay);
        }
        return result;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK values 1 to 7 (Sunday first) onto entries 0 to 6 of
     * week_day_arrays; any other value leaves an empty string. The array is read through
     * ApplicationManager.appContext rather than the fragment's own context.
     */
    private String getWeekdayName(int targetYear, int targetMonth, int targetDay) {
        String weekName = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(targetYear, targetMonth - 1, targetDay);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        Context appContext = ApplicationManager.appContext;
        String[] weekDays = appContext.getResources().getStringArray(
                R.array.week_day_arrays);
        if (weekDay == 1) {
            weekName = weekDays[0];
        } else if (weekDay == 2) {
            weekName = weekDays[1];
        } else if (weekDay == 3) {
            weekName = weekDays[2];
        } else if (weekDay == 4) {
            weekName = weekDays[3];
        } else if (weekDay == 5) {
            weekName = weekDays[4];
        } else if (weekDay == 6) {
            weekName = weekDays[5];
        } else if (weekDay == 7) {
            weekName = weekDays[6];
        }
        return weekName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            initialBean = new Schedule();
            String timeJson = bundle.getString("timeJsonStr");
            initialBean.fromJson(timeJson);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.time_picker_fragment, container,
                false);

        context = getActivity().getApplicationContext();
        // pmText and amText come from two different resources, and the hour wheel's label is
        // compared against these exact strings.
        pmText = context.getString(R.string.str_calendar_hourpam);
        amText = context.getString(R.string.str_calendar_hourpmm);
        lunarManager = new CnNongLiManager();
        // bindViews must run before setTimeBean, because its initPickers uses the wheels and
        // texts. loadToday must also come first, so that buildDayLabels can mark today.
        bindViews();
        loadToday();
        setTimeBean(initialBean);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        dayWheel.setCurrentItem(day + 1);
        if (hourWheel.use24Hour) {
            hourWheel.setCurrentItem(hour);
        } else {
            hourWheel.setCurrentItem(hour - 1);
        }
        minuteWheel.setCurrentItem(minute);
    }

    private void bindViews() {
        startTab = (LinearLayout) rootView.findViewById(R.id.ll_actitity_tab);
        startTab.setOnClickListener(clickListener);
        endTab = (LinearLayout) rootView.findViewById(R.id.ll_lecture_tab);
        endTab.setOnClickListener(clickListener);
        startDateText = (TextView) rootView
                .findViewById(R.id.active_date_text);
        startTimeText = (TextView) rootView
                .findViewById(R.id.active_time_text);
        endDateText = (TextView) rootView
                .findViewById(R.id.lecture_date_text);
        endTimeText = (TextView) rootView
                .findViewById(R.id.lecture_time_text);
        dayWheel = (WheelView) rootView.findViewById(R.id.wv_number);
        hourWheel = (WheelView) rootView.findViewById(R.id.wv_hours);
        minuteWheel = (WheelView) rootView.findViewById(R.id.wv_minutes);
        confirmButton = (ImageView) rootView.findViewById(R.id.btn_add);
        confirmButton.setOnClickListener(clickListener);
    }

    private void initPickers() {
        // These strings must be loaded before buildDayLabels below, which reads weekdayPlaceholder
        // and todayLabel.
        yearUnit = appContext.getResources().getString(R.string.str_year);
        weekdayPlaceholder = appContext.getResources().getString(
                R.string.week_day_replace);
        monthUnit = appContext.getResources().getString(R.string.month);
        dayUnit = appContext.getResources().getString(R.string.day) + " ";
        todayLabel = appContext.getString(R.string.today);
        dayWheel.setAdapter(new ArrayWheelAdapter(buildDayLabels(year, month)));
        dayWheel.setCyclic(false);
        dayWheel.setVisibleItems(5);
        hourWheel.use24Hour = true;
        if (hourWheel.use24Hour) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            hourWheel.setCurrentItem(hour);
        } else {
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            String hourLabel;
            // Turns the 0 to 23 hour into a 1 to 12 item and a label, for example 0 to 12 am, 9 to
            // 9 am, 12 to 12 pm (12 - 12 = 0), and 15 to 3 pm (12 - 15 = -3, abs 3).
            int adjustedHour = 12 - hour;
            if (adjustedHour > 0) {
                if (hour == 0) {
                    hour = 12;
                }
                hourLabel = amText;
            } else {
                hour = Math.abs(adjustedHour);
                if (hour == 0) {
                    hour = 12;
                }
                hourLabel = pmText;
            }
            if (!TextUtils.isEmpty(hourLabel)) {
                hourWheel.showLabel();
            }
            hourWheel.setLabel(hourLabel);
            hourWheel.setCurrentItem(hour - 1);
        }
        hourWheel.setCyclic(true);
        hourWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
        if (hourWheel.use24Hour) {
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        } else {
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        }
        minuteWheel.setCurrentItem(minute);
        minuteWheel.setVisibleItems(5);
        // Listeners are attached only after each wheel has its adapter and first item.
        bindWheelListeners();
        // Stores the selected side's date fields and draws its date text; the end date and both
        // times are then drawn straight from the bean.
        updateDateLabel(false);
        endDateText.setText(formatDisplayDate(timeBean.endYear,
                timeBean.endMonth, timeBean.endDate));
        startTimeText.setText(formatTime(timeBean.startHour,
                timeBean.startMinute));
        endTimeText.setText(formatTime(timeBean.endHour, timeBean.endMinute));
        showWheels();
    }

    private void loadToday() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1 to match the 1-based month fields.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Seeds the wheel fields from the device clock for a new schedule.
     */
    private void loadCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * The start takes the wheel fields, and the end gets the same minute plus, from
     * rollToNextHour, the next hour, so a start at 14:20 gives an end at 15:20. The new schedule
     * is not all-day and records lunarFromBean in isNormal.
     */
    private void fillTimeBean() {
        timeBean.startYear = year;
        timeBean.startMonth = month;
        timeBean.startDate = day;
        timeBean.startHour = hour;
        timeBean.startMinute = minute;
        timeBean.endMinute = minute;
        rollToNextHour();
        timeBean.isNormal = lunarFromBean ? 1 : 0;
        timeBean.allDayTask = false;
    }

    private void showWheels() {
        startTimeText.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        hourWheel.setVisibility(View.VISIBLE);
        minuteWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the selected side into the wheel fields and moves the day, hour and minute wheels.
     * Callers set suppressUpdate to true first, so listener calls from
     * these moves do not recompute the end. The last line flips it back to false.
     */
    private void syncWheels() {
        if (isStartSelected) {
            year = timeBean.startYear;
            month = timeBean.startMonth;
            day = timeBean.startDate;
            hour = timeBean.startHour;
            minute = timeBean.startMinute;
        } else {
            year = timeBean.endYear;
            month = timeBean.endMonth;
            day = timeBean.endDate;
            hour = timeBean.endHour;
            minute = timeBean.endMinute;
        }
        // The day wheel is rebuilt for this side's month before moving to day + 1, since the two
        // sides may lie in different months.
        dayWheel.setAdapter(new ArrayWheelAdapter(buildDayLabels(year, month)));
        dayWheel.setCurrentItem(day + 1);
        if (hourWheel.use24Hour) {
            hourWheel.setCurrentItem(hour);
        } else {
            if (hour >= 12) {
                hourWheel.setLabel(context.getString(R.string.str_calendar_hourpam));
            } else {
                hourWheel
                        .setLabel(context.getString(R.string.str_calendar_hourpmm));
            }
            hourWheel.setCurrentItem(hour - 1);
        }
        minuteWheel.setCurrentItem(minute);
        suppressUpdate = suppressUpdate ? false : true;
    }

    /**
     * Compares year, month, day, hour and minute in that order. Equal times count as valid because
     * the last step uses <=, so a start and end both at 10:30 on the same day pass.
     */
    final boolean isStartBeforeEnd() {
        return timeBean.startYear < timeBean.endYear
                || (timeBean.startYear == timeBean.endYear && timeBean.startMonth < timeBean.endMonth)
                || (timeBean.startYear == timeBean.endYear
                        && timeBean.startMonth == timeBean.endMonth && timeBean.startDate < timeBean.endDate)
                || (timeBean.startYear == timeBean.endYear
                        && timeBean.startMonth == timeBean.endMonth
                        && timeBean.startDate == timeBean.endDate && timeBean.startHour < timeBean.endHour)
                || (timeBean.startYear == timeBean.endYear
                        && timeBean.startMonth == timeBean.endMonth
                        && timeBean.startDate == timeBean.endDate
                        && timeBean.startHour == timeBean.endHour && timeBean.startMinute <= timeBean.endMinute);
    }

    // Sets the end to one hour after the start, carrying over day, month and year.
    final void rollToNextHour() {
        // Month lengths come from getMonthDays with useLunar. Month 12 on its last day at hour 23
        // gives month 1, day 1 of the next year at hour 0.
        if (timeBean.startMonth == 12
                && timeBean.startDate == getMonthDays(useLunar,
                        timeBean.startYear, timeBean.startMonth)
                && timeBean.startHour == 23) {
            timeBean.endYear = timeBean.startYear + 1;
            timeBean.endMonth = 1;
            timeBean.endDate = 1;
            timeBean.endHour = 0;
        } else if (timeBean.startDate == getMonthDays(useLunar,
                timeBean.startYear, timeBean.startMonth)
                && timeBean.startHour == 23) {
            timeBean.endYear = timeBean.startYear;
            timeBean.endMonth = timeBean.startMonth + 1;
            timeBean.endDate = 1;
            timeBean.endHour = 0;
        } else if (timeBean.startHour == 23) {
            timeBean.endYear = timeBean.startYear;
            timeBean.endMonth = timeBean.startMonth;
            timeBean.endDate = timeBean.startDate + 1;
            timeBean.endHour = 0;
        } else {
            timeBean.endYear = timeBean.startYear;
            timeBean.endMonth = timeBean.startMonth;
            timeBean.endDate = timeBean.startDate;
            timeBean.endHour = timeBean.startHour + 1;
        }
    }

    /**
     * Shown when the start is later than the end; its single button only cancels the dialog, so
     * the user can change the times and confirm again.
     */
    final void showConfirmDialog() {
        SingleActionDialog dialog = new SingleActionDialog(getActivity());
        dialog.setTitle(R.string.notice);
        dialog.setMessageText(getResources().getString(
                R.string.setting_time_msg));
        dialog.setPositiveButton(R.string.setting_time,
                new CancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Gregorian length of a 1-based month. February has 29 days in years divisible by 4 but not by
     * 100, or divisible by 400, so 2024 gives 29, 1900 gives 28 and 2000 gives 29. A month outside
     * 1 to 12 falls to the default and gets February's count.
     */
    public int getDaysInMonth(int year, int month) {
        switch (month) {
        case 1:
            return 31;
        case 2:
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                return 29;
            } else {
                return 28;
            }
        case 3:
            return 31;
        case 5:
            return 31;
        case 7:
            return 31;
        case 8:
            return 31;
        case 10:
            return 31;
        case 12:
            return 31;
        case 4:
            return 30;
        case 6:
            return 30;
        case 9:
            return 30;
        case 11:
            return 30;
        default:
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                return 29;
            } else {
                return 28;
            }
        }
    }

    /**
     * state true uses the same Gregorian table as getDaysInMonth; false asks
     * lunarManager.monthDays for the length of that month.
     */
    public int getMonthDays(boolean state, int year, int mouth) {
        if (state) {
            switch (mouth) {
            case 1:
                return 31;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            case 3:
                return 31;
            case 5:
                return 31;
            case 7:
                return 31;
            case 8:
                return 31;
            case 10:
                return 31;
            case 12:
                return 31;
            case 4:
                return 30;
            case 6:
                return 30;
            case 9:
                return 30;
            case 11:
                return 30;
            default:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            }
        } else
            return lunarManager.monthDays(year, mouth);
    }

    /**
     * With useLunar true the arguments are printed as given, as Y年M月D日. With false they pass
     * through lunarManager.nongliToGongli, and entries 0, 1 and 2 of the result are printed as
     * year-month-day with two-digit month and day.
     */
    public String formatGregorianDate(int year, int month, int day) {
        String result;
        if (useLunar) {
            result = year + "年" + month + "月" + day + "日";
        } else {
            long[] gregorian = lunarManager.nongliToGongli(year, month, day,
                    false);
            result = (int) gregorian[0]
                    + "-"
                    + CalendarUtils
                            .padTwoDigits((int) (gregorian[1]))
                    + "-"
                    + CalendarUtils
                            .padTwoDigits((int) (gregorian[2]));
        }
        return result;
    }

    /**
     * suppressUpdate is raised before syncWheels so the wheel moves it causes do not reset the
     * end; syncWheels lowers it again as its last step.
     */
    public void selectStartTab() {
        startTab.setBackgroundResource(R.drawable.huodong2);
        endTab.setBackgroundResource(R.drawable.huodong_right);
        isStartSelected = true;
        suppressUpdate = true;
        syncWheels();
    }

    /**
     * A null bean means a new schedule from the current time with a one-hour end. This must run
     * after bindViews and loadToday.
     */
    public void setTimeBean(Schedule bean) {
        timeBean = bean;
        CalendarUtils.logDebug("setData",
                "mTimeBean:" + (timeBean == null ? "NULL" : timeBean.toJson()));
        if (timeBean == null) {
            timeBean = new Schedule();
            loadCurrentTime();
            fillTimeBean();
        } else {
            // An existing bean keeps its own end; only its start is loaded into the wheel fields,
            // and isNormal equal to 1 sets lunarFromBean.
            lunarFromBean = (timeBean.isNormal == 1);
            year = timeBean.startYear;
            month = timeBean.startMonth;
            day = timeBean.startDate;
            hour = timeBean.startHour;
            minute = timeBean.startMinute;
        }
        initPickers();
    }

    /**
     * With useLunar true the arguments go through calGongliToNongli. An entry 6 equal to 1 adds
     * the runyue prefix, and entries 1 and 2 are 1-based indexes into lunarMonth and lunarDate.
     * With false they go through nongliToGongli and back through calGongliToNongli before the same
     * lookup, without the prefix.
     */
    public String formatLunarDate(int year, int month, int day) {
        String result;
        if (useLunar) {
            long[] lunar = lunarManager.calGongliToNongli(year, month, day);
            if (lunar[6] == 1) {
                result = getResources().getString(R.string.runyue)
                        + CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                        + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
            } else {
                result = CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                        + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
            }
        } else {
            long[] lunar = lunarManager.nongliToGongli(year, month, day, false);
            long[] solar = lunarManager.calGongliToNongli((int) lunar[0],
                    (int) lunar[1], (int) lunar[2]);
            result = CnNongLiManager.lunarMonth[(int) solar[1] - 1]
                    + CnNongLiManager.lunarDate[(int) solar[2] - 1];
        }
        return result;
    }

    /**
     * Same order as selectStartTab; isEndSelected set here is recomputed by PickerClickListener at
     * confirm.
     */
    public void selectEndTab() {
        isEndSelected = true;
        startTab.setBackgroundResource(R.drawable.huodong_yuanjiao2);
        endTab.setBackgroundResource(R.drawable.huodong_right2);
        suppressUpdate = true;
        isStartSelected = false;
        syncWheels();
    }

    /**
     * Adds one listener per wheel. Each one writes the shared fields, calls refreshTimeViews and,
     * for the start side, may move the end.
     */
    public void bindWheelListeners() {
        DayWheelListener dayListener = new DayWheelListener(
                this);
        HourWheelListener hourListener = new HourWheelListener(
                this);
        MinuteWheelListener minuteListener = new MinuteWheelListener(
                this);
        dayWheel.addChangingListener(dayListener);
        hourWheel.addChangingListener(hourListener);
        minuteWheel.addChangingListener(minuteListener);
    }
}
