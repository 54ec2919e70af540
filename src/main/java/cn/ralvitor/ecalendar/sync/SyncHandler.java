/*
 * Handles every message for SynService on the handler's thread. These cover client registration
 * (-1) and removal (-2), progress reports (1), the end of a run (2), the progress animation (3),
 * the retry dialog (41) and a direct restart (51). Message 3 moves pending progress into progress
 * in growing steps and always triggers message 1. Message 1 sends the value to the client and
 * sends message 2 once progress reaches maxProgress. Message 2 reports the result and resets the
 * shared progress fields and counters for the next run.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MessageDialog;

class SyncHandler extends Handler {
    SynService service;
    SyncHandler(SynService service){
        this.service=service;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -2:
                service.clientMessenger = null;
                break;
            case -1:
                // The sender's replyTo becomes the client for all later reports. notifyClient then
                // tells it the current state, with the retry dialog allowed.
                service.clientMessenger = message.replyTo;
                service.notifyClient(true);
                break;
            case 1:
                if (service.clientMessenger != null) {
                    Message reply = Message.obtain(null, 1001, service.progress, service.maxProgress);
                    try {
                        service.clientMessenger.send(reply);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Reaching maxProgress ends the run through message 2.
                if (service.progress >= service.maxProgress) {
                    service.handler.sendEmptyMessage(2);
                }
                break;
            case 2:
                // Code 1004 ends the run quietly: no reply, no broadcast and no reset of counters
                // or the result code.
                if(service.resultCode.equals("1004")) {
                    removeMessages(3);
                    service.syncing = false;
                    service.onSyncFinished();
                    return;
                }
                // A bound client gets 1002 with the failed, upload and download counts and the
                // result code. With no client, a successful run that moved any data is announced
                // by broadcast instead.
                if (service.clientMessenger != null) {
                    Message reply = Message.obtain(null, 1002, service.progress, service.maxProgress);
                    Bundle extras = new Bundle();
                    extras.putInt("fail", service.failedItems.size());
                    extras.putInt("upload", service.uploadCount);
                    extras.putInt("download", service.downloadCount);
                    extras.putString("resultCode", service.resultCode);
                    reply.setData(extras);
                    try {
                        service.clientMessenger.send(reply);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (service.resultCode.equals("1000") && service.uploadCount + service.downloadCount > 0) {
                    Intent intent = new Intent("cn.ralvitor.ecalendar.sync.SynService.Complete");
                    intent.putExtra("upload", service.uploadCount);
                    intent.putExtra("download", service.downloadCount);
                    service.getApplicationContext().sendBroadcast(intent);
                }

                removeMessages(3);
                service.syncing = false;
                service.clientMessenger = null;

                // Resets state for the next run; startSync clears the lists and the picture and
                // file counts.
                service.resultCode = "1000";
                service.totalKnown = false;
                service.maxProgress = 10000;
                service.progress = 0;
                service.progressPending = 0;
                service.progressStep = 1;
                service.progressScale = 1f;
                service.uploadCount = 0;
                service.downloadCount = 0;
                break;
            case 3:
                // Fits the step to the backlog. E.g. with 3600 pending and a step of 1 the segment
                // is 3600, so the step becomes 30; the next segment is 119, so the step becomes
                // 900. A backlog below one step sets the step to a tenth of the backlog, at least
                // 30.
                int segment = 0;
                if (service.progressPending > 0) {
                    segment = service.progressPending / service.progressStep;
                    if (segment > 100) {
                        service.progressStep *= 30;
                    } else if (segment > 50) {
                        service.progressStep *= 10;
                    } else if (segment < 1) {
                        service.progressStep = service.progressPending / 10;
                        if (service.progressStep < 30)
                            service.progressStep = 30;
                    }
                    service.progress += service.progressStep;
                    service.progressPending -= service.progressStep;
                }
                // Message 1 follows every step, and another step is scheduled 50 ms later while a
                // backlog remains. Senders remove queued 3s before sending a new one, so only one
                // chain runs.
                sendEmptyMessage(1);
                if (service.progressPending > 0) {
                    sendEmptyMessageDelayed(3, 50L);
                }
                break;
            case 41:
                // Clears any earlier retry click, so closing the dialog without retrying counts as
                // cancel.
                service.retryChoice = 0;
                String tips = "";
                // arg1 and arg2 are the counts PrepareSyncThread put in message 41. If both are
                // zero, the dialog text is empty.
                if (message.arg1 != 0 && message.arg2 != 0) {
                    tips = String.format(service.getResources().getString(R.string.str_sync_fail_mixed), message.arg1, message.arg2);
                } else if (message.arg1 != 0) {
                    tips = String.format(service.getResources().getString(R.string.str_sync_fail_video), message.arg1);
                } else if (message.arg2 != 0) {
                    tips = String.format(service.getResources().getString(R.string.str_sync_fail_pic), message.arg2);
                }
                MessageDialog dialog = new MessageDialog(service);
                // The dialog is opened from a service, so it uses the system alert window type.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.setTitle(R.string.str_dlg_title);
                dialog.setMessage(tips.toString());
                // The retry button only records the choice; the dismiss listener decides between
                // retrying and ending the run with 2003.
                dialog.setPositiveButton(R.string.str_dlg_retry, new RetryClickListener(this));
                dialog.setNegativeButton(R.string.str_cancel, null);
                dialog.setOnDismissListener(new SyncDismissListener(this));
                dialog.show();

                break;
            case 51:
                // Starts a run directly, without notifyClient's checks and without the retry
                // dialog.
                service.startSync(false);
                break;
        }
        super.handleMessage(message);
    }
}
