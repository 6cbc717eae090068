/*
 * Holds two booleans fixed at construction; getFirst and getSecond return them in constructor
 * order.
 */
package app.pulse.feed;

public class FlagPair {

    private boolean first, second;

    public FlagPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public boolean getSecond() {
        return second;
    }

    public boolean getFirst() {
        return first;
    }

}
