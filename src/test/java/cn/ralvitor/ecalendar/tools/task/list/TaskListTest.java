/*
 * Robolectric tests of the list page in "my tasks": which months it shows, their order,
 * pull-to-refresh and long-press deletion. setUp resets the database singletons and inserts two
 * tasks this month and one last month. It binds a real SynService, opens the screen and waits
 * until only this month's two tasks appear, ordered by date. The tests then drive the pull list
 * with raw touch events or its long-click listener. They poll the adapter's titles while idling
 * the main looper until the expected list shows.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task list page of "my tasks": the month window, the pull-down and the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    /**
     * Read once per test instance, so every month computed in setUp refers to the same moment.
     */
    private final Calendar now = Calendar.getInstance();
    private MyTaskActivity activity;
    private PullToRefreshListView pullList;

    @Before
    public void setUp() throws Exception {
        for (Object[] s : new Object[][] {{CalendarDbManager.class, "instance"}, {CalendarDbManager.class, "database"},
                {AccountInfo.class, "instance"}, {PreferenceStore.class, "instance"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Cloned so that stepping back a month leaves now untouched.
        Calendar last = (Calendar) now.clone();
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0 while save takes months from 1, hence the +1. Days 25 and 3
        // exist in every month.
        save("late", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 25);
        // Inserted after "late", so the list order "early;late;" comes from sorting by date, not
        // insertion order.
        save("early", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 3);
        save("last month", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 10);
        // The screen binds the sync service and registers its reply messenger with it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SynService.class),
                Robolectric.buildService(SynService.class).create().get().onBind(null));
        activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        pullList = (PullToRefreshListView) activity.findViewById(R.id.pullRefreshList);
        // The last-month task is not expected here, so the first load covers only the current
        // month.
        awaitTitles("early;late;");
    }

    private static void save(String title, int year, int month, int day) {
        AppointmentItem item = new AppointmentItem();
        item.title = title;
        item.initSchedule(year, month, day, 9, 30, 900, 0, 1);
        item.setEndTime();
        item.data = item.toJsonText();
        CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insertEvent(item);
    }

    private String titles() {
        ListView list = pullList.getRefreshableView();
        StringBuilder b = new StringBuilder();
        // Joins every adapter item's title, each followed by ';', so two items give "early;late;".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((TaskItem) list.getAdapter().getItem(i)).title).append(';');
        }
        return b.toString();
    }

    private void awaitTitles(String expected) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, idling the main looper each round. The final assert
        // reports the last titles seen.
        for (int i = 0; i < 100 && !expected.equals(titles()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, titles());
    }

    private void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x stays at 10 and the meta state is 0. Only y changes between events.
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void showsThisMonthInOrderAndPullingAddsThePreviousMonth() throws Exception {
        // A drag from y 5 down to y 400, a 395-pixel pull, triggers the refresh.
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        // The refresh adds the previous month ahead of the current one.
        awaitTitles("last month;early;late;");
    }

    @Test
    public void longPressDeleteRemovesThePressedTask() throws Exception {
        ListView list = pullList.getRefreshableView();
        // The listener is called directly for position 1, the second row, "late".
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // btn_3 picks delete in the long-press menu, and btn_left confirms in the dialog that
        // follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Only the pressed task is removed, so "early" remains.
        awaitTitles("early;");
    }
}
