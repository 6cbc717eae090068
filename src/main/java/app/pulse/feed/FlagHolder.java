/*
 * Holds one public boolean, which is false until a caller sets it.
 */
package app.pulse.feed;

public class FlagHolder {

    public boolean enabled;

}
