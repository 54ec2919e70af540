/*
 * A list adapter that shows each item of a raw List as a black TextView with text size 20 and
 * offers a lazily created ListAdapterFilter. The public items field may be null, which counts as
 * an empty list. The filter is created once and then reused.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

class StringListAdapter extends BaseAdapter implements Filterable {
	private Context context;
	public List items;
    private ListAdapterFilter filter;

	@Override
	public int getCount() {
		return (items==null)?0: items.size();
	}

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListAdapterFilter(this);
        }
        return filter;
    }

	@Override
	public Object getItem(int position) {
		return (items==null)?null: (String)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v=null;
		if(convertView==null){
            v = new TextView(context != null ? context : parent.getContext());
            v.setTextColor(Color.BLACK);
            v.setTextSize(20);
		}
		else{
			v=(TextView)convertView;
		}
		// Items must be CharSequence. getItem casts to String, so String items satisfy both
		// methods.
		v.setText(((CharSequence)items.get(position)));
		return v;
	}

}
