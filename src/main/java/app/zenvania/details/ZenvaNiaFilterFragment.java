/*
 * Shows one filter page picked by an int type from the arguments: a project type, status, priority
 * or tag list built from a ZenvaNiaFilterData, or the list of saved and system filters fetched
 * from the server. newInstance stores the type and data, onCreate reads them back, onCreateView
 * binds the views, and onResume calls showContentForType each time, which builds the adapter for
 * that type. The adapters for types 1, 2, 3 and 5 are kept as clearableAdapter and doneHandler, so
 * the Clear and Done buttons forward to them, and Done also notifies a host that implements
 * SelectionDoneListener. For type 4 the fragment posts to the filter REST endpoints to fetch,
 * remove or set default filters, and it refetches the list after a change. A chosen filter is
 * passed to a host that implements FilterChooser. Selection state is shared with other code
 * through RSPPulseFilter.getFilter("zenvania").
 */
package app.zenvania.details;

import app.filter.entity.EntityFilterFragment.DoneListener;
import app.filter.tag.FilterTag;
import app.filter.tag.MessageTypeAdapter;
import app.filter.tag.PriorityAdapter;
import app.filter.tag.ProjectTypeAdapter;
import app.filter.tag.StatusListAdapter;
import app.filter.tag.TaggedTypeAdapter;
import app.zenvania.adapters.ZenvaNiaFilterAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.FilterOption;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilter;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterData;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterResponse;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited context field for dialogs, toasts, adapters and network calls, and acts as
 * its own button click and search text listener.
 */
public class ZenvaNiaFilterFragment extends PagerFragment implements View.OnClickListener, RSPSearchView.SearchTextListener {

    /**
     * Set by the setup method for list types 1, 2, 3 and 5; type 4 never assigns it, so Clear
     * stays a no-op there through the null check in onClick.
     */
    private ClearSelectionListener clearableAdapter;
    /**
     * Holds the same adapter object as clearableAdapter; onClick calls its onDone before it
     * notifies selectionListener.
     */
    private DoneListener doneHandler;
    /**
     * Set in onAttach only when the host implements the interface and left null otherwise, which
     * is why every call site checks it.
     */
    private SelectionDoneListener selectionListener;
    /**
     * Chooses the content in showContentForType: 1 project types, 2 statuses, 3 priorities, 4
     * saved and system filters, 5 tags; any other value shows nothing.
     */
    int fragmentType;
    private RSPEmptySupportRecyclerView recyclerView;
    private RSPSearchView searchView;
    private View buttonContainer;
    private TextView emptyView;
    /**
     * Rebuilt on each loadFilterList as section header rows followed by their filters; the adapter
     * callbacks read it by the position the adapter reports, so its order has to match the rows on
     * screen.
     */
    private List<ZenvaNiaFilter> filters;
    /**
     * Created on the first non-empty fetch and reused on later fetches, which replace its items
     * instead of setting a new adapter.
     */
    private ZenvaNiaFilterAdapter filterAdapter;

    /**
     * Source for list types 1, 2, 3 and 5; every setup method dereferences it, so it must be
     * present in the arguments for those types.
     */
    private ZenvaNiaFilterData filterData;

    /**
     * Used as the key both in the arguments bundle and in the saved state bundle.
     */
    private static final String PARAM_FRAGMENT_TYPE = "type";
    private static final String STORE_WORK_FILTER_DATA = "zenvaNiaFilterdata";

