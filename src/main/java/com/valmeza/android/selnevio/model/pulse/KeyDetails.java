package com.valmeza.android.selnevio.model.pulse;

public class KeyDetails {

    public String key;
    /**
     * Description of the key
     */
    public String keyDesc;

    /**
     * Value of the key
     */
    public String keyValue;

    public String type;

    /**
     * Sets only the description and value; key and type stay null.
     */
    public KeyDetails(String description, String value) {
        this.keyDesc = description;
        this.keyValue = value;
    }

    public KeyDetails() {
    }
}
