/*
 * Updates the stored state of one crash record on a background thread. With send true it marks the
 * record NotSend, deletes pending crash info and posts a sendCrashInfo MessageThread to the shared
 * handler. In both cases it deletes pending crash info at the end.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

class CrashInfoTask implements Runnable
{
    private final long errorId;
    private final boolean send;
    private final Context context;

    CrashInfoTask(long errorId, boolean send, Context context) {
        this.errorId = errorId;
        this.send = send;
        this.context = context;
    }

    public void run()
    {
        // The single ID is wrapped in an array because the helper's state update takes a list of
        // IDs.
        long[] ids = new long[] { errorId };
        if (send)
        {
            MobileAgentDBHelper.getInstance(
                    context
            ).updateCrashInfoStateInIDs(
                    ids,
                    MobileAgentDBHelper.CrashInfoState.NotSend
            );
            MobileAgentDBHelper.getInstance(context).deletePendingCrashInfo();
            MessageThread messageThread = new MessageThread(
                    context, MessageThread.OperationType.sendCrashInfo
            );
            Common.getHandler().post(messageThread);
        }
        MobileAgentDBHelper.getInstance(context).deletePendingCrashInfo();
    }
}
