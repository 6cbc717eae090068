/*
 * Edits the draft duration as a whole number. bind shows ZenvaNiaDraft's duration with the cursor
 * at the end and then attaches the holder as a text watcher. Each edit parses the text back into
 * the draft.
 */
package app.zenvania.effort;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

public class NumberViewHolder extends BaseWorkViewHolder implements TextWatcher {

    private EditText valueEdit;

    public NumberViewHolder(View itemView) {
        super(itemView);

        valueEdit = itemView.findViewById(R.id.editText);
        // Restricts the keyboard to digits.
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void bind(WorkItem item) {
        super.bind(item);
        valueEdit.setText(String.valueOf(ZenvaNiaDraft.getInstance().getDuration()));
        valueEdit.setSelection(valueEdit.getText().length());
        // The watcher is attached after setText, so the initial fill is not treated as a user
        // edit.
        valueEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty or unparsable text stores 0: clearing the field sets the duration to 0 while the
        // field stays blank.
        ZenvaNiaDraft.getInstance().setDuration(SelneVioUtils.parseLongOrDefault(editable.toString(), 0L));
    }
}
