/*
 * Lets the user edit the shared "zenvania" RSPPulseFilter on one screen and hands the result back
 * to the caller through the activity result. initData snapshots the filter before any view is
 * filled, and setCounts then turns the filter's lists into summary text and count badges. Rows
 * open a ZenvaNiaFilterFragment for one entity (1 project type, 2 status, 3 priority, 5 tagged),
 * and the second toolbar segment opens entity 4, the saved filters. The date row goes out to
 * DatePickerActivity and comes back through onActivityResult into processDateSelection. Saving
 * posts the current filter as JSON and leaves the screen open.
 */
package com.valmeza.android.zenvania.activities;

import app.zenvania.details.ZenvaNiaFilterFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.FilterOption;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilter;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterData;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProjectListResponse;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditClearView;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.utils.views.RSPTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filter screen for the store work list. It edits the shared "zenvania" RSPPulseFilter in place.
 * It returns RESULT_OK after apply, clear or choosing a saved filter, and RESULT_CANCELED on back
 * after restoring the snapshot taken on open.
 */
public class ZenvaNiaFilterActivity extends RflxActivity implements View.OnClickListener, RSPSegmentedControl.SegmentSelectListener, ZenvaNiaFilterFragment.FilterChooser, ZenvaNiaFilterFragment.SelectionDoneListener {

    private String logTag = ZenvaNiaFilterActivity.class.getSimpleName();

    /**
     * -1 while no entity fragment is shown; otherwise the entity code passed to addEntityFragment
     * (1, 2, 3 or 5 from the rows, 4 from the saved-filter segment). onClick reads it to decide
     * between leaving the screen and closing the fragment.
     */
    private int selectedEntity = -1;
    /**
     * Set to 0 when the saved-filter fragment (entity 4) is removed, and carried across recreation
     * under the "selectedTab" key.
     */
    private int selectedTab = -1;
    private RSPEditClearView searchEdit, creatorNameEdit;
    private LinearLayout buttonLayout;
    private RSPTextView selectedProjectTypeText;
    private RSPTextView selectedStatusText;
    private RSPTextView titleView;
    private RSPButton saveFilterButton, clearButton;
    private RSPSegmentedControl segmentControl;
    /**
     * Snapshot cloned in initData before any view writes into the filter, used by onBackPressed to
     * revert; if cloning fails it is the live filter itself.
     */
    private RSPPulseFilter originalFilter;
    /**
     * Shared instance from RSPPulseFilter.getFilter("zenvania"); text watchers, fragments and this
     * class all write into it directly, so edits take effect as they happen.
     */
    private RSPPulseFilter pulseFilter;
    private LinearLayout toolbarContainer;
    private LinearLayout titleEditLayout, creatorNameLayout;
    private RSPTextView statusBadge;
    private RSPTextView selectedPriorityText;
    private RSPTextView priorityBadge;
    private RSPTextView selectedTagText;
    private RSPTextView projectTypeBadge;
    private RSPTextView selectedDateRangeText;
    /**
     * Recomputed by setCounts on each pass that has selected statuses; true hides the status
     * badge.
     */
    private boolean hasCustomStatus;
    /**
     * Read from the "zenvaNiaFilterData" extra; initView and setCounts call methods on it, so the
     * extra has to be supplied.
     */
    private ZenvaNiaFilterData filterData;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState and update view if there is selection.
        selectedEntity = savedInstanceState.getInt("mSelectedEntity", -1);
        selectedTab = savedInstanceState.getInt("selectedTab", -1);
        // Called before reopening the fragment so the toolbar segment is reset to the first
        // position.
        updateSegmentControl();
        if (selectedEntity != -1) {
            // addEntityFragment only adds a fragment when none with its tag exists, so one already
            // restored by the FragmentManager is kept and only the title, segment and button
            // visibility are set again.
            updateFragmentView(selectedEntity);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the selected entity and tab
        outState.putInt("mSelectedEntity", selectedEntity);
        outState.putInt("selectedTab", selectedTab);
    }

