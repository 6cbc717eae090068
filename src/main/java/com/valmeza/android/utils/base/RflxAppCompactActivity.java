package com.valmeza.android.utils.base;

import android.content.Context;
import android.os.Bundle;

import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.stringcache.Restring;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's activities. While started it is registered on EventBus and hands each
 * {@link WaiterEvent} (session and location events) to {@link #onWaiterEventReceived}, unless the
 * screen turned {@link #showErrorView} off. It also holds the app switch drawer's
 * {@link AppInitiator}, set by the screens that show the drawer.
 */
public class RflxAppCompactActivity extends AccountAppCompactActivity {

    /** Whether this screen reacts to waiter events (session expiry, logout, location) at all. */
    protected boolean showErrorView = true;

    /** Set by screens that host a WebView, before their base context is attached: they keep the plain one. */
    protected boolean isWebViewAttach;

    /** The app switch drawer of this screen; null where the screen has none. */
    protected AppInitiator appInitiator;

    public AppInitiator getAppInitiator() {
        return appInitiator;
    }

    /** The screen reads its strings through Restring, which holds the server's resource bundle. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(isWebViewAttach ? newBase : Restring.wrapContext(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaiterEventPosted(WaiterEvent waiterEvent) {
        if (showErrorView) {
            onWaiterEventReceived(waiterEvent.getBundle(), waiterEvent);
        }
    }

    /** Handles a waiter event; screens that act on session events override it. */
    protected void onWaiterEventReceived(Bundle bundle, WaiterEvent waiterEvent) {
    }
}
