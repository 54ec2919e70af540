/*
 * Shows a read-only preview of one calendar task, taken either from the app's own store by the
 * "dataId" extra or from the Android system calendar using event fields passed as intent extras.
 * onCreate binds the views before initData picks the source, and loading runs off the main thread
 * through helper threads and runnables that report back through handler. refreshViews then renders
 * taskBean into the views. Clicks open the editor (request 1), a map, the reminder picker (request
 * 8210) or a delete path. Pause and back check whether the reminder state changed and ask for a
 * refresh, and onDestroy writes any changed attendee response to the calendar provider.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract.Attendees;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SingleActionDialog;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.model.PeopleAdapter;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;
import cn.ralvitor.ecalendar.tools.task.util.CursorCallback;
import cn.ralvitor.ecalendar.tools.task.util.SysCalendarQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own buttons and to the attendee RadioGroup. taskBean is always created in
 * initData, even for system events, because the view code reads it in both modes.
 */
public class TaskPreviewActivity extends EActivity implements
View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout headerLayout;
	private LinearLayout addressLayout;
	private LinearLayout noticeLayout;
	/**
	 * Its visibility is set twice in refreshViews, and the later system-calendar check decides the
	 * final state.
	 */
	LinearLayout attendeesLayout;
	private LinearLayout phoneLayout;
	private LinearLayout attendeeBlock;
	LinearLayout extraLayout;
	Button editButton;
	private TextView titleText, startText, endText, locationText,
	addressText, phoneText;
	private TextView headerText;
	TextView reminderText, organizerText, cycleText, cycleSummaryText;
	private TextView actionText;
	private CustomLinearLayout attendeeList;
	private ImageView colorIcon;
	ImageView statusIcon;
	private Button finishButton;
	Activity activity;
	private AccountInfo calendarSettings;
	private PeopleAdapter attendeeAdapter = null;
	/**
	 * Stays -1 for system events. If -1 reaches loadDataById, handler gets message 2 and no thread
	 * is started.
	 */
	int dataId = -1;
	/**
	 * Static, so it is shared by every instance. deleteAndFinish sets it to true and nothing in
	 * this class resets it.
	 */
	static boolean dataChanged = false;
	AppointmentItem taskBean;
	SystemCalendarEvent sysEvent;
	SysCalendarQuery sysCalendarQuery;
	private boolean isSysCalendar;
	/**
	 * forceSave and ringWasEnabled feed the refresh test in onKeyDown and onPause. That test fires
	 * when ringWasEnabled and taskBean.ringEnabled disagree, or when forceSave is true.
	 */
	boolean forceSave = false;
	boolean ringWasEnabled = false;
	/**
	 * Gates the notice row click, so the reminder picker opens only while this is true.
	 */
	boolean noticeEnabled = true;
	boolean loaded;
	boolean hasOriginal;
	/**
	 * Maps a provider attendee status to the radio button that shows it. NONE and any unknown
	 * status give -1, the same id RadioGroup reports when nothing is checked.
	 */
	public static int statusToRadioId(int status) {
		switch (status) {
		case Attendees.ATTENDEE_STATUS_ACCEPTED:
			return R.id.radio_accept;
		case Attendees.ATTENDEE_STATUS_DECLINED:
			return R.id.radio_reject;
		case Attendees.ATTENDEE_STATUS_TENTATIVE:
			return R.id.radio_tentative;
		case Attendees.ATTENDEE_STATUS_NONE:
		default:
			return -1;
		}
	}

	/**
	 * Inverse of statusToRadioId. An unchecked group (-1) or any unknown id maps to NONE, which
	 * saveResponse treats as nothing to save.
	 */
	public static int radioIdToStatus(int id) {
		int status;
		switch (id) {
		case R.id.radio_accept:
			status = Attendees.ATTENDEE_STATUS_ACCEPTED;
			break;
		case R.id.radio_reject:
			status = Attendees.ATTENDEE_STATUS_DECLINED;
			break;
		case R.id.radio_tentative:
			status = Attendees.ATTENDEE_STATUS_TENTATIVE;
			break;
		default:
			status = Attendees.ATTENDEE_STATUS_NONE;
		}
		return status;
	}

	/**
	 * Builds "<year><year suffix><month name><day name>" from the CnNongLiManager tables, which
	 * are indexed from zero. For month 3 and day 5 it reads lunarMonth[2] and lunarDate[4]. A
	 * month of 0 is treated as month 1, so it never indexes -1, but a day of 0 is not guarded.
	 */
	private String formatLunarDate(int lunarYear, int lunarMonth, int lunarDate) {
		String returnText = "";
		if (lunarMonth == 0) {
			lunarMonth = 1;
		}
		Resources res = getResources();
		returnText = "" + lunarYear + res.getString(R.string.year)
		+ CnNongLiManager.lunarMonth[lunarMonth - 1]
				+ CnNongLiManager.lunarDate[lunarDate - 1];

		return returnText;
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// Settings are loaded first because updateFavoriteIcon reads them whenever the views are
		// refreshed.
		calendarSettings = AccountInfo.getInstance(getApplicationContext());
		taskBean = new AppointmentItem();

		// The "isSysCalendar" extra decides which path loads the data. refreshViews reads the same
		// extra again instead of using the field.
		if(getIntent().getBooleanExtra("isSysCalendar", false)) {
			isSysCalendar = true;
			initSysCalendar();
		}else {
			dataId = getIntent().getIntExtra("dataId", -1);

			isSysCalendar = false;
			loadDataFromId();
		}

	}

	/**
	 * Field initializers run before onCreate, so queryListener, updateRunnable and handler already
	 * exist when initData starts a load.
	 */
	CursorCallback queryListener = new QueryListener(this);
	private Runnable updateRunnable = new FinishRunnable(this);
	@SuppressWarnings("deprecation")
	private void initSysCalendar() {
		// Uses the activity field, which onCreate assigns before initData. Calling this any
		// earlier would pass null.
		sysCalendarQuery = new SysCalendarQuery(activity);
		sysEvent = new SystemCalendarEvent();

		// Missing extras fall back to 0 or false. Nothing here checks that an id was actually
		// supplied.
		sysEvent.startMillis = getIntent().getLongExtra("startMillis", 0);
		sysEvent.id = getIntent().getLongExtra("id", 0);
		sysEvent.color = getIntent().getIntExtra("color", 0);
		sysEvent.endMillis = getIntent().getLongExtra("endMillis", 0);
		sysEvent.hasAlarm = getIntent().getBooleanExtra("hasAlarm", false);
		sysEvent.calendarId = getIntent().getLongExtra("calendarId", 0);
		sysEvent.displayName = getIntent().getStringExtra("displayName");

		// Passes the display name to the handler before the asynchronous queries start.
		handler.obtainMessage(403, sysEvent.displayName).sendToTarget();

		// The provider queries run only on API 14 and above. On older systems the screen shows a
		// toast and closes without loading anything.
		if(Build.VERSION.SDK_INT >= 14) {
			sysCalendarQuery.queryCalendar(queryListener, sysEvent.calendarId);
			sysCalendarQuery.queryEvent(queryListener, sysEvent.id, sysEvent.startMillis);

		}else {
			CalendarUtils.showToast(activity, "只支持4.0以上的系统日程读取！");
			activity.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when onClick launches the editor. A successful edit is
		// followed up on a new background thread.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Thread t = new Thread(new FinishSyncRunnable(this));
			t.start();
		}
		if (resultCode == RESULT_OK && requestCode == 100) {
			updateFavoriteIcon();
		}
		// Request code 8210 matches the notice picker launched from onClick. A position of 0 means
		// no reminder, so the toggle thread runs only when the picked position and the current
		// ringEnabled state disagree.
		if (resultCode == RESULT_OK && requestCode == 8210) {
			// Assumes the picker always returns extras on RESULT_OK. A null intent here would
			// throw.
			int advance_position = data.getExtras().getInt("advance_position");
			if (advance_position == 0 && taskBean.ringEnabled != 0) {
				loadEventAsync(activity);
			} else if (advance_position != 0 && taskBean.ringEnabled == 0) {
				loadEventAsync(activity);
			}
			// remindAdvance is updated before the reset thread starts, so that thread sees the
			// newly picked advance.
			taskBean.remindAdvance = CalendarUtils.getReminderSeconds(advance_position);
			this.loadEventByIdAsync(activity, advance_position);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Updates one attendee row, addressed by appending attendeId to the Attendees content URI. The
	 * email is written only when attendeeEmail is non-empty, and with the default "" it is left
	 * out. The updated row count is only logged, so a failed update is not reported to the user.
	 */
	private void updateResponse(final long eventId, final long attendeId, final int status) {

		final ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(attendeeEmail)) {
			values.put(Attendees.ATTENDEE_EMAIL, attendeeEmail);
		}
		values.put(Attendees.ATTENDEE_STATUS, status);
		values.put(Attendees.EVENT_ID, eventId);
		Uri uri = ContentUris.withAppendedId(
				Attendees.CONTENT_URI, attendeId);
		int rowsUpdated = getContentResolver().update(uri, values, null, null);
		CalendarUtils.logDebug("updateResponse", "eventId:"+eventId+",attendeeId:"+attendeId+",status:"+status+" >>>>>> rows updated:" +rowsUpdated);
	}
	/**
	 * These hold the current user's attendee record. saveResponse compares against originalStatus
	 * and writes nothing while attendeeId is -1.
	 */
	String attendeeEmail = "";
	int originalStatus;
	private int responseStatus = Attendees.ATTENDEE_STATUS_NONE;
	long attendeeId = -1;
	@SuppressWarnings("deprecation")
	private void saveResponse() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.attendee_status);
		final int status = radioIdToStatus(radioGroup.getCheckedRadioButtonId());

		if (status != Attendees.ATTENDEE_STATUS_NONE) {
			if (status == originalStatus) {
				// Nothing to save
				CalendarUtils.logDebug("saveResponse", "Status is original " + originalStatus);
			} else if (sysEvent != null && attendeeId != -1) {
				updateResponse(sysEvent.id, attendeeId, status);
			}
		}
	}

	/**
	 * Starts a ResetThread. The position argument is not passed on to the thread.
	 */
	private void loadEventByIdAsync(Context context, int nAdvancePosition) {
		new ResetThread(this, context).start();

	}

	private void loadEventAsync(Context context) {
		new ToggleThread(this, context).start();

	}

	/**
	 * Uses INVISIBLE rather than GONE, so the edit and action controls keep their layout space
	 * when hidden.
	 */
	private void setButtonsVisible(boolean visible) {
		if (visible) {
			editButton.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.INVISIBLE);
			actionText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The calendarType parameter selects lunar text when true. refreshViews passes true whenever
	 * the task's calendarType is not 1. For a timed task on one day, the start view gets only the
	 * date and the end view gets "HH:MM—HH:MM". For a timed task over several days, each view gets
	 * a date plus a time, with a newline in the start text.
	 */
	public void formatDateTimeText(boolean isAllday, boolean calendarType, int startYear, int startMonth,
			int startDate, int startHour, int startMinute,
			int endYear, int endMonth,
			int endDate, int endHour, int endMinute, TextView mStartText, TextView mEndText) {
		StringBuilder builderOne = new StringBuilder();
		StringBuilder builderTwo = new StringBuilder();
		String strStartTime = "";
		String strEndTime = "";
		// All-day tasks ignore the hour and minute arguments and always show the fixed time 9:00.
		// On a single day the date goes to the start view and that time alone goes to the end
		// view.
		if (isAllday) {
			if (!calendarType) {
				builderOne.append(CalendarUtils.padTwoDigits(startYear)).append("年");
				builderOne.append(CalendarUtils.padTwoDigits(startMonth)).append("月");
				builderOne.append(CalendarUtils.padTwoDigits(startDate)).append("日");
				builderTwo.append(CalendarUtils.padTwoDigits(9)).append(":");
				builderTwo.append(CalendarUtils.padTwoDigits(0));
				if(startYear == endYear && startMonth == endMonth && startDate == endDate) {
					strStartTime = builderOne.toString();
					strEndTime = builderTwo.toString();
				}else {
					// Appending builderTwo into builderOne copies the 9:00 text, so builderTwo can
					// be reused unchanged for the end date.
					strStartTime = builderOne.append(" ").append(builderTwo).toString();
					builderOne.delete(0, builderOne.length());
					builderOne.append(CalendarUtils.padTwoDigits(endYear)).append("年");
					builderOne.append(CalendarUtils.padTwoDigits(endMonth)).append("月");
					builderOne.append(CalendarUtils.padTwoDigits(endDate)).append("日");
					strEndTime = builderOne.append(" ").append(builderTwo).toString();
				}
			} else {
				builderOne.append(formatLunarDate(startYear, startMonth, startDate));
				builderTwo.append(CalendarUtils.padTwoDigits(9)).append(":");
				builderTwo.append(CalendarUtils.padTwoDigits(0));
				if(startYear == endYear && startMonth == endMonth && startDate == endDate) {
					strStartTime = builderOne.toString();
					strEndTime = builderTwo.toString();
				}else {
					strStartTime = builderOne.append(" ").append(builderTwo).toString();
					builderOne.delete(0, builderOne.length());
					strEndTime = builderOne.append(formatLunarDate(endYear, endMonth, endDate)).append(" ").append(builderTwo).toString();
				}
			}
		} else {
			if (!calendarType) {
				builderOne.append(CalendarUtils.padTwoDigits(startYear)).append("年");
				builderOne.append(CalendarUtils.padTwoDigits(startMonth)).append("月");
				builderOne.append(CalendarUtils.padTwoDigits(startDate)).append("日");
				builderTwo.append(CalendarUtils.padTwoDigits(startHour)).append(":");
				builderTwo.append(CalendarUtils.padTwoDigits(startMinute));
				if(startYear == endYear && startMonth == endMonth && startDate == endDate) {
					strStartTime = builderOne.toString();
					// builderOne is cleared and reused for the end time, while builderTwo still
					// holds the start time. This yields, for example, start 9:05 and end 10:30
					// joined by the dash.
					builderOne.delete(0, builderOne.length());
					builderOne.append(CalendarUtils.padTwoDigits(endHour)).append(":");
					builderOne.append(CalendarUtils.padTwoDigits(endMinute));
					strEndTime = builderTwo.append("—").append(builderOne).toString();
				}else {
					strStartTime = builderOne.append("\n").append(builderTwo).toString();
					builderOne.delete(0, builderOne.length());
					builderOne.append(CalendarUtils.padTwoDigits(endYear)).append("年");
					builderOne.append(CalendarUtils.padTwoDigits(endMonth)).append("月");
					builderOne.append(CalendarUtils.padTwoDigits(endDate)).append("日");
					// builderTwo must be cleared here because, unlike the all-day case, the end
					// time differs from the start time.
					builderTwo.delete(0, builderTwo.length());
					builderTwo.append(CalendarUtils.padTwoDigits(endHour)).append(":");
					builderTwo.append(CalendarUtils.padTwoDigits(endMinute));
					strEndTime = builderOne.append(" ").append(builderTwo).toString();
				}
			} else {
				builderOne.append(formatLunarDate(startYear, startMonth, startDate));
				builderTwo.append(CalendarUtils.padTwoDigits(startHour)).append(":").append(CalendarUtils.padTwoDigits(startMinute));
				if(startYear == endYear && startMonth == endMonth && startDate == endDate) {
					strStartTime = builderOne.toString();
					builderOne.delete(0, builderOne.length());
					builderOne.append(CalendarUtils.padTwoDigits(endHour)).append(":");
					builderOne.append(CalendarUtils.padTwoDigits(endMinute));
					strEndTime= builderTwo.append("—").append(builderOne).toString();
				}else {
					strStartTime = builderOne.append("\n").append(builderTwo).toString();
					builderOne.delete(0, builderOne.length());
					builderOne.append(formatLunarDate(endYear, endMonth, endDate));
					builderTwo.delete(0, builderTwo.length());
					builderTwo.append(CalendarUtils.padTwoDigits(endHour)).append(":");
					builderTwo.append(CalendarUtils.padTwoDigits(endMinute));
					strEndTime= builderOne.append(" ").append(builderTwo).toString();
				}
			}
		}
		// Either target view may be null, so callers can format into only one of them.
		if(mStartText!=null) mStartText.setText(strStartTime);
		if(mEndText!=null) mEndText.setText(strEndTime);
	}

	/**
	 * Removes a task from the app's own store by marking it rather than deleting the row. It sets
	 * syncState 0 and reminderFlag 7, persists them through updateFlagSync, marks the account
	 * reserved and asks for a type 7 refresh of the event. It then finishes with result code 7878
	 * for the caller.
	 */
	final void deleteAndFinish() {
		CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(activity);

		taskBean.syncState = 0;
		taskBean.reminderFlag = 7;

		calendarDbManager.updateFlagSync(taskBean.eventId,
				taskBean.reminderFlag, taskBean.syncState, false);

		AccountInfo.getInstance(activity).setReserved(true);
		RefreshManager.getInstance(getApplicationContext()).refreshAfterChange(7, taskBean.eventId);
		
		dataChanged = true;
		
		activity.setResult(7878);
		activity.finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only records the choice in responseStatus. The provider write happens later, in
		// saveResponse from onDestroy.
		responseStatus = radioIdToStatus(checkedId);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			activity.finish();
			break;
		case R.id.btn_edit:
			Intent intent;
			// System events are passed to the editor by their provider fields with the placeholder
			// id -2, while local tasks pass their eventId. Request code 1 brings the result back
			// to onActivityResult.
			intent = new Intent(activity, TaskAddActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("isSysCalendar", isSysCalendar);
			if(isSysCalendar) {
				intent.putExtra("startMillis", sysEvent.startMillis);
				intent.putExtra("eventId", sysEvent.id);
				intent.putExtra("eventColor", sysEvent.color);
				intent.putExtra("displayName", sysEvent.displayName);
				intent.putExtra("id", -2);
			}else {
				intent.putExtra("id", taskBean.eventId);
			}
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.llay_address:
			String str_address = "";
			try {
				// First tries a geo URI built from the stored map coordinates, with the address
				// text as the encoded query. If no app can handle it, startActivity throws and the
				// catch below falls back to a web map.
				str_address = addressText.getText().toString();
				String urigeo = "geo:" + taskBean.mapX + ","
						+ taskBean.mapY + "?q=" + Uri.encode(str_address);

				CalendarUtils.logWarning("i", "TaskPreviewActivity", "urigeo->"
						+ urigeo);
				Uri mUri = Uri.parse(urigeo);
				intent = new Intent(Intent.ACTION_VIEW, mUri);
				activity.startActivity(intent);

			} catch (Exception e1) {
				e1.printStackTrace();
				CalendarUtils.logWarning(
						"e",
						"TaskPreviewActivity",
						"手机没有地图软件...跳转网络浏览器..str_address:"
								+ str_address);
				try {
					Uri mUri;
					// With both coordinates at 0 the fallback searches by the address text;
					// otherwise it searches by "mapX,mapY".
					if (taskBean.mapX == 0 && taskBean.mapY == 0) {
						mUri = Uri
								.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
										+ Uri.encode(str_address));
					} else {
						mUri = Uri
								.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
										+ taskBean.mapX
										+ ","
										+ taskBean.mapY);
					}
					intent = new Intent(Intent.ACTION_VIEW, mUri);
					activity.startActivity(intent);
				} catch (Exception ee) {
					//用手机没有安装支持的浏览器软件了
					CalendarUtils.logWarning("e", "TaskPreviewActivity",
					"手机没有网络浏览器...告知用户");

					// Reached only when neither a map app nor a browser accepted the intent, so
					// the user gets a toast instead of a crash.
					CalendarUtils
					.showToast(
							activity,
							R.string.noBrowser);
					ee.printStackTrace();
				}
			}
			break;
		case R.id.llay_notice:
			if (noticeEnabled) {
				// Converts the stored ringEnabled and remindAdvance into the picker's position.
				// The picker's result comes back under request 8210.
				int advance = CalendarUtils.getReminderType(taskBean.ringEnabled, taskBean.remindAdvance);
				intent = new Intent(activity, TaskNoticeActivity.class);
				intent.putExtra("advance_position", advance);
				activity.startActivityForResult(intent, 8210);
			}
			break;
		case R.id.btn_action:
			// System events are deleted at once through the provider query helper, which then runs
			// updateRunnable. Local tasks first ask for confirmation, and only the positive button
			// acts.
			if(isSysCalendar) {
				sysCalendarQuery.deleteEvent(sysEvent, updateRunnable);
			}else {
				SingleActionDialog deleteEventDialog = new SingleActionDialog(activity);
				Resources res = activity.getResources();
				deleteEventDialog.setMessageText(res.getString(R.string.confirmDeleteTask));
				deleteEventDialog.setPositiveButton(R.string.button_del, new SyncClickListener(this));
				deleteEventDialog.setNegativeButton(R.string.button_no, null);
				deleteEventDialog.show();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		String TAG = "TaskPreviewActivity";
		CalendarUtils.logWarning("i", TAG, "onBackPressed()");

		// Finishes without the result or refresh logic in onKeyDown. onPause still runs its own
		// refresh test afterwards.
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// The test reads as (ringWasEnabled && ringEnabled == 0)
			// || (!ringWasEnabled && ringEnabled != 0) || forceSave, because && binds tighter than
			// ||. It is true when ringWasEnabled and ringEnabled disagree, or when forceSave is set.
			// onPause runs the same test, so finishing here also triggers that second check.
			if(ringWasEnabled && taskBean.ringEnabled == 0 || !ringWasEnabled && taskBean.ringEnabled != 0 || forceSave) {
				//通知上一界面data-changed
				activity.setResult(Activity.RESULT_OK);
				RefreshManager.getInstance(getApplicationContext()).refreshAfterChange(6, taskBean.eventId);
			}
			// finish is requested before the call to super. With no result set, the caller gets
			// the default canceled result.
			activity.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, and bindViews must run before initData, because
		// loading and the handler write into these views.
		setContentView(R.layout.task_preview);
		activity = this;
		bindViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		String TAG = "TaskPreviewActivity";
		CalendarUtils.logWarning("i", TAG, "onDestroy()");
		// The attendee response is saved only here, so a choice is written when the screen is
		// destroyed and not when the radio button changes.
		saveResponse();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		String TAG = "TaskPreviewActivity";
		CalendarUtils.logWarning("i", TAG, "onPause()");

		// Same test as in onKeyDown. It is true when ringWasEnabled and ringEnabled disagree, or when
		// forceSave is set, and then it asks for a type 6 refresh of this event.
		if(ringWasEnabled && taskBean.ringEnabled == 0 || !ringWasEnabled && taskBean.ringEnabled != 0 || forceSave) {
			RefreshManager.getInstance(getApplicationContext()).refreshAfterChange(6, taskBean.eventId);
		}

		super.onPause();
	}

	/**
	 * Loads a local task on a new thread. An id of -1 skips loading and sends message 2 to the
	 * handler instead.
	 */
	final void loadDataById(final int id) {
		if (id == -1) {
			handler.sendEmptyMessage(2);
		} else {
			new Thread(new LoadTaskRunnable(this, id)).start();
		}
	}

	private final int dataLoadedWhat = 0x1001;
	private final int sysCalendarWhat = 0x1002;
	private final int updateWhat = 0x1003;

	/**
	 * Created with this activity, it receives results from the loader threads and query callbacks
	 * and performs the UI work on the main thread.
	 */
	Handler handler = new TaskPreviewHandler(this);

	@SuppressWarnings("deprecation")
	private void loadDataFromId() {
		loadDataById(dataId);
	}

	private void bindViews() {

		// Every view is looked up once here. Later methods assume these fields are non-null, so
		// the layout must define each id.
		headerLayout = (LinearLayout) findViewById(R.id.llay_header);
		phoneLayout = (LinearLayout) findViewById(R.id.llay_phone);
		addressLayout = (LinearLayout) findViewById(R.id.llay_address);
		attendeeBlock = (LinearLayout) findViewById(R.id.llay_attendee_block);
		noticeLayout = (LinearLayout) findViewById(R.id.llay_notice);
		attendeesLayout = (LinearLayout) findViewById(R.id.llay_attendees);
		editButton = (Button) findViewById(R.id.btn_edit);
		extraLayout = (LinearLayout) findViewById(R.id.llay_extra);
		headerText = (TextView) findViewById(R.id.part_txt_name);
		actionText = (TextView) findViewById(R.id.btn_action);
		attendeeList = (CustomLinearLayout) findViewById(R.id.lst_attendees);
		statusIcon = (ImageView) findViewById(R.id.txt_fav_status);
		finishButton = (Button) findViewById(R.id.btn_finish);
		titleText = (TextView) findViewById(R.id.txt_title);
		colorIcon = (ImageView) findViewById(R.id.imgv_color);
		startText = (TextView) findViewById(R.id.txt_start_date_preview);
		endText = (TextView) findViewById(R.id.txt_end_date_preview);
		locationText = (TextView) findViewById(R.id.txt_location);
		cycleText = (TextView) findViewById(R.id.txt_cycle);
		cycleSummaryText = (TextView) findViewById(R.id.txt_cycle1);
		addressText = (TextView) findViewById(R.id.txt_address);
		phoneText = (TextView) findViewById(R.id.txt_phone);
		reminderText = (TextView) findViewById(R.id.txt_reminder);
		organizerText = (TextView) findViewById(R.id.txt_organizer);
		// One listener, this activity, serves every clickable view, and onClick switches on the
		// view id.
		editButton.setOnClickListener(this);
		actionText.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		finishButton.setOnClickListener(this);

	}

	private void updateAddress() {
		// address2 holds "address|phone", split on the escaped pipe. "A|B" fills both texts and
		// shows the phone row when B is non-empty. "A|" splits to a single part because trailing
		// empty strings are dropped, so the phone row is hidden. With three or more parts neither
		// text is changed, though the address row stays visible.
		String str2 = taskBean.address2;
		CalendarUtils.logWarning("e", "TaskPreviewActivity", "handle-address->" + str2);
		if (!TextUtils.isEmpty(str2)) {
			addressLayout.setVisibility(View.VISIBLE);
			String[] arr = str2.split("\\|");
			if (arr.length == 1) {
				addressText.setText(arr[0]);
				phoneText.setText("");
				phoneLayout.setVisibility(View.GONE);
			} else if (arr.length == 2) {
				addressText.setText(arr[0]);
				if (!TextUtils.isEmpty(arr[1])) {
					phoneText.setText(arr[1]);
					phoneLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			addressText.setText("");
			phoneText.setText("");
			phoneLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
		}
	}

	private void updateFavoriteIcon() {
		// The enabled icon is shown only when auto sync is on and the task has a reminder. Every
		// other case shows the disabled icon.
		if (calendarSettings.isAutoSyncEnabled()) {
			if (taskBean.ringEnabled == 0) {
				statusIcon.setImageResource(R.drawable.fav_disable);
			} else {
				statusIcon.setImageResource(R.drawable.fav_enable);
			}
		} else {
			statusIcon.setImageResource(R.drawable.fav_disable);
		}
	}

	/**
	 * Renders taskBean into every view. A categoryId of -1 uses the default icon. A blank title
	 * falls back to the note, which also fills the location line.
	 */
	final void refreshViews() {
		if (taskBean.categoryId != -1) {
			int iconId = CalendarUtils.getIconRes(CalendarDbManager.getInstance(activity).getNoteBookGroupFlag(taskBean.categoryId));
			colorIcon.setImageResource(iconId);
		}
		else {
			colorIcon.setImageResource(R.drawable.ico_cal_sort_item_pub);
		}
		titleText.setText(TextUtils.isEmpty(taskBean.title) ? taskBean.note : taskBean.title);
		if (TextUtils.isEmpty(taskBean.note)) {
			locationText.setVisibility(View.INVISIBLE);
		} else {
			locationText.setText(taskBean.note);
			locationText.setVisibility(View.VISIBLE);
		}

		updateAddress();
		// Attendee rows are built only when the JSON array is non-empty. An empty array hides both
		// attendee containers.
		if (taskBean.peoples.length() == 0) {
			attendeesLayout.setVisibility(View.GONE);
			attendeeBlock.setVisibility(View.GONE);
		} else {
			attendeesLayout.setVisibility(View.VISIBLE);
			attendeeBlock.setVisibility(View.VISIBLE);
			parseAttendees();
		}
		//如果是系统日历，需要区分地点的值，有的话就显示此项。
		if(getIntent().getBooleanExtra("isSysCalendar", false)) {
			if(sysEvent != null && !TextUtils.isEmpty(sysEvent.location)) attendeesLayout.setVisibility(View.VISIBLE);
		}else {
			attendeesLayout.setVisibility(View.GONE);
		}

		// A ringEnabled of 0 shows the no-cycle label. Any other value labels the reminder type
		// derived from ringEnabled and remindAdvance.
		if (taskBean.ringEnabled == 0){
			String strNoCycle=getResources().getString(R.string.noCycle);
			cycleText.setText(strNoCycle);
			cycleSummaryText.setText(strNoCycle);
		} else{
			String str = CalendarUtils.getWeekLabel(CalendarUtils.getReminderType(taskBean.ringEnabled, taskBean.remindAdvance));
			cycleText.setText(str);
			cycleSummaryText.setText(str);
		}

		CalendarUtils.logWarning("i",
				"TaskPreviewActivity", "mBean.cycle:" + taskBean.cycleType
				+ " mBean.cycleWeek:" + taskBean.cycleWeek);

		updateFavoriteIcon();

		// The end fields are the task's nDate* values. The calendarType != 1 test decides the
		// lunar branch of formatDateTimeText.
		formatDateTimeText(taskBean.isAllDayTask, taskBean.calendarType!=1,
				taskBean.startYear, taskBean.startMonth,
				taskBean.startDate, taskBean.startHour,
				taskBean.startMinute, taskBean.nDateYear,
				taskBean.nDateMonth, taskBean.nDateDate,
				taskBean.nDateHour, taskBean.nDateMinute, startText, endText);

	}

	/**
	 * Builds one Attendee per JSON object, mapping the "icon" key to contactId and using "" for
	 * any missing key. An entry that is not an object is logged and skipped, and the loop goes on.
	 * A new adapter replaces the old one on every call, so repeated refreshes do not duplicate
	 * rows.
	 */
	private void parseAttendees() {
		List<Attendee> list = new ArrayList<Attendee>();
		JSONArray peoples = taskBean.peoples;
		int persons = peoples.length();
		for (int i = 0; i < persons; i++) {
			Attendee model = new Attendee();
			try {
				JSONObject o = peoples.getJSONObject(i);
				model.contactId = o.has("icon") ? o.getString("icon")
						: "";
				model.name = o.has("name") ? o.getString("name")
						: "";
				model.phone = o.has("phone") ? o.getString("phone")
						: "";
				model.email = o.has("email") ? o.getString("email")
						: "";
				list.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		attendeeAdapter = new PeopleAdapter(activity, list, true);

		attendeeList.setAdapter(attendeeAdapter);
	}
}
