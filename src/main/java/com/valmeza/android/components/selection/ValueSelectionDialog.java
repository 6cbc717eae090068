/*
 * Dialog fragment that shows a list of name/value pairs and reports the user's choice to a
 * listener, tagged with a request code. newInstance stores the title, request code and both lists
 * in the fragment arguments. onCreateDialog reads them back, builds the AlertDialog around an
 * inflated list, and binds a PairSelectionAdapter whose selection callback notifies the listener
 * and dismisses the dialog. The listener is a plain field set through setListener, not an
 * argument, so a fragment the system recreates has none until it is set again.
 */
package com.valmeza.android.components.selection;

import app.selnevio.ui.visitprofile.PairSelectionAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

public class ValueSelectionDialog extends DialogFragment
{


    private RecyclerView recyclerView;
    private TextView titleView;
    private OnValueSelectedListener listener;
    private List<RSPNameValuePair> entities;
    private List<RSPNameValuePair> selectedEntities;
    private AlertDialog dialog;


    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ValueSelectionDialog setListener(OnValueSelectedListener listener)
    {
        this.listener = listener;
        return this;
    }


    public static ValueSelectionDialog newInstance(String title, int requestCode, List<RSPNameValuePair> entities, List<RSPNameValuePair> selectedEntities)
    {
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        arguments.putInt("requestCode", requestCode);
        // Both lists are copied into ArrayLists because Bundle needs Serializable values; a null
        // list throws here.
        arguments.putSerializable("ENTITY_LIST", new ArrayList<>(entities));
        arguments.putSerializable("SELECTED_ENTITY_LIST", new ArrayList<>(selectedEntities));
        ValueSelectionDialog itemFragment = new ValueSelectionDialog();
        itemFragment.setArguments(arguments);

        return itemFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.value_selection_dialog, null);
        recyclerView = rootView.findViewById(R.id.entityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        titleView = rootView.findViewById(androidx.media.R.id.title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(rootView).setPositiveButton("", null).setNegativeButton("", null);

        dialog = builder.create();

        // This is null unless the fragment was made through newInstance or given arguments through
        // setArguments.
        Bundle bundle = getArguments();
        if (bundle.containsKey("ENTITY_LIST"))
        {
            entities = (List<RSPNameValuePair>) bundle.getSerializable("ENTITY_LIST");
        }

        if (bundle.containsKey("SELECTED_ENTITY_LIST"))
        {
            selectedEntities = (List<RSPNameValuePair>) bundle.getSerializable("SELECTED_ENTITY_LIST");
        }

        if (bundle.containsKey("TITLE"))
        {
            String title = bundle.getString("TITLE");
            // A null title shows as blank text.
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        PairSelectionAdapter adapter = new PairSelectionAdapter(true, entities, selectedEntities)
        {
            @Override
            public void onItemSelected(List<RSPNameValuePair> selectedItems)
            {
                super.onItemSelected(selectedItems);
                if (listener != null)
                {
                    // Read from the arguments at selection time so the listener can tell which
                    // request this answers.
                    int requestCode = ValueSelectionDialog.this.getArguments().getInt("requestCode");
                    listener.onValueSelected(requestCode, selectedItems);
                }
                // The dialog is dismissed after the first selection callback, whether or not a
                // listener is set.
                dialog.dismiss();
            }
        };
        recyclerView.setAdapter(adapter);


        return dialog;
    }

    /**
     * Implemented by callers; selectedItem is the list the adapter passed to onItemSelected.
     */
    public interface OnValueSelectedListener
    {
        void onValueSelected(int requestCode, List<RSPNameValuePair> selectedItem);
    }
}
