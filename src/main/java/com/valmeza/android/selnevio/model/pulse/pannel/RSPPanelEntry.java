/*
 * Holds one panel entry as read from JSON through Gson field annotations, with two entries treated
 * as the same when their box ids match ignoring case. Equality and hashing both look only at the
 * box id and fold case in matching ways, so entries can sit in hash-based sets and maps and
 * duplicates that differ only in letter case collapse into one. The display text is kept as sent
 * and URL-decoded each time it is read.
 */
package com.valmeza.android.selnevio.model.pulse.pannel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RSPPanelEntry implements Serializable {

    @SerializedName("boxId")
    private String boxId;

    @SerializedName("buttonId")
    private String buttonId;

    @SerializedName("defaultFlag")
    private String defaultFlag;

    @SerializedName("displayImage")
    private String displayImage;

    @SerializedName("displayText")
    private String displayText;

    /**
     * A primitive int, so it stays 0 when the JSON has no domainId key.
     */
    @SerializedName("domainId")
    private int domainId;

    @SerializedName("panelId")
    private String panelId;

    @SerializedName("panelType")
    private String panelType;

    @SerializedName("postAction")
    private String postAction;

    @SerializedName("seqNo")
    private String seqNo;

    @SerializedName("serviceData")
    private String serviceData;

    @SerializedName("svcReference")
    private String svcReference;

    @SerializedName("takeAction")
    private String takeAction;

    @Override
    public boolean equals(Object obj) {
        // Returns false for null or for any other type, because instanceof fails; the box id
        // comparison ignores case, so "Ab1" equals "aB1".
        return obj instanceof RSPPanelEntry && getBoxId().equalsIgnoreCase(((RSPPanelEntry) obj).getBoxId());
    }

    @Override
    public int hashCode() {
        // Folds case per character the same way equalsIgnoreCase does, so equal entries hash alike.
        int h = 0;
        if (boxId != null) {
            for (int i = 0; i < boxId.length(); i++) {
                // Worked example: "abc" and "ABC" both fold to a, b, c, giving 97, then
                // 31*97+98=3105, then 31*3105+99=96354; a null box id hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(boxId.charAt(i)));
            }
        }
        return h;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public String getDisplayText() {
        try {
            // Decoding turns percent escapes and '+' into characters, so "Hello%20World+x" reads
            // as "Hello World x"; the stored field is never changed.
            return displayText == null ? null : URLDecoder.decode(displayText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The raw, still-encoded text is the fallback when UTF-8 is reported as unsupported.
            return displayText;
        }
    }

    public int getDomainId() {
        return domainId;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getServiceData() {
        return serviceData;
    }

    public String getTakeAction() {
        return takeAction;
    }
}
