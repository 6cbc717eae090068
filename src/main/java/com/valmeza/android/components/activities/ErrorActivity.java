/*
 * Shows a message and a list of strings passed in through the launching Intent, under a toolbar
 * with a project title and a project-type icon. onCreate reads all the extras and sets up the
 * toolbar and views. onResume then fills the text and attaches a new StringListAdapter each time
 * the screen resumes. Choosing the send menu action returns the received delUnitIds string to the
 * caller with RESULT_OK and closes the screen.
 */
package com.valmeza.android.components.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.StringListAdapter;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.ArrayList;

public class ErrorActivity extends RflxActivity {

    private String message;

    private TextView messageTv;
    private String mProjectTitle;
    private String mProjectType;
    private String delUnitIds;
    private RecyclerView unitList_RV;
    ArrayList<String> storeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_activity);

        Intent i = getIntent();
        message = i.getStringExtra("message");
        mProjectTitle = i.getStringExtra("mProjectTitle");
        mProjectType = i.getStringExtra("mProjectType");
        delUnitIds = i.getStringExtra("delUnitIds");
        // Unchecked cast of the serializable "UnitList" extra; storeList is null when that extra
        // is absent.
        storeList = (ArrayList<String>) i.getSerializableExtra("UnitList");

        // initToolbar reads mProjectTitle and mProjectType, so it must run after the extras are
        // read above.
        initToolbar();


        messageTv = (TextView) findViewById(R.id.messageTv);
        unitList_RV = (RecyclerView) findViewById(R.id.unitList_RV);
        unitList_RV.setLayoutManager(new LinearLayoutManager(this));

    }
    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backIV = (ImageView) findViewById(R.id.toolbar).findViewById(R.id.ivBack);
        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View mView) {

                // The system service is type-checked before the cast. The soft keyboard is toggled
                // before the activity goes back.
                Object inputMethodObj = getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodObj != null
                        && inputMethodObj instanceof InputMethodManager) {
                    InputMethodManager inputManager = (InputMethodManager) inputMethodObj;
                    inputManager.toggleSoftInput(
                            InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                onBackPressed();

            }
        });

        // On tablets the back icon is swapped for the delete drawable; its click behaviour stays
        // the same.
        if (AndroidUtils.isTab(this)) {
            backIV.setImageResource(R.drawable.ic_action_delete);
        }

        // Falls back to the ADD_TASK string when no project title extra was passed.
        if (mProjectTitle != null) {
            ((TextView) (findViewById(R.id.toolbar).findViewById(R.id.tv_add_task_title)))
                    .setText(mProjectTitle);
        } else {
            ((TextView) (findViewById(R.id.toolbar).findViewById(R.id.tv_add_task_title)))
                    .setText(getString(com.valmeza.android.utils.R.string.ADD_TASK));
        }

        ImageView iconView = (ImageView) (findViewById(R.id.toolbar).findViewById(R.id.add_task_icon));
        // findViewById returns null when the toolbar has no such view, so the image is loaded only
        // when the view is found.
        if (iconView != null) {
            setProjectTypeImage(this, mProjectType, iconView);
        }


    }
    /**
     * Builds the image address by appending the project type's image name to the base URL from
     * SelneVioUtils. Glide then loads it asynchronously into the given view.
     */
    private void setProjectTypeImage(Context mContext, String projectType, ImageView iconImg) {
        String imageName = SelneVioUtils.getProjectTypeImageName(mContext, projectType);
        Glide.with(mContext)
                .load(SelneVioUtils.getImageBaseUrl(mContext) + imageName)
                .into(iconImg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_task, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Sends back the delUnitIds string received at launch, unchanged. The item is still passed
        // to the superclass after finish is called.
        if (id == R.id.action_send) {
            Intent intent = new Intent();
            intent.putExtra("delUnitIds", delUnitIds);
            this.setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageTv.setText(message);
        unitList_RV.setAdapter(new StringListAdapter(this, storeList));




    }
}
