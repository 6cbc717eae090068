/*
 * Wraps the comment endpoints and the local comment store. syncMessages posts a loading
 * FeedComments event, clears the stored comments for the reference, fetches the list
 * synchronously, stores any returned comments, reads them back and posts a final event with the
 * comments and an unread count. requestData and fetchComments only enqueue asynchronous calls
 * whose results go to the caller's Callback. Instances hold no state and come either from the
 * lazily created shared instance or from createNew.
 */
package app.messaging.data;

import app.pulse.feed.FeedComments;

import android.content.Context;
import android.content.DialogInterface;

import app.auth.login.AppSettings;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.CommentApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.MessagingResp;
import com.valmeza.android.selnevio.model.pulse.messaging.MsgResponse;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;

public class MessagingRepository {
    private static final String TAG = "a";
    private static MessagingRepository instance;

    private MessagingRepository() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MessagingRepository getInstance() {
        if (instance == null) {
            instance = new MessagingRepository();
        }
        return instance;
    }


    /**
     * Loads the stored comments of a cluster from the offline DB.
     *
     * @param clusterId cluster id
     * @return the stored comments
     */
    private List<RSPComment> loadByClusterId(String clusterId) {
        return DataFactory.getInstance().getStoreDao().getRootsByClusterId(String.valueOf(clusterId));
    }

    /**
     * Loads the stored comments for a form or a messaging reference from the offline DB.
     *
     * @param type     "formMessage" for form comments, otherwise messaging
     * @param comentId form trace id or cluster id
     * @return the stored comments
     */
    private List<RSPComment> loadComments(String type, String comentId) {
        // The "formMessage" type reads by form trace id, with the id passed through
        // parseLongOrNegativeOne. Any other type, including null, reads root comments by cluster
        // id.
        return "formMessage".equals(type) ? DataFactory.getInstance().getStoreDao().getByFormTraceId(SelneVioUtils.parseLongOrNegativeOne(comentId)) : DataFactory.getInstance().getStoreDao().getRootsByClusterId(String.valueOf(comentId));
    }

    /**
     * Returns a fresh instance that is separate from the one getInstance shares.
     */
    public static MessagingRepository createNew() {
        return new MessagingRepository();
    }

    public void showEndCommunicationDialog(Context context, DialogInterface.OnClickListener listener) {
        SelneVioUtils.showConfirmDialog(context, null, context.getString(R.string.END_COMMUNICATION), context.getString(com.valmeza.android.mywork1610.R.string.YES), context.getString(com.valmeza.android.mywork1610.R.string.NO), listener, null, true);
    }

    public void requestData(String destination, String reference, HashMap<String, String> map, Callback<String> callback) {
        Context context = RSPApplication.getAppContext();
        // Sends AppConstants.codeC and the session language code along with the caller's map.
        // enqueue returns at once, and the callback receives the result.
        ServiceFactory.INSTANCE.createService(context, CommentApi.class).closeComment(destination, reference, AppConstants.codeC, RSPSession.getInstance().getLangCode(), map).enqueue(callback);
    }

    /**
     * Blocks the calling thread on a synchronous Retrofit execute(), so callers run it off the UI
     * thread. The caller's params map is changed in place.
     */
    public void syncMessages(HashMap<String, String> params, String destination, String reference, boolean isEditable, boolean isSticky, RSPPulseFeed feed) {
        // Events are posted only when something subscribes to FeedComments. This first one carries
        // true, no comments and a count of 0, marking the start of loading.
        if (EventBus.getDefault().hasSubscriberForEvent(FeedComments.class)) {
            EventBus.getDefault().post(new FeedComments(true, null, 0, isEditable, isSticky, feed));
        }

        Context context = RSPApplication.getAppContext();
        // The reference's stored comments are cleared before the request, so a failed request
        // leaves them empty and the final event carries null comments.
        DataFactory.getInstance().getStoreDao().deleteByClusterId(String.valueOf(reference));
        CommentApi commentApi = ServiceFactory.INSTANCE.createService(context, CommentApi.class);
        // Session params and viewType are added after the caller's entries, so they replace any
        // caller value under the same key.
        params.putAll(SelneVioUtils.getSessionParams());
        params.put("viewType", SelneVioUtils.getDepartmentCode());
        // Form threads also drop their rows stored under the parsed form trace id, so stale form
        // comments are not read back.
        if ("formMessage".equals(destination))
            DataFactory.getInstance().getStoreDao().deleteByFormTraceId(SelneVioUtils.parseLongOrNegativeOne(reference));
        MessagingResp response = null;
        try {
            // Any failure, whether network or parsing, is logged and leaves response null, so the
            // method still reaches the count and the final event.
            response = commentApi.getServiceCommentList(destination, params).execute().body();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        List<RSPComment> comments = null;
        // comments stays null unless the status is OK, msgResponse exists and its comment list is
        // non-empty.
        if (response != null && AppConstants.statusOk.equals(response.getStatus())) {
            MsgResponse msgResp = response.getMsgResponse();
            if (msgResp != null) {
                if (!SelneVioUtils.isListEmpty(msgResp.getCommentDataList())) {
                    DataFactory.getInstance().getStoreDao().insertAll(msgResp.getCommentDataList());
                    // Sticky syncs always read back by cluster id, even when the destination is
                    // "formMessage".
                    if (isSticky) {
                        comments = loadByClusterId(reference);
                    } else {
                        comments = loadComments(destination, reference);
                    }
                }
            }
        }
        String userId = RSPSession.getInstance().getUserId();
        // Runs whether or not the fetch succeeded, counting the user's comments in this reference
        // whose status is "N".
        int count = DataFactory.getInstance().getStoreDao().countUnreadByCluster(userId, reference, "N");
        if (EventBus.getDefault().hasSubscriberForEvent(FeedComments.class)) {
            EventBus.getDefault().post(new FeedComments(false, comments, count, isEditable, isSticky, feed));
        }
    }

    /**
     * Does nothing when isCommentReadOnView is off, and then the callback is never invoked.
     */
    public void fetchComments(HashMap<String, String> params, String cluterId, Callback<String> callback) {
        if (AppSettings.getInstance().isCommentReadOnView()) {
            Context context = RSPApplication.getAppContext();
            ServiceFactory.INSTANCE.createServiceForProduct(context, CommentApi.class, 512).updateStatus(cluterId, params).enqueue(callback);
        }
    }

}
