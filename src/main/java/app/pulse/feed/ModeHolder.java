/*
 * Stores an int mode and reports only whether it equals 1.
 */
package app.pulse.feed;

public class ModeHolder {

    private int mode = 0;

    public ModeHolder(int mode) {
        this.mode = mode;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

}
