/*
 * Receives the results of calendar queries made for TaskAddActivity and writes them into that
 * activity's fields. onCalendarsLoaded turns each "com.google" calendar row into a CalendarBean in
 * addActivity.categories. onEventLoaded stores a string built from the loaded event, together with
 * the event uri. onReminderLoaded sets the reminder lead time. Each of these paths ends by sending
 * a message (1000, 3 or 6) to addActivity.handler, so the activity reacts once a load has
 * finished. The other three callbacks do nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.BeanStringUtils;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.CursorCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskReminder;

import java.util.ArrayList;

/**
 * Holds the activity it fills, so the activity's categories, taskBean and handler must exist
 * before any callback arrives.
 */
class CalendarQueryCallback implements CursorCallback {
    final TaskAddActivity addActivity;
    CalendarQueryCallback(TaskAddActivity activity) {
        addActivity = activity;
    }
    @Override
    public void onCursorDone(Cursor cursor) {
    }
    @Override
    public void onResult(int token, Object cookie, ContentProviderResult[] results) {
    }

    @Override
    public void onCalendarsLoaded(Cursor cursor) {
        if(cursor!=null){
            try{
                // An empty cursor only logs; no categories are added, but the activity is still
                // notified below.
                if(cursor.getCount() < 1){
                    CalendarUtils.logWarning("e", "TaskAddActivity", "cursor.getCount() < 1");
                }else{

                    CalendarUtils.logWarning("e", "TaskAddActivity", "cursor.getCount()="+cursor.getCount());
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent;
                    // the catch below then skips every row, while the finally still closes the
                    // cursor.
                    int calendarIdp = cursor.getColumnIndexOrThrow("_id");
                    int calendarDisplayNamep = cursor.getColumnIndexOrThrow("calendar_displayName");
                    int calendarColorp = cursor.getColumnIndexOrThrow("calendar_color");
                    int calendarVisiblep = cursor.getColumnIndexOrThrow("visible");
                    int calendarOwnerAccountp = cursor.getColumnIndexOrThrow("ownerAccount");
                    int calendarAccountNamep = cursor.getColumnIndexOrThrow("account_name");
                    int calendarAccountTypep = cursor.getColumnIndexOrThrow("account_type");
                    // Rewinds to before the first row, so the moveToNext loop visits every row
                    // even if the cursor was moved earlier.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        String type = cursor.getString(calendarAccountTypep);
                        CalendarUtils.logInfo("TaskAddActivity", "type: " + type);
                        // isEmpty checks for null before equals is called; rows of any other
                        // account type are skipped.
                        if(!TextUtils.isEmpty(type) && type.equals("com.google")){
                            CalendarBean categoryItem = new CalendarBean();
                            categoryItem.calendarId = cursor.getLong(calendarIdp);
                            // A null display name becomes "", and owner account and account name
                            // get the same treatment, so these bean fields are never null.
                            categoryItem.calendarName = cursor.getString(calendarDisplayNamep)==null?"":cursor.getString(calendarDisplayNamep);
                            categoryItem.color = cursor.getInt(calendarColorp);
                            // Any nonzero stored value counts as visible.
                            categoryItem.visible = cursor.getInt(calendarVisiblep)==0?false:true;
                            categoryItem.ownerAccount = cursor.getString(calendarOwnerAccountp)==null?"":cursor.getString(calendarOwnerAccountp);
                            categoryItem.accountSid = cursor.getString(calendarAccountNamep)==null?"":cursor.getString(calendarAccountNamep);
                            addActivity.categories.add(categoryItem);
                        }
                    }
                }
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }finally{
                // Runs on success and on the caught exception, so the cursor is closed on every
                // non-null path.
                cursor.close();
            }
        }else{
            CalendarUtils.logWarning("e", "TaskAddActivity", "cursor==null!");
        }
        // Reached whether the cursor was null, empty or unreadable, so the category row and
        // message 1000 always follow a calendars load.
        addActivity.updateCategoryRowState();
        addActivity.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onEventLoaded(Cursor cursor, Uri uri, long befor, long after, boolean loadSuccess) {
        CalendarUtils.logWarning("e", "TaskAddActivity", "Event2SystemCallBack->loadSuccess:"+loadSuccess);
        CalendarUtils.logWarning("i","TaskAddActivity","loadSuccess-->"+loadSuccess);
        if(loadSuccess){
            // befor and after are passed to buildBeanString unchanged; the uri is stored and
            // syncId cleared only when the load succeeded.
            addActivity.originalBeanString = BeanStringUtils.buildBeanString(addActivity.activity, addActivity.taskBean, cursor, befor, after);
            CalendarUtils.logMessage("Dev☆--->"+addActivity.originalBeanString);
            addActivity.taskBean.uri = uri;
            addActivity.taskBean.syncId = "";
            addActivity.handler.sendEmptyMessage(3);
        }else{
            // On failure nothing in taskBean changes and message 6 is sent instead of 3.
            addActivity.handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onDataLoaded(Cursor c, boolean result) {
    }
    
    @Override
    public void onReminderLoaded(ArrayList<TaskReminder> list) {
        CalendarUtils.logWarning("e", "TaskAddActivity", "queryReminder");
        if (list != null && list.size() > 0) {
            // Only the first reminder is used, converted from minutes to seconds; for example, 15
            // minutes gives 900.
            addActivity.taskBean.remindAdvance = list.get(0).getMinutes() * 60;
            CalendarUtils.logWarning("e", "TaskAddActivity", "mBean.advance->"+addActivity.taskBean.remindAdvance);
        } else {
            // A null or empty list means no advance reminder.
            addActivity.taskBean.remindAdvance = 0;
        }
        // Message 3 follows here as well, the same message as a successful event load.
        addActivity.handler.sendEmptyMessage(3);
    }
}
