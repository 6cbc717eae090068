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
        networkReceiver = NetworkChangeReceiver()
        val context = context
        context.registerReceiver(networkReceiver, networkReceiver!!.networkIntent)
        // This call stores the context that the alarm cancel in cancelPeriodicCheck later relies
        // on.
        SessionCheckReceiver.startSessionChecks(context)
    }
}