    /**
     * Maps the tapped row's view id to an entity code and opens that entity's fragment; the date
     * row opens the calendar instead, and any other id does nothing.
     */
    public void onGetEntity(View view) {
        int entity = -1;
        switch (view.getId()) {
            case R.id.sw_viewProjectTypeList: {
                entity = 1;
                updateFragmentView(entity);
                break;
            }
            case R.id.sw_viewStatusList: {
                entity = 2;
                updateFragmentView(entity);
                break;
            }
            case R.id.sw_viewPriorityList: {
                entity = 3;
                updateFragmentView(entity);
                break;
            }
            case R.id.sw_viewTaggedList: {
                entity = 5;
                updateFragmentView(entity);
                break;
            }
            case R.id.sw_viewDateRange: {
                showCalendar();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reverts only when the snapshot has a filter code; the snapshot is passed back to
        // RSPPulseFilter under that code so the edits made on this screen are undone.
        if (originalFilter != null && !TextUtils.isEmpty(originalFilter.getFilterCode())) {
            RSPPulseFilter.revertFilter(originalFilter.getFilterCode(), originalFilter);
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * method to set up counts of various filters and methods to
     * update initial state or when filters have been applied to display
     */
    private void setCounts() {
        // Blank search text leaves the field as it is; the cursor goes to the end so typing
        // appends.
        if (!TextUtils.isEmpty(pulseFilter.filterSearch)) {
            searchEdit.setText(pulseFilter.filterSearch);
            searchEdit.setSelection(searchEdit.getText().length());
        }

        // Creator name is only restored when the creator row is shown, matching the visibility
        // chosen in initView.
        if (filterData.isShowCreatorFilter() && !TextUtils.isEmpty(pulseFilter.sw_creatorName.get("creatorName"))) {
            creatorNameEdit.setText(pulseFilter.sw_creatorName.get("creatorName"));
            creatorNameEdit.setSelection(creatorNameEdit.getText().length());
        }

        // The badge counts every selected project type, but only values found in the type list get
        // a name. For example, selections [X, Y] with only X in the list show X's name and a badge
        // of "2".
        int selCount = pulseFilter.filterProjType.size();
        HashMap<String, RSPNameValuePair> projectMap = new HashMap<>();
        if (filterData.getZenvaNiaTypeList() != null) {
            for (RSPNameValuePair projectType : filterData.getZenvaNiaTypeList()) {
                projectMap.put(projectType.getValue(), projectType);
            }
        }
        StringBuilder sb = new StringBuilder(0);
        if (selCount > 0) {
            for (String proj : pulseFilter.filterProjType) {
                if (projectMap.get(proj) != null) {
                    sb.append(projectMap.get(proj).getName()).append(",");
                }
            }
            // Drops the trailing comma. When nothing was appended the substring is (0, 0), so the
            // text is empty rather than "ALL".
            selectedProjectTypeText.setText(sb.substring(0, sb.length() > 1 ? sb.length() - 1 : 0));
            projectTypeBadge.setText(String.valueOf(selCount));
            showBadgeView(projectTypeBadge);
        } else {
            AndroidUtils.setText(selectedProjectTypeText, R.string.ALL);
            projectTypeBadge.setText(String.valueOf(0));
            projectTypeBadge.setVisibility(View.GONE);
        }

        int statusCount = pulseFilter.filterStatus.size();
        // Key "A" together with other statuses is removed from the shared filter itself, e.g. [A,
        // O] becomes [O] with a count of 1. A lone "A" stays in the list but counts as 0, so the
        // default label is shown.
        if (pulseFilter.filterStatus.contains("A") && pulseFilter.filterStatus.size() > 1) {
            pulseFilter.filterStatus.remove("A");
            statusCount = pulseFilter.filterStatus.size();
        } else if (statusCount == 1 && pulseFilter.filterStatus.contains("A")) {
            statusCount = 0;
        }
        // Maps custom status key codes to their descriptions, used below to label statuses that
        // are not in the category status list.
        HashMap<String, String> customPriorityStatusMap = new HashMap<>();
        for (int i = 0; i < filterData.getStrWorkStatusCatModel().size(); i++) {
            customPriorityStatusMap.put(filterData.getStrWorkStatusCatModel().get(i).getKeyCode(), filterData.getStrWorkStatusCatModel().get(i).getKeyDesc());
        }
        sb.setLength(0);
        if (statusCount > 0) {
            ArrayList<RSPStatus> mStatusList = new ArrayList<>();
            // Rebuilds the category statuses as RSPStatus objects so each selected key can be
            // found by indexOf, which relies on RSPStatus.equals matching an object built from the
            // key alone.
            for (int i = 0; i < filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().size(); i++) {
                RSPStatus rspStatus = new RSPStatus();
                rspStatus.setKey(filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().get(i).getKeyCode());
                rspStatus.setName(filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().get(i).getKeyDesc());
                mStatusList.add(rspStatus);
            }
            hasCustomStatus = false;
            for (String statusKey : pulseFilter.filterStatus) {
                // A key found in both the category list and the custom map contributes both names
                // to the text.
                int pos = mStatusList.indexOf(new RSPStatus(statusKey));
                if (pos != -1) {
                    sb.append(mStatusList.get(pos).getName()).append(",");
                }
                // Custom status names are appended with the same separator. hasCustomStatus is
                // reset before this loop, and when set it keeps the badge hidden.
                if (customPriorityStatusMap.containsKey(statusKey)) {
                    hasCustomStatus = true;
                    sb.append(customPriorityStatusMap.get(statusKey)).append(",");
                }
            }
            selectedStatusText.setText(sb.substring(0, sb.length() > 1 ? sb.length() - 1 : 0));
            if (!hasCustomStatus) {
                statusBadge.setText(String.valueOf(statusCount));
                showBadgeView(statusBadge);
            } else {
                statusBadge.setVisibility(View.GONE);
            }
        } else {
            statusBadge.setText("0");
            // With no counted status the label depends on isAllProjectsSelected, so a lone "A" or
            // an empty list reads as ALL or ACTIVE.
            AndroidUtils.setText(selectedStatusText, pulseFilter.isAllProjectsSelected ? R.string.ALL : R.string.ACTIVE);
            statusBadge.setVisibility(View.GONE);
        }

        int priorityCount = pulseFilter.filterPriority.size();
        sb.setLength(0);
        if (priorityCount > 0) {
            // The badge shows the full number of selected priorities, even those without a defined
            // label.
            priorityBadge.setText(String.valueOf(priorityCount));
            ArrayList<PriorityData> priorityData = new ArrayList<>();

            for (int i = 0; i < filterData.getPriorityListModel().size(); i++) {
                PriorityData priorityItem = new PriorityData();
                // Each priority key code goes through Integer.parseInt, so a non-numeric code
                // throws out of setCounts.
                priorityItem.setPriority(Integer.parseInt(filterData.getPriorityListModel().get(i).getKeyCode()));
                priorityItem.setText(filterData.getPriorityListModel().get(i).getKeyDesc());
                priorityData.add(priorityItem);
            }

            ArrayList<String> priorityTexts;
            // Fallback text when no priorities are defined: the raw list's toString, e.g. "[1,
            // 3]", passed through stripQuotes below.
            String priorityText = pulseFilter.filterPriority.toString();
            if (!SelneVioUtils.isListEmpty(priorityData)) {
                ArrayList<FilterOption> filterOptions = new ArrayList<>(0);
                for (PriorityData priority : priorityData) {
                    FilterOption option = new FilterOption();
                    option.id = priority.getPriority();
                    option.label = priority.getText();
                    filterOptions.add(option);
                }
                priorityTexts = new ArrayList<>();
                ArrayList<Integer> availablePriority = new ArrayList<>(pulseFilter.filterPriority);

                // Looks each selected id up among the defined options. With options 1 and 2
                // defined and [1, 3] selected, only the label of 1 is listed, yet the badge reads
                // 2.
                for (int i = 0; i < availablePriority.size(); i++) {
                    FilterOption tempFilter = new FilterOption();
                    tempFilter.id = availablePriority.get(i);
                    // Selected priorities not among the defined priorities (matched by
                    // FilterOption.equals) are skipped.
                    int optionIndex = filterOptions.indexOf(tempFilter);
                    if (optionIndex != -1) {
                        priorityTexts.add(filterOptions.get(optionIndex).label);
                    }
                }
                priorityText = priorityTexts.toString();
            }
            selectedPriorityText.setText(SelneVioUtils.stripQuotes(priorityText));
            showBadgeView(priorityBadge);
        } else {
            priorityBadge.setText("0");
            AndroidUtils.setText(selectedPriorityText, R.string.ALL);
            priorityBadge.setVisibility(View.GONE);
        }

        int tagCount = pulseFilter.filterTagType.size();
        sb.setLength(0);
        if (tagCount > 0) {
            // Tags are shown as the raw list text with no name lookup and no badge update.
            selectedTagText.setText(SelneVioUtils.stripQuotes(pulseFilter.filterTagType.toString()));
        } else {
            AndroidUtils.setText(selectedTagText, R.string.ALL);
        }

        // The range label is only written when both dates are set; otherwise the label keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(pulseFilter.sw_startDate.get("startDate")) && !TextUtils.isEmpty(pulseFilter.sw_endDate.get("endDate"))) {
            selectedDateRangeText.setText(pulseFilter.sw_startDate.get("startDate") + " - " + pulseFilter.sw_endDate.get("endDate"));
        }
    }

    private void showBadgeView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the summary views and wires the buttons and text watchers; it must run after
     * setContentView and after filterData is read, because it uses both.
     */
    private void initView() {
        projectTypeBadge = findViewById(R.id.sw_tvProjectType);
        statusBadge = findViewById(R.id.sw_tvStatus);
        titleView = findViewById(R.id.tvTitle);
        selectedStatusText = findViewById(R.id.sw_tvSelectedTextStatus);
        selectedPriorityText = findViewById(R.id.sw_tvSelectedPriorityText);
        priorityBadge = findViewById(R.id.sw_tvPriority);
        selectedTagText = findViewById(R.id.sw_tvSelectedTagText);
        RSPTextView taggedBadge = findViewById(R.id.sw_tvTag);
        selectedProjectTypeText = findViewById(R.id.sw_tvSelectedProjectTypeText);
        selectedDateRangeText = findViewById(R.id.sw_tvSelectedDateRangeText);
        RSPImageButton backButton = findViewById(R.id.ib_back_navigation);
        saveFilterButton = findViewById(R.id.sw_save_filter_btn);
        clearButton = findViewById(R.id.sw_clear_button);
        buttonLayout = findViewById(com.valmeza.android.utils.R.id.btn_layout);
        searchEdit = findViewById(R.id.sw_filterSearchEdit);
        creatorNameEdit = findViewById(R.id.sw_filterCreatorNameEdit);
        titleEditLayout = findViewById(R.id.sw_titleEditText);
        creatorNameLayout = findViewById(R.id.sw_creatorNameLayout);

        saveFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });

        findViewById(R.id.sw_apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilter();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing skips the snapshot revert: the shared filter is reset to defaults and
                // returned as RESULT_OK at once.
                pulseFilter.resetFilter();
                pulseFilter.setZenvaNiaDefaultFilter();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        titleEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setFocus();
                searchEdit.setSelection(searchEdit.getText().length());
                Keyboard.show(ZenvaNiaFilterActivity.this);
            }
        });

