/*
 * Keeps the picked start date in year, month and day, and mirrors it into dateTime with an end
 * spanDays later. spanDays is fixed once, in onCreate, from the schedule passed in the arguments.
 * The wheels and buttons get listener objects built on this fragment. The methods here keep the
 * wheels, the date text and dateTime in step. setDate, refreshDisplay and updateDaysOfMonth touch
 * the views, so they can run only after onCreateView.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SingleActionDialog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.Schedule;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

/**
 * The all-day date picker of the add-task panel, a ResultFragment despite its name. Year, month and
 * day wheels set the start date; the end keeps its distance in days from the start. OK hands the
 * Schedule JSON to the listener as "returnMsg" with code 1, clear goes back to the opening date
 * and now picks today.
 */
public class DateTimePickerActivity extends ResultFragment {
    /**
     * The first year on the year wheel, so a year's item index is year - baseYear.
     */
    static int baseYear = CalendarUtils.minYear;
    int year;
    int month;
    int day;
    boolean endDateTimeSelected;
    DateTime dateTime = new DateTime();
    private Schedule schedule = new Schedule();
    /**
     * Whole days from the opening start date to the opening end date; 0 for a single-day event.
     */
    private int spanDays;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TextView dateText;

    /** The picked dates; format gives them as Schedule JSON with the opening times. */
    class DateTime {
        int year, month, day, endYear, endMonth, endDay;

        String format() {
            return new Schedule(year, month, day, schedule.startHour, schedule.startMinute, endYear, endMonth, endDay,
                    schedule.endHour, schedule.endMinute, schedule.isNormal, true).toJson();
        }
    }

    public static DateTimePickerActivity newInstance(String scheduleJson) {
        DateTimePickerActivity fragment = new DateTimePickerActivity();
        Bundle args = new Bundle();
        args.putString("timeJsonStr", scheduleJson);
        fragment.setArguments(args);
        return fragment;
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static int daysInMonth(int year, int month) {
        return dayOf(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            schedule.fromJson(getArguments().getString("timeJsonStr"));
        }
        // Dividing by 86400000.0 and rounding absorbs daylight saving shifts, e.g. 23 hours
        // between two midnights still counts as 1 day.
        spanDays = (int) Math.round((dayOf(schedule.endYear, schedule.endMonth, schedule.endDate).getTimeInMillis()
                - dayOf(schedule.startYear, schedule.startMonth, schedule.startDate).getTimeInMillis()) / 86400000.0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_day_picker, container, false);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        yearWheel = (WheelView) rootView.findViewById(R.id.wv_year);
        monthWheel = (WheelView) rootView.findViewById(R.id.wv_month);
        dayWheel = (WheelView) rootView.findViewById(R.id.wv_day);
        yearWheel.setAdapter(new NumericWheelAdapter(baseYear, CalendarUtils.maxYear, "%d"));
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        // The month and day wheels wrap around; the year wheel stops at its ends.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        yearWheel.addChangingListener(new YearChangeListener(this));
        monthWheel.addChangingListener(new MonthChangeListener(this));
        dayWheel.addChangingListener(new DayChangeListener(this));
        View.OnClickListener buttons = new DateTimeButtonListener(this);
        rootView.findViewById(R.id.iv_ok_price).setOnClickListener(buttons);
        rootView.findViewById(R.id.iv_clear_price).setOnClickListener(buttons);
        rootView.findViewById(R.id.now_button).setOnClickListener(buttons);
        // Sets the wheels and fills dateTime with the opening date before the view is shown, so
        // dateTime holds a date even if no wheel is moved.
        reset();
        return rootView;
    }

    private void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // The day adapter is rebuilt before setCurrentItem, so the index day - 1 falls within the
        // month's length.
        dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth(year, month), "%02d"));
        yearWheel.setCurrentItem(year - baseYear);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        refreshDisplay();
    }

    /** Back to the date the picker opened with. */
    void reset() {
        setDate(schedule.startYear, schedule.startMonth, schedule.startDate);
    }

    void setNow() {
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** Gives the day wheel the days of newMonth, keeping the day within them. */
    void updateDaysOfMonth(int oldMonth, int newMonth) {
        // Lengths use the stored year, e.g. moving from January to February in 2023 gives 28 days.
        int days = daysInMonth(year, newMonth);
        if (days != daysInMonth(year, oldMonth)) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
        }
        // Only the wheel's position moves here; the day field keeps its old value until
        // refreshDisplay clamps it with Math.min.
        if (day > days) {
            dayWheel.setCurrentItem(days - 1);
        }
    }

    /** Copies the wheels into dateTime, the end spanDays later, and shows the start. */
    void refreshDisplay() {
        // Math.min keeps a day beyond the month's end, e.g. 31 in April, at the last day, 30,
        // instead of rolling into May.
        Calendar calendar = dayOf(year, month, Math.min(day, daysInMonth(year, month)));
        dateTime.year = calendar.get(Calendar.YEAR);
        dateTime.month = calendar.get(Calendar.MONTH) + 1;
        dateTime.day = calendar.get(Calendar.DAY_OF_MONTH);
        dateText.setText(dateTime.year + getString(R.string.str_year) + dateTime.month + getString(R.string.month)
                + dateTime.day + getString(R.string.day));
        // add on DATE rolls over months and years, e.g. Dec 30 plus 3 days gives Jan 2 of the next
        // year.
        calendar.add(Calendar.DATE, spanDays);
        dateTime.endYear = calendar.get(Calendar.YEAR);
        dateTime.endMonth = calendar.get(Calendar.MONTH) + 1;
        dateTime.endDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The end must not be before the start. */
    boolean isValid() {
        // Compared at day precision, so an end on the same day as the start is valid.
        return dayOf(dateTime.endYear, dateTime.endMonth, dateTime.endDay)
                .compareTo(dayOf(dateTime.year, dateTime.month, dateTime.day)) >= 0;
    }

    void showInvalidTimeMessage() {
        SingleActionDialog dialog = new SingleActionDialog(getActivity());
        dialog.setTitle(R.string.notice);
        dialog.setMessageText(getString(R.string.setting_time_msg));
        // The listener is built with the dialog itself, so it can act on the dialog when its only
        // button is pressed.
        dialog.setPositiveButton(R.string.setting_time, new DialogCancelListener(this, dialog));
        dialog.show();
    }
}
