/*
 * Robolectric tests of the main screen. Each test starts a stub server, mounts external storage,
 * launches ECalendarActivity through the package's launch intent, and waits with StartApp.settle
 * for its loading to end. Touches are replayed as MotionEvents through dispatchTouchEvent at
 * window coordinates, so they reach the views the way a finger would. The checks read activity
 * fields directly: the pager page, the title text, the selected day, and the EventInfo cells of
 * the month view the flow view currently shows.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ScheduleEvent;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Issue 5: the main screen, launched from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class ECalendarActivityTest {
	/**
	 * launch sets this field. stop checks it for null because two tests do work before launching
	 * and may fail before a server starts.
	 */
	private StubServer server;
	private ECalendarActivity activity;
	/**
	 * Taken when the test instance is created; the expected titles and days are all computed from
	 * it.
	 */
	private final Calendar today = Calendar.getInstance();

	private void launch() throws Exception {
		server = StubServer.start();
		// Storage is mounted before the activity starts, so the database file the tests check
		// under StoragePaths.baseDir can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, and settle then waits for the work they begin.
		activity = Robolectric.buildActivity(ECalendarActivity.class, intent).setup().get();
		settle();
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	private void settle() throws InterruptedException {
		StartApp.settle(activity, activity.getWindow().getDecorView());
	}

	private static String monthTitle(Calendar c) {
		// Calendar.MONTH counts from 0, so MONTH 2 shows as "03".
		return String.format("%d 年 %02d 月", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	private MyMonthView shownMonth() {
		// The page the flow view shows now; after a flip this is the new month's view.
		return (MyMonthView) activity.monthView.gridView.flowView.getCurrentView();
	}

	private void touch(View view, float[]... points) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is DOWN, the last is UP and every point between is MOVE. With two
			// points this is a DOWN and an UP, which makes a tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each event comes 10 ms after the one before. The coordinates are offset by the
			// view's place in the window, because the activity dispatches in window space.
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, at[0] + points[i][0], at[1] + points[i][1], 0));
		}
	}

	/** A vertical or sideways drag over the view, in ten steps. */
	private void drag(View view, float x0, float y0, float x1, float y1) {
		// Twelve points make ten steps. f rises 0, 0.1 and so on up to 1.0 at i = 10, then stays
		// 1.0 at i = 11, so the last MOVE reaches the end and the UP lands there too.
		float[][] points = new float[12][];
		for (int i = 0; i < 12; i++) {
			float f = Math.min(i, 10) / 10f;
			points[i] = new float[] {x0 + (x1 - x0) * f, y0 + (y1 - y0) * f};
		}
		touch(view, points);
	}

	@Test
	public void startsOnTheMonthPageWithTodaysTitleAndUnpacksTheDatabase() throws Exception {
		launch();
		assertEquals(PageChangeListener.PAGE_INDEX_MONTH, activity.viewPager.getCurrentItem());
		assertEquals(monthTitle(today), activity.titleView.getText().toString().trim());
		assertEquals(today.get(Calendar.DATE), activity.selectedDay);
		assertFalse(activity.progressDialog.isShowing());
		// The bundled database file appears on external storage after launch.
		assertTrue(new File(StoragePaths.baseDir + "etouch_ecalendar.db").exists());
	}

	@Test
	public void aStaleDatabaseIsReplacedByTheBundledOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(StoragePaths.baseDir).mkdirs();
		// A database at version 7 is left at the path before launch. The test then expects the
		// version named in R.string.database_version, which shows launch replaced the file.
		SQLiteDatabase stale = SQLiteDatabase.openOrCreateDatabase(StoragePaths.baseDir + "etouch_ecalendar.db", null);
		stale.setVersion(7);
		stale.close();
		launch();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.baseDir + "etouch_ecalendar.db", null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(activity.getString(R.string.database_version), String.valueOf(db.getVersion()));
		db.close();
	}

	@Test
	public void flippingTheMonthChangesTheTitleAndTheLunarLabels() throws Exception {
		launch();
		List<String> before = labels(shownMonth());
		View grid = activity.monthView.gridView;
		// A right-to-left swipe across the middle 60 percent of the grid at y 100, which turns to
		// the next month.
		drag(grid, grid.getWidth() * 0.8f, 100, grid.getWidth() * 0.2f, 100);
		settle();
		Calendar next = (Calendar) today.clone();
		// Day 1 of the next month; only the year and month matter for the title.
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(monthTitle(next), activity.titleView.getText().toString().trim());
		// Cell 10 is in the second week row, which the test takes to hold days of the shown month.
		assertEquals(next.get(Calendar.MONTH) + 1, shownMonth().getEvents().get(10).month);
		List<String> after = labels(shownMonth());
		assertNotEquals(before, after);
		// An empty label would mean a day whose text was never filled in.
		assertFalse(after.contains(""));
	}

	@Test
	public void aTaskAddedInTheNextMonthGetsItsDotAtOnce() throws Exception {
		launch();
		View grid = activity.monthView.gridView;
		drag(grid, grid.getWidth() * 0.8f, 100, grid.getWidth() * 0.2f, 100);
		settle();
		activity.addButton.performClick();
		// The intent the add button started, with day 5 put in, is used to build the add screen
		// itself.
		Intent add = shadowOf(activity).getNextStartedActivity().putExtra("date", 5);
		TaskAddActivity task = Robolectric.buildActivity(TaskAddActivity.class, add).setup().get();
		// The title field is given focus, as a user's tap would, before the text is entered.
		shadowOf(task).setCurrentFocus(task.findViewById(R.id.title_edit));
		((EditText) task.findViewById(R.id.title_edit)).setText("牙医");
		task.findViewById(R.id.btn_save).performClick();
		// The add screen's result code is passed back to the main activity by hand through
		// receiveResult, with the same intent.
		shadowOf(activity).receiveResult(add, shadowOf(task).getResultCode(), null);
		settle();
		// Every cell for day 5 must show exactly one event right after the result, without another
		// flip.
		for (EventInfo cell : shownMonth().getEvents())
			if (cell.day == 5)
				assertEquals(1, cell.eventCount);
	}

	private static List<String> labels(MyMonthView view) {
		List<String> labels = new ArrayList<String>();
		for (EventInfo cell : view.getEvents()) {
			// Only cells with a positive day are kept, so the comparison covers only days of the
			// month.
			if (cell.day > 0)
				labels.add(cell.title);
		}
		return labels;
	}

	@Test
	public void aTappedDayIsSelectedForAddingAndTheTitleReturnsToToday() throws Exception {
		launch();
		MyMonthView month = shownMonth();
		// Taps whichever of day 1 and day 2 is not today, so the tapped day always differs from
		// the first selection.
		int day = today.get(Calendar.DATE) == 1 ? 2 : 1;
		int index = 0;
		while (month.getEvents().get(index).day != day)
			index++;
		// The cell's centre comes from its grid index: with 7 columns, index 9 is column 2 of row
		// 1, at (2.5 * cellWidth, 1.5 * cellHeight).
		float x = (index % 7 + 0.5f) * month.cellWidth, y = (index / 7 + 0.5f) * month.cellHeight;
		// Two identical points give a DOWN and an UP at one spot, which is a tap.
		touch(month, new float[] {x, y}, new float[] {x, y});
		settle();
		assertEquals(day, activity.selectedDay);
		activity.addButton.performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(day, add.getIntExtra("date", 0));
		// Tapping the title brings the selection back to today.
		activity.titleView.performClick();
		settle();
		assertEquals(today.get(Calendar.DATE), activity.selectedDay);
	}

	@Test
	public void draggingTheGridUpCollapsesItIntoTheWeekStrip() throws Exception {
		launch();
		MainMonthView page = activity.monthView;
		int row = shownMonth().cellHeight;
		// Drags upward by three and a half rows, from y = 4 rows to y = half a row.
		drag(page.gridView, 100, row * 4, 100, row / 2);
		settle();
		assertTrue(page.moveView.isCollapsed());
		// Once collapsed, the move view's offset equals one row height, and the week strip shows
		// the selected day's week as 7 cells.
		assertEquals(row, page.moveView.getOffset());
		assertEquals(View.GONE, page.gridView.getVisibility());
		assertEquals(activity.selectedDay, page.weekView.day);
		assertEquals(7, ((MyMonthView) page.weekView.flowView.getCurrentView()).getEvents().size());
	}

	@Test
	public void aCategoryHiddenOnPageZeroHidesItsEventsInTheMonth() throws Exception {
		// An event for today at 9:00 is put in the database before launch, so the first month load
		// already holds it.
		ScheduleItem meeting = new ScheduleItem();
		meeting.lineType = 3;
		meeting.title = "例会";
		meeting.categoryId = 1;
		meeting.calendarType = 1;
		meeting.subCategoryId = 1000;
		meeting.startYear = today.get(Calendar.YEAR);
		meeting.startMonth = today.get(Calendar.MONTH) + 1;
		meeting.startDate = today.get(Calendar.DATE);
		meeting.startHour = 9;
		CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insertEvent(meeting);
		launch();
		// The list of titles is the assertion message, so a failure shows what the day held.
		assertTrue(todaysEvents().toString(), todaysEvents().contains("例会"));
		activity.findViewById(R.id.title_menu).performClick();
		settle();
		assertEquals(PageChangeListener.PAGE_INDEX_CATEGORY, activity.viewPager.getCurrentItem());
		ListView list = (ListView) ((ViewGroup) activity.categoryPage).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
			// Only the row titled "个人" is toggled, through its tv_text view; the other rows are
			// left alone.
			if (name != null && name.getText().toString().equals("个人"))
				list.getChildAt(i).findViewById(R.id.tv_text).performClick();
		}
		// Going back to the month page must show the month again with that category hidden.
		activity.viewPager.setCurrentItem(PageChangeListener.PAGE_INDEX_MONTH);
		settle();
		assertFalse(todaysEvents().toString(), todaysEvents().contains("例会"));
	}

	private List<String> todaysEvents() {
		List<String> titles = new ArrayList<String>();
		for (EventInfo cell : shownMonth().getEvents()) {
			if (cell.day == today.get(Calendar.DATE)) {
				for (Object event : cell.getSortedSubEvents())
					titles.add(((ScheduleEvent) event).title);
			}
		}
		return titles;
	}

	@Test
	public void aMonthBeyondTheRangeGivesTheToast() throws Exception {
		launch();
		// Selecting December of CalendarUtils.maxYear is expected to raise the out-of-range toast.
		activity.monthView.setSelectedDate(CalendarUtils.maxYear, 12, 1, true);
		settle();
		assertEquals(activity.getString(R.string.day_out_of_range), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsToTheMonthPageAndTwiceExits() throws Exception {
		launch();
		activity.viewPager.setCurrentItem(PageChangeListener.PAGE_INDEX_DAYLIST);
		settle();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// From another page, the first back only returns to the month page.
		activity.dispatchKeyEvent(back);
		settle();
		assertEquals(PageChangeListener.PAGE_INDEX_MONTH, activity.viewPager.getCurrentItem());
		activity.dispatchKeyEvent(back);
		// On the month page, one back shows the press-again toast and leaves the activity running;
		// the next back finishes it.
		assertEquals(activity.getString(R.string.back_pressagain_toexit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}
}
