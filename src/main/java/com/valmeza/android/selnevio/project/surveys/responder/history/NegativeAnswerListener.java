/*
 * Handles the No button of the create-instance dialog by saving the dialog's params and files
 * through the fragment's autosave timer, with id "-1" and flag false.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.DialogInterface;

class NegativeAnswerListener implements DialogInterface.OnClickListener {
    final ShowCreateInstanceDialog dialog;

    NegativeAnswerListener(ShowCreateInstanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        dialog.worker.fragment.autoSaveTimer.saveWithFiles("-1", dialog.params, dialog.files, false);
    }
}
