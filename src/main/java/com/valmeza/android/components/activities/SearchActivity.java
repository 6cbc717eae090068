/*
 * Lets the user search and pick one item from a single kind of list, which is chosen by the key
 * found in the launching intent's extras. In onCreate, a background task reads those extras, fills
 * exactly one list field from the extras, the GlobalData cache, the database access object or the
 * app settings, and picks the screen title. On every change of the search text, onSearchText
 * filters whichever list field is set, checking them in a fixed order, and builds a matching
 * adapter. Picking a row usually puts the item in a result intent, sets RESULT_OK and closes the
 * screen after a short delay. Two modes behave differently: units are queried from the database
 * off the main thread, and language selection asks for confirmation, updates the language and
 * starts a new login instead of returning a result.
 */
package com.valmeza.android.components.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.logins.RflxKernelLoginTask;
import com.valmeza.android.account.managers.logins.RflxKernelLoginTaskCallBack;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchableUnit;
import com.valmeza.android.selnevio.project.filter.model.UnitData;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.project.modules.ModuleSubMenu;
import com.valmeza.android.selnevio.project.modules.SuperMenu;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormCategory;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.auth.login.AppSettings;
import app.auth.login.LoginTask;
import app.ui.picker.LanguagePickerAdapter;
import app.ui.picker.OrgPickerAdapter;
import app.ui.session.LanguageUpdater;
import app.annotations.adapter.FormCategoryAdapter;
import app.annotations.adapter.SurveyListAdapter;
import app.annotations.adapter.UnitAdapter;
import app.ui.menu.MenuAdapter;
import app.teldalio.selection.adapters.DepartmentAdapter;
import app.teldalio.selection.adapters.DistributionAdapter;
import app.teldalio.selection.adapters.ExecLevelAdapter;
import app.teldalio.selection.adapters.PermitAdapter;
import app.teldalio.selection.adapters.ProfileAdapter;
import app.teldalio.selection.adapters.UserAdapter;
import app.teldalio.selection.adapters.WalkTypeAdapter;
import app.ui.unit.RoleListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the callback for RflxKernelLoginTask and handles the back-arrow click and the search
 * view's text changes. All of the search logic lives in onSearchText.
 */
public class SearchActivity extends RflxActivity implements RflxKernelLoginTaskCallBack, View.OnClickListener, RSPSearchView.SearchTextListener {

    /**
     * Recycler that shows the filtered rows. Its adapter is replaced on every search.
     */
    private RecyclerView resultList;
    private RSPSearchView searchView;
    /**
     * Kept as a field so the menu adapter's scrollTo callback can scroll to an offset position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Overlay shown while a unit database search runs. May be null if the layout lacks it, and
     * showProgress and stopProgress both check for that.
     */
    private View progressbarLayout;

    //[START: FORM_HISTORY_LIST_DATA]
    private ArrayList<FormModel> formModels;
    /**
     * Only one of the list fields below is filled per launch, by the single matching branch in
     * onCreate. onSearchText then picks the first set field in its own fixed order.
     */
    private ArrayList<WalkModel> walkModels;
    private boolean forCopy;
    private ArrayList<SuperMenu> formMenus;
    private ArrayList<UserDepartment> departmentList;
    private ArrayList<User> userList;
    private ArrayList<DistributionModel> distributionList;
    private ArrayList<ProfileDept> profileList;
    private ArrayList<WalkType> walkTypeList;
    private ArrayList<UnitData> unitList;
    private ArrayList<WalkPermit> walkPermitList;
    private ArrayList<String> execLevelList;
    private ArrayList<OrgExclLvl.OrgData> orgList;
    private OrgExclLvl.OrgData selectedOrgData;
    /**
     * Holds the SELECTED_UNIT extra and is handed to UnitAdapter. It stays empty when the extra is
     * absent.
     */
    private String selectedUnit = "";
    /**
     * Holds the SELECTED_TYPE extra for WalkTypeAdapter.
     */
    private String selectedType = "";
    /**
     * Read from the intent extra, and later given the role chosen by the user before being sent
     * back whole.
     */
    private SwitchableUnit switchableUnit;
    private ArrayList<RSPUserLanguage> userLangList;
    /**
     * Holds the SELECTED_LANGUAGE extra for LanguagePickerAdapter.
     */
    private String selectedLanguage = "";
    private ArrayList<FormCategory> formCategories;
    //[END: FORM_HISTORY_LIST_DATA]

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up the toolbar, search
        // view, progress overlay and recycler by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_search);

