/*
 * Connects MyTaskActivity to a Messenger-based service. On connect it wraps the binder in
 * serviceMessenger, wraps the activity's handler in replyMessenger, sets isBound and registers the
 * reply channel. On disconnect it clears all three fields.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class MessengerConnection implements ServiceConnection {
    final MyTaskActivity activity;
    MessengerConnection(MyTaskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        activity.replyMessenger = new Messenger(activity.handler);
        activity.isBound = true;
        // Message -1 registers the reply messenger, so the service reports progress and results.
        try {
            Message msg = Message.obtain(null, -1);
            msg.replyTo = activity.replyMessenger;
            activity.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // A failed send is only printed; the messengers and isBound stay as set above.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect both messengers are null, so senders must check isBound or null
        // first.
        activity.serviceMessenger = null;
        activity.replyMessenger = null;
        activity.isBound = false;
    }
}
