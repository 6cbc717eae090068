/*
 * Lets the user choose units for a project through three views: unit list, hierarchy and ID entry.
 * Each is a fragment built with the projectType from the intent. Choosing a spinner item replaces
 * the fragment in fragmentContainer and tags it with the item's label. onSegmentSelected does the
 * same switch for segment buttons. The activity registers with UnitSelectionManager in onCreate
 * and unregisters in onDestroy. Each selection change refreshes the count label from
 * ZenvaNiaDraft, and every close goes through finish, which sets RESULT_OK.
 */
package com.valmeza.android.components.activities;

import app.zenvania.unitselect.UnitHierarchyFragment;
import app.zenvania.unitselect.UnitIdEntryFragment;
import app.zenvania.unitselect.UnitListFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.utils.views.RSPSegmentedControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZenvaNiaUnitSelectionActivity extends RflxActivity implements RSPSegmentedControl.SegmentSelectListener, View.OnClickListener,
        UnitSelectionManager.UnitSelectionListener {

    /**
     * Shows the selected-unit count; tapping it opens ZenvaNiaHolderActivity on the selected-units
     * fragment.
     */
    TextView tvSelectedStores;

    RSPSegmentedControl segmentedControl;
    /**
     * Read from the intent once and passed to every unit fragment created here.
     */
    String projectType;

    Spinner unitSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_unit_selection);
        projectType = getIntent().getStringExtra("projectType");
        Toolbar toolBar = findViewById(R.id.toolbar);
        tvSelectedStores = findViewById(R.id.tvSelectedStores);
        tvSelectedStores.setOnClickListener(this);
        ImageButton btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        setSupportActionBar(toolBar);
        initSpinner();
        // Registered after the views are set up, because the callback writes to tvSelectedStores.
        UnitSelectionManager.getInstance().setListener(this);
    }

    private void initSegmentControl() {
        segmentedControl = findViewById(R.id.segmentControl);
        ArrayList<RSPSegmentedControl.SegmentButton> buttonList = new ArrayList<>();
        // Each button's id matches a case in onSegmentSelected, and its name is used as the
        // fragment tag there.
        buttonList.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.UNIT), R.id.unit_list));
        buttonList.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.HIERARCHY), R.id.unit_hierarchy));
        buttonList.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.UNIT_NAME), R.id.enter_unit));
        segmentedControl.setButtons(buttonList);
        segmentedControl.setSegmentSelectListener(this);
    }

    private void initSpinner() {
        unitSpinner = findViewById(R.id.unitSpinner);
        ImageView chevronIv = findViewById(R.id.unit_selection_chevron);

        chevronIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chevron opens the spinner, as if the spinner itself were tapped.
                unitSpinner.performClick();
            }
        });

        // Position of the previously selected spinner item
        final int[] pos = {1};

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(parent.getItemAtPosition(pos[0]).toString());
                    // Positions follow the order of spinnerItems: 0 is the unit list, 1 the
                    // hierarchy and 2 the unit name entry, and each selection builds a new
                    // fragment.
                    switch (position) {
                        case 0:
                            fragment = UnitListFragment.newInstance(projectType);
                            break;
                        case 1:
                            fragment = UnitHierarchyFragment.newInstance(projectType);
                            break;
                        case 2:
                            fragment = UnitIdEntryFragment.newInstance(projectType);
                            break;
                    }

                     // Updated before the replace, so the fragment is tagged with the label of the
                     // newly chosen item.
                     pos[0] = position;

                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, parent.getItemAtPosition(pos[0]).toString()).commit();
                } catch (Exception e) {
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        List<String> spinnerItems = new ArrayList<>(0);
        spinnerItems.add(getString(com.valmeza.android.utils.R.string.UNIT));
        spinnerItems.add(getString(com.valmeza.android.utils.R.string.HIERARCHY));
        spinnerItems.add(getString(com.valmeza.android.utils.R.string.UNIT_NAME));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.header_spinner_item, spinnerItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);
        // Starts on item 1, so the hierarchy fragment is the first view shown once the spinner
        // reports its selection.
        unitSpinner.setSelection(1);
    }

    @Override
    @Nullable
    public void onBackPressed() {
        // Back ends in this class's finish, so the caller gets RESULT_OK on this path too.
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Done, back and every other call to finish all pass through here, so the caller always
        // receives RESULT_OK with no data.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onSegmentSelected(int position, RSPSegmentedControl.SegmentButton button) {
        // A fragment already tagged with this button's name is reused; if there is none, a new one
        // is created from the button id.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(button.getName());
        if (fragment == null) {
            switch (button.getId()) {
                case R.id.unit_list:
                    fragment = UnitListFragment.newInstance(projectType);
                    break;
                case R.id.unit_hierarchy:
                    fragment = UnitHierarchyFragment.newInstance(projectType);
                    break;
                case R.id.enter_unit:
                    fragment = UnitIdEntryFragment.newInstance(projectType);
                    break;
            }
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, button.getName()).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            finish();
        } else {
            // Besides btnDone, only tvSelectedStores uses this listener, so any other click opens
            // the selected-units screen.
            Intent intent = new Intent(this, ZenvaNiaHolderActivity.class);
            // Must match the case label in ZenvaNiaHolderActivity that opens
            // SelectedStoresFragment.
            intent.putExtra("TAG", "SelectedUnitListFragmen");
            startActivity(intent);
        }
    }

    @Override
    public void onUnitSelectionChanged() {
        // runOnUiThread runs the block at once on the main thread and otherwise posts it there, so
        // the view update always happens on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int selectedUnits = ZenvaNiaDraft.getInstance().countSelectedUnits();
                // For example, a count of 3 shows the SELECTED_STORES text followed by " 3",
                // formatted with the default locale; a count of 0 or less hides the label.
                if (selectedUnits > 0) {
                    tvSelectedStores.setVisibility(View.VISIBLE);
                    tvSelectedStores.setText(String.format(Locale.getDefault(), "%s %d", getString(com.valmeza.android.utils.R.string.SELECTED_STORES), selectedUnits));
                } else {
                    tvSelectedStores.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each resume, so the label picks up selections changed while another screen
        // was in front.
        onUnitSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before super.onDestroy, so the singleton manager stops calling
        // back into this activity once it is destroyed.
        UnitSelectionManager.getInstance().setListener(null);
        super.onDestroy();
    }
}
