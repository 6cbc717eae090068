/*
 * Turns two kinds of broadcast into in-app signals: system connectivity changes and a custom
 * logout-session action. A caller registers the receiver with the filter from getNetworkIntent so
 * that both actions reach onReceive. A logout broadcast sets the LOGOUT_INTERFACE flag in
 * GlobalData. Any other action is re-sent in-process as a local broadcast with action "111" and a
 * true extra.
 */
package com.valmeza.android.utils.network.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.networkmanagers.NetworkViewHelper;
import com.valmeza.android.utils.storage.GlobalData;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    /**
     * Builds a new filter on each call; the receiver only hears the actions added here.
     */
    public IntentFilter getNetworkIntent() {
        IntentFilter intentFilter = new IntentFilter();

        // to get network connection on/off broadcasts
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("ebDFvaUtqZENaNDFHWnpBeTFBSkx5UUFfMV9wbnFkcjAxLnJlZmxleGlzaW5jLmNvLmluXzdfMTcwMDEwMDk5MTUyNzA4Nzk1OTAwMDM1OTA4OTAzMTMyMzU0NjM3Ng.logoutSession");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The match is exact, so every other action goes to the else branch, including
            // connectivity changes and an intent with a null action.
            if ("ebDFvaUtqZENaNDFHWnpBeTFBSkx5UUFfMV9wbnFkcjAxLnJlZmxleGlzaW5jLmNvLmluXzdfMTcwMDEwMDk5MTUyNzA4Nzk1OTAwMDM1OTA4OTAzMTMyMzU0NjM3Ng.logoutSession"
                    .equals(intent.getAction())) {
                // Stored as the text "true" through putValue; readers see it with
                // getBoolean("LOGOUT_INTERFACE").
                GlobalData.getInstance().setBoolean("LOGOUT_INTERFACE", true);
            } else {
                // Listeners must register with LocalBroadcastManager for action "111" to get this
                // relay.
                Intent backgroundIntent = new Intent("111");
                backgroundIntent.putExtra(NetworkViewHelper.NETWORK_BROADCAST_INTENT_ACTION, true);

                LocalBroadcastManager.getInstance(context).sendBroadcast(backgroundIntent);
            }
        } catch (Exception e) {
            // Failures are logged and dropped, for example the RuntimeException from
            // GlobalData.getInstance before createInstance has run.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }
}
