/*
 * Fetches calendar limits and fiscal-month data from OrganizationApi with blocking Retrofit calls
 * on new threads and caches the results in GlobalData under fixed string keys. refreshFiscalData
 * runs three steps in order on one worker thread: fetch the limits, parse and cache them with
 * cacheDataJson, then fetch and cache the fiscal months with loadFiscalMonths. refreshAndNotify
 * does only the first two steps. UiCallback.updateUi is called on that worker thread, not on the
 * main thread. findFiscalMonthIndex is a standalone static lookup over a fiscal-month list.
 */
package app.leadership.fiscal;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.CalHashMapHolder;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonth;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FiscalManager {
    private static final String TAG = "a";

    /*
     * Returns the index of the fiscal month whose date range contains the given date, or -1.
     */
    public static int findFiscalMonthIndex(ArrayList<FiscalMonthData> arrayList, Date d) {

        // Uses the session date format when it is non-empty and falls back to
        // AppConstants.dateFormat otherwise. Month start and end strings must match whichever
        // pattern is chosen.
        SimpleDateFormat simpleDateFormat = null;
        if (!TextUtils.isEmpty(RSPSession.getInstance().getDateFormat()))
            simpleDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(),
                    Locale.getDefault());
        else
            simpleDateFormat = new SimpleDateFormat(AppConstants.dateFormat,
                    Locale.getDefault());

        for (int index = 0; index < arrayList.size(); index++) {

            FiscalMonthData fiscalMonthData = arrayList.get(index);

            // Entries whose week number is -1 are never matched.
            if (fiscalMonthData.getWeekNo() != -1) {
                try {
                    Date stDate = simpleDateFormat.parse(fiscalMonthData.getStDate());
                    Date endDate = simpleDateFormat.parse(fiscalMonthData.getEndDate());

                    // Both bounds are inclusive, and the first matching entry wins. For example, a
                    // date equal to one month's end and the next month's start returns the earlier
                    // index.
                    if (!d.before(stDate) && !d.after(endDate)) {
                        return index;
                    }
                } catch (Exception e) {
                    // An entry whose dates fail to parse is logged and skipped, and the search
                    // continues with the next entry.
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }

            }

        }
        return -1;
    }

    /**
     * Expects a body shaped like {"DATA": {key: ["label:value", ...]}} and turns each key into an
     * ordered map. Each string is split on ':' and kept only when there are exactly two parts. For
     * example, "Start : 5" becomes "Start" → "5", while "a:b:c" and "x" are dropped.
     */
    private void cacheDataJson(String result, Context context) {

        try {

            String data = SelneVioUtils.stripHtml(result);

            JSONObject jObject = new JSONObject(data);

            if (jObject.has("DATA")) {

                JSONObject json = jObject.getJSONObject("DATA");

                if (json != null) {

                    CalHashMapHolder calMapHolder = new CalHashMapHolder();
                    Iterator<String> keyIterator = json.keys();

                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // LinkedHashMap keeps the pairs in the order they appear in the array.
                        LinkedHashMap<String, String> localMap = new LinkedHashMap<String, String>(
                                0);

                        JSONArray jsonArray = json.getJSONArray(key);

                        for (int j = 0; j < jsonArray.length(); j++) {

                            String jsonValue = jsonArray.getString(j);

                            String[] stringArray = jsonValue.split(":");
                            if (stringArray.length == 2)
                                localMap.put(stringArray[0].trim(),
                                        stringArray[1].trim());
                        }
                        calMapHolder.getCalHashMap().put(key, localMap);
                    }

                    // Replaces whatever CalHashMapHolder was cached under "62" with the freshly
                    // parsed one.
                    GlobalData.getInstance().put("62",
                            calMapHolder);
                }

                if (TextUtils.isEmpty(GlobalData.getInstance().getString(
                        "62")))
                    GlobalData.getInstance().setBoolean(
                            "76", false);
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed, so callers continue as if caching had
            // succeeded.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

    }

    //loads the fiscal months data as per CAL limits
    private void loadFiscalMonths(final Context context, final FiscalManager.UiCallback uiCallback) throws Exception {
        //loading fiscal months data
        HashMap<String, String> queryParams = new HashMap<>();
        // Everything below runs synchronously. It is only called from the worker thread in
        // refreshFiscalData, because execute blocks until the response arrives.
        queryParams.put("monthFlag", "0");
        queryParams.put("authToken", RSPSession.getInstance().getAuthToken());
        final OrganizationApi service = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 512);
        Call<String> requestCall = service.getFiscalData(
                SelneVioUtils.getDomainKey2(context),
                RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getUserId(),
                RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLangCode(),
                queryParams);
        Response<String> response = requestCall.execute();

        String responseString = response.body();
        // An empty body, a null result or an empty month list leaves the cache untouched and skips
        // the callback. Exceptions propagate to refreshFiscalData, which logs them and still calls
        // updateUi.
        if (!TextUtils.isEmpty(responseString)) {
            Gson gson = new Gson();
            FiscalMonth fiscalMonth = gson.fromJson(responseString, FiscalMonth.class);
            if (fiscalMonth != null) {
                ArrayList<FiscalMonthData> fiscalMonths = fiscalMonth.getFiscalMonthsList();
                if (!SelneVioUtils.isListEmpty(fiscalMonths)) {
                    // The full list goes under "74", and the first entry's year and month number
                    // go under "104" and "150"; the list order therefore decides the starting
                    // month.
                    GlobalData.getInstance().put("74", fiscalMonths);

                    GlobalData.getInstance().setInt("104", fiscalMonths.get(0).getYear());
                    GlobalData.getInstance().setInt("150", fiscalMonths.get(0).getMonthNo());
                    if (uiCallback != null)
                        uiCallback.updateUi();

                }
            }
        }

    }

    /**
     * The outer try only covers creating and starting the thread; failures inside the thread are
     * handled by the inner catch.
     */
    public void refreshFiscalData(final Context context, final UiCallback uiCallback) {
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OrganizationApi service = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 512);

                        Call<String> calLimitsCall = service.getCalLimits(SelneVioUtils.getDomainKey2(context),
                                RSPSession.getInstance().getLoginAuthToken(),
                                RSPSession.getInstance().getUserId(), RSPSession.getInstance().getLoginAuthToken(),
                                RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getLoginAuthToken());

                        Response<String> response = calLimitsCall.execute();

                        // Retrofit returns a null body for non-2xx responses, and cacheDataJson
                        // then logs the resulting parse failure.
                        String result = response.body();
                        cacheDataJson(result, context);
                        // Runs even when caching the limits failed, because cacheDataJson swallows
                        // its own exceptions.
                        loadFiscalMonths(context, uiCallback);
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        // Network or parsing errors still reach the callback, so a waiting screen
                        // gets a chance to refresh.
                        if (uiCallback != null)
                            uiCallback.updateUi();

                    }


                }
            }).start();


        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FiscalManager", e);
        }
    }

    /**
     * Fetches and caches only the calendar limits, then calls updateUi whether or not parsing
     * succeeded. The fiscal-month keys are left as they were.
     */
    public void refreshAndNotify(final Context context, final UiCallback uiCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OrganizationApi service = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 512);

                    Call<String> calLimitsCall = service.getCalLimits(SelneVioUtils.getDomainKey2(context),
                            RSPSession.getInstance().getLoginAuthToken(),
                            RSPSession.getInstance().getUserId(), RSPSession.getInstance().getLoginAuthToken(),
                            RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getLoginAuthToken());

                    Response<String> response = calLimitsCall.execute();
                    String result = response.body();
                    cacheDataJson(result, context);
                    uiCallback.updateUi();

                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }

        }).start();
    }

    /**
     * The callback runs on a background thread, so implementations must switch to the main thread
     * before touching views.
     */
    public interface UiCallback {

        void updateUi();

    }

}
