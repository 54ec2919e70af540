/*
 * Base for row builders. createView returns the row for one event, either newly built or refilled
 * from selfView, and subclasses keep the holder of the row they last built in holder.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.model.ScheduleEvent;

public abstract class ItemViewBuilder {
	public ItemViewHolder holder;
	public abstract View createView(Context context,ScheduleEvent event,BaseAdapter adapter,AsyncImageManager manager,View selfView,boolean selectable,int index);
}
