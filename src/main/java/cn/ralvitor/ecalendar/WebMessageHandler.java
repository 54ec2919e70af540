/*
 * Runs UI updates for the web activity on its handler, chosen by message code: 1 shows the
 * progress bar, 2 hides it, 3 hides it and shows a dialog with the save result, and 4 shows a
 * failure toast.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.MessageDialog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.sync.SynService;

class WebMessageHandler extends Handler {
    final WebViewActivity activity;
    WebMessageHandler(WebViewActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity.progressBar.setVisibility(View.INVISIBLE);
                MessageDialog md = new MessageDialog(activity);
                md.setTitle(R.string.askallowconnect);
                String str ="";
                // arg1 carries the saved id. Any positive value counts as success and is also used
                // to request a sync and a refresh with code 5. Zero or a negative value shows the
                // failure text and triggers nothing else.
                if(msg.arg1>0){
                    str = "保存成功";
                }else{
                    str = "保存失败";
                }
                md.setMessage(str);
                md.setNegativeButton(R.string.btn_cancle,null);
                md.show();
                if(msg.arg1>0){
                    SynService.requestSync(activity, msg.arg1);
                    RefreshManager.getInstance(activity).refreshAfterChange(5, msg.arg1);
                }
                break;
            case 4:
                CalendarUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.get_addEventIdFailed));
                break;
        }
    }
}
