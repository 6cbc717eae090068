/*
 * Parses the stored language JSON into a list, shows each entry's description as a row, and
 * returns the model at the tapped index. The listener is set after newInstance and is not restored
 * when the fragment is recreated.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import app.resources.StringResources;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.util.ArrayList;

/**
 * Lists the languages of the stored language list (JSON of {@link LangCodeModel}s) by description;
 * the listener receives the chosen one.
 */
public class RFLXLangSelectionDialogFragment extends DialogFragment {

    public interface onLanguageSelectListener {
        void onLanguageSelected(LangCodeModel langCodeModel);
    }

    private onLanguageSelectListener listener;

    public static RFLXLangSelectionDialogFragment newInstance() {
        return new RFLXLangSelectionDialogFragment();
    }

    public void setListener(onLanguageSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The TypeToken carries the generic element type, so Gson builds LangCodeModel objects
        // rather than maps; malformed JSON throws here.
        ArrayList<LangCodeModel> languages = new Gson().fromJson(new UrlUtils(requireContext()).getLanguageList(),
                new TypeToken<ArrayList<LangCodeModel>>() {
                }.getType());
        // Gson returns null for a null or empty JSON string, so this fallback gives a dialog with
        // a title and no rows instead of a crash.
        final ArrayList<LangCodeModel> list = languages != null ? languages : new ArrayList<LangCodeModel>();
        // names and list share indexes, so which in onClick maps straight back to the model the
        // row was built from.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getDescription();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(StringResources.LANGUAGE))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLanguageSelected(list.get(which));
                        }
                    }
                })
                .create();
    }
}
