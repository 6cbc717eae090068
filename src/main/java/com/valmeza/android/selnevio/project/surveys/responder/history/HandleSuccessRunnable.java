/*
 * Runs on the UI thread after a successful save, stopping progress and passing the raw response
 * with the request's key and params back to the fragment.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

class HandleSuccessRunnable implements Runnable {
    final ResponseCallback callback;
    final String response;

    HandleSuccessRunnable(ResponseCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.fragment.stopProgress();
        callback.fragment.onSaveResult(response, callback.key, callback.params);
    }
}
