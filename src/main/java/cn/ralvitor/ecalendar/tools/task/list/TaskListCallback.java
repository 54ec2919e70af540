package cn.ralvitor.ecalendar.tools.task.list;

/**
 * Has no methods. TaskListView only stores the callback it is given.
 */
public interface TaskListCallback {

}
