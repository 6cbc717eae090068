/*
 * Runs on the UI thread after a failed save request, ending the progress indicator and then
 * showing the response body as a message dialog.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

class HandleFailureRunnable implements Runnable {
    final ResponseCallback callback;
    final String message;

    HandleFailureRunnable(ResponseCallback callback, String responseBody) {
        this.callback = callback;
        this.message = responseBody;
    }

    @Override
    public void run() {
        callback.fragment.stopProgress();
        callback.fragment.showMessageDialog(message);
    }
}
