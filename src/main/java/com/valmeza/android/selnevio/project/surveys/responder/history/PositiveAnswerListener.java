/*
 * Handles the OK button of the create-instance dialog, making the same save call as
 * NegativeAnswerListener but with the last flag set to true.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.DialogInterface;

class PositiveAnswerListener implements DialogInterface.OnClickListener {
    final ShowCreateInstanceDialog dialog;

    PositiveAnswerListener(ShowCreateInstanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        dialog.worker.fragment.autoSaveTimer.saveWithFiles("-1", dialog.params, dialog.files, true);
    }
}
