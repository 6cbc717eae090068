package com.valmeza.android.components.activities;

import app.auth.login.AppSettings;
import app.auth.login.LoginManager;
import app.auth.login.SwitchUnitTask;
import app.ui.unit.UnitListAdapter;
import app.ui.unit.UnitSwitchTask;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.services.LocationService;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchUnitData;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchUnitDataResponse;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchUnitFilter;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchableUnit;
import com.valmeza.android.selnevio.model.userhierarchy.UserUnit;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing the units the session can switch to. Display type "A" turns on paging, the filter
 * button and per-unit role selection. Any other type shows a single list, where tapping the
 * current unit does nothing.
 */
public class SwitchUnitActivity extends RflxActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for SearchActivity picking a role. The result comes back in onActivityResult as
     * a SwitchableUnit with its role already set.
     */
    private static final int PROFILE_ACTIVITY_REQUEST = 333;

    /**
     * Request code for SwitchUnitFilterActivity. Any RESULT_OK, from either Apply or Clear,
     * reloads from page 1.
     */
    private static final int FILTER_ACTIVITY = 444;

    private ListView mUnitListView;

    private TextView empty_tv;

    private boolean from_more = false;

    private UnitListAdapter switchUnitAdapters;

    private List<SwitchableUnit> switchableUnitsList;

    private View pageLayout;

    private Spinner pageSpinner;

    private PageAdaptor pageAdaptor;

    private RSPTextView pageTotalTv;

    private ArrayList<String> pageList;

    private String message;

    private Context context;

    private String TAG = SwitchUnitActivity.class.getSimpleName();

    private View dropdownLL;

    /**
     * Replaced by the display type of every successful response. Until the first response, the
     * screen behaves as a non-"A" list.
     */
    private String displayType = "S";

    /**
     * Reused across requests. Its keys are overwritten while a filter is applied and emptied when
     * it is not, so an old filter never leaks into a later request.
     */
    private HashMap<String, String> filterParam = new HashMap<>();

    private ImageButton filterButton;

    /**
     * A null or empty unit list shows the empty text instead of the list view.
     */
    private void displayListView() {
        if (SelneVioUtils.isListEmpty(switchableUnitsList)) {
            mUnitListView.setVisibility(View.GONE);
            empty_tv.setVisibility(View.VISIBLE);
        } else {
            mUnitListView.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one 1-based page of switchable units. The filter button icon and query filters are set
     * from the shared SwitchUnitFilter before the call. filterButton must already be assigned by
     * initToolbar.
     */
    private void getSwitchUnitData(int pageNumber) {
        RSPProgressDialog.INSTANCE.show(this);
        // The current list is emptied up front. If the request fails, displayListView then shows
        // the empty text rather than stale units.
        if (!SelneVioUtils.isListEmpty(switchableUnitsList)) {
            switchableUnitsList.clear();
        }
        SwitchUnitFilter filter = SwitchUnitFilter.getInstance();
        if (filter.isFilterApplied()) {
            filterButton.setImageResource(R.drawable.ic_action_filter_selected);
            filterParam.put("filterUnitId", filter.getUnitId());
            // The unit name is URL-encoded before it goes into the query map. The unit id is sent
            // as entered.
            filterParam.put("filterUnitName", SelneVioUtils.urlEncode(filter.getUnitName()));
            OrgExclLvl.OrgData data = filter.getOrgData();
            // With no org level chosen, an empty string is sent, so the key is always present
            // while a filter is applied.
            filterParam.put("filterOrgLevel", data != null ? data.getGrpLevel() : "");
        } else {
            filterButton.setImageResource(R.drawable.ic_action_filter);
            // Removing every key keeps the request free of filter parameters.
            filterParam.clear();
        }
        ServiceFactory.INSTANCE.createService(this, UserSessionApi.class).
                getSwitchUnitData(RSPSession.getInstance().getLoginAuthToken(),
                        RSPSession.getInstance().getUnitId(),
                        RSPSession.getInstance().getDomainId(),
                        String.valueOf(pageNumber), filterParam).enqueue(new Callback<SwitchUnitDataResponse>() {
            @Override
            public void onResponse(Call<SwitchUnitDataResponse> call, @NonNull Response<SwitchUnitDataResponse> response) {
                RSPProgressDialog.INSTANCE.stop(SwitchUnitActivity.this);
                SwitchUnitDataResponse body = response.body();
                // A null body or any status other than the OK constant, compared ignoring case, is
                // treated like a network failure.
                if (body != null && AppConstants.statusOk.equalsIgnoreCase(body.getStatus())) {
                    SwitchUnitData data = body.getSwitchUnitData();
                    switchableUnitsList = data.getSwitchableUnits();
                    displayType = data.getDisplayType();

                    // The adapter is built only once, by populateData. Later pages just swap the
                    // units into it.
                    if (switchUnitAdapters != null) {
                        switchUnitAdapters.setUnits(switchableUnitsList);
                        switchUnitAdapters.notifyDataSetChanged();
                    } else {
                        // If the list was null, populateData creates no adapter, so the next
                        // response comes through here again.
                        populateData();
                    }
                    displayListView();

                    // The page picker is rebuilt only in "A" mode, from the filtered total and
                    // page size returned by the server.
                    if ("A".equalsIgnoreCase(displayType)) {
                        pageTotalTv.setText(String.format("%s %s", getString(R.string.OF), data.getFilteredUnits()));
                        // Page count is rounded up. For example, 45 filtered units with a page
                        // size of 20 gives ceil(2.25) = 3 pages.
                        double size = Math.ceil(Double.valueOf(data.getFilteredUnits()) / Double.valueOf(data.getPageSize()));
                        pageList.clear();
                        for (int i = 0; i < size; i++) {
                            // The last page ends at the filtered total, not a full page. With 45
                            // units and size 20 the labels are "1 - 20", "21 - 40" and "41 - 45".
                            if (i + 1 == size) {
                                pageList.add(String.format("%s - %s", i * Integer.valueOf(data.getPageSize()) + 1, data.getFilteredUnits()));
                            } else {
                                pageList.add(String.format("%s - %s", i * Integer.valueOf(data.getPageSize()) + 1, (i + 1) * Integer.valueOf(data.getPageSize())));
                            }
                        }
                        // pageList is the same list the adapter was created with, so this mainly
                        // triggers the redraw.
                        pageAdaptor.setPageList(pageList);
                        pageAdaptor.notifyDataSetChanged();
                    }
                } else {
                    displayListView();
                    SelneVioUtils.showToastResource(SwitchUnitActivity.this, com.valmeza.android.mywork1610.R.string.ART_ERROR);
                }
            }

            @Override
            public void onFailure(Call<SwitchUnitDataResponse> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(SwitchUnitActivity.this);
                displayListView();
                SelneVioUtils.showToastResource(SwitchUnitActivity.this, com.valmeza.android.mywork1610.R.string.ART_ERROR);
            }
        });

    }

    /**
     * Also assigns filterButton, which getSwitchUnitData and populateData use. Any exception here
     * is only logged.
     */
    private void initToolbar() {
        try {
            Toolbar _tlToolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
            setSupportActionBar(_tlToolbar);
            setTitle(getString(R.string.SWITCH_UNIT));
            ImageButton _ibBack = _tlToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
            filterButton = _tlToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn1);
            _ibBack.setVisibility(View.VISIBLE);
            _ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _intent = new Intent(SwitchUnitActivity.this, SwitchUnitFilterActivity.class);
                    startActivityForResult(_intent, FILTER_ACTIVITY);
                }
            });
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    /**
     * Sets which paging and filter controls show for the current display type, then creates the
     * list adapter once.
     */
    private void populateData() {
        if ("A".equalsIgnoreCase(displayType)) {
            dropdownLL.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            pageLayout.setVisibility(View.VISIBLE);
        } else {

            // Outside "A" mode, the page layout still shows when the session's unit has been
            // changed.
            if (!RSPSession.getInstance().getUnitChanged()) {
                dropdownLL.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                pageLayout.setVisibility(View.GONE);
            } else {
                dropdownLL.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                pageLayout.setVisibility(View.VISIBLE);
            }


        }
        if (switchableUnitsList != null) {
            switchUnitAdapters = new UnitListAdapter(this, switchableUnitsList);
            mUnitListView.setAdapter(switchUnitAdapters);
            mUnitListView.setOnItemClickListener(this);
        }
    }

    /**
     * Only the positive button continues with the switch. The negative button has no listener.
     */
    private void showDialog(final SwitchableUnit switchableUnit) {
        SelneVioUtils.showConfirmDialog(context, getString(R.string.SWITCH_UNIT), getString(R.string.CONFIRM_SWITCH), getString(com.valmeza.android.mywork1610.R.string.YES), getString(com.valmeza.android.mywork1610.R.string.NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switchToUnit(switchableUnit);
            }
        }, null, true);
    }

    // When geofencing is enabled, the unit's geofence is checked before switching; otherwise the switch task runs directly.
    @SuppressLint("StaticFieldLeak")
    private void switchToUnit(final SwitchableUnit switchableUnit) {

        // The geofence check runs only when both the app setting and the stored flag are on.
        // Otherwise the switch task starts at once.
        if (AppSettings.getInstance().isGeoFenceEnabled() && GlobalData.getInstance().getBoolean("54")) {
            new AsyncTask<Void, Void, Integer>() {
                private int geoFenceStatus;

                @Override
                protected Integer doInBackground(Void... voids) {

                    try {
                        LoginManager loginManager = new LoginManager(context);
                        // The raw status is kept so it can be passed on to MapsActivity if the
                        // check passes.
                        geoFenceStatus = loginManager.checkGeofence(context, switchableUnit.getUnitId(), false);
                        message = loginManager.getLocationStatusMessage(context, geoFenceStatus);
                        if (!TextUtils.isEmpty(message)) {
                            if (message.equals(AppConstants.statusSuccess)) {
                                return 2;
                            } else {
                                return 1;
                            }

                        }

                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }

                    // Reached on an exception or an empty status message. onPostExecute then only
                    // closes the progress dialog.
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer status) {
                    super.onPostExecute(status);
                    RSPProgressDialog.INSTANCE.stop(SwitchUnitActivity.this);
                    switch (status) {
                        case 0:
                            break;
                        case 1:
                            //geofencing failed
                            SelneVioUtils.showConfirmDialog(context, getString(R.string.CANNOT_SWITCH), message, context.getString(com.valmeza.android.mywork1610.R.string.OK), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, false);
                            break;

                        case 2:
                            //geofencing passed

                            try {
                                // A running LocationService is stopped before MapsActivity opens.
                                // Failures here are logged and do not block opening the map.
                                if (AndroidUtils.isServiceRunning(context, LocationService.class)) {
                                    final Service _microsoftService = LocationService.getInstance();
                                    if (_microsoftService != null) {
                                        _microsoftService.stopSelf();
                                    }

                                }

                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            }
                            try {

                                // MapsActivity gets the switch flag, the geofence status and the
                                // target unit id.
                                Intent intent = new Intent(context, MapsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("switchUnit", true);
                                bundle.putInt("GEOFENCE_STATUS", geoFenceStatus);
                                bundle.putString("unitId", switchableUnit.getUnitId());
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            }

                            break;
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Shown after the task starts. onPostExecute is posted to this main thread, so it
            // cannot stop the dialog before this show runs.
            RSPProgressDialog.INSTANCE.show(SwitchUnitActivity.this);
        } else {
            HashMap<String, String> _params = new HashMap<>();
            _params.put("switchUnitId", switchableUnit.getUnitId());
            // Profile and department ids are sent only in "A" mode. They need a selected role, set
            // either by onItemClick or by the SearchActivity result.
            if ("A".equalsIgnoreCase(displayType)) {
                _params.put("switchProfileId", switchableUnit.getSelectedRole().getProfileId());
                _params.put("switchDeptId", switchableUnit.getSelectedRole().getDeptId());
            }
            new SwitchUnitTask(context, _params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, switchableUnit.getUnitId());
        }
    }

    @Nullable
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the adapters and dialogs used below read this field.
        context = this;
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_switch_unit);
        pageLayout = findViewById(com.valmeza.android.mywork1610.R.id.pageLayout);
        pageSpinner = findViewById(com.valmeza.android.mywork1610.R.id.pageSpinner);
        // This list instance is shared with the page adapter and refilled in place on each
        // response.
        pageList = new ArrayList<>(0);
        pageAdaptor = new PageAdaptor(pageList);
        pageSpinner.setAdapter(pageAdaptor);
        // Every visit starts unfiltered, even though SwitchUnitFilter is a shared instance that
        // outlives this screen.
        SwitchUnitFilter.getInstance().clearFilter();
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions are 0-based and server pages are 1-based. Position 0 loads
                // page 1.
                getSwitchUnitData(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                RflxLoggerUtil.INSTANCE.d(TAG, "onItemSelected: ".concat(""));
            }
        });
        pageTotalTv = findViewById(com.valmeza.android.mywork1610.R.id.pageTotalTv);
        if (getIntent().hasExtra("FROM_MORE")) {
            from_more = getIntent().getBooleanExtra("FROM_MORE", false);
        }

        mUnitListView = findViewById(com.valmeza.android.mywork1610.R.id.unitListView);
        empty_tv = findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
        dropdownLL = findViewById(com.valmeza.android.mywork1610.R.id.dropdownLL);
        View _switchHome = findViewById(com.valmeza.android.mywork1610.R.id.switchHome);
        TextView _tvHome = findViewById(com.valmeza.android.mywork1610.R.id.tvHomeUnit);
        _switchHome.setVisibility(View.GONE);

        // The home-unit shortcut appears only after the session has switched away from its unit.
        if (RSPSession.getInstance().getUnitChanged()) {
            _switchHome.setVisibility(View.VISIBLE);
            UserUnit _userUnit = (UserUnit) GlobalData.getInstance().get("124", UserUnit.class);
            if (_userUnit != null) {
                _tvHome.setText(_userUnit.getUnitName());
            }

            _switchHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UnitSwitchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    RSPProgressDialog.INSTANCE.show(SwitchUnitActivity.this);
                }
            });
        }

        // The toolbar must be set up before the first load, because getSwitchUnitData uses
        // filterButton.
        initToolbar();
        getSwitchUnitData(1);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // In "A" mode, a unit with zero or several roles goes to role selection. A unit with
        // exactly one role has it picked automatically.
        final SwitchableUnit switchableUnit = switchableUnitsList.get(i);
        if ("A".equalsIgnoreCase(displayType)) {
            if (switchableUnit.getRoles().size() != 1) {
                Intent _intent = new Intent(this, SearchActivity.class);
                _intent.putExtra("SWITCHABLE_UNIT", switchableUnit);
                startActivityForResult(_intent, PROFILE_ACTIVITY_REQUEST);
                return;
            } else {
                switchableUnit.setSelectedRole(switchableUnit.getRoles().get(0));
            }
        } else {
            // Outside "A" mode, tapping the unit the session is already on is ignored.
            if (switchableUnit.getUnitId().equals(RSPSession.getInstance().getUnitId())) {
                return;
            }
        }
        showDialog(switchableUnit);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PROFILE_ACTIVITY_REQUEST:
                    if (data != null) {
                        Bundle _bundle = data.getExtras();
                        if (_bundle != null) {
                            SwitchableUnit _unit = (SwitchableUnit) _bundle.get("SWITCHABLE_UNIT");
                            showDialog(_unit);
                        }
                    }
                    break;
                case FILTER_ACTIVITY:
                    // setSelection(0) on a spinner already at position 0 fires no selection event.
                    // In that case, or with no selection at all, the reload is called directly.
                    if (pageSpinner.getSelectedItemPosition() == 0 || pageSpinner.getSelectedItemPosition() == -1) {
                        getSwitchUnitData(1);
                    } else {
                        // Moving the spinner to the first item fires onItemSelected, which loads
                        // page 1.
                        pageSpinner.setSelection(0);
                    }
                    break;
            }
        }
    }

    /**
     * Spinner adapter over page-range labels such as "1 - 20". It inflates a new row for every
     * position.
     */
    class PageAdaptor extends BaseAdapter {
        ArrayList<String> pageList;


        public PageAdaptor(ArrayList<String> pageList) {
            this.pageList = pageList;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public String getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View _view = LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.switch_unit_dropdown_item, parent, false);
            ((TextView) _view.findViewById(R.id.text1)).setText(getItem(position));
            return _view;
        }

        public void setPageList(ArrayList<String> pageList) {
            this.pageList = pageList;
        }
    }

}
