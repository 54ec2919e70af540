/*
 * Picks the builder for each row. Every call uses a DefaultItemViewBuilder, so viewType does not
 * choose among builders, and choice and index are passed on unchanged.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.model.ScheduleEvent;

public class ItemViewProvider {

	private ItemViewBuilder builder;
	private DefaultItemViewBuilder defaultBuilder;
	
	public View getView(Context context,int viewType,ScheduleEvent event,BaseAdapter adapter,AsyncImageManager manager,View view,boolean choice,int index){
		// A new builder replaces the old one whenever no row is being recycled; a builder keeps no
		// state but the holder of its last row.
		if(view  == null || defaultBuilder == null){
			defaultBuilder = new DefaultItemViewBuilder();
		}
		builder = defaultBuilder;
		return builder.createView(context, event, adapter, manager, view, choice, index);
	}
}
