/*
 * Saves one appointment into a fresh database, builds a DayPagerView on 2024-05-20 inside a bare
 * activity, and waits for the day to load. It then checks the row's time and title, and that
 * tapping the row starts TaskPreviewActivity with the saved id. The wait has two stages. First it
 * polls ApplicationManager.isDayEmpty while the app's executor loads the day. Then it idles the
 * main looper until the view's adapter has rows.
 */
package cn.ralvitor.ecalendar.myday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day pager as the month view builds it: the selected day's task and a tap on its row. */
@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    @Test
    public void selectedDayListsItsTaskAndARowOpensThePreview() throws Exception {
        // Nulls the singletons so this test's database is the one opened.
        for (Object[] s : new Object[][] {{CalendarDbManager.class, "instance"}, {CalendarDbManager.class, "database"},
                {AccountInfo.class, "instance"}, {PreferenceStore.class, "instance"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The bare activity hosts the pager and records the activity a row click starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentItem item = new AppointmentItem();
        item.title = "评审";
        item.categoryId = 2;
        item.initSchedule(2024, 5, 20, 9, 30, 900, 0, 1);
        item.setEndTime();
        item.data = item.toJsonText();
        // The row id is kept to compare with the preview's dataId extra.
        int id = (int) CalendarDbManager.getInstance(host).insertEvent(item);

        DayPagerView pager = new DayPagerView(host, null, 2024, 5, 20);
        ApplicationManager app = (ApplicationManager) host.getApplication();
        // The day is loaded on the app's executor and its events in a background task.
        for (int i = 0; i < 100 && app.isDayEmpty(2024, 5, 20); i++)
            Thread.sleep(50);
        MydayView day = (MydayView) pager.getCurrentView();
        // Idling the main looper delivers the background task's result to the adapter, which stays
        // null until the first load.
        for (int i = 0; i < 100 && (day.adapter == null || day.adapter.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, day.adapter.getCount());
        // Binds a fresh row inside flowView, the list the click is sent to.
        View row = day.adapter.getView(0, null, day.flowView);
        assertEquals("09:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("评审", ((TextView) row.findViewById(R.id.tv_sub_title)).getText().toString());
        // The shadow records the started intent instead of launching the preview.
        day.flowView.performItemClick(row, 0, 0);
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(id, preview.getIntExtra("dataId", -1));
    }
}
