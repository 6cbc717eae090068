/*
 * Carries an Android Bundle of extras in a public, mutable field.
 */
package app.pulse.feed;

import android.os.Bundle;

public class BundleHolder {

    public Bundle extras;

    public BundleHolder(Bundle extras) {
        this.extras = extras;
    }

}
