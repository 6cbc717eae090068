/*
 * Reads the active network from ConnectivityManager and turns its type into either a yes/no
 * connectivity answer or a readable label. getConnectivityStatus returns the raw type, or
 * Integer.MIN_VALUE when the service or the active network is missing. isConnected counts only the
 * seven listed types as connected, while getConnectionType maps the same seven to names and
 * anything else to UNKNOWN. No state is kept, so creating a fresh instance for each check works.
 */
package com.valmeza.android.utils.network.networkmanagers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReachability {

    /**
     * Integer.MIN_VALUE lies far from the small values of the ConnectivityManager TYPE_ constants,
     * so it cannot match any case in the switches below.
     */
    private static final int TYPE_NOT_CONNECTED = Integer.MIN_VALUE;


    private int getConnectivityStatus(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {

            // Returns null when the device has no default network, which falls through to the
            // sentinel.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null) {
                return activeNetwork.getType();
            }
        }
        return TYPE_NOT_CONNECTED;
    }


    /**
     * Returns the active network type if it is a supported one, otherwise TYPE_NOT_CONNECTED.
     */

    private int getConnectivityStatusString(Context context) {

        int conn = getConnectivityStatus(context);

        int status;

        // A type outside this list falls to default and counts as not connected.
        switch (conn) {

            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_VPN:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_WIMAX:
                status = conn;
                break;
            default:
                status = TYPE_NOT_CONNECTED;
        }
        return status;
    }

    public String getConnectionType(Context context) {

        String status = "UNKNOWN";
        switch (getConnectivityStatus(context)) {

            case ConnectivityManager.TYPE_WIFI:
                status = "WIFI";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                status = "MOBILE";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                status = "ETHERNET";
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                status = "BLUETOOTH";
                break;
            case ConnectivityManager.TYPE_VPN:
                status = "VPN";
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                status = "MOBILE DUN";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                status = "WIMAX";
                break;
            default:
                break;
        }
        return status;
    }


    /**
     * Method that Checks the network connection on the Device
     */

    public synchronized boolean isConnected(Context context) {
        boolean isConnected;

        isConnected = TYPE_NOT_CONNECTED != getConnectivityStatusString(context);

        return isConnected;
    }

}
