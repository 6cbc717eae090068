/*
 * Builds a read-only list dialog from the arguments that newInstance packs. onCreateDialog reads
 * the entity list back, takes each entry's name in order, and shows the names under the title with
 * an OK button that only dismisses.
 */
package app.selnevio.core.ui.zenvania.fields;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the names of the selected entities under a title, read-only; OK closes it. The title,
 * request code and list travel in the arguments.
 */
public class EntityPreviewDialog extends DialogFragment {

    public static EntityPreviewDialog newInstance(String title, int requestCode, List<RSPNameValuePair> selectedList) {
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        arguments.putInt("requestCode", requestCode);
        // The list is copied into an ArrayList because putSerializable needs a Serializable and a
        // List need not be one; the copy also keeps later changes to the caller's list out of the
        // dialog.
        arguments.putSerializable("ENTITY_LIST", new ArrayList<>(selectedList));
        EntityPreviewDialog dialog = new EntityPreviewDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading from the arguments rather than from a field lets the dialog rebuild after the
        // fragment is recreated, since the framework restores arguments.
        List<RSPNameValuePair> entities = (List<RSPNameValuePair>) requireArguments().getSerializable("ENTITY_LIST");
        String[] names = new String[entities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entities.get(i).getName();
        }
        // With a null item listener the rows only display names.
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("TITLE"))
                .setItems(names, null)
                .setPositiveButton(R.string.OK, null)
                .create();
    }
}
