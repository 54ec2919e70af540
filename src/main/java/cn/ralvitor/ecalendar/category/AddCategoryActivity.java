/*
 * Builds a seven-icon picker grid and a name field. Save checks the trimmed name, inserts a group
 * row through CalendarDbManager with the chosen icon code, raises ECalendarActivity.needRefresh
 * and finishes with RESULT_OK. The chosen icon is tracked both by selectedPosition and by the
 * selected flag of the items the grid draws from.
 */
package cn.ralvitor.ecalendar.category;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.SelectableItem;

/**
 * Adds a notebook group with a name and one of the seven group icons. The main screen reloads its
 * categories page when it resumes.
 */
public class AddCategoryActivity extends Activity implements View.OnClickListener {

    /**
     * Index into items of the chosen icon. Item i carries code i, so the saved code equals this
     * index: position 3 saves color 3.
     */
    int selectedPosition = 0;
    ImageView iconView;
    ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
    BaseAdapter adapter;
    private EditText nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);
        nameText = (EditText) findViewById(R.id.et_category_name);
        iconView = (ImageView) findViewById(R.id.iv_category_icon);
        // Codes 0..6, turned into drawables by CalendarUtils.getIconRes and shown in the grid in
        // this order.
        for (int i = 0; i < 7; i++)
            items.add(new SelectableItem(i, ""));
        // The first icon starts chosen, so saving without a tap stores code 0, and the preview
        // matches it.
        items.get(selectedPosition).setSelected(true);
        iconView.setImageResource(CalendarUtils.getIconRes(selectedPosition));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as an ImageView, so every call resets both its image
                // and its background.
                ImageView icon = convertView == null ? new ImageView(AddCategoryActivity.this) : (ImageView) convertView;
                icon.setImageResource(CalendarUtils.getIconRes(items.get(position).code));
                icon.setBackgroundColor(items.get(position).selected ? Color.rgb(0x33, 0x99, 0xff) : Color.TRANSPARENT);
                return icon;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gv_category_icons);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new CategoryItemClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a name of only spaces count as empty: it gets the hint toast and the
        // screen stays open.
        String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CalendarUtils.showToast(this, R.string.category_name_hint);
            return;
        }
        CalendarSetting group = new CalendarSetting();
        // -1 lets the database give the id; a new group is shown and not yet synced.
        group.enabled = -1;
        group.accountName = name;
        // The icon code is stored in the color field, and CategoryPage reads it back from the
        // group's color column.
        group.color = items.get(selectedPosition).code;
        group.switchState = 1;
        group.syncState = 0;
        // The creation time in milliseconds serves as the calendar id.
        group.calendarId = System.currentTimeMillis();
        CalendarDbManager.getInstance(this).insertNoteBookGroup(group);
        ECalendarActivity.needRefresh = true;
        setResult(RESULT_OK);
        finish();
    }
}
