/*
 * Records that the retry button was clicked; the dismiss listener reads this choice when the
 * dialog closes.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SyncHandler handler;
    RetryClickListener(SyncHandler handler){
        this.handler=handler;
    }
    @Override
    public void onClick(View view) {
        handler.service.retryChoice = 1;
    }
}
