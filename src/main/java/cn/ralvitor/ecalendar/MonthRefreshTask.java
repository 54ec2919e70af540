/*
 * Posted with a delay by the month view; sends message 2 so the month handler loads the
 * neighbouring months.
 */
package cn.ralvitor.ecalendar;

/**
 * 月视图刷新任务，用于延迟预加载月数据
 */
class MonthRefreshTask implements Runnable {
    final FlipMonthView owner;

    MonthRefreshTask(FlipMonthView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(2);
    }
}