    /**
     * Stores the type and data in the arguments bundle, so they come back when the system
     * recreates the fragment; readArguments reads both in onCreate.
     */
    public static ZenvaNiaFilterFragment newInstance(int filterType, ZenvaNiaFilterData filterData) {
        Bundle args = new Bundle();
        args.putInt(PARAM_FRAGMENT_TYPE, filterType);
        args.putSerializable(STORE_WORK_FILTER_DATA, filterData);
        ZenvaNiaFilterFragment fragment = new ZenvaNiaFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement SelectionDoneListener is never notified of Done or of a
        // removal that affects the applied filter.
        if (context instanceof SelectionDoneListener) {
            selectionListener = (SelectionDoneListener) context;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Takes back the type written by onSaveInstanceState.
        fragmentType = savedInstanceState.getInt(PARAM_FRAGMENT_TYPE);
    }

    private void readArguments(Bundle arguments) {
        // Bundle.getInt returns 0 when the key is absent, and 0 matches no case in
        // showContentForType, so the page would stay blank.
        fragmentType = arguments.getInt(PARAM_FRAGMENT_TYPE);
        filterData = (ZenvaNiaFilterData) arguments.getSerializable(STORE_WORK_FILTER_DATA);
    }

    /**
     * Posts a full copy of the filter to the removeFilter endpoint and shows the progress dialog
     * until the reply. On SUCCESS it shows the server message and then either flags the shared
     * state and notifies the host, or reloads the list.
     */
    private void removeFilter(final ZenvaNiaFilter zenvaNiaFilter) {
        RSPProgressDialog.INSTANCE.show(context);

        // Values are mixed scalars plus one nested JsonObject, and all of them are written out as
        // a single JSON body.
        final HashMap<String, Object> params = new HashMap<>();

        params.put("clientId", zenvaNiaFilter.getClientId());
        params.put("defFilter", zenvaNiaFilter.isDefFilter());
        params.put("filterId", zenvaNiaFilter.getFilterId());
        params.put("filterName", zenvaNiaFilter.getFilterName());
        params.put("filterValue", zenvaNiaFilter.getFilterValue());

        // getZenvaNiaFilterValueMap is dereferenced for every field, so a filter without a value
        // map throws here, before any request is sent.
        JsonObject filterModel = new JsonObject();
        filterModel.addProperty("advOption", zenvaNiaFilter.getZenvaNiaFilterValueMap().getAdvOptionLabel());
        filterModel.addProperty("category", zenvaNiaFilter.getZenvaNiaFilterValueMap().getCategory());
        filterModel.addProperty("fromAdvanceFilter", zenvaNiaFilter.getZenvaNiaFilterValueMap().getFromAdvanceFilter());
        filterModel.addProperty("priority", zenvaNiaFilter.getZenvaNiaFilterValueMap().getPriority());
        filterModel.addProperty("projectTitle", zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectTitle());
        filterModel.addProperty("projectType", zenvaNiaFilter.getZenvaNiaFilterValueMap().getProjectType());
        filterModel.addProperty("status", zenvaNiaFilter.getZenvaNiaFilterValueMap().getStatus());
        filterModel.addProperty("useDate",zenvaNiaFilter.getZenvaNiaFilterValueMap().getUseDate());
        filterModel.addProperty("lastUpdateTime", zenvaNiaFilter.getZenvaNiaFilterValueMap().getAdvOptionLabel());

        params.put("filterValueMap", filterModel);

        params.put("lastUpdateTime", zenvaNiaFilter.getLastUpdateTime());
        params.put("lastUpdateTimeStr", zenvaNiaFilter.getLastUpdateTimeStr());
        // Sends the same module id that setDefaultFilter and loadFilterList send.
        params.put("moduleId", "SWI");
        params.put("orgLvl", zenvaNiaFilter.getOrgLvl());
        params.put("ownerId", zenvaNiaFilter.getOwnerId());
        params.put("pageId", zenvaNiaFilter.getPageId());
        params.put("selected", zenvaNiaFilter.isSelected());
        params.put("systemFilter", zenvaNiaFilter.isSystemFilter());
        params.put("unitId", zenvaNiaFilter.getUnitId());
        params.put("userFld1", zenvaNiaFilter.getUserFld1());
        params.put("userFld2", zenvaNiaFilter.getUserFld2());
        params.put("userFld3", zenvaNiaFilter.getUserFld3());
        params.put("userId", zenvaNiaFilter.getUserId());

        // Parameters are serialized with the shared Gson from SelneVioUtils, while responses are
        // parsed with a plain Gson.
        ServiceFactory.INSTANCE.postJsonWithCallback(context,
                "restAPI/filter/removeFilter",
                new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params),
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure dismisses the dialog and shows the generic error;
                        // the list on screen is left as it is.
                        RSPProgressDialog.INSTANCE.stop(context);
                        SelneVioUtils.showToastMessage(context,
                                context.getString(R.string.ART_ERROR));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Non-2xx replies take the else branch below and show the same generic
                        // error.
                        if (response.isSuccessful()) {
                            try {
                                // The dialog is stopped before parsing so it closes even if
                                // parsing throws; the catch stops it again.
                                RSPProgressDialog.INSTANCE.stop(context);
                                Gson gson = new Gson();
                                String body = response.body();

                                // For a null or empty body, Gson.fromJson returns null, so
                                // getMessageCode throws and control lands in the catch with the
                                // generic error.
                                ZenvaNiaFilterResponse filterResponse = gson.fromJson(body, ZenvaNiaFilterResponse.class);
                                // A SUCCESS code with an empty message matches neither this branch
                                // nor the ERROR branch, so it ends in the generic error toast with
                                // no reload.
                                if ("SUCCESS".equalsIgnoreCase(filterResponse.getMessageCode())
                                        && !TextUtils.isEmpty(filterResponse.getMessage())) {
                                    SelneVioUtils.showToastMessage(context, filterResponse.getMessage());
                                    // Removing the default filter, or the filter currently applied
                                    // to the "zenvania" filter state, invalidates what is on
                                    // screen. In that case sw_selectedFilter is set and the host
                                    // is told the selection is done, and the list is not reloaded.
                                    // The ids are compared as strings because the shared filter
                                    // keeps its id as text.
                                    if (zenvaNiaFilter.isDefFilter() || RSPPulseFilter.getFilter("zenvania").filterId.equalsIgnoreCase(String.valueOf(zenvaNiaFilter.getFilterId()))) {
                                        RSPPulseFilter.getFilter("zenvania").sw_selectedFilter = true;
                                        if (selectionListener != null) {
                                            selectionListener.onSelectionDone();
                                        }
                                    } else {
                                        // The removed row disappears through a refetch from the
                                        // server; the adapter is not edited locally.
                                        loadFilterList();
                                    }
                                } else if ("ERROR".equalsIgnoreCase(filterResponse.getMessageCode())
                                        && !TextUtils.isEmpty(filterResponse.getMessage())) {
                                    SelneVioUtils.showToastMessage(context, filterResponse.getMessage());
                                } else {
                                    SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                                }
                            } catch (Exception ex) {
                                RSPProgressDialog.INSTANCE.stop(context);
                                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                            }
                        } else {
                            RSPProgressDialog.INSTANCE.stop(context);
                            SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                        }
                    }
                }
        );
    }

    /**
     * Toggles the default mark: action is "N" when the filter is already the default and "Y"
     * otherwise, so a filter with isDefFilter true sends "N". It sends only the id, category,
     * module and systemFilter flag.
     */
    private void setDefaultFilter(ZenvaNiaFilter zenvaNiaFilter) {
        RSPProgressDialog.INSTANCE.show(context);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("action", zenvaNiaFilter.isDefFilter() ? "N" : "Y");
        params.put("category", zenvaNiaFilter.getZenvaNiaFilterValueMap().getCategory());
        params.put("filterId", zenvaNiaFilter.getFilterId());
        params.put("moduleId", "SWI");
        params.put("systemFilter", zenvaNiaFilter.isSystemFilter());

        ServiceFactory.INSTANCE.postJsonWithCallback(context,
                "restAPI/filter/setDefaultFilter",
                new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params),
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        SelneVioUtils.showToastMessage(context,
                                context.getString(R.string.ART_ERROR));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                RSPProgressDialog.INSTANCE.stop(context);
                                Gson gson = new Gson();
                                String body = response.body();

                                ZenvaNiaFilterResponse filterResponse = gson.fromJson(body, ZenvaNiaFilterResponse.class);
                                // On SUCCESS the list is refetched so the default marks match the
                                // server; the server message is not shown on this path.
                                if ("SUCCESS".equalsIgnoreCase(filterResponse.getMessageCode())) {
                                    loadFilterList();
                                } else {
                                    SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                                }
                            } catch (Exception ex) {
                                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                            }
                        } else {
                            RSPProgressDialog.INSTANCE.stop(context);
                            SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                        }
                    }
                }
        );
    }

    /**
     * Fetches the saved and system filters and rebuilds a sectioned list: a system header and the
     * system filters, then a custom header and the saved filters. For example, 2 system filters
     * and 1 saved filter give 5 rows: header, s1, s2, header, c1. It returns at once when the
     * fragment is not added, because getString and the views need an attached fragment.
     */
    private void loadFilterList() {
        if (!isAdded()) return;

        filters = new ArrayList<>();

        RSPProgressDialog.INSTANCE.show(context);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("moduleId", "SWI");

        ServiceFactory.INSTANCE.postJsonWithCallback(context,
                "restAPI/filter/fetchFilterList",
                new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params),
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On failure only the dialog is dismissed; the adapter and views keep
                        // their previous state.
                        RSPProgressDialog.INSTANCE.stop(context);
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                RSPProgressDialog.INSTANCE.stop(context);
                                Gson gson = new Gson();
                                String body = response.body();

                                ZenvaNiaFilterData filterResponse = gson.fromJson(body, ZenvaNiaFilterData.class);

                                // getSavedFilters and getSystemFilters are called without null
                                // checks, so the parsed response must carry both lists; the
                                // empty-state branches below run only when both are empty.
                                if (filterResponse != null && (!filterResponse.getSavedFilters().isEmpty() || !filterResponse.getSystemFilters().isEmpty())) {
                                    filters.clear();

                                    List<ZenvaNiaFilter> sFilter = new ArrayList<>();
                                    List<ZenvaNiaFilter> cFilter = new ArrayList<>();

                                    for (int i = 0; i < filterResponse.getSystemFilters().size(); i++) {
                                        sFilter.add(filterResponse.getSystemFilters().get(i));
                                    }

                                    if (sFilter.size() > 0) {
                                        // The header is a ZenvaNiaFilter made from a label and the
                                        // value 1, inserted at index 0 so it sits above its own
                                        // section; a section with no filters gets no header.
                                        sFilter.add(0, new ZenvaNiaFilter(getString(com.valmeza.android.utils.R.string.SYSTEM_FILTER), 1));
                                        filters.addAll(sFilter);
                                    }

                                    for (int j = 0; j < filterResponse.getSavedFilters().size(); j++) {
                                        cFilter.add(filterResponse.getSavedFilters().get(j));
                                    }

                                    if (cFilter.size() > 0) {
                                        cFilter.add(0, new ZenvaNiaFilter(getString(com.valmeza.android.utils.R.string.CUSTOM_FILTER), 1));
                                        filters.addAll(cFilter);
                                    }

                                    if (SelneVioUtils.isListEmpty(filters)) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        if (filterAdapter == null) {
                                            // Row actions call back into the fragment: remove and
                                            // set-default send the filter at that position to the
                                            // server, and choose passes it to the host.
                                            filterAdapter = new ZenvaNiaFilterAdapter(filters) {
                                                @Override
                                                public void onRemove(int position) {
                                                    removeFilter(ZenvaNiaFilterFragment.this.filters.get(position));
                                                }

                                                @Override
                                                public void onChoose(int position) {
                                                    ZenvaNiaFilter filter;

                                                    // A position of -1 does no list lookup and yields a
                                                    // new empty filter with defFilter set to false.
                                                    if (position == -1) {
                                                        filter = new ZenvaNiaFilter();
                                                        filter.setDefFilter(false);
                                                    } else {
                                                        filter = ZenvaNiaFilterFragment.this.filters.get(position);
                                                    }

                                                    // The chosen filter reaches the host only if the
                                                    // host implements FilterChooser; otherwise the tap
                                                    // has no effect here.
                                                    if (ZenvaNiaFilterFragment.this.context instanceof FilterChooser) {
                                                        ((FilterChooser) ZenvaNiaFilterFragment.this.context).onFilterChosen(filter);
                                                    }
                                                }

                                                @Override
                                                public void onSetDefault(int position) {
                                                    setDefaultFilter(ZenvaNiaFilterFragment.this.filters.get(position));
                                                }
                                            };
                                            recyclerView.setAdapter(filterAdapter);
                                        } else {
                                            // Reuse path: the adapter's items are swapped for the
                                            // new list and the whole list is redrawn with
                                            // notifyDataSetChanged.
                                            filterAdapter.getItems().clear();
                                            filterAdapter.addItems(filters);
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                } else if (filterAdapter != null) {
                                    filterAdapter.getItems().clear();
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                            }
                        } else {
                            RSPProgressDialog.INSTANCE.stop(context);
                        }
                    }
                }
        );
    }

    /**
     * Type 4 reaches the fetch through here, once on every onResume.
     */
    private void refreshFilters() {
        loadFilterList();
    }

    private void filterItems(String query) {
        // Only ProjectTypeAdapter and MessageTypeAdapter are searched through their Filter, and
        // any other adapter ignores the query; type 1 is the only case in showContentForType that
        // does not hide the search view.
        if (recyclerView.getAdapter() instanceof ProjectTypeAdapter) {
            ((ProjectTypeAdapter) recyclerView.getAdapter()).getFilter().filter(query);
        } else if (recyclerView.getAdapter() instanceof MessageTypeAdapter) {
            ((MessageTypeAdapter) recyclerView.getAdapter()).getFilter().filter(query);
        }
    }

    private void showContentForType() {
        // Runs from onResume, so each resume builds a new adapter or a new fetch for the type.
        // Type 4 also hides the Done and Clear buttons, because its rows act through the adapter
        // callbacks.
        switch (fragmentType) {
            case 1:
                setupProjectTypeList();
                break;
            case 2:
                searchView.setVisibility(View.GONE);
                setupStatusList();
                break;
            case 3:
                searchView.setVisibility(View.GONE);
                setupPriorityList();
                break;
            case 4:
                searchView.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                refreshFilters();
                break;
            case 5:
                searchView.setVisibility(View.GONE);
                setupTagList();
                break;
        }
    }

    private void setupPriorityList() {

        ArrayList<PriorityData> prirotyList = new ArrayList<>();
        for (int i = 0; i < filterData.getPriorityListModel().size(); i++) {
            PriorityData data = new PriorityData();
            data.setText(filterData.getPriorityListModel().get(i).getKeyDesc());
            // Integer.parseInt needs a numeric key code; a non-numeric code throws
            // NumberFormatException, which is not caught here.
            data.setPriority(Integer.parseInt(filterData.getPriorityListModel().get(i).getKeyCode()));
            prirotyList.add(data);
        }

        final ArrayList<FilterOption> options = new ArrayList<>(0);
        if (!SelneVioUtils.isListEmpty(prirotyList)) {
            for (PriorityData data : prirotyList) {
                FilterOption pf = new FilterOption();
                pf.id = data.getPriority();
                pf.label = data.getText();
                options.add(pf);
            }
        } else {
            // Fallback when the data has no priorities: one option per entry of priority_icons,
            // with ids and labels counting from 1. For example, 3 entries give ids 1, 2, 3 with
            // labels "1", "2", "3".
            TypedArray priorityArray = getResources().obtainTypedArray(R.array.priority_icons);
            for (int i = 0; i < priorityArray.length(); i++) {
                FilterOption pf = new FilterOption();
                pf.id = i + 1;
                pf.label = String.valueOf(pf.id);
                options.add(pf);
            }
            // The TypedArray is recycled once only its length has been read, as Android requires
            // after obtainTypedArray.
            priorityArray.recycle();
        }

        // "zenvania" is the same key the filter state is read with through
        // RSPPulseFilter.getFilter.
        PriorityAdapter adapter = new PriorityAdapter(options, "zenvania");
        clearableAdapter = adapter;
        doneHandler = adapter;

        // The priority and tag lists set a new LinearLayoutManager; the project type and status
        // lists keep the one set in onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void setupProjectTypeList() {
        ArrayList<RSPPulseProjectType> projectTypes = new ArrayList<>();
        for (int i = 0; i < filterData.getZenvaNiaTypeList().size(); i++) {
            RSPPulseProjectType data = new RSPPulseProjectType();
            data.setProjectTypeId(filterData.getZenvaNiaTypeList().get(i).getValue());
            data.setProjectTypeName(filterData.getZenvaNiaTypeList().get(i).getName());
            projectTypes.add(data);
        }

        // With no project types, the empty view is shown, the list is hidden, and clearableAdapter
        // and doneHandler are not set.
        if (!SelneVioUtils.isListEmpty(projectTypes)) {
            ProjectTypeAdapter ptAdapter = new ProjectTypeAdapter(context, projectTypes, "zenvania");
            clearableAdapter = ptAdapter;
            doneHandler = ptAdapter;
            recyclerView.setAdapter(ptAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupStatusList() {
        ArrayList<RSPStatus> statusData = new ArrayList<>();
        // Statuses come from the nested category map; each keyCode becomes the status key and each
        // keyDesc its name.
        for (int i = 0; i < filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().size(); i++) {
            RSPStatus data = new RSPStatus();
            data.setKey(filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().get(i).getKeyCode());
            data.setName(filterData.getZenvaNiaFilterCategoryStatusListMap().getZenvaniaListMap().get(i).getKeyDesc());
            statusData.add(data);
        }
        if (!SelneVioUtils.isListEmpty(statusData)) {
            StatusListAdapter sAdapter = new StatusListAdapter(context, statusData, "zenvania", false, null);
            clearableAdapter = sAdapter;
            doneHandler = sAdapter;
            recyclerView.setAdapter(sAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the project type and status lists, this has no empty check, so an empty tag list
     * still gets an adapter. Because onResume runs it again, the selected tags are added to the
     * shared filterTagType on every resume.
     */
    private void setupTagList() {
        ArrayList<FilterTag> tagList = new ArrayList<>();
        for (int i = 0; i < filterData.getTagListModel().size(); i++) {
            FilterTag data = new FilterTag(filterData.getTagListModel().get(i).getKeyDesc(), filterData.getTagListModel().get(i).getKeyCode());
            tagList.add(data);

            // Tags the server marks as selected are added by description to the shared "zenvania"
            // filter, so they start out selected.
            if (filterData.getTagListModel().get(i).getKeySelected()) {
                RSPPulseFilter.getFilter("zenvania").filterTagType.add(filterData.getTagListModel().get(i).getKeyDesc());
            }
        }
        TaggedTypeAdapter tAdapter = new TaggedTypeAdapter(context, tagList, "zenvania");
        clearableAdapter = tAdapter;
        doneHandler = tAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(tAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = addIntoMainView(inflater, container, inflater.inflate(R.layout.fragment_entity_list, container, false));

        recyclerView = (RSPEmptySupportRecyclerView) view.findViewById(com.valmeza.android.utils.R.id.entityList);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        // Sets the default layout manager that setupProjectTypeList and setupStatusList rely on.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        buttonContainer = view.findViewById(R.id.btn_container);
        emptyView = (TextView) view.findViewById(R.id.empty_tv);
        // Gives the recycler the same TextView that the setup and load methods also toggle
        // directly.
        recyclerView.setEmptyView(emptyView);
        searchView = (RSPSearchView) view.findViewById(R.id.searchView);
        RSPButton doneButton = (RSPButton) view.findViewById(R.id.entity_done);
        RSPButton clearButton = (RSPButton) view.findViewById(R.id.entity_clear_selection);

        //set click listeners for buttons
        doneButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchView.setTextListener(this);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance; this runs before onCreateView and onResume, so filterData is set before
        // showContentForType uses it.
        readArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreateView means the lists, and for type 4 the server
        // fetch, are refreshed every time the page comes back.
        showContentForType();
    }

    @Override
    public void onClick(View v) {
        // Done runs the adapter's onDone before it notifies the host, so anything onDone writes is
        // in place when onSelectionDone runs; Clear only resets the adapter and does not notify
        // the host.
        switch (v.getId()) {
            case R.id.entity_done:
                if (doneHandler != null) {
                    doneHandler.onDone();
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionDone();
                }
                break;
            case R.id.entity_clear_selection:
                if (clearableAdapter != null) {
                    clearableAdapter.onClear();
                }
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the type is saved; filterData comes back from the arguments bundle, which the
        // system keeps with the fragment.
        outState.putInt(PARAM_FRAGMENT_TYPE, fragmentType);
    }

    @Override
    public void onSearchText(String query) {
        // Each text change from the search view is passed straight to filterItems.
        filterItems(query);
    }

    /**
     * Implemented by the host; it is called after Done, and after removing a filter that is the
     * default or is the one currently applied.
     */
    public interface SelectionDoneListener {
        void onSelectionDone();
    }

    /**
     * Implemented by the list adapters assigned in the setup methods, so the Clear button can
     * reset them.
     */
    public interface ClearSelectionListener {
        void onClear();
    }

    /**
     * Implemented by the host to receive a filter picked in the type 4 list, which is a new empty
     * filter when the adapter reports position -1.
     */
    public interface FilterChooser {

        void onFilterChosen(ZenvaNiaFilter filter);
    }
}
