/*
 * Handler that turns RefreshManager's delayed messages into background broadcast threads: what 0
 * starts a NoticeUpdateThread, what 1 starts a DbChangedThread, and any other code is ignored. It
 * is bound to the looper of the thread that first creates RefreshManager.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final RefreshManager manager;

    RefreshHandler(RefreshManager refreshmanager) {
        super();
        manager = refreshmanager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // The manager puts updateById in arg1 and noticeId in arg2, so the two values are read
            // back crosswise here before the thread is built.
            int noticeId = message.arg2;
            int updateById = message.arg1;
            NoticeUpdateThread noticeupdatethread = new NoticeUpdateThread(this, noticeId, updateById);
            noticeupdatethread.start();
        } else if (message.what == 1) {
            DbChangedThread dbchangedthread = new DbChangedThread(this);
            dbchangedthread.start();
        }
        super.handleMessage(message);
    }
}
