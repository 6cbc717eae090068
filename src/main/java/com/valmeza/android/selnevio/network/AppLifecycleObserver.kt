package com.valmeza.android.selnevio.network

import android.content.Context

import com.valmeza.android.utils.modules.AppEventObserver
import com.valmeza.android.utils.network.receivers.NetworkChangeReceiver

/**
 * Backgrounding stops the periodic session check, and foregrounding starts it again.
 */
class AppLifecycleObserver(context: Context):AppEventObserver(context){
    private var networkReceiver: NetworkChangeReceiver? = null
    override fun onBackground() {
        super.onBackground()
        SessionCheckReceiver.cancelPeriodicCheck(context)
    }
    override fun onForeground() {
        super.onForeground()
        initialization(false)
        // One receiver for the process: it stays registered in the background, where a logout
        // broadcast sets the flag that the next resume acts on.
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver()
            context.registerReceiver(networkReceiver, networkReceiver!!.networkIntent)
        }
        // This call stores the context that the alarm cancel in cancelPeriodicCheck later relies
        // on.
        SessionCheckReceiver.startSessionChecks(context)
    }
}
