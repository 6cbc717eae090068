/*
 * Binds the ignore-case switch to the shared criteria: the switch is set from isIgnoreCase on each
 * bind, and each toggle writes the new state back into the model.
 */
package smartsearch.viewholder;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;

import search.callback.SearchActionCallback;

public class SwitchViewHolder extends BaseSmartSearchViewHolder {
    private SwitchCompat ignoreCaseSwitch;

    public SwitchViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        ignoreCaseSwitch = itemView.findViewById(R.id.ignoreCase);
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        this.criteria = criteria;
        this.listener = listener;

        // The state is set before the new listener is attached, so a listener left from an earlier
        // bind may fire for this change.
        ignoreCaseSwitch.setChecked(criteria.isIgnoreCase());

        ignoreCaseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This reads the holder's field rather than the bind argument. After a rebind, any
                // toggle updates the currently bound criteria, including a callback fired by
                // setChecked above.
                SwitchViewHolder.this.criteria.setIgnoreCase(b);
            }
        });
    }
}
