/*
 * Saves a survey section by filling request params and files from the pressed button. It then
 * sends them right away, or for a form without saved data it first asks the user through
 * ShowCreateInstanceDialog. A null button does nothing.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.Context;

import com.valmeza.android.selnevio.project.surveys.responder.models.SectionButton;
import com.valmeza.android.selnevio.project.surveys.workers.SurveyAutoSaver;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.util.HashMap;

class SurveyResponseWorker extends SurveyAutoSaver {
    final ResponderFragment fragment;

    SurveyResponseWorker(ResponderFragment responderFragment, Context context, SaveListener listener) {
        super(context, listener);
        fragment = responderFragment;
    }

    @Override
    public void saveSection(SectionButton button, HashMap<String, String> params, HashMap<String, File> files, SaveLoader loader) {
        if (button != null) {
            try {
                fragment.fillSectionParams(button, params, files);
            } catch (Exception e) {
                // If filling fails, params may be only partly filled, so they are emptied; the
                // flow still continues with the cleared map, and files are left as they are.
                if (params != null) {
                    params.clear();
                }
                RflxLoggerUtil.INSTANCE.logException(ResponderFragment.LOG_TAG, e);
            }
            // For forms without an existing instance, ask the user whether to create one first
            if (!fragment.forForms || (fragment.formSession.getDataId() != 0 && fragment.formSession.getDataId() != -1)) {
                // This branch is taken for non-form surveys or for any data id other than 0 and
                // -1; for example, id 42 sends directly.
                loader.sendNavigation(params, files, true);
            } else {
                fragment.getActivity().runOnUiThread(new ShowCreateInstanceDialog(this, params, files));
            }
        }
    }
}
