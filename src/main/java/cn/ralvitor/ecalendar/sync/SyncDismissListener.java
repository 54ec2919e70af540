/*
 * When the retry dialog closes, runs doSync on a new thread if retry was clicked. Otherwise it
 * sets result code 2003 and sends message 2, which ends the run and reports it.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.DialogInterface;

class SyncDismissListener implements DialogInterface.OnDismissListener {
    final SyncHandler handler;


    SyncDismissListener(SyncHandler handler){
        this.handler=handler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(handler.service.retryChoice == 1){
            new RetryThread(this).start();
        }else{
            handler.service.resultCode = "2003";
            handler.service.handler.sendEmptyMessage(2);
        }
    }
}
