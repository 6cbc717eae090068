/*
 * Collects the settings for a walk and sends them to the server to start a new walk, continue one,
 * schedule one or reschedule one. The settings are type, one store or several, start and end date,
 * start time, name, description, participants, announced-visit flag, role and user. Launch extras
 * pick the mode and can prefill and lock fields. Each choice starts the next lookup: walk types,
 * then stores (plus roles when scheduling), then the store's local time, then users for a role.
 * Every picker screen answers through onActivityResult, which calls the matching set method.
 * Submit runs validateForm, may resolve parent units, then startWalk posts getParams.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.TextFlagHolder;
import app.selnevio.ui.visitprofile.VisitProfileViewHolder;
import app.teldalio.userlist.UserListLoader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.network.deserializer.SurveyDataDeserializer;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse;
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.MultiUnitInfoResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.UserListResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkCategory;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermitResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.selnevio.project.surveys.workers.WalkCategoryLoader;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Allows user to start a new walk or continue an existing one.
 *
 */

public class StartWalkActivity extends RflxActivity implements View.OnClickListener,
        VisitProfileViewHolder.ViewHolderListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so every code
     * in this class must stay distinct.
     */
    private static final int REQUEST_WALK_TYPE = 1111;
    private static final int REQUEST_STORE = 1112;
    ProgressBar storeProgressBar;
    /**
     * The two date codes are also the dateType argument of getDate. It compares dateType with
     * REQUEST_START_DATE to choose the picker bounds, then uses it as the request code.
     */
    private final int REQUEST_START_DATE = 12;
    private final int REQUEST_END_DATE = 13;
    private static final int REQUEST_PROFILE = 1115;
    private static final int REQUEST_USER = 1116;
    private static final int REQUEST_MULTI_USER_LIST = 1117;
    /**
     * Server date form, used to parse the walk type's start and end dates and the startDate extra,
     * and to write startDate and endDate in getParams. The English locale keeps digits and parsing
     * independent of the device language.
     */
    final SimpleDateFormat serverDtFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * A 12-hour pattern with an AM/PM marker. A start time of 14:05 is shown as "02:05 PM". The
     * same pattern parses the startTime extra and the displayed text again in getParams.
     */
    String timeFormat = "hh:mm a";
    /**
     * The start date, end date and start time are held in three separate calendars. clearData and
     * onRestoreInstanceState replace these objects instead of changing them, so other code must
     * not keep references to them.
     */
    Calendar startCalendar = Calendar.getInstance(); // calendar variable to store the from date
    private static final int REQUEST_TIME = 1114;
    ProgressBar profileProgressBar, userProgressBar, walkTypeProgressBar;
    private static final String TAG = StartWalkActivity.class.getSimpleName();
    private TextView tvUser, tvWalkType, tvStore, tvProfile, tvWalkDate, tvWalkEndDate,
            tvWalkTime;
    private ImageView infoView;
    private EditText etWalkName;
    private EditText etWalkDesc;
    private EditText etWalkParticipant;
    private final static int REQUEST_VISIT_PROFILE = 1118;
    private final static int REQUEST_VISIT_PROFILE_SELECTION = 1119;
    Calendar endCalendar = Calendar.getInstance(); // calendar variable to store the To date
    Calendar startTimeCalendar = Calendar.getInstance(); // calendar variable to store the in time
    private View fromDateView, toDateView;
    WalkType selectedWalkType;
    DistributionModel storeModel;
    /**
     * Set to true only when the walk-type loader returns exactly one category holding exactly one
     * walk type, which is then chosen automatically.
     */
    boolean isSingleAvailable;
    /**
     * The chosen role. The user picker stays closed until it is set, and a reschedule can't be
     * submitted without it.
     */
    private WalkPermit walkPermit;
    private User user;
    /**
     * Filled from the "announcedVisit" extra ("Y" gives true). getVisit uses it only outside
     * schedule and reschedule modes, where the Yes/No radios are hidden.
     */
    boolean announcedVisit = true;

    /**
     * Mode flags are read once from the launch extras in initView. They are not saved in
     * onSaveInstanceState, because initView reads them again whenever the activity is recreated.
     */
    private boolean scheduleType;
    private boolean recordResponse;
    private boolean continueFlag;
    private boolean rescheduleWalk;
    /**
     * Sent as formTraceId only in record-response or reschedule mode.
     */
    private String formTraceId;
    /**
     * The stores chosen in schedule mode. The list is replaced whole by the JSON returned from
     * SelectedStoreActivity, and getMultiUnitInfo may rewrite its entries' unit ids before they
     * are sent.
     */
    ArrayList<StoreSelectionModel> storeSelectionModels = new ArrayList<>(0);
    /**
     * Built by storeLevelCheck: unit level mapped to the set of assign-unit ids, for stores that
     * are not at the session's maximum org level. getUnitLevelAndIDMapJson reads it, so
     * storeLevelCheck must run first.
     */
    HashMap<String, HashSet<String>> unitLevelAndIDMap;
    private String formAccessKey;
    /**
     * The walk model id from the extras. It starts as "", so getRescheduleWalkType returns early
     * when no id was passed.
     */
    private String modelId = "";
    /**
     * Time text from the extras. While it is non-null, initData shows it as it is. Picking a time
     * sets it back to null, so the calendar value is shown from then on.
     */
    private String startTime = null;
    private String selectedTeldaLioType = "";
    /**
     * Static, so it outlives this instance. onCreate clears it only on a fresh start, which means
     * a recreated screen keeps the visit profiles already chosen. Each entry maps a store id to
     * its selection model, and a visit profile is attached later through setProfileDept.
     */
    static HashMap<String, StoreSelectionModel> visitProfileMap = new HashMap<>(1, 1f);
    private View timeView;
    private VisitProfileViewHolder profileViewHolder;
    private TextView selected_store_count;
    /**
     * Ids from the extras. In reschedule mode they pick the matching entry from each list the
     * server returns: store, profile with department, and user.
     */
    private String store;
    private String profileId;
    private String departmentId;
    private RadioButton btnYes;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved state skips both the map clear and the walk-type load, because
        // onRestoreInstanceState brings the earlier choices back without any network calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            visitProfileMap.clear();
        }
        // initView must run before getWalkTypes. It reads formAccessKey and the mode flags from
        // the extras, and the loader depends on both.
        initView();
        if (savedInstanceState == null) {
            getWalkTypes(formAccessKey);
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves at once with no confirmation. The back button in the toolbar and a startWalk
        // failure that asks for a message also end up here.
        finish();
    }

    private void initView() {
        etWalkName = findViewById(R.id.etTitle);
        etWalkDesc = findViewById(R.id.etWalkDesc);
        etWalkParticipant = findViewById(R.id.etWalkParticipant);
        View announcedVisitView = findViewById(R.id.announcedVisitView);
        btnYes = findViewById(R.id.yes);
        RadioButton btnNo = findViewById(R.id.no);
        tvWalkDate = findViewById(R.id.tvWalkDate);
        tvWalkEndDate = findViewById(R.id.tvWalkEndDate);
        tvWalkTime = findViewById(R.id.tvWalkTime);
        tvWalkType = findViewById(R.id.tvWalkType);
        tvStore = findViewById(R.id.tvStore);
        tvProfile = findViewById(R.id.tvProfile);
        tvUser = findViewById(R.id.tvUser);
        selected_store_count = findViewById(R.id.selected_store_count);

        View profileView = findViewById(R.id.profileView);
        View userView = findViewById(R.id.userView);
        View viewMultiStoreSel = findViewById(R.id.viewMultiStoreSel);
        View viewStore = findViewById(R.id.viewStore);
        View viewWalkType = findViewById(R.id.viewWalkType);
        timeView = findViewById(R.id.timeView);

        infoView = findViewById(R.id.info);
        fromDateView = findViewById(R.id.fromDateView);
        toDateView = findViewById(R.id.toDateView);
        walkTypeProgressBar = findViewById(R.id.walkTypeProgressBar);
        storeProgressBar = findViewById(R.id.storeProgressBar);
        profileProgressBar = findViewById(R.id.profileProgressBar);
        userProgressBar = findViewById(R.id.userProgressBar);

        View dateView = findViewById(R.id.dateView);

        ImageButton navigation = findViewById(R.id.ib_back_navigation);
        navigation.setVisibility(View.VISIBLE);
        Button btnStart = findViewById(R.id.btnStart);
        Button btnClear = findViewById(R.id.btnClear);
        navigation.setOnClickListener(this);
        timeView.setOnClickListener(this);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        viewWalkType.setOnClickListener(this);
        viewStore.setOnClickListener(this);
        profileView.setOnClickListener(this);
        userView.setOnClickListener(this);
        viewMultiStoreSel.setOnClickListener(this);
        // The store count is hidden while the multi-store list is empty.
        setMultiStoreView();
        if (AndroidUtils.isTab(this)) {
            navigation.setImageResource(R.drawable.ic_action_delete);
        }
        // The extras are used without a null check, so this screen must be launched with extras.
        Bundle bundle = getIntent().getExtras();
        // Only permitType "S" turns on schedule mode. The other three flags depend on whether
        // their keys are present, not on their values.
        scheduleType = "S".equals(bundle.getString("permitType"));
        recordResponse = bundle.containsKey("recordResponse");
        continueFlag = bundle.containsKey("continueFlag");
        //Bundle received to reschedule walk
        rescheduleWalk = bundle.containsKey("rescheduleWalk");
        formAccessKey = bundle.getString("FORM_ACCESS_KEY", "");
        // The holder for the visit-profile section gets rescheduleWalk and this activity as
        // listener, so taps on it reach onVisitProfileItemClick.
        profileViewHolder = new VisitProfileViewHolder(findViewById(com.valmeza.android.utils.R.id.mainContent), rescheduleWalk, false, this, this);

        // In these two modes the form is prefilled from the extras, and the name, description and
        // Clear button are locked because the walk already exists.
        if (recordResponse || rescheduleWalk) { //Start walk - when recordResponse or rescheduleWalk
            String walkModelId = bundle.getString("modelId");
            String startDate;
            modelId = walkModelId;
            formTraceId = bundle.getString("formTraceId");
            announcedVisit = "Y".equals( bundle.getString("announcedVisit"));
            startTime = bundle.getString("startTime");
            startDate = bundle.getString("startDate");
            String walkName = bundle.getString("walkName");
            String walkDesc = bundle.getString("walkDesc");
            etWalkName.setText(walkName);
            etWalkDesc.setText(walkDesc);
            etWalkParticipant.setText(bundle.getString("walkParticipant"));
            etWalkParticipant.setText(bundle.getString("walkParticipant"));
            store = bundle.getString("store");
            profileId = bundle.getString("profileId");
            departmentId = bundle.getString("departmentId");
            userId = bundle.getString("userId");
            findViewById(R.id.btnClear).setVisibility(View.GONE);
            // Record-response mode also locks the announced-visit radios and every date and time
            // control. A reschedule leaves them editable.
            if (recordResponse){
                btnNo.setEnabled(false);
                btnYes.setEnabled(false);
                dateView.setEnabled(false);
                fromDateView.setEnabled(false);
                toDateView.setEnabled(false);
                timeView.setEnabled(false);
            }
            etWalkName.setEnabled(false);
            etWalkDesc.setEnabled(false);
            if(announcedVisit){
                btnYes.setChecked(true);
                btnNo.setChecked(false);
            } else {
                btnYes.setChecked(false);
                btnNo.setChecked(true);
            }
            // Bind announced visit
            profileViewHolder.setContentVisible(announcedVisit);
            // The date comes from startDate in server form and the hour and minute from startTime.
            // For "02:30 PM", startTimeCalendar becomes 14:30 on the startDate day. The end date
            // starts equal to the start date.
            try {
                Date aDate = serverDtFormat.parse(startDate);
                Date bDate = new SimpleDateFormat(timeFormat, Locale.getDefault()).parse(startTime);
                Calendar finalCal = Calendar.getInstance();
                finalCal.setTime(bDate);

                startCalendar.setTime(aDate);
                startTimeCalendar.setTime(aDate);
                startTimeCalendar.set(Calendar.HOUR_OF_DAY, finalCal.get(Calendar.HOUR_OF_DAY));
                startTimeCalendar.set(Calendar.MINUTE, finalCal.get(Calendar.MINUTE));
                endCalendar.setTime(startCalendar.getTime());

            } catch (ParseException e) {
                // If either value fails to parse, only the start date goes back to now. The other
                // calendars keep the values they were created with.
                startCalendar = Calendar.getInstance();
            }
        }

        // Default visibility
        viewStore.setVisibility(View.VISIBLE);
        profileView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        announcedVisitView.setVisibility(View.VISIBLE);
        viewMultiStoreSel.setVisibility(View.GONE);
        // UI changes for showing role and user in case of reschedule.
        if (rescheduleWalk) {
            // A reschedule shows the role and user rows but disables the type, store, role and
            // user pickers. Those values come from the extras through the reschedule matching
            // chain.
            profileView.setVisibility(View.VISIBLE);
            userView.setVisibility(View.VISIBLE);
            setTitle(getString(com.valmeza.android.utils.R.string.RESCHEDULE_WALK));
            viewWalkType.setEnabled(false);
            viewStore.setEnabled(false);
            profileView.setEnabled(false);
            userView.setEnabled(false);
            btnStart.setText(getString(com.valmeza.android.utils.R.string.RESCHEDULE));
        } else {
            // UI changes for showing role in case of schedule.
            if (scheduleType) {
                setTitle(getString(com.valmeza.android.utils.R.string.SCHEDULE_WALK));
                // Schedule mode swaps the single store picker for the multi-store selector.
                viewMultiStoreSel.setVisibility(View.VISIBLE);
                viewStore.setVisibility(View.GONE);
                btnStart.setText(getString(com.valmeza.android.utils.R.string.SAVE));
            } else {
                // UI changes for showing role in case of start/continue.
                announcedVisitView.setVisibility(View.GONE);
                if (continueFlag) {
                    setTitle(getString(com.valmeza.android.utils.R.string.CONTINUE));
                    viewWalkType.setEnabled(false);
                    viewStore.setEnabled(false);
                    tvWalkType.setEnabled(false);
                    tvStore.setEnabled(false);
                } else {
                    setTitle(getString(com.valmeza.android.utils.R.string.NEW_WALK));
                }
                btnStart.setText(getString(com.valmeza.android.utils.R.string.START));
            }
        }
        // The Yes/No radios get click handling only in the two modes that show them. onClick then
        // shows or hides the visit-profile section.
        if (rescheduleWalk || scheduleType) {
            if (scheduleType) {
                profileViewHolder.reset();
                profileViewHolder.bindCount(visitProfileMap);
                SelneVioUtils.truncateTime(startTimeCalendar);
            }
            btnYes.setOnClickListener(this);
            btnNo.setOnClickListener(this);
        }
    }


    /**
     * Called from every onResume. It redraws both dates from the calendars and the time from
     * startTime or startTimeCalendar.
     */
    private void initData() {
        setDate();
        setTime(startTime);
    }

    /**
     * Returns "Y" or "N". In schedule or reschedule mode it reads the Yes radio; otherwise it
     * reads announcedVisit. With the Yes radio checked it gives "Y" even if announcedVisit is
     * false.
     */
    private String getVisit() {
        if(scheduleType || rescheduleWalk){
            return btnYes.isChecked() ? "Y" : "N";
        }
        return announcedVisit ? "Y" : "N";
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its handler. Checking a progress bar's visibility keeps a picker
        // closed while its list is still loading.
        int id = v.getId();
        if (id == R.id.ib_back_navigation) {
            onBackPressed();
        } else if (id == R.id.fromDateView) {
            getDate(REQUEST_START_DATE);
        } else if (id == R.id.toDateView) {
            getDate(REQUEST_END_DATE);
        } else if (id == R.id.timeView) {
            getTime();
        } else if (id == R.id.viewWalkType) {
            if (walkTypeProgressBar.getVisibility() != View.VISIBLE) {
                selectWalkType();
            }
        } else if (id == R.id.viewStore) {
            // check if walk is selected
            if (selectedWalkType != null && storeProgressBar.getVisibility() != View.VISIBLE) {
                // The store list belongs to the chosen walk type, and getDistributionList loads it
                // after setWalkType, so the store picker is refused until a type is chosen.
                getStore(v.getId());
            } else {
                showError(getString(com.valmeza.android.utils.R.string.SELECT_WALK_ERR));
            }
        } else if (id == R.id.info) {
            if (selectedWalkType != null) {
                showPreview(selectedWalkType);
            }
        } else if (id == R.id.btnClear) {
            clearData();
        } else if (id == R.id.profileView) {
            // check if store is selected and schedule store also exists.
            if (storeModel != null && profileProgressBar.getVisibility() != View.VISIBLE) {
                // The role list is loaded for the chosen walk type and store, so a store must be
                // chosen first.
                getProfile();
            } else {
                showError(getString(com.valmeza.android.utils.R.string.SELECT_STORE_MSG));
            }
        } else if (id == R.id.userView) {
            // check if store and schedule role is selected.
            if (walkPermit != null && userProgressBar.getVisibility() != View.VISIBLE) {
                pickUser();
            } else {
                showError(String.format("%s : %s", getString(com.valmeza.android.utils.R.string.PLEASE_SELECT), getString(R.string.PROFILE)));
            }
        } else if (v.getId() == R.id.viewMultiStoreSel) {
            // The current multi-store list is sent as JSON, and the screen that opens returns the
            // edited list under REQUEST_MULTI_USER_LIST.
            Intent intent = new Intent(this, SelectedStoreActivity.class);
            intent.putExtra("storeSelectionModel",SelneVioUtils.createGson().toJson(storeSelectionModels));
            startActivityForResult(intent, REQUEST_MULTI_USER_LIST);
        } else if (id == R.id.btnStart) {
            // In a reschedule, if the role's unit level equals the session's maximum org level,
            // the store itself is the unit. Otherwise the parent unit is fetched first. In
            // schedule mode, storeLevelCheck runs only because of the && and rebuilds
            // unitLevelAndIDMap.
            if (validateForm()) {
                if (rescheduleWalk) {
                    if (RSPSession.getInstance().getMaxOrgLevel().equalsIgnoreCase(String.valueOf(walkPermit.getUnitLevel()))) {
                        startWalk(storeModel.getKey(), storeModel.getDescription());
                    } else {
                        getParentUnitInfo();
                    }
                } else if (scheduleType && storeLevelCheck()) {
                    getMultiUnitInfo();
                } else {
                    startWalk("", "");
                }
            }
        }   else if (id == R.id.yes || id == R.id.no) {
            // Shows the visit-profile section only while Yes is checked.
            profileViewHolder.setContentVisible("Y".equalsIgnoreCase(getVisit()));
        }
    }

    /**
     * Joins each level's id set into one comma-separated string. A map of "3" to {"A","B"} becomes
     * the JSON {"3":"A,B"}, though the order inside each string follows the HashSet.
     * unitLevelAndIDMap must not be null when this runs.
     */
    public String getUnitLevelAndIDMapJson(){
        HashMap<String, String> unitLevelAndIDMapJson = new HashMap<>();
        for (String unitLevel: unitLevelAndIDMap.keySet()) {
            unitLevelAndIDMapJson.put(unitLevel, SelneVioUtils.joinStrings(",", unitLevelAndIDMap.get(unitLevel)));
        }
        return SelneVioUtils.createGson().toJson(unitLevelAndIDMapJson);
    }

    /**
     * Rebuilds the map on every call. Stores at the maximum org level are left out, and the
     * HashSet removes duplicate assign units. It returns true when any chosen store sits at a
     * lower level, and that means parent units must be looked up.
     */
    private boolean storeLevelCheck(){
        unitLevelAndIDMap = new HashMap<>();
        for (StoreSelectionModel model: storeSelectionModels) {
            if (!RSPSession.getInstance().getMaxOrgLevel().equals(model.getUnitLevel())) {
                if(!unitLevelAndIDMap.containsKey(model.getUnitLevel())){
                    unitLevelAndIDMap.put(model.getUnitLevel(), new HashSet<String>());
                }
                unitLevelAndIDMap.get(model.getUnitLevel()).add(model.getAssignUnit());
            }
        }
        return unitLevelAndIDMap.size() > 0;
    }

    /**
     * Function to select walk type
     */
    private void selectWalkType() {
        // If a type is already shown, its model id goes along so the list can mark it.
        Intent intent = new Intent(this, WalkListActivity.class);
        if (!TextUtils.isEmpty(tvWalkType.getText().toString())) {
            intent.putExtra("STORE_WALK_TYPE", selectedWalkType.getModelId());
        }
        startActivityForResult(intent, REQUEST_WALK_TYPE);
    }

    /**
     * Opens Calendar to select date
     */
    private void getDate(int dateType) {
        // Works out the seed dates and the min and max bounds for the date picker. The seeds are
        // the shown start and end dates. If either fails to parse, both seeds come from the
        // calendars instead.
        Intent pickerIntent = new Intent(this, DatePickerActivity.class);
        Bundle bundle = new Bundle();
        SimpleDateFormat displayFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        Calendar startDateCal = Calendar.getInstance(); //calendar variable to store the from date
        Calendar endDateCal = Calendar.getInstance(); //calendar variable to store the To date
        Date startDate = Calendar.getInstance().getTime(); // from date used to set the minimum date for selecting in date picker
        Date endDate = Calendar.getInstance().getTime(); // To date is used to set the maximum date for selecting to date in date picker
        try {
            Calendar minCal = Calendar.getInstance();
            Calendar maxCal = Calendar.getInstance();
            String startDateString = tvWalkDate.getText().toString();
            startDate = displayFormat.parse(startDateString);
            minCal.setTime(startDate);

            String endDateString = tvWalkEndDate.getText().toString();
            endDate = displayFormat.parse(endDateString);
            maxCal.setTime(endDate);

            // The bounds are set only when a walk type is chosen. Without one, only the seed dates
            // are sent.
            if (selectedWalkType != null) {
                // When the start date is being picked, the walk type's own start date is the
                // earliest date allowed. Otherwise the shown start date is the minimum, so the end
                // date can't come before the start.
                if (dateType == REQUEST_START_DATE && !TextUtils.isEmpty(selectedWalkType.getStartDate())) {
                    startDateCal.setTime(serverDtFormat.parse(selectedWalkType.getStartDate()));
                } else {
                    startDateCal.setTime(startDate);
                }
                // Schedule, reschedule and end-date picks may reach the day after the type's end
                // date, or ten years ahead when the type has no end date. Picking the start of an
                // immediate walk is limited to one day from now.
                if (scheduleType || rescheduleWalk || dateType != REQUEST_START_DATE) {
                    if (!TextUtils.isEmpty(selectedWalkType.getEndDate())) {
                        endDateCal.setTime(serverDtFormat.parse(selectedWalkType.getEndDate()));
                        endDateCal.add(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        endDateCal.add(Calendar.YEAR, 10);
                    }

                } else {
                    endDateCal.setTime(new Date());
                    endDateCal.add(Calendar.DAY_OF_YEAR, 1);
                }

                minCal.setTime(startDateCal.getTime());
                if (minCal.before(startDateCal)) {
                    startDate = minCal.getTime();
                }

                // If the minimum comes after the upper bound, the end seed moves to the minimum so
                // the picker opens within the allowed range.
                maxCal.setTime(minCal.getTime());
                if (maxCal.after(endDateCal)) {
                    endDate = maxCal.getTime();
                }

                // Redraws both date texts from the calendars, so the calendars, not the text, hold
                // the real values.
                setDate();
                bundle.putSerializable("minDate", minCal.getTime());
                bundle.putSerializable("maxDate", endDateCal.getTime());
            }
        } catch (Exception e) {
            // Any parse failure, including an empty shown date, drops the bounds already set and
            // seeds the picker from the calendars.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            startDate = startCalendar.getTime();
            endDate = endCalendar.getTime();
        }
        try {
            bundle.putSerializable("FROM_DATE", startDate);
            bundle.putSerializable("TO_DATE", endDate);
        } catch (Exception e) {
            bundle.putSerializable("FROM_DATE", new Date());
            bundle.putSerializable("TO_DATE", new Date());
        }

        bundle.putString("DIALOG_MODE", "");
        bundle.putString("SINGLE_MODE", "");
        pickerIntent.putExtras(bundle);
        // dateType is also the request code, so the picked date comes back in the matching start
        // or end branch of onActivityResult.
        startActivityForResult(pickerIntent, dateType);
    }


    /**
     * Function to open time picker
     */
    private void getTime() {
        // The picker opens at the hour and minute now held in startTimeCalendar.
        Intent pickerIntent = new Intent(this, TimePickerActivity.class);
        pickerIntent.putExtra("HOURS", startTimeCalendar.get(Calendar.HOUR_OF_DAY));
        pickerIntent.putExtra("MINUTES", startTimeCalendar.get(Calendar.MINUTE));
        startActivityForResult(pickerIntent, REQUEST_TIME);
    }

    /**
     * Function to get store list
     */
    private void getStore(int viewId) {
        // Opens the shared search screen for stores. getDistributionList has already stored the
        // list in GlobalData. The current store's key is passed only when one is shown.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("DISTRIBUTION_LIST", "");
        if (!TextUtils.isEmpty(tvStore.getText().toString())) {
            intent.putExtra("SELECTED_DISTRIBUTION", storeModel.getKey());
        }
        startActivityForResult(intent, REQUEST_STORE);
    }

    /**
     * Function to get profile role for the selected store and walk .
     */
    private void getProfile() {
        // Same search screen, keyed for roles. getWalkPermitData stores the role list in
        // GlobalData beforehand.
        Intent profileIntent = new Intent(this, SearchActivity.class);
        profileIntent.putExtra("WALK_PERMIT_LIST", "");
        startActivityForResult(profileIntent, REQUEST_PROFILE);
    }


    /**
     * Function to get user list .
     */
    private void pickUser() {
        // Same search screen, keyed for users. getUserList stores the user list in GlobalData
        // beforehand.
        Intent profileIntent = new Intent(this, SearchActivity.class);
        profileIntent.putExtra("USER_LIST", "");
        startActivityForResult(profileIntent, REQUEST_USER);
    }

    /**
     * Function to get distribution list for the selected walk
     */
    private void getDistributionList(String walkModelId) {
        // The request type depends on the mode: "S" for schedule or reschedule, "R" for
        // record-response, "A" for the rest. The schedule check comes first, so a reschedule that
        // also has recordResponse still sends "S".
        String requestType = "A";
        if (scheduleType || rescheduleWalk) {
            requestType = "S";
        } else if (recordResponse) {
            requestType = "R";
        }
        WalkFormApi serveraAPI = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);
        storeProgressBar.setVisibility(View.VISIBLE);
        Call<DistributionResponse> call = serveraAPI.getDistribution(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getUserId(), walkModelId, RSPSession.getInstance().getAuthToken(), requestType, RSPSession.getInstance().getLangCode());
        call.enqueue(new Callback<DistributionResponse>() {
            @Override
            public void onResponse(Call<DistributionResponse> call, Response<DistributionResponse> response) {
                storeProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    DistributionResponse distributionResponse = response.body();
                    if (distributionResponse != null && distributionResponse.getData() != null) {
                        ArrayList<DistributionModel> distributionModels = distributionResponse.getData().getDistributionList();
                        // In reschedule or record-response mode the store from the extras is
                        // picked out of the list. In other modes the list is cached for the store
                        // picker, and a single entry is chosen at once and its local time fetched.
                        if (rescheduleWalk || recordResponse) {
                            getRescheduleStore(distributionModels);
                        } else {
                            GlobalData.getInstance().put("29", distributionModels);
                            if (distributionModels != null && distributionModels.size() == 1) {
                                setDistribution(distributionModels.get(0), false);
                                // get time zone date for one and only distribution
                                getTimeZoneDate();
                            }
                        }
                        // Any successful reply with a data section returns here, even an empty or
                        // null list. Then no store is chosen and no error appears.
                        return;
                    }
                }
                // A failed reply, or one with no body or no data section, ends here. The error
                // dialog clears the whole form when dismissed.
                showDistributionError();


            }

            @Override
            public void onFailure(Call<DistributionResponse> call, Throwable t) {
                storeProgressBar.setVisibility(View.GONE);
                showDistributionError();
            }
        });
    }

    /**
     * Pressing OK calls clearData, which also drops the walk type, so the user has to start the
     * selection again.
     */
    void showDistributionError() {
        DialogUtils.INSTANCE.showDialogWithHandler(this, getString(R.string.ERROR),
                getString(com.valmeza.android.utils.R.string.NO_STORE_ERROR), getString(R.string.OK), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearData();
                        dialog.dismiss();
                    }
                }, null, false);
    }

    /**
     * Function to get time zone date with respect to the selected walk and store
     */
    private void getTimeZoneDate() {
        if (scheduleType) {
            return;
        }
        WalkFormApi serveraAPI = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);
        Call<String> call = serveraAPI.getTimeZoneDate(RSPSession.getInstance().getDomainId(), storeModel.getTimeZone(), RSPSession.getInstance().getAuthToken());
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                profileProgressBar.setVisibility(View.GONE);
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                try {
                    if (response.isSuccessful()) {
                        String responseData = response.body();
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A reply only changes the time when its status is "OK" and its response
                        // is a "yyyy-MM-dd HH:mm:ss" string. setTime() shows the calendar, but the
                        // next onResume shows startTime again if that is still set.
                        if ("OK".equals(jsonObject.optString("status"))) {
                            SimpleDateFormat aFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String currentTimeZone = jsonObject.optString("response");
                            Date aDate = aFormat.parse(currentTimeZone);
                            startTimeCalendar.setTime(aDate);
                            setTime();
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Function to get walk permit data
     */
    private void getWalkPermitData() {
        // Loads the roles for the chosen walk type, so selectedWalkType must be set. setWalkType
        // calls this in schedule mode and setDistribution calls it in a reschedule.
        WalkFormApi serveraAPI = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);
        profileProgressBar.setVisibility(View.VISIBLE);
        Call<WalkPermitResponse> call;
        // Schedule mode always asks with permit type "C". The other modes pass the permitType
        // extra through as it is.
        if (scheduleType) {
            call = serveraAPI.getWalkPermitData(RSPSession.getInstance().getDomainId(), selectedWalkType.getModelId(), "C", RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getUnitOrgLevel(), RSPSession.getInstance().getAuthToken());
        } else {
            call = serveraAPI.getWalkPermitData(RSPSession.getInstance().getDomainId(), selectedWalkType.getModelId(), getIntent().getExtras().getString("permitType"), RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getUnitOrgLevel(), RSPSession.getInstance().getAuthToken());
        }
        call.enqueue(new Callback<WalkPermitResponse>() {
            @Override
            public void onResponse(Call<WalkPermitResponse> call, Response<WalkPermitResponse> response) {
                profileProgressBar.setVisibility(View.GONE);
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                if (response.isSuccessful()) {
                    WalkPermitResponse walkPermitResponse = response.body();
                    if (walkPermitResponse != null && walkPermitResponse.getWalkPermitData() != null) {
                        ArrayList<WalkPermit> walkPermitList = walkPermitResponse.getWalkPermitData().getWalkPermits();
                        // A reschedule picks the role from the extras, which then loads users. The
                        // other modes cache the list for the role picker.
                        if (rescheduleWalk) {
                            getRescheduleProfile(walkPermitList);
                        } else if (walkPermitList != null) {
                            GlobalData.getInstance().put("35", walkPermitList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WalkPermitResponse> call, Throwable t) {
                profileProgressBar.setVisibility(View.GONE);
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
            }
        });
    }

    /**
     * Function to get user list with respect to the selected configured profile .
     */
    private void getUserList() {
        // The loader gets the chosen role and store. It runs in schedule and reschedule modes
        // after a role is set.
        UserListLoader userListLoader = new UserListLoader(this, walkPermit, storeModel, new LoaderCallbacks<UserListResponse>() {
            @Override
            public void onFail(LoaderError e) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                userProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(UserListResponse data) {
                userProgressBar.setVisibility(View.GONE);
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                if (data == null) {
                    return;
                }
                // The status is read without a null check, so a reply without one ends the
                // callback with an exception before any list is handled.
                if (data.getStatus().equals(AppConstants.statusOk)) {
                    if (data.getUsers() != null) {
                        ArrayList<User> userList = data.getUsers();
                        // A reschedule picks the user from the extras. The other modes cache the
                        // list for the user picker.
                        if (rescheduleWalk) {
                            getRescheduleUser(userList);
                        } else {
                            GlobalData.getInstance().put("30", userList);
                        }
                    }
                }
            }
        });
        userListLoader.load();
    }


    /**
     * Function to set the start and end days.
     */
    private void setDate() {
        // The display pattern is read from the session on every call, so a change to the session
        // format appears at the next redraw.
        SimpleDateFormat displayFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        tvWalkDate.setText(displayFormat.format(startCalendar.getTime()));
        tvWalkEndDate.setText(displayFormat.format(endCalendar.getTime()));
    }

    /**
     * Function to set the start time.
     */
    private void setTime() {
        setTime(null);
    }

    /**
     * Function to set the start time.
     */
    private void setTime(String time) {
        // With no text, the calendar's time is formatted and upper-cased, so a locale that writes
        // "02:30 pm" still shows "02:30 PM". Text that is passed in is shown as it is.
        if (time == null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat(this.timeFormat, Locale.getDefault());
            tvWalkTime.setText(timeFormat.format(startTimeCalendar.getTime()).toUpperCase());
        } else {
            tvWalkTime.setText(time);
        }
    }

    /**
     * Function to update the calendar
     */
    private void updateCalender() {
        // Sets both dates to today, then moves them to the walk's start date when the type is
        // future-flagged and starts later than today. setDate in finally redraws the dates even if
        // the server date fails to parse.
        try {
            Calendar calendar = Calendar.getInstance();
            SelneVioUtils.truncateTime(calendar);
            startCalendar.setTime(calendar.getTime());
            endCalendar.setTime(calendar.getTime());

            if (selectedWalkType != null && "Y".equals(selectedWalkType.getFutureFlag()) && !TextUtils.isEmpty(selectedWalkType.getStartDate())) { //if future flag is yes then the start date must not be before the walk's start date
                Date serverWalkDate = serverDtFormat.parse(selectedWalkType.getStartDate());
                calendar.setTime(serverWalkDate);
                if (startCalendar.before(calendar)) {
                    startCalendar.setTime(calendar.getTime());
                    endCalendar.setTime(calendar.getTime());
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        } finally {
            setDate();
        }
    }


    /**
     * Function to set walk type
     *
     * @param teldaLioType selected teldaLioType
     */
    private void setWalkType(WalkType teldaLioType, boolean isRestore) {
        // A null type only hides the info icon. This happens when nothing was saved, for example.
        if (teldaLioType == null) {
            infoView.setVisibility(View.GONE);
            return;
        }
        this.selectedWalkType = teldaLioType;
        infoView.setVisibility(View.VISIBLE);
        infoView.setOnClickListener(this);
        // In schedule and reschedule modes the date and time controls are on, except in
        // record-response mode, which dims and disables them.
        if (scheduleType || rescheduleWalk) {
            boolean enabled = true;
            if (recordResponse) {
                tvWalkDate.setAlpha(0.5f);
                tvWalkTime.setAlpha(0.5f);
                timeView.setAlpha(0.5f);
                enabled = false;
            } else {
                tvWalkDate.setAlpha(1f);
                timeView.setAlpha(1f);
            }
            tvWalkDate.setEnabled(enabled);
            tvWalkTime.setEnabled(enabled);
            timeView.setEnabled(enabled);
            fromDateView.setEnabled(enabled);
            toDateView.setEnabled(enabled);
        } else {
            // Immediate walks reuse the picker result handlers with a made-up result holding now.
            // The start date is always set to today. The time is set to now only when no startTime
            // text came from the extras.
            Intent intent = new Intent();
            intent.putExtra("FROM_DATE", new Date());
            intent.putExtra("HOURS", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            intent.putExtra("MINUTES", Calendar.getInstance().get(Calendar.MINUTE));
            if (TextUtils.isEmpty(startTime)) {
                onActivityResult(REQUEST_TIME, RESULT_OK, intent);
            }
            onActivityResult(REQUEST_START_DATE, RESULT_OK, intent);
        }
        // The type's name is shown. While the name and description are editable, they are
        // prefilled from the type, and the name stays editable only if the type marks it editable
        // with "Y".
        tvWalkType.setText(selectedWalkType.getModelName());

        if (!recordResponse && !rescheduleWalk) {
            etWalkName.setEnabled("Y".equalsIgnoreCase(selectedWalkType.getWalkNameEditable()));
            etWalkName.setText(selectedWalkType.getModelName());
            etWalkDesc.setText(selectedWalkType.getModelDesc());
        }
        // A reschedule keeps the dates from the extras, and a restore keeps the saved dates, so
        // only a new pick resets them.
        if (!isRestore && !rescheduleWalk) {
            updateCalender();
        }

        if (isRestore) {
            return;
        }
        // A store, role or user belongs to the earlier type, so all three are cleared before the
        // new type's stores are loaded, along with its roles in schedule mode.
        storeModel = null;
        walkPermit = null;
        user = null;
        tvStore.setText("");
        tvProfile.setText("");
        tvUser.setText("");
        getDistributionList(selectedWalkType.getModelId());
        if (scheduleType) {
            getWalkPermitData();
        }
    }

    /**
     * Function to set distribution
     *
     * @param distributionModel selected distribution
     */
    private void setDistribution(DistributionModel distributionModel, boolean isRestore) {
        // The key "-1" stands for the session's own unit: the description and key are replaced
        // with the session's unit name and id before display.
        if (distributionModel == null) {
            return;
        }
        this.storeModel = distributionModel;
        if (rescheduleWalk){
            rescheduleVisitProfileData();
        }

        if ("-1".equals(this.storeModel.getKey())) {
            this.storeModel.setDescription(RSPSession.getInstance().getUnitName());
            this.storeModel.setKey(RSPSession.getInstance().getUnitId());
        }
        tvStore.setText(this.storeModel.getDescription());
        if (isRestore) {
            return;
        }
        // When the store changes in a reschedule, the role and user are cleared and the roles
        // reloaded. The progress dialog shown here is stopped by the role callback.
        if (rescheduleWalk) {
            try {
                walkPermit = null;
                user = null;
                tvUser.setText("");
                tvProfile.setText("");
                RSPProgressDialog.INSTANCE.show(this);
                getWalkPermitData();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Function to set walk profile.
     *
     * @param walkPermit selected walkPermit.
     */
    private void setProfile(WalkPermit walkPermit, boolean isRestore) {
        // permitDesc is a JSON map of labels. With profile 7 and department 3,
        // {"PROFILE-7":"Manager","DEPT-3":"Bakery"} shows "Manager - Bakery", and without a
        // department label it shows "Manager".
        if (walkPermit == null) {
            return;
        }
        this.walkPermit = walkPermit;
        String perDesc = walkPermit.getPermitDesc();
        HashMap<String, String> descMap = SelneVioUtils.createGson().fromJson(perDesc, new TypeToken<HashMap<String, String>>() {
        }.getType());
        String profileName = descMap.get("PROFILE-" + walkPermit.getProfileId());
        String departmentName = descMap.get("DEPT-" + walkPermit.getDepartmentId());
        StringBuilder formattedDisplay = new StringBuilder();
        formattedDisplay.append(!TextUtils.isEmpty(profileName)?profileName:"");
        formattedDisplay.append(!TextUtils.isEmpty(departmentName)?" - "+departmentName:"");
        tvProfile.setText(formattedDisplay.toString());
        if (isRestore) {
            return;
        }
        // Only schedule and reschedule modes choose a user, so picking a role clears the user and
        // reloads the user list.
        if (scheduleType || rescheduleWalk) {
            user = null;
            tvUser.setText("");
            if (rescheduleWalk && (!TextUtils.isEmpty(userId) ||  !"-1".equals(userId))){
                RSPProgressDialog.INSTANCE.show(this);
            }
            getUserList();
        }
    }

    /**
     * Function to set walk user.
     */
    private void setUser(User user) {
        // Shows the user's name. Unlike the other set methods it starts no loading, so a restore
        // can call it directly.
        if (user == null) {
            return;
        }

        this.user = user;
        tvUser.setText(user.getUserName());
    }

    /**
     * Function to show preview to a walk
     */
    private void showPreview(WalkType teldaLioType) {
        // Opens a read-only preview with the walk type passed as a serializable extra.
        Intent intent = new Intent(this, WalkPreviewActivity.class);
        intent.putExtra("walkType", teldaLioType);
        startActivity(intent);
    }


    /**
     * Resets every choice, text field and calendar to now. It also empties the multi-store list
     * and the static visit-profile map and refreshes both counts. selectedWalkType is already null
     * by then, so the info icon is always hidden.
     */
    void clearData() {
        selectedWalkType = null;
        walkPermit = null;
        user = null;
        storeModel = null;

        tvWalkType.setText("");
        tvUser.setText("");
        tvProfile.setText("");
        tvStore.setText("");

        etWalkName.setText("");
        etWalkDesc.setText("");
        etWalkParticipant.setText("");

        startCalendar = Calendar.getInstance();
        startTimeCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        setDate();
        setTime();

        if (selectedWalkType == null) {
            infoView.setVisibility(View.GONE);
        }
        if (storeSelectionModels != null){
            storeSelectionModels.clear();
        }
        setMultiStoreView();
        visitProfileMap.clear();
        updateVisitProfileView();
    }


    /**
     * Checks run in a fixed order and the first one that fails shows its message and stops. For
     * example, a schedule with Yes checked and one store still missing a visit profile shows a
     * toast naming that store.
     */
    private boolean validateForm() {
        if (selectedWalkType == null) {
            SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.WALK_TYPE_ERR));
            return false;
        }
        if (TextUtils.isEmpty(etWalkName.getText().toString().trim())) {
            etWalkName.requestFocus();
            etWalkName.setError(getString(R.string.FIELD_MANDATORY));
            return false;
        }

        if (TextUtils.isEmpty(etWalkDesc.getText().toString().trim())) {
            etWalkDesc.requestFocus();
            etWalkDesc.setError(getString(R.string.FIELD_MANDATORY));
            return false;
        }

        // A single store is needed in every mode except schedule, which uses the multi-store list
        // checked further down.
        if (!scheduleType && (storeModel == null)) {
            SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.WALK_STR_ERR));
            return false;
        }
        if (rescheduleWalk && (walkPermit == null)) {
            SelneVioUtils.showToastMessage(this, String.format("%s : %s", getString(com.valmeza.android.utils.R.string.PLEASE_SELECT),
                    getString(R.string.PROFILE)));
            return false;
        }
        if(scheduleType && SelneVioUtils.isListEmpty(storeSelectionModels)){
            SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.SELECT_ONE_STORE_MSG));
            return false;
        }

        // Yes needs at least one visit-profile entry, and every entry needs a profile. getParams
        // relies on this when it reads getProfileDept() without a null check.
        if ((rescheduleWalk || scheduleType) && "Y".equalsIgnoreCase(getVisit())){
            if (SelneVioUtils.isMapEmpty(visitProfileMap)){
                SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.VISIT_PROFILE_ERROR));
                return false;
            }
            for(StoreSelectionModel profileModel: visitProfileMap.values()){
                if (profileModel.getProfileDept() == null){
                    SelneVioUtils.showToastMessage(this, String.format("%s %s", getString(com.valmeza.android.utils.R.string.VISIT_PROFILE_STORE_ERROR), profileModel.getAssignUnitName()));
                    return false;
                }
            }
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Date selectedDate = null;
        switch (requestCode) {
            case REQUEST_START_DATE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // The date picker returns its date under "FROM_DATE" for both the start and
                    // end pick.
                    if (bundle != null && bundle.containsKey("FROM_DATE"))
                        selectedDate = (Date) bundle.getSerializable("FROM_DATE"); // get the from date
                    Date startCalendarDate = null;
                    if (selectedDate != null) {
                        startCalendarDate = selectedDate;
                        startCalendar.setTime(startCalendarDate);
                    } else {
                        // A result with no date sets the start to now.
                        startCalendar.setTime(new Date());
                    }

                    if (!TextUtils.isEmpty(tvWalkEndDate.getText().toString())) { // if the to date is set, keep it from falling before the new from date.
                        // Moving the start past the end pulls the end forward to the same date.
                        if (startCalendar.after(endCalendar)) {
                            endCalendar.setTime(startCalendar.getTime());
                        }
                    }
                    setDate();
                }
                break;
            case REQUEST_END_DATE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("FROM_DATE"))
                        selectedDate = (Date) bundle.getSerializable("FROM_DATE"); //get the picked date
                    if (selectedDate != null) {
                        endCalendar.setTime(selectedDate);
                    }
                    // An end date before the start date is moved up to the start, so the range
                    // never runs backwards.
                    if (!TextUtils.isEmpty(tvWalkDate.getText().toString())) {
                        if (startCalendar.after(endCalendar)) { // keep the to date from falling before the from date.
                            endCalendar.setTime(startCalendar.getTime());
                        }
                    }
                    setDate();
                }
                break;
            case REQUEST_TIME:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int hour = bundle.getInt("HOURS");
                        int minute = bundle.getInt("MINUTES");
                        startTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        startTimeCalendar.set(Calendar.MINUTE, minute);
                        // Clearing startTime makes onResume show the picked time instead of the
                        // time text from the extras.
                        startTime = null;
                        setTime();
                    }
                }
                break;
            case REQUEST_WALK_TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle wlkbundle = data.getExtras();
                    if (wlkbundle != null && wlkbundle.containsKey("WALK_TYPE")) {
                        WalkType walkType = (WalkType) wlkbundle.getSerializable("WALK_TYPE");
                        setWalkType(walkType, false);
                    }
                }
                break;
            case REQUEST_STORE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("STORE")) {
                        DistributionModel distributionModel = (DistributionModel) bundle.getSerializable("STORE");
                        // Choosing a store is followed by fetching its local time. getTimeZoneDate
                        // does nothing in schedule mode.
                        setDistribution(distributionModel, false);
                        // get time zone date for on selected distribution
                        getTimeZoneDate();
                    }
                }
                break;
            case REQUEST_PROFILE:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        WalkPermit walkPermit = (WalkPermit) bundle.getSerializable("WALK_PERMIT");
                        setProfile(walkPermit, false);
                    }
                }
                break;
            case REQUEST_USER:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        User user = (User) bundle.getSerializable("USER");
                        setUser(user);
                    }
                }
                break;
            case REQUEST_MULTI_USER_LIST:
                if (resultCode == RESULT_OK && data != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null){
                        // The list comes back as a JSON string and replaces the field. If the
                        // bundle is missing, the earlier list stays but both views are still
                        // refreshed.
                        String selectedStoreList = (String) bundle.getSerializable("storeSelectionModels");
                        storeSelectionModels = SelneVioUtils.createGson().fromJson(selectedStoreList, new TypeToken<ArrayList<StoreSelectionModel>>(){}.getType());
                    }
                    setMultiStoreView();
                    // Updates the visit-profile map to match the new store choice.
                    updateVisitProfileMap();
                }
                break;
            case REQUEST_VISIT_PROFILE: {
                if (resultCode == RESULT_OK && data != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null){
                        ProfileDept profileDept = (ProfileDept) bundle.getSerializable("PROFILE");
                        String assignedStoreId = bundle.getString("VISIT_UNIT");
                        // VISIT_UNIT chooses the entry to update. An unknown key is ignored.
                        StoreSelectionModel selectedModel = visitProfileMap.get(assignedStoreId);
                        if (selectedModel != null) {
                            selectedModel.setProfileDept(profileDept);
                            profileViewHolder.bindModel(selectedModel);
                        }
                    }
                }
            }
                break;
            case REQUEST_VISIT_PROFILE_SELECTION: {
                // Refreshes the count from the shared map whatever the result code.
                updateVisitProfileView();
            }
                break;
        }
    }

    /**
     * The count is hidden when no stores are chosen and shown otherwise.
     */
    private void setMultiStoreView() {
        int selectedStoreCount = 0;
        if (storeSelectionModels != null && storeSelectionModels.size() > 0) {
            selectedStoreCount =storeSelectionModels.size();
            selected_store_count.setVisibility(View.VISIBLE);
        } else {
            selected_store_count.setVisibility(View.GONE);
        }
        selected_store_count.setText(String.valueOf(selectedStoreCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after each picker returns. It redraws the dates from the
        // calendars. If a start time came in the extras and none has been picked since, the time
        // field shows that text; otherwise it shows startTimeCalendar.
        initData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The multi-store list is saved as a JSON string. The visit-profile map is static and the
        // mode flags are read again from the extras, so neither is saved.
        super.onSaveInstanceState(outState);
        outState.putSerializable("startCalendar", startCalendar);
        outState.putSerializable("endCalendar", endCalendar);
        outState.putSerializable("startTimeCalendar", startTimeCalendar);
        outState.putString("startTime", startTime);
        outState.putSerializable("selectedWalkType", selectedWalkType);
        outState.putSerializable("storeModel", storeModel);
        outState.putSerializable("walkPermit", walkPermit);
        outState.putSerializable("user", user);
        outState.putSerializable("formAccessKey", formAccessKey);
        outState.putSerializable("storeSelectionModels", SelneVioUtils.createGson().toJson(storeSelectionModels));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so initView has already set the mode flags. Each set method is
        // called with isRestore true to redraw the fields without starting any network loads.
        super.onRestoreInstanceState(savedInstanceState);
        startCalendar = (Calendar) savedInstanceState.getSerializable("startCalendar");
        formAccessKey = (String) savedInstanceState.getSerializable("formAccessKey");
        endCalendar = (Calendar) savedInstanceState.getSerializable("endCalendar");
        startTimeCalendar = (Calendar) savedInstanceState.getSerializable("startTimeCalendar");
        startTime = savedInstanceState.getString("startTime");
        WalkType walkType = (WalkType) savedInstanceState.getSerializable("selectedWalkType");
        // In immediate-walk modes this still sets the start date to today and, when startTime is
        // empty, the time to now, just as a fresh pick would.
        setWalkType(walkType, true);
        DistributionModel distributionModel = (DistributionModel) savedInstanceState.getSerializable("storeModel");
        setDistribution(distributionModel, true);
        WalkPermit walkPermit = (WalkPermit) savedInstanceState.getSerializable("walkPermit");
        setProfile(walkPermit, true);
        User user = (User) savedInstanceState.getSerializable("user");
        setUser(user);
        String storeSelectionModels = (String) savedInstanceState.getSerializable("storeSelectionModels");
        this.storeSelectionModels = SelneVioUtils.createGson().fromJson(storeSelectionModels, new TypeToken<ArrayList<StoreSelectionModel>>(){}.getType());
    }


    /**
     * Fetches the parent unit of the chosen store at the role's unit level, then starts the walk
     * with that parent's id and name. A failure shows a toast and sends nothing.
     */
    private void getParentUnitInfo() {
        WalkFormApi wlkAPI = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);
        RSPProgressDialog.INSTANCE.show(this);
        wlkAPI.getParentUnitInfo(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getAuthToken(), storeModel.getKey(), String.valueOf(walkPermit.getUnitLevel())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                if (response.isSuccessful()) {
                    try {
                        String resbody = response.body();
                        JSONObject json = new JSONObject(resbody);
                        if (json.has("status") && "OK".equalsIgnoreCase(json.optString("status"))) {
                            // optString gives "" for a missing field, so a reply without these
                            // fields still starts the walk, with empty unit values.
                            String parentId = json.getJSONObject("response").optString("parentUnitId");
                            String parentName = json.getJSONObject("response").optString("parentUnitName");
                            startWalk(parentId, parentName);
                            return;
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
                SelneVioUtils.showToastMessage(StartWalkActivity.this, getString(R.string.ERROR));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                SelneVioUtils.showToastMessage(StartWalkActivity.this, getString(R.string.ERROR));
            }
        });
    }



    /**
     * Sends the level-to-ids JSON. levelMap maps each level to a list of maps from assign unit to
     * parent info. Each chosen store below the maximum level gets its parent's id as unitId and
     * its parent's name as UNIT in its permission description.
     */
    private void getMultiUnitInfo() {
        WalkFormApi wlkAPI = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);
        RSPProgressDialog.INSTANCE.show(this);
        wlkAPI.getMultiUnitInfo(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getAuthToken(), getUnitLevelAndIDMapJson()).enqueue(new Callback<MultiUnitInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<MultiUnitInfoResponse> call, @NonNull Response<MultiUnitInfoResponse> response) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                try {
                    if (response.isSuccessful()) {
                        MultiUnitInfoResponse multiUnitInfoResponse = response.body();
                        if (multiUnitInfoResponse != null && "OK".equalsIgnoreCase(multiUnitInfoResponse.getStatus())){
                            HashMap<String, ArrayList<HashMap<String, MultiUnitInfoResponse.ParentUnitInfo>>> levelMap = multiUnitInfoResponse.getLevelMap();
                            for (StoreSelectionModel model : storeSelectionModels){
                                if (!RSPSession.getInstance().getMaxOrgLevel().equals(model.getUnitLevel())) {
                                    ArrayList<HashMap<String, MultiUnitInfoResponse.ParentUnitInfo>> parentList = levelMap.get(model.getUnitLevel());
                                    if (!SelneVioUtils.isListEmpty(parentList)){
                                        for (HashMap<String, MultiUnitInfoResponse.ParentUnitInfo> savedMap : parentList) {
                                            if(savedMap.containsKey(model.getAssignUnit())){
                                                MultiUnitInfoResponse.ParentUnitInfo parentUnitInfo = savedMap.get(model.getAssignUnit());
                                                model.setUnitId(parentUnitInfo.getParentUnitId());
                                                StoreSelectionModel.WalkPermDesc permDesc = model.getWalkPermDesc();
                                                permDesc.setUNIT(parentUnitInfo.getParentUnitName());
                                                model.updateWalkPermDescription(permDesc);
                                                // Only the first map holding this store's assign
                                                // unit is used.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                } finally {
                    // finally makes sure the schedule is submitted even when the reply is bad or
                    // parsing throws. In that case the stores keep their own unit ids.
                    startWalk("", "");
                }
            }

            @Override
            public void onFailure(Call<MultiUnitInfoResponse> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                startWalk("", "");
            }
        });
    }


    /**
     * Only the first category is searched for the walk type from the extras. If nothing matches,
     * no type is set and the reschedule chain stops there.
     */
    private void getRescheduleWalkType(ArrayList<WalkCategory> categories) {
        if (categories == null || categories.get(0).getWalkList() == null || TextUtils.isEmpty(modelId)) {
            return;
        }
        ArrayList<WalkType> walkList = categories.get(0).getWalkList();
        for (int i = 0; i < walkList.size(); i++) {
            WalkType walkType = walkList.get(i);
            if (modelId.equals(walkType.getModelId())) {
                setWalkType(walkType, false);
                break;
            }
        }
    }

    /**
     * Chooses the store whose key equals the store extra. If nothing matches, the store stays
     * empty and no error is shown.
     */
    private void getRescheduleStore(ArrayList<DistributionModel> distributionModelArrayList) {
        if (distributionModelArrayList == null || TextUtils.isEmpty(store)) {
            return;
        }
        for (int i = 0; i < distributionModelArrayList.size(); i++) {
            DistributionModel distributionModel = distributionModelArrayList.get(i);
            if (store.equals(distributionModel.getKey())) {
                setDistribution(distributionModel, false);
                break;
            }
        }
    }

    /**
     * A real department id, one that is neither empty nor "-1", must match as well. Otherwise only
     * the profile is compared. With departmentId "-1" and profileId "7", the first role with
     * profile "7" is chosen.
     */
    private void getRescheduleProfile(ArrayList<WalkPermit> walkPermitArrayList) {
        if (walkPermitArrayList == null || (TextUtils.isEmpty(profileId) && TextUtils.isEmpty(departmentId))) {
            return;
        }
        for (int i = 0; i < walkPermitArrayList.size(); i++) {
            WalkPermit walkPermit = walkPermitArrayList.get(i);
            if(!TextUtils.isEmpty(departmentId) && !"-1".equalsIgnoreCase(departmentId)) {
                if (profileId.equals(walkPermit.getProfileId())  && departmentId.equals(walkPermit.getDepartmentId())) {
                    setProfile(walkPermit, false);
                    break;
                }
            } else if(profileId.equals(walkPermit.getProfileId())) {
                setProfile(walkPermit, false);
                break;
            }
        }
     }

    /**
     * Chooses the user whose id equals the userId extra. If nothing matches, no user is set.
     */
    private void getRescheduleUser(ArrayList<User> users) {
        if (users == null || TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (userId.equals(user.getUserId())) {
                setUser(user);
                break;
            }
        }
     }

    /**
     * Builds the form fields sent by startWalk. unitId and unitName are used only in a reschedule,
     * where they give the unit the walk belongs to.
     */
    private HashMap<String, String> getParams(String unitId, String unitName) {
        HashMap<String, String> params = new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("modelId", selectedWalkType.getModelId());
        params.put("categoryId", selectedWalkType.getCategoryId());
        try {
            // The shown date is turned from the session display pattern into the server pattern.
            // If that fails, the shown text is sent as it is.
            params.put("startDate", serverDtFormat.format(simpleDateFormat.parse(tvWalkDate.getText().toString())));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            params.put("startDate", tvWalkDate.getText().toString());
        }
        try {
            params.put("endDate", serverDtFormat.format(simpleDateFormat.parse(tvWalkEndDate.getText().toString())));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            params.put("endDate", tvWalkEndDate.getText().toString());
        }
        params.put("userName", RSPSession.getInstance().getUserName());
        params.put("unitName", RSPSession.getInstance().getUnitName());
        // Free-text fields are URL-encoded before they are sent.
        params.put("walkName", SelneVioUtils.urlEncode(etWalkName.getText().toString()));
        params.put("walkDescription", SelneVioUtils.urlEncode(etWalkDesc.getText().toString()));
        params.put("createdBy", RSPSession.getInstance().getUserId());
        params.put("creatorUnit", RSPSession.getInstance().getUnitId());
        params.put("imageKey", selectedWalkType.getImageKey());
        params.put("offlineFlag", selectedWalkType.getOfflineFlag());
        params.put("announcedVisit", getVisit());
        params.put("walkParticipants", SelneVioUtils.urlEncode(etWalkParticipant.getText().toString()));

        params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        params.put("referenceKey", selectedWalkType.getReferenceKey());
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("orgLvl", RSPSession.getInstance().getUnitOrgLevel());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("clusterChildId", String.valueOf(-1));
        params.put("futureFlag", selectedWalkType.getFutureFlag());

        try {
            // The shown time is parsed with the device locale and formatted again with
            // requestTimeFormat. If parsing fails, the shown text is sent.
            SimpleDateFormat requestTimeFormat = new SimpleDateFormat(timeFormat, new Locale("en_US"));
            params.put("startTime", requestTimeFormat.format(new SimpleDateFormat(timeFormat, Locale.getDefault()).parse(tvWalkTime.getText().toString())));
        } catch (Exception e) {
            params.put("startTime", tvWalkTime.getText().toString());
        }
        if (recordResponse || rescheduleWalk) {
            params.put("formTraceId", formTraceId);
        }
        // A reschedule sends the store, role, user and unit, plus walkPermDesc as JSON with ROLE,
        // USER and UNIT. For example, ROLE is "Manager - Bakery" when a department is set.
        if (rescheduleWalk) {
            params.put("assignUnit", storeModel.getKey());
            params.put("assignUnitName", storeModel.getDescription());
            params.put("scheduleCategory", "S");
            params.put("scheduledProfile", walkPermit.getProfileId());
            params.put("scheduledDept", walkPermit.getDepartmentId());
            params.put("scheduledUser", user != null ? user.getUserId() : "");
            params.put("unitId", unitId);
            String perDesc;
            try {
                perDesc = walkPermit.getPermitDesc();
                HashMap<String, String> descMap = SelneVioUtils.createGson().fromJson(perDesc, new TypeToken<HashMap<String, String>>() {
                }.getType());
                JSONObject walkPermDesc = new JSONObject();
                StringBuilder roleString = new StringBuilder(0);
                roleString.append(descMap.get("PROFILE-" + walkPermit.getProfileId()));
                if (!TextUtils.isEmpty(walkPermit.getDepartmentId())) {
                    roleString.append(" - ");
                    roleString.append(descMap.get("DEPT-" + walkPermit.getDepartmentId()));
                }
                walkPermDesc.put("ROLE", roleString.toString());
                walkPermDesc.put("USER", (user != null) ? user.getUserName() : "");
                walkPermDesc.put("UNIT", unitName);
                perDesc = walkPermDesc.toString();
                params.put("walkPermDesc", perDesc);
            } catch (Exception e) {
                // If the description can't be built, a JSON with empty ROLE and USER and no UNIT
                // is sent.
                perDesc = "{\"ROLE\":\"" + "" + "\",\"USER\":\"" + "" + "\"}";
                params.put("walkPermDesc", perDesc);
            }

        } else if (scheduleType) {
            // Schedule mode sends the whole store list as JSON. It includes any parent unit ids
            // set by getMultiUnitInfo.
            params.put("scheduleCategory", "S");
            String jsonString = SelneVioUtils.createGson().toJson(storeSelectionModels);
            params.put("assignStoreList", jsonString);
        } else {
            // An immediate walk uses the chosen store and the session's own user, profile,
            // department and unit.
            params.put("assignUnit", storeModel.getKey());
            params.put("assignUnitName", storeModel.getDescription());
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("profileId", RSPSession.getInstance().getProfileId());
            params.put("departmentId", RSPSession.getInstance().getDeptId());
            params.put("storeId", RSPSession.getInstance().getUnitId());
            if (storeModel != null)
                params.put("assignUnitTimeZone", storeModel.getTimeZone());
        }
        if (continueFlag) {
            params.put("continueFlag", "Y");
        }
        try {
            // Each store's chosen visit profile is sent as a JSON object with single quotes.
            // {"S1":"7"} is sent as {'S1':'7'}.
            if ((rescheduleWalk || scheduleType) && "Y".equalsIgnoreCase(getVisit())) {
                JSONObject profileVisitMap = new JSONObject();
                for (StoreSelectionModel model : visitProfileMap.values()) {
                    profileVisitMap.put(model.getAssignUnit(), model.getProfileDept().getProfileId());
                }
                params.put("visitProfileMap", profileVisitMap.toString().replace("\"", "'"));
            }
        } catch (JSONException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return params;
    }


    /**
     * Schedule and reschedule both post to the scheduleWalk path, and the other modes post to
     * startWalk. Each call shows the progress dialog, and both callbacks stop it.
     */
    private void startWalk(String unitId, String unitName) {
        RSPProgressDialog.INSTANCE.show(this);
        String urlPath = (scheduleType || rescheduleWalk) ? "service/walk/scheduleWalk" : "service/walk/startWalk";

        ServiceFactory.INSTANCE.asyncUpload(this, urlPath, null, getParams(unitId, unitName), new HttpCallbackInterface(StartWalkActivity.this) {
            @Override
            public void onFailure(String errorMsg, boolean displayErrorMsg) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                String errorMessage = TextUtils.isEmpty(errorMsg) ? getString(R.string.ART_ERROR) : errorMsg;
                showError(errorMessage, displayErrorMsg);
                // When the failure asks for its message to be shown, it appears as a toast and the
                // screen closes. Otherwise an error dialog appears and the form stays open.
                if (displayErrorMsg){
                    onBackPressed();
                }
            }

            @Override
            public void onSuccessResponse(String result) {
                RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                String msg;
                JSONObject jsonObject;
                JSONObject responseObject;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonObject = new JSONObject(result);
                        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                            SurveyResponse surveyResponse = new SurveyResponse();
                            SurveyDataDeserializer deserializer = new SurveyDataDeserializer();
                            responseObject = new JSONObject(jsonObject.getString("response"));
                            surveyResponse.setResponse(deserializer.parseSurveyData(responseObject));
                            RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                            if (surveyResponse.getResponse() != null) {
                                ArrayList<SurveyModel> modelList = surveyResponse.getResponse().getModelList();
                                // An OK reply with an empty model list shows nothing and leaves
                                // the screen open.
                                if (modelList != null && modelList.size() > 0) {
                                    // Posts an event on the default EventBus so other screens can
                                    // react to the new or changed walk.
                                    EventBus.getDefault().post(new TextFlagHolder(""));
                                    if (scheduleType || rescheduleWalk) {
                                        showError(getString(com.valmeza.android.utils.R.string.WALK_SCHEDULE_SUCCESS), true);
                                    } else {
                                        // profile based walks open the form details, others the responder
                                        SurveyModel surveyModel = modelList.get(0);
                                        // The first model chooses the next screen: form details
                                        // for profile-based walks, the responder otherwise.
                                        if (surveyModel.isProfileBasedWalk()) {
                                            Intent navigationIntent = new Intent(StartWalkActivity.this, FormDetailsActivity.class);
                                            navigationIntent.putExtra("FORM_MODEL", surveyModel);
                                            navigationIntent.putExtra("tabCode", "tab-sw-conduct");
                                            startActivity(navigationIntent);
                                            finish();
                                        } else {
                                            Intent navigationIntent = new Intent(StartWalkActivity.this, ResponderActivity.class);
                                            navigationIntent.putExtra("FORM_TRACE_ID", String.valueOf(surveyModel.getFormTraceId()));
                                            navigationIntent.putExtra("MENU_ID", surveyModel.getModelId());
                                            navigationIntent.putExtra("TXN_CAT", "R");
                                            navigationIntent.putExtra("STORE_WALK", "Y");
                                            startActivity(navigationIntent);
                                        }
                                    }
                                    finish();
                                }
                            } else {
                                // When parsing gives no response object, the status message is
                                // shown if one is set, otherwise the generic error.
                                if (!TextUtils.isEmpty(surveyResponse.getStatusMessage())) {
                                    msg = surveyResponse.getStatusMessage();
                                    showError(msg);
                                } else {
                                    showError(getString(R.string.ART_ERROR));
                                }
                            }

                        } else {
                            // A status other than OK shows "message" if present, then "response",
                            // then the generic error.
                            if (jsonObject.has("message")) {
                                msg = jsonObject.getString("message");
                            } else if (jsonObject.has("response")) {
                                msg = jsonObject.getString("response");
                            } else {
                                msg = getString(R.string.ART_ERROR);
                            }
                            showError(msg);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        showError(getString(R.string.ART_ERROR));

                    }
                }
            }

        });
    }


    /**
     * A reschedule looks for the type from the extras. Otherwise exactly one category with one
     * type is chosen at once, and more than one category opens the type picker. One category with
     * several types is left for the user to pick.
     */
    private void getWalkTypes(String formAccessKey) {
        walkTypeProgressBar.setVisibility(View.VISIBLE);
        RSPProgressDialog.INSTANCE.show(this);
        WalkCategoryLoader walkCategoryLoader = new WalkCategoryLoader(this, recordResponse,
                rescheduleWalk, modelId, Objects.requireNonNull(getIntent().getExtras()).getString("scheduleType"),
                getIntent().getExtras().getString("permitType"), false, formAccessKey,
                new LoaderCallbacks<ArrayList<WalkCategory>>() {
                    @Override
                    public void onFail(LoaderError e) {
                        RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                        walkTypeProgressBar.setVisibility(View.GONE);
                        showError(getString(com.valmeza.android.utils.R.string.NO_DATA_MSG));
                    }

                    @Override
                    public void onSuccess(ArrayList<WalkCategory> data) {
                        walkTypeProgressBar.setVisibility(View.GONE);
                        if(rescheduleWalk){
                            getRescheduleWalkType(data);
                        } else {
                            if (data != null && data.size() == 1 && data.get(0).getWalkList().size() == 1) {
                                setWalkType(data.get(0).getWalkList().get(0), false);
                                isSingleAvailable = true;
                            } else if (data != null && data.size() > 1) {
                                selectWalkType();
                            }
                            RSPProgressDialog.INSTANCE.stop(StartWalkActivity.this);
                        }
                    }
                });
        walkCategoryLoader.load();
    }


    /**
     * Fills the visit profile for a reschedule from the local walk record named by the rowId
     * extra. The record's visit profile is found in the ProfileDept list cached in GlobalData
     * through indexOf on a new ProfileDept. If there is no rowId, the section is hidden, and if
     * there is no record, nothing changes.
     */
    private void rescheduleVisitProfileData(){
        if (getIntent().hasExtra("rowId")){
            String rowId = getIntent().getStringExtra("rowId");
            WalkModel walkModel = DataFactory.getInstance().getPulseDao().getByRowId(rowId);
            if (walkModel != null){
                StoreSelectionModel model = new StoreSelectionModel(storeModel.getKey(), storeModel.getDescription(), storeModel.getTimeZone());
                ProfileDeptResponse profileDeptResponse = GlobalData.getInstance().get("138", new TypeToken<ProfileDeptResponse>(){}.getType());
                ArrayList<ProfileDept> profileDeptList = new ArrayList<>(0);
                if (profileDeptResponse != null && !SelneVioUtils.isListEmpty(profileDeptResponse.getProfileDeptList())){
                    profileDeptList = profileDeptResponse.getProfileDeptList();
                }
                int index = profileDeptList.indexOf(new ProfileDept(walkModel.getVisitProfile()));
                if (index != -1){
                    model.setProfileDept(profileDeptList.get(index));
                }
                visitProfileMap.put(model.getAssignUnit(), model);
                profileViewHolder.bindModel(model);
            }
        } else {
            profileViewHolder.setContentVisible(false);
        }
    }
    /**
     * Updates the static map to match the current store choice. Entries for stores no longer
     * chosen are removed, entries still chosen keep their visit profile, and new stores are added.
     * With map {A,B} and choice {B,C}, A is removed, B is kept and C is added.
     */
    private void updateVisitProfileMap() {
        if (rescheduleWalk || scheduleType) {
            HashMap<String, StoreSelectionModel> userStoreTempMap = new HashMap<>(1, 1f);
            for (StoreSelectionModel model : storeSelectionModels) {
                userStoreTempMap.put(model.getUnitId(), model);
            }
            if (!SelneVioUtils.isMapEmpty(visitProfileMap)) {
                HashSet<String> keySet = new HashSet<>(visitProfileMap.keySet());
                for (String key : keySet) {
                    if (!userStoreTempMap.containsKey(key)) {
                        visitProfileMap.remove(key);
                    } else {
                        userStoreTempMap.remove(key);
                    }
                }
            }
            visitProfileMap.putAll(userStoreTempMap);
            updateVisitProfileView();
        }
    }

    private void updateVisitProfileView() {
        // The guard skips binding until initView has created the holder.
        if (profileViewHolder != null){
            profileViewHolder.bindCount(visitProfileMap);
        }

    }

    /**
     * Shows an error dialog by default. Pass true to the two-argument form for a toast.
     */
    private void showError(final String msg){
        showError(msg, false);
    }
    private void showError(final String msg, final boolean isToast){
        // The message is posted to the UI thread, so callbacks can call it from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isToast){
                    Toast.makeText(StartWalkActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    SelneVioUtils.showConfirmDialog(StartWalkActivity.this, getString(R.string.ERROR), msg, getString(R.string.OK), "", null, null, false);
                }
            }
        });

    }

    @Override
    public void onVisitProfileItemClick(int position) {
        if (rescheduleWalk){
            if (!SelneVioUtils.isMapEmpty(visitProfileMap)){
                ArrayList<String> keys = new ArrayList<>(visitProfileMap.keySet());
                Intent profileIntent = new Intent(this, SearchActivity.class);
                profileIntent.putExtra("PROFILE_LIST", "");
                profileIntent.putExtra("VISIT_UNIT", keys.get(0));
                startActivityForResult(profileIntent, REQUEST_VISIT_PROFILE);
            }
        } else {
            startActivityForResult(new Intent(this, VisitProfileActivity.class), REQUEST_VISIT_PROFILE_SELECTION);
        }
    }

    @Override
    public void onVisitProfileDeleteClick(int position) {
        // Deleting an entry here only writes a debug log line.
        RflxLoggerUtil.INSTANCE.d(TAG,"Empty implementation");
    }


}
