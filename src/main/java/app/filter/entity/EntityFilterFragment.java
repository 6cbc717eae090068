/*
 * Shows one selectable list inside a filter screen. The integer type argument picks what the list
 * holds: project types, message types, statuses, priorities, org levels (single or multi select),
 * unit levels, favorite/acknowledge actions, or the user's saved filters. Arguments are read in
 * onCreate and views are bound in onCreateView. loadContent runs on every onResume and fills the
 * list from values cached in GlobalData or fetched through Retrofit. The adapter for the current
 * list is stored as ClearListener and/or DoneListener, so the Clear and Done buttons act on
 * whatever is showing. Done then tells the host through SelectionListener, while saved-filter
 * clicks go to the host context or a SmartSearchFragment parent.
 */
package app.filter.entity;

import app.filter.tag.FilterListAdapter;
import app.filter.tag.FilterTag;
import app.filter.tag.MessageTypeAdapter;
import app.filter.tag.OrgLevelAdapter;
import app.filter.tag.PriorityAdapter;
import app.filter.tag.ProjectTypeAdapter;
import app.filter.tag.StatusListAdapter;
import app.filter.tag.TaggedTypeAdapter;
import app.filter.tag.UnitFilterAdapter;
import app.leadership.adapter.OrgAdapter;
import search.ui.result.SmartSearchFragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.FilterActivity;
import com.valmeza.android.components.api.FilterApi;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseMessageType;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModel;
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModelResponse;
import com.valmeza.android.selnevio.project.filter.model.FilterOption;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;
import com.valmeza.android.selnevio.project.filter.model.UnitLevelData;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search entity fragment.This fragment will take category and type as arguments
 * based on this different list will be loaded.
 */

public class EntityFilterFragment extends PagerFragment implements View.OnClickListener, RSPSearchView.SearchTextListener {
    /**
     * Filter type argument key
     */
    private static final String ARG_TYPE = "type";
    /**
     * Category argument key
     */
    private static final String ARG_CATEGORY = "category";
    /**
     * Sub category key
     */
    private static final String ARG_SUB_CATEGORY = "subCategory";
    /**
     * Tab code key
     */
    private static final String ARG_TAB_CODE = "tabCode";
    /**
     * Selection listener
     */
    private SelectionListener selectionListener;
    /**
     * Clear selected items listener
     */
    private ClearListener clearListener;
    /**
     * Done button clicked listener
     */
    private DoneListener doneListener;
    /**
     * Entity list
     */
    private RSPEmptySupportRecyclerView entityList;

    /**
     * Selected filter id if exist.
     */
    private String selectedFilterId;
    /**
     * Filter type consts.
     * Project types.
     */
    private static final int FILTER_PROJECT_TYPE = 1;
    /**
     * Message types
     */
    private static final int FILTER_MESSAGE_TYPE = 2;
    /**
     * Project status
     */
    private static final int FILTER_STATUS = 3;
    /**
     * Project priority list
     */
    private static final int FILTER_PRIORITY = 4;
    /**
     * Filters
     */
    private static final int FILTER_FILTER = 5;
    /**
     * Org levels
     */
    private static final int FILTER_ORG_LEVEL = 6;

    /**
     * Unit levels
     */
    private static final int FILTER_UNIT_LEVEL = 7;

    /**
     * Actions - favorites/acknowledge
     */
    private static final int FILTER_ACTIONS = 8;
    /**
     * Org levels (multi select)
     */
    private static final int FILTER_ORG_LEVELS_MULTI = 9;

    /**
     * Empty text view
     */

    private TextView emptyView;
    /**
     * Search view
     */
    private RSPSearchView searchView;

    /**
     * Filter argument.
     */

    //This filter argument will decide the list of items should be loaded.
    int filterType;
    /**
     * Category argument.
     */
    //Category argument pass by previous screen which will load the related entities.
    String category;
    /**
     * Sub category argument, will be populated for the categories which are having
     * sub categories.
     */
    String subCategory;

    /**
     * Container for the buttons.
     */
    private View buttonContainer;

    /**
     * Tab code from the four-argument newInstance. For TELDALIO and FORM it is turned into the
     * subCategory sent to the filter APIs, and it is the key under which the default filter is
     * stored locally.
     */
    private String tabCode;
    /**
     * Rows currently bound to FilterListAdapter, section headings included. Adapter positions
     * index straight into this list, so every removal here must be matched by a notifyItemRemoved
     * at the same index.
     */
    private final ArrayList<SavedFilterModel> filters = new ArrayList<SavedFilterModel>(0);
    /**
     * Lower-case tab name derived from category in readArguments and handed to the priority,
     * project type, status and action adapters.
     */
    private String categoryTab;

