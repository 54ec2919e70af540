/*
 * Filter for StringListAdapter that ignores the constraint: it returns the owner's full item list
 * and creates an empty list if there is none. Publishing then refreshes the adapter, or
 * invalidates it when the list is empty.
 */
package cn.ralvitor.ecalendar.common;

import android.widget.Filter;

import java.util.ArrayList;

class ListAdapterFilter extends Filter {
	final StringListAdapter owner;

	ListAdapterFilter(StringListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (owner.items == null) {
			owner.items = new ArrayList<>();
		}
		results.values = owner.items;
		results.count = owner.items.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// A count of zero marks the data invalid rather than changed.
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
