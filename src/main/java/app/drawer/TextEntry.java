/*
 * Plain holder of a title, subtitle and key; title and subtitle default to empty.
 */
package app.drawer;

public class TextEntry {
    public String title = "", subtitle = "", key;

    TextEntry() {
    }

    public TextEntry(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
