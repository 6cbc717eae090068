/*
 * Shows a two-level list of mobility reports and walks the user through choosing a report, then
 * optionally a walk type, then a unit, before asking the server for the report address and opening
 * it in another screen. The report data arrives through a loader and shared global storage, and is
 * flattened into one list plus two maps keyed by folder name. The same RecyclerView is reused for
 * every step by swapping its adapter. A string stack and the selected report decide what the
 * in-screen back button shows next.
 */
package com.valmeza.android.components.activities;

import app.report.ReportAdapter;
import app.report.UnitListAdapter;
import app.report.loader.MobilityReportLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.mobilityreport.MobilityReport;
import com.valmeza.android.selnevio.model.mobilityreport.ReportInterface;
import com.valmeza.android.selnevio.model.mobilityreport.ReportList;
import com.valmeza.android.selnevio.model.mobilityreport.ReportListData;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives search-box text through SearchTextListener and uses it to filter whichever adapter the
 * list currently shows.
 */
public class MobilityReportActivity extends RflxActivity implements RSPSearchView.SearchTextListener {

    private static final String TAG = MobilityReportActivity.class.getSimpleName();
    private AppCompatCheckBox include_wd_walk_cb;
    private RSPSearchView inlineSearchView;
    /**
     * Maps a folder name to its unit rows; the first element of a row is sent as the unit id when
     * the report address is requested.
     */
    public final HashMap<String, List<List<String>>> mUnitDetailsMap = new HashMap<>(0);
    /**
     * Filled only when forSwaReport is set, so in other modes it stays empty and walkSelection
     * falls through to the unit step.
     */
    public final HashMap<String, List<List<String>>> mWalkDetailsMap = new HashMap<>(0);
    private boolean forSwaReport;
    private UnitListAdapter mUnitListAdapter;
    private final String UIOBJECT = "XSSSTART";
    private final String VIEWOPTUI = "XSSEND";
    /**
     * Holds a "W" marker for each unit list reached from the walk-type list in SWA mode, so the
     * back button can return to the walk types instead of the report list.
     */
    Stack<String> stack = new Stack<>();
    private TextView emptyTextView;
    String mTitle;

    /**
     * Stays empty unless the intent supplies MODULE_ID; when empty, generateUrl sends no reportId.
     */
    private String module_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobility_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        reportListView = findViewById(R.id.reportList);
        reportListView.setLayoutManager(new LinearLayoutManager(this));
        if (intent.hasExtra("forSwaReport")) {
            forSwaReport = intent.getBooleanExtra("forSwaReport", false);
        }
        if (intent.hasExtra("TITLE")) {
            titleTv = findViewById(R.id.title);
            titleTv.setText(intent.getStringExtra("TITLE"));
            mTitle = intent.getStringExtra("TITLE");
        }
        if (intent.hasExtra("MODULE_ID")) {
            module_id = intent.getStringExtra("MODULE_ID");
        }

