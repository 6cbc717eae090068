/*
 * Final wrapper around a single string fixed at construction, possibly null.
 */
package app.pulse.feed;

public final class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
