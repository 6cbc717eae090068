/*
 * Shows a dialog asking whether to create an instance. Its OK and No buttons both save the same
 * params and files through the autosave timer and differ only in the flag they pass.
 * SurveyResponseWorker queues this dialog on the UI thread when a form has no existing data id.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.DialogUtils;

import java.util.HashMap;

class ShowCreateInstanceDialog implements Runnable {
    final SurveyResponseWorker worker;
    final HashMap params;
    final HashMap files;

    ShowCreateInstanceDialog(SurveyResponseWorker worker, HashMap params, HashMap files) {
        this.worker = worker;
        this.params = params;
        this.files = files;
    }

    @Override
    public void run() {
        DialogUtils.INSTANCE.showDialogWithHandler(worker.fragment.getContext(), worker.fragment.getContext().getString(R.string.MESSAGE), worker.fragment.getContext().getString(R.string.CREATE_INSTANCE), worker.fragment.getContext().getString(com.valmeza.android.mywork1610.R.string.OK), worker.fragment.getContext().getString(com.valmeza.android.mywork1610.R.string.NO), new PositiveAnswerListener(this), new NegativeAnswerListener(this), true);
    }
}
