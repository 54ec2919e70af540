/*
 * Supplies day-list rows from a list of ScheduleEvent items and hands row building to an
 * ItemViewProvider made on the first getView. updateItems swaps the list and date info and
 * refreshes the rows. The scroll listener toggles the flinging flag, and every change notification
 * records its time.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.SelectableAdapter;
import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.model.ScheduleEvent;

import java.util.ArrayList;

/**
 * item数据适配器
 *
 */
public class MydayEventAdapter extends SelectableAdapter{
	/**
	 * A raw list that must hold only ScheduleEvent objects, since getItemViewType and getView cast
	 * each element.
	 */
	ArrayList items;
	Context context;
	EventInfo dateInfo;
	private ItemClickCallback clickCallback;
	private AsyncImageManager manager;
	private ListView listView;
	
	private ItemStateCallback stateCallback;
	private ItemViewProvider viewProvider;
	private long lastNotifyTime = 0;
	private boolean flinging = false;
	
	
	public MydayEventAdapter(ArrayList items,EventInfo event,Context context,ListView listView,ItemClickCallback clickCallback,AsyncImageManager manager,ItemStateCallback stateCallback){
		this.dateInfo = event;
		this.context = context;
		this.items = items;
		this.manager = manager;
		this.listView = listView;
		this.clickCallback = clickCallback;
		this.stateCallback = stateCallback;
	}
	
	public void updateItems(ArrayList items,EventInfo dateInfo){
		this.items = items;
		this.dateInfo = dateInfo;
		notifyDataSetChanged();
	}
	
	public void setFlinging(boolean flinging){
		this.flinging = flinging;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView expect a non-null list holding
		// the position asked for.
		return items == null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The event's visibility serves as the view type, so ListView only recycles rows between
		// events of equal visibility.
		ScheduleEvent event = (ScheduleEvent)items.get(position);
		return event.visibility;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if(viewProvider == null){
			viewProvider = new ItemViewProvider();
		}
		return viewProvider.getView(context, viewType, (ScheduleEvent)items.get(position), this, manager,convertView,selectable,position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView expects every view type to lie in 0 to 6 for a count of 7, so event visibility
		// must stay within that range.
		return 7;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The time of the last change is recorded before observers are told.
		lastNotifyTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}
}
