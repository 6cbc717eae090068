/*
 * Handles the OK button of the message dialog from ShowMessageRunnable: it always dismisses the
 * dialog, and finishes the host activity only when requested.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable runnable;

    DismissAndFinishListener(ShowMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        v.dismiss();
        // The finishing choice is read from the runnable that built the dialog, not stored here.
        if (this.runnable.finishActivity) {
            this.runnable.fragment.getActivity().finish();
        }
    }
}
