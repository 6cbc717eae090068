/*
 * Edits the draft title. bind fills the field from ZenvaNiaDraft, moves the cursor to the end and
 * then registers the watcher. Each change writes the whole text back through setTitle.
 */
package app.zenvania.effort;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;

public class TitleViewHolder extends BaseWorkViewHolder implements TextWatcher {

    private EditText titleEdit;

    public TitleViewHolder(View itemView) {
        super(itemView);

        titleEdit = itemView.findViewById(R.id.editText);
        titleEdit.setHint(com.valmeza.android.utils.R.string.TITLE);
    }

    @Override
    public void bind(WorkItem item) {
        super.bind(item);
        titleEdit.setText(ZenvaNiaDraft.getInstance().getTitle());
        titleEdit.setSelection(titleEdit.getText().length());
        // Added after setText so the initial fill does not trigger a write-back.
        titleEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The full text is stored on every change; clearing the field stores an empty string.
        ZenvaNiaDraft.getInstance().setTitle(editable.toString());
    }
}
