/*
 * Serves the two views in MyTaskActivity.taskLoaders as ViewPager pages, with each loader view
 * serving as its own page key.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class TaskPagerAdapter extends PagerAdapter {
    final MyTaskActivity activity;
    TaskPagerAdapter(MyTaskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(activity.taskLoaders[position]);
    }

    @Override
    public int getCount() {
        // Must match the length of taskLoaders, because positions 0 and 1 index that array
        // directly.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(activity.taskLoaders[position]);
        // Returning the view itself makes the identity check in isViewFromObject match the page to
        // its view.
        return activity.taskLoaders[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
