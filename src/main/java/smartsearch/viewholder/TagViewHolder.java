/*
 * Shows the criteria's comma-separated search tags as removable chips in a flexbox. bindTags
 * rebuilds the chips from the string. Deleting a chip removes its view, renumbers the remaining
 * delete buttons and writes the joined text back into the criteria. Tapping elsewhere on the row
 * passes an intent for the tag selection screen, with request code 3333, to the listener.
 */
package smartsearch.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.valmeza.android.components.activities.SmartSearchTagSelectionActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import search.callback.SearchActionCallback;

public class TagViewHolder extends BaseSmartSearchViewHolder implements View.OnClickListener {
    private FlexboxLayout flexBox;

    public TagViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        flexBox = itemView.findViewById(R.id.flexBox);
    }

    /**
     * Null or empty text hides the flexbox. For example, "a,b" yields chips "a" and "b". split
     * drops trailing empty strings, so "a,b," also yields two chips, while ",a" yields an empty
     * first chip.
     */
    private void bindTags(String selectedTags) {
        if (!TextUtils.isEmpty(selectedTags)) {
            String[] listItems = selectedTags.split(",");
            if (selectedTags.length() > 0) {
                // Old chips are cleared first, so rebinding a recycled holder does not append to
                // the previous row's chips.
                flexBox.removeAllViews();

                flexBox.setVisibility(View.VISIBLE);
                for (String item : listItems) {
                    View tagItemView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.smart_search_tag, flexBox, false);
                    TextView tagText = tagItemView.findViewById(R.id.tagText);
                    tagText.setText(item);

                    ImageView delete = tagItemView.findViewById(R.id.ivDeleteTag);

                    // Each delete button's tag is the index its chip is about to take, and onClick
                    // uses that index to remove it.
                    int itemCount = flexBox.getChildCount();

                    delete.setTag(itemCount);
                    delete.setOnClickListener(this);
                    flexBox.addView(tagItemView, itemCount);
                }

                return;
            }
        }
        flexBox.setVisibility(View.GONE);
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        this.criteria = criteria;
        this.listener = listener;

        itemView.setOnClickListener(this);

        bindTags(criteria.getTagForSearch());
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.ivDeleteTag) {
                // Removing a chip shifts the later chips down by one, so the loop below resets
                // every delete tag to its new index while rebuilding the tag string. For example,
                // deleting index 0 from "a,b,c" leaves "b,c" with tags 0 and 1.
                int index = (int) view.getTag();
                flexBox.removeViewAt(index);

                StringBuilder tagList = new StringBuilder();

                for (int i = 0; i < flexBox.getChildCount(); i++) {
                    View child = flexBox.getChildAt(i);

                    ImageView removeTag = child.findViewById(R.id.ivDeleteTag);
                    removeTag.setTag(i);

                    TextView textView = child.findViewById(R.id.tagText);
                    tagList.append(textView.getText().toString());
                    tagList.append(",");
                }

                // The trailing comma is cut off. With no chips left, the tags become "" and the
                // flexbox is hidden.
                criteria.setTagForSearch(TextUtils.isEmpty(tagList.toString()) ? "" : tagList.substring(0, tagList.length() - 1));

                if (tagList.length() < 1) {
                    flexBox.setVisibility(View.GONE);
                }
            } else {
                // With no listener, a tap on the row does nothing.
                if (listener != null) {
                    Intent intent = new Intent(itemView.getContext(), SmartSearchTagSelectionActivity.class);
                    intent.putExtra("TAGS", criteria.getTagForSearch());
                    // This requires a selected application. If none is set, the exception is
                    // caught and logged below and nothing is passed to the listener.
                    intent.putExtra("TAG_SVC_TOKEN", criteria.getSelectedApplication().getTagSVCToken());
                    intent.putExtra("FROM_SMART_SEARCH", true);

                    listener.onActivityResultHandled(viewType, 3333, intent);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("SmartSearchTagAutoCompl", e);
        }
    }
}
