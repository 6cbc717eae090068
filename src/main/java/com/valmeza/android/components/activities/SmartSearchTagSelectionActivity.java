/*
 * Lets the user build a comma-separated list of tags shown as chips in a FlexboxLayout. Chips are
 * always inserted before the flexbox's last child, so every loop treats all children except the
 * last as chips. The tags passed in the "TAGS" extra become the starting chips. When the typed
 * text reaches two characters, a TagSearcher request runs. onTagsAvailable stores the returned
 * array, and showTags filters it against the text. Picking a suggestion adds a chip, or shakes the
 * chip if that tag is already present. The toolbar button returns the chips joined by commas as
 * "TAGS" with RESULT_OK.
 */
package com.valmeza.android.components.activities;

import app.ui.tags.TagListAdapter;
import app.ui.tags.TagSearcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public class SmartSearchTagSelectionActivity extends RflxActivity implements View.OnClickListener, TextWatcher,
        TagSearcher.TagsCallback, TagListAdapter.TagSelectListener {
    private RSPEditText etTextSearch;
    private RecyclerView suggestionList;
    private RSPTextView tvNoMatch;
    private FlexboxLayout flexboxLayout;
    /**
     * Tag array from the latest TagSearcher callback; null until the first one arrives, then
     * filtered locally as the text changes.
     */
    private String[] tags;
    private boolean fromSmartSearch;
    /**
     * Token passed with every TagSearcher search; it stays null unless the intent has
     * "TAG_SVC_TOKEN".
     */
    private String tagSVCToken = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_search_tag_selection);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        setTitle(getString(com.valmeza.android.utils.R.string.EVENT_TAG));
        View rightBtn = findViewById(R.id.ibUtilityBtn3);
        rightBtn.setVisibility(View.VISIBLE);

        etTextSearch = findViewById(R.id.etTextSearch);
        tvNoMatch = findViewById(R.id.tvNoMatch);
        suggestionList = findViewById(R.id.suggestionList);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));

        flexboxLayout = findViewById(R.id.flexBox);
        rightBtn.setOnClickListener(this);
        etTextSearch.addTextChangedListener(this);

        String previousTags = getIntent().getStringExtra("TAGS");

        fromSmartSearch = getIntent().getBooleanExtra("FROM_SMART_SEARCH", false);
        if (getIntent().hasExtra("TAG_SVC_TOKEN")) {
            this.tagSVCToken = getIntent().getStringExtra("TAG_SVC_TOKEN");
        }
        // The raw comma-separated string goes to addTag, which makes one chip per entry; a null or
        // empty string adds no chips.
        addTag(previousTags);
    }

    private void addTag(String previousTags) {
        if (!TextUtils.isEmpty(previousTags)) {
            // For example, "red,blue" gives two chips; String.split drops trailing empty strings,
            // so "red," gives only one.
            String[] mPreviousTags = previousTags.split(",");
            if (previousTags.length() > 0) {
                for (String tagText : mPreviousTags) {
                    View textView = LayoutInflater.from(this).inflate(R.layout.smart_search_tag, flexboxLayout, false);
                    TextView tagTextView = textView.findViewById(R.id.tagText);
                    tagTextView.setText(tagText);
                    ImageView ivDeleteTag = textView.findViewById(R.id.ivDeleteTag);
                    // Tags go before the last child of the flexbox
                    int newTagIndex = flexboxLayout.getChildCount() - 1;
                    ivDeleteTag.setTag(newTagIndex);
                    ivDeleteTag.setOnClickListener(this);
                    flexboxLayout.addView(textView, newTagIndex);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = etTextSearch.getText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            // Suggestions are requested once two characters have been typed
            if (currentText.length() == 2) {
                TagSearcher.getInstance().search(currentText, fromSmartSearch, tagSVCToken, this);
            }
        }
        // showTags runs on every change with whatever tags are stored, even before a pending
        // search replies.
        showTags();
    }

    private void showTags() {
        String currentText = etTextSearch.getText().toString();
        // There are three outcomes. Matches show the list. Stored tags with text but no match show
        // the no-match view. No tags or empty text hide the list, and the no-match view shows only
        // when there is text.
        if (tags != null && tags.length > 0 && !TextUtils.isEmpty(currentText)) {
            ArrayList<String> filteredList = new ArrayList<>();
            for (String tag : tags) {
                // This is a case-insensitive substring match: typing "ed" matches both "Red" and
                // "Bed".
                if (tag.toLowerCase().contains(currentText.toLowerCase())) {
                    filteredList.add(tag);
                }
            }

            if (!SelneVioUtils.isListEmpty(filteredList)) {
                suggestionList.setVisibility(View.VISIBLE);
                TagListAdapter adapter = new TagListAdapter(currentText, filteredList);
                suggestionList.setAdapter(adapter);
                adapter.setSelectListener(this);
                tvNoMatch.setVisibility(View.GONE);

            } else {
                suggestionList.setVisibility(View.GONE);
                tvNoMatch.setVisibility(View.VISIBLE);
            }
        } else {
            suggestionList.setVisibility(View.GONE);
            if (TextUtils.isEmpty(currentText)) {
                tvNoMatch.setVisibility(View.GONE);
            } else {
                tvNoMatch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibUtilityBtn3) {
            Intent intent = new Intent();
            intent.putExtra("TAGS", getTags());
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        } else if (view.getId() == R.id.ivDeleteTag) {
            // The tag holds this chip's index. After removal, the loop renumbers each remaining
            // delete icon to its new position. For example, with chips at 0, 1 and 2, deleting 1
            // moves the old chip 2 to index 1 and sets its tag to 1.
            int position = (int) view.getTag();
            flexboxLayout.removeViewAt(position);
            for (int i = 0; i < flexboxLayout.getChildCount() - 1; i++) {
                ImageView ivDeleteTag = flexboxLayout.getChildAt(i).findViewById(R.id.ivDeleteTag);
                ivDeleteTag.setTag(i);
            }
        }
    }

    private String getTags() {
        StringBuilder tags = new StringBuilder();
        // Each chip's text is followed by a comma, then the last comma is cut off: chips "a" and
        // "b" give "a,b", and no chips give "".
        for (int i = 0; i < flexboxLayout.getChildCount() - 1; i++) {
            TextView tagText = flexboxLayout.getChildAt(i).findViewById(R.id.tagText);
            tags.append(tagText.getText().toString());
            tags.append(",");

        }
        return !TextUtils.isEmpty(tags.toString()) ? tags.substring(0, tags.length() - 1) : "";
    }

    @Override
    public void onTagsAvailable(String[] tags) {
        this.tags = tags;
        showTags();
    }

    @Override
    public void onTagSelected(String tag) {
        // Wrapping both sides in commas makes the match whole-tag only: ",red,blue," contains
        // ",red," but not ",re,".
        String selectedTags = "," + getTags() + ",";
        if (selectedTags.contains("," + tag + ",")) {
            for (int i = 0; i < flexboxLayout.getChildCount() - 1; i++) {
                View childView = flexboxLayout.getChildAt(i);
                TextView tvTag = childView.findViewById(R.id.tagText);
                ImageView ivDelete = childView.findViewById(R.id.ivDeleteTag);
                if (tag.equals(tvTag.getText().toString())) {
                    // The duplicate chip turns red while it shakes for 800 ms and goes back to
                    // dark gray at the end; the break stops after the first chip that matches.
                    new Shake(this, childView) {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            tvTag.setTextColor(ContextCompat.getColor(SmartSearchTagSelectionActivity.this, R.color.dark_gray));
                            ivDelete.setColorFilter(ContextCompat.getColor(SmartSearchTagSelectionActivity.this, R.color.dark_gray), PorterDuff.Mode.SRC_IN);
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            tvTag.setTextColor(Color.RED);
                            ivDelete.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                        }
                    }.setDuration(800).start();
                    break;
                }
            }
        } else {
            // addTag splits on commas, so a plain tag becomes one chip. Clearing the text fires
            // afterTextChanged again, and showTags then finds the text empty.
            addTag(tag);
            etTextSearch.setText("");
            suggestionList.setVisibility(View.GONE);
        }
    }
}
