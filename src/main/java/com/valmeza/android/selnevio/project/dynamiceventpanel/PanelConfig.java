/*
 * A serializable panel setting that pairs a panelId with display text and a "default" value.
 * Unlike Panel, equality and hashing rest on _default alone, so configs for different panels with
 * the same default value are equal. Display text is URL-decoded on each read, as in Panel.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PanelConfig implements Serializable {

    /**
     * "default" is a Java keyword, so the field is named _default and mapped back to the JSON key
     * by SerializedName.
     */
    @SerializedName("default")
    private String _default;

    @SerializedName("displayText")
    private String displayText;

    @SerializedName("panelId")
    private String panelId;

    public PanelConfig() {
        super();
    }

    /**
     * Sets only _default, which is all that equals and hashCode look at.
     */
    public PanelConfig(String _default) {
        this._default = _default;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PanelConfig)) {
            return false;
        }

        PanelConfig that = (PanelConfig) obj;

        // A null _default on both sides counts as equal; hashCode returns 0 for null to match.
        return this._default != null ? this._default.equals(that._default) : that._default == null;
    }

    @Override
    public int hashCode() {
        return _default != null ? _default.hashCode() : 0;
    }

    public String getDefault() {
        return _default;
    }

    public String getDisplayText() {
        try {
            // Same decoding as Panel: "+" becomes a space, %XX escapes are decoded, and a
            // malformed escape throws out of this getter.
            return displayText == null ? null : URLDecoder.decode(displayText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return displayText;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setDefault(String _default) {
        this._default = _default;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

}
