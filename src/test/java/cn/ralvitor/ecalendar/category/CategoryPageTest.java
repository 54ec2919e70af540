/*
 * Launches ECalendarActivity, takes its private categoryPage by reflection, and works the page's
 * rows, dialogs and add screen to delete and add notebook groups. Results are checked through
 * page.items and CalendarDbManager. setUp nulls the singletons before the launch so each test
 * opens fresh database and preference stores. onShow fills the items that position() searches.
 * Rows are bound directly through the page adapter's getView rather than laid out by the list.
 */
package cn.ralvitor.ecalendar.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.CalendarSetting;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The categories page (page 0 of the launched main screen): hide, delete and add a notebook group. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {
    private ActivityController<ECalendarActivity> controller;
    private CategoryPage page;
    private CalendarDbManager db;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test's database files.
        clear(CalendarDbManager.class, "instance");
        clear(CalendarDbManager.class, "database");
        clear(AccountInfo.class, "instance");
        clear(PreferenceStore.class, "instance");
        controller = Robolectric.buildActivity(ECalendarActivity.class).setup();
        // The field is private, so it is read by reflection.
        Field f = ECalendarActivity.class.getDeclaredField("categoryPage");
        f.setAccessible(true);
        page = (CategoryPage) f.get(controller.get());
        // Uses the same singleton the launched activity created.
        db = CalendarDbManager.getInstance(controller.get());
        // Fills page.items from the database so the row lookups have data.
        page.onShow();
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds a task as the add screen does: data must hold the JSON text before insertEvent. It
     * returns the new row id.
     */
    private int saveTask(String title, int group) {
        AppointmentItem item = new AppointmentItem();
        item.title = title;
        item.categoryId = group;
        item.initSchedule(2024, 5, 20, 9, 30, 900, 0, 1);
        item.setEndTime();
        item.data = item.toJsonText();
        return (int) db.insertEvent(item);
    }

    /**
     * A group's row is a non-default item with weekStart 1 whose enabled value equals the group
     * id. The result is -1 when no row matches, which the delete test asserts.
     */
    private int position(int groupId) {
        for (int i = 0; i < page.items.size(); i++)
            if (!page.items.get(i).isDefault && page.items.get(i).weekStart == 1 && page.items.get(i).enabled == groupId)
                return i;
        return -1;
    }

    /** The row view the list binds for a position. */
    private View row(int position) {
        // Binds a fresh row with no recycled view, inside the ListView that is the page's first
        // child.
        return page.adapter.getView(position, null, (ListView) page.getChildAt(0));
    }

    @Test
    public void deletingAGroupMovesItsEventsToGroupOne() {
        int id = saveTask("家务", 3);
        // The option button opens a dialog, and its left button confirms the delete, as the
        // asserts that follow show.
        row(position(3)).findViewById(R.id.btn_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals(-1, position(3));
        Cursor c = db.queryEventById(id);
        c.moveToFirst();
        // Column 8 holds the event's group, and it is now group 1.
        assertEquals(1, c.getInt(8));
        c.close();
    }

    @Test
    public void aGroupAddedThroughAddCategoryShowsOnThePage() {
        ListView list = (ListView) page.getChildAt(0);
        // The last adapter position is the add entry. Clicking it starts AddCategoryActivity, and
        // the shadow hands back that intent so the test can build the activity itself.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("学习");
        ((GridView) add.findViewById(R.id.gv_category_icons)).performItemClick(null, 3, 3);
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        // Pausing and resuming makes the page reload its items, so the new group, with id 4,
        // appears.
        controller.pause().resume();
        CalendarSetting added = page.items.get(position(4));
        assertEquals("学习", added.displayName);
        assertEquals(3, added.color);
    }
}
