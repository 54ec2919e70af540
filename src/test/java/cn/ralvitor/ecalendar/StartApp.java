/*
 * Boots the app's launcher activity under Robolectric with native graphics against a local
 * StubServer, then lets the start-up work finish. It then creates the services the app asked to
 * start and settles again. Last, it saves a PNG of the window and prints the visible texts and
 * month-grid cells. settle polls the main looper, the progress dialog and two thread pools until
 * all stay quiet. print walks the view tree depth-first. The server is stopped in finally, so a
 * failing step does not leave it running.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): boots the app from its launcher intent
 * with the stand-in server, lets the start-up tasks finish, writes target/ecalendar.png and prints
 * the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			// The device has its external storage mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Context app = RuntimeEnvironment.getApplication();
			// The launcher intent is looked up, so the activity the manifest marks as launcher is
			// the one started.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume and makes its window
			// visible.
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();
			View screen = activity.getWindow().getDecorView();
			// Start-up tasks run here first, because the services they request are only recorded
			// by Robolectric, not created.
			settle(activity, screen);
			// As the system does, create the services the app started (MyService).
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
			}
			// Settles again so work the services set off is done before the screenshot.
			settle(activity, screen);
			// The bitmap takes the decor view's laid-out size, and draw renders the current frame
			// into it.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The relative path resolves against the working directory, so mkdirs makes sure
			// target exists before the file is opened.
			new File("target").mkdirs();
			OutputStream out = new FileOutputStream("target/ecalendar.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: target/ecalendar.png");
			print(screen);
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the main looper and draws the screen (which runs the views' scrolling) until the
	 * start-up tasks have closed their progress dialog and the loaders on other threads are idle.
	 */
	static void settle(Activity activity, View screen) throws InterruptedException {
		// Math.max(1, ...) guards against a zero size before layout, which createBitmap rejects.
		Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		// At most 600 rounds, each advancing the main looper's clock 100 ms. It stops once done
		// has held for 10 rounds in a row, and any round that is not done resets quiet to 0.
		for (int i = 0, quiet = 0; i < 600 && quiet < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			screen.draw(new Canvas(frame));
			// A real sleep gives the background threads time to run, since idleFor only drives the
			// main looper.
			Thread.sleep(20);
			ProgressDialog dialog = ((ECalendarActivity) activity).progressDialog;
			// A null dialog counts as not done, so the loop waits for the activity to create it,
			// or until the round limit.
			boolean done = dialog != null && !dialog.isShowing() && idle((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
					&& idle(((ApplicationManager) activity.getApplication()).executor);
			quiet = done ? quiet + 1 : 0;
		}
	}

	private static boolean idle(ThreadPoolExecutor executor) {
		// A null executor counts as idle. Otherwise idle means no running task and an empty queue.
		return executor == null || executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
	}

	private static void print(View view) {
		// Skips views that are hidden or have no part on screen, so only visible text is printed.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof MyMonthView) {
			List<EventInfo> cells = ((MyMonthView) view).getEvents();
			for (int i = 0; i < cells.size(); i++) {
				// Cells with day 0 or less are padding and print as a bare tab. A line break
				// follows every seventh cell and the last cell.
				System.out.print(cells.get(i).day > 0 ? cells.get(i).day + " " + cells.get(i).title + "\t" : "\t");
				if (i % 7 == 6 || i == cells.size() - 1) {
					System.out.println();
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