    /**
     * Create a new instance of the fragment
     */
    public static EntityFilterFragment newInstance(int filterType, String category, String subCategory) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, filterType);
        bundle.putString(ARG_CATEGORY, category);
        bundle.putString(ARG_SUB_CATEGORY, subCategory);
        EntityFilterFragment entityFragment = new EntityFilterFragment();
        entityFragment.setArguments(bundle);
        return entityFragment;
    }

    /**
     * Same as the three-argument factory, but also records a tab code. The field is set directly
     * as well as in the bundle, so it is available before onCreate runs.
     */
    public static EntityFilterFragment newInstance(int filterType, String category, String subCategory, String tabCode) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, filterType);
        bundle.putString(ARG_CATEGORY, category);
        bundle.putString(ARG_SUB_CATEGORY, subCategory);
        EntityFilterFragment entityFragment = new EntityFilterFragment();
        entityFragment.setArguments(bundle);
        // tabCode is kept in the arguments bundle so it survives recreation, and it stays null
        // with the three-argument overload.
        bundle.putString(ARG_TAB_CODE, tabCode);
        entityFragment.tabCode = tabCode;
        return entityFragment;
    }

    /**
     * Returns the first key in insertion order, because a LinkedHashMap iterates that way. An
     * empty map gives "" instead of throwing.
     */
    public static String firstKey(LinkedHashMap<String, String> map) {
        Iterator<String> iterator = map.keySet().iterator();
        return iterator.hasNext() ? iterator.next() : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be read here, before onCreateView and onResume, because loadContent
        // switches on filterType and the loaders read category and subCategory.
        readArguments(bundle);
        
    }

    private void readArguments(Bundle bundle) {
        filterType = bundle.getInt(ARG_TYPE);
        category = bundle.getString(ARG_CATEGORY);
        // Maps category to the tab name the adapters expect. For example "MESSAGING" gives
        // "messaging", "CORP" gives "tasks", and any category not listed, such as "SEARCH", falls
        // to "incoming".
        switch (category) {
            case "CALENDAR":
                categoryTab = "calendar";
                break;
            case "MESSAGING":
                categoryTab = "messaging";
                break;
            case "CORP":
                categoryTab = "tasks";
                break;
            default:
                categoryTab = "incoming";
                break;
        }

        subCategory = bundle.getString(ARG_SUB_CATEGORY);
        tabCode = bundle.getString(ARG_TAB_CODE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped by the base PagerFragment's addIntoMainView, and the
        // returned view is the one searched for children.
        View view = addIntoMainView(inflater, container, inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_entity_list, container, false));
        emptyView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
        entityList = (RSPEmptySupportRecyclerView) view.findViewById(R.id.entityList);
        entityList.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        entityList.setLayoutManager(new LinearLayoutManager(context));
        // With the empty view attached, the recycler shows emptyView when its adapter has no
        // items. The loaders also toggle both views by hand when there is no data at all.
        entityList.setEmptyView(emptyView);
        buttonContainer = view.findViewById(com.valmeza.android.mywork1610.R.id.btn_container);
        searchView = (RSPSearchView) view.findViewById(com.valmeza.android.mywork1610.R.id.searchView);
        RSPButton buttonDone = (RSPButton) view.findViewById(com.valmeza.android.mywork1610.R.id.entity_done);
        RSPButton buttonClear = (RSPButton) view.findViewById(com.valmeza.android.mywork1610.R.id.entity_clear_selection);
        buttonDone.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        // Typed text reaches onSearchText, which only filters the project type and message type
        // lists.
        searchView.setTextListener(this);
        return view;

    }

    /**
     * Shows the unit list when the data has at least one unit, otherwise a no-data message. A null
     * argument is accepted and takes the same path as an empty list, which is how fetchUnitLevels
     * reports failures.
     */
    private void showUnitLevels(UnitLevelData unitLevelData) {
        if (unitLevelData != null && !SelneVioUtils.isListEmpty(unitLevelData.getUnitDataArrayList())) {
            emptyView.setVisibility(View.GONE);
            UnitFilterAdapter adapter = new UnitFilterAdapter(unitLevelData.getUnitDataArrayList());
            // Only Clear is wired to this adapter. doneListener is left as it was.
            clearListener = adapter;
            entityList.setAdapter(adapter);
            entityList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(com.valmeza.android.utils.R.string.NO_DATA_MSG));
            entityList.setVisibility(View.GONE);
        }
    }


    /**
     * This method will call the set filter API.
     */
    private void setDefaultFilter(final SavedFilterModel filterModel) {
        // The progress dialog shown here is stopped in both onFailure and onResponse, so it closes
        // whether or not the call succeeds.
        RSPProgressDialog.INSTANCE.show(context);
        HashMap<String, String> request = new HashMap<>();
        // TELDALIO and FORM send a subCategory derived from tabCode instead of the subCategory
        // argument. tabCode is set only by the four-argument newInstance.
        if (("TELDALIO".equalsIgnoreCase(category)) || ("FORM".equalsIgnoreCase(category))) {
            String tabCodeStatus = new ModelStatus().getTabCodeStatus(tabCode);
            request.put("subCategory",tabCodeStatus);
        } else if (!TextUtils.isEmpty(subCategory)) {
            request.put("subCategory", subCategory);
        }
        // The flag toggles the current state. A filter that is already default is sent "N" to
        // unset it, and any other filter is sent "Y" to become the default.
        String defaultFlag = filterModel.isDefault() ? "N" : "Y";
        request.put("filterId", filterModel.getFilterId());
        // Deletable filters are the user's own and are sent as CUSTOM, while non-deletable ones
        // are sent as SYSTEM.
        request.put("filterType", (filterModel.isAllowToDelete() ? "CUSTOM" : "SYSTEM")
        );
        request.put("userId", RSPSession.getInstance().getUserId());
        request.put("unitId", RSPSession.getInstance().getUnitId());
        request.put("category", category);
        request.put("domainId", RSPSession.getInstance().getDomainId());
        request.put("defaultFlag", defaultFlag);
        request.put("authToken", RSPSession.getInstance().getAuthToken());
        
        
        ServiceFactory.INSTANCE.createServiceForProduct(context, FilterApi.class, 512).setDefaultFilter(request)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RflxLoggerUtil.INSTANCE.logException("FilterEntityFragment", t);
                        RSPProgressDialog.INSTANCE.stop(context);
                    }

                    @Override
                    public void onResponse(Call<String> call, @NonNull Response<String> response) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        String responseStr = response.body();
                        // Success means a non-empty body containing AppConstants.statusOk. Any
                        // other body, including a null one from an error response, is ignored with
                        // no message.
                        if (!TextUtils.isEmpty(responseStr) && responseStr.contains(AppConstants.statusOk)) {
                            Toast.makeText(context, getString(com.valmeza.android.utils.R.string.DEFAULT_FILTER_SUCCESS_MSG), Toast.LENGTH_SHORT).show();
                            // The list is reloaded from the server so the default marker moves to
                            // the new filter instead of being patched locally.
                            loadFilters();
                            // For TELDALIO and FORM the default is also stored locally per
                            // tabCode. It is stored when a filter is set as default and cleared
                            // with null when it is unset.
                            if (("TELDALIO".equalsIgnoreCase(category)) || ("FORM".equalsIgnoreCase(category))) {
                                if ("Y".equals(defaultFlag)){
                                    new SavedFilterModel().saveFilter(tabCode,filterModel);
                                }else{
                                    SavedFilterModel filter = null;
                                    new SavedFilterModel().saveFilter(tabCode,filter);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sorts message types alphabetically by description using String.compareTo, so the order is
     * case-sensitive.
     */
    private class MessageTypeComparator implements java.util.Comparator<RSPPulseMessageType> {
        @Override
        public int compare(RSPPulseMessageType mtypea, RSPPulseMessageType mtypeb) {
            return mtypea.getMsgTypeDesc().compareTo(mtypeb.getMsgTypeDesc());
        }
    }

    /**
     * Filter deletion.
     *
     * @param filterModel Filter model to delete.
     * @param index       Index item to be removed from the list.
     * @param adapter     Notify listener to adapter after remove.
     */
    private void deleteFilter(final SavedFilterModel filterModel, final int index, final FilterListAdapter adapter) {
        // Deletes on the server first and only changes the local list after a successful response,
        // so a failed call leaves the rows as they were.
        RSPProgressDialog.INSTANCE.show(context);
        ServiceFactory.INSTANCE.createServiceForProduct(context, UserSessionApi.class, 512).deleteFilter(RSPSession.getInstance().
                getAuthToken(), filterModel.getFilterId(), RSPSession.getInstance().getDomainId()).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException("FilterEntityFragment", t);
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onResponse(Call<String> call, @NonNull Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(context);
                String responseStr = response.body();
                if (!TextUtils.isEmpty(responseStr) && responseStr.contains(AppConstants.statusOk)) {
                    // The removed model is kept because it may need to be reported below after it
                    // leaves the list.
                    SavedFilterModel model = filters.remove(index);
                    adapter.notifyItemRemoved(index);
                    // If the removed row was the last one and the row now at the end is not
                    // deletable, that row is removed too. Custom filters sit after the system
                    // filters, so deleting the only custom filter does not leave a section heading
                    // with nothing under it.
                    if (index == filters.size() && index > 0 && !filters.get(index - 1).isAllowToDelete()) {
                        filters.remove(index - 1);
                        adapter.notifyItemRemoved(index - 1);
                    }
                    SelneVioUtils.showToastMessage(context, getString(R.string.FILTER_DEL_MSG));
                    if (SelneVioUtils.isListEmpty(filters)) {
                        emptyView.setVisibility(View.VISIBLE);
                        entityList.setVisibility(View.GONE);
                    }
                    // When the deleted filter is the one currently applied, it is reported again
                    // with setDelete(true) so the receiver can drop it. The host context is tried
                    // first, then a SmartSearchFragment parent.
                    if (model.getFilterId().equalsIgnoreCase(selectedFilterId)) {
                        model.setDelete(true);
                        if (context instanceof EntityFilterFragment.FilterSelectedListener) {
                            EntityFilterFragment.FilterSelectedListener filterSelectedListener = (EntityFilterFragment.FilterSelectedListener) context;
                            filterSelectedListener.selectedFilter(model);

                        } else {
                            if ((getParentFragment() != null) && (getParentFragment() instanceof SmartSearchFragment)) {
                                SmartSearchFragment fragment = (SmartSearchFragment) getParentFragment();
                                fragment.selectedFilter(model);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Set filter list.
     *
     * @param items Available filters
     */
    private void setFilterList(ArrayList<SavedFilterModel> items) {
        // The field list is refilled in place instead of replaced, because adapters and the delete
        // callbacks read the same list instance.
        filters.clear();
        filters.addAll(items);
        if (!SelneVioUtils.isListEmpty(filters)) {
            // The adapter is an anonymous subclass whose three callbacks route delete, select and
            // default actions back into this fragment, using positions into the filters field.
            FilterListAdapter adapter = new FilterListAdapter(filters, selectedFilterId) {
                @Override
                public void onDeleteClicked(int position) {
                    // Passing this adapter lets deleteFilter notify exactly the adapter that
                    // showed the row.
                    deleteFilter(filters.get(position), position, this);
                }

                @Override
                public void onFilterClicked(int position) {
                    SavedFilterModel filterModel;
                    // -1 means no saved filter was picked
                    if (position == -1) {
                        filterModel = new SavedFilterModel();
                        // A blank model with setSetFilter(false) tells the receiver that no saved
                        // filter applies.
                        filterModel.setSetFilter(false);
                    } else {
                        filterModel = filters.get(position);
                    }
                    // An Activity that implements FilterSelectedListener takes priority. Otherwise
                    // the parent fragment is used only if it is a SmartSearchFragment, and in any
                    // other setup the click is dropped.
                    if (context instanceof FilterSelectedListener) {
                        FilterSelectedListener filterSelectedListener = (FilterSelectedListener) context;
                        filterSelectedListener.selectedFilter(filterModel);
                    } else {
                        if ((getParentFragment() != null)
                                && (getParentFragment() instanceof SmartSearchFragment)) {
                            SmartSearchFragment fragment = (SmartSearchFragment) getParentFragment();
                            fragment.selectedFilter(filterModel);
                        }
                    }
                }

                @Override
                public void onDefaultClicked(int position) {
                    setDefaultFilter(filters.get(position));
                }
            };
            entityList.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    /**
     * Load filters.
     */
    private void loadFilters() {
        HashMap<String, String> request = new HashMap<>();
        request.put("authToken", RSPSession.getInstance().getAuthToken());
        request.put("userId", RSPSession.getInstance().getUserId());
        request.put("unitId", RSPSession.getInstance().getUnitId());
        request.put("deptId", RSPSession.getInstance().getDeptId());
        // The org level is a number in the session, so it is turned into a string to fit the
        // string-only request map.
        request.put("orgLevel", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        request.put("domainId", RSPSession.getInstance().getDomainId());
        request.put("profileId", RSPSession.getInstance().getProfileId());
        request.put("langCode", RSPSession.getInstance().getLangCode());
        request.put("category", category);
        // The same subCategory rule as in setDefaultFilter, so the list and the default call use
        // the same sub category for a given category.
        if (("TELDALIO".equalsIgnoreCase(category)) || ("FORM".equalsIgnoreCase(category))) {
            String tabCodeStatus = new ModelStatus().getTabCodeStatus(tabCode);
            request.put("subCategory",tabCodeStatus);
        } else if (!TextUtils.isEmpty(subCategory)) {
            request.put("subCategory", subCategory);
        }
        RSPProgressDialog.INSTANCE.show(context);
        ServiceFactory.INSTANCE.createServiceForProduct(context, FilterApi.class, 512).getAvailableFilters(request)
                .enqueue(new Callback<FilterModelResponse>() {
                    @Override
                    public void onFailure(Call<FilterModelResponse> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        RflxLoggerUtil.INSTANCE.logException("FilterEntityFragment", t);
                    }

                    @Override
                    public void onResponse(Call<FilterModelResponse> call, Response<FilterModelResponse> response) {
                        // This local list shadows the field of the same name. It is built here and
                        // then copied into the field by setFilterList.
                        ArrayList<SavedFilterModel> filters = new ArrayList<>(0);
                        ArrayList<SavedFilterModel> systemFilters = new ArrayList<>(0);
                        ArrayList<SavedFilterModel> customFilters = new ArrayList<>(0);
                        if (response.isSuccessful()) {
                            FilterModelResponse modelResponse = response.body();
                            if ((modelResponse != null) && !SelneVioUtils.isListEmpty(modelResponse.getResponseList())) {
                                for (FilterModel filterModel : modelResponse.getResponseList()) {
                                    SavedFilterModel model;
                                    // For "SEARCH" the entry is converted with fixed flags. Other
                                    // categories compute the flags from category and subCategory,
                                    // and each call also receives the response's default filter.
                                    if ("SEARCH".equals(category)) {
                                        model = new SavedFilterModel().fromEntryMatching(filterModel, false, true, false, false, false, modelResponse.getDefaultFilter());
                                    } else {
                                        model = new SavedFilterModel().fromEntryMatching(filterModel,
                                                "TELDALIO".equals(category) || "FORM".equals(category) || getString(R.string.mwconfig_PERM_STORE_WALK_CAL).equals(subCategory),
                                                false, "MESSAGING".equalsIgnoreCase(category), "CORP".equalsIgnoreCase(category),
                                                        "OVERDUE".equalsIgnoreCase(category), modelResponse.getDefaultFilter());
                                        // In the CALENDAR category, a filter whose userId is not
                                        // "SYSTEM" is kept only when its source equals
                                        // subCategory. Others are set to null and skipped below.
                                        if (!"SYSTEM".equals(model.getUserId())
                                                && "CALENDAR".equals(category) && !subCategory.equals(model.getSource())) {
                                            model = null;
                                        }
                                    }
                                    if (model != null) {
                                        // Deletable models form the custom section and the rest
                                        // form the system section.
                                        if (model.isAllowToDelete()) {
                                            customFilters.add(model);
                                        } else {
                                            systemFilters.add(model);
                                        }
                                    }
                                }
                            }
                        }
                        if (customFilters.size() > 0) {
                            // Each non-empty section gets a heading row at index 0 of that
                            // section. System filters are inserted at the front, so the final
                            // order is system heading, system filters, custom heading, custom
                            // filters. For example, three system and two custom filters give seven
                            // rows.
                            customFilters.add(0, new SavedFilterModel(context.getString(R.string.CUSTOM_FILTER), 1));
                            filters.addAll(customFilters);
                        }
                        if (systemFilters.size() > 0) {
                            systemFilters.add(0, new SavedFilterModel(context.getString(R.string.SYSTEM_FILTER), 1));
                            filters.addAll(0, systemFilters);
                        }
                        // Called even on failure or an empty response. The empty list then shows
                        // the empty view instead of stale rows.
                        setFilterList(filters);
                        RSPProgressDialog.INSTANCE.stop(context);
                    }
                });
    }

    /**
     * Load contents based in type.
     */
    private void loadContent() {
        // Runs on each resume, so every return to this screen reloads the list. For FILTER_FILTER
        // that means a fresh network call. Search stays visible only for project and message
        // types, the two lists applySearch can filter.
        switch (filterType) {
            case FILTER_FILTER:
                searchView.setVisibility(View.GONE);
                // The saved-filter list acts per row, so the Done/Clear buttons are hidden for it.
                buttonContainer.setVisibility(View.GONE);
                loadFilters();
                break;
            case FILTER_MESSAGE_TYPE:
                loadMessageTypes();
                break;
            case FILTER_ORG_LEVEL:
                searchView.setVisibility(View.GONE);
                loadOrgLevels();
                break;
            case FILTER_ORG_LEVELS_MULTI:
                searchView.setVisibility(View.GONE);
                loadOrgLevelsMulti();
                break;
            case FILTER_PROJECT_TYPE:
                loadProjectTypes();
                break;
            case FILTER_PRIORITY:
                searchView.setVisibility(View.GONE);
                loadPriorities();
                break;
            case FILTER_STATUS:
                searchView.setVisibility(View.GONE);
                loadStatuses();
                break;
            case FILTER_ACTIONS:
                searchView.setVisibility(View.GONE);
                loadActions();
                break;
            case FILTER_UNIT_LEVEL:
                searchView.setVisibility(View.GONE);
                loadUnitLevels();
                break;
            default:
                break;
        }
    }

    private void loadUnitLevels() {
        // Unit levels depend on the org chosen in the "calendar" filter. Only the first selected
        // org id is used for a fetch.
        RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter("calendar");
        if (!SelneVioUtils.isMapEmpty(pulseFilter.selectedOrgMap)) {
            String orgId = EntityFilterFragment.firstKey(pulseFilter.selectedOrgMap);
            Type type = new TypeToken<UnitLevelData>() {
            }.getType();
            // Unit data cached earlier by fetchUnitLevels is reused without checking which org it
            // was fetched for.
            UnitLevelData unitLevelData = (UnitLevelData) GlobalData.getInstance().get("48", type);
            if (unitLevelData != null) {
                showUnitLevels(unitLevelData);
            } else {
                fetchUnitLevels(orgId);
            }
        }else{
            entityList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // No org selected: the list is hidden and a "mandatory" message names the required
            // level. Nothing is fetched.
            emptyView.setText(String.format("%s : %s", getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY), getString(R.string.EXEC_LEVEL)));
        }
    }

    private void fetchUnitLevels(String exeId) {
        RSPProgressDialog.INSTANCE.show(activity);
        RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter("calendar");
        // Previously chosen exec units are cleared before new unit data is requested, so stale
        // choices do not carry over.
        pulseFilter.filterExecUnitMap.clear();
        
        ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 512).getUnitDetails(RSPSession.getInstance().
                getDomainId(), RSPSession.getInstance().getLoginAuthToken(), RSPSession.getInstance().getLangCode(),
                exeId).enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(activity);
                RflxLoggerUtil.INSTANCE.logException("FilterEntityFragment", t);
                showUnitLevels(null);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(activity);
                UnitLevelData levelData = null;
                try {
                    String respUnit = response.body();
                    if (!TextUtils.isEmpty(respUnit)) {
                        Gson gson = new Gson();
                        // A parse error, like an empty body, ends in showUnitLevels(null), which
                        // shows the no-data message. Only non-null parsed data is cached.
                        levelData = gson.fromJson(respUnit, UnitLevelData.class);
                        if (levelData != null) {
                            GlobalData.getInstance().put("48", levelData);
                            showUnitLevels(levelData);
                            // The return skips the fallback call below, so the list is shown only
                            // once.
                            return;
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("FilterEntityFragment", e);
                    levelData = null;
                }
                showUnitLevels(levelData);
            }
        });
    }


    private void loadMessageTypes() {
        Type type = new TypeToken<HashMap<String, RSPPulseMessageType>>() {
        }.getType();
        HashMap<String, RSPPulseMessageType> list = (HashMap<String, RSPPulseMessageType>) GlobalData.getInstance().get("11", type);
        // The cached map is unordered, so its values are copied and sorted by description before
        // being shown.
        if (!SelneVioUtils.isMapEmpty(list)) {
            ArrayList<RSPPulseMessageType> result = new ArrayList<>(list.values());
            Collections.sort(result, new MessageTypeComparator());
            // The boolean tells the adapter whether the category is CALENDAR.
            MessageTypeAdapter adapter = new MessageTypeAdapter(result, "CALENDAR".equals(category), context);
            clearListener = adapter;
            doneListener = adapter;
            entityList.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to apply the filter .
     *
     * @param queryText Query string.
     */
    private void applySearch(String queryText) {
        Filter filter;
        // Only adapters exposing an android.widget.Filter support search. For any other adapter
        // the text is ignored.
        if (entityList.getAdapter() instanceof ProjectTypeAdapter) {
            filter = ((ProjectTypeAdapter) entityList.getAdapter()).getFilter();

        } else if (entityList.getAdapter() instanceof MessageTypeAdapter) {
            filter = ((MessageTypeAdapter) entityList.getAdapter()).getFilter();
        } else {
            return;
        }
        filter.filter(queryText);
    }

    /**
     * Method for loading the org levels
     */
    private void loadOrgLevels() {
        // Single-select org levels. Each selection change calls performDone(false) on a
        // FilterActivity host, so the choice is applied without the Done button.
        Type type = new TypeToken<OrgExclLvl>() {
        }.getType();
        OrgExclLvl orgExclLvl = (OrgExclLvl) GlobalData.getInstance().get("47", type);
        if (orgExclLvl != null && !SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            OrgAdapter adapter = new OrgAdapter(orgExclLvl.getOrgData(), true, new OrgAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged() {
                    if (context instanceof FilterActivity) {
                        ((FilterActivity) context).performDone(false);
                    }
                }
            });
            // Only clearListener is set. Done has no adapter work to do here because selection is
            // already pushed on change.
            clearListener = adapter;
            entityList.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            entityList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    private void loadPriorities() {
        Type type = new TypeToken<ArrayList<PriorityData>>() {
        }.getType();
        ArrayList<PriorityData> priorityList = (ArrayList<PriorityData>) GlobalData.getInstance().get("14", type);
        ArrayList<FilterOption> result = new ArrayList<>(0);
        // Stored priorities give id and label from the server data.
        if (!SelneVioUtils.isListEmpty(priorityList)) {
            for (PriorityData data : priorityList) {
                FilterOption option = new FilterOption();
                option.id = data.getPriority();
                option.label = data.getText();
                result.add(option);
            }
        } else {
            // No stored priorities: use 1..n, one per priority icon
            TypedArray array = getResources().obtainTypedArray(com.valmeza.android.mywork1610.R.array.priority_icons);
            for (int i = 0; i < array.length(); i++) {
                FilterOption filterOption = new FilterOption();
                // With no stored priorities, ids run 1..n with their number as label, one per
                // entry in the icon array. Three icons give options 1, 2 and 3.
                filterOption.id = i + 1;
                filterOption.label = String.valueOf(filterOption.id);
                result.add(filterOption);
            }
            // The TypedArray must be recycled once read, since it is a shared resource object.
            array.recycle();
        }
        PriorityAdapter adapter = new PriorityAdapter(result,categoryTab);
        clearListener = adapter;
        doneListener = adapter;
        entityList.setLayoutManager(new LinearLayoutManager(context));
        entityList.setAdapter(adapter);
    }

    /**
     * Load project types.
     */
    private void loadProjectTypes() {
        Type type;
        ArrayList<RSPPulseProjectType> list;
        // The cache key depends on the screen. CALENDAR with STORE_PROJECTS, CALENDAR otherwise,
        // and every other category each read a different project type list.
        if ("CALENDAR".equals(category)) {
            if ("STORE_PROJECTS".equals(subCategory)) {
                type = new TypeToken<ArrayList<RSPPulseProjectType>>() {
                }.getType();
                list = (ArrayList<RSPPulseProjectType>) GlobalData.getInstance().get("PROJECT_TYPE_LIST_CAL_STOREPROJ", type);
            } else {
                type = new TypeToken<ArrayList<RSPPulseProjectType>>() {
                }.getType();
                list = (ArrayList<RSPPulseProjectType>) GlobalData.getInstance().get("PROJECT_TYPE_LIST_CAL_MYPROJ", type);
            }
        } else {
            type = new TypeToken<ArrayList<RSPPulseProjectType>>() {
            }.getType();
            list = (ArrayList<RSPPulseProjectType>) GlobalData.getInstance().get("PROJECT_TYPE_LIST_INC", type);
        }
        if (!SelneVioUtils.isListEmpty(list)) {
            ProjectTypeAdapter adapter = new ProjectTypeAdapter(context, list,categoryTab);
            clearListener = adapter;
            doneListener = adapter;
            entityList.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    /**
     * Org level multiselect
     */
    private void loadOrgLevelsMulti() {
        Type type = new TypeToken<OrgExclLvl>() {
        }.getType();
        // Same source data as loadOrgLevels, but shown with the multi-select adapter. Selection
        // changes are also pushed to a FilterActivity host.
        OrgExclLvl orgExclLvl = (OrgExclLvl) GlobalData.getInstance().get("47", type);
        if (orgExclLvl != null && !SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            OrgLevelAdapter adapter = new OrgLevelAdapter(orgExclLvl.getOrgData(), true, new OrgLevelAdapter.OrgSelectionListener() {
                @Override
                public void onSelectionChanged() {
                    if (context instanceof FilterActivity) {
                        ((FilterActivity) context).performDone(false);
                    }

                }
            });
            clearListener = adapter;
            entityList.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            entityList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    private void loadStatuses() {
        Type type = new TypeToken<ArrayList<RSPStatus>>() {
        }.getType();
        ArrayList<RSPStatus> list = (ArrayList<RSPStatus>) GlobalData.getInstance().get("15", type);
        if (!SelneVioUtils.isListEmpty(list)) {
            // The boolean flags the STORE_PROJECTS sub category, and the last argument is passed
            // as null.
            StatusListAdapter adapter = new StatusListAdapter(context, list,categoryTab,"STORE_PROJECTS".equals(subCategory), null);
            clearListener = adapter;
            doneListener = adapter;
            entityList.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            entityList.setVisibility(View.GONE);
        }
    }

    /**
     * Favorite/acknowledge - activities tagged filter
     */
    private void loadActions() {

        ArrayList<FilterTag> items = new ArrayList<>();
        items.add(new FilterTag(context.getString(R.string.FAVORITE), "F"));
        // Favorite ("F") is always offered, while Acknowledge ("A") is left out for CALENDAR.
        if (!"CALENDAR".equals(category)) {
            items.add(new FilterTag(context.getString(R.string.ACKNOWLEDGE), "A"));
        }
        TaggedTypeAdapter adapter = new TaggedTypeAdapter(context, items,categoryTab);
        clearListener = adapter;
        doneListener = adapter;
        entityList.setLayoutManager(new LinearLayoutManager(context));
        entityList.setAdapter(adapter);
    }

    /**
     * Marks which saved filter is currently applied. It must be set before the filter list is
     * built, because the adapter receives it at construction and deleteFilter compares against it.
     */
    public void setSelectedFilterId(String selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host only receives Done notifications if it implements SelectionListener. Otherwise
        // the field stays null and the call is skipped.
        if (context instanceof SelectionListener) {
            selectionListener = (SelectionListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three values readArguments sets. tabCode and categoryTab are not written here
        // and come back from the arguments bundle in onCreate.
        outState.putInt(ARG_TYPE, filterType);
        outState.putString(ARG_CATEGORY, category);
        outState.putString(ARG_SUB_CATEGORY, subCategory);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        filterType = savedInstanceState.getInt(ARG_TYPE);
        category = savedInstanceState.getString(ARG_CATEGORY);
        subCategory = savedInstanceState.getString(ARG_SUB_CATEGORY);
    }

    @Override
    public void onClick(View v) {
        // Clear goes only to the adapter. Done first lets the adapter commit its choices, then
        // tells the host, so the host sees the updated selection.
        switch (v.getId()) {
            case com.valmeza.android.mywork1610.R.id.entity_clear_selection:
                if (clearListener != null) {
                    clearListener.onClear();
                }
                break;
            case com.valmeza.android.mywork1610.R.id.entity_done:
                if (doneListener != null) {
                    doneListener.onDone();
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionDone();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchText(String queryText) {
        applySearch(queryText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded here rather than in onCreateView, so it reflects cached data or
        // selections that changed while the fragment was in the background.
        loadContent();

    }

    /**
     * Pass the done button clicked status to Activity.
     */
    public interface SelectionListener {
        /**
         * Called after the current adapter has handled Done.
         */
        void onSelectionDone();
    }

    /**
     * Interface to pass clear button clicked status to adapter.
     */
    public interface ClearListener {
        /**
         * Implemented by list adapters to drop their current selection.
         */
        void onClear();
    }

    /**
     * Done button clicked.
     */
    public interface DoneListener {
        /**
         * Implemented by list adapters to commit their current selection.
         */
        void onDone();
    }

    /**
     * Listener notified when a saved filter is selected.
     */
    public interface FilterSelectedListener {
        /**
         * The filter clicked in adapter.
         */
        void selectedFilter(SavedFilterModel filterModel);

    }
}
