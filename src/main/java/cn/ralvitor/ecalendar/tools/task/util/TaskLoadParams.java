package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

/**
 * One month for TaskExpander to load: month is 1-based, version is the one the task loader reads.
 */
public class TaskLoadParams {
	public Context context;
	public int version;
	public int year;
	public int month;
}
