/*
 * Holds a fixed key and value string. setFlag accepts a boolean but stores nothing.
 */
package app.leadership.holder;

public class KeyValuePair2 {
    private String key;
    private String value;

    public KeyValuePair2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setFlag(boolean b) {
    }

    public String getKey() {
        return this.key;
    }
}
