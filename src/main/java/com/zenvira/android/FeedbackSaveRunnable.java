/*
 * Saves one user feedback entry through MobileAgentDBHelper, stamped with the time run() executes.
 * When isSynchro is true it then posts a sendUserFeedback MessageThread to Common.getHandler().
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

class FeedbackSaveRunnable implements Runnable {
    private final Context context;
    private final String content;
    private final int gender;
    private final int age;
    private final boolean isSynchro;

    FeedbackSaveRunnable(
            Context context, String content, int gender, int age, boolean isSynchro
    ) {
        this.context = context;
        this.content = content;
        this.gender = gender;
        this.age = age;
        this.isSynchro = isSynchro;
    }

    public void run() {
        // The timestamp is taken when the runnable runs, not when it was built, and the save
        // finishes before any send is posted.
        MobileAgentDBHelper.getInstance(context).addUserFeedback(
                content, gender, age, System.currentTimeMillis()
        );

        if (isSynchro) {
            MessageThread thread = new MessageThread(
                    context, MessageThread.OperationType.sendUserFeedback
            );
            Common.getHandler().post(thread);
        }
    }
}
