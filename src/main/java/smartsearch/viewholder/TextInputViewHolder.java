/*
 * Binds one text field to either the search text (viewType 102) or the tag text (103) of the
 * shared criteria. configureHolder fills the hint and text for the row type, then replaces the
 * text watcher so that later edits are written back into the model.
 */
package smartsearch.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;

import search.callback.SearchActionCallback;

public class TextInputViewHolder extends BaseSmartSearchViewHolder {
    private EditText titleEdit;
    private final View mandatoryView;
    /**
     * The watcher is kept so that it can be removed on the next bind; otherwise a recycled holder
     * would collect one more watcher per bind.
     */
    private TextWatcher textWatcher;

    public TextInputViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        titleEdit = itemView.findViewById(R.id.mEtTitle);
        mandatoryView = itemView.findViewById(R.id.mandatoryView);
    }

    private void bindTagState() {
        titleEdit.setHint(context.getString(com.valmeza.android.utils.R.string.EVENT_TAG));
        titleEdit.setText(criteria.getTagForSearch());
    }

    private void bindSearchState() {
        // Only the search row shows the mandatory marker; the tag row leaves it as laid out.
        mandatoryView.setVisibility(View.VISIBLE);

        titleEdit.setHint(context.getString(com.valmeza.android.utils.R.string.SEARCH_TEXT));
        titleEdit.setText(criteria.getTextForSearch());
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        this.criteria = criteria;
        this.listener = listener;

        switch (viewType) {
            case 102: // search_text
                bindSearchState();
                break;
            case 103: // tags
                bindTagState();
                break;
        }

        // The text above was set while the previous watcher was still attached. That watcher reads
        // the holder's criteria field, so it writes the same value into the newly bound criteria.
        if (textWatcher != null) {
            titleEdit.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SearchCriteriaModel current = TextInputViewHolder.this.criteria;
                // Any viewType other than 102 writes to the tag field. Clearing the field stores
                // an empty string in the matching criteria field.
                if (editable.length() > 0) {
                    if (viewType == 102) {
                        current.setTextForSearch(editable.toString());
                    } else {
                        current.setTagForSearch(editable.toString());
                    }
                } else {
                    if (viewType == 102) {
                        current.setTextForSearch("");
                    } else {
                        current.setTagForSearch("");
                    }
                }
            }
        };
        titleEdit.addTextChangedListener(textWatcher);
    }
}
