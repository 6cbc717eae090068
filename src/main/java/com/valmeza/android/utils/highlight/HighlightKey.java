/*
 * Integer keys for highlight contexts, with NONE as 0, held as constants on a source-retained
 * annotation.
 */
package com.valmeza.android.utils.highlight;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HighlightKey {
    int NONE = 0;
    int SMART_SEARCH = 1;
    int MESSAGING = 2;
    int DOC_REPO = 3;
}
