/*
 * Lets the user pick one entry from either the sent-to list or the reason-code list held in global
 * data, filtered through a search box, and returns the choice to the caller. onCreate sets up the
 * search view and the list, then initializeData loads both lists and picks the mode from the
 * intent. onPostCreate shows the first list, and every change to the search text rebuilds the
 * adapter. A tap puts the chosen item in the result under "item" with RESULT_OK and finishes.
 */
package com.valmeza.android.components.activities;

import app.selnevio.feed.adapter.SimpleTextAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodes;
import com.valmeza.android.selnevio.model.pulse.messaging.ReasonCode;
import com.valmeza.android.selnevio.model.pulse.messaging.SentTo;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class CommentDataSelectionActivity extends RflxActivity implements RSPSearchView.SearchTextListener {

    RecyclerView entityList;

    SimpleTextAdapter commentDataAdapter;

    RSPSearchView inlineSearchView;

    List<SentTo> sentToList;
    List<ReasonCode> reasonCodeList;
    /**
     * True when the intent has IS_SEND_TO. When neither mode key is present it keeps its default
     * of false, so the reason list is shown.
     */
    boolean isSentTo;

    private void initializeData() {

        Bundle bundle = getIntent().getExtras();

        // Both lists come from the CommentCodes stored under key "113". If that entry is missing,
        // both lists become empty and the screen shows no entries.
        CommentCodes commentCodes = (CommentCodes) GlobalData.getInstance().get("113", CommentCodes.class);
        if (commentCodes != null) {
            sentToList = commentCodes.getSentTo();
            reasonCodeList = commentCodes.getReasonCode();
        } else {
            sentToList = new ArrayList<>(0);
            reasonCodeList = new ArrayList<>(0);
        }

        if (bundle != null) {
            if (bundle.containsKey("TITLE")) {
                setTitle(bundle.getString("TITLE", ""));
            }
            // IS_SEND_TO is checked first, so it wins when both keys are present. Only the
            // presence of the key matters, not its value.
            if (bundle.containsKey("IS_SEND_TO")) {
                isSentTo = true;
            } else if (bundle.containsKey("REASON_LIST")) {
                isSentTo = false;
            }
        }

    }

    /**
     * Builds a fresh adapter on each call from a case-insensitive substring match on the display
     * name for sent-to entries or on the label for reasons. For example, "ab" matches a name "Lab
     * Team".
     */
    private void searchList(String searchString) {

        SimpleTextClick mCallback = new SimpleTextClick() {
            @Override
            public void onSentToClick(SentTo item) {
                Intent intent = new Intent();
                intent.putExtra("item", item);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReasonClick(ReasonCode item) {
                Intent intent = new Intent();
                intent.putExtra("item", item);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
        if (isSentTo) {
            ArrayList<SentTo> newList = new ArrayList<>();
            // Whether to filter depends on the search view's current text rather than the
            // argument, so an empty box always shows the full list.
            if (!TextUtils.isEmpty(inlineSearchView.getText())) {
                for (SentTo sentTo : sentToList) {
                    if (sentTo.getDisplayName().toLowerCase().contains(searchString.toLowerCase())) {
                        newList.add(sentTo);
                    }
                }
            } else {
                newList.addAll(sentToList);
            }
            // Only the sent-to adapter gets the extra true flag; both adapters share the same
            // click callback.
            commentDataAdapter = new SimpleTextAdapter(newList, true, mCallback);
        } else {
            ArrayList<ReasonCode> newList = new ArrayList<>();
            if (!TextUtils.isEmpty(inlineSearchView.getText())) {
                for (ReasonCode reasonCode : reasonCodeList) {
                    if (reasonCode.getLabel().toLowerCase().contains(searchString.toLowerCase())) {
                        newList.add(reasonCode);
                    }
                }
            } else {
                newList.addAll(reasonCodeList);
            }
            commentDataAdapter = new SimpleTextAdapter(newList, mCallback);
        }
        entityList.setAdapter(commentDataAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        inlineSearchView = findViewById(R.id.searchView);
        inlineSearchView.setTextListener(this);

        entityList = findViewById(com.valmeza.android.utils.R.id.entityList);
        entityList.setLayoutManager(new LinearLayoutManager(this));
        entityList.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        initializeData();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so entityList, inlineSearchView and both lists are set before the
        // first adapter is built.
        searchList("");
    }

    @Override
    public void onSearchText(String searchText) {
        searchList(searchText);
    }

    /**
     * Callback the SimpleTextAdapter is given for taps, with one method per entry type.
     */
    public interface SimpleTextClick {
        void onReasonClick(ReasonCode item);

        void onSentToClick(SentTo item);
    }
}
