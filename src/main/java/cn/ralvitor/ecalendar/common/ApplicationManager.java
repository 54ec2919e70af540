/*
 * Application-wide state for the calendar. It caches each month's day list, keyed by year and
 * month, and runs a single-thread executor for background page and week loads. It also tracks the
 * activities that are alive. loadMonth and refreshMonth build or reuse a month's list and start an
 * AsyncLoader on it, and buildMonthGrid pads a month with blank leading cells for the grid view.
 * When the last activity unregisters and no downloads remain, clearSession finishes the
 * activities, drops the caches and shuts down the executors.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HolidayTable;
import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.manager.SettingsDb;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.model.ScheduleEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import jallalor.mobi.market.download.DownloadQueue;

public class ApplicationManager extends Application {
    private final String tag = "ApplicationManager";

    /**
     * -1 means not yet computed; getLanguageType fills it in, and clearSession resets it so the
     * next call reads the locale again.
     */
    private static int cachedLanguage = -1;

    private boolean ready = false;

    /**
     * Static, so it outlives this object; clearSession empties it.
     */
    public static ArrayList<Integer> tasks = new ArrayList<Integer>();

    private Bitmap background = null;
    private Bitmap placeholderBitmap = null;

    /**
     * Built on demand with one thread and the unbounded taskQueue, so queued loads run one at a
     * time in the order they were submitted. clearSession shuts it down and sets it to null, and
     * the next preload builds a new one.
     */
    public ThreadPoolExecutor executor;
    public boolean active = true;

    CalendarDataLoader cacheManager = null;

    OnRangeChangeListener callback = null;

    /**
     * Month day lists keyed by the year followed by CalendarUtils.padTwoDigits of the month. The
     * stored lists have no blank grid cells, so index d - 1 holds day d, which isDayEmpty relies
     * on.
     */
    Hashtable<String, ArrayList<EventInfo>> cache = new Hashtable<String, ArrayList<EventInfo>>();
    CalendarDayBuilder dataLoader = null;

    private BlockingQueue taskQueue = new LinkedBlockingQueue();

    /**
     * Filled by the base activities' onCreate in creation order; unregisterActivity removes
     * entries from the end.
     */
    List activities = new LinkedList();
    private static ApplicationManager instance;

    public static Context appContext;


    /**
     * Returns a new list of blank EventInfo cells followed by the given days, so the first day
     * falls under its weekday column. A startDay of 0 adds DAY_OF_WEEK - 1 blanks, which gives a
     * Sunday-first grid. Any other value gives a Monday-first grid: if the 1st is a Wednesday
     * (DAY_OF_WEEK 4), that is 3 blanks when startDay is 0 and 2 blanks otherwise.
     */
    private ArrayList buildMonthGrid(int year, int month,
                                     ArrayList datum) {
        ArrayList buffer = new ArrayList();
        AccountInfo prefs = AccountInfo.getInstance(this.getApplicationContext());
        int startDay = prefs.getLastVersion();

        Calendar c = Calendar.getInstance();

        c.set(year, month - 1, 1);
        int weekday = c.get(Calendar.DAY_OF_WEEK);

        // blank cells before the first day of the month, depending on the week start
        if(startDay == 0)
            for(int i = 1; i < weekday; i++)
                buffer.add(new EventInfo(this.getApplicationContext()));
        else{
            // Maps Sunday to 6 and Monday through Saturday to 0 through 5, the number of cells
            // before the 1st in a Monday-first row.
            if(weekday == Calendar.SUNDAY)
                weekday = 6;
            else
                weekday -= 2;
            for(int i = 0; i < weekday; i++)
                buffer.add(new EventInfo(this.getApplicationContext()));
        }

        // The day objects themselves are added, so later updates to the cached days show in this
        // grid.
        buffer.addAll(datum);

        return buffer;
    }

    private void shutdownExecutor(){
        if(executor != null)
        {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Adds system calendar events to the days of one month. target must be non-empty, its first
     * entry supplies the year and month, and index d - 1 must hold day d. Each matched day gets a
     * converted ScheduleEvent and a higher eventCount.
     */
    final void fillEvents(ArrayList<SystemCalendarEvent> holder, ArrayList<EventInfo> target)
    {
        if(holder == null || holder.size() == 0)
            return;

        int firstYear = target.get(0).year;
        int firstMonth = target.get(0).month;

        Time time = new Time();
        // The raw offset in milliseconds converted to whole hours, e.g. 28,800,000 ms gives 8.
        int currentOffset = (int) (TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60);

        time.set(0, 0, 0, 1, firstMonth - 1, firstYear);
        time.hour += currentOffset;
        // Julian day of the month's first day; the multi-day branch measures event day offsets
        // from it.
        int monthStart = Time.getJulianDay(time.toMillis(true), time.gmtoff);

        Calendar start = Calendar.getInstance();

        for(SystemCalendarEvent evt : holder)
        {
            start.clear();
            start.setTimeInMillis(evt.startMillis);

            int y1 = start.get(Calendar.YEAR);
            int m1 = start.get(Calendar.MONTH) + 1;
            int d1 = start.get(Calendar.DAY_OF_MONTH);

            start.clear();
            start.setTimeInMillis(evt.endMillis);

            int y2 = start.get(Calendar.YEAR);
            int m2 = start.get(Calendar.MONTH) + 1;

            // An event that starts and ends on the same year, month and day is placed on that one
            // day.
            if(d1 == start.get(Calendar.DAY_OF_MONTH)
                    && m1 == m2 && y1 == y2)
            {
                ScheduleEvent converted = CalendarUtils.toLocalEvent(evt, y1, m1, d1, this.getApplicationContext());

                // A day past the end of target makes the method return at once, so events later in
                // holder are not placed.
                if(d1 - 1 < target.size())
                {
                    EventInfo refer = target.get(d1 - 1);
                    refer.eventCount++;
                    refer.addSubEvent(converted);
                }
                else
                    return;
            }
            else
            {
               // multi-day event: day offsets are relative to the first day of the month
               int firstDay = evt.startDay - monthStart;
               int endDay = evt.endDay - monthStart;

               // i counts days from the 1st of the month, starting no earlier than 0. For example,
               // an event from monthStart - 2 to monthStart + 1 gives firstDay -2, so i runs 0 to
               // 1 and lands on d1 + 2 and d1 + 3, the 1st and 2nd of the month.
               for(int i = (firstDay < 0) ? 0 : firstDay; i <= endDay; i++)
               {
                   start.set(y1, m1 - 1, d1);
                   start.set(Calendar.DATE, d1 + i - firstDay);

                   int currYear = start.get(Calendar.YEAR);
                   int currMonth = start.get(Calendar.MONTH) + 1;
                   int currDay = start.get(Calendar.DATE);

                   // Days whose number is past the list's end are skipped.
                   if(currDay - 1 >= target.size())
                       continue;


                   ScheduleEvent converted = CalendarUtils.toLocalEvent(evt, currYear, currMonth, currDay, this.getApplicationContext());

                   EventInfo refer = target.get(currDay - 1);

                   // A date that rolled into another month can still give a valid index, so only
                   // days whose year and month match are counted.
                   if(refer.year == currYear && refer.month == currMonth)
                   {
                       refer.eventCount++;
                       refer.addSubEvent(converted);
                   }
               }
            }
        }
    }

    /**
     * Returns 1 for Chinese in Taiwan, 2 for Japanese, and 0 for every other Chinese locale and
     * every other language. The result is cached until clearSession resets it.
     */
    public static int getLanguageType(){
        if (cachedLanguage == -1){
            String langName = Locale.getDefault().getLanguage();
            if(langName.equals("zh")){
                if(Locale.getDefault().getCountry().equals("TW"))
                    cachedLanguage = 1;
                else
                    cachedLanguage = 0;
            }
            else if(langName.equals("ja"))
                cachedLanguage = 2;
            else
                cachedLanguage = 0;
        }
        return cachedLanguage;
    }

    /**
     * On a cache miss, the days are built on the calling thread and cached, and an AsyncLoader is
     * started on that same list before the grid is padded. Months are built and cached under this
     * object's lock (as in PageLoadRunnable and WeekDataTask), so each month is cached once and the
     * grid shows the list that later refreshes update.
     */
    public synchronized ArrayList loadMonth(int year, int month, Handler handler)
    {
        ArrayList buffer;
        String key = year + CalendarUtils.padTwoDigits(month);

        if(cache.containsKey(key))
        {
            // On a cache hit no loader is started; only the padded grid is rebuilt around the
            // cached days.
            buffer = buildMonthGrid(year, month, (ArrayList) cache.get(key));
        }
        else
        {
            if(dataLoader == null)
                dataLoader = new CalendarDayBuilder();
            if(executor == null)
                executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);
            AsyncLoader worker1 = new AsyncLoader(this);

            ArrayList datum = dataLoader.getMonthDays(this.getApplicationContext(), year, month, false);
            cache.put(key, datum);
            worker1.execute(datum);

            buffer = buildMonthGrid(year, month, datum);
        }

        return buffer;
    }

    /**
     * Queues a WeekDataTask with two fresh loaders; it runs after any loads already queued on the
     * single executor thread.
     */
    public void preloadMonth(int year, int month, int dayOfMonth, DataCallback callback, Handler handler)
    {
        if(executor == null)
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);

        AsyncLoader worker1 = new AsyncLoader(this);
        AsyncLoader worker2 = new AsyncLoader(this);

        executor.execute(new WeekDataTask(this, year, month, dayOfMonth, worker1, worker2, handler, callback));
    }

    public synchronized void refreshMonth(int year, int month, int dayOfMonth, boolean isRefresh)
    {
        ArrayList buffer;
        String key = year + CalendarUtils.padTwoDigits(month);

        if(dataLoader == null)
            dataLoader = new CalendarDayBuilder();

        // The requested month is put into the cache before the loop, so it is refreshed along with
        // every month already cached.
        if (cache.containsKey(key)) {
            buffer = (ArrayList) cache.get(key);
        } else {
            buffer = dataLoader.getMonthDays(this.getApplicationContext(), year, month, false);
        }
        cache.put(key, buffer);
        // Every cached month is counted again in place: the month pages and the day pager hold
        // these same lists, so each shows the database as it now is.
        for (ArrayList<EventInfo> days : cache.values()) {
            if(isRefresh) {
                // With isRefresh, each cached day's holidayType is worked out again from
                // HolidayTable using the launch count before the events are reloaded.
                int count = AccountInfo.getInstance(appContext).getLaunchCount();
                for (EventInfo day : days) {
                    day.holidayType = HolidayTable.getDayType(day.year, day.month, day.day, count);
                }
            }
            AsyncLoader worker1 = new AsyncLoader(this);
            worker1.execute(days);
        }
    }

    public void registerActivity(Activity activity)
    {
        activities.add(activity);
    }

    public void setCallback(OnRangeChangeListener callback)
    {
        this.callback = callback;
    }

    public void setReady(boolean isReady)
    {
        this.ready = isReady;
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * A month that isn't cached counts as empty. day is 1-based and must be within that month's
     * cached list.
     */
    public boolean isDayEmpty(int year, int month, int day)
    {
        String key = year + CalendarUtils.padTwoDigits(month);

        if(!cache.containsKey(key))
            return true;

        ArrayList days = (ArrayList) cache.get(key);
        EventInfo e = (EventInfo) days.get(day - 1);

        return e.eventCount <= 0;
    }

    /**
     * Queues a PageLoadRunnable on the single executor thread, behind any loads already waiting.
     */
    public void preloadDay(int year, int month, int day, DataCallback callback, Handler handler)
    {
        if(executor == null)
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);

        AsyncLoader worker1 = new AsyncLoader(this);
        executor.execute(new PageLoadRunnable(this, year, month, worker1, day, handler, callback));
    }

    public void unregisterActivity(Activity activity)
    {
        // Only the last two entries are compared with the activity, matching the order in which
        // activities are created and destroyed.
        int length = activities.size() - 1;
        if(length >= 0){
            if(activities.get(length) == activity)
                activities.remove(length);
            else{
                length--;
                if(length >= 0 && activities.get(length) == activity)
                    activities.remove(length);
            }
        }

        // The session ends only when no activity is left and the download queue is empty. Sync is
        // switched off first, and any exception during teardown is printed rather than thrown.
        if(activities.size() == 0 && DownloadQueue.tasks.size() == 0){
            try{
                if(SyncController.syncEnabled){
                    ContentResolver.setMasterSyncAutomatically(false);
                    SyncController.syncEnabled = false;
                }
                clearSession();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void clearSession()
    {
        // Activities are finished from the most recent to the oldest.
        for (int i = activities.size() - 1; i >= 0; i--){
            ((Activity)activities.get(i)).finish();
        }
        tasks.clear();
        cache.clear();
        if(cacheManager != null){
            cacheManager.release();
            cacheManager = null;
        }
        background = null;
        active = true;
        cachedLanguage = -1;
        HttpHelper.getInstance(null).release();
        shutdownExecutor();
        AsyncImageManager.getInstance(getApplicationContext()).clearCache();
        AsyncImageManager.getInstance(getApplicationContext()).shutdownExecutors();
        SettingsDb.releaseInstance();
    }

    @Override
    public void onCreate(){
        // The static context is set before anything else runs, so static helpers such as
        // refreshMonth's AccountInfo lookup can use it.
        appContext = getApplicationContext();
        super.onCreate();
        instance = this;
    }
}
