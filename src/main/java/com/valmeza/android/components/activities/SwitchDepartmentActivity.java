/*
 * Shows the department list passed in by the intent so the user can pick one for a department
 * switch or a department view switch. The "userDepartments" extra is read as a serialized list and
 * handed to a DepartmentAdapter with the view-switch flag. Without that extra, no adapter is
 * attached and the list shows nothing.
 */
package com.valmeza.android.components.activities;

import app.selnevio.department.ui.DepartmentAdapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public class SwitchDepartmentActivity extends RflxActivity {
    public static final String TAG = "SwitchDepartmentActivity";

    ArrayList<UserDepartment> userDepartments;
    RecyclerView departmentList;
    /**
     * Passed to the adapter; stays false unless the intent carries "switchViewType".
     */
    Boolean isViewTypeSwitch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_department_hierarchy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(com.valmeza.android.utils.R.string.SWITCH_DEPARTMENT));

        departmentList = (RecyclerView) findViewById(R.id.listContainer);
        departmentList.setLayoutManager(new LinearLayoutManager(this));
        departmentList.addItemDecoration(new ItemDivider(this,R.drawable.bg_diver));

        Intent intentData = getIntent();
        if (intentData.hasExtra("userDepartments")) {
            // The cast assumes the extra was stored as an ArrayList of UserDepartment.
            userDepartments = (ArrayList<UserDepartment>) intentData.getSerializableExtra("userDepartments");
            if(intentData.hasExtra("switchViewType")) {
                // The title switches to the view-switch text whenever the extra is present, even
                // when its value is false.
                isViewTypeSwitch = intentData.getBooleanExtra("switchViewType",false);
                setTitle(getString(com.valmeza.android.utils.R.string.SWITCH_DEPT_VIEW));
            }
            DepartmentAdapter departmentAdapter = new DepartmentAdapter(this,userDepartments, isViewTypeSwitch);
            departmentList.setAdapter(departmentAdapter);
        }
    }
}
