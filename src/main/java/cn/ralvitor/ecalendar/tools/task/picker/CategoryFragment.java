/*
 * Shows a list of categories and lets the user pick one, with the current pick in the title and
 * ticked in the list. The first pick comes from the arguments and otherwise keeps the field's
 * initial value. Categories handed in through setCategories fill displayList first.
 * CategoryLoadThread then reads visible groups from the database, and CategoryHandler puts them in
 * front of displayList. CategoryItemClickListener records a tap and reports it through listener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    Context context;
    SelectionListener listener;
    /**
     * Optional list the caller sets before the view is made.
     */
    ArrayList categories;
    /**
     * Rows on screen, shared with the adapter, the handler and the click listener.
     */
    ArrayList displayList = new ArrayList();
    TextView titleText;
    CategoryAdapter adapter;
    String selectedCategory = "个人";

    /**
     * Same value CategoryLoadThread posts and CategoryHandler handles.
     */
    private final int loadedMessage = 0x1001;

    public static CategoryFragment newInstance(String category) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A missing or empty argument keeps the default selection.
        if (args != null) {
            String category = args.getString("category");
            if (!TextUtils.isEmpty(category)) {
                selectedCategory = category;
            }
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        context = getActivity().getApplicationContext();
        initViews();
        CalendarUtils.logWarning("e", "CategoryFragment", "mCalendarBeans:" + (categories == null));
        // Both branches clear displayList first, so a recreated view does not repeat rows, and
        // both then load from the database. Example: setCategories([A,B]) and a database result
        // [X] end as [X,A,B].
        if (categories == null || categories.size() < 1) {
            displayList.clear();
            loadCategories();
        } else {
            displayList.clear();
            displayList.addAll(categories);
            // initViews has just made the adapter, so this takes the notify branch; the adapter is
            // given displayList when CategoryHandler handles the loaded rows.
            if (adapter == null) {
                adapter = new CategoryAdapter(this);
                adapter.setItems(displayList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            loadCategories();
        }
        return rootView;
    }

    private ListView listView;

    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(selectedCategory);
        listView = (ListView) rootView.findViewById(R.id.lv_categories);
        // A new adapter each time the view is made, holding an empty list until setItems.
        adapter = new CategoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Built with the fragment and receives the worker thread's result.
     */
    Handler handler = new CategoryHandler(this);

    /**
     * Each call starts a new worker thread, and its rows are prepended, so two calls without
     * clearing displayList repeat rows.
     */
    public void loadCategories() {
        new CategoryLoadThread(this).start();
    }

    /**
     * Field initializer, so it is set before initViews attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

}
