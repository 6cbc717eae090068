package com.valmeza.android.utils.network.networkhelpers

import android.content.Context
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.RSPNetworkAdapter

object UtilsNetworkAdapter {

    /**
     * Must be set before createService is first called, or the lateinit access throws.
     */
    lateinit var loader: RflxModuleLoader

    /**
     * Create a service client using the loader's network adapter helper
     *
     * @param context The context
     * @param serviceClass The service client needs to return
     * @param url The endpoint base URL
     * @param <S> The type
     * @return The service client
     */
    fun <S> createService(context: Context, serviceClass: Class<S>, url: String): S {
        return RSPNetworkAdapter.createService(context, serviceClass, url, loader.getNetworkAdapterHelper())
    }
}
