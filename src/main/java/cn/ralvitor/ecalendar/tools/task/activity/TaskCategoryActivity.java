/*
 * Offers a menu of entries to add to the calendar, using one of two layouts chosen by the
 * isAddFromRightTop extra. onCreate reads every extra first, then builds categoryItems and wires
 * the views. In onClick only the close entry and the task entry react, the task entry opening
 * TaskAddActivity with request code 3 and the selected date. When that returns, onActivityResult
 * either passes RESULT_OK back to its own caller or finishes on cancel.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.model.CityInfo;

public class TaskCategoryActivity extends EActivity implements View.OnClickListener {
	
	private LinearLayout closeLayout;
	private LinearLayout taskLayout;
	private LinearLayout festivalLayout;
	private LinearLayout noteLayout;
	private LinearLayout reminderLayout;
	private LinearLayout anniversaryLayout;
	private LinearLayout goalLayout;
	private LinearLayout importBirthdayLayout;
	private LinearLayout headerLayout;
	/**
	 * Built in initCategoryItems; onClick reads only index 0, whose cityId is sent to
	 * TaskAddActivity as sub_catid.
	 */
	private CityInfo[] categoryItems = new CityInfo[5];

	/**
	 * Date from the year, month and date extras, each 0 when absent; forwarded only when at least
	 * one is non-zero.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private boolean finishWhenAdded = false;
	private boolean isFestival = false;
	private boolean isAddFromRightTop = false;
	private boolean showImportBirthday = false;
	
	public final int typeSingle = 1;
	public final int typeRepeat = 2;
	public final int typeAnniversary = 3;

	private void initViews() {
		closeLayout = (LinearLayout) findViewById(R.id.btn_sub_new_close);
		festivalLayout = (LinearLayout) findViewById(R.id.layout_task_add_festival);
		taskLayout = (LinearLayout) findViewById(R.id.layout_task_add_task);
		noteLayout = (LinearLayout) findViewById(R.id.layout_task_add_note);
		reminderLayout = (LinearLayout) findViewById(R.id.layout_task_add_reminder);
		anniversaryLayout = (LinearLayout) findViewById(R.id.layout_task_add_anniversary);
		goalLayout = (LinearLayout) findViewById(R.id.layout_task_add_goal);
		// importBirthdayLayout is looked up only when both flags are set, so otherwise it stays
		// null and gets no listener.
		if (showImportBirthday && isAddFromRightTop) {
			importBirthdayLayout = (LinearLayout) findViewById(R.id.layout_task_add_import_birthday);
			importBirthdayLayout.setVisibility(View.VISIBLE);
			importBirthdayLayout.setOnClickListener(this);
		}
		// Only the right-top layout has its header height forced to wrap its content.
		if (isAddFromRightTop) {
			headerLayout = (LinearLayout) findViewById(R.id.rl_header);
			DisplayMetrics metric = new DisplayMetrics();
			metric = getResources().getDisplayMetrics();
			int screenWidth = metric.widthPixels / 2;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			headerLayout.setLayoutParams(lp);
		}
		
		closeLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		anniversaryLayout.setOnClickListener(this);
		goalLayout.setOnClickListener(this);
		
		// The festival entry is hidden when the caller passes isFestival true and shown otherwise.
		festivalLayout.setVisibility(isFestival ? View.GONE: View.VISIBLE);
	}
	
	private void initCategoryItems() {
		categoryItems[0] = new CityInfo(this, 1000);
		categoryItems[1] = new CityInfo(this, -1);
		categoryItems[2] = new CityInfo(this, 1003);
		categoryItems[3] = new CityInfo(this, 1004);
		categoryItems[4] = new CityInfo(this, 1005);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On RESULT_OK the reply carries type = requestCode, so a finished task add reports type
		// 3; without the finish flag the menu stays open. Any cancelled child closes this menu
		// too.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("type", requestCode);
			if (finishWhenAdded) {
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		else if(resultCode == Activity.RESULT_CANCELED)
		{
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub_new_close:
			finish();
			// The pop animation is applied after finish only for the right-top variant.
			if (isAddFromRightTop) {
				overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
			}
			break;
		case R.id.layout_task_add_task:
			Intent taskAddIntent = new Intent(this, TaskAddActivity.class);
			taskAddIntent.putExtra("sub_catid", categoryItems[0].cityId);
			// Opened with no date extras, all three are 0 and TaskAddActivity receives no date.
			if (selectedYear != 0 || selectedMonth != 0 || selectedDay != 0) {
				taskAddIntent.putExtra("year", selectedYear);
				taskAddIntent.putExtra("month", selectedMonth);
				taskAddIntent.putExtra("date", selectedDay);
			}
			startActivityForResult(taskAddIntent, 3);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout depends on isAddFromRightTop, so that flag is read before setContentView.
		isAddFromRightTop = getIntent().getBooleanExtra("isAddFromRightTop", false);
		showImportBirthday = getIntent().getBooleanExtra("isNeedShowImportBirthday", false);
		if (isAddFromRightTop) {
			setContentView(R.layout.task_categorize_setting_add);
		}else {
			setContentView(R.layout.task_categorize_setting);
		}
		finishWhenAdded = getIntent().getBooleanExtra("isNeedFinishActivtyWhenAddFinished", false);
		selectedYear = getIntent().getIntExtra("year", 0);
		selectedMonth = getIntent().getIntExtra("month", 0);
		selectedDay = getIntent().getIntExtra("date", 0);
		isFestival = getIntent().getBooleanExtra("isFestival", false);
		// initViews reads isFestival, showImportBirthday and isAddFromRightTop, so all extras are
		// read before it runs.
		initCategoryItems();
		initViews();
	}

}
