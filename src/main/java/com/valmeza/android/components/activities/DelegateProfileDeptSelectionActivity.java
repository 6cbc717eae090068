/*
 * Lets the user pick profiles, departments or users from loaded lists and returns the choice to
 * the calling activity as a result Intent. onCreate binds the views and loads the profile data.
 * Once that arrives, setList reads the list type and single-select flag from the launching
 * Intent's extras. It either shows profiles straight from that data or starts a second load of
 * departments or users, filtered by ids from the shared DelegateUserSavedObject singleton, which
 * also supplies each list's preselection. A single-select pick is returned at once through
 * setSingleProfileDeptUser, Done returns the selection for the two UNAVAIL_ROLE types, and Clear
 * returns an empty list; each result is an ArrayList stored under one of this class's string keys.
 */
package com.valmeza.android.components.activities;

import com.valmeza.android.selnevio.delegateuser.adapters.DelegateDepartmentAdapter;
import com.valmeza.android.selnevio.delegateuser.adapters.DelegateProfileAdapter;
import com.valmeza.android.selnevio.delegateuser.adapters.UserInfoAdapter;
import app.delegateuser.loaders.DelegateDeptLoader;
import app.delegateuser.loaders.DelegateProfileDeptLoader;
import app.delegateuser.loaders.DelegateUsersInfoLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDepartmentObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDeptRootObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileDeptRootObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserSavedObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUsersInfoRootObject;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.views.toolbar.RSPToolbar;

import java.util.ArrayList;

/**
 * The list type decides which adapter is shown, which cast the handlers apply to getAdapter(), and
 * which string key the result goes under. listType is filled in setList, so the button and
 * selection handlers depend on setList having run first.
 */
