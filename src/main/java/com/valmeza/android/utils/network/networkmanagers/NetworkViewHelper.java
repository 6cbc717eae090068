/*
 * Shows or hides a network banner view in an Activity and tints the status bar to match
 * connectivity. The constructor registers the instance as a lifecycle observer and as a local
 * broadcast receiver for action "111". On resume, or on a broadcast carrying the expected extra,
 * modifyNetworkView looks up the view with id viewStub. When offline it shows the view with a red
 * status bar; when online it hides the view and restores the header color. The first pause
 * unregisters the receiver, clears the Activity reference and stops observing, so each instance
 * serves one resume-to-pause span.
 */
package com.valmeza.android.utils.network.networkmanagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.lang.ref.WeakReference;

public final class NetworkViewHelper extends BroadcastReceiver implements LifecycleObserver {

    public static final String NETWORK_BROADCAST_INTENT = "111";
    public static final String NETWORK_BROADCAST_INTENT_ACTION = Hex.toHex("NW");
    /**
     * Weak because LocalBroadcastManager keeps the receiver registered, which would otherwise keep
     * a finished Activity reachable.
     */
    private WeakReference<Activity> viewOwner;
    private View networkView;
    private Lifecycle lifecycle;

    public NetworkViewHelper(Activity viewOwner, Lifecycle lifecycle) {
        this.viewOwner = new WeakReference<>(viewOwner);
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
        IntentFilter intentFilter = new IntentFilter(NETWORK_BROADCAST_INTENT);
        LocalBroadcastManager.getInstance(viewOwner).registerReceiver(this, intentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void clearData() {
        if (viewOwner != null && viewOwner.get() != null) {
            LocalBroadcastManager.getInstance(viewOwner.get()).unregisterReceiver(this);
            viewOwner.clear();
        }
        networkView = null;
        lifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void modifyNetworkView() {
        // Broadcasts can arrive in any state, so nothing changes unless the Activity is at least
        // STARTED and still reachable.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && viewOwner != null
                && viewOwner.get() != null) {
            Activity viewOwner = this.viewOwner.get();
            if (networkView == null) {
                // The lookup result is cached; if the layout lacks this view, the search repeats
                // on each call and nothing is changed.
                networkView = viewOwner.findViewById(R.id.viewStub);
            }
            if (networkView != null) {
                if (!new NetworkReachability().isConnected(viewOwner)) {
                    RSPStyle.INSTANCE.setStatusBarColor(viewOwner, ContextCompat.getColor(viewOwner, R.color.red));
                    networkView.setVisibility(View.VISIBLE);
                } else {
                    RSPStyle.INSTANCE.setStatusBarColor(viewOwner, RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                    networkView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra(NETWORK_BROADCAST_INTENT_ACTION)) {
            modifyNetworkView();
        }
    }
}
