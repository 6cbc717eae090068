/*
 * Dispatches lifecycle events to a NetworkViewHelper. ON_RESUME runs modifyNetworkView and
 * ON_PAUSE runs clearData, while other events and the onAny pass do nothing.
 */
package com.valmeza.android.utils.network.networkmanagers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NetworkViewHelper_LifecycleAdapter implements GeneratedAdapter {

    final NetworkViewHelper mReceiver;

    NetworkViewHelper_LifecycleAdapter(NetworkViewHelper receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a MethodCallsLogger present, approveCall stops the same method from running
            // twice for one event; with no logger the call goes ahead directly.
            if (!hasLogger || logger.approveCall("modifyNetworkView", 1)) {
                mReceiver.modifyNetworkView();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("clearData", 1)) {
                mReceiver.clearData();
            }
        }
    }
}
