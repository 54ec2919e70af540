/*
 * Posted 300 ms after loadWeek; sends message 2 so the week view's handler loads the weeks before
 * and after.
 */
package cn.ralvitor.ecalendar;

/**
 * 周视图刷新任务，用于延迟预加载周数据
 */
class WeekRefreshTask implements Runnable {
    final FlipWeekView owner;

    WeekRefreshTask(FlipWeekView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(2);
    }
}
