/*
 * Narrows the fragment's selectedList to attendees whose lower-cased name or email contains the
 * lower-cased query, then swaps the result into fragment.contacts, which ContactsAdapter reads.
 * Matching happens in performFiltering, which Filter runs on a worker thread. publishResults runs
 * on the UI thread and is the step that replaces the shared list.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.Filter;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class ContactsFilter extends Filter {
    final ContactsAdapter adapter;
    ContactsFilter(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String filterString = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        ArrayList<Attendee> tmpList = new ArrayList<Attendee>();
        // A null or empty source yields an empty result with count 0. Example: the query "An"
        // becomes "an", so an attendee named "Dana" matches by name whatever their email is.
        if (adapter.fragment.selectedList != null && adapter.fragment.selectedList.size() != 0) {
            for (int i = 0; i < adapter.fragment.selectedList.size(); i++) {
                String name = adapter.fragment.selectedList.get(i).name.toLowerCase();
                String email = adapter.fragment.selectedList.get(i).email.toLowerCase();
                if (name.contains(filterString) || email.contains(filterString)) {
                    tmpList.add(adapter.fragment.selectedList.get(i));
                }
            }
        }
        results.values = tmpList;
        results.count = tmpList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.fragment.contacts = (ArrayList<Attendee>) results.values;
        CalendarUtils.logDebug("ContactsFragment", "publishResults count: " + results.count);
        // With matches the list redraws. With none the adapter is marked invalidated, after
        // fragment.contacts has already been set to the empty list.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
