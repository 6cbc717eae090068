/*
 * Keeps one boolean, fixed at construction.
 */
package app.leadership.holder;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean b) {
        this.enabled = b;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
