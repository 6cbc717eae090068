/*
 * Shows a searchable list of name/value pairs and returns the chosen subset as
 * SELECTED_ENTITY_LIST. onCreate reads the full list, any preselected items, the mode and the
 * title from the extras. onPostCreate then calls searchList with an empty query to show
 * everything, and each text change from the search view calls it again. Every search builds a new
 * PairSelectionAdapter over the filtered items and hands it the current selectedPairList, so
 * choices made before filtering carry over.
 */
package com.valmeza.android.components.activities;

import app.selnevio.ui.visitprofile.PairSelectionAdapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks from RSPNameValuePair items. In single mode the first tap returns the result; in multi
 * mode the Done button returns it.
 */
public class SelectionActivity extends RflxActivity implements View.OnClickListener, RSPSearchView.SearchTextListener {

    List<RSPNameValuePair> pairList;
    List<RSPNameValuePair> selectedPairList;
    private boolean singleMode;
    RecyclerView entityList;
    RSPSearchView inlineSearchView;

    /**
     * Case-insensitive substring filter: query "ab" keeps "Cabin". An empty query keeps every
     * item, including the SELECT_ALL entry, while any other query drops it. A null or empty source
     * list only shows a toast and leaves the current adapter in place.
     */
    private void searchList(String query) {
        if (!SelneVioUtils.isListEmpty(pairList)) {
            List<RSPNameValuePair> searchedList = new ArrayList<>();
            if (TextUtils.isEmpty(query)) {
                searchedList.addAll(pairList);
            } else
                for (int i = 0; i < pairList.size(); i++) {
                    RSPNameValuePair filterItem = pairList.get(i);
                    if (filterItem.getName().toLowerCase().contains(query.toLowerCase()) &&
                            !"SELECT_ALL".equals(filterItem.getValue())) {
                        searchedList.add(filterItem);
                    }
                }

            PairSelectionAdapter adapter = new PairSelectionAdapter(singleMode, searchedList, selectedPairList) {
                @Override
                public void onItemSelected(List<RSPNameValuePair> pairList) {
                    super.onItemSelected(pairList);
                    // Keeps the list the adapter reports, so the result and the next search's
                    // adapter both start from it.
                    SelectionActivity.this.selectedPairList = pairList;
                    if (SelectionActivity.this.singleMode) {
                        setResultAndFinish();
                    } else {
                        // In multi mode the screen stays open and the list is redrawn to show the
                        // changed checks.
                        entityList.getAdapter().notifyDataSetChanged();
                    }
                }
            };
            entityList.setAdapter(adapter);
        } else {
            SelneVioUtils.showToastResource(this, R.string.NO_DATA_MSG);
        }
    }

    /**
     * A null selection is returned as RESULT_CANCELED with a null extra; otherwise a copy is
     * returned with RESULT_OK.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_ENTITY_LIST", selectedPairList != null ? new ArrayList<>(selectedPairList) : null);
        setResult(selectedPairList != null ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if ((v.getId()) == com.valmeza.android.mywork1610.R.id.ibUtilityBtn3) {
            setResultAndFinish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_selection);
        setSupportActionBar((Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar));
        inlineSearchView = findViewById(com.valmeza.android.mywork1610.R.id.searchView);
        inlineSearchView.setTextListener(this);
        entityList = findViewById(R.id.entityList);
        entityList.setLayoutManager(new LinearLayoutManager(this));
        entityList.addItemDecoration(new ItemDivider(this, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        // Without extras, pairList stays null, which makes the first search show the no-data
        // toast, and singleMode stays false (multi mode).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ENTITY_LIST")) {
                pairList = (List<RSPNameValuePair>) extras.getSerializable("ENTITY_LIST");
            }
            if (extras.containsKey("SELECTED_ENTITY_LIST")) {
                selectedPairList = (List<RSPNameValuePair>) extras.getSerializable("SELECTED_ENTITY_LIST");
            }
            if (extras.containsKey("SINGLE_MODE")) {
                singleMode = extras.getBoolean("SINGLE_MODE", false);
            }
            if (extras.containsKey("TITLE")) {
                String title = extras.getString("TITLE");
                setTitle(TextUtils.isEmpty(title) ? "" : title);
            }
        }
        // The Done button exists only in multi mode, since single mode finishes on tap.
        if (!singleMode) {
            ImageButton doneBtn = findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn3);
            doneBtn.setImageResource(R.drawable.layout_image_placeholder_done);
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setOnClickListener(this);
        }
    }

    /**
     * The first fill happens here, after onCreate has read the list and the mode that the adapter
     * needs.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        searchList("");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints every menu icon with the header text color.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).getIcon().setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSearchText(String enteredText) {
        // This check avoids repeating the no-data toast on each keystroke when there is nothing to
        // search.
        if (!SelneVioUtils.isListEmpty(pairList)) {
            searchList(enteredText);
        }
    }
}
