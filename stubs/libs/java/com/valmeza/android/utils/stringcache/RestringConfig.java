/*
 * STAND-IN (stubs/): settings of the Restring replacement (see Restring.java). The app builds it
 * with persist(false): strings are kept in memory only.
 */
package com.valmeza.android.utils.stringcache;

public final class RestringConfig {

    private final boolean persist;

    private RestringConfig(boolean persist) {
        this.persist = persist;
    }

    public boolean isPersist() {
        return persist;
    }

    public static final class Builder {
        private boolean persist;

        public Builder persist(boolean persist) {
            this.persist = persist;
            return this;
        }

        public RestringConfig build() {
            return new RestringConfig(persist);
        }
    }
}
