/*
 * Embeddable picker with three wheels: a day wheel covering one month plus one neighbouring day on
 * each side, and cyclic hour and minute wheels. The host must call setDateTime before the view is
 * built, because initWheels fills the day wheel for the stored year and month and onResume selects
 * the stored day, hour and minute. The wheel listeners update the public fields and forward every
 * change to mListener. DayChangeListener2 rebuilds the day wheel through buildDayLabels when the
 * user scrolls onto a neighbouring month, and it shares mDaysInMonth and the two roll flags with
 * this class.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

public class DateTimePickerFragment2 extends Fragment {
    WheelView mDayWheel;
    /**
     * Length of the month shown on the day wheel, set by buildDayLabels; DayChangeListener2 uses
     * it to recognise the next-month entry.
     */
    int mDaysInMonth;
    private int mTodayMonth;
    private int mTodayYear;
    private Context mContext;
    private String mDaySuffix;
    private String mTodayLabel;
    OnDateTimeChangedListener mListener;
    private CharSequence mLabel;
    private String mMonthSuffix;
    /**
     * Set right after the wheel moves back a month, so the next forward move does not immediately
     * trigger a forward roll.
     */
    boolean mRolledBackward = false;
    /**
     * Mirror of mRolledBackward, set right after a roll into the next month.
     */
    boolean mRolledForward = false;
    private View mRootView;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private String mWeekdayPattern;
    private String mWeekdayReplacement;
    /**
     * Current selection; month runs from 1 to 12, and day is the day wheel index, which equals the
     * day of the month inside the shown month.
     */
    public int year;
    public int month;
    public int day;
    private int mTodayDay;
    public int hour;
    public int minute;

    public static DateTimePickerFragment2 newInstance(CharSequence label) {
        DateTimePickerFragment2 fragment = new DateTimePickerFragment2();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("label", label);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.date_time_picker_fragment, container, false);
        this.mContext = getActivity().getApplicationContext();
        // Today must be known before initWheels runs, because buildDayLabels replaces today's
        // entry with mTodayLabel.
        initToday();
        initWheels();
        return this.mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mLabel = bundle.getCharSequence("label");
        }
    }

    private void initToday() {
        Calendar c = Calendar.getInstance();
        this.mTodayYear = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 makes mTodayMonth comparable with the 1-based
        // month field.
        this.mTodayMonth = c.get(Calendar.MONTH) + 1;
        this.mTodayDay = c.get(Calendar.DATE);
    }

    private void initWheels() {
        this.mWeekdayPattern = this.mContext.getResources().getString(R.string.lunar_week);
        this.mWeekdayReplacement = this.mContext.getResources().getString(R.string.lunar_week2);
        this.mMonthSuffix = this.mContext.getResources().getString(R.string.month);
        // The day suffix carries a trailing space that separates the day from the weekday name.
        this.mDaySuffix = this.mContext.getResources().getString(R.string.day) + " ";
        this.mTodayLabel = this.mContext.getString(R.string.tool_today);
        this.mDayWheel = (WheelView) this.mRootView.findViewById(R.id.day);
        // Built from the year and month that setDateTime stored.
        this.mDayWheel.setAdapter(new ArrayWheelAdapter(buildDayLabels(this.year, this.month)));
        // Not cyclic, because the two ends of the wheel are the neighbouring-month entries that
        // trigger a month change.
        this.mDayWheel.setCyclic(false);
        this.mDayWheel.setVisibleItems(5);
        this.mHourWheel = (WheelView) this.mRootView.findViewById(R.id.hour);
        // Shows hours 0 to 23 with the %02d format and wraps around; the minute wheel below does
        // the same for 0 to 59.
        this.mHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        this.mHourWheel.setCyclic(true);
        this.mHourWheel.setVisibleItems(5);
        this.mHourWheel.setLabel(this.mContext.getString(R.string.hour));
        this.mMinuteWheel = (WheelView) this.mRootView.findViewById(R.id.minute);
        this.mMinuteWheel.setCyclic(true);
        this.mMinuteWheel.setVisibleItems(5);
        this.mMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        this.mMinuteWheel.setLabel(this.mContext.getString(R.string.minute));
        attachListeners();
    }

    // The first and last entries hold the last day of the previous month and the first day of the next one.
    final String[] buildDayLabels(int year, int month) {
        String weekLabel;
        int dayOfMonth;
        // Side effect: mDaysInMonth is updated here, and DayChangeListener2 relies on it after
        // each rebuild. For a 30-day month the array has 32 entries, with the days at indexes 1 to
        // 30.
        this.mDaysInMonth = getDaysInMonth(year, month);
        String[] result = new String[(this.mDaysInMonth + 2)];
        Calendar c = Calendar.getInstance();
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        // January wraps to December of the previous year; Calendar month 11 is December, while
        // getDaysInMonth takes the 1-based 12.
        if (month <= 1) {
            c.set(year - 1, 11, getDaysInMonth(year - 1, 12));
            dayOfMonth = c.get(Calendar.DATE);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // weekDays from 0.
            weekLabel = mCnNongLiManager.weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
            // The weekday text goes through replaceAll, which treats the lunar_week string as a
            // regular expression and replaces each match with lunar_week2.
            result[0] = "12" + this.mMonthSuffix + dayOfMonth + this.mDaySuffix + weekLabel.replaceAll(this.mWeekdayPattern, this.mWeekdayReplacement);
        } else {
            // Here month - 2 is the previous month as a 0-based index and month - 1 as a 1-based
            // number; for March that is Calendar month 1 and February's length.
            c.set(year, month - 2, getDaysInMonth(year, month - 1));
            dayOfMonth = c.get(Calendar.DATE);
            weekLabel = mCnNongLiManager.weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
            result[0] = (month - 1) + this.mMonthSuffix + dayOfMonth + this.mDaySuffix + weekLabel.replaceAll(this.mWeekdayPattern, this.mWeekdayReplacement);
        }
        for (int i = 0; i < this.mDaysInMonth; i++) {
            // Sets the Calendar to day i + 1 of this month, using the 0-based month index month -
            // 1.
            c.set(year, month - 1, i + 1);
            dayOfMonth = c.get(Calendar.DATE);
            weekLabel = mCnNongLiManager.weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
            // The entry that matches today's day, month and year shows mTodayLabel instead of a
            // date.
            if (this.mTodayDay == dayOfMonth && this.mTodayYear == this.year && this.mTodayMonth == this.month) {
                result[i + 1] = this.mTodayLabel;
            } else {
                result[i + 1] = month + this.mMonthSuffix + dayOfMonth + this.mDaySuffix + weekLabel.replaceAll(this.mWeekdayPattern, this.mWeekdayReplacement);
            }
        }
        // December wraps to January 1 of the next year; for other months, the 0-based index month
        // is the next month.
        if (month >= 12) {
            c.set(year + 1, 0, 1);
            dayOfMonth = c.get(Calendar.DATE);
            weekLabel = mCnNongLiManager.weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
            result[this.mDaysInMonth + 1] = "1" + this.mMonthSuffix + dayOfMonth + this.mDaySuffix + weekLabel.replaceAll(this.mWeekdayPattern, this.mWeekdayReplacement);
        } else {
            c.set(year, month, 1);
            dayOfMonth = c.get(Calendar.DATE);
            weekLabel = mCnNongLiManager.weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
            result[this.mDaysInMonth + 1] = (month + 1) + this.mMonthSuffix + dayOfMonth + this.mDaySuffix + weekLabel.replaceAll(this.mWeekdayPattern, this.mWeekdayReplacement);
        }
        return result;
    }

    private void attachListeners() {
        OnWheelChangedListener mDayListener = new DayChangeListener2(this);
        OnWheelChangedListener mHourListener = new HourChangeListener(this);
        OnWheelChangedListener mMinuteListener = new MinuteChangeListener(this);
        this.mDayWheel.addChangingListener(mDayListener);
        this.mHourWheel.addChangingListener(mHourListener);
        this.mMinuteWheel.addChangingListener(mMinuteListener);
    }

    /**
     * Returns the length of the 1-based month k in year i. February, and any k outside 1 to 12,
     * use the Gregorian rule: divisible by 4 and not by 100, or divisible by 400, gives 29. For
     * example, 2000 and 2024 give 29, while 1900 and 2023 give 28.
     */
    public int getDaysInMonth(int i, int k) {
        switch (k) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
            default:
                if ((i % 4 != 0 || i % 100 == 0) && i % 400 != 0) {
                    return 28;
                }
                return 29;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
        }
    }

    /**
     * Call before the view is created.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        // day must lie between 1 and the month's length, because onResume uses it directly as the
        // day wheel index.
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * The listener may be null; each wheel listener checks for null before calling it.
     */
    public void setListener(OnDateTimeChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection is applied here, after the wheels exist; within a month, index i is day i.
        this.mDayWheel.setCurrentItem(this.day);
        // Hour and minute values are used directly as indexes because those wheels start at 0.
        this.mHourWheel.setCurrentItem(this.hour);
        this.mMinuteWheel.setCurrentItem(this.minute);
    }
}
