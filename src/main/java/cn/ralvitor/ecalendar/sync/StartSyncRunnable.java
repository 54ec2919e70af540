/*
 * Posted by onStart; it updates any bound client and starts a sync that may show the retry dialog.
 */
package cn.ralvitor.ecalendar.sync;

class StartSyncRunnable implements Runnable {
    SynService service;
    StartSyncRunnable(SynService service){
        this.service=service;
    }
    @Override
    public void run() {
        this.service.notifyClient(false);
    }
}