        fetchReportData();
        emptyTextView = findViewById(R.id.emptyTextView);
        include_wd_walk_cb = findViewById(R.id.include_wd_walk_cb);
        // Toggling the checkbox rebuilds the walk-type list for the selected report, so the
        // withdrawn filter is applied again with the new state.
        include_wd_walk_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                walkSelection(selectedReportData);
            }
        });
        emptyTextView.setVisibility(View.GONE);
        inlineSearchView = findViewById(R.id.searchView);
        inlineSearchView.setTextListener(this);
        hideSoftKeyboard();
        initToolbar();
    }

    private void initToolbar() {
        ImageButton imageButton = findViewById(R.id.ib_back_navigation);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through the selection screens first and leaves the
                // activity only from the top-level list.
                updateView();
            }
        });
        if (AndroidUtils.isTab(MobilityReportActivity.this))
            imageButton.setImageResource(R.drawable.ic_action_delete);

    }


    /**
     * With no "W" marker on the stack, a selected report is cleared and the full report list is
     * redrawn, while with nothing selected the activity closes. Popping "W" keeps the selected
     * report, so populateData goes back into walkSelection.
     */
    private void updateView() {
        try {
            if (stack.empty()) {
                titleTv.setText(mTitle);
                if (selectedReportData != null) {
                    selectedReportData = null;
                    populateData();
                } else {
                    onBackPressed();
                }
            } else {
                String pop = stack.pop();
                // Any marker other than "W" is handled the same way as an empty stack.
                switch (pop) {
                    case "W":
                        titleTv.setText(getString(com.valmeza.android.utils.R.string.SELECT_WALK_TYPE));
                        populateData();

                        break;
                    default:
                        titleTv.setText(mTitle);
                        if (selectedReportData != null) {
                            selectedReportData = null;
                            populateData();
                        } else {
                            onBackPressed();
                        }
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Shows a progress dialog until the loader reports success or failure; on failure only a toast
     * is shown and the list is not changed.
     */
    public void fetchReportData() {
        RSPProgressDialog.INSTANCE.show(this);
        final MobilityReportLoader mobilityReportLoader = new MobilityReportLoader(this, module_id, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                RSPProgressDialog.INSTANCE.stop(MobilityReportActivity.this);
                // The report is read from global storage under MOBILITYREPORT, not parsed from the
                // callback's string argument.
                mobilityReport = GlobalData.getInstance().get(MOBILITYREPORT,
                        new TypeToken<MobilityReport>() {
                        }.getType());
                retrieveData();
                // An empty flattened list shows the empty-state text in place of the RecyclerView.
                if (!SelneVioUtils.isListEmpty(mReportList)) {
                    emptyTextView.setVisibility(View.GONE);
                    reportListView.setVisibility(View.VISIBLE);
                    populateData();
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    reportListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(LoaderError error) {
                RSPProgressDialog.INSTANCE.stop(MobilityReportActivity.this);
                SelneVioUtils.showToastMessage(MobilityReportActivity.this, getString(R.string.ART_ERROR));
            }
        });
        mobilityReportLoader.load();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the chosen report and title, so the next populateData resumes at the walk or
        // unit step instead of the top-level list.
        Serializable exposureClauseProjectListSerializable = savedInstanceState.getSerializable("selectedReportData");
        mTitle = savedInstanceState.getString("title");

        if (exposureClauseProjectListSerializable != null) {
            selectedReportData = (ReportListData) exposureClauseProjectListSerializable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first load finishes, both the list and the report are null, so nothing
        // changes here and the loader's success callback draws the list instead.
        if (!SelneVioUtils.isListEmpty(mReportList)) {
            reportListView.setVisibility(View.VISIBLE);
            populateData();
        } else if (mobilityReport != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            reportListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ReportListData is stored as a Serializable so onRestoreInstanceState can cast it back.
        outState.putSerializable("selectedReportData", selectedReportData);
        outState.putString("title", mTitle);
    }

    /**
     * Each of the three lists has its own click timestamp, so a fast tap on one list is not
     * blocked by a recent tap on another.
     */
    private long lastClickTimeReport = 0;
    private long lastClickTimeWalk = 0;
    private long lastClickTimeStore = 0;


    /**
     * With a report already chosen, this jumps straight to the walk step in SWA mode or to the
     * unit step otherwise. With none chosen, it rebuilds the top-level adapter. Both paths clear
     * the search text and hide the withdrawn checkbox first.
     */
    public void populateData() {
        inlineSearchView.setText("");
        include_wd_walk_cb.setVisibility(View.GONE);
        if (selectedReportData != null) {
            // The unit path is called with isFromWalk true, so in SWA mode a "W" marker is pushed.
            if (forSwaReport) {
                walkSelection(selectedReportData);
            } else {
                storeSelection(selectedReportData, true);
            }
        } else {
            reportAdapter = new ReportAdapter(this, mReportList) {
                @Override
                public void onReportClicked(ReportInterface reportInterface) {
                    inlineSearchView.setText("");
                    // Taps within 2000 ms of the last accepted one are ignored; a tap at 1500 ms
                    // is dropped, while one at 2100 ms passes and resets the timestamp.
                    if (SystemClock.elapsedRealtime() - lastClickTimeReport < 2000) {
                        return;
                    }
                    lastClickTimeReport = SystemClock.elapsedRealtime();
                    // Only ReportListData rows act on a tap; other ReportInterface entries, such
                    // as folder rows, are ignored.
                    if (reportInterface instanceof ReportListData) {
                        final ReportListData reportData = (ReportListData) reportInterface;
                        selectedReportData = reportData;
                        // Reports whose parameters mention p_WalkType go through walk-type
                        // selection first; all others go straight to unit selection.
                        if (selectedReportData
                                .getReportParams().contains("p_WalkType")) {
                            walkSelection(selectedReportData);
                        } else {
                            storeSelection(selectedReportData, false);
                        }
                    }
                }
            };
            // populateData runs many times, so the divider is added only when none is present,
            // which keeps dividers from stacking.
            if (reportListView.getItemDecorationCount() == 0) {
                reportListView.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
            }
            reportListView.setAdapter(reportAdapter);
        }
    }

    /**
     * Rebuilds the flat list so that each folder is followed directly by its child reports. It
     * also records each folder's unit and walk lists under its folder name, which reports later
     * look up through their parent folder name.
     */
    public void retrieveData() {
        mReportList = new ArrayList<>();
        for (ReportList reportModel : mobilityReport.getReportList()) {
            mReportList.add(reportModel);
            mUnitDetailsMap.put(reportModel.getFolderName(), reportModel.getUnitDetailList());
            if (forSwaReport) {
                mWalkDetailsMap.put(reportModel.getFolderName(), reportModel.getWalkTypeList());
            }
            if (!SelneVioUtils.isListEmpty(reportModel.getReportList())) {
                mReportList.addAll(reportModel.getReportList());
            }
        }
    }

    @Override
    public void onSearchText(String text) {
        searchData(text);
    }

    /**
     * Sets up the walk-type screen and filters the rows on a background task. Tapping a row stores
     * its id on the report and moves on to unit selection. With no walk rows for the report's
     * parent folder, the walk step is skipped.
     */
    public void walkSelection(final ReportListData reportData) {
        inlineSearchView.setText("");
        titleTv.setText(getString(com.valmeza.android.utils.R.string.SELECT_WALK_TYPE));
        include_wd_walk_cb.setVisibility(View.VISIBLE);
        if (!SelneVioUtils.isMapEmpty(mWalkDetailsMap) && !SelneVioUtils.isListEmpty(mWalkDetailsMap.get(reportData.getParentFolderName()))) {
            new AsyncTask<Boolean, Void, List<List<String>>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    RSPProgressDialog.INSTANCE.show(MobilityReportActivity.this);
                }

                @Override
                protected void onPostExecute(List<List<String>> result) {
                    super.onPostExecute(result);
                    RSPProgressDialog.INSTANCE.stop(MobilityReportActivity.this);
                    hideSoftKeyboard();
                    mUnitListAdapter = new UnitListAdapter(MobilityReportActivity.this, result) {
                        @Override
                        public void onItemClicked(List<String> item) {
                            if (SystemClock.elapsedRealtime() - lastClickTimeWalk < 2000) {
                                return;
                            }
                            lastClickTimeWalk = SystemClock.elapsedRealtime();
                            // The first element of a walk row is its id, which generateUrl sends
                            // as selWalkTypeId.
                            reportData.setSelectedWalkTypeId(item.get(0));
                            storeSelection(reportData, true);
                        }
                    };
                    reportListView.setAdapter(mUnitListAdapter);
                }

                @Override
                protected List<List<String>> doInBackground(Boolean... booleans) {
                    List<List<String>> canBeShow;
                    // booleans[0] is the checkbox state passed to execute; when checked, every
                    // walk row for the folder is shown unfiltered.
                    if (booleans[0]) {
                        canBeShow = mWalkDetailsMap.get(reportData.getParentFolderName());
                    } else {
                        // Without the checkbox, withdrawn walk types are left out
                        canBeShow = new ArrayList<>();
                        List<List<String>> items = mWalkDetailsMap.get(reportData.getParentFolderName());
                        for (List<String> item : items) {
                            // A row is dropped if element 2 is "WD" or element 3 is "Y", in any
                            // case: ["12","A","wd","N"] and ["13","B","X","y"] are hidden, while
                            // ["14","C","X","N"] is kept.
                            if (!"WD".equalsIgnoreCase(item.get(2)) && !"Y".equalsIgnoreCase(item.get(3))) {
                                canBeShow.add(item);
                            }
                        }

                    }
                    return canBeShow;
                }
            }.execute(include_wd_walk_cb.isChecked());
        } else {
            // This call passes false, so no "W" marker is pushed when walk selection is skipped.
            storeSelection(reportData, false);
        }


    }

    /**
     * Builds the query parameters for the report invoker, posts them, and opens the report address
     * returned in the JSON reply. The unit id is taken from the first element of pendingSelection;
     * a null or empty selection omits it.
     */
    public void generateUrl(final ReportListData reportData, List<String> pendingSelection) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(module_id)) {
            // For example, module_id "M1" gives reportId "M1_REPORTLIST".
            params.put("reportId", module_id + "_REPORTLIST");
        }
        params.put("reportName", reportData.getName());
        params.put("reportPath", reportData.getPath());
        params.put("reportType", reportData.getType());
        params.put("fromReportList", "Y");


        if (!SelneVioUtils.isListEmpty(pendingSelection)) {
            params.put("selUnitId", pendingSelection.get(0));
        }
        // Walk parameters are sent only in SWA mode once a walk type has been chosen; the
        // withdrawn flag is "Y" or "N" from the checkbox state.
        if (forSwaReport && !TextUtils.isEmpty(reportData.getSelectedWalkTypeId())) {

            params.put("selWalkTypeId", reportData.getSelectedWalkTypeId());
            params.put("chkInclWithdrawnWalk", include_wd_walk_cb.isChecked() ? "Y" : "N");
        }

        // The parameters travel in the message as a query string, and the request body argument is
        // empty.
        String message = "pulse/reportInvoker?" + SelneVioUtils.buildQueryString(params);
        UrlUtils urlUtils = new UrlUtils(this);
        ServiceFactory.INSTANCE.postJsonWithCallback(this, message,
                urlUtils.getUrl(768),
                "", new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String reportURL = "";
                        String data = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing reportUrl key or a body that is not JSON ends in the catch
                            // block, which logs the error and shows the error toast.
                            reportURL = jsonObject.getString("reportUrl");
                            showReport(reportURL, reportData.getName());
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            SelneVioUtils.showToastResource(MobilityReportActivity.this, R.string.ART_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<String> call, Throwable t) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, t);
                        SelneVioUtils.showToastResource(MobilityReportActivity.this, R.string.ART_ERROR);
                    }
                }

        );
    }

    /**
     * Opens the report in TakeActionSurveyActivity. The title, stack and selection are reset
     * before returning, so onResume shows the top-level report list again.
     */
    public void showReport(String reportURL, String title) {
        Intent intent = new Intent(MobilityReportActivity.this, TakeActionSurveyActivity.class);
        intent.putExtra("RedirectURL", reportURL);
        intent.putExtra("Title", title);
        intent.putExtra("isReport", true);
        titleTv.setText(mTitle);
        stack.clear();
        startActivity(intent);
        selectedReportData = null;
    }

    /**
     * Resolves which unit to use for the report's parent folder. Exactly one unit row is sent
     * straight to generateUrl without showing a list. Several rows are shown as a unit list to
     * pick from. With no rows, the request is sent with no unit.
     */
    public void storeSelection(final ReportListData reportData, Boolean isFromWalk) {
        inlineSearchView.setText("");
        include_wd_walk_cb.setVisibility(View.GONE);
        // The marker lets the back button return from the unit list to the walk-type list; it is
        // pushed only when arriving from a walk tap in SWA mode.
        if (isFromWalk && forSwaReport)
            stack.push("W");
        String unitFolderName = reportData.getParentFolderName();
        if (!SelneVioUtils.isMapEmpty(mUnitDetailsMap)
                && mUnitDetailsMap.size() >= 1 && !SelneVioUtils.isListEmpty(mUnitDetailsMap.get(unitFolderName))) {
            List<List<String>> pendingSelection = mUnitDetailsMap.get(unitFolderName);
            // With a single row, for example [["U7","Unit 7"]], "U7" is sent at once and no unit
            // list appears.
            if (pendingSelection != null && pendingSelection.size() == 1) {
                generateUrl(reportData, pendingSelection.get(0));
            } else {
                titleTv.setText(getString(com.valmeza.android.utils.R.string.SELECT_UNIT));
                UnitListAdapter unitListAdapter = new UnitListAdapter(this, mUnitDetailsMap.get(unitFolderName)) {

                    @Override
                    public void onItemClicked(List<String> item) {
                        if (SystemClock.elapsedRealtime() - lastClickTimeStore < 2000) {
                            return;
                        }
                        lastClickTimeStore = SystemClock.elapsedRealtime();
                        generateUrl(reportData, item);
                    }
                };
                reportListView.setAdapter(unitListAdapter);
            }
            hideSoftKeyboard();
        } else {
            generateUrl(reportData, null);
        }

    }

    private ReportAdapter reportAdapter;

    private RecyclerView reportListView;
    private TextView titleTv;
    private ReportListData selectedReportData;

    public ArrayList<ReportInterface> mReportList;
    public static String MOBILITYREPORT = "MobilityReport";
    public MobilityReport mobilityReport;


    /**
     * Applies the text to the filter of whichever adapter is attached; any adapter that is not a
     * ReportAdapter is treated as a UnitListAdapter.
     */
    public void searchData(CharSequence s) {
        String filterText = s.toString();
        if (reportListView.getAdapter() != null) {
            Filter filter = null;
            if (reportListView.getAdapter() instanceof ReportAdapter) {
                filter = ((ReportAdapter) reportListView.getAdapter()).getFilter();
            } else {
                filter = ((UnitListAdapter) reportListView.getAdapter()).getFilter();
            }
            if (filter != null) {
                filter.filter(filterText);
                reportListView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @Nullable
    @Override
    public void onBackPressed() {
        // Removes the shared report from global storage when leaving, so a later launch loads
        // fresh data instead of reusing this one.
        GlobalData.getInstance().remove(MOBILITYREPORT);
        super.onBackPressed();
    }
}
