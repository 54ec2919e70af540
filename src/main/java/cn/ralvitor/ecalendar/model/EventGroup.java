/*
 * Groups events under a name and reports the latest and earliest tx among them; pendingEvents and
 * removedEvents stay null until assigned.
 */
package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

public class EventGroup extends BaseItem {
	public String name;
	public String description;
	public int count;
	public ArrayList events;
	
	public ArrayList pendingEvents;
	public ArrayList removedEvents;
	
	public EventGroup() {
		this.name = "";
		this.description = "";
		this.count = 0;
		events = new ArrayList();
		pendingEvents = null;
		removedEvents = null;
	}
	
	public long getMaxTime() {
		long ret = 0;
		// The raw list is cast to Events, so a non-Event element throws ClassCastException; an
		// empty list gives 0.
		for (Event event : (ArrayList<Event>)events) {
			ret = (event.tx > ret) ? event.tx : ret;
		}
		
		return ret;
	}
	
	public long getMinTime() {
		long ret = 0;
		for (Event event : (ArrayList<Event>)events) {
			// 0 means "not set yet": for tx 300, 100, 200 the first sets 300 and 100 then replaces
			// it.
			if (ret == 0) {
				ret = event.tx;
				continue;
			}
			if (event.tx < ret) {
				ret = event.tx;
				continue;
			}
		}
		
		return ret;
	}

}
