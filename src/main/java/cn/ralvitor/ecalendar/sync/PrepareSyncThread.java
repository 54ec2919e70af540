/*
 * Background worker that begins a sync run. It fills the service's pending and failed lists and
 * stores the picture and file counts. It then adds 1600 units of pending progress and starts the
 * progress animation. If a dialog was requested, some items failed and the device is off Wi-Fi, it
 * asks the handler for the retry dialog; otherwise it syncs at once.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.HttpHelper;

class PrepareSyncThread extends Thread {
    final SynService service;
    final boolean showDialog;
    PrepareSyncThread(SynService service,boolean showDialog){
        this.service = service;
        this.showDialog = showDialog;
    }
    @Override
    public void run() {
        Looper.prepare();
        // count may hold fewer than two entries; any missing entry is taken as zero.
        int[] count = SyncDataHelper.getInstance().collectSyncItems(this.service,service.pendingItems, service.failedItems);
        service.pendingPics=count.length>0?count[0]:0;
        service.pendingFiles=count.length>1?count[1]:0;
        service.progressPending += 1600;
        service.handler.sendEmptyMessage(3);
        if (showDialog && service.failedItems.size() > 0 && !HttpHelper.isWifi(this.service)) {
            Message retryMsg = new Message();
            retryMsg.what = 41;
            retryMsg.arg1 = service.pendingPics;
            retryMsg.arg2 = service.pendingFiles;
            service.handler.sendMessage(retryMsg);
        }else{
            service.doSync();
        }
    }
}
