/*
 * A callback that delivers either one loaded EventInfo or a whole list of them.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

public interface DataCallback {
	void onItem(EventInfo event);

	void onList(ArrayList<EventInfo> list);
}
