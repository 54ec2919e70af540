/*
 * Decides, once posted by MobileAgent.update, whether an update check may start: it starts
 * UpdateThread on Wi-Fi or when Wi-Fi-only mode is off. Otherwise it reports NO_WIFI, but only
 * when automatic popup is off.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

class UpdateCheckRunnable implements Runnable {
    private final Context context;

    UpdateCheckRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        // getNetworkType is evaluated first, so it is called even when Wi-Fi-only mode is off.
        if (
                Common.getNetworkType(context)[0].equals("WiFi") || !MobileAgent.setWifiState
        ) {
            new UpdateThread(context, Common.getAppkey(context)).start();
        } else {
            if (!MobileAgent.updateAutoPopup) {
                MobileAgent.onUpdate(MobileAgent.NO_WIFI, null);
            }
        }
    }
}