        // The intent extras are handed to the background task below. With no extras the bundle is
        // null, no list is filled and the title becomes an empty string.
        Intent intent = getIntent();
        // Views are bound before the task starts, so that onPostExecute can safely reach
        // searchView.
        initView();

        // A platform AsyncTask keeps the reads from the cache, the database and settings off the
        // main thread. Its String result is the screen title, which is applied on the main thread.
        new android.os.AsyncTask<Bundle, Void, String>() {

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The title comes from whichever branch in doInBackground matched.
                setTitle(s);
                searchView.setHint(getString(com.valmeza.android.utils.R.string.SEARCH));
                // Clears the query. Every string contains the empty string, so a search pass with
                // empty text matches every item and lists the whole source (for example, all walk
                // types).
                searchView.setText("");
            }

            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(Bundle... bundles) {
                // Bundle keys are tested in a fixed order and the first match wins. If one intent
                // carried both FORM_HISTORY and UNITS, only the form history would be loaded.
                Bundle bundle = bundles[0];
                selectedUnit = "";
                selectedUnit = "";
                selectedLanguage = "";
                distributonType = "";
                if (bundle != null) {
                    if (bundle.containsKey("FORM_HISTORY")) {
                        // History items are FormModel values that SurveyListAdapter later shows as
                        // SurveyModel rows.
                        formModels = (ArrayList<FormModel>) bundle.getSerializable("FORM_HISTORY");
                        return getString(com.valmeza.android.utils.R.string.HISTORY);
                    } else if (bundle.containsKey("WALK_SUMMARY")) {
                        walkModels = (ArrayList<WalkModel>) bundle.getSerializable("WALK_SUMMARY");
                        return getString(com.valmeza.android.utils.R.string.SUMMARY);
                    } else if (bundle.containsKey("FORM_MENU")) {
                        // Only ModuleSubMenu entries are kept, because onSearchText casts every
                        // formMenus entry to ModuleSubMenu. A list of three items with one plain
                        // SuperMenu leaves two items.
                        ArrayList<SuperMenu> tempList = (ArrayList<SuperMenu>) bundle.getSerializable("FORM_MENU");
                        formMenus = new ArrayList<>();
                        for (int i = 0, size = tempList.size(); i < size; i++) {
                            SuperMenu superMenu = tempList.get(i);
                            if (superMenu instanceof ModuleSubMenu) formMenus.add(superMenu);
                        }
                        return getString(com.valmeza.android.utils.R.string.SELECT_OPT);
                    } else if (bundle.containsKey("WALK_TYPES")) {
                        // The list comes from the GlobalData cache under this key. If the cache
                        // returns null, the field stays null and the walk-type branch in
                        // onSearchText is skipped.
                        walkTypeList = GlobalData.getInstance().get("139", new TypeToken<ArrayList<WalkType>>() {}.getType());
                        if (bundle.containsKey("SELECTED_TYPE")) {
                            // The current type is read only when the caller supplied it. Otherwise
                            // it stays the empty string set above.
                            selectedType = (String) bundle.getSerializable("SELECTED_TYPE");
                        }
                        return getString(com.valmeza.android.utils.R.string.STORE_WALK_TYPE);
                    } else if (bundle.containsKey("DISTRIBUTION_LIST")) {
                        // Read from the cache like the walk types. SELECTED_DISTRIBUTION, if
                        // present, fills distributonType for DistributionAdapter.
                        distributionList = GlobalData.getInstance().get("29", new TypeToken<ArrayList<DistributionModel>>() {
                        }.getType());
                        if (bundle.containsKey("SELECTED_DISTRIBUTION"))
                            distributonType = (String) bundle.getSerializable("SELECTED_DISTRIBUTION");
                        return getString(com.valmeza.android.utils.R.string.STORE);
                    } else if (bundle.containsKey("PROFILE_LIST")) {
                        // With VISIT_UNIT present, profiles come from the cached
                        // ProfileDeptResponse. Otherwise they come from the extras directly.
                        if (bundle.containsKey("VISIT_UNIT")) {
                            ProfileDeptResponse response = GlobalData.getInstance().get("138", new TypeToken<ProfileDeptResponse>() {
                            }.getType());
                            // A missing response or an empty profile list becomes an empty list,
                            // so the profile branch still runs and shows no rows rather than
                            // falling through.
                            if (response == null || SelneVioUtils.isListEmpty(response.getProfileDeptList())) profileList = new ArrayList<>(0);
                            else profileList = response.getProfileDeptList();
                        } else profileList = (ArrayList<ProfileDept>) bundle.getSerializable("PROFILE_LIST");
                        return getString(com.valmeza.android.utils.R.string.ASSIGNTO);
                    } else if (bundle.containsKey("DEPARTMENT_LIST")) {
                        departmentList = (ArrayList<UserDepartment>) bundle.getSerializable("DEPARTMENT_LIST");
                        return getString(com.valmeza.android.utils.R.string.RESP_DEPT);
                    } else if (bundle.containsKey("USER_LIST")) {
                        userList = GlobalData.getInstance().get("30", new TypeToken<ArrayList<User>>() {
                        }.getType());
                        return getString(com.valmeza.android.utils.R.string.USER);
                    } else if (bundle.containsKey("UNITS")) {
                        // Units are loaded from the local database only to decide whether unit
                        // search is possible. The rows shown later come from fresh queries in
                        // onSearchText.
                        List<UnitData> units = DataFactory.getInstance().getFilterDao().getUnits();
                        if (bundle.containsKey("SELECTED_UNIT"))
                            selectedUnit = (String) bundle.getSerializable("SELECTED_UNIT");
                        // An empty or null result becomes an empty list, which keeps the unit
                        // search in onSearchText from ever starting.
                        if (SelneVioUtils.isListEmpty(units))
                            unitList = new ArrayList<>(0);
                        else unitList = new ArrayList<UnitData>(units);

                        return getString(com.valmeza.android.utils.R.string.UNIT);
                    } else if (bundle.containsKey("WALK_PERMIT_LIST")) {
                        walkPermitList = GlobalData.getInstance().get("35", new TypeToken<ArrayList<WalkPermit>>() {
                        }.getType());
                        return getString(com.valmeza.android.utils.R.string.ASSIGNTO);
                    } else if (bundle.containsKey("EXEC_LEVEL")) {
                        // A missing or empty list is normalised to an empty one. onSearchText
                        // tests this list with isListEmpty, though, so an empty list falls through
                        // to the later branches.
                        execLevelList = bundle.getStringArrayList("EXEC_LEVEL");
                        if (SelneVioUtils.isListEmpty(execLevelList))
                            execLevelList = new ArrayList<>(0);
                        return getString(com.valmeza.android.utils.R.string.EXEC_LEVEL);
                    } else if (bundle.containsKey("ORG_LIST")) {
                        // The current org may be null when the caller passes no SELECTED_ORG_DATA.
                        // It is given as-is to OrgPickerAdapter.
                        selectedOrgData = (OrgExclLvl.OrgData) bundle.getSerializable("SELECTED_ORG_DATA");
                        HashMap<String, OrgExclLvl.OrgData> orgDataHashMap = GlobalData.getInstance().get("45", new TypeToken<HashMap<String, OrgExclLvl.OrgData>>() {
                        }.getType());
                        if (!SelneVioUtils.isMapEmpty(orgDataHashMap)) {
                            // Only the map's values are listed, and its keys are dropped.
                            orgList = new ArrayList<>(orgDataHashMap.values());
                        }
                        if (SelneVioUtils.isListEmpty(orgList))
                            orgList = new ArrayList<>(0);
                        // Sorting uses OrgData's natural ordering. The empty-list fallback above
                        // guarantees that orgList is not null here.
                        Collections.sort(orgList);
                        return getString(com.valmeza.android.utils.R.string.ORG_LEVEL);
                    } else if (bundle.containsKey("SWITCHABLE_UNIT")) {
                        // The unit is read from the activity's intent extras rather than from the
                        // task's bundle parameter.
                        switchableUnit =
                                (SwitchableUnit) getIntent().getSerializableExtra("SWITCHABLE_UNIT");
                        return getString(R.string.PROFILE);
                    } else if (bundle.containsKey("LANGUAGE_SETUP")) {
                        // The enabled languages come from AppSettings, not from the extras.
                        userLangList = AppSettings.getInstance().getEnabledLanguages();

                        if (bundle.containsKey("SELECTED_LANGUAGE"))
                            selectedLanguage =
                                    (String) bundle.getSerializable("SELECTED_LANGUAGE");
                        // Joins the two localised strings with one space, giving a title such as
                        // "Please select Language".
                        return String.format("%s %s", getString(com.valmeza.android.utils.R.string.PLEASE_SELECT),
                                getString(com.valmeza.android.utils.R.string.LANGUAGE));
                    }
                    else if (bundle.containsKey("LINKED_SURVEY_CATEGORY")) {
                        // The categories are read from the GlobalData cache under this key.
                        formCategories = (ArrayList<FormCategory>) GlobalData.getInstance().get("129", new TypeToken<ArrayList<FormCategory>>() {
                        }.getType());
                        return String.format("%s", getString(com.valmeza.android.utils.R.string.CATEGORY));
                    }
                }
                // Reached when the bundle is null or carries none of the known keys. No list is
                // set, so onSearchText shows nothing.
                return "";
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(intent.getExtras());
    }

