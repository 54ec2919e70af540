/*
 * Builds the category list from the preferences and the notebook-group table, hands a copy to
 * CategoryAdapter and writes the default rows' switches back to the preferences. The list loads on
 * the first onShow and again on refresh or either reload, and the delete dialogs pick their
 * listener by a row's enabled value. A changed flag, set by every adapter notification, records
 * edits made through the rows; hasChanged saves the switches and reports it, and refresh resets
 * it.
 */
package cn.ralvitor.ecalendar.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.MessageDialog;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.model.CalendarSetting;

/**
 * Page 0 of the main pager: the public calendars (lunar 0, festival -1), the notebook groups (by
 * id) and the system calendar (-2), each under a divider row. Rows of the public calendars and
 * the system calendar are default rows whose switches are written to the preferences.
 */
public class CategoryPage extends FrameLayout implements View.OnClickListener {

    Activity activity;
    ArrayList<CalendarSetting> items = new ArrayList<CalendarSetting>();
    CategoryAdapter adapter;
    Dialog dialog;
    /**
     * Only its size is read here: saveStates writes nothing while it is empty and empties it after
     * writing.
     */
    SparseIntArray removedStates = new SparseIntArray();
    private boolean loaded = false;
    /**
     * Set by the observer below; load keeps its old value and refresh clears it.
     */
    private boolean changed = false;

    public CategoryPage(ECalendarActivity activity) {
        super(activity);
        this.activity = activity;
        adapter = new CategoryAdapter(this);
        // Every change the rows make ends in notifyDataSetChanged.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed = true;
            }
        });
        ListView listView = new ListView(activity);
        Button addButton = new Button(activity);
        addButton.setText(R.string.category_add);
        addButton.setOnClickListener(this);
        listView.addFooterView(addButton);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddCategoryActivity.class));
    }

    /**
     * Loads only once; later reloads come through refresh, reloadPublic or reloadThirdParty.
     */
    public void onShow() {
        if (!loaded)
            load();
    }

    public boolean hasChanged() {
        // The switches are written before answering, so the preferences already hold them when the
        // caller acts on the result.
        saveStates();
        return changed;
    }

    public void pause() {
        saveStates();
    }

    public void refresh() {
        load();
        // Cleared after load, so a refreshed list starts as unchanged, while the two reload
        // methods keep the flag.
        changed = false;
    }

    public void release() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void reloadPublic() {
        load();
    }

    public void reloadThirdParty() {
        load();
    }

    void showRemoveConfirm(int position) {
        showDialog(position, new RemoveItemListener(this, position));
    }

    void showOptionMenu(int position, int enabled) {
        // Rows with enabled 0 or -1 get RemoveSettingListener and notebook groups (enabled > 0,
        // their id) get DeleteClickListener; the system row (-2) opens no dialog.
        if (enabled == 0 || enabled == -1)
            showDialog(position, new RemoveSettingListener(this, position));
        else if (enabled > 0)
            showDialog(position, new DeleteClickListener(this, enabled, position));
    }

    private void showDialog(int position, View.OnClickListener listener) {
        MessageDialog confirm = new MessageDialog(activity);
        confirm.setMessage("删除“" + items.get(position).displayName + "”？");
        confirm.setPositiveButtonText("删除", listener);
        confirm.setNegativeButtonText("取消", null);
        // Kept so release can dismiss it; each new dialog replaces the reference.
        dialog = confirm;
        dialog.show();
    }

    private void load() {
        // load ends in notifyDataSetChanged, which sets changed through the observer; restoring
        // this value keeps a reload from counting as an edit.
        boolean wasChanged = changed;
        AppPreferences prefs = AppPreferences.getInstance(activity);
        items.clear();
        addDivider(prefs, "公共日历");
        // A deleted public calendar gets no row at all; a kept one takes its on state from the
        // preferences.
        if (!prefs.isLunarDeleted())
            addDefault(prefs.getLunarName(), 0, prefs.isLunarShowed());
        if (!prefs.isFestivalDeleted())
            addDefault(prefs.getFestivalName(), -1, prefs.isFestivalShowed());
        addDivider(prefs, "我的日历");
        Cursor cursor = CalendarDbManager.getInstance(activity).queryAllNoteBookGroups();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns of NoteBookGroupColumns: 0 id, 4 labelName, 7 color (icon), 8 is_show.
                CalendarSetting group = new CalendarSetting(cursor.getString(4), 1, cursor.getString(4), cursor.getInt(8));
                // enabled holds the group's database id, which showOptionMenu uses to tell a group
                // from the default rows.
                group.enabled = cursor.getInt(0);
                group.color = cursor.getInt(7);
                items.add(group);
            }
            cursor.close();
        }
        addDivider(prefs, "第三方日历");
        CalendarSetting system = new CalendarSetting("第三方日历", 1, "系统日历",
                prefs.isNeedShowSystemCalendar() ? 1 : 0);
        system.enabled = -2;
        system.isDefault = true;
        items.add(system);
        // The adapter keeps its own list: the row listeners remove a row from both.
        adapter.setItems(new ArrayList<CalendarSetting>(items));
        // The copied list shares its CalendarSetting objects with items, so switches flipped in
        // the adapter reach saveStates. This call also fires the observer.
        adapter.notifyDataSetChanged();
        loaded = true;
        changed = wasChanged;
    }

    /**
     * A divider removed through RemoveItemListener stays hidden: its name is stored as true.
     */
    private void addDivider(AppPreferences prefs, String name) {
        if (!prefs.getBooleanOrFalse(name))
            items.add(new CalendarSetting(name, 0, name, 1));
    }

    private void addDefault(String name, int enabled, boolean on) {
        // Every public row is built with 公共日历 as its first field and marked default; enabled
        // carries 0 for lunar or -1 for festival.
        CalendarSetting item = new CalendarSetting("公共日历", 1, name, on ? 1 : 0);
        item.enabled = enabled;
        item.isDefault = true;
        items.add(item);
    }

    /**
     * Writes the switches of the default rows once one of them was changed.
     */
    private void saveStates() {
        if (removedStates.size() == 0)
            return;
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // Walks the page's own list and matches default rows by enabled: 0 lunar, -1 festival, -2
        // system calendar. Group rows are skipped.
        for (CalendarSetting item : items) {
            if (!item.isDefault)
                continue;
            if (item.enabled == 0)
                prefs.setLunarShowed(item.isOn());
            else if (item.enabled == -1)
                prefs.setFestivalShowed(item.isOn());
            else if (item.enabled == -2)
                prefs.setNeedShowSystemCalendar(item.isOn());
        }
        removedStates.clear();
    }
}
