/*
 * Lets the user choose how a task repeats, from the task_cycle string array. newInstance stores
 * the starting cycle index in the arguments and onCreate reads it back. onCreateView inflates the
 * layout, loads the names, wires the label and list, then starts CycleLoader on a background
 * thread. CycleLoader posts message 4098 to RepeatHandler, which fills the CycleAdapter. Taps go
 * through CycleItemClickListener, which updates cycle and reports it to the listener given to
 * setResultListener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class RepeatPickerFragment extends Fragment {
    private View rootView;
    private Context appContext;
    private ListView listView;
    String[] cycleNames;
    ArrayList items = new ArrayList();
    CycleAdapter cycleAdapter;
    /**
     * Index into cycleNames of the current choice; it stays 0 when no "cycle" argument was
     * supplied.
     */
    int cycle = 0;

    private final int loadMessage = 4098;

    /**
     * May be null; taps only report a result once setResultListener has been called.
     */
    ResultListener2 listener;
    TextView cycleLabel;

    public static RepeatPickerFragment newInstance(int cycle) {
        RepeatPickerFragment my = new RepeatPickerFragment();
        Bundle args = new Bundle();
        args.putInt("cycle", cycle);
        my.setArguments(args);
        return my;
    }

    private void initViews() {
        cycleLabel = (TextView) rootView.findViewById(R.id.cycle);
        cycleLabel.setText(CalendarUtils.getRepeatCountLabel(cycle));

        listView = (ListView) rootView.findViewById(R.id.lv_cycles);
        cycleAdapter = new CycleAdapter(this);
        listView.setAdapter(cycleAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void loadCycles() {
        new Thread(new CycleLoader(this)).start();
    }

    /**
     * Created while the fragment is constructed, so the handler binds to the looper of the
     * constructing thread, and CycleLoader's message is handled on that thread.
     */
    Handler handler = new RepeatHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new CycleItemClickListener(this);

    public void setResultListener(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            cycle = b.getInt("cycle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.repeat_picker, container, false);
        appContext = this.getActivity().getApplicationContext();
        // cycleNames must be loaded before loadCycles, because CycleLoader iterates over it.
        cycleNames = appContext.getResources().getStringArray(R.array.task_cycle);
        initViews();
        // Loading starts after initViews has created the adapter, so RepeatHandler can pass the
        // data straight to it.
        loadCycles();
        return rootView;
    }
}
