/*
 * Runs the service's whole sync on its own thread after the user chooses to retry.
 */
package cn.ralvitor.ecalendar.sync;

class RetryThread extends Thread {
    final SyncDismissListener listener;
    RetryThread(SyncDismissListener listener){
        this.listener=listener;
    }
    @Override
    public void run() {
        listener.handler.service.doSync();
    }
}
