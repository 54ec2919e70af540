/*
 * Shows a list of reminder options and, for one option in all-day mode, an embedded date-time
 * picker, reporting each choice through an OnResultListener. newInstance packs the chosen index,
 * the all-day flag and a date-time into arguments, which onCreate copies into mAdvanceIndex,
 * mAllDay and mDateTime. onCreateView then picks the option array from mAllDay, wires the views
 * and starts an ItemLoader on a new thread. The loader posts the items as message 4097 to
 * mHandler, which fills mItems and the adapter. The click and date listeners read and write the
 * package-visible fields directly.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdvanceFragment extends Fragment {
    private ListView mListView;
    private View mRootView;
    private Context mContext;
    private LinearLayout mAdvanceContainer;
    private OnDateTimeChangedListener mDateListener;
    private DateTimePickerFragment2 mDatePicker;
    private AdapterView.OnItemClickListener mItemClickListener;
    private ImageView mConfirmButton;
    /**
     * Holds the date-time seeded from the arguments and updated by the embedded picker;
     * OkClickListener reads it when reporting.
     */
    DateTimeHolder mDateTime;
    TextView mTimeText;
    AdvanceAdapter mAdapter;
    /**
     * Holds the loaded options; its size decides which row counts as the last one, the
     * date-picking entry.
     */
    ArrayList mItems = new ArrayList();
    /**
     * Option labels; ItemLoader reads them on its own thread, so they must be set before loadItems
     * runs.
     */
    String[] mWeekNames;
    /**
     * Index of the selected option, taken from the arguments and then overwritten by each list
     * tap.
     */
    int mAdvanceIndex = 0;
    boolean mAllDay;
    OnResultListener mResultListener;
    private final int mLoadWhat = 4097;
    Handler mHandler;

    public AdvanceFragment() {
        // AdvanceHandler is built in the constructor, so it binds to the looper of the thread that
        // creates the fragment.
        this.mHandler = new AdvanceHandler(this);
        this.mItemClickListener = new AdvanceItemClickListener(this);
    }

    /**
     * The minute is stored under the key minte. The month is 1-based, as DateTimePickerFragment2
     * and the time label expect.
     */
    public static AdvanceFragment newInstance(int advanceIndex, boolean isAllday, int year, int month, int day, int hour, int minte) {
        AdvanceFragment fragment = new AdvanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("advance", advanceIndex);
        bundle.putBoolean("isAllday", isAllday);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minte", minte);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.advance_fragment, container, false);
        this.mContext = getActivity();
        // Depends on onCreate having read isAllday first, which the fragment lifecycle ensures
        // because onCreate runs before onCreateView.
        if (this.mAllDay) {
            this.mWeekNames = this.mContext.getResources().getStringArray(R.array.advance_week_list);
        } else {
            this.mWeekNames = this.mContext.getResources().getStringArray(R.array.advance_list);
        }
        // initViews runs before loadItems so the adapter exists when the items arrive; without an
        // adapter, AdvanceHandler only fills mItems.
        initViews();
        loadItems();
        return this.mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mDateTime = new DateTimeHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mAdvanceIndex = bundle.getInt("advance");
            this.mAllDay = bundle.getBoolean("isAllday");
            Calendar c = Calendar.getInstance();
            this.mDateTime.year = bundle.getInt("year");
            this.mDateTime.month = bundle.getInt("month");
            this.mDateTime.day = bundle.getInt("day");
            this.mDateTime.hour = bundle.getInt("hour");
            this.mDateTime.minute = bundle.getInt("minte");
        }
    }

    private void initViews() {
        this.mTimeText = (TextView) this.mRootView.findViewById(R.id.time_text);
        // Sets the initial label from the index: all-day mode uses getAlarmLabel, and timed mode
        // uses getWeekLabel.
        if (this.mAllDay) {
            this.mTimeText.setText(CalendarUtils.getAlarmLabel(this.mAdvanceIndex));
        } else {
            this.mTimeText.setText(CalendarUtils.getWeekLabel(this.mAdvanceIndex));
        }
        this.mConfirmButton = (ImageView) this.mRootView.findViewById(2131165354);
        this.mConfirmButton.setOnClickListener(new OkClickListener(this));
        this.mAdvanceContainer = (LinearLayout) this.mRootView.findViewById(R.id.advance_container);
        this.mListView = (ListView) this.mRootView.findViewById(R.id.list);
        this.mAdapter = new AdvanceAdapter(this);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(this.mItemClickListener);
    }

    /**
     * Swaps the option list for a date-time picker: it shows the confirm button and the container,
     * hides the list, and places a new DateTimePickerFragment2 seeded from mDateTime into
     * advance_container. setDateTime runs before the transaction because the picker builds its day
     * wheel from those values when its view is created.
     */
    final void showDatePicker() {
        this.mConfirmButton.setVisibility(0);
        this.mAdvanceContainer.setVisibility(0);
        this.mListView.setVisibility(8);
        this.mDatePicker = DateTimePickerFragment2.newInstance("");
        this.mDateListener = new DateTimeChangeListener(this);
        this.mDatePicker.setListener(this.mDateListener);
        this.mDatePicker.setDateTime(this.mDateTime.year, this.mDateTime.month, this.mDateTime.day, this.mDateTime.hour, this.mDateTime.minute);
        FragmentManager fm = ((FragmentActivity) this.mContext).getSupportFragmentManager();
        // Uses replace, so calling this again swaps in a fresh picker instead of stacking a second
        // one.
        fm.beginTransaction().replace(R.id.advance_container, this.mDatePicker).commit();
    }

    public void loadItems() {
        // Each call starts a new thread; its result arrives on mHandler and replaces the whole
        // list.
        new Thread(new ItemLoader(this)).start();
    }

    public void setResultListener(OnResultListener listener) {
        this.mResultListener = listener;
    }
}
