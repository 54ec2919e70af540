/*
 * Reacts to page changes in MyTaskActivity's two-page pager. Selecting a page starts its loader
 * the first time only. Returning to page 0 schedules a delayed 1010 reload if a system-calendar
 * setting changed, then clears that flag; it reads TaskListViewIcs on SDK 14 and up and
 * TaskAdapterConfig below that. Page 1 is shown directly. The tab highlight, and the swipe when
 * homeOpen is set, are then updated to match the selected page.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Build;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.model.TaskAdapterConfig;
import cn.ralvitor.ecalendar.tools.task.list.TaskListViewIcs;

public class TaskPageChangeListener implements OnPageChangeListener {

    final MyTaskActivity activity;
    
    public TaskPageChangeListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The hasInitialized check makes start run only once per loader, however often its page is
        // selected.
        if (!activity.taskLoaders[position].hasInitialized()) {
            activity.taskLoaders[position].start();
        }
        // 设置状态发生改变时重新加载数据
        // 1.列表  2.系统日历 3.Tab高亮
        if (position == 0) { // 活动列表
            if (Build.VERSION.SDK_INT >= 14) { // 4.0及以上
                if (TaskListViewIcs.settingChanged) {
                    if (activity.handler.hasMessages(1010)) {
                        activity.handler.removeMessages(1010);
                    }
                    // Removing a pending 1010 first collapses quick repeated returns into one
                    // reload 500 ms later. Clearing the flag makes each change trigger a single
                    // reload.
                    activity.handler.sendEmptyMessageDelayed(1010, 500);
                    TaskListViewIcs.settingChanged = false;
                    CalendarUtils.logWarning("i", "MyTaskActivity", "系统日历设置状态改变（4.0以【上】）");
                }
            } else {
                // Below SDK 14, loader 1 is reset on every return to page 0, whether or not the
                // setting changed.
                activity.taskLoaders[1].reset();
                if (TaskAdapterConfig.settingChanged) {
                    activity.taskLoaders[1].refreshSystemView();
                    if (activity.handler.hasMessages(1010)) {
                        activity.handler.removeMessages(1010);
                    }
                    activity.handler.sendEmptyMessageDelayed(1010, 600);
                    TaskAdapterConfig.settingChanged = false;
                    CalendarUtils.logWarning("i", "MyTaskActivity", "系统日历设置状态改变（4.0以【下】）");
                }
            }
            CalendarUtils.logWarning("i","MyTaskActivity","活动列表界面！");
        } else if (position == 1) {
            activity.taskLoaders[1].show();
            CalendarUtils.logWarning("i","MyTaskActivity","系统日历界面！");
        }

        // Swipe is enabled only on page 0. When homeOpen is false, the swipe state is left
        // untouched.
        if (activity.homeOpen) {
            if (position == 0) {
                activity.setSwipeEnabled(true);
            } else {
                activity.setSwipeEnabled(false);
            }
        }
        // Tabs are numbered from 1, so page 0 highlights tab 1.
        activity.highlightTab(position + 1);
    }

}
