/*
 * Builds or recycles one day-list row for a schedule event with the view-holder pattern. A new row
 * is inflated, and its child views are cached in an ItemViewHolder stored as the view tag. A
 * recycled row reuses that tag. The row then shows the time or an all-day label, the title, the
 * first address part, an alarm or reminder icon, and up to two people labels.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ScheduleEvent;

public class DefaultItemViewBuilder extends ItemViewBuilder {

	@Override
	public View createView(Context context,ScheduleEvent event,BaseAdapter adapter,AsyncImageManager manager,View selfView,boolean selectable,int index) {
		View view = null;
		
		if (selfView == null) {
			holder = new ItemViewHolder();
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.a_list_item_view_first_main, null);
			holder.iconView = (ImageView)view.findViewById(R.id.iv_icon);
			holder.timeText = (TextView)view.findViewById(R.id.tv_time);
			holder.subtitleText = (TextView)view.findViewById(R.id.tv_sub_title);
			holder.tagText = (TextView)view.findViewById(R.id.tv_tag);
			holder.firstLabel = (TextView)view.findViewById(R.id.tv_label_one);
			holder.secondLabel = (TextView)view.findViewById(R.id.tv_label_two);
			view.setTag(holder);
			
		} else {
			view = selfView;
			// A recycled view must carry the ItemViewHolder tag set when it was inflated; the
			// shared holder field is overwritten on every call.
			holder = (ItemViewHolder) view.getTag();
			
		}
		
		String time = event.getTimeText();
		if(!TextUtils.isEmpty(time)){
			// allDay only changes the label when a time text exists; an empty time shows 12:00
			// whether or not the event is all-day.
			String time_str = event.allDay?context.getResources().getString(R.string.all_day):time;
			holder.timeText.setText(time_str);
		}else{
			holder.timeText.setText("12:00");
		}
		
		// An empty title hides the subtitle so no stale text shows on recycled rows.
		if(!TextUtils.isEmpty(event.title)){
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText(event.title);
		}else{
			holder.subtitleText.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(event.address)){
			// The address is split on '|' and only the first part shows, e.g. 'Office|Room 2'
			// shows 'Office'.
			String[] addrs = event.address.split("\\|");
			if(addrs.length>=1){
				holder.tagText.setText(addrs[0]);
				holder.tagText.setVisibility(View.VISIBLE);
			}
		}else{
			holder.tagText.setVisibility(View.GONE);
		}
		
		if (event.hasAlarm) {
			holder.iconView.setBackgroundResource(R.drawable.ic_anniversary_plan_remind);
			
		}else{
			// Without an alarm the icon follows reminderSetting. An id of 0 clears the background.
			int id = CalendarUtils.getIconRes(event.reminderSetting);
			if(id != 0){
				holder.iconView.setBackgroundResource(id);
			}else{
				holder.iconView.setBackgroundResource(0);
			}
		}
		
		// peopleNames is comma-separated. Two or more names fill both labels with the first two,
		// e.g. 'A,B,C' shows A and B. A single non-empty name goes to the second label only. An
		// empty string splits into one empty element and hides both labels.
		String peopleStr = event.peopleNames.toString();
		String[] peoples = peopleStr.split(",");
		int length = peoples.length;
		if(length >1){
			holder.firstLabel.setVisibility(View.VISIBLE);
			holder.secondLabel.setVisibility(View.VISIBLE);
			holder.firstLabel.setText(CalendarUtils.truncateText(peoples[0]));
			holder.secondLabel.setText(CalendarUtils.truncateText(peoples[1]));
		}else if(length == 1 && !TextUtils.isEmpty(peoples[0])){
			holder.firstLabel.setVisibility(View.GONE);
			holder.secondLabel.setVisibility(View.VISIBLE);
			holder.secondLabel.setText(CalendarUtils.truncateText(peoples[0]));
		}else{
			holder.firstLabel.setVisibility(View.GONE);
			holder.secondLabel.setVisibility(View.GONE);
		}
		
		return view;
	}

}
