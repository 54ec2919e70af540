/*
 * Edits one schedule entry, held in taskBean, that is either a local row or a system calendar
 * event, and writes it back on save. onCreate picks the mode from the "id" extra: -2 edits a
 * system event, -1 creates a new entry, and any other value loads that local row on a background
 * thread. Tapping a row calls showPanel, which puts one picker fragment into the bottom panel.
 * Each picker reports through a callback object built with this activity, and the static call*
 * methods let those helpers reach package methods. saveTask compares beanToString with
 * originalBeanString to skip unchanged edits, sets the result and finishes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.Schedule;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.MyScrollerView4Task;
import cn.ralvitor.ecalendar.tools.task.model.PeopleAdapter;
import cn.ralvitor.ecalendar.tools.task.picker.AddressCallback;
import cn.ralvitor.ecalendar.tools.task.picker.AddressFragment;
import cn.ralvitor.ecalendar.tools.task.picker.AdvanceFragment;
import cn.ralvitor.ecalendar.tools.task.picker.CategoryFragment;
import cn.ralvitor.ecalendar.tools.task.picker.ContactsFragment;
import cn.ralvitor.ecalendar.tools.task.picker.DateTimePickerActivity;
import cn.ralvitor.ecalendar.tools.task.picker.DateTimePickerFragment;
import cn.ralvitor.ecalendar.tools.task.picker.OnResultListener;
import cn.ralvitor.ecalendar.tools.task.picker.RepeatPickerFragment;
import cn.ralvitor.ecalendar.tools.task.picker.ResultCallback;
import cn.ralvitor.ecalendar.tools.task.picker.ResultFragment;
import cn.ralvitor.ecalendar.tools.task.picker.ResultListener;
import cn.ralvitor.ecalendar.tools.task.picker.ResultListener2;
import cn.ralvitor.ecalendar.tools.task.picker.SelectionListener;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.CursorCallback;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.tools.task.util.SysCalendarQuery;
import cn.ralvitor.ecalendar.tools.task.util.SystemEventBean;
import cn.ralvitor.ecalendar.tools.task.util.TaskReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskAddActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Stays -1 except in system-edit mode, where onCreate sets it to 0; saveToSystemCalendar hands
     * it to both fillTaskFromEvent and saveEvent.
     */
    int editFlag = -1;
    private final int editRequestCode = 4097;
    private InputMethodManager inputMethodManager;
    Activity activity;
    ResizeLayout resizeLayout;
    private Button saveButton;
    private Button cancelButton;
    TextView addressText;
    TextView addressDetailText;
    EditText titleEdit;
    private Intent intent;
    TextView categoryText;
    private ImageView allDayIcon;
    private MyScrollerView4Task scrollerView;
    private RelativeLayout timeRow, addressRow;
    CustomLinearLayout pickerLayout;
    private LinearLayout bottomLayout;
    private LinearLayout allDayLayout;
    private RelativeLayout categoryRow;
    RelativeLayout peopleRow;
    private RelativeLayout cycleRow;
    private RelativeLayout noticeRow;
    private LinearLayout noticeLayout;
    LinearLayout systemSwitchLayout;
    private TextView startText, endText;
    TextView cycleText, advanceText;
    PeopleAdapter taskHelper;
    /**
     * Holds Attendee objects; parsePeopleJson clears and rebuilds it from the bean's JSON array
     * each time, so entries never pile up across calls.
     */
    ArrayList peoples;
    private EditText noteEdit;
    private LinearLayout bottomPanel;
    /**
     * Snapshot text that saveTask compares with beanToString; when the two are equal an edit
     * counts as unchanged and nothing is written.
     */
    String originalBeanString = "";
    /**
     * Chooses the activity result in saveTask: true gives RESULT_OK with the launching intent,
     * false gives RESULT_CANCELED.
     */
    private boolean needsSave = true;
    private boolean isInitial = true;
    private HashMap dataMap = new HashMap();
    AppointmentItem taskBean;
    boolean isEditSystem;
    private long eventId;
    private ResultFragment timeFragment;
    private AddressFragment addressFragment;
    private ContactsFragment peopleFragment;
    private CategoryFragment categoryFragment;
    private RepeatPickerFragment cycleFragment;
    private AdvanceFragment noticeFragment;
    private Calendar calendar;
    private SysCalendarQuery systemCalendarHelper;
    SystemEventBean originalEvent;
    /**
     * Stays null until createDateParams runs, which only showTimeFragment calls, so applyDateData
     * must not run before the time picker has been opened once.
     */
    private Schedule dateParams = null;
    ArrayList<CalendarBean> categories;
    /**
     * Repeat choice handed to RepeatPickerFragment; it is derived from calendarType and cycleType
     * by mapRepeatType in onCreate and bindBeanToViews.
     */
    int repeatMode;
    private long startMillis;
    private boolean isAllDay;
    private boolean isWidgetAdd;
    /**
     * Selected position for the reminder picker; toggling all-day resets it to 0 when switched on
     * and to 2 when switched off, and bindBeanToViews recomputes it from the bean.
     */
    int advanceIndex = 2;
    private boolean isSaving = false;
    ProgressDialog progressDialog;
    /**
     * True only for an existing local row; showCategoryFragment then passes a null list instead of
     * the loaded calendars.
     */
    private boolean isCategoryNull = false;
    private boolean isNewEvent = false;
    /**
     * Copied into the bean's categoryId by saveTask on every save.
     */
    int privacyType = 1;
    String categoryName = "";
    /**
     * One callback per picker or query, each built with this activity so the helper can write
     * results back into the fields above.
     */
    private CursorCallback eventCallback = new CalendarQueryCallback(this);
    private ResultListener timeCallback = new TaskReturnMsgCallback(this);
    private AddressCallback addressCallback = new TaskLocationCallback(this);
    private ResultCallback peopleCallback = new TaskContactCallback(this);
    private SelectionListener categoryCallback = new TaskLabelCallback(this);
    private OnResultListener noticeCallback = new TaskDateCallback(this);
    private ResultListener2 cycleCallback = new TaskPositionCallback(this);
    Handler handler = new TaskAddHandler(this);

    // Lets the helper classes of this package reach the private methods below.
    static int callFindDefaultCalendarPosition(TaskAddActivity activity, ArrayList list, long calendarId) {
        return activity.findDefaultCalendarPosition(list, calendarId);
    }

    /**
     * Linear search for the first calendar whose calendarId equals j. Example: ids [3, 7, 9] with
     * j = 7 returns 1. With j = 5, or with an empty list, the loop runs past the end and the
     * result is 0, the same as a match at the first slot.
     */
    int findDefaultCalendarPosition(ArrayList<CalendarBean> arrayList, long j) {
        CalendarUtils.log("e", "TaskAddActivity",
                "findDefaultCalendarPosition->calendarBeans.size():" + arrayList.size());
        int i = 0;
        while (true) {
            if (i >= arrayList.size()) {
                i = 0;
                break;
            }
            CalendarUtils.log("d", "TaskAddActivity", "cid->" + j);
            if (((CalendarBean) arrayList.get(i)).calendarId == j) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * The thread is given the local row id taken from the "id" extra; it is used only when that
     * extra is neither -1 nor -2.
     */
    private void startBackgroundLoad(int i) {
        new TaskBeanLoadThread(this, i).start();
    }

    /**
     * Opens (z true) or closes (z false) the picker for a row flag. Flags 11 to 16 map to time,
     * address, people, category, notice and cycle; 10 and any other value only log. Closing hides
     * the panel but leaves the last fragment in it; the next open replaces it.
     */
    void showPanel(int i, boolean z) {
        CalendarUtils.log("i", "TaskAddActivity", "viewCenter");
        switch (i) {
            case 10:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_ALLDAY;isViewShow:" + z);
                break;
            case 11:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_TIME;isViewShow:" + z);
                if (z) {
                    // The scroller's flag is cleared while a picker is shown and set back on every
                    // close path, including the back key in onKeyDown.
                    this.scrollerView.c = false;
                    showTimeFragment();
                    // 33 is View.FOCUS_UP, so the form scrolls to its top before the panel
                    // appears.
                    this.scrollerView.fullScroll(33);
                    // 0 is View.VISIBLE; the close branches use 8, View.GONE. onClick checks this
                    // visibility to block a second picker while one is open.
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                // Hiding the panel is the close path used when the people list turns out empty in
                // parsePeopleJson.
                this.bottomPanel.setVisibility(8);
                break;
            case 12:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_ADDRESS;isViewShow:" + z);
                if (z) {
                    this.scrollerView.c = false;
                    showAddressFragment();
                    this.scrollerView.fullScroll(33);
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                this.bottomPanel.setVisibility(8);
                break;
            case 13:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_PEOPLES;isViewShow:" + z);
                if (z) {
                    this.scrollerView.c = false;
                    showPeopleFragment();
                    this.scrollerView.fullScroll(33);
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                this.bottomPanel.setVisibility(8);
                break;
            case 14:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_CATEGORY;isViewShow:" + z);
                if (z) {
                    this.scrollerView.c = false;
                    showCategoryFragment();
                    this.scrollerView.fullScroll(33);
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                this.bottomPanel.setVisibility(8);
                break;
            case 15:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_NOTICE;isViewShow:" + z);
                if (z) {
                    this.scrollerView.c = false;
                    showNoticeFragment();
                    this.scrollerView.fullScroll(33);
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                this.bottomPanel.setVisibility(8);
                break;
            case 16:
                CalendarUtils.log("i", "TaskAddActivity", "FLAG_CYCLE;isViewShow:" + z);
                if (z) {
                    this.scrollerView.c = false;
                    showCycleFragment();
                    this.scrollerView.fullScroll(33);
                    this.bottomPanel.setVisibility(0);
                    break;
                }
                this.scrollerView.c = true;
                this.bottomPanel.setVisibility(8);
                break;
            default:
                CalendarUtils.log("i", "TaskAddActivity", "default;isViewShow:" + z);
                break;
        }
    }

    /**
     * Posts message 2 to the handler before the query starts, then loads the event with
     * startMillis, which is -1 when the launching intent gave none.
     */
    private void loadSystemEvent(long j) {
        CalendarUtils.log("d", "TaskAddActivity", "getDataBeanFromSystemCalendar->eventId:" + j);
        // The message is sent first so the handler sees it ahead of any result the callback
        // delivers.
        this.handler.sendEmptyMessage(2);
        this.systemCalendarHelper.loadEvent(this.eventCallback, j, this.startMillis);
    }

    /**
     * Builds a system event from the bean, title and note included, and saves it over
     * originalEvent.
     */
    private void saveToSystemCalendar(AppointmentItem appointmentItem) {
        CalendarUtils.log("e", "TaskAddActivity", "save2SystemCalendar->EditFlag:" + this.editFlag);
        SystemEventBean systemEventBean = new SystemEventBean(this.activity);
        CalendarUtils.fillTaskFromEvent(this.activity, systemEventBean, appointmentItem, this.editFlag);
        this.systemCalendarHelper.saveEvent(systemEventBean, this.originalEvent, this.editFlag);
        CalendarUtils.log("d", "TaskAddActivity", "save2SystemCalendar:" + appointmentItem.toString());
    }

    static void callShowPanel(TaskAddActivity activity, int flag, boolean show) {
        activity.showPanel(flag, show);
    }

    /**
     * Rebuilds the attendee list from a JSON array text and stores the parsed array on the bean.
     * An empty or null string, or an empty array, gives an empty list, an empty bean array and a
     * closed people panel. Each object's missing keys become "", so [{"name":"A"}] yields one
     * Attendee named A with empty phone, icon and email.
     */
    void parsePeopleJson(String str) {
        if (TextUtils.isEmpty(str)) {
            this.taskBean.peoples = new JSONArray();
            this.peoples.clear();
            // Message 7 is posted after the list has been changed, on both the empty and the
            // filled paths.
            this.handler.sendEmptyMessage(7);
            showPanel(13, false);
            return;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            if (length == 0) {
                this.peoples.clear();
                this.handler.sendEmptyMessage(7);
                showPanel(13, false);
                this.taskBean.peoples = new JSONArray();
                return;
            }
            // Cleared before the loop so a second call replaces the entries instead of adding to
            // them.
            this.peoples.clear();
            for (int i = 0; i < length; i++) {
                Attendee attendee = new Attendee();
                attendee.name = jSONArray.getJSONObject(i).has("name") ? jSONArray.getJSONObject(i).getString("name") : "";
                attendee.phone = jSONArray.getJSONObject(i).has("phone") ? jSONArray.getJSONObject(i).getString("phone") : "";
                attendee.icon = jSONArray.getJSONObject(i).has("icon") ? jSONArray.getJSONObject(i).getString("icon") : "";
                attendee.email = jSONArray.getJSONObject(i).has("email") ? jSONArray.getJSONObject(i).getString("email") : "";
                this.peoples.add(attendee);
            }
            this.handler.sendEmptyMessage(7);
            // The bean keeps the parsed array itself, which showPeopleFragment later turns back
            // into text.
            this.taskBean.peoples = jSONArray;
        } catch (JSONException e) {
            // A malformed string leaves the bean with an empty array and closes the panel; message
            // 7 is not posted on this path and the list is not cleared here.
            this.taskBean.peoples = new JSONArray();
            showPanel(13, false);
            e.printStackTrace();
        }
    }

    /**
     * Copies the form into the bean, then writes it one of three ways. A new local row is
     * inserted. A system event (new or edited) is saved only when its beanToString
     * differs from the snapshot. An edited local row is updated only when changed. The activity
     * finishes on every path.
     */
    private void saveTask(AppointmentItem appointmentItem) {
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(this.activity);
        // The title is trimmed here; onClick has already rejected a blank title and one longer
        // than 500 characters.
        appointmentItem.title = this.titleEdit.getText().toString().trim();
        String trim = this.addressText.getText().toString().trim();
        String trim2 = this.addressDetailText.getText().toString().trim();
        // Pipes are stripped from each part, and one "|" then joins main address and detail.
        // Example: "Main|St" with detail "Room 2" becomes "MainSt|Room 2". An empty main address
        // clears the place even when the detail field has text.
        if (!TextUtils.isEmpty(trim)) {
            if (TextUtils.isEmpty(trim2)) {
                appointmentItem.address2 = trim.replaceAll("\\|", "");
            } else {
                appointmentItem.address2 = trim.replaceAll("\\|", "") + "|" + trim2.replaceAll("\\|", "");
            }
        } else {
            appointmentItem.clearPlace();
        }
        // An empty note field clears the bean's note.
        if (!TextUtils.isEmpty(this.noteEdit.getText().toString())) {
            appointmentItem.note = this.noteEdit.getText().toString().trim();
        } else {
            appointmentItem.note = "";
        }
        // Colour is always cleared and categoryId always set from privacyType, whatever the bean
        // held before.
        appointmentItem.color = "";
        appointmentItem.categoryId = this.privacyType;
        // -1 keeps the stored alarm date as it is; bindBeanToViews shows that case as an explicit
        // date and time. Any other offset recomputes the alarm from the start time.
        if (appointmentItem.remindAdvance != -1) {
            computeAdvanceTime();
        }
        if (this.isNewEvent) {
            // calendarId -1 means no system calendar was chosen, so this inserts a local row.
            // Calendar months are zero-based, hence startMonth - 1.
            if (this.taskBean.calendarId == -1) {
                CalendarUtils.log("d", "TaskAddActivity", "新增普通日历！！！");
                this.calendar.set(appointmentItem.startYear, appointmentItem.startMonth - 1, appointmentItem.startDate,
                        appointmentItem.startHour, appointmentItem.startMinute);
                // createTime is the start moment in milliseconds, not the moment of saving.
                appointmentItem.createTime = this.calendar.getTimeInMillis();
                this.needsSave = true;
                // data is refreshed from the bean before the insert so the stored JSON matches the
                // new fields.
                appointmentItem.data = appointmentItem.toJsonText();
                // The long row id from the insert is narrowed to int; that id is then passed to
                // the sync request and to the refresh below.
                appointmentItem.eventId = (int) calendarDbManager.insertEvent(appointmentItem);
                SynService.requestSync(this.activity.getApplicationContext(), appointmentItem.eventId);
            } else {
                CalendarUtils.log("d", "TaskAddActivity", "新增系统日历！！！");
                CalendarUtils.log("d", "TaskAddActivity", "editData--->" + this.originalBeanString);
                CalendarUtils.log("d", "TaskAddActivity", "mBean.beanToString()--->" + this.taskBean.beanToString());
                // When called from the save button, appointmentItem and taskBean are the same
                // object, so this compares the form just copied in.
                if (!this.originalBeanString.equals(this.taskBean.beanToString())) {
                    saveToSystemCalendar(this.taskBean);
                    // The loader cache is cleared after a system write so later loads query the
                    // calendar again.
                    CalendarDataLoader.clearCache();
                    CalendarUtils.log("e", "TaskAddActivity", "保存系统活动数据！");
                } else {
                    CalendarUtils.log("e", "TaskAddActivity", "保存系统活动数据未改动！");
                    this.needsSave = false;
                }
            }
        } else if (this.isEditSystem) {
            CalendarUtils.log("d", "TaskAddActivity", "编辑系统日历！！！");
            appointmentItem.data = appointmentItem.toJsonText();
            if (!this.originalBeanString.equals(this.taskBean.beanToString())) {
                // Reminders change only on an edit that differs from the snapshot: ringEnabled 0
                // cancels them; otherwise remindAdvance 0 sets one reminder built by
                // createReminder(0, 1). Other offsets leave the reminders as they are here.
                if (this.taskBean.ringEnabled == 0) {
                    this.systemCalendarHelper.cancelReminders(this.eventId, this.eventCallback);
                    CalendarUtils.log("e", "TaskAddActivity", "关闭系统日历闹钟~~~~");
                } else if (this.taskBean.remindAdvance == 0) {
                    CalendarUtils.log("e", "TaskAddActivity", "打开系统日历闹钟~on time");
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(TaskReminder.createReminder(0, 1));
                    this.systemCalendarHelper.setReminders(this.eventId, arrayList, this.eventCallback);
                }
                saveToSystemCalendar(this.taskBean);
                CalendarDataLoader.clearCache();
                CalendarUtils.log("e", "TaskAddActivity", "保存系统活动数据！");
                this.needsSave = true;
            } else {
                CalendarUtils.log("e", "TaskAddActivity", "保存系统活动数据未改动！");
                this.needsSave = false;
            }
        } else {
            CalendarUtils.log("d", "TaskAddActivity", "编辑普通日历！！！");
            appointmentItem.data = appointmentItem.toJsonText();
            // An unchanged local edit finishes at once and skips setResult, the refresh and hiding
            // the keyboard.
            if (this.originalBeanString.equals(appointmentItem.beanToString())) {
                CalendarUtils.log("d", "TaskAddActivity", "日程数据未改变！不处理。");
                this.needsSave = false;
                this.activity.finish();
                return;
            }
            // reminderFlag 6 is what refreshAfterChange receives for an edited local row;
            // syncState 0 goes to the database with the update.
            appointmentItem.reminderFlag = 6;
            appointmentItem.syncState = 0;
            // calendar holds the start set in bindBeanToViews, so createTime is recomputed only
            // when the start moved. Calendar months are zero-based, hence the + 1. Example: 9:00
            // changed to 9:30 differs in minutes, so the calendar is reset and createTime taken
            // from it; a title-only edit keeps the old createTime.
            if (appointmentItem.startMinute != this.calendar.get(Calendar.MINUTE) || appointmentItem.startHour != this.calendar.get(Calendar.HOUR_OF_DAY)
                    || appointmentItem.startDate != this.calendar.get(Calendar.DATE)
                    || appointmentItem.startMonth != this.calendar.get(Calendar.MONTH) + 1
                    || appointmentItem.startYear != this.calendar.get(Calendar.YEAR)) {
                this.calendar.set(appointmentItem.startYear, appointmentItem.startMonth - 1, appointmentItem.startDate,
                        appointmentItem.startHour, appointmentItem.startMinute);
                appointmentItem.createTime = this.calendar.getTimeInMillis();
            }
            this.needsSave = true;
            CalendarUtils.log("d", "TaskAddActivity", "日程修改旧数据！");
            calendarDbManager.updateEvent(appointmentItem);
            SynService.requestSync(this.activity.getApplicationContext(), appointmentItem.eventId);
        }
        // Runs on every path except the unchanged local edit, including unchanged system saves,
        // with the bean's current reminderFlag and eventId.
        RefreshManager.getInstance(this.activity).refreshAfterChange(appointmentItem.reminderFlag,
                appointmentItem.eventId);
        if (this.needsSave) {
            this.activity.setResult(-1, this.intent);
        } else {
            this.activity.setResult(0);
        }
        hideSoftInput();
        // The toast appears only when the launching intent set isWidgetAdd.
        if (this.isWidgetAdd) {
            CalendarUtils.showToast(this.activity, R.string.setSuccess);
        }
        this.activity.finish();
    }

    static void callApplyDateData(TaskAddActivity activity, String json) {
        activity.applyDateData(json);
    }

    /**
     * Reads the time picker's JSON into dateParams, copies start, end, calendar type and all-day
     * flag into the bean, and relabels start and end. Switching calendarType can leave an invalid
     * repeat kind, so some cycle types are remapped. Example: cycleType 4 with calendarType now 0
     * becomes cycleType 2 with cycleWeek 1, and the cycle label is redrawn.
     */
    void applyDateData(String str) {
        this.dateParams.fromJson(str);
        this.taskBean.startYear = this.dateParams.startYear;
        this.taskBean.startMonth = this.dateParams.startMonth;
        this.taskBean.startDate = this.dateParams.startDate;
        this.taskBean.startHour = this.dateParams.startHour;
        this.taskBean.startMinute = this.dateParams.startMinute;
        this.taskBean.nDateYear = this.dateParams.endYear;
        this.taskBean.nDateMonth = this.dateParams.endMonth;
        this.taskBean.nDateDate = this.dateParams.endDate;
        this.taskBean.nDateHour = this.dateParams.endHour;
        this.taskBean.nDateMinute = this.dateParams.endMinute;
        this.taskBean.calendarType = this.dateParams.isNormal;
        this.taskBean.isAllDayTask = this.dateParams.allDayTask;
        this.startText.setText("起: " + CalendarUtils.getDateLabel(this.taskBean.startYear, this.taskBean.startMonth,
                this.taskBean.startDate, this.taskBean.calendarType));
        this.endText.setText("止: " + CalendarUtils.getDateLabel(this.taskBean.nDateYear, this.taskBean.nDateMonth,
                this.taskBean.nDateDate, this.taskBean.calendarType));
        // Type 1 is kept and only relabelled, since its label depends on calendarType.
        if (this.taskBean.cycleType == 1) {
            this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                    this.taskBean.cycleType, this.taskBean.cycleWeek));
        } else if (this.taskBean.cycleType == 2) {
            // Type 2 is rewritten to 4 only when the new calendarType is 1; otherwise bean and
            // label stay as they were.
            if (this.taskBean.calendarType == 1) {
                CalendarUtils.log("d", "TaskAddActivity", "农历->阳历 mBean.cycle == 2");
                this.taskBean.cycleType = 4;
                this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                        this.taskBean.cycleType, this.taskBean.cycleWeek));
            }
        } else if (this.taskBean.cycleType == 4) {
            if (this.taskBean.calendarType == 0) {
                CalendarUtils.log("d", "TaskAddActivity", "阳历->农历 mBean.cycle == 4");
                this.taskBean.cycleType = 2;
                this.taskBean.cycleWeek = 1;
                this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                        this.taskBean.cycleType, this.taskBean.cycleWeek));
            }
        } else if (this.taskBean.cycleType == 3) {
            if (this.taskBean.calendarType == 0) {
                CalendarUtils.log("d", "TaskAddActivity", "阳历->农历  mBean.cycle == 3");
                this.taskBean.cycleType = 0;
                this.taskBean.cycleWeek = 0;
                this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                        this.taskBean.cycleType, this.taskBean.cycleWeek));
            }
        } else if (this.taskBean.cycleType == 5 && this.taskBean.calendarType == 0) {
            CalendarUtils.log("d", "TaskAddActivity", "阳历->农历  mBean.cycle == 5");
            this.taskBean.cycleType = 0;
            this.taskBean.cycleWeek = 0;
            this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                    this.taskBean.cycleType, this.taskBean.cycleWeek));
        }
    }

    static void callParsePeopleJson(TaskAddActivity activity, String json) {
        activity.parsePeopleJson(json);
    }

    /**
     * onCreate calls this before any query, so eventCallback starts without an earlier
     * registration on the helper.
     */
    private void releaseEventCallback() {
        this.systemCalendarHelper.release(this.eventCallback);
    }

    /**
     * Binds the form views and their click targets. Most views are looked up inside resizeLayout,
     * and each row and button routes taps to onClick.
     */
    private void initViews() {
        this.resizeLayout = (ResizeLayout) findViewById(R.id.rl_body);
        if (this.resizeLayout != null) {
            // Layout resizes are reported to TaskKeyboardListener, which is built with this
            // activity.
            this.resizeLayout.setOnResizeListener(new TaskKeyboardListener(this));
        }
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.saveButton = (Button) findViewById(R.id.btn_save);
        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.scrollerView = (MyScrollerView4Task) this.resizeLayout.findViewById(R.id.scrview);
        this.allDayLayout = (LinearLayout) this.resizeLayout.findViewById(R.id.allday_layout);
        this.allDayLayout.setOnClickListener(this);
        this.allDayIcon = (ImageView) findViewById(R.id.check_allday);
        this.timeRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.time_rl);
        this.timeRow.setOnClickListener(this);
        this.addressRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.address_rl);
        this.addressRow.setOnClickListener(this);
        this.systemSwitchLayout = (LinearLayout) this.resizeLayout.findViewById(R.id.system_switch_layout);
        this.peopleRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.people_rl);
        this.peopleRow.setOnClickListener(this);
        this.categoryRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.category_rl);
        this.categoryRow.setOnClickListener(this);
        this.noticeRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.notice_rl);
        this.noticeRow.setOnClickListener(this);
        this.cycleRow = (RelativeLayout) this.resizeLayout.findViewById(R.id.cycle_rl);
        this.cycleRow.setOnClickListener(this);
        this.bottomPanel = (LinearLayout) findViewById(R.id.panel_layout);
        this.bottomLayout = (LinearLayout) this.resizeLayout.findViewById(R.id.layout_bottom);
        this.noticeLayout = (LinearLayout) this.resizeLayout.findViewById(R.id.notice_layout);
        this.titleEdit = (EditText) this.resizeLayout.findViewById(R.id.title_edit);
        this.noteEdit = (EditText) this.resizeLayout.findViewById(R.id.et_note);
        // Message 102 is posted while the views are still being bound; the rest of the lookups
        // follow it in this method.
        this.handler.sendEmptyMessage(102);
        this.titleEdit.setOnClickListener(new TaskOptionsClickListener(this));
        this.startText = (TextView) this.resizeLayout.findViewById(R.id.start_time_text);
        this.endText = (TextView) this.resizeLayout.findViewById(R.id.end_time_text);
        this.advanceText = (TextView) this.resizeLayout.findViewById(R.id.notice_text);
        this.cycleText = (TextView) this.resizeLayout.findViewById(R.id.cycle_text);
        this.addressText = (TextView) this.resizeLayout.findViewById(R.id.address_text);
        this.addressDetailText = (TextView) this.resizeLayout.findViewById(R.id.address_detail_text);
        this.pickerLayout = (CustomLinearLayout) this.resizeLayout.findViewById(R.id.camera_layout);
        this.categoryText = (TextView) this.resizeLayout.findViewById(R.id.category_text);
    }

    /**
     * Copies the bean's start, end, calendar type and all-day flag into a new Schedule, replacing
     * any earlier one, so each time-picker opening starts from the bean's current values.
     */
    private void createDateParams() {
        this.dateParams = new Schedule(this.taskBean.startYear, this.taskBean.startMonth, this.taskBean.startDate,
                this.taskBean.startHour, this.taskBean.startMinute, this.taskBean.nDateYear, this.taskBean.nDateMonth,
                this.taskBean.nDateDate, this.taskBean.nDateHour, this.taskBean.nDateMinute, this.taskBean.calendarType,
                this.taskBean.isAllDayTask);
    }

    /**
     * All-day entries get the picker built by DateTimePickerActivity.newInstance, timed entries
     * the one from DateTimePickerFragment; both receive the same JSON and report through
     * timeCallback.
     */
    private void showTimeFragment() {
        createDateParams();
        hideSoftInput();
        if (this.dateParams.allDayTask) {
            this.timeFragment = DateTimePickerActivity.newInstance(this.dateParams.toJson());
        } else {
            this.timeFragment = DateTimePickerFragment.newInstance(this.dateParams.toJson());
        }
        this.timeFragment.setListener(this.timeCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.timeFragment).commitAllowingStateLoss();
    }

    private void showAddressFragment() {
        hideSoftInput();
        // An empty address opens the picker blank; otherwise it receives the bean's place as JSON.
        if (TextUtils.isEmpty(this.taskBean.address2)) {
            this.addressFragment = AddressFragment.newInstance("");
        } else {
            this.addressFragment = AddressFragment.newInstance("" + this.taskBean.placeToJson());
        }
        this.addressFragment.setCallback(this.addressCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.addressFragment).commitAllowingStateLoss();
    }

    private void showPeopleFragment() {
        hideSoftInput();
        // The picker gets the current attendee array as text; its result comes back through
        // peopleCallback into parsePeopleJson.
        this.peopleFragment = ContactsFragment.newInstance("" + this.taskBean.peoples.toString());
        this.peopleFragment.setListener(this.peopleCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.peopleFragment).commitAllowingStateLoss();
    }

    private void showCategoryFragment() {
        hideSoftInput();
        this.categoryFragment = CategoryFragment.newInstance(this.categoryName);
        // In local-edit mode the category list is replaced by null, and the current name is still
        // passed for display.
        if (this.isCategoryNull) {
            this.categoryFragment.setCategories((ArrayList) null);
        } else {
            this.categoryFragment.setCategories(this.categories);
        }
        this.categoryFragment.setListener(this.categoryCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.categoryFragment).commitAllowingStateLoss();
    }

    private void showNoticeFragment() {
        hideSoftInput();
        // The reminder picker receives the selected position, the all-day flag and the stored
        // alarm fields, so a custom alarm reopens at its saved date and time.
        this.noticeFragment = AdvanceFragment.newInstance(this.advanceIndex, this.taskBean.isAllDayTask,
                this.taskBean.alarmYear, this.taskBean.alarmMonth, this.taskBean.alarmDate, this.taskBean.alarmHour,
                this.taskBean.alarmMinute);
        this.noticeFragment.setResultListener(this.noticeCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.noticeFragment).commitAllowingStateLoss();
    }

    private void showCycleFragment() {
        hideSoftInput();
        this.cycleFragment = RepeatPickerFragment.newInstance(this.repeatMode);
        this.cycleFragment.setResultListener(this.cycleCallback);
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_layout, this.cycleFragment).commitAllowingStateLoss();
    }

    private void showSoftInput() {
        // Flag 0 asks for the keyboard on the title field with no extra options; only new-entry
        // mode calls this.
        this.inputMethodManager.showSoftInput(this.titleEdit, 0);
    }

    private void hideSoftInput() {
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the window token comes from the view that
        // currently has focus.
        this.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
    }

    private void startDefaultLoad() {
        // Used only for a new entry, after onCreate has filled the bean with default times.
        new TaskCursorLoadThread(this).start();
    }

    /**
     * Pushes a loaded bean into the form: repeat mode, note, title, reminder text and position,
     * cycle text, start and end labels, all-day icon, category name and attendees. It also sets
     * calendar to the loaded start, which saveTask later uses to tell whether the start moved.
     */
    final void bindBeanToViews() {
        this.repeatMode = CalendarUtils.mapRepeatType(this.taskBean.calendarType, this.taskBean.cycleType);
        // An empty note leaves the note field as it is rather than clearing it.
        if (!TextUtils.isEmpty(this.taskBean.note)) {
            this.noteEdit.setText(this.taskBean.note);
            this.noteEdit.setSelection(this.taskBean.note.length());
        }
        this.calendar.set(this.taskBean.startYear, this.taskBean.startMonth - 1, this.taskBean.startDate,
                this.taskBean.startHour, this.taskBean.startMinute);
        this.titleEdit.setText(this.taskBean.title);
        this.titleEdit.setSelection(this.taskBean.title.length());
        // Message 1 is posted after the title has been set and before the reminder fields are
        // worked out.
        this.handler.obtainMessage(1).sendToTarget();
        CalendarUtils.log("e", "TaskAddActivity",
                "mBean.advance:" + this.taskBean.remindAdvance + "  mBean.cycle:" + this.taskBean.cycleType
                        + "  mBean.cycleWeek:" + this.taskBean.cycleWeek);
        if (this.taskBean.isAllDayTask) {
            // For all-day entries, -1 means an explicit alarm time: position 4 and a formatted
            // date label. Any other value maps through getRepeatCode and getAlarmText.
            if (this.taskBean.remindAdvance == -1) {
                this.advanceIndex = 4;
                this.advanceText.setText(CalendarUtils.formatDateTime(this.taskBean.alarmYear, this.taskBean.alarmMonth,
                        this.taskBean.alarmDate, this.taskBean.alarmHour, this.taskBean.alarmMinute));
            } else {
                this.advanceIndex = CalendarUtils.getRepeatCode(this.taskBean.remindAdvance);
                this.advanceText.setText(CalendarUtils.getAlarmText(this.taskBean.remindAdvance));
            }
        } else {
            // Timed entries take their position from both ringEnabled and remindAdvance, so a
            // silenced reminder maps differently from an active one with the same offset.
            this.advanceIndex = CalendarUtils.getReminderType(this.taskBean.ringEnabled, this.taskBean.remindAdvance);
            this.advanceText.setText(CalendarUtils.getReminderText(this.taskBean.ringEnabled != 0,
                    this.taskBean.remindAdvance));
        }
        this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0, this.taskBean.cycleType,
                this.taskBean.cycleWeek));
        this.startText.setText("起: " + CalendarUtils.getDateLabel(this.taskBean.startYear, this.taskBean.startMonth,
                this.taskBean.startDate, this.taskBean.calendarType));
        this.endText.setText("止: " + CalendarUtils.getDateLabel(this.taskBean.nDateYear, this.taskBean.nDateMonth,
                this.taskBean.nDateDate, this.taskBean.calendarType));
        if (this.taskBean.isAllDayTask) {
            this.allDayIcon.setImageResource(R.drawable.schedule_checkbox_pressed);
        } else {
            this.allDayIcon.setImageResource(R.drawable.schedule_checkbox_normal);
        }
        this.categoryText.setText(this.categoryName);
        // Round-trips the bean's array through text so the attendee list and message 7 are
        // refreshed the same way a picker result would be.
        parsePeopleJson(this.taskBean.peoples.toString());
    }

    // Works out the alarm date and time from the start date and the chosen reminder offset.
    private void computeAdvanceTime() {
        int reminderType;
        // calendarType 1 uses plain Calendar arithmetic on the next occurrence found from today.
        // Any other type converts the start with nongliToGongli, subtracts the offset, then
        // converts back with calGongliToNongli. Example (timed, type 3, start 00:10): 30 minutes
        // back gives 23:40 on the previous day, because Calendar.add carries into the date.
        if (this.taskBean.calendarType == 1) {
            Calendar instance = Calendar.getInstance();
            Calendar instance2 = Calendar.getInstance();
            int i = instance2.get(Calendar.YEAR);
            int i2 = instance2.get(Calendar.MONTH) + 1;
            int i3 = instance2.get(Calendar.DATE);
            // The next occurrence is worked out from today's date, the start date and the cycle
            // settings; elements 1 to 3 of the result are used as year, 1-based month and day.
            int[] calcRepeatDate = new CalendarDayBuilder().calcRepeatDate(true, i, i2, i3, false, this.taskBean.startYear, this.taskBean.startMonth, this.taskBean.startDate, this.taskBean.cycleType, this.taskBean.cycleWeek);
            instance.set(calcRepeatDate[1], calcRepeatDate[2] - 1, calcRepeatDate[3], this.taskBean.startHour,
                    this.taskBean.startMinute);
            if (this.taskBean.isAllDayTask) {
                // All-day offsets come from getRepeatCode: 1, 2 and 3 move back 1, 2 and 7 days; 0
                // and any other value leave the start date unchanged.
                reminderType = CalendarUtils.getRepeatCode(this.taskBean.remindAdvance);
                if (reminderType != 0) {
                    if (reminderType == 1) {
                        instance.add(Calendar.DATE, -1);
                    } else if (reminderType == 2) {
                        instance.add(Calendar.DATE, -2);
                    } else if (reminderType == 3) {
                        instance.add(Calendar.DATE, -7);
                    }
                }
            } else {
                // Timed offsets come from getReminderType: 2 to 6 move back 15 minutes, 30
                // minutes, 1 hour, 2 hours and 1 day; 0, 1 and values above 6 leave the start time
                // unchanged.
                reminderType = CalendarUtils.getReminderType(this.taskBean.ringEnabled, this.taskBean.remindAdvance);
                if (!(reminderType == 0 || reminderType == 1)) {
                    if (reminderType == 2) {
                        instance.add(Calendar.MINUTE, -15);
                    } else if (reminderType == 3) {
                        instance.add(Calendar.MINUTE, -30);
                    } else if (reminderType == 4) {
                        instance.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (reminderType == 5) {
                        instance.add(Calendar.HOUR_OF_DAY, -2);
                    } else if (reminderType == 6) {
                        instance.add(Calendar.DATE, -1);
                    }
                }
            }
            this.taskBean.alarmYear = instance.get(Calendar.YEAR);
            // Calendar months are zero-based, so + 1 stores the month 1-based like the bean's
            // other date fields.
            this.taskBean.alarmMonth = instance.get(Calendar.MONTH) + 1;
            this.taskBean.alarmDate = instance.get(Calendar.DATE);
            this.taskBean.alarmHour = instance.get(Calendar.HOUR_OF_DAY);
            this.taskBean.alarmMinute = instance.get(Calendar.MINUTE);
            return;
        }
        Calendar instance3 = Calendar.getInstance();
        long[] nongliToGongli = new CnNongLiManager().nongliToGongli(this.taskBean.startYear, this.taskBean.startMonth,
                this.taskBean.startDate, false);
        instance3.set((int) nongliToGongli[0], ((int) nongliToGongli[1]) - 1, (int) nongliToGongli[2],
                this.taskBean.startHour, this.taskBean.startMinute);
        // This branch has no separate all-day case; all-day entries also go through
        // getReminderType here.
        reminderType = CalendarUtils.getReminderType(this.taskBean.ringEnabled, this.taskBean.remindAdvance);
        if (!(reminderType == 0 || reminderType == 1)) {
            if (reminderType == 2) {
                instance3.add(Calendar.MINUTE, -15);
            } else if (reminderType == 3) {
                instance3.add(Calendar.MINUTE, -30);
            } else if (reminderType == 4) {
                instance3.add(Calendar.HOUR_OF_DAY, -1);
            } else if (reminderType == 5) {
                instance3.add(Calendar.HOUR_OF_DAY, -2);
            } else if (reminderType == 6) {
                instance3.add(Calendar.DATE, -1);
            }
        }
        long[] calGongliToNongli = new CnNongLiManager().calGongliToNongli(instance3.get(Calendar.YEAR), instance3.get(Calendar.MONTH) + 1,
                instance3.get(Calendar.DATE));
        // Year, month and day come from the converted-back array, while hour and minute come
        // straight from the shifted Calendar.
        this.taskBean.alarmYear = (int) calGongliToNongli[0];
        this.taskBean.alarmMonth = (int) calGongliToNongli[1];
        this.taskBean.alarmDate = (int) calGongliToNongli[2];
        this.taskBean.alarmHour = instance3.get(Calendar.HOUR_OF_DAY);
        this.taskBean.alarmMinute = instance3.get(Calendar.MINUTE);
    }

    /**
     * Handles a plain-text ACTION_SEND by using the shared text as the title, cut to its first 50
     * characters; an 80-character text keeps characters 0 to 49. It runs after the mode setup in
     * onCreate, so shared text replaces any "title" extra already written.
     */
    private void handleShareIntent() {
        Intent intent2 = getIntent();
        String action = intent2.getAction();
        String type = intent2.getType();
        if ("android.intent.action.SEND".equals(action) && type != null && "text/plain".equals(type)) {
            String stringExtra = intent2.getStringExtra("android.intent.extra.TEXT");
            if (!TextUtils.isEmpty(stringExtra)) {
                if (stringExtra.length() > 50) {
                    stringExtra = stringExtra.substring(0, 50);
                }
                this.titleEdit.setText(stringExtra);
                this.titleEdit.setSelection(stringExtra.length());
            }
        }
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public boolean shouldShowGuide() {
        return false;
    }

    /**
     * In system-edit mode this starts loading the event and locks the category row; in the other
     * modes the row stays tappable.
     */
    public void updateCategoryRowState() {
        if (this.isEditSystem) {
            loadSystemEvent(this.eventId);
            this.categoryRow.setClickable(false);
            return;
        }
        this.categoryRow.setClickable(true);
    }

    /**
     * Row taps open their picker only while the bottom panel is hidden, so a tap with a picker
     * already open does nothing; the panel is closed by the back key or a picker result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(12, true);
                    return;
                }
                return;
            case R.id.btn_cancel:
                // Cancel always reports RESULT_CANCELED and finishes without writing anything.
                this.activity.setResult(0);
                hideSoftInput();
                this.activity.finish();
                return;
            case R.id.btn_save:
                // A blank title (after trimming) and a title over 500 characters both stop the
                // save, show an error and focus the field. The length check uses the untrimmed
                // text, so trailing spaces count towards the limit.
                if (TextUtils.isEmpty(this.titleEdit.getText().toString().trim())) {
                    this.titleEdit.setError(CalendarUtils.getColoredHtml(this.activity, R.string.taskDetailsTypeTitle));
                    this.titleEdit.requestFocus();
                    return;
                } else if (this.titleEdit.getText().toString().length() > 500) {
                    this.titleEdit.setError(CalendarUtils.getColoredHtml(this.activity, R.string.titleLimit));
                    this.titleEdit.requestFocus();
                    return;
                } else {
                    saveTask(this.taskBean);
                    return;
                }
            case R.id.allday_layout:
                // Toggling all-day flips the bean flag and icon, resets the reminder position to 0
                // when switching on or 2 when switching off, and posts message 42 or 4
                // respectively.
                if (!this.taskBean.isAllDayTask) {
                    this.taskBean.isAllDayTask = true;
                    this.allDayIcon.setImageResource(R.drawable.schedule_checkbox_pressed);
                    this.advanceIndex = 0;
                    this.handler.sendEmptyMessage(42);
                    return;
                }
                this.taskBean.isAllDayTask = false;
                this.allDayIcon.setImageResource(R.drawable.schedule_checkbox_normal);
                this.advanceIndex = 2;
                this.handler.sendEmptyMessage(4);
                return;
            case R.id.category_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(14, true);
                    return;
                }
                return;
            case R.id.cycle_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(16, true);
                    return;
                }
                return;
            case R.id.notice_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(15, true);
                    return;
                }
                return;
            case R.id.people_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(13, true);
                    return;
                }
                return;
            case R.id.time_rl:
                if (!this.bottomPanel.isShown()) {
                    showPanel(11, true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads the launching extras, binds the views, picks the mode and starts the matching load;
     * the system calendar query then runs in every mode.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        long currentTimeMillis = System.currentTimeMillis();
        setContentView(R.layout.activity_task_schedule);
        this.activity = this;
        this.systemCalendarHelper = new SysCalendarQuery(this.activity);
        this.taskBean = new AppointmentItem();
        this.peoples = new ArrayList();
        this.intent = getIntent();
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        // The "id" extra selects the mode: -2 system edit, -1 (also the default) new entry,
        // anything else a local row id.
        int intExtra = this.intent.getIntExtra("id", -1);
        this.isAllDay = this.intent.getBooleanExtra("isAlldayTask", false);
        Calendar instance = Calendar.getInstance();
        // Missing date and time extras fall back to the current moment, with the month made
        // 1-based.
        int intExtra2 = this.intent.getIntExtra("year", instance.get(Calendar.YEAR));
        int intExtra3 = this.intent.getIntExtra("month", instance.get(Calendar.MONTH) + 1);
        int intExtra4 = this.intent.getIntExtra("date", instance.get(Calendar.DATE));
        int intExtra5 = this.intent.getIntExtra("hour", instance.get(Calendar.HOUR_OF_DAY));
        int intExtra6 = this.intent.getIntExtra("minute", instance.get(Calendar.MINUTE));
        String stringExtra = this.intent.getStringExtra("title");
        String stringExtra2 = this.intent.getStringExtra("address");
        this.isWidgetAdd = this.intent.getBooleanExtra("isWidgetAdd", false);
        this.calendar = Calendar.getInstance();
        // Both default to -1 when absent; eventId is what updateCategoryRowState loads in
        // system-edit mode.
        this.startMillis = this.intent.getLongExtra("startMillis", -1);
        this.eventId = this.intent.getLongExtra("eventId", -1);
        this.categories = new ArrayList();
        releaseEventCallback();
        initViews();
        // The people row is hidden unless the preferences report a Google account.
        if (!AppPreferences.getInstance(getApplicationContext()).isGoogleAccountExist()) {
            this.peopleRow.setVisibility(8);
        }
        if (intExtra == -2) {
            this.editFlag = 0;
            this.isEditSystem = true;
            this.isNewEvent = false;
        } else if (intExtra == -1) {
            this.isNewEvent = true;
            this.isEditSystem = false;
            this.isCategoryNull = false;
            // Every new entry starts with subCategoryId 1000 and no system switch.
            this.taskBean.subCategoryId = 1000;
            if (stringExtra != null) {
                this.titleEdit.setText(stringExtra);
                this.titleEdit.setSelection(stringExtra.length());
            }
            if (stringExtra2 != null) {
                this.addressText.setText(stringExtra2);
            }
            this.systemSwitchLayout.setVisibility(8);
            showSoftInput();
            // The bean's own default reminder, cycle and ring values are passed back in, so only
            // the start date and time come from the extras.
            this.taskBean.initSchedule(intExtra2, intExtra3, intExtra4, intExtra5, intExtra6, this.taskBean.remindAdvance,
                    this.taskBean.cycleType, this.taskBean.ringEnabled);
            // The end time is derived before the labels are drawn, so the "止" label shows the
            // computed end.
            this.taskBean.setEndTime();
            this.startText.setText("起: " + CalendarUtils.getDateLabel(this.taskBean.startYear, this.taskBean.startMonth,
                    this.taskBean.startDate, this.taskBean.calendarType));
            this.endText.setText("止: " + CalendarUtils.getDateLabel(this.taskBean.nDateYear, this.taskBean.nDateMonth,
                    this.taskBean.nDateDate, this.taskBean.calendarType));
            // The all-day flag from the intent is applied after initSchedule and setEndTime have
            // run.
            this.taskBean.isAllDayTask = this.isAllDay;
            this.advanceText.setText(CalendarUtils.getReminderText(this.taskBean.ringEnabled != 0,
                    this.taskBean.remindAdvance));
            this.cycleText.setText(CalendarUtils.getRepeatText(this.taskBean.calendarType == 0,
                    this.taskBean.cycleType, this.taskBean.cycleWeek));
            this.advanceIndex = CalendarUtils.getReminderType(this.taskBean.ringEnabled, this.taskBean.remindAdvance);
            this.repeatMode = CalendarUtils.mapRepeatType(this.taskBean.calendarType, this.taskBean.cycleType);
            startDefaultLoad();
        } else {
            this.isNewEvent = false;
            // An existing local row gets a null category list in its picker and is loaded by a
            // background thread.
            this.isCategoryNull = true;
            startBackgroundLoad(intExtra);
        }
        // The calendars fill the category choices; eventCallback then loads a system event.
        this.systemCalendarHelper.queryCalendars(this.eventCallback);
        handleShareIntent();
        // Logs the milliseconds spent in onCreate, measured from its first line.
        CalendarUtils.logInfo("TaskAddActivity", "COST: " + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so its window is not left
        // attached to the finishing activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only a back-key press (key code 4, action ACTION_DOWN) is intercepted; every other key
        // goes to the default handling.
        if (i != 4 || keyEvent.getAction() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        // With a picker open, back closes the panel instead of leaving; returning without calling
        // super keeps the default back handling from running.
        if (this.bottomPanel.isShown()) {
            this.scrollerView.c = true;
            this.bottomPanel.setVisibility(8);
            return false;
        } else if (this.titleEdit.getText().toString().length() > 500) {
            // An overlong title blocks back navigation with the same error as the save button and
            // sets needsSave to false.
            this.needsSave = false;
            this.titleEdit.setError(CalendarUtils.getColoredHtml(this.activity, R.string.titleLimit));
            this.titleEdit.requestFocus();
            return false;
        } else {
            // Otherwise back follows the default path, without the setResult call that cancel and
            // save make.
            return super.onKeyDown(i, keyEvent);
        }
    }
}
