/*
 * Dialog that shows a list of reassign options and reports the one the user picks. Options arrive
 * through newInstance or setOptions; if the field is still empty, onCreateDialog reads them back
 * from the arguments. setupOptions then wraps them in an adapter whose selection callback notifies
 * the listener and closes the dialog.
 */
package app.survey.dialog;

import app.annotations.adapter.ReassignOptionAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReassignDialog extends DialogFragment {

    private AlertDialog dialog;
    private RSPEmptySupportRecyclerView recyclerView;

    /**
     * Held only in this field, not in the arguments, so a recreated dialog has no listener until
     * setListener is called again; a selection then just closes the dialog.
     */
    private ReassignListener listener;

    ArrayList<ReassignOption> options=null;

    public interface ReassignListener {
        void onOptionSelected(ReassignOption option);
    }

    /**
     * Called at the end of onCreateDialog, after dialog and recyclerView are assigned, since the
     * selection callback dismisses dialog.
     */
    private void setupOptions(List<ReassignOption> options) {
        ReassignOptionAdapter adapter = new ReassignOptionAdapter(options) {
            @Override
            public void onOptionSelected(ReassignOption option) {
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
                dialog.dismiss();
            }
        };
        recyclerView.setAdapter(adapter);

    }


    /**
     * The options go into a field and into the arguments bundle, so a recreated dialog reads them
     * back.
     */
    public static ReassignDialog newInstance(ArrayList<ReassignOption> option) {
        Bundle args = new Bundle();
        args.putSerializable("options", option);

        ReassignDialog fragment = new ReassignDialog();
        fragment.setArguments(args);
        fragment.setOptions(option);
        return fragment;
    }

    public void setListener(ReassignListener listener) {
        this.listener = listener;
    }

    public  void setOptions(ArrayList<ReassignOption> options){
        this.options=options;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field wins when set; after recreation the field is null and the options come from
        // the bundle saved by newInstance.
        if (options == null && getArguments() != null) {
            options = (ArrayList<ReassignOption>) getArguments().getSerializable("options");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.value_selection_dialog, null);

        View emptyView = layout.findViewById(R.id.emptyView);
        recyclerView = layout.findViewById(R.id.entityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(emptyView);

        TextView tvTitle = layout.findViewById(androidx.media.R.id.title);

        // The layout's done and apply buttons are hidden when present, since picking an option
        // both reports it and closes the dialog.
        View doneBtn = layout.findViewById(R.id.done_button);
        if (doneBtn != null) {
            doneBtn.setVisibility(View.GONE);
        }
        View applyBtn = layout.findViewById(R.id.apply_button);
        if (applyBtn != null) {
            applyBtn.setVisibility(View.GONE);
        }

        dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create();
        // The title is the two strings joined by one space.
        tvTitle.setText(String.format("%s %s", getString(R.string.REASSIGN), getString(R.string.TO)));

        setupOptions(options);
        return dialog;
    }
}
