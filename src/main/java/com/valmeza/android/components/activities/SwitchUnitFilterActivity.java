package com.valmeza.android.components.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchUnitFilter;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPTextView;

/**
 * Edits the shared SwitchUnitFilter. Returning RESULT_OK tells SwitchUnitActivity to reload from
 * page 1.
 */
public class SwitchUnitFilterActivity extends RflxActivity {

    private static final int ORG_LIST = 111;

    private LinearLayout orgLvlLL;

    private RSPEditText unitIDEt, unitNameEt;

    private RSPButton clearButton, applyButton;

    private RSPTextView orgTv;

    private OrgExclLvl.OrgData selectedOrgLevel;

    private SwitchUnitFilter switchUnitFilter = SwitchUnitFilter.getInstance();

    private ImageView clear_org;

    private void initToolbar() {
        try {
            Toolbar _tlToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(_tlToolbar);
            setTitle(getString(com.valmeza.android.utils.R.string.FILTER));
            ImageButton _ibBack = _tlToolbar.findViewById(R.id.ib_back_navigation);
            _ibBack.setVisibility(View.VISIBLE);
            _ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A cancelled result makes the caller skip its reload.
                    setResult(Activity.RESULT_CANCELED);
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(SwitchUnitFilterActivity.class.getSimpleName(), ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                selectedOrgLevel = (OrgExclLvl.OrgData) bundle.getSerializable("ORG_DATA");
                // The chosen org level goes into the shared filter only when Apply is pressed.
                if (selectedOrgLevel != null) {
                    orgTv.setText(selectedOrgLevel.getGroupName());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_unit_filter_activity);
        initToolbar();

        orgTv = findViewById(R.id.orgTv);
        unitIDEt = findViewById(R.id.unitID_et);
        unitNameEt = findViewById(R.id.unitName_et);
        orgLvlLL = findViewById(R.id.orgLvlLL);
        clearButton = findViewById(R.id.clear_button);
        clear_org = findViewById(R.id.clear_org);
        clear_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the org level clears it from the shared filter only when Apply is
                // pressed.
                orgTv.setText("");
                selectedOrgLevel = null;
                clear_org.setVisibility(View.GONE);
            }
        });

        // Fields are pre-filled only while a filter is applied, so a cleared filter opens with
        // empty fields.
        if (switchUnitFilter.isFilterApplied()) {
            selectedOrgLevel = switchUnitFilter.getOrgData();
            if(switchUnitFilter.getOrgData() != null){
                orgTv.setText(switchUnitFilter.getOrgData().getGroupName());
            }
            unitNameEt.setText(switchUnitFilter.getUnitName());
            unitIDEt.setText(switchUnitFilter.getUnitId());
        }

        orgLvlLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SwitchUnitFilterActivity.this, SearchActivity.class);
                intent.putExtra("ORG_LIST", "");
                intent.putExtra("SELECTED_ORG_DATA", selectedOrgLevel);
                startActivityForResult(intent, ORG_LIST);
            }
        });

        // Clearing also returns RESULT_OK, so the caller reloads an unfiltered first page.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUnitFilter.clearFilter();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        applyButton = findViewById(com.valmeza.android.utils.R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Unit id and name are stored exactly as typed. The org level is whatever was
                // picked or cleared on this screen.
                switchUnitFilter.appliedFilter(unitIDEt.getText().toString(), unitNameEt.getText().toString(), selectedOrgLevel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so this picks up an org level chosen just now as
        // well as one cleared.
        clear_org.setVisibility(selectedOrgLevel != null ? View.VISIBLE : View.GONE);
    }
}
