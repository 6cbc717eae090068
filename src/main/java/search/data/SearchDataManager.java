/*
 * Loads search results either from the local unit store or from the search server. retrieveData
 * reads the stored SearchData on a pool thread and passes the list to onResult, which is empty
 * here and is meant to be overridden by subclasses. getSearchData adds session credentials to the
 * caller's parameter map and may show a progress dialog. For a fresh search, it also clears the
 * stored units and scopes the request to the selected stores. It then calls the search service in
 * the background and reports the parsed model through SearchCallback as either success or failure.
 */
package search.data;

import android.content.Context;
import android.os.AsyncTask;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.SearchService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDataManager {

    private static final String TAG = "a";
    private static SearchDataManager dataManager;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public constructor is still used directly by subclasses that override onResult.
     */
    public static SearchDataManager getInstance() {
        if (dataManager == null)
            dataManager = new SearchDataManager();
        return dataManager;
    }

    /**
     * Async job to retrieve search data from internal store
     */
    public void retrieveData() {
        new AsyncJob<Void, Void, List<SearchData>>() {
            @Override
            protected List<SearchData> doInBackground(Void... params) {
                return DataFactory.getInstance().getUnitDao().getAllSearchData();
            }

            @Override
            protected void onPostExecute(List<SearchData> data) {
                super.onPostExecute(data);
                // Whenever isListEmpty reports the list as empty, a fresh empty list is handed on
                // instead, so onResult receives a list it can add from.
                if (SelneVioUtils.isListEmpty(data)) {
                    data = new ArrayList<>(0);
                }
                // onResult is the hook that receives the stored data; callers get the data only by
                // overriding it.
                SearchDataManager.this.onResult(data);
            }
        }.executeOnExecutor(com.valmeza.android.utils.threading.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * To get the search result on data from database
     */
    public void onResult(List<SearchData> dataList) {

    }

    /**
     * To interact search data callback with server
     */
    public void getSearchData(final Context context, final boolean getMoreResult, final boolean isCancellable,
                              final HashMap<String, String> params, final SearchCallback callback) {

        // These entries are written into the caller's own map, so they overwrite any domainId or
        // authToken already in it.
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        // The dialog appears only for a first-page search that cannot be cancelled; paging
        // requests and cancellable searches run without it.
        if (!getMoreResult && !isCancellable) {
            RSPProgressDialog.INSTANCE.show(context);
        }

        new AsyncJob<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... paramaters) {

                try {
                    SmartSearchModel searchContentModel = null;
                    // A fresh search wipes the stored unit data and restricts the query to stores
                    // whose selected flag is set; paging requests skip both steps.
                    if (!getMoreResult) {
                        //Delete unit data
                        DataFactory.getInstance().getUnitDao().deleteAll();
                        //Get targeted store ids
                        List<PDAStoreDetails> storeDetailsList = StoreSearchHelper.getStoreDetails(true);
                        if (!SelneVioUtils.isListEmpty(storeDetailsList)) {
                            StringBuilder builder = new StringBuilder();
                            for (PDAStoreDetails storeDetails : storeDetailsList) {
                                builder.append(storeDetails.getUnitId());
                                builder.append(",");
                            }
                            // Drops the trailing comma, e.g. unit ids 11 and 12 build "11,12," and
                            // send "11,12"; with no selected stores, TARGET_ID is not written
                            // here.
                            params.put("TARGET_ID", builder.toString().substring(0, builder.toString().length() - 1));
                        }
                    }

                    SearchService service = ServiceFactory.INSTANCE
                            .createServiceForProduct(context, SearchService.class, 512);
                    try {
                        // The endpoint name is chosen by getMoreResult, while the same params map
                        // carries the query.
                        searchContentModel = service.search(getMoreResult ? "getMoreSearchData"
                                : "getSearchData", params).execute().body();
                    } catch (Exception e) {
                        // A failed call is logged and leaves the model null, which onPostExecute
                        // turns into the failure path.
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }

                    return searchContentModel;
                } catch (Exception e) {
                    // Exceptions from the delete or the store lookup also end as null and so as
                    // failure.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Stops the dialog for every non-cancellable request.
                if (!isCancellable) {
                    RSPProgressDialog.INSTANCE.stop(context);
                }
                // A null result fails this instanceof check, so the user sees a toast and
                // callback.failure runs.
                if (result instanceof SmartSearchModel) {
                    SmartSearchModel searchContentModel = (SmartSearchModel) result;
                    // The list is null when the model carries no smart search data; success is
                    // still called in that case, together with the search reference.
                    List<SearchData> dataList = searchContentModel.getSmartSearchData() != null ?
                            searchContentModel.getSmartSearchData().getSearchDataList() : null;
                    callback.success(dataList, searchContentModel.getSearchReference());
                } else {
                    SelneVioUtils.showToastMessage(context, context.getString(R.string.NO_DATA_MSG));
                    callback.failure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Receives the outcome of getSearchData: the result list and its search reference, or a bare
     * failure.
     */
    public interface SearchCallback {
        void success(List<SearchData> dataList, String searchReference);

        void failure();
    }

}
