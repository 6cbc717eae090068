/*
 * Shows a one-button confirm dialog with the given message and no title. DismissAndFinishListener
 * handles the button and reads finishActivity and fragment from this object to decide whether to
 * finish the activity.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

class ShowMessageRunnable implements Runnable {
    final boolean finishActivity;
    final ResponderFragment fragment;
    final String message;

    ShowMessageRunnable(ResponderFragment responderFragment, String message, boolean finishActivity) {
        this.fragment = responderFragment;
        this.message = message;
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        SelneVioUtils.showConfirmDialog(this.fragment.getContext(), "", this.message, this.fragment.getString(R.string.OK), "", new DismissAndFinishListener(this), null, false);
    }
}