public class DelegateProfileDeptSelectionActivity extends RflxActivity implements View.OnClickListener, RSPSearchView.SearchTextListener {
    /**
     * Result extra keys, each equal to its own name; the caller reads the returned ArrayList under
     * the key for the type it asked for. The case labels below use the same-named constants of
     * AddDelegateUserActivity, which must be int constants because listType is an int.
     */
    public static final String AVAIL_USER = "AVAIL_USER";
    public static final String UNAVAIL_USER = "UNAVAIL_USER";
    public static final String UNAVAIL_USER_PROFILE = "UNAVAIL_USER_PROFILE";
    public static final String UNAVAIL_USER_DEPT = "UNAVAIL_USER_DEPT";
    public static final String AVAIL_USER_PROFILE = "AVAIL_USER_PROFILE";
    public static final String AVAIL_USER_DEPT = "AVAIL_USER_DEPT";
    public static final String UNAVAIL_ROLE_PROFILE = "UNAVAIL_ROLE_PROFILE";
    public static final String UNAVAIL_ROLE_DEPT = "UNAVAIL_ROLE_DEPT";
    public static final String AVAIL_ROLE_PROFILE = "AVAIL_ROLE_PROFILE";
    public static final String AVAIL_ROLE_DEPT = "AVAIL_ROLE_DEPT";
    /**
     * Only one of the three adapters is attached to subItemList at a time, and searchText and the
     * result code find the active one through getAdapter() rather than through these fields.
     */
    UserInfoAdapter delegateUserInfoAdapter;
    DelegateDepartmentAdapter departmentAdapter;
    DelegateProfileAdapter profileAdapter;
    RSPEmptySupportRecyclerView subItemList;
    RSPSearchView searchView;
    ArrayList<DelegateProfileObject> delegateProfileList;
    /**
     * These start as empty instances and are replaced by each loader's result; setList reads
     * profiles from delegateProfileDeptRootObject, so it is only called after that load succeeds.
     */
    DelegateProfileDeptRootObject delegateProfileDeptRootObject = new DelegateProfileDeptRootObject();
    DelegateDeptRootObject delegateDeptRootObject = new DelegateDeptRootObject();
    DelegateUsersInfoRootObject delegateUsersInfoRootObject = new DelegateUsersInfoRootObject();
    ArrayList<DelegateDepartmentObject> delegateDepartmentList;
    ArrayList<DelegateUserInfoObject> delegateUserInfoList;
    RSPButton btnDone;
    RSPButton btnCancel;
    RSPButton btnClear;
    /**
     * Set from the TYPE extra in setList and 0 until then; every switch that chooses an adapter
     * cast or a result key branches on it.
     */
    private int listType;
    /**
     * Stays false when the IS_SINGLE_SELECT extra is absent; it is passed to every adapter built
     * here and decides which buttons are visible.
     */
    private boolean isSingleSelect = false;
    public static final String TAG = "DelegateProfileDeptSelectionActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegate_profile_dept_selection);
        // The list stays without an adapter until the profile load started from initData succeeds.
        initData();
    }

    /**
     * Wires the three buttons and the search box to this activity and sets up subItemList as a
     * linear list with dividers, all before the first load is started, so the listeners are in
     * place when results arrive.
     */
    private void initData() {
        RSPToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnDone = findViewById(R.id.buttonDone);
        btnDone.setOnClickListener(this);
        btnCancel = findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(this);
        btnClear = findViewById(R.id.buttonClear);
        btnClear.setOnClickListener(this);
        searchView = findViewById(R.id.searchView);
        searchView.setTextListener(this);
        subItemList = findViewById(R.id.subItemList);
        // Clicks on the list view itself reach onClick, which ignores every view other than the
        // three buttons.
        subItemList.setOnClickListener(this);
        subItemList.setLayoutManager(new LinearLayoutManager(DelegateProfileDeptSelectionActivity.this));
        subItemList.addItemDecoration(new ItemDivider(DelegateProfileDeptSelectionActivity.this, R.drawable.bg_diver));

        getProfileDept();
    }

    /**
     * Shows the progress dialog and loads the profile data that every list type starts from. On
     * success the response is stored as is and setList takes over; for profile types setList
     * closes the dialog, while department and user types close it in their own follow-up load.
     */
    private void getProfileDept() {
        RSPProgressDialog.INSTANCE.show(this);
        new DelegateProfileDeptLoader(this, new LoaderCallbacks<DelegateProfileDeptRootObject>() {
            @Override
            public void onSuccess(DelegateProfileDeptRootObject delegateProfileDeptRootObject) {
                DelegateProfileDeptSelectionActivity.this.delegateProfileDeptRootObject = delegateProfileDeptRootObject;
                setList();
            }

            @Override
            public void onFail(LoaderError error) {
                // On failure only the dialog is closed; no adapter is attached and no message is
                // shown.
                RSPProgressDialog.INSTANCE.stop(DelegateProfileDeptSelectionActivity.this);
            }
        }).load();
    }

    /**
     * Loads the departments for the given profile id string and shows them with the selection
     * saved for listType preselected. The dialog shown here is closed on every success path and on
     * failure.
     */
    private void getDepartment(String profileIds, final int listType) {
        RSPProgressDialog.INSTANCE.show(this);
        new DelegateDeptLoader(this, profileIds, new LoaderCallbacks<DelegateDeptRootObject>() {
            @Override
            public void onSuccess(DelegateDeptRootObject delegateDeptRootObject) {
                DelegateProfileDeptSelectionActivity.this.delegateDeptRootObject = delegateDeptRootObject;
                // This check rejects a null response, a missing meta block, and any status other
                // than exactly "OK"; the last case falls to the toast branch below.
                if (DelegateProfileDeptSelectionActivity.this.delegateDeptRootObject != null && DelegateProfileDeptSelectionActivity.this.delegateDeptRootObject.getMeta() != null && "OK".equals(DelegateProfileDeptSelectionActivity.this.delegateDeptRootObject.getMeta().getStatus())) {
                    ArrayList<DelegateDepartmentObject> selectedObjects = new ArrayList<>();
                    // The loaded department list is copied into a new ArrayList, and that copy is
                    // what the adapter receives.
                    DelegateProfileDeptSelectionActivity.this.delegateDepartmentList = new ArrayList(DelegateProfileDeptSelectionActivity.this.delegateDeptRootObject.getDeptList());
                    DelegateProfileDeptSelectionActivity.this.departmentAdapter = new DelegateDepartmentAdapter(DelegateProfileDeptSelectionActivity.this, DelegateProfileDeptSelectionActivity.this.isSingleSelect, DelegateProfileDeptSelectionActivity.this.delegateDepartmentList);

                    // Chooses which saved department starts selected: UNAVAIL_USER_DEPT uses the
                    // secondary department, AVAIL_USER_DEPT the primary one, AVAIL_ROLE_DEPT the
                    // current one, and UNAVAIL_ROLE_DEPT the whole saved department list. Any
                    // other type, or a null saved value, leaves the selection empty.
                    switch (listType) {
                        case AddDelegateUserActivity.UNAVAIL_USER_DEPT:
                            if (DelegateUserSavedObject.INSTANCE.getSecondaryDepartment() != null) {
                                selectedObjects.add(DelegateUserSavedObject.INSTANCE.getSecondaryDepartment());
                            }
                            break;
                        case AddDelegateUserActivity.AVAIL_USER_DEPT:
                            if (DelegateUserSavedObject.INSTANCE.getPrimaryDepartment() != null) {
                                selectedObjects.add(DelegateUserSavedObject.INSTANCE.getPrimaryDepartment());
                            }
                            break;
                        case AddDelegateUserActivity.UNAVAIL_ROLE_DEPT:
                            if (DelegateUserSavedObject.INSTANCE.getDepartmentList() != null) {
                                // Replaces the empty list with the list object returned by
                                // getDepartmentList instead of adding one item, so the
                                // multi-select role list starts with all saved departments
                                // selected.
                                selectedObjects = DelegateUserSavedObject.INSTANCE.getDepartmentList();
                            }
                            break;
                        case AddDelegateUserActivity.AVAIL_ROLE_DEPT:
                            if (DelegateUserSavedObject.INSTANCE.getCurrentDepartment() != null) {
                                selectedObjects.add(DelegateUserSavedObject.INSTANCE.getCurrentDepartment());
                            }
                            break;
                    }
                    DelegateProfileDeptSelectionActivity.this.departmentAdapter.setSelectedItems(selectedObjects);
                    DelegateProfileDeptSelectionActivity.this.subItemList.setAdapter(departmentAdapter);
                    if (departmentAdapter != null) {
                        // A single-select pick on a department row returns the result at once
                        // through setSingleProfileDeptUser.
                        departmentAdapter.selectListener = new DelegateDepartmentAdapter.DepartmentSelectListener() {
                            @Override
                            public void onSingleSelectDept() {
                                setSingleProfileDeptUser();
                            }
                        };
                    }
                } else if (delegateDeptRootObject != null && delegateDeptRootObject.getMeta() != null) {
                    // A non-OK response only toasts the response's message; any adapter attached
                    // earlier stays in place.
                    Toast.makeText(DelegateProfileDeptSelectionActivity.this, delegateDeptRootObject.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the dialog closes whether or not the status was OK.
                RSPProgressDialog.INSTANCE.stop(DelegateProfileDeptSelectionActivity.this);
            }

            @Override
            public void onFail(LoaderError error) {
                RSPProgressDialog.INSTANCE.stop(DelegateProfileDeptSelectionActivity.this);
            }
        }).load();
    }

    /**
     * Loads users matching a profile id and a department id and shows them with the saved user for
     * listType preselected. Each id arrives as an empty string when setList found no saved object
     * for it.
     */
    private void getUser(String profileIds, String deptIds, final int listType) {
        RSPProgressDialog.INSTANCE.show(this);
        new DelegateUsersInfoLoader(this, profileIds, deptIds, new LoaderCallbacks<DelegateUsersInfoRootObject>() {
            @Override
            public void onSuccess(DelegateUsersInfoRootObject delegateUsersInfoRootObject) {
                // The response is stored even when its status is not OK, replacing any earlier
                // user response.
                DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject = delegateUsersInfoRootObject;
                // Like the department load, this shows users only when the status code is exactly
                // "OK". The users are read from getData().getUserInfo().
                if (DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject != null && DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject.getMeta() != null && "OK".equals(DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject.getMeta().getStatus())) {
                    DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject = delegateUsersInfoRootObject;
                    ArrayList<DelegateUserInfoObject> selectedObjects = new ArrayList<>();
                    // An OK response must carry getData() with a user list, since it is
                    // dereferenced directly; the list is copied into a new ArrayList for the
                    // adapter.
                    DelegateProfileDeptSelectionActivity.this.delegateUserInfoList = new ArrayList(DelegateProfileDeptSelectionActivity.this.delegateUsersInfoRootObject.getData().getUserInfo());
                    DelegateProfileDeptSelectionActivity.this.delegateUserInfoAdapter = new UserInfoAdapter(DelegateProfileDeptSelectionActivity.this, DelegateProfileDeptSelectionActivity.this.isSingleSelect, DelegateProfileDeptSelectionActivity.this.delegateUserInfoList);

                    // UNAVAIL_USER preselects getUserInfo() and AVAIL_USER preselects
                    // getSavedUserInfo(); any other type or a null saved user leaves the selection
                    // empty.
                    switch (listType) {
                        case AddDelegateUserActivity.UNAVAIL_USER:
                            if (DelegateUserSavedObject.INSTANCE.getUserInfo() != null) {
                                selectedObjects.add(DelegateUserSavedObject.INSTANCE.getUserInfo());
                            }
                            break;
                        case AddDelegateUserActivity.AVAIL_USER:
                            if (DelegateUserSavedObject.INSTANCE.getSavedUserInfo() != null) {
                                selectedObjects.add(DelegateUserSavedObject.INSTANCE.getSavedUserInfo());
                            }
                            break;
                    }
                    DelegateProfileDeptSelectionActivity.this.delegateUserInfoAdapter.setSelectedUsers(selectedObjects);
                    if (delegateUserInfoAdapter != null) {
                        // A single-select pick on a user row returns the result at once through
                        // setSingleProfileDeptUser.
                        delegateUserInfoAdapter.listener = new UserInfoAdapter.UserInfoSelectListener() {
                            @Override
                            public void onSingleSelectUserInfo() {
                                setSingleProfileDeptUser();
                            }
                        };
                    }
                    DelegateProfileDeptSelectionActivity.this.subItemList.setAdapter(delegateUserInfoAdapter);
                } else if (delegateUsersInfoRootObject != null && delegateUsersInfoRootObject.getMeta() != null) {
                    Toast.makeText(DelegateProfileDeptSelectionActivity.this, delegateUsersInfoRootObject.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog opened at the top of getUser on both the OK and the non-OK
                // paths.
                RSPProgressDialog.INSTANCE.stop(DelegateProfileDeptSelectionActivity.this);
            }

            @Override
            public void onFail(LoaderError error) {
                RSPProgressDialog.INSTANCE.stop(DelegateProfileDeptSelectionActivity.this);
            }
        }).load();

    }

    /**
     * Builds the result for the tapped button. Done returns the adapter's current selection, Clear
     * returns an empty list, and Cancel closes without a result; types a button does not handle
     * leave the screen open.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList selectedList = null;
        String key = null;
        if (view.getId() == R.id.buttonDone) {
            // The casts assume that the adapter for this type is already attached; for
            // UNAVAIL_ROLE_DEPT that happens only after the department load finishes.
            switch (listType) {
                case AddDelegateUserActivity.UNAVAIL_ROLE_PROFILE:
                    selectedList = ((DelegateProfileAdapter) subItemList.getAdapter()).getSelectedItems();
                    key = UNAVAIL_ROLE_PROFILE;
                    break;
                case AddDelegateUserActivity.UNAVAIL_ROLE_DEPT:
                    selectedList = ((DelegateDepartmentAdapter) subItemList.getAdapter()).getSelectedItems();
                    key = UNAVAIL_ROLE_DEPT;
                    break;
                // Done does nothing for the other types, whose result is sent by
                // setSingleProfileDeptUser instead.
                default:
                    return;
            }
        } else if (view.getId() == R.id.buttonCancel) {
            // No setResult call is made, so the caller receives RESULT_CANCELED and no extras.
            finish();
            return;
        } else if (view.getId() == R.id.buttonClear) {
            // Clear sends an empty list under the type's key for every type except the two
            // UNAVAIL_ROLE types, which fall to default and do nothing.
            switch (listType) {
                case AddDelegateUserActivity.UNAVAIL_USER_PROFILE:
                    selectedList = new ArrayList<>();
                    key = UNAVAIL_USER_PROFILE;
                    break;
                case AddDelegateUserActivity.UNAVAIL_USER_DEPT:
                    selectedList = new ArrayList<>();
                    key = UNAVAIL_USER_DEPT;
                    break;
                case AddDelegateUserActivity.UNAVAIL_USER:
                    selectedList = new ArrayList<>();
                    key = UNAVAIL_USER;
                    break;

                case AddDelegateUserActivity.AVAIL_USER_PROFILE:
                    selectedList = new ArrayList<>();
                    key = AVAIL_USER_PROFILE;
                    break;
                case AddDelegateUserActivity.AVAIL_USER_DEPT:
                    selectedList = new ArrayList<>();
                    key = AVAIL_USER_DEPT;
                    break;
                case AddDelegateUserActivity.AVAIL_USER:
                    selectedList = new ArrayList<>();
                    key = AVAIL_USER;
                    break;
                case AddDelegateUserActivity.AVAIL_ROLE_PROFILE:
                    selectedList = new ArrayList<>();
                    key = AVAIL_ROLE_PROFILE;
                    break;
                case AddDelegateUserActivity.AVAIL_ROLE_DEPT:
                    selectedList = new ArrayList<>();
                    key = AVAIL_ROLE_DEPT;
                    break;
                default:
                    return;
            }
        } else {
            // Any other clicked view, such as subItemList, is ignored.
            return;
        }
        // Every path that reaches here has set both key and selectedList; the list is stored as a
        // Serializable extra and sent with RESULT_OK.
        bundle.putSerializable(key, selectedList);
        intent.putExtras(bundle);
        setResultAndFinish(RESULT_OK, intent);
    }

    /**
     * Back closes without a result, the same as Cancel, so the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSearchText(String query) {
        searchText(query);
    }

    /**
     * Filters whichever adapter is attached at the moment: profile and department adapters through
     * their Filter, and users through filterUsers. Before any adapter is attached, a query does
     * nothing.
     */
    private void searchText(String query) {
        Filter filter;
        if (subItemList.getAdapter() instanceof DelegateProfileAdapter) {
            filter = ((DelegateProfileAdapter) subItemList.getAdapter()).getFilter();
            filter.filter(query);
        } else if (subItemList.getAdapter() instanceof DelegateDepartmentAdapter) {
            filter = ((DelegateDepartmentAdapter) subItemList.getAdapter()).getFilter();
            filter.filter(query);
        } else if (subItemList.getAdapter() instanceof UserInfoAdapter) {
            ((UserInfoAdapter) subItemList.getAdapter()).filterUsers(query);
        }
    }

    /**
     * Reads the launch extras and builds the list for the requested type once the profile data is
     * loaded. Profile types are shown at once from that data, while department and user types
     * start a second load with ids from DelegateUserSavedObject. Nothing is shown when the extras
     * or the TYPE key are missing.
     */
    private void setList() {
        ArrayList selectedItems = new ArrayList();
        String profileIDS = "";
        DelegateProfileObject profileObject;
        DelegateDepartmentObject departmentObject;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                // TYPE is read as a Serializable and unboxed, so it must hold a non-null Integer.
                listType = (Integer) bundle.getSerializable("TYPE");
                if (bundle.containsKey("IS_SINGLE_SELECT")) {
                    isSingleSelect = bundle.getBoolean("IS_SINGLE_SELECT");
                }
                // Single-select hides Done and Cancel and shows only Clear, since a pick is
                // returned at once; multi-select shows Done and Cancel and hides Clear.
                if (isSingleSelect) {
                    btnDone.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnDone.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnClear.setVisibility(View.GONE);
                }
                subItemList.setEmptyView(findViewById(com.valmeza.android.utils.R.id.emptyView));

                // Each case sets the title and chooses what to show. The four PROFILE types use
                // the profiles already loaded, the four DEPT types call getDepartment with a
                // profile id, and the two USER-only types call getUser with a profile id and a
                // department id. UNAVAIL_USER types draw on the primary profile and AVAIL_USER
                // types on the secondary profile.
                switch (listType) {
                    case AddDelegateUserActivity.UNAVAIL_USER_PROFILE:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.UN_AVL_PROFILE_ERROR));
                        // getData() is dereferenced directly, so the stored profile response must
                        // carry a data block; the profiles are copied into a new ArrayList for the
                        // adapter.
                        delegateProfileList = new ArrayList<DelegateProfileObject>(delegateProfileDeptRootObject.getData().getProfiles());
                        profileAdapter = new DelegateProfileAdapter(this, isSingleSelect, delegateProfileList);
                        if (DelegateUserSavedObject.INSTANCE.getPrimaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getPrimaryProfile();
                            selectedItems.add(profileObject);
                            profileAdapter.setSelectedItems(selectedItems);
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        } else {
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        }
                        break;
                    case AddDelegateUserActivity.UNAVAIL_USER_DEPT:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.UN_AVL_DEPT_ERROR));
                        // profileId stays an empty string when no primary profile is saved and is
                        // passed to the loader as is.
                        String profileId = "";
                        if (DelegateUserSavedObject.INSTANCE.getPrimaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getPrimaryProfile();
                            profileId = profileObject.getProfileId();
                        }
                        getDepartment(profileId, listType);
                        break;
                    case AddDelegateUserActivity.UNAVAIL_USER:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.UN_AVAIL_USER_ERROR));

                        // Users are filtered by the primary profile and the secondary department,
                        // and either id is sent as an empty string when its saved object is null.
                        String depID = "";
                        profileIDS = "";
                        if (DelegateUserSavedObject.INSTANCE.getPrimaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getPrimaryProfile();
                            profileIDS = profileObject.getProfileId();
                        }
                        if (DelegateUserSavedObject.INSTANCE.getSecondaryDepartment() != null) {
                            departmentObject = DelegateUserSavedObject.INSTANCE.getSecondaryDepartment();
                            depID = departmentObject.getDeptId();
                        }
                        getUser(profileIDS, depID, listType);
                        break;

                    case AddDelegateUserActivity.AVAIL_USER_PROFILE:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.AVL_PROFILE_ERROR));
                        delegateProfileList = new ArrayList<DelegateProfileObject>(delegateProfileDeptRootObject.getData().getProfiles());
                        profileAdapter = new DelegateProfileAdapter(this, isSingleSelect, delegateProfileList);
                        if (DelegateUserSavedObject.INSTANCE.getSecondaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getSecondaryProfile();
                            selectedItems.add(profileObject);
                            profileAdapter.setSelectedItems(selectedItems);
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        } else {
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        }
                        break;
                    case AddDelegateUserActivity.AVAIL_USER_DEPT:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.AVL_DEPT_ERROR));
                        // profileId was declared in the UNAVAIL_USER_DEPT case, and the cases of a
                        // switch share one scope, so it is reassigned here rather than declared
                        // again.
                        profileId = "";
                        if (DelegateUserSavedObject.INSTANCE.getSecondaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getSecondaryProfile();
                            profileId = profileObject.getProfileId();
                        }
                        getDepartment(profileId, listType);
                        break;
                    case AddDelegateUserActivity.AVAIL_USER:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.AVAIL_USER_ERROR));

                        // AVAIL_USER mirrors UNAVAIL_USER but uses the secondary profile and the
                        // primary department; depID is reused from the earlier case for the same
                        // scope reason.
                        depID = "";
                        profileIDS = "";
                        if (DelegateUserSavedObject.INSTANCE.getSecondaryProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getSecondaryProfile();
                            profileIDS = profileObject.getProfileId();
                        }
                        if (DelegateUserSavedObject.INSTANCE.getPrimaryDepartment() != null) {
                            departmentObject = DelegateUserSavedObject.INSTANCE.getPrimaryDepartment();
                            depID = departmentObject.getDeptId();
                        }
                        getUser(profileIDS, depID, listType);
                        break;

                    case AddDelegateUserActivity.UNAVAIL_ROLE_PROFILE:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.UN_AVL_PROFILE_ERROR));
                        delegateProfileList = new ArrayList<DelegateProfileObject>(delegateProfileDeptRootObject.getData().getProfiles());
                        profileAdapter = new DelegateProfileAdapter(this, isSingleSelect, delegateProfileList);
                        // The role profile list is multi-valued: the saved list itself becomes the
                        // selection instead of a single added item.
                        if (DelegateUserSavedObject.INSTANCE.getProfileList() != null) {
                            selectedItems = DelegateUserSavedObject.INSTANCE.getProfileList();

                            profileAdapter.setSelectedItems(selectedItems);

                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        } else {
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        }
                        break;
                    case AddDelegateUserActivity.UNAVAIL_ROLE_DEPT:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.UN_AVL_DEPT_ERROR));
                        profileId = "";
                        // Here the id string comes from getProfileIds(), read only when
                        // getProfileList() is non-null; otherwise an empty string is sent.
                        if (DelegateUserSavedObject.INSTANCE.getProfileList() != null) {
                            profileId = DelegateUserSavedObject.INSTANCE.getProfileIds();
                        }
                        getDepartment(profileId, listType);
                        break;

                    case AddDelegateUserActivity.AVAIL_ROLE_PROFILE:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.AVL_PROFILE_ERROR));
                        delegateProfileList = new ArrayList<DelegateProfileObject>(delegateProfileDeptRootObject.getData().getProfiles());
                        profileAdapter = new DelegateProfileAdapter(this, isSingleSelect, delegateProfileList);
                        // AVAIL_ROLE_PROFILE preselects the current profile, and AVAIL_ROLE_DEPT
                        // below filters departments by that same profile.
                        if (DelegateUserSavedObject.INSTANCE.getCurrentProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getCurrentProfile();
                            selectedItems.add(profileObject);
                            profileAdapter.setSelectedItems(selectedItems);
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        } else {
                            subItemList.setAdapter(profileAdapter);
                            RSPProgressDialog.INSTANCE.stop(this);
                        }
                        break;
                    case AddDelegateUserActivity.AVAIL_ROLE_DEPT:
                        setTitle(getResources().getString(com.valmeza.android.utils.R.string.AVL_DEPT_ERROR));
                        profileId = "";
                        if (DelegateUserSavedObject.INSTANCE.getCurrentProfile() != null) {
                            profileObject = DelegateUserSavedObject.INSTANCE.getCurrentProfile();
                            profileId = profileObject.getProfileId();
                        }
                        getDepartment(profileId, listType);
                        break;
                }

                // profileAdapter is assigned only in the four profile cases, so for department and
                // user types it is still null here and their listeners are set in getDepartment
                // and getUser instead.
                if (profileAdapter != null) {
                    profileAdapter.selectListener = new DelegateProfileAdapter.ProfileSelectListener() {
                        @Override
                        public void onSingleSelectProfile() {
                            setSingleProfileDeptUser();
                        }
                    };
                }
            }
        }

    }

    /**
     * Returns the current selection as soon as a single-select adapter reports a pick. The cast
     * for each type must match the adapter attached for that type, and the result goes under the
     * key of the same name. UNAVAIL_ROLE_PROFILE and UNAVAIL_ROLE_DEPT fall to default and send
     * nothing here; their selection is sent by Done.
     */
    private void setSingleProfileDeptUser() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String key = null;
        ArrayList selectedList = null;
        switch (listType) {
            case AddDelegateUserActivity.UNAVAIL_USER_PROFILE:
                selectedList = ((DelegateProfileAdapter) subItemList.getAdapter()).getSelectedItems();
                key = UNAVAIL_USER_PROFILE;
                break;
            case AddDelegateUserActivity.UNAVAIL_USER_DEPT:
                selectedList = ((DelegateDepartmentAdapter) subItemList.getAdapter()).getSelectedItems();
                key = UNAVAIL_USER_DEPT;
                break;
            case AddDelegateUserActivity.UNAVAIL_USER:
                // User adapters expose their picks through getSelectedUsers rather than
                // getSelectedItems.
                selectedList = ((UserInfoAdapter) subItemList.getAdapter()).getSelectedUsers();
                key = UNAVAIL_USER;
                break;

            case AddDelegateUserActivity.AVAIL_USER_PROFILE:
                selectedList = ((DelegateProfileAdapter) subItemList.getAdapter()).getSelectedItems();
                key = AVAIL_USER_PROFILE;
                break;
            case AddDelegateUserActivity.AVAIL_USER_DEPT:
                selectedList =  ((DelegateDepartmentAdapter) subItemList.getAdapter()).getSelectedItems();
                key = AVAIL_USER_DEPT;
                break;
            case AddDelegateUserActivity.AVAIL_USER:
                selectedList = ((UserInfoAdapter) subItemList.getAdapter()).getSelectedUsers();
                key = AVAIL_USER;
                break;
            case AddDelegateUserActivity.AVAIL_ROLE_PROFILE:
                selectedList =  ((DelegateProfileAdapter) subItemList.getAdapter()).getSelectedItems();
                key = AVAIL_ROLE_PROFILE;
                break;
            case AddDelegateUserActivity.AVAIL_ROLE_DEPT:
                selectedList = ((DelegateDepartmentAdapter) subItemList.getAdapter()).getSelectedItems();
                key = AVAIL_ROLE_DEPT;
                break;
            default:
                return;
        }
        // For example, an AVAIL_USER_DEPT pick finishes with RESULT_OK and the selected
        // departments stored under the extra key "AVAIL_USER_DEPT".
        bundle.putSerializable(key, selectedList);
        intent.putExtras(bundle);
        setResultAndFinish(RESULT_OK, intent);
    }

    /**
     * The result is set before finish so the caller's onActivityResult receives it; the Done,
     * Clear and single-select paths all end here.
     */
    private void setResultAndFinish(int selectionResult, Intent intent) {
        setResult(selectionResult, intent);
        finish();
    }
}
