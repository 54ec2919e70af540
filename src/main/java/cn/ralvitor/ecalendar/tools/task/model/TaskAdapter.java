package cn.ralvitor.ecalendar.tools.task.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.TaskItem;

import java.util.ArrayList;

/**
 * Rows of the task list. The first task of a day (isSynced2) carries the day's heading, its date
 * and remarkText (the lunar date); each row shows the start time, title, and the category, or the
 * calendar's name for a system calendar event (hasNotice).
 */
public class TaskAdapter extends BaseAdapter {
	private final Activity activity;
	private ArrayList tasks = new ArrayList();

	public TaskAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(ArrayList data) {
		tasks = data;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.task_list_item, parent, false);
		}
		TaskItem item = (TaskItem) tasks.get(position);
		TextView day = (TextView) convertView.findViewById(R.id.tv_day);
		day.setVisibility(item.isSynced2 ? View.VISIBLE : View.GONE);
		day.setText(item.startMonth + "月" + item.startDate + "日 " + item.remarkText);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(
				CalendarUtils.padTwoDigits(item.startHour) + ":" + CalendarUtils.padTwoDigits(item.startMinute));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tv_category)).setText(
				item.hasNotice && item.systemEvent != null ? item.systemEvent.displayName : item.catName);
		return convertView;
	}
}
