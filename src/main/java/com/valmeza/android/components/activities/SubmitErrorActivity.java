/*
 * Shows a list of validation errors. onCreate sets up the toolbar and title, then runs initView
 * before initData, because initData needs the errorListView that initView looks up. initData reads
 * a ValidationData list from GlobalData. When the list has entries, initData puts a header entry
 * named from ART_VALIDATION at the front and gives the list to ErrorListAdapter.
 */
package com.valmeza.android.components.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.ErrorListAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.ValidationData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubmitErrorActivity extends RflxActivity {

    private RecyclerView errorListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_submit_error);
        Toolbar toolBar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolBar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolBar);
        setTitle(this.getString(R.string.VALIDATION));
        initView();
        initData();
    }

    private void initData() {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<ValidationData>, so
        // GlobalData can read items as ValidationData instead of as a raw list.
        Type validationType = new TypeToken<ArrayList<ValidationData>>() {
        }.getType();
        ArrayList<ValidationData> validationDataList = GlobalData.getInstance().get("44", validationType);
        // For a null or empty list no adapter is set, so the RecyclerView shows nothing.
        if (!SelneVioUtils.isListEmpty(validationDataList)) {
            ValidationData validationData = new ValidationData();
            validationData.setName(getString(R.string.ART_VALIDATION));
            // Inserted at index 0 so the header row comes first; for n stored errors the adapter
            // gets n + 1 items.
            validationDataList.add(0, validationData);
            ErrorListAdapter adapter = new ErrorListAdapter(this, validationDataList);
            errorListView.setAdapter(adapter);
        }
    }

    private void initView() {
        errorListView = findViewById(com.valmeza.android.mywork1610.R.id.errorList);
        errorListView.setLayoutManager(new LinearLayoutManager(this));
        ImageButton backBtn = findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // On tablets only the icon changes; the click still goes to onBackPressed.
        if (AndroidUtils.isTab(this)){
            backBtn.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with finish() directly, without calling super.
        finish();
    }
}
