/*
 * Routes a take-action path string from a pulse feed to the matching screen or post-action.
 * handleAction compares the path case-insensitively against a fixed set of values. Form-related
 * paths become a parameter map sent to FormManager, FORM_HISTORY and FORM_RESPONSE_SUMMARY start
 * activities, and DESKTOP_ONLY shows a dialog. The constructor supplies the feed, details, button
 * and action token that the branches read. handleActionWithCallback stores the listener that the
 * DESKTOP_ONLY dialog later calls.
 */
package app.home.items;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsData;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButton;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.HashMap;

public class ActionHandler {

    RSPPulseFeedDetailsData details;
    RSPPulseActionBoxButton button;

    RSPPulseFeed feed;

    String actionToken;
    ActionCallback listener;

    /**
     * Callback invoked when the DESKTOP_ONLY dialog is confirmed for a non-empty feed id.
     */
    public interface ActionCallback{
        void onAction();
    }

    public ActionHandler(RSPPulseFeed feed, RSPPulseFeedDetailsData details, RSPPulseActionBoxButton button, String actionToken) {
        this.details = details;
        this.button = button;
        this.feed = feed;
        this.actionToken = actionToken;

    }

    /**
     * Stores the callback before dispatching, so it is in place when the dialog button is pressed.
     * This entry always dispatches as an offline action, with isTakeActionOnline false.
     */
    public boolean handleActionWithCallback(Context context, String path, String feedId, boolean enqueue, ActionCallback callback) {
        listener = callback;
        return handleAction(context, path, feedId, enqueue, false);
    }

    /**
     * Returns true when the path is one of the handled values, even if nothing was started because
     * details is null. Unknown paths return false so the caller can handle them.
     */
    public boolean handleAction(final Context context, String path, final String feedId, boolean enqueue, boolean isTakeActionOnline) {
        if ( "EDIT_INCORRECT_FORM".equalsIgnoreCase(path) || "MY_WALK".equalsIgnoreCase(path) || "FORM_PREVIEW".equalsIgnoreCase(path) || "OPEN_PROJECT".equalsIgnoreCase(path) || "VIEW_SUMMARY".equalsIgnoreCase(path) || "APPROVAL_SUMMARY".equalsIgnoreCase(path) || "EXPORT_SUMMARY_PDF".equalsIgnoreCase(path) || "EXPORT_APPROVAL_SUMMARY".equalsIgnoreCase(path)) {
            // button and feed are dereferenced in this branch, so they must be non-null whenever
            // details is set.
            if (details != null) {
                HashMap<String, String> map = new HashMap<>(0);
                map.put("msgType", feed.getMessageType());
                map.put("actionToken", actionToken);
                map.put("boxId", button.getBoxId());
                map.put("btnId", button.getBtnId());

                // Online actions send type AB_INFO plus the feed key and the button's track and
                // service values. Otherwise only the common fields are sent with type AB_REDIRECT.
                if (isTakeActionOnline) {
                    map.put("type", "AB_INFO");

                    map.put("feedKey", feed.getFeedKey());
                    map.put("trackId", button.getTrackId());
                    map.put("trackText", button.getTrackText());
                    map.put("btnSvcKey", button.getBtnSvcKey());
                    map.put("btnSvcVal", button.getBtnSvcVal());
                } else {
                    map.put("type", "AB_REDIRECT");

                }

                // The post-action mode follows the path: FORM_PREVIEW maps to SHOW_PREVIEW,
                // EDIT_INCORRECT_FORM maps to EDIT_FORM, and the other six paths, for example
                // VIEW_SUMMARY, map to MODEL_DETAILS.
                FormManager.handleMobilityPostAction(context,map,
                        enqueue, "FORM_PREVIEW".equalsIgnoreCase(path) ? FormManager.MobilityPostAction.SHOW_PREVIEW : ("EDIT_INCORRECT_FORM".equalsIgnoreCase(path) ? FormManager.MobilityPostAction.EDIT_FORM : FormManager.MobilityPostAction.MODEL_DETAILS), path, this.feed);
            }
            return true;

        } else if ("DESKTOP_ONLY".equalsIgnoreCase(path)) {

            // The dialog title is the feed id, or the TAKE_ACTION string when the id is empty.
            SelneVioUtils.showConfirmDialog(context, !TextUtils.isEmpty(feedId) ? feedId : context.getString(R.string.TAKE_ACTION),
                    context.getString(R.string.DESKTOP_ONLY), context.getString(com.valmeza.android.mywork1610.R.string.OK), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With an empty feed id, as from handleSimple, confirming only closes
                            // the dialog and the listener is not called.
                            if (!TextUtils.isEmpty(feedId)) {
                                listener.onAction();
                            }
                        }
                    }, null, false);
            return true;
        } else if("FORM_HISTORY".equalsIgnoreCase(path)){
            if (details != null) {
                // Opens TakeActionActivity in history mode with the feed and its form trace id as
                // a string.
                Intent intent = new Intent(context, TakeActionActivity.class);
                intent.putExtra("PULSE_FEED", feed);
                intent.putExtra("FORM_TRACE_ID", String.valueOf(details.getFormTraceId()));
                intent.putExtra("HISTORY", true);
                context.startActivity(intent);
            }
            return true;

        } else if("FORM_RESPONSE_SUMMARY".equalsIgnoreCase(path)){
            if (details != null) {
                // Opens ResponderActivity in history mode with only the form trace id.
                Intent intent = new Intent(context, ResponderActivity.class);
                intent.putExtra("FORM_TRACE_ID", String.valueOf(details.getFormTraceId()));
                intent.putExtra("HISTORY", true);
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Shorthand for an offline dispatch with an empty feed id.
     */
    public boolean handleSimple(Context context, String path, boolean enqueue){
        return handleAction(context, path, "", enqueue, false);
    }


}
