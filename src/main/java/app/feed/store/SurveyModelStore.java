/*
 * Loads one page of survey models for a tab, either from the local DAO cache or from the remote
 * WalkFormApi, and stores network results back into the cache. There is one store per tab code.
 * Paging state is shared through static maps keyed as tab plus "_" plus key: cutOffTime is the
 * sort key of the last model served and is sent as the next page cursor, lastFetchTime and
 * referenceData are echoed back from the previous response. refreshModels reports the start to the
 * listener, runs either the form path (fetchFormModels with buildFormParams) or the walk path
 * (fetchModels with buildWalkParams) on a thread pool, and then delivers the list or null to the
 * listener.
 */
package app.feed.store;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyData;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SurveyModelStore {

    /**
     * Only one listener is kept at a time; setListener replaces it. Each callback checks it for
     * null at the moment it fires, so clearing it drops later callbacks.
     */
    private SurveyLoadListener listener;

    /**
     * Static, so each store and its tab code live for the whole process once getInstance has
     * created them.
     */
    private static HashMap<String, SurveyModelStore> instances;

    /**
     * Keys join tab and name with an underscore, so tab "tab-sw-conduct" and key "cutOffTime" give
     * "tab-sw-conduct_cutOffTime". Both maps are created lazily on first put.
     */
    private static HashMap<String, Long> longValues;
    private static HashMap<String, String> stringValues;

    private String tabCode;

    /**
     * Private, so stores are made only through getInstance, which creates the map itself before
     * this runs.
     */
    private SurveyModelStore() {
        if (null == instances) {
            instances = new HashMap<>();
        }
    }

    /**
     * Synchronized so that two callers asking for the same tab code get the same instance. tabCode
     * is set before the store is published in the map.
     */
    public static synchronized SurveyModelStore getInstance(String tabCode) {
        if (null == instances) {
            instances = new HashMap<>();
        }
        SurveyModelStore store = instances.get(tabCode);
        if (null == store) {
            store = new SurveyModelStore();
            store.tabCode = tabCode;
            instances.put(tabCode, store);
        }
        return store;
    }

    /**
     * Builds the request for one page of 20 forms, newest first by creationTime. On the first page
     * cutOffTime is "0", because getLong returns 0 for a key that was never stored.
     */
    private HashMap<String, String> buildFormParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("txnCategory", ModelStatus.getFormTxnCategory(tabCode));
        params.put("noOfRecord", "20");
        params.put("sortBy", "creationTime");
        params.put("sortOrder", "D");
        params.put("cutOffTime", String.valueOf(getLong(tabCode, "cutOffTime")));
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("tabId", String.valueOf(ModelStatus.getTabId(tabCode)));
        params.put("storeId", RSPSession.getInstance().getUnitId());
        params.put("profileId", RSPSession.getInstance().getProfileId());
        params.put("departmentId", RSPSession.getInstance().getDeptId());

        // storeId is always sent; unitId is added only for act-on form tabs, with the same value.
        if (ModelStatus.isActOnForm(tabCode)) {
            params.put("unitId", RSPSession.getInstance().getUnitId());
        }
        // Echoes the referenceData stored from the previous form response for this tab, if there
        // is one.
        if (getString(tabCode, "referenceData") != null) {

            params.put("referenceData", getString(tabCode, "referenceData"));
        }
        // A "REFRESH_" tab reads the same filter as its plain tab; replaceAll removes every
        // occurrence of that text in the code.
        String tempTabCode = tabCode.replaceAll("REFRESH_", "");
        RSPSurveyFilter rspSurveyFilter = RSPSurveyFilter.getSurveyFilter(tempTabCode);

        if (rspSurveyFilter.isFilterApplied()) {
            if (!TextUtils.isEmpty(rspSurveyFilter.queryTitle)) {
                params.put("modelName", rspSurveyFilter.queryTitle);
            }

            if (rspSurveyFilter.unit != null) {
                // The unit filter is sent only for this one tab code, compared without regard to
                // case.
                if ("tab-form-act-submit-on".equalsIgnoreCase(tabCode)) {
                    params.put("filterUnitId", rspSurveyFilter.unit.getStoreId());
                }
            }

            if (!TextUtils.isEmpty(rspSurveyFilter.queryDesc)) {
                params.put("modelDescription", rspSurveyFilter.queryDesc);
            }

            if (rspSurveyFilter.statusTxnCat != null) {
                // The selected statuses are joined into one value, and the key is left out when
                // the result is empty.
                String strStatusKeys = SelneVioUtils.joinStatusKeys(rspSurveyFilter.statusTxnCat);
                if (!TextUtils.isEmpty(strStatusKeys)) {
                    params.put("status", strStatusKeys);
                }
            }
        }
        // Without an active filter the view type is always "A". With a filter, the filter's own
        // viewType is used, and the key is omitted when that value is null.
        String viewType = rspSurveyFilter.isFilterApplied() ? rspSurveyFilter.viewType : "A";
        if (viewType != null) {
            params.put("viewType", viewType);
        }
        // formUniqueId is sent whether or not the filter counts as applied.
        if (!TextUtils.isEmpty(rspSurveyFilter.uniqueId)) {
            params.put("formUniqueId", rspSurveyFilter.uniqueId);
        }
        return params;
    }

    /**
     * Returns this so calls can chain, as in getInstance(tab).setListener(l).refreshModels(false).
     */
    public SurveyModelStore setListener(SurveyLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every static map accessor is synchronized on the class, the same lock getInstance uses,
     * because fetches run on pool threads.
     */
    private static synchronized void putString(String tab, String key, String value) {

        if (stringValues == null) {
            stringValues = new HashMap<>();
        }

        stringValues.put(tab + "_" + key, value);
    }

    private static synchronized String getString(String tab, String key) {
        if (stringValues != null) {
            return stringValues.get(tab + "_" + key);
        }

        return null;
    }

    /**
     * Returns the removed value, or null when nothing was stored.
     */
    public static synchronized String removeString(String tab, String key) {
        if (stringValues != null) {
            return stringValues.remove(tab + "_" + key);
        }

        return null;
    }

    public static synchronized void putLong(String tab, String key, long value) {

        if (longValues == null) {
            longValues = new HashMap<>();
        }

        longValues.put(tab + "_" + key, value);
    }

    /**
     * A missing key and a map that does not exist yet both read as 0, which the request builders
     * send as the string "0".
     */
    public static synchronized long getLong(String tab, String key) {

        if (longValues != null) {
            Long value = longValues.get(tab + "_" + key);

            return value != null ? value : 0;
        }

        return 0;
    }

    /**
     * Gives the model's txnTime, which becomes the paging cursor; any type other than FormModel or
     * WalkModel yields 0.
     */
    private long getSortKey(SurveyModel model) {

        if (model instanceof FormModel) {

            return ((FormModel) model).getTxnTime();

        } else if (model instanceof WalkModel) {

            return ((WalkModel) model).getTxnTime();
        }

        return 0;
    }

    /**
     * The walk path shares fetchModels, with isForm false so it uses the cache and the
     * invokeServiceWithPath call.
     */
    private List<? extends SurveyModel> fetchWalkModels(boolean isRefresh) {
        return fetchModels(false, isRefresh);
    }

    /**
     * When not refreshing, cached forms for this tab are returned if there are any; a refresh, or
     * an empty cache, goes to the network.
     */
    @WorkerThread
    private List<? extends SurveyModel> fetchFormModels(boolean isRefresh) {
        List<FormModel> surveyList = null;
        if (!isRefresh) {
            surveyList = DataFactory.getInstance().getFeedDao().getByTabCode(tabCode);
        }
        if (SelneVioUtils.isListEmpty(surveyList)) {

            WalkFormApi apiService = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), WalkFormApi.class,
                    512);

            SurveyResponse response = null;

            try {
                // The call is synchronous, so it has to run off the UI thread. Any exception is
                // logged and leaves response null, which makes the method return null.
                response = (SurveyResponse) apiService.invokeFeedFormService(ModelStatus.isActOnForm(tabCode) ? "retrieveActOnForm"
                        : "retrieveForm", buildFormParams()).execute().body();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("SurveyModelStore",
                        e);
            }

            // Returning null rather than an empty list lets the listener tell a failed load apart
            // from an empty page.
            if (null == response || null == response.getResponse()) {
                return null;
            } else {
                SurveyData data = response.getResponse();

                if (null == data) {
                    return null;
                }

                // referenceData is overwritten only by a non-empty value, so an empty field keeps
                // the earlier one. lastFetchTime is always replaced.
                if (!TextUtils.isEmpty(data.getReferenceData())) {
                    putString(tabCode, "referenceData", data.getReferenceData());
                }
                putLong(tabCode, "lastFetchTime", data.getLastFetchTime());

                List<SurveyModel> modelList = data.getModelList();

                List<RSPComment> commentDataList = data.getCommentDataList();

                // Marks unread comments by matching each model's form trace id, parsed as a long,
                // against each comment's id. Only comments from other users with status "N" count.
                // If several comments match one model, the last one in the list sets the value.
                if (!SelneVioUtils.isListEmpty(modelList) && !SelneVioUtils.isListEmpty(commentDataList)) {
                    for (int i = 0; i < modelList.size(); i++) {
                        for (int j = 0; j < commentDataList.size(); j++) {
                            if (Long.parseLong(modelList.get(i).getFormTraceId()) == commentDataList.get(j).getFormTraceId()) {
                                if (!RSPSession.getInstance().getUserId().equals(commentDataList.get(j).getUserId())) {
                                    if ("N".equals(commentDataList.get(j).getMessageStatus())) {
                                        modelList.get(i).setUnreadComments(String.valueOf(commentDataList.get(j).getMsgMainId()));
                                    }
                                }
                            }
                        }
                    }
                }

                if (!SelneVioUtils.isListEmpty(modelList)) {
                    // Results come sorted in descending order, so the last model is the oldest. If
                    // it has txnTime 1700, the next request sends cutOffTime "1700".
                    putLong(tabCode, "cutOffTime", getSortKey(modelList.get(modelList.size() - 1)));

                    ArrayList<FormModel> formModelsList = new ArrayList<>();

                    for (int i = 0; i < modelList.size(); i++) {
                        SurveyModel surveyModel = modelList.get(i);

                        surveyModel.setTabCode(tabCode);

                        // Every model on this path is cast to FormModel; any other type would
                        // throw ClassCastException here.
                        formModelsList.add((FormModel) surveyModel);
                    }

                    // Models are tagged with tabCode before insertion so that the next non-refresh
                    // call finds them through getByTabCode.
                    DataFactory.getInstance().getFeedDao().insertAll(formModelsList);
                }

                return modelList;
            }
        }
        // Cache hit: the cursor is taken from the last cached row, so the next network page
        // continues after the data already shown.
        putLong(tabCode, "cutOffTime", getSortKey(surveyList.get(surveyList.size() - 1)));

        return surveyList;
    }

    /**
     * isRefresh switches between a paged request and a request for everything newer than
     * lastFetchTime.
     */
    private HashMap<String, String> buildWalkParams(boolean isRefresh) {
        String tempTabCode = tabCode.replaceAll("REFRESH_", "");

        RSPSurveyFilter rspSurveyFilter = RSPSurveyFilter.getSurveyFilter(tempTabCode);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("domainId", RSPSession.getInstance().getDomainId());

        params.put("userId", RSPSession.getInstance().getUserId());

        params.put("profileId", RSPSession.getInstance().getProfileId());

        params.put("departmentId", RSPSession.getInstance().getDeptId());

        params.put("storeId", RSPSession.getInstance().getUnitId());

        params.put("unitId", RSPSession.getInstance().getUnitId());

        params.put("cutOffTime", String.valueOf(getLong(tabCode, "cutOffTime")));

        params.put("noOfRecords", "20");

        // referenceData is echoed only on a paged request and is never sent on a refresh.
        if (getString(tabCode, "referenceData") != null & !isRefresh) {

            params.put("referenceData", getString(tabCode, "referenceData"));
        }
        // These values overwrite the cutOffTime and noOfRecords added above. A refresh sends 0 and
        // 0, while a paged request sends the stored cursor and 20 again.
        if (isRefresh) {
            params.put("noOfRecords", "0");
            params.put("cutOffTime", "0");
        } else {
            params.put("cutOffTime", String.valueOf(getLong(tabCode, "cutOffTime")));
            params.put("noOfRecords", "20");
        }

        // Act-on walks of category "R" and walk tabs that are not schedule tabs sort by walkStartDate, the rest by creationTime
        if ((ModelStatus.isActOnWalk(tabCode) && "R".equals(ModelStatus.getWalkTxnCategory(tabCode))) ||
                (!ModelStatus.isActOnWalk(tabCode) && !ModelStatus.isScheduleTab(tabCode))) {
            params.put("sortBy", "walkStartDate");
        } else {
            params.put("sortBy", "creationTime");
        }

        params.put("sortOrder", "D");
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        // Non-act-on tabs send the time zone under "timeZoneLong" along with claimFlag "N". Act-on
        // tabs send it as "timeZone" with the walk txn category and model type "W".
        if (!ModelStatus.isActOnWalk(tabCode)) {
            params.put("claimFlag", "N");
            params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        } else {
            params.put("txnCategory", ModelStatus.getWalkTxnCategory(tabCode));
            params.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
            params.put("modelType", "W");

        }
        if (rspSurveyFilter.isFilterApplied()) {
            if (!TextUtils.isEmpty(rspSurveyFilter.queryTitle)) {
                params.put("title", rspSurveyFilter.queryTitle);
            }
            if (!ModelStatus.isActOnWalk(tabCode)) {
                // For non-act-on tabs viewType is added even when the filter's value is null.
                params.put("viewType", rspSurveyFilter.viewType);
            }
            if (!TextUtils.isEmpty(rspSurveyFilter.queryDesc)) {
                params.put("description", rspSurveyFilter.queryDesc);
            }

            if (rspSurveyFilter.walkType != null) {
                params.put("walkType", rspSurveyFilter.walkType.getModelId());
            }

            if (null != rspSurveyFilter.startDate) {
                try {
                    // Dates are formatted as yyyyMMdd in Locale.US; if formatting throws, the
                    // date's toString() is sent instead.
                    params.put("startDate", formatter.format(rspSurveyFilter.startDate));
                } catch (Exception e) {

                    RflxLoggerUtil.INSTANCE.logException("SurveyModelStore", e);
                    params.put("startDate", rspSurveyFilter.startDate.toString());

                }
            }

            if (null != rspSurveyFilter.endDate) {
                try {
                    params.put("endDate", formatter.format(rspSurveyFilter.endDate));
                } catch (Exception e) {

                    RflxLoggerUtil.INSTANCE.logException("SurveyModelStore", e);
                    params.put("endDate", rspSurveyFilter.endDate.toString());
                }
            }

            if (rspSurveyFilter.statusTxnCat != null) {
                String strStatusKeys = SelneVioUtils.joinStatusKeys(rspSurveyFilter.statusTxnCat);
                if (!TextUtils.isEmpty(strStatusKeys)) {
                    params.put("status", strStatusKeys);
                }
            }
        }

        // Unlike the form path, the unit filter here is sent even when the filter is not marked as
        // applied, but only for these two tabs.
        if (rspSurveyFilter.unit != null) {
            if ("tab-sw-act-on".equalsIgnoreCase(tabCode) || "tab-sw-conduct".equalsIgnoreCase(tabCode)) {
                params.put("filterUnitId", rspSurveyFilter.unit.getStoreId());
            }
        }

        // A refresh asks only for records newer than the lastFetchTime stored from the previous
        // response.
        if (isRefresh) {
            params.put("latestFetch", AppConstants.flagYes);
            params.put("lastFetch", String.valueOf(getLong(tabCode, "lastFetchTime")));
        }

        if (!TextUtils.isEmpty(rspSurveyFilter.uniqueId)) {
            params.put("formUniqueId", rspSurveyFilter.uniqueId);
        }
        return params;
    }

    /**
     * With isForm false and no refresh, cached models are read first, from the feed DAO for the
     * template tab and from the pulse DAO otherwise. With isForm true the cache is never read.
     */
    @WorkerThread
    public List<? extends SurveyModel> fetchModels(boolean isForm, boolean isRefresh) {

        List<? extends SurveyModel> surveyList = null;

        if (!isForm) {
            if (!isRefresh) {
                if ("tab-sw-act-on-template".equals(tabCode)) {
                    surveyList = DataFactory.getInstance().getFeedDao().getByTabCode(tabCode);
                } else {

                    surveyList = DataFactory.getInstance().getPulseDao().getAllByTabCode(tabCode);
                }
            }
        } else {
            // Take over the last fetch time stored under the tab code without its 8-character prefix
            if (getLong(tabCode, "lastFetchTime") == 0) {
                putLong(tabCode, "lastFetchTime", getLong(tabCode.substring(8), "lastFetchTime"));
            }
        }

        // A refresh, an isForm call or an empty cache leaves surveyList empty and falls through to
        // the network.
        if (SelneVioUtils.isListEmpty(surveyList)) {

            WalkFormApi apiService = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), WalkFormApi.class,
                    512);

            SurveyResponse response = null;

            try {
                // Both branches choose the same method name and category; they differ in the
                // service call used.
                if (isForm) {
                    String methodName;
                    if (ModelStatus.isActOnWalk(tabCode)) {
                        // Act-on tabs use retrieveActOnWalk for category "R" and retrieveActOnForm
                        // otherwise. Schedule tabs use retrieveScheduleWalk, and all other tabs
                        // use retrieveWalk.
                        methodName = "R".equals(ModelStatus.getWalkTxnCategory(tabCode)) ?
                                "retrieveActOnWalk" :
                                "retrieveActOnForm";
                    } else if (ModelStatus.isScheduleTab(tabCode)) {
                        methodName = "retrieveScheduleWalk";
                    } else {
                        methodName = "retrieveWalk";
                    }
                    // The category is "feedForm" only for act-on tabs with walk txn category "C";
                    // every other tab uses "walk".
                    String modelsCat = (ModelStatus.isActOnWalk(tabCode) && "C".equals(ModelStatus.getWalkTxnCategory(tabCode)))
                            ? "feedForm" : "walk";
                    // isForm is passed as buildWalkParams' refresh flag, so this request carries
                    // noOfRecords "0", cutOffTime "0" and latestFetch.
                    response = (SurveyResponse) apiService.invokeDataSyncService(modelsCat, methodName, buildWalkParams(isForm)).execute().body();
                } else {
                    String methodName;
                    if (ModelStatus.isActOnWalk(tabCode)) {
                        methodName = "R".equals(ModelStatus.getWalkTxnCategory(tabCode)) ?
                                "retrieveActOnWalk" :
                                "retrieveActOnForm";
                    } else if (ModelStatus.isScheduleTab(tabCode)) {
                        methodName = "retrieveScheduleWalk";
                    } else {
                        methodName = "retrieveWalk";
                    }

                    String modelsCategory = ModelStatus.isActOnWalk(tabCode) && "C".equals(ModelStatus.getWalkTxnCategory(tabCode)) ?
                            "feedForm" : "walk";
                    // Here isForm is false, so buildWalkParams builds a paged request.
                    response = (SurveyResponse) apiService.invokeServiceWithPath(modelsCategory, methodName, buildWalkParams(isForm)).execute().body();
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("SurveyModelStore",
                        e);
            }

            if (null == response || null == response.getResponse()) {
                return null;
            } else {
                SurveyData data = response.getResponse();

                if (null == data) {
                    return null;
                }

                if (!TextUtils.isEmpty(data.getReferenceData())) {
                    putString(tabCode, "referenceData", data.getReferenceData());
                }

                // lastFetchTime is stored on both paths; it is the value the next refresh sends as
                // lastFetch.
                putLong(tabCode, "lastFetchTime", data.getLastFetchTime());
                surveyList = data.getModelList();


                // Only the non-isForm path advances the cursor and writes the cache. isForm
                // results are returned without being stored.
                if (!isForm && !SelneVioUtils.isListEmpty(surveyList)) {
                    putLong(tabCode, "cutOffTime", getSortKey(surveyList.get(surveyList.size() - 1)));

                    ArrayList<WalkModel> walkModelList = new ArrayList<WalkModel>();
                    ArrayList<FormModel> formModelList = new ArrayList<FormModel>();

                    for (int i = 0; i < surveyList.size(); i++) {
                        SurveyModel surveyModel = surveyList.get(i);

                        surveyModel.setTabCode(tabCode);

                        // Models are split by runtime type: anything that is not a WalkModel is
                        // cast to FormModel.
                        if (surveyModel instanceof WalkModel) {
                            walkModelList.add((WalkModel) surveyModel);
                        } else {
                            formModelList.add((FormModel) surveyModel);
                        }
                    }

                    // When the page has at least one walk, only the walks are inserted, and forms
                    // are inserted only when there are no walks.
                    if (!SelneVioUtils.isListEmpty(walkModelList)) {
                        DataFactory.getInstance().getPulseDao().insertAll(walkModelList);
                    } else if (!SelneVioUtils.isListEmpty(formModelList)) {
                        DataFactory.getInstance().getFeedDao().insertAll(formModelList);
                    }
                }
            }
        } else {
            // Cache hit: the cursor continues from the last cached model.
            putLong(tabCode, "cutOffTime", getSortKey(surveyList
                    .get(surveyList.size() - 1)));
        }

        return surveyList;
    }

    /**
     * onLoadStarted fires at once on the caller's thread. The lock only covers scheduling the job,
     * not the fetch, so two calls can run their fetches at the same time.
     */
    public void refreshModels(final boolean refresh) {
        synchronized (this) {
            if (listener != null) {
                listener.onLoadStarted(refresh);
            }

            new AsyncJob<Boolean, Void, List<? extends SurveyModel>>() {

                @Override
                protected void onPostExecute(List<? extends SurveyModel> result, Boolean... params) {
                    super.onPostExecute(result, params);

                    if (listener != null) {
                        listener.onLoadFinished(params[0]);
                        listener.onModelsLoaded(params[0], result);

                    }
                }

                @Override
                protected List<? extends SurveyModel> doInBackground(Boolean... params) {

                    if (ModelStatus.isTeldaLio(tabCode)) {
                        return fetchWalkModels(params[0]);
                    } else {
                        return fetchFormModels(params[0]);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refresh);
        }
    }

    /**
     * Callbacks from the job come through onPostExecute, but onLoadStarted runs on whichever
     * thread called refreshModels.
     */
    @UiThread
    public interface SurveyLoadListener {

        /**
         * response is null when the network call failed or returned no data, and may also be an
         * empty list.
         */
        void onModelsLoaded(boolean isRefresh, List<? extends SurveyModel> response);

        void onLoadStarted(boolean isRefresh);

        void onLoadFinished(boolean isRefresh);
    }
}
