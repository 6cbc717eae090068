/*
 * Fetches project types, Pulse message types and feed status codes from the server and caches them
 * in GlobalData for the session. loadAll sets the calendar flag, runs three Runnables on a
 * three-thread pool, and blocks on a latch until each has counted down once; it then always
 * reports OK to the callback. Each task first checks GlobalData and skips the network call when
 * its entries are already present. A failed or empty response leaves its keys absent, so a later
 * loadAll tries again. clearCache removes all eight keys so that the next load fetches everything
 * again.
 */
package app.logout;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.selnevio.model.pulse.RSPPulseMessageType;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectTypeResponse;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatusResponse;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatusWrapper;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.ProjectTypeComparator;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ProjectTypeManager {

    /**
     * Used to build the network services each task calls and to look up the domain key.
     */
    private Context context;
    /**
     * Set by loadAll before the tasks are submitted; projectTypeTask reads it to decide whether to
     * fetch the two calendar page types.
     */
    private boolean includeCalendarProjects = false;

    public ProjectTypeManager(Context context) {
        this.context = context;
    }

    /**
     * Task to fetch feed status info.
     */
    private Runnable feedStatusTask(final CountDownLatch countDownLatch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // A stored status list is reused; the request runs only when none is cached
                    // yet.
                    if (!GlobalData.getInstance().containsKey("15")) {
                        RSPStatusResponse response = ServiceFactory.INSTANCE.createServiceForProduct(context,
                                UserSessionApi.class, 512).getStatusSystemCodes(
                                RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getUserId(),
                                RSPSession.getInstance().getAuthToken(), "FEED_STATUS", RSPSession.getInstance().getLangCode()).execute().body();

                        // A null response, missing data or an empty list stores nothing, so the
                        // next loadAll retries.
                        if (response == null || response.getResponseData() == null || response.getResponseData().getFeedStatus() == null || response.getResponseData().getFeedStatus().size() <= 0) {
                            RflxLoggerUtil.INSTANCE.d("ProjectMessageTypeManager", "Feed status are empty");
                        } else {
                            List<RSPStatusWrapper> feedStatusList = response.getResponseData().getFeedStatus();
                            // Keeps only each wrapper's status value, in the order the server sent
                            // them.
                            final ArrayList feedStatusTypeList = new ArrayList<>();
                            for (int i = 0; i < feedStatusList.size(); i++) {
                                feedStatusTypeList.add(feedStatusList.get(i).getStatus());
                            }
                            GlobalData.getInstance().put("15", feedStatusTypeList);
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
                }
                // Counted down outside the try, so the latch in loadAll is released even when the
                // fetch throws.
                countDownLatch.countDown();
            }
        };
    }

    /**
     * Assistant metohd used in processing pulse message types.
     */
    @WorkerThread
    private void parseMsgTypeList(String jsonObject) {
        // Input that is empty or lacks msgTypeList is ignored without parsing.
        if (!TextUtils.isEmpty(jsonObject) && jsonObject.contains("msgTypeList")) {
            try {
                JSONObject jsonRet = new JSONObject(jsonObject);
                final Gson gson = SelneVioUtils.createGson();
                Type listType = new TypeToken<ArrayList<RSPPulseMessageType>>() {
                }.getType();
                // getString returns the field's JSON text, which Gson parses into the message-type
                // list.
                ArrayList<RSPPulseMessageType> messageTypesRecv = gson.fromJson(jsonRet.getString("msgTypeList"), listType);

                if (!SelneVioUtils.isListEmpty(messageTypesRecv)) {
                    HashMap<String, RSPPulseMessageType> pulseMessageTypeList = new HashMap<String, RSPPulseMessageType>(
                            messageTypesRecv.size());
                    for (int i = 0; i < messageTypesRecv.size(); i++) {
                        // An error on one entry is logged and skips only that entry.
                        try {
                            RSPPulseMessageType messageType = messageTypesRecv.get(i);
                            // The four values fill the four $$ slots of the image URL template in
                            // order: domain id, MESSAGE_TYPE as the file source, the message type
                            // id, then the auth token.
                            List<String> placeHoldersValues = new ArrayList<>();
                            placeHoldersValues.add(RSPSession.getInstance().getDomainId());
                            placeHoldersValues.add("MESSAGE_TYPE");
                            placeHoldersValues.add(messageType.getMsgTypeId());
                            placeHoldersValues.add(RSPSession.getInstance().getAuthToken());
                            messageType.setTypeImgUrl(SelneVioUtils.fillPlaceholders(
                                    "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&authToken=$$", placeHoldersValues));
                            // Keyed by message type id; a repeated id keeps the later entry.
                            pulseMessageTypeList.put(messageType.getMsgTypeId(), messageType);
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException("msgTypeList", e);
                        }
                    }
                    // Stored only when the parsed list is non-empty, so an empty list leaves the
                    // key absent and the next load retries.
                    GlobalData.getInstance().put("11", pulseMessageTypeList);
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
            }
        }
    }

    /**
     * Get project types from server.
     */
    @WorkerThread
    private void fetchProjectTypes(String pageType, HashMap<String, String> params,
                                   String key, String mapKey) {
        FeedService notificationService = ServiceFactory.INSTANCE.createServiceForProduct(context, FeedService.class,
                512);
        // Writes pageType and authToken into the caller's map in place. Successive calls that
        // share one map therefore overwrite pageType each time.
        params.put("pageType", pageType);
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        try {
            RSPPulseProjectTypeResponse pulseProjectTypeResponse = notificationService.getProjectTypes(params).execute().body();
            // Results are cached only for a case-insensitive OK status. A null project type list
            // makes the copy below throw, and that is caught and logged.
            if (pulseProjectTypeResponse != null && "OK".equalsIgnoreCase(pulseProjectTypeResponse.getStatus())) {
                ArrayList<RSPPulseProjectType> pulseProjectTypeList = new ArrayList<>(pulseProjectTypeResponse.getProjectTypeList());
                if (!SelneVioUtils.isListEmpty(pulseProjectTypeList)) {
                    // Sorted before caching, so both the stored list and the id map built from it
                    // follow ProjectTypeComparator order.
                    Collections.sort(pulseProjectTypeList, new ProjectTypeComparator());
                    GlobalData.getInstance().put(key, pulseProjectTypeList);
                    storeProjectTypeMap(pulseProjectTypeList, mapKey);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
        }
    }

    /**
     * Stores the project types that have an id and a name, mapped by their id.
     */
    @WorkerThread
    private void storeProjectTypeMap(ArrayList<RSPPulseProjectType> pulseProjectTypeList, String key) {
        try {
            if (!SelneVioUtils.isListEmpty(pulseProjectTypeList)) {
                HashMap<String, RSPPulseProjectType> pulseProjectTypeHashMap = new HashMap<>(0);
                for (RSPPulseProjectType pulseProjectType : pulseProjectTypeList) {
                    // Entries without an id or a name are left out; a repeated id keeps the later
                    // entry.
                    if (!TextUtils.isEmpty(pulseProjectType.getProjectTypeId()) && !TextUtils.isEmpty(pulseProjectType.getProjectTypeName())) {
                        pulseProjectTypeHashMap.put(pulseProjectType.getProjectTypeId(), pulseProjectType);
                    }
                }
                // The map is stored even if every entry was filtered out, which marks the page
                // type as loaded.
                GlobalData.getInstance().put(key, pulseProjectTypeHashMap);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
        }
    }

    /**
     * Task to fetch Pulse message types info.
     */
    @WorkerThread
    private Runnable messageTypeTask(final CountDownLatch countDownLatch) {
        return new Runnable() {
            @Override
            public void run() {
                // Skips the request when message types are already cached under the key
                // parseMsgTypeList writes.
                if (!GlobalData.getInstance().containsKey("11")) {
                    try {
                        String lookUpBody = ServiceFactory.INSTANCE.createServiceForProduct(context, FeedService.class, 512)
                                .getMsgTypes(SelneVioUtils.getDomainKey2(context), RSPSession.getInstance().getAuthToken(),
                                        RSPSession.getInstance().getAuthToken(),
                                        RSPSession.getInstance().getUserId(), RSPSession.getInstance().getLangCode(),
                                        SelneVioUtils.getDepartmentCode()).execute().body();
                        if (!TextUtils.isEmpty(lookUpBody)) {
                            try {
                                // The body is URL-encoded and is decoded as UTF-8 before parsing;
                                // URLDecoder also turns + into spaces.
                                String json = URLDecoder.decode(lookUpBody, "UTF-8");
                                parseMsgTypeList(json);
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
                            }
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
                    }
                }
                // Released whether or not the fetch succeeded, so loadAll never waits on a failed
                // task.
                countDownLatch.countDown();
            }
        };
    }

    /**
     * Task to fetch project types info.
     */
    @WorkerThread
    private Runnable projectTypeTask(final CountDownLatch countDownLatch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Shared by every fetchProjectTypes call below; each call adds its own
                    // pageType and authToken to this map.
                    HashMap<String, String> params = new HashMap<>(2);
                    params.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
                    params.put("domainId", RSPSession.getInstance().getDomainId());
                    params.put("langCode", RSPSession.getInstance().getLangCode());

                    // A page type is refetched when either its list or its id map is missing.
                    if (!GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_INC") || !GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_MAP_INC")) {
                        fetchProjectTypes("INC", params, "PROJECT_TYPE_LIST_INC", "PROJECT_TYPE_LIST_MAP_INC");
                    }
                    // The calendar page types CMP and CSP are loaded only when loadAll was asked
                    // for calendar projects.
                    if (includeCalendarProjects) {
                        if (!GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_CAL_MYPROJ") || !GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_MAP_MYPROJ")) {
                            fetchProjectTypes("CMP", params, "PROJECT_TYPE_LIST_CAL_MYPROJ", "PROJECT_TYPE_LIST_MAP_MYPROJ");
                        }
                        if (!GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_CAL_STOREPROJ") || !GlobalData.getInstance().containsKey("PROJECT_TYPE_LIST_MAP_STOREPROJ")) {
                            fetchProjectTypes("CSP", params, "PROJECT_TYPE_LIST_CAL_STOREPROJ", "PROJECT_TYPE_LIST_MAP_STOREPROJ");
                        }
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
                }
                // Always reached after the try, so this task contributes its count-down even on
                // failure.
                countDownLatch.countDown();
            }
        };
    }

    /**
     * Removes every key the three tasks check, so the next loadAll fetches all data again.
     * SwitchUnitTask calls this after a unit change.
     */
    public void clearCache() {
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_INC");
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_MAP_INC");
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_CAL_MYPROJ");
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_MAP_MYPROJ");
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_CAL_STOREPROJ");
        GlobalData.getInstance().remove("PROJECT_TYPE_LIST_MAP_STOREPROJ");
        GlobalData.getInstance().remove("11");
        GlobalData.getInstance().remove("15");
    }


    /**
     * Interface for loading the requested data.
     */
    public interface Callback2 {

        /**
         * On complete.
         *
         * @param code the code
         */
        void onComplete(String code);
    }

    /**
     * Start fetching project types, pulse message types and feed status.
     *
     * @param loadCalendarProjects the load calendar projects
     * @param onCompleteCallback   the on complete callback
     */
    public void loadAll(boolean loadCalendarProjects, Callback2 onCompleteCallback) {
        // Set before the tasks are submitted; submission makes the value visible to
        // projectTypeTask on its pool thread.
        this.includeCalendarProjects = loadCalendarProjects;
        // Three count-downs, one per task. Every task counts down unconditionally, so await
        // returns once all three have run.
        CountDownLatch countDownLatch = new CountDownLatch(3);
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        executorService.submit(projectTypeTask(countDownLatch));
        executorService.submit(messageTypeTask(countDownLatch));
        executorService.submit(feedStatusTask(countDownLatch));
        // shutdown lets the three submitted tasks finish and then releases the pool threads.
        executorService.shutdown();
        try {
            // Blocks the caller until all tasks finish; because they make network calls, loadAll
            // must run off the main thread. An interrupt is logged, and loading is treated as
            // done.
            countDownLatch.await();
        } catch (InterruptedException e) {
            RflxLoggerUtil.INSTANCE.logException("ProjectMessageTypeManager", e);
        }
        // Always reports OK, even when some fetches failed; what was actually cached is visible
        // only in GlobalData.
        onCompleteCallback.onComplete("OK");
    }

}
