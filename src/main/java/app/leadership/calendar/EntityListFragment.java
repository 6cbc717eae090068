/*
 * Shows one pickable list for the leadership filter screen, chosen by selectedType: project types,
 * org levels, units, profiles, departments, legends, priorities or saved filters. Each load method
 * first looks in GlobalData under a string key, and only on a miss posts to the server,
 * URL-decodes and parses the reply with Gson, caches it, then hands it to a show method. That show
 * method either installs an adapter or reveals the empty view. The unit, profile and department
 * lists depend on an exec level, taken from the selected org map or the cached org levels; when
 * neither exists they fetch org levels first and are called back. Saved filters can be chosen,
 * removed or made default, and choices reach the host through FilterSelectionListener.
 */
package app.leadership.calendar;

import app.leadership.adapter.DeptFilterAdapter;
import app.leadership.adapter.LeadershipUnitAdapter;
import app.leadership.adapter.LegendFilterAdapter;
import app.leadership.adapter.OrgAdapter;
import app.leadership.adapter.PriorityFilterAdapter;
import app.leadership.adapter.ProfileFilterAdapter;
import app.leadership.adapter.ProjectTypeAdapter;
import app.leadership.adapter.SavedFilterAdapter;
import app.leadership.filter.LeadershipFilterLoader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.LSCFilterActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterDept;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterLegend;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterPriority;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterProfile;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterUnitData;
import com.valmeza.android.selnevio.project.leadership.models.LSCProjectType;
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search text typed into the RSPSearchView comes back through onSearchText and is handed to the
 * current adapter's filter, so search works on whichever list is showing.
 */
public class EntityListFragment extends PagerFragment implements RSPSearchView.SearchTextListener {

    private RecyclerView recyclerView;
    private View doneButton, clearButton;
    /**
     * Takes values 1 to 8 with the meanings in loadCurrentList's switch; clearSelection handles
     * only 1 to 7.
     */
    private int selectedType;
    /**
     * Sent as the "category" field when setting a default filter and passed to
     * LeadershipFilterLoader when saved filters load.
     */
    private String selectedCalType;
    private TextView emptyView;
    private View buttonContainer;
    /**
     * Holds the selection maps that clearSelection empties and that the list loaders reset after
     * new data arrives, plus the filterId used to mark the applied saved filter.
     */
    private RSPPulseFilter pulseFilter;
    private static final String TAG = EntityListFragment.class.getSimpleName();

    /**
     * The filter object is looked up by the key "leadership" once, when the fragment is built, so
     * every method here works on that same object.
     */
    public EntityListFragment() {
        pulseFilter = RSPPulseFilter.getFilter("leadership");
    }

    /**
     * Type and calendar type go into plain fields, not into the arguments bundle, which stays
     * empty; they survive recreation only through onSaveInstanceState and onRestoreInstanceState.
     */
    public static EntityListFragment newInstance(int selectedType, String calType) {
        EntityListFragment fragment = new EntityListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setSelectedType(selectedType);
        fragment.setSelectedCalType(calType);
        return fragment;
    }

