/*
 * Sends one action for a walk cluster to the walkClusterAction service and reports the parsed
 * cluster response. doWork builds form parameters from the current session, the cluster and the
 * optional reassign choice, then uploads them synchronously. It parses the JSON body with the
 * app's Gson and passes on the nested WalkClusterResponse only when the status is OK. Every other
 * outcome inside the try block, including parse exceptions, is logged and reported as ART_ERROR.
 */
package com.valmeza.android.selnevio.project.surveys.workers;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.selnevio.project.surveys.models.WalkCluster;
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterResponse;
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterServerResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Response;

public class ClusterActionLoader extends BaseLoader<WalkClusterResponse> {

    private final String actionType;
    private final String modelId;
    private final WalkCluster cluster;
    private final ReassignOption reassignOption;

    public ClusterActionLoader(Context context, String modelId, String actionType, WalkCluster cluster, ReassignOption reassignOption, LoaderCallbacks<WalkClusterResponse> loaderCallbacks) {
        super(context, loaderCallbacks);
        this.modelId = modelId;
        this.actionType = actionType;
        this.cluster = cluster;
        this.reassignOption = reassignOption;
    }

    @Override
    protected void doWork() {

        // Capacity 1 with load factor 1.0 only sets the starting size. The map grows as its ten or
        // twelve entries are added.
        HashMap<String, String> requestParams = new HashMap<>(1, 1.0F);
        // Session values are read when doWork runs, not when the loader is built.
        requestParams.put("domainId", RSPSession.getInstance().getDomainId());
        requestParams.put("authToken", RSPSession.getInstance().getAuthToken());
        requestParams.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        requestParams.put("langCode", RSPSession.getInstance().getLangCode());
        requestParams.put("userId", RSPSession.getInstance().getUserId());
        // cluster must be non-null. A null cluster throws here, before the try block, so it is not
        // turned into an ART_ERROR report.
        requestParams.put("formTraceId", String.valueOf(cluster.getFormTraceId()));
        requestParams.put("actionType", actionType);
        requestParams.put("modelId", modelId);
        requestParams.put("clusterId", String.valueOf(cluster.getClusterId()));
        requestParams.put("clusterChildId", String.valueOf(cluster.getClusterChildId()));
        // Without a reassign option, the profileDept keys are left out entirely rather than sent
        // empty.
        if (reassignOption != null) {
            requestParams.put("profileDept", reassignOption.getKey());
            requestParams.put("profileDeptName", reassignOption.getDesc());
        }
        try {
            // No file parts are passed, so the call carries only the form fields.
            Response<String> response = ServiceFactory.INSTANCE.syncUpload(context, SelneVioUtils.getBaseUrl(context) + "service/walk/walkClusterAction", null, requestParams);
            // A null response, an unsuccessful response or an empty body goes to the catch block,
            // which reports ART_ERROR.
            if (response != null && response.isSuccessful()) {
                String serverResponse = null;
                Object body = response.body();
                if (body != null) {
                    serverResponse = body.toString();
                }
                if (!TextUtils.isEmpty(serverResponse)) {
                    WalkClusterServerResponse resp = SelneVioUtils.createGson().fromJson(serverResponse, WalkClusterServerResponse.class);
                    // The status check ignores case, so "ok" also succeeds. A body that parses to
                    // null or has any other status fails.
                    if (resp != null && "OK".equalsIgnoreCase(resp.getStatus())) {
                        updateSuccess(resp.getWalkClusterResponse());
                    } else {
                        throw new Exception("error in WalkClusterResponse");
                    }
                } else {
                    throw new Exception("empty WalkClusterResponse");
                }
            } else {
                throw new Exception("unsuccessful WalkClusterResponse");
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("ClusterActionWorker", ex);
            updateFailed(context.getString(R.string.ART_ERROR));
        }
    }
}
