/*
 * Manages the locally stored store records (PDAStoreDetails) through the form DAO. It reads them
 * by selected flag, org level or parent unit id, sets their selected flag, and refills the table
 * from the server. syncStoreUnits clears the table as soon as it is called, then returns a
 * Runnable that fetches the unit list, unwraps its JSON envelope and inserts the stores. That
 * Runnable counts the latch down when it finishes, so a thread waiting on the latch can go on. The
 * selected flag maintained here is what getStoreDetails(true) reads to build the store id filter
 * of a search.
 */
package search.data;

import android.content.Context;
import android.text.TextUtils;

import app.mywork.permissions.MyWorkPermissionCache;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.SearchService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.smartserach.models.StoreUnitData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class StoreSearchHelper {

    private static final String LOG_TAG = "b";

    /**
     * Check whether unit is active or not
     */
    public static boolean isStoreActive(String unitId) {
        // Both an unknown unit id and a stored but unselected unit give false.
        PDAStoreDetails storeDetails = DataFactory.getInstance().getFormDao().findByUnitId(unitId);
        if (storeDetails != null) {
            return storeDetails.isSelected();
        } else {
            return false;
        }
    }

    /**
     * To get store based on switch type
     */
    public static List<PDAStoreDetails> getStoreDetails(boolean showActiveStores) {
        // The flag is matched against the selected column; an empty result is swapped for a new
        // list.
        List<PDAStoreDetails> unitStoreDetails = DataFactory.getInstance().getFormDao().findBySelected(showActiveStores);
        if (SelneVioUtils.isListEmpty(unitStoreDetails)) {
            unitStoreDetails = new ArrayList<>();
        }
        return unitStoreDetails;
    }

    /**
     * To delete unit data from database
     */
    private void clearStoreCache() {
        // Removes every stored store row, not just a subset.
        DataFactory.getInstance().getFormDao().deleteAll();
    }

    /**
     * To set store selected flag
     */
    public static void setStoreFlag(String storeId, boolean isActive) {
        DataFactory.getInstance().getFormDao().setSelectedByUnitId(storeId, isActive);
    }

    /**
     * To get the stores count for the given flag, 0 on error
     */
    public static long countStores(boolean isActive) {
        // Count stays 0 when the DAO throws, so a return of 0 can mean either no matching stores
        // or an error.
        long count = 0;
        try {
            count = DataFactory.getInstance().getFormDao().countSelected(isActive);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
        }
        return count;
    }

    /**
     * To retrieve unit data and sync with internal store
     */
    public Runnable syncStoreUnits(final Context context, final CountDownLatch latch) {

        try {
            // Clearing runs on the calling thread when the Runnable is built, before any fetch; a
            // failure here is only printed, and the sync goes on.
            clearStoreCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Without the smart search permission nothing is fetched, so the table stays
                    // empty after the clear, but the latch is still counted down.
                    if (MyWorkPermissionCache.getInstance().isSmartSearch()) {
                        SearchService service = ServiceFactory.INSTANCE.createService(context, SearchService.class);
                        HashMap<String, String> input = new HashMap<>(0);
                        input.put("domainId", RSPSession.getInstance().getDomainId());
                        input.put("unitId", RSPSession.getInstance().getUnitId());
                        input.put("type", "C");
                        input.put("authToken", RSPSession.getInstance().getAuthToken());
                        input.put("langCode", RSPSession.getInstance().getLangCode());

                        String response = null;
                        try {
                            // A failed request is logged and leaves response null, so the parse
                            // block below is skipped.
                            response = service.getUnitIds(input).execute().body();
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                        }

                        // The expected body is an object whose "status" equals
                        // AppConstants.statusOk and whose "response" object holds "unitData"; any
                        // other shape inserts nothing.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("status")) {
                                    if (AppConstants.statusOk.equals(jsonObject.getString("status"))) {
                                        if (jsonObject.has("response") &&
                                                jsonObject.getJSONObject("response").has("unitData")) {
                                            // getString returns the unitData value in string form,
                                            // which Gson then parses into StoreUnitData.
                                            response = jsonObject.getJSONObject("response").getString("unitData");

                                            StoreUnitData unitData = SelneVioUtils.createGson()
                                                    .fromJson(response, StoreUnitData.class);
                                            // Only a non-empty store list is inserted; otherwise
                                            // the table stays as cleared.
                                            if (unitData != null &&
                                                    !SelneVioUtils.isListEmpty(unitData.getStoreDetails())) {
                                                DataFactory.getInstance().getFormDao().insertAll(unitData.getStoreDetails());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The outer catch keeps any exception in the fetch from skipping the countdown
                    // below.
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                }

                // Every caught failure path above falls through to here, so a thread awaiting the
                // latch is not left blocked by a failed sync.
                latch.countDown();
            }
        };
    }

    /**
     * To get store details based on switch status
     */
    public List<PDAStoreDetails> getStoresByType(int status) {
        //Retrieve unit details
        List<PDAStoreDetails> unitStoreDetails = DataFactory.getInstance().getFormDao().findByOrgLevel(status);
        // Returns an empty list instead of whatever isListEmpty rejected for the given org level.
        if (SelneVioUtils.isListEmpty(unitStoreDetails)) {
            unitStoreDetails = new ArrayList<>();
        }
        return unitStoreDetails;
    }

    /**
     * To get the store details based on search key and status
     */
    public List<PDAStoreDetails> getStoresByIdAndType(String serachSrt, int filter) {
        // Matches the parent unit id against the search string together with the org level; when
        // no rows match, a new empty list is returned.
        List<PDAStoreDetails> storeDetails = DataFactory.getInstance().getFormDao().findByParentUnitIdAndOrgLevel(serachSrt, filter);
        if (SelneVioUtils.isListEmpty(storeDetails)) {
            return new ArrayList<>();
        } else {
            return storeDetails;
        }
    }

    /**
     * To update store details selected column based on ids
     */
    public void updateStoreIds(String storesStr, boolean isActive) {
        // A null or empty string changes nothing.
        if (!TextUtils.isEmpty(storesStr)) {
            // Splits on commas and trims the spaces around them, e.g. "11, 12 ,13" gives the ids
            // 11, 12 and 13.
            List<String> storeIds = Arrays.asList(storesStr.split("\\s*,\\s*"));
            DataFactory.getInstance().getFormDao().setSelectedByUnitIds(storeIds, isActive);
            RflxLoggerUtil.INSTANCE.d(",", "");
        }
    }

    public void setStoresSynced(boolean isSynced) {
        // Sets the selected flag of every stored store to the given value.
        DataFactory.getInstance().getFormDao().setAllSelected(isSynced);
    }

    public void updateStoreStatus(boolean status, List<String> unitIds) {
        // Applies status to the selected flag of exactly the listed unit ids.
        DataFactory.getInstance().getFormDao().setSelectedForUnitIds(status, unitIds);
    }
}