    /**
     * Must run before any load method, because every show method writes to recyclerView and
     * emptyView; onCreateView calls it, and loading starts later in onActivityCreated. The button
     * row is shown here and hidden again only for saved filters.
     */
    private void bindViews(View view) {
        RSPSearchView searchView = view.findViewById(R.id.searchView);
        searchView.setTextListener(this);
        recyclerView = view.findViewById(com.valmeza.android.utils.R.id.entityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        emptyView = (TextView) view.findViewById(R.id.empty_tv);
        buttonContainer = view.findViewById(R.id.btn_container);
        buttonContainer.setVisibility(View.VISIBLE);
        doneButton = view.findViewById(R.id.entity_done);
        clearButton = view.findViewById(R.id.entity_clear_selection);
        // findViewById returns null when the layout lacks the id, so each button is wired only if
        // present; showUnitData also checks doneButton before clicking it.
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done only acts when the host is an LSCFilterActivity, which is asked to
                    // remove this fragment; with any other host the tap does nothing.
                    if (context instanceof LSCFilterActivity) {
                        ((LSCFilterActivity) context).removeEntityFragment();
                    }
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears only the selection map that belongs to the current list type.
                    clearSelection();
                }
            });
        }
    }

    /**
     * Same pattern as the other show methods: a null holder or an empty list shows the empty view
     * and hides the list, otherwise a fresh adapter is installed over the list.
     */
    private void showDepts(@Nullable LSCFilterDept filterDept) {
        if (filterDept != null && !SelneVioUtils.isListEmpty(filterDept.getDeptDataArrayList())) {
            recyclerView.setAdapter(new DeptFilterAdapter(filterDept.getDeptDataArrayList()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showLegends(@Nullable LSCFilterLegend filterLegend) {
        if (filterLegend != null && !SelneVioUtils.isListEmpty(filterLegend.getLegendData())) {
            recyclerView.setAdapter(new LegendFilterAdapter(filterLegend.getLegendData()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showPriorities(@Nullable LSCFilterPriority lscFilterPriority) {
        if (lscFilterPriority != null && !SelneVioUtils.isListEmpty(lscFilterPriority.getPriorityData())) {
            recyclerView.setAdapter(new PriorityFilterAdapter(lscFilterPriority.getPriorityData()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showProfiles(@Nullable LSCFilterProfile lscFilterProfile) {
        if (lscFilterProfile != null && !SelneVioUtils.isListEmpty(lscFilterProfile.getProfileList())) {
            recyclerView.setAdapter(new ProfileFilterAdapter(lscFilterProfile.getProfileList()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs three levels to be present: the holder, its child unit data and a non-empty unit list;
     * a missing level at any point gives the empty view.
     */
    private void showUnitData(@Nullable LSCFilterUnitData lscFilterUnitData) {
        if (lscFilterUnitData != null && lscFilterUnitData.getChildUnitData() != null && !SelneVioUtils.isListEmpty(lscFilterUnitData.getChildUnitData().getUnitDataArrayList())) {
            // The anonymous subclass turns picking a unit into a Done click, so choosing a unit
            // closes the list the same way the Done button does.
            recyclerView.setAdapter(new LeadershipUnitAdapter(lscFilterUnitData.getChildUnitData().getUnitDataArrayList()) {
                @Override
                public void onUnitSelected() {
                    if (doneButton != null) {
                        doneButton.performClick();
                    }
                }
            });
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showProjectTypes(@Nullable LSCProjectType lscProjectType) {
        if (lscProjectType != null && !SelneVioUtils.isListEmpty(lscProjectType.getProjectTypes())) {
            recyclerView.setAdapter(new ProjectTypeAdapter(lscProjectType.getProjectTypes()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other show methods, this one also sets the list visible, so a reload after an
     * earlier empty result shows rows again. The adapter receives the filter id held in
     * pulseFilter, and its three callbacks share the models list captured here.
     */
    private void showSavedFilters(ArrayList<LscSavedFilterModel> models) {
        if (!SelneVioUtils.isListEmpty(models)) {
            SavedFilterAdapter savedFilterAdapter = new SavedFilterAdapter(models, pulseFilter.filterId) {

                @Override
                public void onEditClick(int position) {
                    // Removing the filter that pulseFilter currently holds marks it deleted, so
                    // removeFilter later hands it to the listener instead of just reloading the
                    // list.
                    LscSavedFilterModel filterModel = models.get(position);
                    if (filterModel.getFilterId().equalsIgnoreCase(pulseFilter.filterId)) {
                        filterModel.setDeleted(true);
                    }
                    removeFilter(filterModel, position, this);
                }

                @Override
                public void onSelectItem(int position) {
                    LscSavedFilterModel model;
                    // Position -1 stands for no saved filter: a new, unselected model is sent to
                    // the listener in place of a list entry.
                    if (position == -1) {
                        model = new LscSavedFilterModel();
                        model.setSelected(false);
                    } else {
                        model = models.get(position);
                    }

                    // The progress dialog opened here is not stopped in this method.
                    RSPProgressDialog.INSTANCE.show(EntityListFragment.this.context);

                    ((FilterSelectionListener) EntityListFragment.this.context).selectedFilter(model);
                }

                @Override
                public void onDefaultClick(int position) {
                    setDefaultFilter(models.get(position));
                }

            };
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(savedFilterAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the default flag of one saved filter on the server, then reloads the saved list so
     * the new default is shown.
     */
    private void setDefaultFilter(LscSavedFilterModel filterModel) {

        RSPProgressDialog.INSTANCE.show(context, "");

        HashMap<String, Object> startRequest = new HashMap<>(3);
        startRequest.put("filterId", filterModel.getFilterId());
        startRequest.put("systemFilter", filterModel.isSystemFilter());
        startRequest.put("moduleId", "LC");
        startRequest.put("category", this.selectedCalType);
        // The action flips the current state: a filter that is already default sends "N" to unset
        // it, any other sends "Y". For example, isDefFilter() true gives action "N".
        startRequest.put("action", filterModel.isDefFilter() ? "N" : "Y");

        ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/filter/setDefaultFilter", new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(startRequest), new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // The dialog stop is posted to the UI thread so it works whichever thread
                        // runs this callback; the cast requires the context to be an Activity.
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RSPProgressDialog.INSTANCE.stop(context);
                                }
                            });
                            // An HTTP error or a messageCode other than SUCCESS only stops the
                            // dialog: no toast and no reload.
                            if (response.isSuccessful()) {
                                // The body is parsed afresh at each use; a null or non-JSON body
                                // throws here and ends in the catch, which shows the generic error
                                // toast.
                                if ("SUCCESS".equalsIgnoreCase(new JSONObject(response.body()).getString("messageCode"))) {
                                    // An empty or absent "message" falls back to the local success
                                    // string; otherwise the server's own text is shown.
                                    if (TextUtils.isEmpty(new JSONObject(response.body()).optString("message"))) {
                                        String savedFilterSuccessMessage = context.getString(com.valmeza.android.utils.R.string.FILTER_SAVED_SUCCESS_MSG);
                                        SelneVioUtils.showToastMessage(context, savedFilterSuccessMessage);
                                    } else {
                                        SelneVioUtils.showToastMessage(context, new JSONObject(response.body()).optString("message"));
                                    }
                                    // Reloading also stops the progress dialog in its callbacks.
                                    loadSavedFilters();
                                }
                            }

                        } catch (Exception e) {
                            SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, t);
                        SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RSPProgressDialog.INSTANCE.stop(context);
                            }
                        });
                    }

                });
    }

    /**
     * Deletes a saved filter on the server, identified by id and name under module "LC"; success
     * either reports the deleted applied filter to the host or reloads the list.
     */
    private void removeFilter(LscSavedFilterModel filterModel, int position, SavedFilterAdapter savedFilterAdapter) {

        RSPProgressDialog.INSTANCE.show(context, "");

        HashMap<String, Object> startRequest = new HashMap<>(3);
        startRequest.put("filterId", filterModel.getFilterId());
        startRequest.put("filterName", filterModel.getFilterName());
        startRequest.put("moduleId", "LC");
        ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/filter/removeFilter", new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(startRequest), new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RSPProgressDialog.INSTANCE.stop(context);
                                }
                            });
                            if (response.isSuccessful()) {
                                // isDeleted() is true only when onEditClick found this filter to
                                // be the one in pulseFilter; the host then gets the model, and the
                                // list is not reloaded here.
                                if (filterModel.isDeleted()) {
                                    ((FilterSelectionListener) context).selectedFilter(filterModel);
                                } else {
                                    loadSavedFilters();
                                }
                            }

                        } catch (Exception e) {
                            SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, t);
                        SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RSPProgressDialog.INSTANCE.stop(context);
                            }
                        });
                    }

                });
    }

    /**
     * Empty-view logic matches the other show methods; this list backs type 2 and is also the
     * fallback when org data is needed by other lists.
     */
    private void showOrgLevels(@Nullable OrgExclLvl orgExclLvl) {
        if (orgExclLvl != null && !SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            recyclerView.setAdapter(new OrgAdapter(orgExclLvl.getOrgData()));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The three flags say which list asked for org levels, so the response can route back to it;
     * all false means the org-level list itself is shown. A cached value under "66" returns early
     * whatever the flags are.
     */
    private void loadOrgLevels(boolean isProfileCall, boolean isUnitCall, boolean isDeptCall) {

        OrgExclLvl orgExclLvl = GlobalData.getInstance().get("66", new TypeToken<OrgExclLvl>() {
        }.getType());
        if (orgExclLvl != null) {
            showOrgLevels(orgExclLvl);
            return;
        }
        // The request sends the session auth token, the fixed "S" argument and an empty parameter
        // map.
        showProgress(getString(R.string.LOADING_TITLE));
        HashMap<String, String> params = new HashMap<>(0);
        ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).getOrgSetupDetails(RSPSession.getInstance().getLoginAuthToken(),
                "S", params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, @NonNull Response<String> response) {
                try {
                    String result = response.body();
                    // An empty body stores nothing and shows nothing; only the progress stops.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        OrgExclLvl exclLvl = gson.fromJson(result, OrgExclLvl.class);
                        // Caching before routing matters: the loader called next finds "66" filled
                        // and takes its cached-org branch instead of coming back here.
                        GlobalData.getInstance().put("66", exclLvl);
                        // Profile wins over department, and department over unit. For example,
                        // loadDepartments with no org chosen and nothing cached calls this with
                        // (false, false, true); after caching, loadDepartments runs again and
                        // builds its exec level from the new org data.
                        if (isProfileCall || isUnitCall || isDeptCall) {
                            if (isProfileCall) {
                                loadProfilesForLevel();
                            } else if (isDeptCall) {
                                loadDepartments();
                            } else {
                                loadUnitDataForLevel();
                            }
                        } else {
                            showOrgLevels(exclLvl);
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                // Runs after the routed loader has begun, for success and for a caught exception
                // alike.
                stopProgress();
            }

            @Override
            public void onFailure(Call<String> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                // On failure the empty view is shown through one of the show methods picked by the
                // flags, and progress stops.
                if (isProfileCall || isUnitCall)
                    if (isProfileCall) {
                        showProfiles(null);
                    } else if (isDeptCall) {
                        showDepts(null);
                    } else {
                        showUnitData(null);
                    }
                else
                    showOrgLevels(null);
                stopProgress();
            }
        });
    }

    /**
     * Empties the selection map for the current type; type 8 and any other value touch no map. The
     * adapter is then notified so visible rows are bound again against the emptied map.
     */
    private void clearSelection() {
        switch (selectedType) {
            case 1: {    //Type
                pulseFilter.lscTypeMap.clear();
                break;
            }
            case 2: {
                pulseFilter.selectedOrgMap.clear();
                break;
            }
            case 3: {
                pulseFilter.lscViewUnitMap.clear();
                break;
            }
            case 4: {
                pulseFilter.lscProfileMap.clear();
                break;
            }
            case 5: {
                pulseFilter.lscDeptMap.clear();
                break;
            }
            case 6: {    //Legend Type
                pulseFilter.lscLegendMap.clear();
                break;
            }
            case 7: {    //Priority Type
                pulseFilter.lscPriorityMap.clear();
                break;
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void filterList(String query) {
        // Only adapters that implement Filterable take part in search; with any other adapter the
        // query is ignored.
        if (recyclerView.getAdapter() instanceof Filterable) {
            ((Filterable) recyclerView.getAdapter()).getFilter().filter(query);
        }
    }

    /**
     * Works out the exec level to list departments for, reuses the cached list when that level
     * matches the one last used, and otherwise fetches. Key "73" holds the last level used here
     * and "67" holds the department list.
     */
    private void loadDepartments() {


        OrgExclLvl orgExclLvl = GlobalData.getInstance().get("66", new TypeToken<OrgExclLvl>() {
        }.getType());
        LSCFilterDept lscFilterDept = GlobalData.getInstance().get("67", new TypeToken<LSCFilterDept>() {
        }.getType());
        String execLvl = GlobalData.getInstance().getString("73");

        HashMap<String, String> params = new HashMap<>(0);
        if (!SelneVioUtils.isMapEmpty(pulseFilter.selectedOrgMap)) {
            // The level string comes from the key set's toString, for example "[A, B]", passed
            // through stripQuotes and then stripped of every space, so both the comparison and the
            // request use the space-free form.
            String orgName = SelneVioUtils.stripQuotes(pulseFilter.selectedOrgMap.keySet().toString()).replaceAll(" ", "");
            // A cached list is reused only when the level is unchanged and the list exists; a
            // level stored before a failed fetch has no list, so the next call fetches again.
            if (orgName.equals(execLvl) && lscFilterDept != null) {
                showDepts(lscFilterDept);
                return;
            }
            params.put("execLevel", orgName);
            // The level is stored before the request, so it is recorded even if the fetch then
            // fails.
            GlobalData.getInstance().setString("73", orgName);
        } else if (orgExclLvl == null || SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            loadOrgLevels(false, false, true);
            return;
        } else {
            // With nothing selected, the whole cached org list stands for the exec level, turned
            // into a string the same way as the selected keys.
            String orgName = SelneVioUtils.stripQuotes(orgExclLvl.getOrgData().toString()).replaceAll(" ", "");
            if (orgName.equals(execLvl) && lscFilterDept != null) {
                showDepts(lscFilterDept);
                return;
            }
            params.put("execLevel", orgName);
            GlobalData.getInstance().setString("73", orgName);
        }
        loadDeptList(params);
    }

    /**
     * Fetches departments for the given exec level, caches them under "67" and resets the
     * department selection so earlier choices don't carry over to a new list.
     */
    private void loadDeptList(HashMap<String, String> deptParams) {

        showProgress(getString(R.string.LOADING_TITLE));

        ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("pulse/OrgSetupDetails/DeptList", RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLangCode(), deptParams).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String result = response.body();
                    if (!TextUtils.isEmpty(result)) {
                        // The reply arrives URL-encoded, so it is decoded before Gson parses it as
                        // a plain array of department entries.
                        String decodedResponse = URLDecoder.decode(result, "UTF-8");
                        LSCFilterDept.DeptData[] deptsArray = new Gson().fromJson(decodedResponse, LSCFilterDept.DeptData[].class);
                        // A null or zero-length array shows nothing new and leaves the screen as
                        // it was, apart from stopping progress.
                        if (deptsArray != null && deptsArray.length > 0) {
                            ArrayList<LSCFilterDept.DeptData> deptDataArrayList = new ArrayList<>(Arrays.asList(deptsArray));
                            // A first entry with an empty id is dropped; if it was the only one,
                            // the list becomes empty and showDepts shows the empty view.
                            if (TextUtils.isEmpty(deptDataArrayList.get(0).getDeptId()))
                                //Removed first dummy value
                                deptDataArrayList.remove(0);
                            LSCFilterDept lscFilterDept = new LSCFilterDept(deptDataArrayList);
                            GlobalData.getInstance().put("67", lscFilterDept);
                            // The map may be null before the first fetch, so it is created here;
                            // otherwise the old picks are cleared, since they belong to a
                            // different exec level.
                            if (pulseFilter.lscDeptMap == null) {
                                pulseFilter.lscDeptMap = new LinkedHashMap<>(0);
                            } else {
                                pulseFilter.lscDeptMap.clear();
                            }
                            showDepts(lscFilterDept);
                        }
                    } else {
                        showDepts(null);
                    }
                    stopProgress();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    stopProgress();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                showDepts(null);
                stopProgress();
            }
        });
    }

    /**
     * Adds the forLdrShp flag to the caller's map, fetches profiles, caches them under "69" and
     * resets the profile selection map.
     */
    private void loadProfileList(HashMap<String, String> profileParams) {
        showProgress(getString(R.string.LOADING_TITLE));
        profileParams.put("forLdrShp", AppConstants.flagYes);
        ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("pulse/OrgSetupDetails/ProfileList", RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLangCode(), profileParams).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String result = response.body();
                    if (!TextUtils.isEmpty(result)) {
                        String decodedResponse = URLDecoder.decode(result, "UTF-8");
                        LSCFilterProfile.ProfileData[] profileArray = new Gson().fromJson(decodedResponse, LSCFilterProfile.ProfileData[].class);
                        // A non-null but empty array still reaches showProfiles as an empty list,
                        // which shows the empty view.
                        if (profileArray != null) {
                            ArrayList<LSCFilterProfile.ProfileData> profileDataArrayList = new ArrayList<>(Arrays.asList(profileArray));
                            if (!SelneVioUtils.isListEmpty(profileDataArrayList)) {
                                // The first entry is dropped as a placeholder when either its id
                                // or its description is empty.
                                if (TextUtils.isEmpty(profileDataArrayList.get(0).getProfileId()) || TextUtils.isEmpty(profileDataArrayList.get(0).getDescription()))//Removed first dummy value
                                    profileDataArrayList.remove(0);
                            }
                            LSCFilterProfile lscProfileFilter = new LSCFilterProfile(profileDataArrayList);
                            GlobalData.getInstance().put("69", lscProfileFilter);
                            if (pulseFilter.lscProfileMap == null) {
                                pulseFilter.lscProfileMap = new LinkedHashMap<>(0);
                            } else {
                                pulseFilter.lscProfileMap.clear();
                            }
                            showProfiles(lscProfileFilter);
                        }
                    } else {
                        showProfiles(null);
                    }
                    stopProgress();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    stopProgress();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                showProfiles(null);
                stopProgress();
            }
        });
    }

    /**
     * Adds the session's unit and domain ids and infotype "AU" to the caller's map, which the
     * caller also fills with the exec level, then fetches unit data and caches it under "68".
     */
    private void loadUnitInfo(HashMap<String, String> params) {
        showProgress(getString(R.string.LOADING_TITLE));
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("infotype", "AU");
        ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("pulse/unitInformation", RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String result = response.body();
                    if (!TextUtils.isEmpty(result)) {
                        String decodedResponse = URLDecoder.decode(result, "UTF-8");
                        LSCFilterUnitData lscFilterUnitData = new Gson().fromJson(decodedResponse, LSCFilterUnitData.class);
                        // The unit selection map is reset after the list is shown here, whereas
                        // the other loaders reset their map before showing.
                        GlobalData.getInstance().put("68", lscFilterUnitData);
                        showUnitData(lscFilterUnitData);
                        if (pulseFilter.lscViewUnitMap == null) {
                            pulseFilter.lscViewUnitMap = new LinkedHashMap<>(0);
                        } else {
                            pulseFilter.lscViewUnitMap.clear();
                        }

                    } else {
                        showUnitData(null);
                    }
                    stopProgress();
                } catch (Exception e) {
                    // Unlike the department and profile loaders, a parse error here also shows the
                    // empty view.
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    showUnitData(null);
                    stopProgress();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                showUnitData(null);
                stopProgress();
            }
        });
    }

    /**
     * Runs only while the fragment is attached and the host is an RflxActivity; a null title from
     * an unknown type is passed on as is.
     */
    private void setSubTitle(String title) {
        if (isAdded() && context instanceof RflxActivity) {
            ((RflxActivity) context).setSubTitle(title);
        }
    }

    /**
     * Legends are fetched once and cached under "64"; later calls show the cached object without a
     * request.
     */
    private void loadLegends() {
        LSCFilterLegend filterLegend = GlobalData.getInstance().get("64", new TypeToken<LSCFilterLegend>() {
        }.getType());
        if (filterLegend != null) {
            showLegends(filterLegend);
        } else {
            showProgress(getString(R.string.LOADING_TITLE));
            HashMap<String, String> params = new HashMap<>(0);
            ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("restAPI/LeadershipService/getLegends", RSPSession.getInstance().getLoginAuthToken(),
                    RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, @NonNull Response<String> response) {
                    try {
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            String decodedResponse = URLDecoder.decode(result, "UTF-8");
                            Gson gson = new Gson();
                            LSCFilterLegend lscFilterLegend = gson.fromJson(decodedResponse, LSCFilterLegend.class);

                            // Entries with an empty description are dropped. The kept ones are
                            // copied into a temporary list and written back into the parsed
                            // object's own list, so the cached copy also holds only kept entries;
                            // clearing the temporary list afterwards leaves them in place.
                            if (lscFilterLegend != null && !SelneVioUtils.isListEmpty(lscFilterLegend.getLegendData())) {
                                ArrayList<LSCFilterLegend.LegendData> legendData = new ArrayList<>(0);
                                for (LSCFilterLegend.LegendData legend : lscFilterLegend.getLegendData()) {
                                    if (!TextUtils.isEmpty(legend.getLegendDescription())) {
                                        legendData.add(legend);
                                    }
                                }
                                lscFilterLegend.getLegendData().clear();
                                lscFilterLegend.getLegendData().addAll(legendData);
                                legendData.clear();
                            }
                            // A null parse result is also stored here, and showLegends then shows
                            // the empty view.
                            GlobalData.getInstance().put("64", lscFilterLegend);
                            showLegends(lscFilterLegend);
                        } else {
                            showLegends(null);
                        }
                        stopProgress();
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        showLegends(null);
                        stopProgress();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, t);
                    showLegends(null);
                    stopProgress();
                }
            });
        }

    }

    /**
     * Priorities are cached under "65"; a cached value skips the request.
     */
    private void loadPriorities() {
        LSCFilterPriority filterPriority = GlobalData.getInstance().get("65", new TypeToken<LSCFilterPriority>() {
        }.getType());
        if (filterPriority != null) {
            showPriorities(filterPriority);
        } else {
            showProgress(getString(R.string.LOADING_TITLE));
            HashMap<String, String> params = new HashMap<>(0);
            ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("restAPI/prioritylist", RSPSession.getInstance().getLoginAuthToken(),
                    RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    // Progress stops before parsing, so it also ends when parsing throws.
                    stopProgress();
                    try {
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            String decodedResponse = URLDecoder.decode(result, "UTF-8");
                            Gson gson = new Gson();
                            LSCFilterPriority lscFilterPriority = gson.fromJson(decodedResponse, LSCFilterPriority.class);
                            GlobalData.getInstance().put("65", lscFilterPriority);
                            showPriorities(lscFilterPriority);
                        } else {
                            showPriorities(null);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        showPriorities(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, t);
                    showPriorities(null);
                    stopProgress();
                }
            });
        }

    }

    /**
     * Same flow as loadDepartments, using key "71" for the last exec level and "69" for the
     * profile list, and sending the level as "execLevel".
     */
    private void loadProfilesForLevel() {
        OrgExclLvl orgExclLvl = GlobalData.getInstance().get("66", new TypeToken<OrgExclLvl>() {
        }.getType());
        LSCFilterProfile lscFilterProfile = GlobalData.getInstance().get("69", new TypeToken<LSCFilterProfile>() {
        }.getType());
        String execLvl = GlobalData.getInstance().getString("71");
        HashMap<String, String> params = new HashMap<>(0);
        if (!SelneVioUtils.isMapEmpty(pulseFilter.selectedOrgMap)) {
            String orgName = SelneVioUtils.stripQuotes(pulseFilter.selectedOrgMap.keySet().toString()).replaceAll(" ", "");
            if (orgName.equals(execLvl) && lscFilterProfile != null) {
                showProfiles(lscFilterProfile);
                return;
            }
            params.put("execLevel", orgName);
            GlobalData.getInstance().setString("71", orgName);
        } else if (orgExclLvl == null || SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            // Fetches org levels first with the profile flag; the response handler calls this
            // method back once "66" is cached.
            loadOrgLevels(true, false, false);
            return;
        } else {
            String orgName = SelneVioUtils.stripQuotes(orgExclLvl.getOrgData().toString()).replaceAll(" ", "");
            if (orgName.equals(execLvl) && lscFilterProfile != null) {
                showProfiles(lscFilterProfile);
                return;
            }
            params.put("execLevel", orgName);
            GlobalData.getInstance().setString("71", orgName);
        }

        loadProfileList(params);
    }

    /**
     * Project types don't depend on the exec level: they are fetched once with the isLdrShip flag
     * and cached under "63".
     */
    private void loadProjectTypes() {
        LSCProjectType lscProjectType = GlobalData.getInstance().get("63", new TypeToken<LSCProjectType>() {
        }.getType());
        if (lscProjectType != null) {
            showProjectTypes(lscProjectType);
        } else {
            showProgress(getString(R.string.LOADING_TITLE));
            HashMap<String, String> params = new HashMap<>(0);
            params.put("isLdrShip", AppConstants.flagYes);

            ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768).postToUrl("restAPI/FilterServiceData/getCategoryProjectTypeList", RSPSession.getInstance().getLoginAuthToken(),
                    RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            String decodedResponse = URLDecoder.decode(result, "UTF-8");
                            Gson gson = new Gson();
                            LSCProjectType lscProjectType = gson.fromJson(decodedResponse, LSCProjectType.class);
                            GlobalData.getInstance().put("63", lscProjectType);
                            showProjectTypes(lscProjectType);
                        } else {
                            showProjectTypes(null);
                        }
                        stopProgress();
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        showProjectTypes(null);
                        stopProgress();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, t);
                    showProjectTypes(null);
                    stopProgress();
                }
            });
        }

    }

    /**
     * Same flow as loadDepartments, using key "72" for the last exec level and "68" for the unit
     * data. The level is sent as "selExecLvl" rather than "execLevel".
     */
    private void loadUnitDataForLevel() {
        OrgExclLvl orgExclLvl = GlobalData.getInstance().get("66", new TypeToken<OrgExclLvl>() {
        }.getType());
        LSCFilterUnitData lscFilterUnitData = GlobalData.getInstance().get("68", new TypeToken<LSCFilterUnitData>() {
        }.getType());
        String execLvl = GlobalData.getInstance().getString("72");
        HashMap<String, String> params = new HashMap<>(0);
        if (!SelneVioUtils.isMapEmpty(pulseFilter.selectedOrgMap)) {
            String orgName = SelneVioUtils.stripQuotes(pulseFilter.selectedOrgMap.keySet().toString()).replaceAll(" ", "");
            if (orgName.equals(execLvl) && lscFilterUnitData != null) {
                showUnitData(lscFilterUnitData);
                return;
            }

            params.put("selExecLvl", orgName);
            GlobalData.getInstance().setString("72", orgName);
        } else if (orgExclLvl == null || SelneVioUtils.isListEmpty(orgExclLvl.getOrgData())) {
            // Fetches org levels first with the unit flag; loadOrgLevels routes to the unit loader
            // only when neither the profile nor the department flag is set.
            loadOrgLevels(false, true, false);
            return;
        } else {
            String orgName = SelneVioUtils.stripQuotes(orgExclLvl.getOrgData().toString()).replaceAll(" ", "");
            if (orgName.equals(execLvl) && lscFilterUnitData != null) {
                showUnitData(lscFilterUnitData);
                return;
            }
            params.put("selExecLvl", orgName);
            GlobalData.getInstance().setString("72", orgName);
        }

        loadUnitInfo(params);
    }


    /**
     * Any selectedType outside 1 to 8 loads nothing and passes a null title to setSubTitle.
     */
    private void loadCurrentList() {
        String titleText = null;
        // Each case sets the subtitle text and starts the matching loader; the loader may answer
        // from cache at once or later from a network callback.
        switch (selectedType) {
            case 1: //load Project types
                titleText = getString(com.valmeza.android.utils.R.string.TYPE);
                loadProjectTypes();
                break;
            case 2: //load Org levels
                titleText = getString(com.valmeza.android.utils.R.string.EXEC_LEVEL);
                // All flags false, so the fetched org levels are shown as the list itself instead
                // of being routed to another loader.
                loadOrgLevels(false, false, false);
                break;
            case 3: //load Unit info
                titleText = getString(com.valmeza.android.utils.R.string.SELECT_VIEW);
                loadUnitDataForLevel();
                break;
            case 4: //load Profiles
                titleText = getString(com.valmeza.android.utils.R.string.ASSIGNTO);
                loadProfilesForLevel();
                break;
            case 5: //load Dept List
                titleText = getString(com.valmeza.android.utils.R.string.DEPARTMENT);
                loadDepartments();
                break;
            case 6: //load Legends List
                titleText = getString(com.valmeza.android.utils.R.string.LEGEND);
                loadLegends();
                break;
            case 7: //load Priorities list
                titleText = getString(com.valmeza.android.utils.R.string.PRIORITY);
                loadPriorities();
                break;
            case 8: //load Saved filters
                titleText = getString(com.valmeza.android.utils.R.string.SAVED_FILTER);
                // The Done and Clear row is hidden for saved filters, which act on a row tap
                // through the adapter callbacks instead.
                buttonContainer.setVisibility(View.GONE);
                loadSavedFilters();
                break;
        }
        setSubTitle(titleText);

    }

    /**
     * Must be called before onActivityCreated, since that is when loadCurrentList reads it;
     * newInstance does this.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Public so that setDefaultFilter and removeFilter can refresh the list after a server change.
     * Both callbacks stop the shared progress dialog, including the one opened by those calls, and
     * a failure shows the empty view.
     */
    public void loadSavedFilters() {
        new LeadershipFilterLoader(false, context, selectedCalType, new LoaderCallbacks<ArrayList<LscSavedFilterModel>>() {

            @Override
            public void onSuccess(ArrayList<LscSavedFilterModel> theData) {
                RSPProgressDialog.INSTANCE.stop(context);
                showSavedFilters(theData);
            }

            @Override
            public void onFail(LoaderError error) {
                RSPProgressDialog.INSTANCE.stop(context);
                showSavedFilters(null);
            }
        }).load();

    }

    public void setSelectedCalType(String selectedCalType) {
        this.selectedCalType = selectedCalType;
    }

    /**
     * Loading starts here rather than in onCreateView so that bindViews has already filled every
     * view the show methods write to.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCurrentList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entity_list, container, false);

        // addIntoMainView comes from PagerFragment; the view it returns is the one searched for
        // ids and handed back as this fragment's view.
        View view = addIntoMainView(inflater, container, rootView);
        bindViews(view);

        return view;
    }

    /**
     * Restores the two values onSaveInstanceState wrote, which is the only way they survive
     * recreation since newInstance keeps them out of the arguments; the keys here must match those
     * written there.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedType = savedInstanceState.getInt("selectedType");
        selectedCalType = savedInstanceState.getString("selectedCalType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedType", selectedType);
        outState.putString("selectedCalType", selectedCalType);
    }

    @Override
    public void onSearchText(String searchText) {
        filterList(searchText);
    }

    /**
     * Implemented by the host context, which is cast to this type. It receives a chosen saved
     * filter, a blank unselected model for position -1, or a model marked deleted after the
     * applied filter was removed.
     */
    public interface FilterSelectionListener {
        void selectedFilter(LscSavedFilterModel lscSavedFilterModel);
    }
}
