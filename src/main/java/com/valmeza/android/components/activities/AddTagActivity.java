/*
 * Lets the user build a tag description as chips, either typed or picked from a list of known
 * tags, and returns it to the caller. The tag list is read from GlobalData under key "103" when
 * the screen is created. Tapping a row adds that tag's name as a chip through the SimpleTextClick
 * callback. An incoming "description" extra is shown on the first resume, and the send menu item
 * returns the field's text in a "description" extra with RESULT_OK.
 */
package com.valmeza.android.components.activities;

import app.annotations.adapter.TagAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.Tags;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.chips.ChipEditText;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddTagActivity extends RflxActivity {
    private ChipEditText etTaskName;
    private String description;
    private RecyclerView add_tagsRV;
    /**
     * Tags read from GlobalData. After onCreate it is never null, because it falls back to an
     * empty map.
     */
    private HashMap<String, Tags> tags;

    /**
     * Callback handed to TagAdapter so that a tap on a row reaches this activity's chip field.
     */
    public interface SimpleTextClick {
        void onTextClick(Tags tag);

    }

    int length = 0;

    @Nullable
    @Override
    public void onBackPressed() {
        // The result is set before finishing so that the caller sees a cancel.
        setResult(RESULT_CANCELED);
        AddTagActivity.this.finish();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tags);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        setTitle(getString(com.valmeza.android.utils.R.string.ADD_TAG));
        description = intent.getStringExtra("description");
        etTaskName = (ChipEditText) findViewById(R.id.etTaskName);
        add_tagsRV = (RecyclerView) findViewById(R.id.add_tagsRV);

        // A read failure and a missing entry both end in an empty map, so the list then shows no
        // rows.
        try {
            tags = GlobalData.getInstance().get("103",
                    new TypeToken<HashMap<String, Tags>>() {
                    }.getType());
        } catch (Exception e) {
            tags = new HashMap<>();
        }
        if (tags == null) {
            tags = new HashMap<String, Tags>();
        }


        add_tagsRV.setLayoutManager(new LinearLayoutManager(this));
        add_tagsRV.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        // Rows follow HashMap value order, which is unspecified and not sorted.
        ArrayList<Tags> tagslist = new ArrayList<>(tags.values());
        SimpleTextClick listener = new SimpleTextClick() {
            @Override
            public void onTextClick(Tags tag) {
                etTaskName.setChips(tag.getTagName());

            }
        };
        add_tagsRV.setAdapter(new TagAdapter(tagslist, listener));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {

            Intent intent = new Intent();
            // The field's current text is sent back as the new description.
            intent.putExtra("description", etTaskName.getText().toString());
            setResult(RESULT_OK, intent);
            AddTagActivity.this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The incoming description is applied on the first resume only, then cleared so
        // later resumes keep the user's edits.
        if (!TextUtils.isEmpty(description)) {
            etTaskName.setChipText(description, description.length());
            description = null;
        }
    }


}
