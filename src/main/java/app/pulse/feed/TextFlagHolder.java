/*
 * Holds either a text or a checked flag. Each constructor sets only one of them, leaving the other
 * null or false.
 */
package app.pulse.feed;

public class TextFlagHolder {

    String text;
    boolean checked;

    public TextFlagHolder(String text) {
        this.text = text;
    }

    public TextFlagHolder(boolean checked) {
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

}
