/*
 * Builds an AlertDialog with one text field and OK and Cancel buttons. OK sends the trimmed text
 * to the listener set through setListner and does not close the dialog, while Cancel closes it.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments;

import app.resources.StringResources;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user type the product key (registration code) instead of scanning it. The apply button
 * hands the typed text to the listener; the listener decides when the dialog closes.
 */
public class ManualProductKeyDialogFragment extends DialogFragment {

    public interface onApplyClickListener {
        void onApplyClick(String productKey);
    }

    /**
     * Held only by this instance. Without a listener, OK does nothing and the dialog stays open.
     */
    private onApplyClickListener listener;

    public static ManualProductKeyDialogFragment newInstance() {
        return new ManualProductKeyDialogFragment();
    }

    public void setListner(onApplyClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText productKey = new EditText(requireContext());
        productKey.setHint(getString(StringResources.ACCOUNT_ENTER_PRODUCT_KEY));
        productKey.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The positive button gets a null listener here because AlertDialog closes the dialog
        // after any click on its own handler; the real click handler is attached in onShow
        // instead.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(getString(StringResources.MANUALLY_ENTER_PRODUCT_KEY))
                .setView(productKey)
                .setPositiveButton(getString(StringResources.OK), null)
                .setNegativeButton(getString(StringResources.CANCEL), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is shown, which is why this
                // waits for onShow. This click listener replaces the dialog's own, so OK no longer
                // dismisses it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Surrounding spaces are trimmed, so a blank entry reaches the
                            // listener as an empty string.
                            listener.onApplyClick(productKey.getText().toString().trim());
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
