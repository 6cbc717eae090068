/*
 * Contract exposing a base URL string and an RSPNetworkAdapterHelper instance.
 */
package com.valmeza.android.utils.network.networkhelpers;

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper;

public interface InitAdapterListener {
    String getBaseUrl();

    RSPNetworkAdapterHelper getNetworkAdapterHelper();

}
