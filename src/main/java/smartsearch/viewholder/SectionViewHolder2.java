/*
 * Renders a section header row: the section layout is forced visible and the card layout hidden,
 * and binding only sets the header text from the SearchKey label.
 */
package smartsearch.viewholder;

import android.view.View;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;

import search.callback.SearchActionCallback;

public class SectionViewHolder2 extends BaseSmartSearchViewHolder {
    private final View sectionLayout;
    private TextView sectionText;
    private final View cardView;

    public SectionViewHolder2(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        sectionLayout = itemView.findViewById(R.id.sectionViewLayout);
        sectionText = itemView.findViewById(R.id.tvSection);
        cardView = itemView.findViewById(R.id.cardView);

        // Visibility is fixed once in the constructor because this holder never shows the card
        // variant, so binding does not touch it.
        sectionLayout.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        // Only searchKey is read here, so it must be non-null; criteria and listener are not
        // stored by this holder.
        sectionText.setText(searchKey.getLabel());
    }
}
