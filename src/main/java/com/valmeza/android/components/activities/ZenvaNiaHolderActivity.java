/*
 * Hosts one of four fragments, chosen by the "TAG" string extra. It passes the whole intent extras
 * to that fragment as arguments and places it in fragmentContainer under the tag "AppFragment". On
 * a fresh launch only, it first deletes all entries from the search DAO.
 */
package com.valmeza.android.components.activities;

import app.zenvania.details.EditZenvaNiaFragment;
import app.zenvania.unitselect.AddZenvaNiaFragment;
import app.zenvania.unitselect.ProjectTypeListFragment;
import app.zenvania.unitselect.SelectedStoresFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;

public class ZenvaNiaHolderActivity extends RflxActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_inbox);
        // savedInstanceState is null only on a fresh launch, so a recreated activity keeps the DAO
        // contents.
        if (savedInstanceState == null) {
            DataFactory.getInstance().getSearchDao().deleteAll();
        }

        Fragment fragment = null;
        // The labels must match the sent strings exactly, including "SelectedUnitListFragmen" sent
        // by ZenvaNiaUnitSelectionActivity; a value that matches no case leaves fragment null, and
        // nothing is shown.
        switch (getIntent().getStringExtra("TAG")) {
            case "ZenvaNiaTypeListFragme":
                fragment = new ProjectTypeListFragment();
                break;

            case "AddZenvaNiaFragment":
                fragment = new AddZenvaNiaFragment();
                break;

            case "SelectedUnitListFragmen":
                fragment = new SelectedStoresFragment();
                break;

            case "EditZenvaNiaFragment":
                fragment = new EditZenvaNiaFragment();
                break;
        }

        // The chosen fragment is created and replaced on every creation, recreation included.
        if (fragment != null) {
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, "AppFragment").commit();
        }
    }
}
