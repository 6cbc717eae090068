/*
 * Runs the leadership filter screen. Each row shows a summary of what is picked, and tapping a row
 * opens an entity list fragment in the R.id.fragment container. A two-segment header switches
 * between editing the filter and choosing a saved filter. All edits go straight into
 * mCurrentFilter. Apply marks it applied and posts a FlagHolder event, Clear resets it and posts
 * the flag, and Save sends the criteria as "key$value" strings to the saveFilter endpoint.
 * mSelectedEntity and selectedTab decide whether a back tap closes the open list or the whole
 * screen, and both survive recreation through the saved instance state.
 */
package com.valmeza.android.components.activities;

import app.leadership.calendar.EntityListFragment;
import app.leadership.filter.SavedFilterApplier;
import app.leadership.holder.FlagHolder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.login.UserRtmPerm;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.RflxNavigationManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSegmentedControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LSCFilterActivity extends RflxActivity implements RSPSegmentedControl.SegmentSelectListener, EntityListFragment.FilterSelectionListener {
    private static final String TAG = "LSCFilterActivity";
    /**
     * Index of the "Filter" segment in the header. Index 1 is the saved filter list, which
     * onSegmentSelected opens as entity type 8.
     */
    public static final int FILTER_CONTROL = 0;
    /**
     * Comes from the "isFilterApplied" intent extra and is used only as the flag posted by
     * clearClicked. It is separate from mCurrentFilter.isFilterApplied, which Apply sets.
     */
    boolean isFilterApplied = false;
    private Toolbar toolbar;
    private EditText filterSearchEdit;
    private CheckBox myProjCheckBox;
    private CheckBox fldProjCheckBox;
    private TextView tvSelectedType;
    private TextView tvSelectedExec;
    private TextView tvSelectedView;
    private TextView tvSelectedAssignedTo;
    private TextView tvSelectedDept;
    private TextView tvSelectedLegend;
    private TextView tvSelectedPriority;
    private View typeContainer;
    private View execContainer;
    private View viewContainer;
    private View assignedToContainer;
    private View deptContainer;
    private View legendContainer;
    private View priorityContainer;
    private View projCheckBoxContainer;
    private View titleContainer;
    private View btn_container;
    /**
     * -1 means no entity list is open. Otherwise it holds the type (1 to 8) passed to
     * addEntityFragment, and the back buttons test it to close the list instead of the screen.
     */
    private int mSelectedEntity = -1;
    /**
     * Fetched once when the activity is constructed. Every control on the screen reads and writes
     * this object directly, so changes are live before Apply is tapped.
     */
    private RSPPulseFilter mCurrentFilter = RSPPulseFilter.getFilter("leadership");
    /**
     * Set only when the intent carries SELECTED_CAL_TYPE; otherwise it stays null and is passed on
     * as null to the fragments and to the save request.
     */
    private String selectedCalType;
    /**
     * True only for a fresh launch (no saved state). In that case addHeaderTabViews selects a
     * segment right away; after recreation, onRestoreInstanceState does this with the restored tab
     * instead.
     */
    private boolean isFirstTime;
    private LinearLayout cusTomViewContainer;
    private TextView tvTitle;
    private RSPSegmentedControl segmentedControl;
    /**
     * Last header segment chosen, or -1 for none. updateSegmentControl maps -1 to the Filter
     * segment.
     */
    private int selectedTab = -1;

    @Override
    public void onBackPressed() {
        // Leaving without Apply throws away the unapplied edits. An applied filter is kept as it
        // is, including any changes made since it was applied.
        if (!mCurrentFilter.isFilterApplied) {
            mCurrentFilter.resetFilter();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsc_filter);
        // A null bundle means a first launch rather than recreation after a configuration change.
        isFirstTime = savedInstanceState == null;

        // load organization data
        getOrgData();

        //initialize toolbar
        initToolbar();

        // initialize view
        initView();
        // Read after initView, so the text watcher and checkbox listeners are already in place.
        // This value only feeds the flag event posted on Clear.
        isFilterApplied = getIntent().getBooleanExtra("isFilterApplied", false); //default value for intent
        // Needs the TextViews that initView looks up, so it must run after initView.
        setSelectedText();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the header built there already exists and
        // updateSegmentControl can select the restored tab.
        mSelectedEntity = savedInstanceState.getInt("mSelectedEntity", -1);
        selectedTab = savedInstanceState.getInt("selectedTab", -1);
        updateSegmentControl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mSelectedEntity", mSelectedEntity);
        outState.putInt("selectedTab", selectedTab);
    }

    private void getOrgData() {
        // Cached org setup data stored under key "66". The network call below is made only when
        // this cache entry is missing.
        OrgExclLvl lvlOrg = GlobalData.getInstance().get("66", new TypeToken<OrgExclLvl>() {
        }.getType());
        if (lvlOrg == null) {
            HashMap<String, String> query = new HashMap(0);
            query.put("langCode", RSPSession.getInstance().getLangCode());
            OrganizationApi organizationApi = ServiceFactory.INSTANCE.createServiceForProduct(this, OrganizationApi.class, 512);
            // The request is asynchronous and nothing in this class waits for it. The screen works
            // whether or not the cache gets filled.
            Call<String> orgSetupCall = organizationApi.getOrgSetupDetails(RSPSession.getInstance().getLoginAuthToken(), "S", query);
            orgSetupCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, @NonNull Response<String> response) {
                    try {
                        String responseString = response.body();
                        // An empty or null body leaves the cache unset, so the next visit to this
                        // screen repeats the request.
                        if (!TextUtils.isEmpty(responseString)) {
                            Gson gson = new Gson();
                            OrgExclLvl orgExclLvl = gson.fromJson(responseString, OrgExclLvl.class);
                            GlobalData.getInstance().put("66", orgExclLvl);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }

                @Override
                public void onFailure(Call<String> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, t);
                }
            });
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cusTomViewContainer = toolbar.findViewById(R.id.customViewContainer);
        ImageButton backNavigation = toolbar.findViewById(R.id.ib_back_navigation);
        backNavigation.setVisibility(View.VISIBLE);
        backNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list open, this back button resets every edit and finishes, even for an
                // applied filter. The system back key (onBackPressed) keeps an applied filter.
                if (mSelectedEntity == -1) {
                    setResultAndFinish(true);
                } else {
                    removeEntityFragment();
                }
            }
        });

        // On a first launch this also selects the Filter segment; after recreation the selection
        // is left to onRestoreInstanceState.
        addHeaderTabViews(isFirstTime);
    }

    private void initView() {
        filterSearchEdit = findViewById(R.id.filterSearchEdit);
        // The search text is restored only when the filter was applied; otherwise the field starts
        // empty, even if filterSearch holds text.
        if (mCurrentFilter.isFilterApplied) {
            filterSearchEdit.setText(mCurrentFilter.filterSearch);
        }
        filterSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared text becomes null rather than "", so createFilterCriteria writes
                // "titleContains$" with nothing after the separator.
                if (editable.length() > 0) {
                    mCurrentFilter.filterSearch = editable.toString();
                } else {
                    mCurrentFilter.filterSearch = null;
                }

            }
        });

        myProjCheckBox = findViewById(R.id.myProjCheckBox);
        myProjCheckBox.setChecked(mCurrentFilter.lscMyProjSelection);
        myProjCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                mCurrentFilter.lscMyProjSelection = checked;
            }
        });

        fldProjCheckBox = findViewById(R.id.fldProjCheckBox);
        // Hidden by default. It is shown only when a permission entry is stored under
        // SH_FLD_CRET_PRJ and that entry reports the permission as allowed.
        fldProjCheckBox.setVisibility(View.GONE);
        String jsonString = GlobalData.getInstance().getString("SH_FLD_CRET_PRJ");
        if (!TextUtils.isEmpty(jsonString)) {
            UserRtmPerm.UserRtmPermData userRtmPermData = GlobalData.getInstance().get("SH_FLD_CRET_PRJ", new TypeToken<UserRtmPerm.UserRtmPermData>() {
            }.getType());
            boolean isPermAllowed = userRtmPermData.isPermAllowed();
            if (isPermAllowed) {
                // The stored permission text replaces the layout's label only when it is not
                // empty.
                if (!TextUtils.isEmpty(userRtmPermData.getPermissionText())) {
                    fldProjCheckBox.setText(userRtmPermData.getPermissionText());
                }
                fldProjCheckBox.setVisibility(View.VISIBLE);
                fldProjCheckBox.setChecked(mCurrentFilter.lscfldProjSelection);
                fldProjCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        mCurrentFilter.lscfldProjSelection = checked;
                    }
                });
            }
        }

        tvSelectedType = findViewById(R.id.tvSelectedType);
        tvSelectedExec = findViewById(R.id.tvSelectedExec);
        tvSelectedView = findViewById(R.id.tvSelectedView);
        tvSelectedAssignedTo = findViewById(R.id.tvSelectedAssignedTo);
        tvSelectedDept = findViewById(R.id.tvSelectedDept);
        tvSelectedLegend = findViewById(R.id.tvSelectedLegend);
        tvSelectedPriority = findViewById(R.id.tvSelectedPriority);

        typeContainer = findViewById(R.id.viewProjectTypes);
        execContainer = findViewById(R.id.viewExecLvl);
        viewContainer = findViewById(R.id.viewSelect);
        assignedToContainer = findViewById(R.id.viewAssignedTo);
        deptContainer = findViewById(R.id.viewDept);
        legendContainer = findViewById(R.id.viewLegend);
        priorityContainer = findViewById(R.id.viewPriority);
        projCheckBoxContainer = findViewById(R.id.projCheckBoxContainer);
        titleContainer = findViewById(R.id.filterTitleContainer);

        btn_container = findViewById(R.id.btn_container);
        if (getIntent().hasExtra("SELECTED_CAL_TYPE")) {
            selectedCalType = getIntent().getStringExtra("SELECTED_CAL_TYPE");
            // For type "B" (compared ignoring case), setUiVisibility hides every filter row except
            // the view select row.
            if ("B".equalsIgnoreCase(selectedCalType)) {
                setUiVisibility(View.GONE);
            }
        }
        findViewById(R.id.save_filter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearClicked();
            }
        });
        findViewById(com.valmeza.android.utils.R.id.apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing filterId before applying means a manually applied filter is not tied to
                // any saved filter id.
                mCurrentFilter.filterId = "";
                applyClicked();
            }
        });
    }

    private void addHeaderTabViews(boolean isResetClicked) {
        if (cusTomViewContainer != null) {
            // Removing old children first means repeated calls do not stack up duplicate header
            // bars.
            cusTomViewContainer.removeAllViews();
            //Added header tab with filter and saved filter
            View tabViewProjStaffView = LayoutInflater.from(this).inflate(R.layout.filter_menu_layout, cusTomViewContainer, false);

            //Added toolbar filter container buttons.
            tabViewProjStaffView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SelneVioUtils.dpToPx(40)));
            cusTomViewContainer.addView(tabViewProjStaffView);
            tvTitle = tabViewProjStaffView.findViewById(androidx.media.R.id.title);
            segmentedControl = tabViewProjStaffView.findViewById(R.id.segmentedControl);
            List<RSPSegmentedControl.SegmentButton> buttons = new ArrayList<>();
            // Button order sets the segment positions: 0 is the filter form (FILTER_CONTROL) and 1
            // is the saved filter list.
            buttons.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.FILTER), 0));
            buttons.add(RSPSegmentedControl.Companion.getButton(getString(com.valmeza.android.utils.R.string.SAVED_FILTER), 0));
            segmentedControl.setButtons(buttons);
            // Registered before updateSegmentControl runs, so a selection made here goes through
            // onSegmentSelected.
            segmentedControl.setSegmentSelectListener(this);
            if (isResetClicked)
                updateSegmentControl();
            ImageButton backIcon = tabViewProjStaffView.findViewById(R.id.ib_back_navigation);
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This header back icon uses onBackPressed, which keeps an applied filter. The
                    // toolbar back button always resets.
                    if (mSelectedEntity == -1) {
                        onBackPressed();
                    } else {
                        removeEntityFragment();
                    }
                }
            });
            // Tablets show a delete icon and phones a back arrow; the click handling is the same
            // for both.
            backIcon.setImageResource(AndroidUtils.isTab(this) ? R.drawable.ic_action_delete : R.drawable.back_arrow);

            SelneVioUtils.setViewEnabledRecursive(segmentedControl, true);
        }
    }

    /**
     * Opens the entity list for the tapped filter row.
     */
    public void onViewClick(View v) {
        // Maps each tappable row id to the entity type number given to EntityListFragment. Ids
        // that are not listed return early, so no fragment is opened.
        if (v == null) return;
        int entityType;
        switch (v.getId()) {
            case R.id.viewAssignedTo:
                entityType = 4;
                break;
            case R.id.viewDept:
                entityType = 5;
                break;
            case R.id.viewExecLvl:
                entityType = 2;
                break;
            case R.id.viewLegend:
                entityType = 6;
                break;
            case R.id.viewPriority:
                entityType = 7;
                break;
            case R.id.viewProjectTypes:
                entityType = 1;
                break;
            case R.id.viewSelect:
                entityType = 3;
                break;
            default:
                return;
        }
        addEntityFragment(entityType);
    }

    private void saveFilter(String filterName) {
        RSPProgressDialog.INSTANCE.show(this, "");
        // The request body has four keys. "category" is selectedCalType and is null when no
        // calendar type came in the intent.
        HashMap<String, Object> query = new HashMap(4);
        query.put("filterName", filterName);
        query.put("category", selectedCalType);
        query.put("moduleId", "LC");
        ArrayList values = createFilterCriteria();
        query.put("filter", values);
        ServiceFactory.INSTANCE.postJsonWithCallback(this, "restAPI/filter/saveFilter", new UrlUtils(this).getUrl(768), SelneVioUtils.createGson().toJson(query), new Callback<String>() {
            @Override
            public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                SelneVioUtils.showToastResource(LSCFilterActivity.this, R.string.ART_ERROR);
                // The progress dialog must be closed on the UI thread. A failure shows an error
                // toast and leaves the activity open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RSPProgressDialog.INSTANCE.stop(LSCFilterActivity.this);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    // The dialog is stopped before the body is inspected, so it closes whatever
                    // the outcome.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RSPProgressDialog.INSTANCE.stop(LSCFilterActivity.this);
                        }
                    });
                    if (response.isSuccessful()) {
                        String jsonResponse = response.body();
                        JSONObject responseJson = new JSONObject(jsonResponse);
                        String status = responseJson.getString("messageCode");
                        // The server's message is shown only when messageCode equals "SUCCESS"
                        // (ignoring case). Any other code, or an HTTP error, shows nothing.
                        if ("SUCCESS".equalsIgnoreCase(status)) {
                            SelneVioUtils.showToastMessage(LSCFilterActivity.this, new JSONObject(jsonResponse).optString("message"));

                        }
                    }

                } catch (Exception e) {
                    SelneVioUtils.showToastResource(LSCFilterActivity.this, R.string.ART_ERROR);
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }

            }
        });
    }

    /**
     * Shows the entity list fragment for the given filter entity.
     *
     * @param entityType #1. project types
     *                   #2. execution level
     *                   #3. view select
     */
    private void addEntityFragment(final int entityType) {
        // Types 4 to 7 come from the other rows in onViewClick, and 8 from the saved filter
        // segment. Setting mSelectedEntity first makes both back buttons close this list instead
        // of the screen.
        mSelectedEntity = entityType;
        final FragmentManager fm = getSupportFragmentManager();
        String fragTag = TAG;
        final Fragment entityFragment = EntityListFragment.newInstance(entityType, selectedCalType);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        RflxNavigationManager.applyAnimation(fragmentTransaction, RflxNavigationManager.AnimType.AppIn);
        // Uses TAG as the fragment tag, so removeEntityFragment can find this fragment again by
        // that tag.
        fragmentTransaction.replace(R.id.fragment, entityFragment, fragTag).addToBackStack(null).commit();
    }

    public void removeEntityFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        String fragTag = TAG;
        // If no list is open, the reset steps below still run. This also makes the method usable
        // as a plain "show the filter form" refresh.
        Fragment entityListFragment = fm.findFragmentByTag(fragTag);
        if (entityListFragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            RflxNavigationManager.applyAnimation(transaction, RflxNavigationManager.AnimType.AppOut);
            transaction.remove(entityListFragment).commit();
        }
        mSelectedEntity = -1;
        selectedTab = -1;
        setSubTitle("");
        // Refreshes the row summaries because the closed list may have changed the filter's maps.
        // setSelectedText can also prune maps that depend on the org selection.
        setSelectedText();
        // selectedTab is now -1, so this selects the Filter segment.
        updateSegmentControl();
    }

    private void clearClicked() {
        mCurrentFilter.resetFilter();
        // Emptying the field fires afterTextChanged, which sets filterSearch back to null.
        filterSearchEdit.setText("");
        setSelectedText();
        // Removes the same three keys that setProfileUnitFilter compares against. After Clear, no
        // stored org keys match, so any later profile, view unit and department picks are pruned
        // until those keys are written again.
        GlobalData.getInstance().remove("71");
        GlobalData.getInstance().remove("72");
        GlobalData.getInstance().remove("73");
        // Posts the flag that came in with the intent, not false, then finishes without another
        // reset because resetFilter has already run.
        EventBus.getDefault().post(new FlagHolder(isFilterApplied));
        setResultAndFinish(false);
    }

    private void applyClicked() {
        // Marks the shared filter as applied, so onBackPressed and initView treat it as applied
        // from now on.
        mCurrentFilter.isFilterApplied = true;
        EventBus.getDefault().post(new FlagHolder(true));
        setResultAndFinish(false);
    }

    private void setResultAndFinish(final boolean isClosed) {
        // Only a close (isClosed true) discards the edits; Apply and Clear pass false.
        if (isClosed) {
            mCurrentFilter.resetFilter();
        }
        finish();
    }

    private void setSelectedText() {
        // Runs first so that maps made stale by an org change are cleared before their summaries
        // are drawn.
        setProfileUnitFilter();
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscTypeMap)) {
            // Each summary is built from the map values' toString text (for example "[A, B]"),
            // passed through formatListText. An empty map shows the ALL string instead.
            tvSelectedType.setText(SelneVioUtils.formatListText(mCurrentFilter.lscTypeMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedType, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.selectedOrgMap)) {
            tvSelectedExec.setText(SelneVioUtils.formatListText(mCurrentFilter.selectedOrgMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedExec, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscLegendMap)) {
            tvSelectedLegend.setText(SelneVioUtils.formatListText(mCurrentFilter.lscLegendMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedLegend, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscPriorityMap)) {
            tvSelectedPriority.setText(SelneVioUtils.formatListText(mCurrentFilter.lscPriorityMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedPriority, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscDeptMap)) {
            tvSelectedDept.setText(SelneVioUtils.formatListText(mCurrentFilter.lscDeptMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedDept, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscProfileMap)) {
            tvSelectedAssignedTo.setText(SelneVioUtils.formatListText(mCurrentFilter.lscProfileMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedAssignedTo, com.valmeza.android.utils.R.string.ALL);
        }
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.lscViewUnitMap)) {
            tvSelectedView.setText(SelneVioUtils.formatListText(mCurrentFilter.lscViewUnitMap.values().toString()));
        } else {
            AndroidUtils.setText(tvSelectedView, com.valmeza.android.utils.R.string.ALL);
        }
    }

    private void setProfileUnitFilter() {
        // Runs only when some orgs are selected. With no org selected, the three dependent maps
        // are kept as they are.
        if (!SelneVioUtils.isMapEmpty(mCurrentFilter.selectedOrgMap)) {
            // The current org keys as formatted text with spaces removed. This is compared with
            // the text stored under keys "71", "72" and "73".
            String orgKeys = SelneVioUtils.formatListText(mCurrentFilter.selectedOrgMap.keySet().toString()).replaceAll(" ", "");
            String profileKey = GlobalData.getInstance().getString("71");
            String viewsKey = GlobalData.getInstance().getString("72");
            String occKey = GlobalData.getInstance().getString("73");
            // The assigned-to picks are kept only while the key text stored under "71" matches the
            // current org keys; any difference clears them.
            if (!profileKey.equals(orgKeys)) {
                mCurrentFilter.lscProfileMap.clear();
            }
            if (!viewsKey.equals(orgKeys)) {
                mCurrentFilter.lscViewUnitMap.clear();
            }
            if (!occKey.equals(orgKeys)) {
                mCurrentFilter.lscDeptMap.clear();
            }
        }
    }

    @Override
    public void onSegmentSelected(int position, RSPSegmentedControl.SegmentButton button) {
        // Recorded before the switch so onSaveInstanceState keeps the chosen tab.
        selectedTab = position;
        switch (position) {
            case FILTER_CONTROL:
                // removeEntityFragment resets selectedTab to -1 again and selects segment 0.
                removeEntityFragment();
                break;
            default:
                // Type 8 opens the saved filter list in the same fragment container as the row
                // lists.
                addEntityFragment(8);
                break;
        }
    }

    @Override
    public void selectedFilter(LscSavedFilterModel model) {
        // Starts from a reset filter so the saved filter is applied onto an empty one.
        // clearClicked also calls finish(), which only schedules the close, so the code below
        // still runs.
        clearClicked();
        // A deleted saved filter posts an applied flag, discards the filter state and closes the
        // screen without applying anything.
        if (model.isDeleted()) {
            EventBus.getDefault().post(new FlagHolder(true));
            setResultAndFinish(true);

        } else {
            // The applier writes the saved model into mCurrentFilter; load() starts this work.
            SavedFilterApplier savedFilterApplier = new SavedFilterApplier(this, mCurrentFilter, model, new LoaderCallbacks<LscSavedFilterModel>() {
                @Override
                public void onSuccess(LscSavedFilterModel data) {
                    // On success, the progress dialog is stopped and the filter applied. Failure
                    // stops the dialog and shows an error without applying anything.
                    RSPProgressDialog.INSTANCE.stop(LSCFilterActivity.this);
                    applyClicked();
                }
                @Override
                public void onFail(LoaderError error) {
                    RSPProgressDialog.INSTANCE.stop(LSCFilterActivity.this);
                    SelneVioUtils.showToastResource(LSCFilterActivity.this, R.string.ART_ERROR);
                }
            });
            savedFilterApplier.load();
        }


    }

    public void showInputDialog() {
        SelneVioUtils.showInputDialog(this, getString(com.valmeza.android.utils.R.string.SAVING_FILTER_TITLE), getString(com.valmeza.android.utils.R.string.ENTER_FILTER_NAME), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered filter name arrives as the clicked view's tag. A null tag means
                // nothing was entered, so nothing is saved.
                if (view.getTag() != null) {
                    // Hiding the keyboard is delayed 200 ms by posting to btn_container. The save
                    // request below starts without waiting for it.
                    btn_container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LSCFilterActivity.this.hideSoftKeyboard();
                        }
                    }, 200);
                    Object tag = view.getTag();
                    // Only a String tag is saved; any other tag type is ignored.
                    if (tag instanceof String) {
                        saveFilter(String.valueOf(tag));
                    }
                }
            }
        });
    }

    /**
     * Builds fourteen entries in a fixed order, each written as "key$value". An empty map or a
     * null search gives the key followed by an empty value, for example "lstunit$".
     */
    private ArrayList<String> createFilterCriteria() {
        ArrayList<String> filterList = new ArrayList<String>();
        // Fetches the filter again by the "leadership" key instead of using the mCurrentFilter
        // field.
        RSPPulseFilter mFilter = RSPPulseFilter.getFilter("leadership");
        String projectSel = "";
        projectSel += "fnPrjTypeHidden" + "$"
                + (!SelneVioUtils.isMapEmpty(mFilter.lscTypeMap) ? SelneVioUtils.formatListText(mFilter.lscTypeMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(projectSel);
        String selectedViews = "lstunit$" + (!SelneVioUtils.isMapEmpty(mFilter.lscViewUnitMap) ? SelneVioUtils.formatListText(mFilter.lscViewUnitMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(selectedViews);
        // Unlike the other entries, the org keys keep their spaces after formatting.
        String selectedOrgs = "prjExecAt$" + (!SelneVioUtils.isMapEmpty(mFilter.selectedOrgMap) ? SelneVioUtils.formatListText(mFilter.selectedOrgMap.keySet().toString()) : "");
        filterList.add(selectedOrgs);
        String selectedAssignedto = "assignedToHidden$" + (!SelneVioUtils.isMapEmpty(mFilter.lscProfileMap) ? SelneVioUtils.formatListText(mFilter.lscProfileMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(selectedAssignedto);
        String selectedDept = "prjDeptHidden$" + (!SelneVioUtils.isMapEmpty(mFilter.lscDeptMap) ? SelneVioUtils.formatListText(mFilter.lscDeptMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(selectedDept);
        String selectedPrio = "selPriorityHidden$" + (!SelneVioUtils.isMapEmpty(mFilter.lscPriorityMap) ? SelneVioUtils.formatListText(mFilter.lscPriorityMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(selectedPrio);
        String filterSearch = "titleContains$" + (mFilter.filterSearch != null ? mFilter.filterSearch : "");
        filterList.add(filterSearch);
        String selectedLegends = "selLegends$" + (!SelneVioUtils.isMapEmpty(mFilter.lscLegendMap) ? SelneVioUtils.formatListText(mFilter.lscLegendMap.keySet().toString()).replaceAll(" ", "") : "");
        filterList.add(selectedLegends);
        // The sub-project entries and both "Disabled" entries are always written as "N".
        String showSubProj = "showSubProj$" + "N";
        filterList.add(showSubProj);
        String showSubProjChk = "showSubProjDisabled$" + "N";
        filterList.add(showSubProjChk);
        String myCreatedProjectsCheck;
        // The checkbox state maps to Y or N: a checked "my projects" box gives
        // "myCreatedProjects$Y".
        if (mFilter.lscMyProjSelection) {
            myCreatedProjectsCheck = "myCreatedProjects" + "$" + "Y";
        } else {
            myCreatedProjectsCheck = "myCreatedProjects" + "$" + "N";
        }
        filterList.add(myCreatedProjectsCheck);
        String myCreatedProjectsDisabled = "myCreatedProjectsDisabled$" + "N";
        filterList.add(myCreatedProjectsDisabled);
        String fldCreatedProjectsChk;
        if (mFilter.lscfldProjSelection) {
            fldCreatedProjectsChk = "fieldCreatedProjects" + "$" + "Y";
        } else {
            fldCreatedProjectsChk = "fieldCreatedProjects" + "$" + "N";
        }
        filterList.add(fldCreatedProjectsChk);
        String fieldCreatedProjectsDisabled = "fieldCreatedProjectsDisabled$" + "N";
        filterList.add(fieldCreatedProjectsDisabled);

        return filterList;
    }

    private void updateSegmentControl() {
        // The segment control is null only when the toolbar has no customViewContainer, because
        // addHeaderTabViews then builds nothing.
        if (null != segmentedControl) {
            // -1 (no stored tab) maps to segment 0, the Filter form.
            segmentedControl.setSelection(selectedTab == -1 ? 0 : selectedTab);
        }
    }

    /**
     * Applies to eight containers. The view select row and the button bar are not included, so
     * they stay visible for calendar type "B".
     */
    private void setUiVisibility(int visibility) {
        typeContainer.setVisibility(visibility);
        execContainer.setVisibility(visibility);
        assignedToContainer.setVisibility(visibility);
        deptContainer.setVisibility(visibility);
        legendContainer.setVisibility(visibility);
        priorityContainer.setVisibility(visibility);
        projCheckBoxContainer.setVisibility(visibility);
        titleContainer.setVisibility(visibility);
    }
}
