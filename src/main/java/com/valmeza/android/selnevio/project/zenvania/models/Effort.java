/*
 * Read-only effort settings mapped by Gson: a minimum, maximum and current value plus a disabled
 * flag.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;

public final class Effort {
    @SerializedName("minVal")
    private int minVal;
    @SerializedName("maxVal")
    private int maxVal = 9999;
    @SerializedName("currVal")
    private int currVal;
    @SerializedName("disabled")
    private boolean disabled;

    public final int getCurrVal() {
        return currVal;
    }

    public final boolean isDisabled() {
        return disabled;
    }

    public final int getMaxVal() {
        return maxVal;
    }

    public final int getMinVal() {
        return minVal;
    }

}
