/*
 * Loads the org-level hierarchy for a project type on a background thread and restores which units
 * are selected. If the local table has no rows for that project type, the job fetches the
 * hierarchy from the server, flattens the tree depth first, tags each level with the project type
 * and stores the levels. It also records the execution level in GlobalData and ZenvaNiaDraft. If
 * the table already has rows, the job only restores the saved execution level. In both cases it
 * then looks up stored levels for each attachment id and adds them to UnitSelectionManager.
 * Failures are printed and swallowed, so callers get neither a result nor an error.
 */
package app.pulse.orglevel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.HowService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class OrgLevelSyncer {

    /**
     * Shared instance, created on the first getInstance call and held in this static field from
     * then on.
     */
    private static OrgLevelSyncer instance;

    private OrgLevelSyncer() {
    }

    public static OrgLevelSyncer getInstance() {
        if (instance == null) {
            instance = new OrgLevelSyncer();
        }
        return instance;
    }

    /**
     * Appends each level and then, recursively, its sorted children, giving a depth-first
     * pre-order list in unflattenedList, which is also returned. Children are visited only when
     * getHasChild is true. Example: roots A and B, where A has children A1 and A2, yield A, A1,
     * A2, B.
     */
    private List<RSPOrgLevel> flattenOrgLevels(List<RSPOrgLevel> unflattenedList, List<RSPOrgLevel> listToFlat) {
        RSPOrgLevel orgLevel;
        for (int i = 0; i < listToFlat.size(); i++) {
            orgLevel = listToFlat.get(i);
            unflattenedList.add(orgLevel);
            if (orgLevel.getHasChild()) {
                flattenOrgLevels(unflattenedList, orgLevel.getSortedChildLevels());
            }
        }
        return unflattenedList;
    }

    public void refreshOrgLevels(final Context context, final int jobId, final String baseUrl, final SimpleProjectType projectType) {
        AsyncJob<Object, Void, Void> orgLevelFetchJob = new AsyncJob<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // Values are read back from params rather than from the captured finals, so
                    // these casts depend on the argument order given to executeOnExecutor at the
                    // end of the method.
                    Context context = (Context) params[0];
                    final int jobId = (int) params[1];
                    String baseUrl = (String) params[2];
                    SimpleProjectType projectType = (SimpleProjectType) params[3];

                    //If full group list is not there in table, fetch server
                    if (SelneVioUtils.isListEmpty(DataFactory.getInstance().getSearchDao().getByProjectType(projectType.getPType()))) {
                        HowService service = ServiceFactory.INSTANCE.createServiceForUrl(context, HowService.class, baseUrl);
                        // The project's selected execution level wins when it is non-empty;
                        // otherwise the session's maximum org level is sent with the request.
                        String levelString = !TextUtils.isEmpty(projectType.getSelectedExeLvl()) ? projectType.getSelectedExeLvl() : RSPSession.getInstance().getMaxOrgLevel();
                        // The call runs synchronously on this background thread. A network failure
                        // throws to the outer catch, so nothing is stored and the selection
                        // restore below is skipped as well.
                        Response<String> hierarchyResponse = service.getAllUnitHierarchyMob(String.valueOf(jobId), levelString, RSPSession.getInstance().getAuthToken()).execute();

                        String bodyStr = hierarchyResponse.body();
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        //Checks the META info of the response
                        if (jsonObject.has("META")) {
                            JSONObject jsonResponse = jsonObject.getJSONObject("META");
                            // Parsing continues only when the META status equals OK, ignoring
                            // case. Any other status stores nothing and falls through to the
                            // selection restore below.
                            if (jsonResponse != null && jsonResponse.has("status") && "OK".equalsIgnoreCase(jsonResponse.getString("status"))) {
                                JSONObject
                                        jsonDataObject = jsonObject.getJSONObject("DATA");
                                if (jsonDataObject != null) {
                                    Gson gson = new Gson();
                                    List<RSPOrgLevel> orgLevels = new ArrayList<>();
                                    // Keys are visited in the order the JSON object yields them,
                                    // and that order sets the order of the groups in orgLevels.
                                    Iterator<String> iter = jsonDataObject.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        /*
                                        * The maxOrgLevel is returned along with "DATA" response,
                                        * it gives the execution level to store when none is selected
                                        * */
                                        if ("maxOrgLevel".equalsIgnoreCase(key)) {
                                            try {
                                                // Only the first element of the maxOrgLevel array is
                                                // read. An empty array or bad JSON throws into the
                                                // catch just below, which leaves the stored level
                                                // untouched while other keys are still processed.
                                                RSPOrgLevel maxLvl = gson.fromJson(jsonDataObject.getJSONArray(key).get(0).toString(), RSPOrgLevel.class);
                                                String selectedLvlStoreValue = "";
                                                // A selected execution level on the project
                                                // overrides the server's maximum level as the value
                                                // to store.
                                                if (!TextUtils.isEmpty(projectType.getSelectedExeLvl())) {
                                                    selectedLvlStoreValue = projectType.getSelectedExeLvl();
                                                } else {
                                                    selectedLvlStoreValue = maxLvl.getStOrgLvl();
                                                }
                                                if (maxLvl != null) {
                                                    // Saved under key "144" so that a later call,
                                                    // finding the table already filled, can restore it
                                                    // in the else branch below.
                                                    GlobalData.getInstance().setString("144", selectedLvlStoreValue);
                                                    ZenvaNiaDraft.getInstance().setExecutionLevel(selectedLvlStoreValue);
                                                }
                                            } catch (Exception ignored) {
                                                ignored.printStackTrace();
                                            }
                                        } else {
                                            if (jsonDataObject.get(key) instanceof JSONArray) {//Checks whether response has key pointing at a json array
                                                // Each array maps whole to level objects, which are
                                                // appended in key order; a null result from Gson
                                                // adds nothing.
                                                RSPOrgLevel[] levels = gson.fromJson(jsonDataObject.getJSONArray(key).toString(), RSPOrgLevel[].class);
                                                if (levels != null)
                                                    orgLevels.addAll(Arrays.asList(levels));
                                            }
                                        }
                                    }
                                    // When DATA held no level arrays, nothing is inserted, so the
                                    // table stays empty and the next call fetches again.
                                    if (!SelneVioUtils.isListEmpty(orgLevels)) {
                                        List<RSPOrgLevel> allLevels = new ArrayList<>();
                                        flattenOrgLevels(allLevels, orgLevels);
                                        // Tagging every flattened level with the project type lets
                                        // getByProjectType find these rows next time and skip the
                                        // fetch.
                                        for (int i = 0; i < allLevels.size(); i++) {
                                            allLevels.get(i).setProjectType(projectType.getPType());
                                        }
                                        DataFactory.getInstance().getSearchDao().insertAll(allLevels);
                                    }
                                }
                            }
                        }
                    } else {
                        //Org levels are already stored, so restore the saved execution level into the ZenvaNiaDraft
                        String currentOrgResponse = GlobalData.getInstance().getString("144");
                        // If nothing was saved under that key, the draft keeps the execution level
                        // it already had.
                        if (currentOrgResponse != null) {
                            ZenvaNiaDraft.getInstance().setExecutionLevel(currentOrgResponse);
                        }
                    }
                    // This is the execution level used to look up selected units. If reading it
                    // from the draft throws, the session's maximum org level is used instead.
                    String orgExeLvl = "";
                    try {
                        orgExeLvl = ZenvaNiaDraft.getInstance().getExecutionLevel();
                    } catch (Exception e) {
                        orgExeLvl = RSPSession.getInstance().getMaxOrgLevel();
                    }
                    // For each attachment id, stored levels for this project type and execution
                    // level that match the id are added to the shared selection; ids with no match
                    // add nothing.
                    for (String unitId : ZenvaNiaDraft.getInstance().getAttachmentIds()) {
                        List<RSPOrgLevel> subSelectedLevels = DataFactory.getInstance().getSearchDao().getByDistributionIdAndLevel(projectType.getPType(), orgExeLvl, unitId);
                        if (!SelneVioUtils.isListEmpty(subSelectedLevels)) {
                            UnitSelectionManager.getInstance().addSelectedLevels(subSelectedLevels);
                        }
                    }
                } catch (Exception e) {
                    // Any network, JSON or database failure is only printed. The job still returns
                    // normally, and inserts or selections already made are kept.
                    e.printStackTrace();
                }
                return null;
            }
        };
        orgLevelFetchJob.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, jobId, baseUrl, projectType);
    }


}
