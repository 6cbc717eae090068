/*
 * One selectable option of a form field, with a code (optCd) and a display value (optVal).
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;

public class RSPPulseActionFormOption {

    @SerializedName("optCd")
    private String optCd;

    @SerializedName("optVal")
    private String optVal;

    public RSPPulseActionFormOption() {

    }

    /**
     * Sets only the value and leaves optCd null, so by equals the result matches every other
     * option that also has no code.
     */
    public RSPPulseActionFormOption(String optVal) {
        this.optVal = optVal;
    }

    /**
     * Equal when both option codes match ignoring case, or when both are null; optVal is ignored.
     * For example, options with codes "yes" and "YES" compare equal even if their labels differ.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RSPPulseActionFormOption) && (((RSPPulseActionFormOption) obj).getOptCd() == null
                ? getOptCd() == null
                : ((RSPPulseActionFormOption) obj).getOptCd().equalsIgnoreCase(getOptCd()));
    }

    public String getOptCd() {
        return optCd;
    }

    public String getOptVal() {
        return optVal;
    }

    public void setOptCd(String optCd) {
        this.optCd = optCd;
    }

    public void setOptVal(String optVal) {
        this.optVal = optVal;
    }
}
