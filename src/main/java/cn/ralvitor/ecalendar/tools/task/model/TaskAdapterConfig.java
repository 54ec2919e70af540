package cn.ralvitor.ecalendar.tools.task.model;

/**
 * Below API 14, the flags TaskListViewIcs holds from 4.0 on: the system calendar settings changed,
 * and its cache must be cleared before the task list reads it again.
 */
public class TaskAdapterConfig {
	public static boolean settingChanged = false;
	public static boolean needClearCache = false;
}
