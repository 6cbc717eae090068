/*
 * Hosts a tabbed screen that shows either form lists or walk lists, chosen by whether the
 * launching intent carries a "FORMS" extra. onCreate reads the intent into isForm and tabPosition,
 * then builds the UI at once when a "tabPosition" extra is present, or runs a SurveyLauncher first
 * and builds it on success. Building the UI creates permission-filtered pager fragments, starts a
 * profile/department load into GlobalData, binds the tabs to a ViewPager and schedules a delayed
 * tab refresh. The toolbar title shows a count fed by a LiveData observer registered in onStart
 * and removed in onStop, and the selected tab index is kept across instance-state save and
 * restore.
 */
package com.valmeza.android.components.activities;

import app.auth.login.AppSettings;
import app.launch.SurveyLauncher;
import app.refresh.RefreshManager;
import app.mywork.permissions.MyWorkPermissionCache;
import app.zenvania.helper.VisitProfileDeptLoader;
import app.ui.forms.FormListFragment;
import app.survey.list.SurveyListFragment;
import survey.viewmodel.TypeListViewModel;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse;
import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SurveyHolderActivity extends RflxActivity implements View.OnClickListener{
    private static final String TAG = "SurveyHolderActivity";

    /**
     * Pages shown in the pager, in tab order; stays null until initializeUi runs with
     * shouldRefresh true, and the tab listeners index it by tab position.
     */
    private ArrayList<PagerFragment> fragments;
    /**
     * True for forms mode, false for walks mode; set from the intent in initView and read by
     * fragment building, the title text and the type-list query in onStart and onStop.
     */
    boolean isForm = true;

    /**
     * Index of the tab to open; comes from the intent extra, from restored state, or from the last
     * tab the user selected.
     */
    private int tabPosition = 0;
    private int scheduleCount = 0;

    /**
     * Stores the schedule walk count and redraws the title; a null payload or null count leaves
     * the previous title and count in place.
     */
    private Observer<ScheduleWalkCountData> walkCountDataObserver = new Observer<ScheduleWalkCountData>() {
        @Override
        public void onChanged(@Nullable ScheduleWalkCountData exploreData) {
            if(exploreData!=null && exploreData.getScheduleWalkCount() != null){
                scheduleCount = exploreData.getScheduleWalkCount();
                setActionBarTitle(isForm, scheduleCount);
            }
        }
    };
    /**
     * Only entries with module id 3 or 4 change the title; if both appear, the later one in the
     * list sets the final title.
     */
    private Observer<List<BadgeCount>> observerForm = new Observer<List<BadgeCount>>() {
        @Override
        public void onChanged(@Nullable List<BadgeCount> badgeCountList) {
            if(!SelneVioUtils.isListEmpty(badgeCountList)) {
                for (BadgeCount badgeCount : badgeCountList) {
                    if (badgeCount.getModuleId() == 3 || badgeCount.getModuleId() == 4){
                        setActionBarTitle(isForm, badgeCount.getCount());
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_holder);
        initView();
        // Decides whether initializeUi rebuilds the fragment list and reloads the
        // profile/department data.
        boolean shouldRefresh = savedInstanceState == null || fragments == null;
        boolean force = false;
        // A "tabPosition" extra skips the SurveyLauncher step and builds the tabs directly.
        if (getIntent().hasExtra("tabPosition")) {
            initializeUi(shouldRefresh);
            return;
        }

        // Otherwise the launcher runs first, told whether this is forms mode; tabs are built only
        // on success, and on failure a short error toast is shown and no tabs are set up.
        new SurveyLauncher(this,getIntent().hasExtra("FORMS")).launch(shouldRefresh, force, new SurveyLauncher.SurveyListener() {
            @Override
            public void onSuccess(boolean shouldRefresh) {
                initializeUi(shouldRefresh);
            }

            @Override
            public void onFailed() {
                Toast.makeText(SurveyHolderActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Removes the cached entry under key "138", then loads profile/department data for the
     * session's max org level. On success the response is stored under that key and on failure an
     * empty ProfileDeptResponse is stored, so after the load finishes readers find an entry either
     * way.
     */
    private void getProfileDepartmentData() {
        GlobalData.getInstance().remove("138");
        new VisitProfileDeptLoader(this, false, RSPSession.getInstance().getMaxOrgLevel(), new LoaderCallbacks<ProfileDeptResponse>() {
            @Override
            public void onFail(LoaderError loaderError) {
                GlobalData.getInstance().put("138", new ProfileDeptResponse());
            }

            @Override
            public void onSuccess(ProfileDeptResponse profileDeptResponse) {
                GlobalData.getInstance().put("138", profileDeptResponse);
            }
        }).load();
    }

    /**
     * fragments must be non-null here, since its size and contents are read directly.
     */
    private void initData() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager vp = findViewById(com.valmeza.android.utils.R.id.container);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps every page alive offscreen, for example 4 tabs give a limit of 4, so pages are not
        // destroyed while swiping between them.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // Comes after setAdapter because the pager can only select a page once it has its adapter.
        vp.setCurrentItem(tabPosition, true);
        // Replaces each default tab with the adapter's custom view, built in its unselected form.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if(tabAt!=null)
                tabAt.setCustomView(adapter.getTabView(this, i, false));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so onSaveInstanceState can store it.
                tabPosition = tab.getPosition();
                try {
                    // Pages that implement PagerLifeCycle are told when they are shown or hidden;
                    // any exception, such as an index outside the list, is printed and ignored.
                    PagerFragment fragment = fragments.get(tab.getPosition());
                    if (fragment instanceof PagerLifeCycle)
                        ((PagerLifeCycle) fragment).onShow();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    PagerFragment fragment = fragments.get(tab.getPosition());
                    if (fragment instanceof PagerLifeCycle)
                        ((PagerLifeCycle) fragment).onHide();
                }catch (Exception e){ e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Sets up the toolbar, reads the mode and starting tab from the intent, and shows the back and
     * add buttons.
     */
    private void initView() {
        /*
          Setting actionbar inset to 0
         */
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all, isForm keeps its default true and no title is set here.
        if (bundle != null) {
            if (bundle.containsKey("FORMS")) {
                // Both branches start without a count, since scheduleCount is still 0 at this
                // point in onCreate.
                isForm = true;
                setActionBarTitle(isForm, 0);
            } else {
                isForm = false;
                setActionBarTitle(isForm, scheduleCount);
            }

            if (bundle.containsKey("tabPosition")) {
                tabPosition = bundle.getInt("tabPosition");
            }
        }
        ImageButton backButton = findViewById(R.id.ib_back_navigation);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        ImageButton addBtn = findViewById(R.id.ibUtilityBtn2);
        addBtn.setImageResource(com.valmeza.android.utils.R.drawable.add);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(this);
    }

    /**
     * A refresh rebuilds the fragments and restarts the profile/department load; binding the tabs
     * and scheduling the refresh happen in both cases.
     */
    private void initializeUi(boolean shouldRefresh) {
        if (shouldRefresh) {
            fragments = prepareFragments();
            getProfileDepartmentData();
        }

        initData();
        startRefreshJob();
    }

    /**
     * Adds a page only when the permission cache allows it. Forms mode follows the configured
     * sidebar sequence: identifiers are trimmed, unknown ones are skipped, and an identifier
     * listed twice gives two pages. For example [" FORMS_PUBLISHED", "FORMS_SUBMITTED"] with both
     * permissions gives the templates tab first, then the forms tab. Walks mode uses a fixed order
     * of four checks.
     */
    private ArrayList<PagerFragment> prepareFragments() {
        ArrayList<PagerFragment> fragments = new ArrayList<>();
        PagerFragment fragment;
        if (isForm) {
            List<String> tabSequence = AppSettings.getInstance().getFormSidebarSequence();
            // An empty sequence yields no pages; the sequence itself must not be null, or isEmpty
            // throws.
            if (tabSequence.isEmpty()) {
                return fragments;
            }else {
                for (String tabIdentifier : tabSequence) {
                    switch (tabIdentifier.trim()) {
                        case "FORMS_SUBMITTED":
                            if (MyWorkPermissionCache.getInstance().isFormsSubmitted()) {
                                fragment = FormListFragment.newInstance(getString(com.valmeza.android.utils.R.string.FORMS), "tab-form-submitted", 1);
                                fragments.add(fragment);
                            }
                            break;
                        case "FORMS_PUBLISHED":
                            if (MyWorkPermissionCache.getInstance().isFormsPublished()) {
                                fragment = FormListFragment.newInstance(getString(com.valmeza.android.utils.R.string.TEMPLATES), "tab-form-created", 2);
                                fragments.add(fragment);
                            }
                            break;
                        case "FORMS_AWAIT_APPROVAL":
                            if (MyWorkPermissionCache.getInstance().isFormsAwaitApproval()) {
                                fragment = FormListFragment.newInstance(getString(com.valmeza.android.utils.R.string.APPROVE), "tab-form-act-submit-on", 3);
                                fragments.add(fragment);
                            }
                            break;
                        case "FORMS_AWAIT_AUTHORIZE":
                            if (MyWorkPermissionCache.getInstance().isFormsAwaitAuthorize()) {
                                fragment = FormListFragment.newInstance(getString(com.valmeza.android.utils.R.string.AUTHORIZE), "tab-form-act-create-on", 4);
                                fragments.add(fragment);
                            }
                            break;
                    }
                }
            }
        } else {
            if (MyWorkPermissionCache.getInstance().isConductWalk()) {
                fragment = SurveyListFragment.newInstance(getString(com.valmeza.android.utils.R.string.MY_WALKS), "tab-sw-conduct");
                fragments.add(fragment);
            }
            if (MyWorkPermissionCache.getInstance().isScheduleWalk()) {
                fragment = SurveyListFragment.newInstance(getString(com.valmeza.android.utils.R.string.FOR_OTHERS), "tab-sw-schedule");
                fragments.add(fragment);
            }
            if (MyWorkPermissionCache.getInstance().isActOnWalk()) {
                fragment = SurveyListFragment.newInstance(getString(com.valmeza.android.utils.R.string.INSTANCE), "tab-sw-act-on");
                fragments.add(fragment);
            }
            if (MyWorkPermissionCache.getInstance().isActOnWalkTemplate()) {
                fragment = SurveyListFragment.newInstance(getString(com.valmeza.android.utils.R.string.TEMPLATES), "tab-sw-act-on-template");
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * After 500 ms, on the looper of the thread that calls this, asks RefreshManager to refresh
     * the "F" tabs when the intent has "FORMS" and the "W" tabs otherwise. The mode comes from the
     * intent, not isForm, so an intent without extras schedules no refresh.
     */
    private void startRefreshJob() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    RefreshManager.getInstance().refreshTabs(bundle.containsKey("FORMS") ? "F" : "W");
                }
            }
        }, 500);
    }

    /**
     * Closes the activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; other clicks, including the add button, fall through
        // with no action.
        switch (v.getId()) {
            case R.id.ib_back_navigation:
                onBackPressed();
                break;
        }
    }

    /**
     * Observes badge counts for the current mode while the activity is started; onStop removes
     * this activity's observers from the LiveData returned for the same flag. Failures are logged
     * and not rethrown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try
        {
            TypeListViewModel typeListViewModel = ViewModelProviders.of(this).get(TypeListViewModel.class);
            typeListViewModel.loadTypesByFlag(isForm).observe(this, observerForm);
        }
        catch (Exception e)
        {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try
        {
            TypeListViewModel typeListViewModel=ViewModelProviders.of(this).get(TypeListViewModel.class);
            typeListViewModel.loadTypesByFlag(isForm).removeObservers(this);
        }
        catch (Exception e)
        {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the survey update state held by the RefreshManager singleton when this screen is
        // destroyed.
        RefreshManager.getInstance().clearSurveyUpdate();
    }

    /**
     * Title is the mode's label, with the count in parentheses only when positive: forms mode with
     * 5 gives the forms label followed by "(5)", while 0 or a negative count gives the bare label.
     */
    public void setActionBarTitle(boolean isForm, int count){
        StringBuilder title = new StringBuilder();
        title.append(getString(isForm ? com.valmeza.android.utils.R.string.FORMS : com.valmeza.android.utils.R.string.STORE_WALK));
        if(count > 0){
            title.append("(");
            title.append(String.valueOf(count));
            title.append(")");
        }
        setTitle(title.toString());
    }

    /**
     * Optional contract for pager fragments that need to react when their tab is selected or left.
     */
    public interface PagerLifeCycle {
        void onShow();

        void onHide();
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // A missing "tabPosition" key yields 0, the Bundle default.
        tabPosition = outState.getInt("tabPosition");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabPosition", tabPosition);

    }
}
