package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class LoadTaskRunnable implements Runnable {
    final TaskPreviewActivity previewActivity;
    final int flag;
    LoadTaskRunnable(TaskPreviewActivity activity, int f) {
        previewActivity = activity;
        flag = f;
    }
    public void run() {
        // 填充任务数据
        int result = CalendarUtils.loadItemById(previewActivity.activity, previewActivity.taskBean, flag);
        // Records whether the alarm was on when the task was loaded, so a toggle can be spotted;
        // this is set even when the fill fails.
        if(previewActivity.taskBean.ringEnabled == 0){
            previewActivity.ringWasEnabled = false;
        }else{
            previewActivity.ringWasEnabled = true;
        }
        // A result of -1 sends message 2; any other result sends 0.
        if (result == -1) {
            previewActivity.handler.sendEmptyMessage(2);
            return ;
        }
        previewActivity.handler.sendEmptyMessage(0);
    }
}
