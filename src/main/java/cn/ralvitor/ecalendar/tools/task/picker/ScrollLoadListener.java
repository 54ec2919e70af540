/*
 * Loads more address search results as the user scrolls. onScroll records the index just past the
 * last visible row. When scrolling stops exactly at the adapter's end, with host.hasMore false and
 * the address cache reporting a next page, it runs the same trimmed search text again for the next
 * page.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final AddressFragment host;
    ScrollLoadListener(AddressFragment f) {
        host = f;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        host.startIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (host.adapter == null)
            return;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (host.startIndex == host.adapter.getCount() && !host.hasMore && host.addressCache.hasNextPage) {
                String sk = host.searchEdit.getText().toString().trim();
                // The pre-increment advances host.pageIndex before the call, so the stored counter
                // already names the page being requested; for example, pageIndex 1 requests page
                // 2.
                host.searchAddressByKey(sk, host.cityCode, ++host.pageIndex);
            }
        }
    }
}
