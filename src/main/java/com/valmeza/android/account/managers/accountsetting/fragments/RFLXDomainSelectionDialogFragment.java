/*
 * Shows a non-cancelable list dialog whose rows are the stored domain list split on commas. The
 * caller sets a listener after newInstance and receives the trimmed text of the tapped row.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import app.resources.StringResources;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.account.managers.urls.UrlUtils;

/**
 * Lets the user pick one of the domains the device activation service (DAS) offered (the stored
 * comma-separated DAS domain list); the listener receives the chosen domain key.
 */
public class RFLXDomainSelectionDialogFragment extends DialogFragment {

    public interface onDomainSelectListener {
        void onDomainSelected(String domain);
    }

    /**
     * The listener is not kept in the arguments, so after the fragment is recreated it stays null
     * until set again, and taps are then ignored.
     */
    private onDomainSelectListener listener;

    public static RFLXDomainSelectionDialogFragment newInstance() {
        return new RFLXDomainSelectionDialogFragment();
    }

    public void setListener(onDomainSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Split keeps any spaces after a comma; for example, "a, b" gives "a" and " b", which is
        // why the choice is trimmed at 320.
        final String[] domains = new UrlUtils(requireContext()).getDomainKeyListFromDAS().split(",");
        // With cancel turned off, back and outside taps do not close the dialog, so it closes only
        // when a row is picked.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(StringResources.SELECT_DOMAIN))
                .setItems(domains, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDomainSelected(domains[which].trim());
                        }
                    }
                })
                .create();
    }
}