        // Copies every change into the shared filter untrimmed; applyFilter and saveFilter trim
        // the text later. setText calls in setCounts also trigger this watcher.
        searchEdit.addTextChangedListener(new TextWatcher() {  //Change Listener for search.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs during back navigation too, which is why onBackPressed reverts to the
                // snapshot.
                pulseFilter.filterSearch = editable.toString();
            }
        });

        creatorNameEdit.addTextChangedListener(new TextWatcher() {  //Change listener for creator name
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored even when the creator row is hidden.
                pulseFilter.sw_creatorName.put("creatorName", editable.toString());
            }
        });

        // The creator row and its tap-to-focus handler exist only when filterData enables the
        // creator filter.
        if (filterData.isShowCreatorFilter()) {
            creatorNameLayout.setVisibility(View.VISIBLE);
            creatorNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    creatorNameEdit.setFocus();
                    creatorNameEdit.setSelection(creatorNameEdit.getText().length());
                    Keyboard.show(ZenvaNiaFilterActivity.this);
                }
            });
        } else
            creatorNameLayout.setVisibility(View.GONE);
        setTitle(getString(R.string.FILTER));
    }

    /**
     * method to apply filter
     */
    private void applyFilter() {
        // filterId is cleared before validation, so it is already empty when a field is rejected
        // and the screen stays open.
        pulseFilter.filterId = "";
        // Creator name is checked first and only when shown; only one field gets an error per tap,
        // and the search text is checked only when the creator name passes.
        if (filterData.isShowCreatorFilter() && creatorNameEdit != null && SelneVioUtils.containsRegexSpecialChars(creatorNameEdit.getText())) {
            creatorNameEdit.setError(getString(R.string.ART_CHARACTER_ALERT));
        } else if (searchEdit != null && SelneVioUtils.containsRegexSpecialChars(searchEdit.getText())) {
            searchEdit.setError(getString(R.string.ART_CHARACTER_ALERT));
        } else {
            // Only a non-empty creator name is written here; an emptied field relies on the
            // watcher having already stored the empty text.
            if (!TextUtils.isEmpty(creatorNameEdit.getText())) {
                pulseFilter.sw_creatorName.put("creatorName", creatorNameEdit.getText().trim());
            }
            pulseFilter.filterSearch = searchEdit.getText().trim();
            // These two flags are set only on apply; saveFilter and onFilterChosen do not set
            // sw_advFilter.
            pulseFilter.sw_advFilter = true;
            pulseFilter.isFilterApplied = true;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Method to construct models and methods to transact with server
     *
     * @param filterName name of the filter to save
     */
    private void saveFilter(final String filterName) {
        // The body is an outer map (name, category, module) holding the criteria as a nested
        // JsonObject under "filter", serialised with SelneVioUtils.createGson.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("filterName", filterName);
        jsonMap.put("category", "SW");
        jsonMap.put("moduleId", "SWI");
        JsonObject jsonObject = new JsonObject();
        if (pulseFilter.filterPriority.isEmpty()) {
            jsonObject.addProperty("priority", "");
        } else {
            // Lists are sent as their toString with spaces removed before stripQuotes, e.g. [1, 3]
            // becomes "[1,3]" first.
            jsonObject.addProperty("priority", SelneVioUtils.stripQuotes(pulseFilter.filterPriority.toString().replaceAll(" ", "")));
        }
        // Same rule as setCounts: an empty list or a lone "A" is sent as an empty status.
        if (pulseFilter.filterStatus.isEmpty() || (pulseFilter.filterStatus.size() == 1 && pulseFilter.filterStatus.contains("A"))) {
            jsonObject.addProperty("status", "");
        } else {
            jsonObject.addProperty("status", SelneVioUtils.stripQuotes(pulseFilter.filterStatus.toString().replaceAll(" ", "")));
        }
        if (pulseFilter.filterTagType.isEmpty()) {
            jsonObject.addProperty("advOption", "");
        } else {
            // Tag types lose every lowercase letter and space, and every "MU" becomes "U"; for
            // example ["Ab", "Cd"] becomes "[A,C]" before stripQuotes.
            jsonObject.addProperty("advOption", SelneVioUtils.stripQuotes(pulseFilter.filterTagType.toString().replaceAll("[a-z]", "").replaceAll(" ", "").replace("MU", "U")));
        }
        if (pulseFilter.filterProjType.isEmpty()) {
            jsonObject.addProperty("projectType", "");
        } else {
            jsonObject.addProperty("projectType", SelneVioUtils.stripQuotes(pulseFilter.filterProjType.toString().replaceAll(" ", "")));
        }

        // Dates are sent only as a pair; with one missing, useDate is "N" and neither date is
        // included.
        if (!TextUtils.isEmpty(pulseFilter.sw_startDate.get("startDate")) && !TextUtils.isEmpty(pulseFilter.sw_endDate.get("endDate"))) {
            jsonObject.addProperty("useDate", "Y");
            jsonObject.addProperty("startDate", pulseFilter.sw_startDate.get("startDate"));
            jsonObject.addProperty("endDate", pulseFilter.sw_endDate.get("endDate"));
        } else {
            jsonObject.addProperty("useDate", "N");
        }

        // An invalid search text marks the field and the filter is not saved.
        if (searchEdit == null || !SelneVioUtils.containsRegexSpecialChars(searchEdit.getText())) {

            // Unlike applyFilter, the creator name is not checked here and the applied flags are
            // not changed; only the search text blocks saving.
            if (!TextUtils.isEmpty(creatorNameEdit.getText())) {
                pulseFilter.sw_creatorName.put("creatorName", creatorNameEdit.getText().trim());
            }
            pulseFilter.filterSearch = searchEdit.getText().trim();
        } else {
            searchEdit.setError(getString(R.string.ART_CHARACTER_ALERT));
            return;
        }

        jsonObject.addProperty("projectTitle", pulseFilter.filterSearch);
        jsonObject.addProperty("category", "SW");
        jsonObject.addProperty("fromAdvanceFilter", "Y");
        jsonMap.put("filter", jsonObject);

        // The result arrives asynchronously and the screen stays open; each branch stops the
        // progress dialog and at most shows a toast.
        ServiceFactory.INSTANCE.postJsonWithCallback(this, "restAPI/filter/saveFilter", new UrlUtils(this).getUrl(768), SelneVioUtils.createGson().toJson(jsonMap), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // On a 2xx reply a toast appears only when the server sends a non-empty message with
                // a SUCCESS or ERROR code.
                if (response.isSuccessful()) {
                    try {
                        RSPProgressDialog.INSTANCE.stop(ZenvaNiaFilterActivity.this);
                        String body = response.body();
                        // A null body makes Gson return null, so the getMessageCode call throws
                        // and the catch shows the generic error toast.
                        ZenvaNiaProjectListResponse tasklistResponse = new Gson().fromJson(body, ZenvaNiaProjectListResponse.class);
                        if ("SUCCESS".equalsIgnoreCase(tasklistResponse.getMessageCode()) && !TextUtils.isEmpty(tasklistResponse.getMessage())) {
                            SelneVioUtils.showToastMessage(ZenvaNiaFilterActivity.this, tasklistResponse.getMessage());
                        } else if ("ERROR".equalsIgnoreCase(tasklistResponse.getMessageCode()) && !TextUtils.isEmpty(tasklistResponse.getMessage())) {
                            SelneVioUtils.showToastMessage(ZenvaNiaFilterActivity.this, tasklistResponse.getMessage());
                        }
                    } catch (Exception e) {
                        SelneVioUtils.showToastMessage(ZenvaNiaFilterActivity.this, getString(R.string.ART_ERROR));
                    }
                } else {
                    RSPProgressDialog.INSTANCE.stop(ZenvaNiaFilterActivity.this);
                    SelneVioUtils.showToastMessage(ZenvaNiaFilterActivity.this, getString(R.string.ART_ERROR));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(ZenvaNiaFilterActivity.this);
                SelneVioUtils.showToastMessage(ZenvaNiaFilterActivity.this, getString(R.string.ART_ERROR));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter data has to be read before initData, since initView and setCounts use it.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("zenvaNiaFilterData")) {
            filterData = (ZenvaNiaFilterData) extras.getSerializable("zenvaNiaFilterData");
        }
        setContentView(R.layout.activity_store_work_filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbarContainer = toolbar.findViewById(R.id.customViewContainer);
        setSupportActionBar(toolbar);
        // The layout's own back button is hidden; setupFilterMenu shows and wires the one inside
        // the inflated toolbar menu instead.
        findViewById(R.id.ib_back_navigation).setVisibility(View.INVISIBLE);
        initData();
    }

    /**
     * Rebuilds the toolbar content from scratch on every call, so titleView and segmentControl are
     * replaced with the new menu's views, including the titleView bound in initView.
     */
    private void setupFilterMenu() {
        if (toolbarContainer != null) {
            toolbarContainer.removeAllViews();
            View menuView = LayoutInflater.from(ZenvaNiaFilterActivity.this).inflate(R.layout.filter_menu_layout, toolbarContainer, false);
            // The menu is fixed at 40dp high and fills the toolbar's width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SelneVioUtils.dpToPx(40));
            menuView.setLayoutParams(layoutParams);
            toolbarContainer.addView(menuView);
            titleView = menuView.findViewById(R.id.title);
            segmentControl = menuView.findViewById(R.id.segmentedControl);

            List<RSPSegmentedControl.SegmentButton> segments = new ArrayList<>();
            segments.add(RSPSegmentedControl.Companion.getButton(getString(R.string.FILTER), 0));
            segments.add(RSPSegmentedControl.Companion.getButton(getString(R.string.SAVED_FILTER), 0));
            segmentControl.setButtons(segments);
            segmentControl.setSegmentSelectListener(this);
            updateSegmentControl();

            ImageButton backButton = menuView.findViewById(R.id.ib_back_navigation);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            // Tablets get a delete icon and phones a back arrow; both go to onClick.
            backButton.setImageResource(AndroidUtils.isTab(this) ? R.drawable.ic_action_delete : R.drawable.back_arrow);
            SelneVioUtils.setViewEnabledRecursive(segmentControl, true);
        }
    }

    private void initData() {
        // The snapshot is cloned before initView and setCounts, because setCounts writes text into
        // watched fields and may remove "A" from the statuses, and either would otherwise change
        // the snapshot.
        pulseFilter = RSPPulseFilter.getFilter("zenvania");
        try {
            originalFilter = pulseFilter.clone();
        } catch (CloneNotSupportedException e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
            originalFilter = pulseFilter;
        }
        initView();
        setupFilterMenu();
        updateSegmentControl();
        setCounts();
    }


    /**
     * isTabAdded false hides the segment control so a single entity fills the screen.
     * selectedEntity changes only when a new fragment is actually added, and the Apply/Save/Clear
     * buttons are hidden either way.
     */
    private void addEntityFragment(int entityKey, boolean isTabAdded) {
        if (!isTabAdded) addTabViews();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("ZenvaNiaFilterEntityFragment") == null) {
            selectedEntity = entityKey;
            ZenvaNiaFilterFragment mEntityFragment = ZenvaNiaFilterFragment.newInstance(entityKey, filterData);
            // The fragment goes on the back stack so removeEntityFragment can pop it.
            fm.beginTransaction().replace(R.id.fragment, mEntityFragment, "ZenvaNiaFilterEntityFragment")
                    .addToBackStack(null).commit();
        }
        buttonLayout.setVisibility(View.GONE);
    }

    private void addTabViews() {
        if (toolbarContainer != null) {
            if (segmentControl != null) {
                segmentControl.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showCalendar() {
        Intent calendarPickerActivity = new Intent(this, DatePickerActivity.class);
        Bundle arguments = new Bundle();
        // Dates are parsed and written with the session's date format, the same one
        // processDateSelection uses to store them.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        try {
            // An empty stored date defaults to today. A ParseException on the start date skips
            // both puts, so the picker then gets no dates.
            arguments.putSerializable("FROM_DATE", TextUtils.isEmpty(pulseFilter.sw_startDate.get("startDate")) ? new Date() : mDateFormat.parse(pulseFilter.sw_startDate.get("startDate")));
            arguments.putSerializable("TO_DATE", TextUtils.isEmpty(pulseFilter.sw_endDate.get("endDate")) ? new Date() : mDateFormat.parse(pulseFilter.sw_endDate.get("endDate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendarPickerActivity.putExtras(arguments);
        // Request code 2222 is the one onActivityResult checks before handling the picked range.
        startActivityForResult(calendarPickerActivity, 2222);
    }

    @Override
    public void onSegmentSelected(int position, RSPSegmentedControl.SegmentButton segmentButton) {
        // The first segment closes any open fragment and refreshes the summaries; the other opens
        // the saved filters as entity 4 while keeping the segment visible.
        if (position == 0) {
            removeEntityFragment(true);
        } else {
            updateFragmentView(4);
        }
    }

    private void updateSegmentControl() {
        if (segmentControl != null) {
            // Always selects the first segment; safe to call before setupFilterMenu because of the
            // null check.
            segmentControl.setSelection(0);
        }
    }


    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.ib_back_navigation) {
                // A system filter or no open fragment leaves the screen through onBackPressed,
                // reverting to the snapshot. Otherwise only the fragment is closed, without
                // refreshing the summaries.
                if (pulseFilter.sw_systemFilter || selectedEntity == -1) {
                    onBackPressed();
                } else {
                    removeEntityFragment(false);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
        }
    }


    @Override
    public void onSelectionDone() {
        // Read before the fragment is removed; when set, the filter is reset to defaults and the
        // screen finishes with RESULT_OK instead of returning to the summary.
        boolean selectedFilterRemoved = RSPPulseFilter.getFilter("zenvania").sw_selectedFilter;
        removeEntityFragment(true);
        if (selectedFilterRemoved) {
            pulseFilter.resetFilter();
            pulseFilter.setZenvaNiaDefaultFilter();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Restores the summary state: rebuilds the toolbar, hides the entity title, drops the
     * fragment, pops its back stack entry and shows the buttons. Counts are recomputed only when
     * asked.
     */
    public void removeEntityFragment(Boolean refreshCounts) {
        setupFilterMenu();
        titleView.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        Fragment zenvaNiaFilterFragment = fm.findFragmentByTag("ZenvaNiaFilterEntityFragment");
        if (zenvaNiaFilterFragment != null) {
            fm.beginTransaction().remove(zenvaNiaFilterFragment).commit();
            if (selectedEntity == 4) {
                selectedTab = 0;
            }
            selectedEntity = -1;
            // Pops the entry that addEntityFragment added, so the back stack ends up empty again.
            fm.popBackStackImmediate();
            updateSegmentControl();
        }
        buttonLayout.setVisibility(View.VISIBLE);
        if (refreshCounts) {
            setCounts();
        }
    }

    public void showInputDialog() {
        SelneVioUtils.showInputDialog(this, getString(R.string.SAVING_FILTER_TITLE), getString(R.string.ENTER_FILTER_NAME), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a String tag on the clicked view is treated as the filter name; otherwise
                // nothing is saved. The keyboard is hidden 200 ms later, posted on buttonLayout.
                if (v.getTag() != null) {
                    buttonLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftKeyboard();
                        }
                    }, 200);
                    Object tag = v.getTag();
                    if (tag instanceof String) {
                        saveFilter((String) tag);
                    }
                }
            }
        });
    }

    private void updateFragmentView(int entity) {
        // The title is shown for every entity; case 4 leaves it empty, and removeEntityFragment
        // hides it again.
        titleView.setVisibility(View.VISIBLE);

        switch (entity) {
            case 1: {
                addEntityFragment(entity, false);
                titleView.setText(getString(R.string.PROJECT_TYPE));
                break;
            }
            case 2: {
                addEntityFragment(entity, false);
                titleView.setText(getString(R.string.STATUS));
                break;
            }
            case 3: {
                addEntityFragment(entity, false);
                titleView.setText(getString(R.string.PRIORITY));
                break;
            }
            case 4: {
                addEntityFragment(entity, true);
                titleView.setText("");
                break;
            }
            case 5: {
                addEntityFragment(entity, false);
                titleView.setText(getString(R.string.TAGGED));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful date-picker return is handled; a cancelled picker leaves the range and
        // summaries unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2222) {
                processDateSelection(resultCode, data);
            }
        }
    }

    private void processDateSelection(int resultCode, Intent data) {
        // Checked again here because the method also accepts a null intent; setCounts still runs
        // in that case.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundleExtras = data.getExtras();
            SimpleDateFormat mDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
            Date fromDate = null, toDate = null;
            if (bundleExtras != null) {
                if (bundleExtras.containsKey("FROM_DATE")) {
                    fromDate = (Date) bundleExtras.getSerializable("FROM_DATE");
                }
                if (bundleExtras.containsKey("TO_DATE")) {
                    toDate = (Date) bundleExtras.getSerializable("TO_DATE");
                }
                // Fiscal selection data from the picker is stored on the shared filter as given,
                // with no check.
                if (bundleExtras.containsKey("SEL_FISCAL_DATA_Y_P_W")) {
                    RSPPulseFilter.getFilter("zenvania").fiscalData = bundleExtras.getString("SEL_FISCAL_DATA_Y_P_W");
                }
            }

            // Both dates are required. The filter gets the list of date strings between them plus
            // the two formatted endpoints, and formatting errors are ignored.
            if (fromDate != null && toDate != null) {
                RSPPulseFilter.getFilter("zenvania").filterDates = SelneVioUtils.getDateStringsBetween(fromDate, toDate);
                try {
                    pulseFilter.sw_startDate.put("startDate", mDateFormat.format(fromDate));
                    pulseFilter.sw_endDate.put("endDate", mDateFormat.format(toDate));
                } catch (Exception e) {
                }
            }
        }
        setCounts();
    }

    @Override
    public void onFilterChosen(ZenvaNiaFilter zenvaNiaFilter) {
        // Resets first, so only the saved filter's values remain; the creator name is cleared
        // because the saved values below carry none.
        pulseFilter.resetFilter();
        pulseFilter.filterId = String.valueOf(zenvaNiaFilter.getFilterId());
        pulseFilter.filterName = zenvaNiaFilter.getFilterName();
        pulseFilter.isFilterApplied = true;
        pulseFilter.sw_creatorName.put("creatorName", "");

        pulseFilter.filterSearch = zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectTitle() != null ? zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectTitle() : "";
        pulseFilter.sw_startDate.put("startDate", zenvaNiaFilter.getZenvaNiaFilterValueMap().getStartDate() != null ? zenvaNiaFilter.getZenvaNiaFilterValueMap().getStartDate() : "");
        pulseFilter.sw_endDate.put("endDate", zenvaNiaFilter.getZenvaNiaFilterValueMap().getEndDate() != null ? zenvaNiaFilter.getZenvaNiaFilterValueMap().getEndDate() : "");

        if (!zenvaNiaFilter.getZenvaNiaFilterValueMap().getPriority().isEmpty()) {
            // Comma-separated priorities are parsed one by one, and unparsable entries are logged
            // and skipped, e.g. "1,x,3" gives [1, 3].
            ArrayList<String> priorityList = new ArrayList<>(Arrays.asList(zenvaNiaFilter.getZenvaNiaFilterValueMap().getPriority().split(",")));
            for (String priority : priorityList) {
                try {
                    pulseFilter.filterPriority.add(Integer.parseInt(priority));
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.e("SavedFilterWorker", e.getMessage());
                }
            }
        }
        if (!zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectType().isEmpty()) {
            ArrayList<String> projList = new ArrayList<>(Arrays.asList(zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectType().split(",")));
            // Project types, statuses and tag labels are added as the split strings, without
            // trimming or lookup.
            pulseFilter.filterProjType.addAll(projList);
        }
        if (!zenvaNiaFilter.getZenvaNiaFilterValueMap().getStatus().isEmpty()) {
            ArrayList<String> statusList = new ArrayList<>(Arrays.asList(zenvaNiaFilter.getZenvaNiaFilterValueMap().getStatus().split(",")));
            pulseFilter.filterStatus.addAll(statusList);
        }
        if (!zenvaNiaFilter.getZenvaNiaFilterValueMap().getAdvOptionLabel().isEmpty()) {
            ArrayList<String> tagTypeList = new ArrayList<>(Arrays.asList(zenvaNiaFilter.getZenvaNiaFilterValueMap().getAdvOptionLabel().split(",")));
            pulseFilter.filterTagType.addAll(tagTypeList);
        }

        // Runs before finishing, so statuses saved as "A" plus others are also normalised in the
        // shared filter.
        setCounts();
        setResult(Activity.RESULT_OK);
        finish();
    }
}