    /**
     * Binds the toolbar, search view and recycler. The activity registers as the text listener, so
     * every query change reaches onSearchText.
     */
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        initToolbarItem();

        ImageView imgBack = (ImageView) findViewById(R.id.image_search_back);
        searchView = (RSPSearchView) findViewById(R.id.searchView);
        searchView.setTextListener(this);

        progressbarLayout = findViewById(R.id.progressbar_layout);
        resultList = (RecyclerView) findViewById(R.id.resultList);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        // Rows are laid out vertically. setHasFixedSize below says the adapter contents do not
        // change the recycler's own size.
        layoutManager.setSmoothScrollbarEnabled(true);

        // adding item itemDecor

        resultList.setHasFixedSize(true);
        // Draws the bg_diver drawable between rows.
        resultList.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        imgBack.setOnClickListener(this);
    }

    /**
     * Returns the application context rather than the activity, so the receiver gets a context
     * that outlives this screen.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Every selection path calls this method after setResult. The result is therefore already set
     * when finish runs.
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, and finish is posted 200 ms later on a Handler tied to the
        // main looper, so the keyboard has time to close before the screen goes away.
        hideSoftKeyboard();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * Holds the SELECTED_DISTRIBUTION extra for DistributionAdapter, and is reset to empty at the
     * start of each load.
     */
    private String distributonType = "";

    /**
     * A counter raised on each unit search. A finished search only updates the list if its id
     * still equals this value, so slower, older results are dropped.
     */
    private int unitSearchSeq;

    /**
     * Uses the project's own AsyncTask, not the platform one, to run the license product fetch in
     * the background with the session's auth token. This activity is passed as the callback.
     */
    private class GetAllProductsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            new RflxKernelLoginTask(SearchActivity.this, RSPSession.getInstance().getAuthToken()).fetchLicenseProductList();
            return null;
        }
    }

    private void fetchLicenseProducts() {
        // Runs on the thread pool executor, so it does not wait behind other tasks on a serial
        // executor.
        new SearchActivity.GetAllProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(@Nullable ValidateResp validateResp) {

    }

    /**
     * Only the back arrow is wired to this listener. It goes through onBackPressed so that the
     * keyboard hide and the delayed finish apply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_search_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, including while another activity is
        // starting.
        hideSoftKeyboard();
    }

    /**
     * Branches are tested in order: forms, walks, menus, walk types, distributions, profiles,
     * departments, users, permits, executive levels, orgs, roles, languages, categories, and
     * finally units. Every in-memory branch keeps the items whose text contains the query,
     * ignoring case, and installs a new adapter each time. For example, the query "Nor" matches
     * the walk type "north store" because both sides are lowercased.
     */
    @Override
    public void onSearchText(String text)
    {
        if (formModels != null) {
            ArrayList<SurveyModel> surveyModelsList = new ArrayList<>();
            for (int i = 0, size = formModels.size(); i < size; i++) {
                FormModel surveyModel = formModels.get(i);
                // Matching is done on the model name. The kept FormModel items are stored as
                // SurveyModel for SurveyListAdapter.
                if (surveyModel.getModelName().toLowerCase().contains(text.toLowerCase())) surveyModelsList.add(surveyModel);
            }

            SurveyListAdapter mFormListAdapter = new SurveyListAdapter(surveyModelsList, SearchActivity.this);
            resultList.setAdapter(mFormListAdapter);
            mFormListAdapter.setOnFormClickListener(new SurveyListAdapter.OnFormClickListener() {
                @Override
                public void onFormClick(int position, SurveyModel surveyModel) {
                    // Opens the details screen for the tapped form instead of returning a result.
                    Intent intent = new Intent(SearchActivity.this, FormDetailsActivity.class);
                    intent.putExtra("FORM_MODEL", surveyModel);
                    startActivity(intent);
                }
            });
        } else if (walkModels != null) {
            ArrayList<SurveyModel> walkModelsList = new ArrayList<>();
            for (int i = 0, size = walkModels.size(); i < size; i++) {
                WalkModel walkModel = walkModels.get(i);
                // Walks are matched on their decoded name, then shown through the same survey
                // adapter and details screen as form history.
                if (walkModel.getDecodedWalkName().toLowerCase().contains(text.toLowerCase())) walkModelsList.add(walkModel);
            }

            SurveyListAdapter surveyListAdapter = new SurveyListAdapter(walkModelsList, SearchActivity.this);
            resultList.setAdapter(surveyListAdapter);
            surveyListAdapter.setOnFormClickListener(new SurveyListAdapter.OnFormClickListener() {
                @Override
                public void onFormClick(int position, SurveyModel surveyModel) {
                    Intent intent = new Intent(SearchActivity.this, FormDetailsActivity.class);
                    intent.putExtra("FORM_MODEL", surveyModel);
                    startActivity(intent);
                }
            });

        } else if (formMenus != null) {
            ArrayList<SuperMenu> subMenuList = new ArrayList<>();
            for (int i = 0, size = formMenus.size(); i < size; i++) {
                // This cast depends on the ModuleSubMenu-only filter applied in onCreate.
                ModuleSubMenu superMenu = (ModuleSubMenu) formMenus.get(i);
                if (superMenu.getMenuText().toLowerCase().contains(text.toLowerCase())) subMenuList.add(superMenu);
            }
            MenuAdapter menuAdapter = new MenuAdapter(subMenuList) {

                @Override
                public void onFormClicked(SuperMenu model) {
                    // The keyboard is hidden before the responder screen opens with the menu id
                    // and FOR_FORMS set to true.
                    hideSoftKeyboard();
                    Intent intent = new Intent(SearchActivity.this, ResponderActivity.class);
                    intent.putExtra("MENU_ID", ((ModuleSubMenu) model).getMenuId());
                    intent.putExtra("FOR_FORMS", true);
                    startActivity(intent);
                }

                @Override
                public void scrollTo(int index, int scrollAmount) {
                    // The adapter asks for an index and a pixel offset, which are passed straight
                    // to the layout manager.
                    layoutManager.scrollToPositionWithOffset(index, scrollAmount);
                }
            };
            resultList.setAdapter(menuAdapter);
        } else if (walkTypeList != null) {
            ArrayList<WalkType> walkTypes = new ArrayList<>();
            for (int i = 0, size = walkTypeList.size(); i < size; i++) {
                WalkType walkType = walkTypeList.get(i);
                if (walkType.getModelName().toLowerCase().contains(text.toLowerCase())) walkTypes.add(walkType);
            }
            WalkTypeAdapter walkTypeAdapter = new WalkTypeAdapter(this, walkTypes, selectedType) {

                @Override
                public void onWalkSelected(WalkType walkType) {
                    // Every selection branch follows the same pattern: put the chosen item under a
                    // fixed key, set RESULT_OK, then close through onBackPressed.
                    Intent intent = new Intent();
                    intent.putExtra("WALK_TYPE", walkType);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }

            };
            resultList.setAdapter(walkTypeAdapter);
        } else if (distributionList != null) {
            ArrayList<DistributionModel> distributionModels = new ArrayList<>();
            for (int i = 0, size = distributionList.size(); i < size; i++) {
                DistributionModel distributionModel = distributionList.get(i);
                // Items with a null or empty description are skipped, so they never match a query,
                // not even the empty one.
                if (!TextUtils.isEmpty(distributionModel.getDescription()) && distributionModel.getDescription().toLowerCase().contains(text.toLowerCase()))
                    distributionModels.add(distributionModel);
            }

            DistributionAdapter distributionAdapter = new DistributionAdapter(this, distributionModels, distributonType) {

                @Override
                public void onStoreSelected(DistributionModel distributionModel) {
                    Intent intent = new Intent();
                    intent.putExtra("STORE", distributionModel);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }

            };
            resultList.setAdapter(distributionAdapter);
        } else if (profileList != null) {

            ArrayList<ProfileDept> profiles = new ArrayList<>();
            for (int i = 0, size = profileList.size(); i < size; i++) {
                ProfileDept profileDept = profileList.get(i);
                if (profileDept.getProfileName().toLowerCase().contains(text.toLowerCase())) profiles.add(profileDept);
            }

            ProfileAdapter profileAdapter = new ProfileAdapter(this, profiles) {

                @Override
                public void onProfileSelected(ProfileDept profileDept) {
                    Intent intent = new Intent();
                    intent.putExtra("PROFILE", profileDept);
                    // The caller's VISIT_UNIT string is sent back along with the chosen profile.
                    intent.putExtra("VISIT_UNIT", getIntent().getStringExtra("VISIT_UNIT"));
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(profileAdapter);
        } else if (departmentList != null) {
            ArrayList<UserDepartment> departments = new ArrayList<>();
            for (int i = 0, size = departmentList.size(); i < size; i++) {
                UserDepartment department = departmentList.get(i);
                if (department.getDeptName().toLowerCase().contains(text.toLowerCase())) departments.add(department);
            }

            DepartmentAdapter departmentAdapter = new DepartmentAdapter(this, departments) {
                @Override
                public void onDepartmentSelected(UserDepartment department) {
                    Intent intent = new Intent();
                    intent.putExtra("DEPARTMENT", department);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(departmentAdapter);

        } else if (userList != null) {
            ArrayList<User> users = new ArrayList<>();
            for (int i = 0, size = userList.size(); i < size; i++) {
                User user = userList.get(i);
                if (user.getUserName().toLowerCase().contains(text.toLowerCase())) users.add(user);
            }

            UserAdapter userAdapter = new UserAdapter(this, users) {
                @Override
                public void onUserSelected(User user) {
                    Intent intent = new Intent();
                    intent.putExtra("USER", user);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(userAdapter);

        } else if (walkPermitList != null) {
            ArrayList<WalkPermit> walkPermits = new ArrayList<>();
            for (int i = 0, size = walkPermitList.size(); i < size; i++) {
                WalkPermit walkPermit = walkPermitList.get(i);
                if (walkPermit.getPermitDesc().toLowerCase().contains(text.toLowerCase())) walkPermits.add(walkPermit);
            }

            PermitAdapter permitAdapter = new PermitAdapter(this, walkPermits) {
                @Override
                public void onWalkPermitSelected(WalkPermit walkPermit) {
                    Intent intent = new Intent();
                    intent.putExtra("WALK_PERMIT", walkPermit);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(permitAdapter);

        } else if (!SelneVioUtils.isListEmpty(execLevelList)) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0, size = execLevelList.size(); i < size; i++) {
                String execLvl = execLevelList.get(i);
                // Both the item and the query are lowercased, so matching is case-insensitive.
                if (execLvl.toLowerCase().contains(text.toLowerCase())) arrayList.add(execLvl);
            }
            ExecLevelAdapter execLevelAdapter = new ExecLevelAdapter(arrayList) {
                @Override
                protected void onExecLevelSelected(String executiveLevel) {
                    Intent intent = new Intent();
                    intent.putExtra("EXEC_LEVEL", executiveLevel);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(execLevelAdapter);
        } else if (orgList != null) {
            ArrayList<OrgExclLvl.OrgData> organizationList = new ArrayList<>();
            for (int i = 0, size = orgList.size(); i < size; i++) {
                OrgExclLvl.OrgData orgData = orgList.get(i);
                if (orgData.getGroupName().toLowerCase().contains(text.toLowerCase())) organizationList.add(orgData);
            }
            // The org picked before, possibly null, is given to the adapter along with the
            // filtered orgs.
            OrgPickerAdapter orgPickerAdapter = new OrgPickerAdapter(this, organizationList, selectedOrgData) {
                @Override
                public void onOrgDataSelected(OrgExclLvl.OrgData selectedOrgData) {
                    Intent intent = new Intent();
                    intent.putExtra("ORG_DATA", selectedOrgData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }

            };
            resultList.setAdapter(orgPickerAdapter);
        } else if (switchableUnit != null && !SelneVioUtils.isListEmpty(switchableUnit.getRoles())) {
            ArrayList<SwitchableUnit.Roles> roles = switchableUnit.getRoles();
            ArrayList<SwitchableUnit.Roles> roleList = new ArrayList<>();

            for (int i = 0, size = roles.size(); i < size; i++) {
                SwitchableUnit.Roles role = roles.get(i);
                if (role.getName().toLowerCase().contains(text.toLowerCase())) roleList.add(role);
            }

            RoleListAdapter roleListAdapter = new RoleListAdapter(this, roleList) {
                @Override
                public void onRoleSelected(SwitchableUnit.Roles role) {

                    Intent intent = new Intent();
                    // The chosen role is stored on the shared switchableUnit object, and that
                    // whole object is returned to the caller.
                    switchableUnit.setSelectedRole(role);
                    intent.putExtra("SWITCHABLE_UNIT", switchableUnit);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(roleListAdapter);
        } else if (!SelneVioUtils.isListEmpty(userLangList)) {
            ArrayList<RSPUserLanguage> userLanguages = new ArrayList<>();
            for (int i = 0, size = userLangList.size(); i < size; i++) {
                RSPUserLanguage rspUserLanguage = userLangList.get(i);
                // Languages without display text are skipped, just as empty distribution
                // descriptions are.
                if (!TextUtils.isEmpty(rspUserLanguage.getLangDisplayText()) && rspUserLanguage.getLangDisplayText().toLowerCase().contains(text.toLowerCase()))
                    userLanguages.add(rspUserLanguage);
            }

            LanguagePickerAdapter languagePickerAdapter = new LanguagePickerAdapter(this, userLanguages, selectedLanguage) {
                @Override
                public void onUserLangSelected(final RSPUserLanguage userLanguage) {
                    // Picking a language does not return a result. It first shows a confirmation
                    // dialog, and only the positive button starts the update.
                    DialogUtils.INSTANCE.showDialogWithHandler(SearchActivity.this, getString(com.valmeza.android.utils.R.string.LANGUAGE),
                            getString(com.valmeza.android.utils.R.string.SWITCH_USER_LANG_MSG),
                            getString(R.string.YES), getString(R.string.CANCEL),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LanguageUpdater languageUpdater =
                                            new LanguageUpdater(SearchActivity.this);
                                    // LanguageUpdater reports back through LoaderCallbacks. A
                                    // failed load shows the generic error snackbar.
                                    languageUpdater.updateLanguage(userLanguage, new LoaderCallbacks<ValidateResp>() {
                                        @Override
                                        public void onSuccess(ValidateResp response) {
                                            // Any status other than "ER", ignoring case, counts as
                                            // success. A null status also takes this path, because
                                            // equalsIgnoreCase(null) is false.
                                            if (!"ER".equalsIgnoreCase(response.getStatus())) {
                                                // On success, license products are fetched again,
                                                // and a LoginTask runs on the platform thread pool
                                                // with the user id and an empty second argument.
                                                fetchLicenseProducts();
                                                LoginTask task = new LoginTask(SearchActivity.this, response);
                                                task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, response.getResponse().getUserId(), "");

                                                // Set the selected language's alpha code on the session
                                                RSPSession.getInstance().setLangCode(userLanguage.getLangAlphaCode());
                                                // The cached entry under this key is removed after
                                                // the session's language code is set.
                                                GlobalData.getInstance().remove("38");
                                            } else {
                                                // The server's response text is shown if present.
                                                // Otherwise the generic error string is shown.
                                                SelneVioUtils.showSnackbar(SearchActivity.this,
                                                        !TextUtils.isEmpty(response.getResponseString()) ? response.getResponseString() : getString(R.string.ART_ERROR), -1);
                                            }

                                        }

                                        @Override
                                        public void onFail(LoaderError error) {
                                            SelneVioUtils.showSnackbar(SearchActivity.this,
                                                    getString(R.string.ART_ERROR), -1);
                                        }
                                    });
                                }
                            },  null, true);
                }
            };
            resultList.setAdapter(languagePickerAdapter);
        } else if (!SelneVioUtils.isListEmpty(formCategories)) {
            // Categories with empty names are skipped. Picking one returns it under
            // SELECTED_CATEGORY.
            ArrayList<FormCategory> categories = new ArrayList<>();
            for (int i = 0, size = formCategories.size(); i < size; i++) {
                FormCategory category = formCategories.get(i);
                if (!TextUtils.isEmpty(category.getCategoryName()) && category.getCategoryName().toLowerCase().contains(text.toLowerCase()))
                    categories.add(category);
            }
            FormCategoryAdapter languagePickerAdapter = new FormCategoryAdapter(this, categories) {
                @Override
                public void onFormCategorySelection(FormCategory category) {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_CATEGORY", category);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
            resultList.setAdapter(languagePickerAdapter);
        }
        else {
            // units are searched in the local database off the main thread
            if (!SelneVioUtils.isListEmpty(unitList)) {
                // The overlay stays visible until the newest search posts its results.
                showProgress(getString(R.string.LOADING_TITLE));
                // Example: typing "a" then "ab" starts searches 1 and 2. If search 1 ends last,
                // its id 1 no longer equals 2 and it is ignored.
                final int searchId = ++unitSearchSeq;
                // Only the non-empty unitList gates this branch. Rows are read from the database
                // on each keystroke rather than filtered from unitList.
                new AsyncJob<String, Void, ArrayList<UnitData>>() {
                    @Override
                    protected ArrayList<UnitData> doInBackground(String... strings) {
                        ArrayList<UnitData> unitFilters = new ArrayList<>();
                        String text = strings[0];
                        List<UnitData> unitDatas;
                        // An empty query lists every unit. Any other query goes to the DAO's
                        // searchUnits with the lowercased text.
                        if (TextUtils.isEmpty(text)) {
                            unitDatas = DataFactory.getInstance().getFilterDao().getUnits();
                        } else {
                            unitDatas = DataFactory.getInstance().getFilterDao().searchUnits(text);
                        }
                        // A null or empty DAO result leaves an empty list, so the adapter shows no
                        // rows.
                        if (!SelneVioUtils.isListEmpty(unitDatas)) {
                            unitFilters.addAll(unitDatas);
                        }
                        return unitFilters;

                    }

                    @Override
                    protected void onPostExecute(ArrayList<UnitData> unitFilters) {
                        super.onPostExecute(unitFilters);
                        // Results from an out-of-date search return before stopProgress, so the
                        // overlay stays up for the search still running.
                        if (searchId != unitSearchSeq) return;
                        stopProgress();

                        // The adapter receives the query results and the previously selected unit.
                        // A pick returns the UnitData under SELECTED_UNIT.
                        UnitAdapter targetAdapter = new UnitAdapter(SearchActivity.this, unitFilters, selectedUnit) {
                            @Override
                            public void onUnitSelection(UnitData unit) {
                                Intent intent = new Intent();
                                intent.putExtra("SELECTED_UNIT", unit);
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        };
                        resultList.setAdapter(targetAdapter);

                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text.toLowerCase());
            }
        }
    }

    /**
     * Does nothing if the layout has no progress overlay. An empty title keeps whatever message
     * the text view already shows.
     */
    public void showProgress(String title) {
        if (progressbarLayout != null) {
            TextView progressMsg = (TextView) findViewById(R.id.pb_message);
            if (!TextUtils.isEmpty(title)) progressMsg.setText(title);
            progressbarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgress() {
        // Hides the overlay with GONE, so it takes no layout space.
        if (progressbarLayout != null) progressbarLayout.setVisibility(View.GONE);
    }
}
