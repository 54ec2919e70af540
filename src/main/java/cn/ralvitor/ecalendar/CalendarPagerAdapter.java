/*
 * Feeds the activity's pages list to a pager, adding and removing page views in the container as
 * the pager asks. Each item object is the page view itself, which is why isViewFromObject compares
 * by identity. At most the first three pages are ever exposed.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.MainPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历页面的 ViewPager 适配器
 */
class CalendarPagerAdapter extends MainPagerAdapter {
    final ECalendarActivity activity;

    CalendarPagerAdapter(ECalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String title;
        // Positions 0 to 2 get fixed titles; any other position falls back to "Title " plus the
        // index.
        switch (i) {
            case 0:
                title = "\u7c7b\u578b";
                break;
            case 1:
                title = "\u65e5\u5386";
                break;
            case 2:
                title = "\u4e8b\u4ef6";
                break;
            default:
                title = "Title " + i;
        }
        return title;
    }

    @Override
    public int getCount() {
        int size = activity.pages.size();
        // Caps the count at three, so extra entries in pages are never instantiated; for example 5
        // pages yield 3 and 2 pages yield 2.
        return size < 3 ? size : 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        container.addView((View) activity.pages.get(i));
        return activity.pages.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position rather than using the passed object; both are the same
        // view, because instantiateItem returned that entry.
        container.removeView((View) activity.pages.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
