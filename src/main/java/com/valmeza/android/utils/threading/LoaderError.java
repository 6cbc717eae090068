package com.valmeza.android.utils.threading;

/** The failure a loader reports to its {@link LoaderCallbacks}: a message to show. */
public class LoaderError {

    private final String message;

    public LoaderError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
