/*
 * Turns a server reply envelope with a status and a response member into one of many response
 * model types. The path is chosen by testing whether a freshly built instance of each known model
 * is an instance of the requested class. When the status is OK, four models (action box button
 * with an error, walk clusters, walk tasks and linked forms) are assembled by hand from the
 * response member, and the rest are mapped by the Gson from SelneVioUtils. On any other or missing
 * status, a known model is built carrying the status and usually the message text, and unlisted
 * types give null. Branch order decides the result when the requested class is a common supertype,
 * because the first matching sample wins.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.selnevio.model.how.RSPActNowResponse;
import com.valmeza.android.selnevio.model.how.RSPHowDoResponse;
import com.valmeza.android.selnevio.model.how.RSPHowURLResponse;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsResponse;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.model.pulse.history.RSPPulseHistoryResponse;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodeData;
import com.valmeza.android.selnevio.model.pulse.messaging.MessagingResp;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelEntry;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListData;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListResponse;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectTypeResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButtonResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormResponse;
import com.valmeza.android.selnevio.model.userhierarchy.UserHierarchy;
import com.valmeza.android.selnevio.project.surveys.models.LinkedForm;
import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.selnevio.project.surveys.models.WalkCluster;
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTaskListResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.RSPServerResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class GenericResponseDeserializer<T> implements JsonDeserializer<T> {
    /**
     * typeOfT must be a plain Class, since every branch casts it; a parameterized type throws
     * ClassCastException at the first test.
     */
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast requires a JSON object, so an array, primitive or JsonNull reply throws
        // ClassCastException before any branch runs.
        JsonObject jsonObject = (JsonObject) json;

        // Status is matched case-insensitively, so "ok" also takes this path, while a missing
        // status drops to the failure mapping below.
        if (jsonObject.has("status") && "OK".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
            // isInstance on a sample is true when the requested class is that model or one of its
            // supertypes; each test builds a throwaway object through the model's no-argument
            // constructor.
            if (((Class) typeOfT).isInstance(new RSPPulseActionBoxButtonResponse())) {
                RSPPulseActionBoxButtonResponse actionBoxButtonResponse = new RSPPulseActionBoxButtonResponse();
                actionBoxButtonResponse.setStatus(jsonObject.get("status").getAsString());
                // Only an OK reply whose response object holds errorMsg is built by hand here;
                // otherwise control leaves the chain and reaches the generic Gson mapping. The
                // response member must exist, because get returns null for an absent key.
                if (!jsonObject.get("response").isJsonNull() && jsonObject.get("response").isJsonObject() && jsonObject.getAsJsonObject("response").has("errorMsg")) {
                    actionBoxButtonResponse.setResponseString(jsonObject.getAsJsonObject("response").get("errorMsg").getAsString());
                    return (T) actionBoxButtonResponse;
                }
            } else if (((Class) typeOfT).isInstance(new WalkClusterResponse())) {
                WalkClusterResponse walkClusterResponse = new WalkClusterResponse();
                // The status is copied first, so even a reply with no usable response returns an
                // object carrying OK.
                walkClusterResponse.setStatus(jsonObject.get("status").getAsString());
                // Each part of the response object is optional and only the keys present are
                // copied, so a reply with just clusterList leaves the flags and message at their
                // defaults.
                if (jsonObject.has("response") && jsonObject.get("response").isJsonObject()) {
                    JsonObject walkobj = jsonObject.getAsJsonObject("response");
                    // clusterList must be an array; getAsJsonArray throws ClassCastException on
                    // any other value.
                    if (walkobj.has("clusterList")) {
                        // Parsed with a plain Gson rather than SelneVioUtils.createGson().
                        walkClusterResponse.setClusterList(new Gson().fromJson(walkobj.getAsJsonArray("clusterList"), new TypeToken<ArrayList<WalkCluster>>() {
                        }.getType()));
                    }
                    if (walkobj.has("reviewSubmitFlag")) {
                        walkClusterResponse.setReviewSubmitFlag(walkobj.get("reviewSubmitFlag").getAsBoolean());
                    }
                    if (walkobj.has("infoMessage")) {
                        walkClusterResponse.setInfoMessage(walkobj.get("infoMessage").getAsString());
                    }
                    if (walkobj.has("enableReviewSubmit")) {
                        walkClusterResponse.setEnableReviewSubmit(walkobj.get("enableReviewSubmit").getAsBoolean());
                    }
                    if (walkobj.has("reassignOptions")) {
                        walkClusterResponse.setReassignOptions(new Gson().fromJson(walkobj.getAsJsonArray("reassignOptions"), new TypeToken<ArrayList<ReassignOption>>() {
                        }.getType()));
                    }
                } else if (jsonObject.has("response") && jsonObject.get("response").isJsonPrimitive()) {
                    // A bare string response becomes the status message; a null or array response
                    // leaves only the status set.
                    walkClusterResponse.setStatusMessage(jsonObject.get("response").getAsString());
                }
                // Walk cluster replies always return here and never reach the generic mapping.
                return (T) walkClusterResponse;
            } else if (((Class) typeOfT).isInstance(new WalkTaskListResponse())) {
                WalkTaskListResponse walkTaskListResponse = new WalkTaskListResponse();
                walkTaskListResponse.setStatus(jsonObject.get("status").getAsString());
                if (jsonObject.has("response") && jsonObject.get("response").isJsonObject() && jsonObject.getAsJsonObject("response").has("taskList")) {
                    walkTaskListResponse.setTaskList(new Gson().fromJson(jsonObject.getAsJsonObject("response").getAsJsonArray("taskList"), new TypeToken<ArrayList<WalkTask>>() {
                    }.getType()));
                } else {
                    // Without taskList, the message is read from response.taskResponse, so this
                    // path needs response to be an object holding that key; a string response or a
                    // missing key throws out of deserialize.
                    walkTaskListResponse.setStatusMessage(jsonObject.get("response").getAsJsonObject().get("taskResponse").getAsString());
                }
                return (T) walkTaskListResponse;
            } else if (((Class) typeOfT).isInstance(new LinkedForm())) {
                // Declared as RSPServerResponse so the variable can be replaced by the Gson result
                // below, while setErrorMsg is reached through a cast to LinkedForm.
                RSPServerResponse linkedFormResponse = new LinkedForm();
                linkedFormResponse.setStatus(jsonObject.get("status").getAsString());
                if (jsonObject.has("response") && jsonObject.get("response").isJsonObject() && jsonObject.getAsJsonObject("response").has("errorMsg")) {
                    ((LinkedForm) linkedFormResponse).setErrorMsg(jsonObject.getAsJsonObject("response").get("errorMsg").getAsString());
                } else {
                    // Without errorMsg, the whole envelope text, not just its response member, is
                    // HTML-decoded and mapped onto LinkedForm, replacing the status-only object
                    // built above.
                    linkedFormResponse = (LinkedForm) SelneVioUtils.createGson().fromJson(SelneVioUtils.decodeHtmlText(json.toString(), false), typeOfT);
                }
                return (T) linkedFormResponse;
            }
            try {
                // Every other OK reply, including an action box button reply without errorMsg, is
                // mapped from the whole envelope; a mapping failure is logged under
                // RSPGsonDeserializer and yields null instead of an exception.
                return SelneVioUtils.createGson().fromJson(json.toString(), typeOfT);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("RSPGsonDeserializer", e);
                return null;
            }
        }

        // Not an OK status: build an empty response of the requested type carrying the status and message
        if (((Class) typeOfT).isInstance(new RSPPanelListResponse())) {
            RSPPanelListResponse data = new RSPPanelListResponse();
            try {
                // The key is searched for in the URL-decoded text, so it matches anywhere, even
                // inside a value. The read below uses the undecoded text and needs eventPanelList
                // at the top level; otherwise the JSONException is logged and the empty response
                // is returned.
                if (URLDecoder.decode(json.toString(), "UTF-8").contains("eventPanelList")) {
                    RSPPanelListData response = new RSPPanelListData();
                    JSONObject envelopeJson = new JSONObject(json.toString());
                    // The panel list is taken as text with getString and then parsed by Gson into
                    // RSPPanelEntry objects.
                    response.setRspPanelLists(SelneVioUtils.createGson().fromJson(envelopeJson.getString("eventPanelList"), new TypeToken<ArrayList<RSPPanelEntry>>() {
                    }.getType()));
                    data.setRspPanelListData(response);
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("RSPGsonDeserializer", e);
            }
            // Returned even when parsing failed, so callers get an empty panel list response
            // rather than null.
            return (T) data;
        } else if (((Class) typeOfT).isInstance(new RSPPulseFeedResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseFeedResponse();
            // Only this branch tolerates a missing status, substituting "ER"; the other branches
            // call getAsString on the status member and throw NullPointerException when it is
            // absent.
            rspServerResponse.setStatus(jsonObject.has("status") ? jsonObject.get("status").getAsString() : "ER");
            // response must be a primitive such as a message string; getAsString on an object
            // response throws.
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPPulseFeedDetailsResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseFeedDetailsResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPPulseHistoryResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseHistoryResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPActNowResponse())) {
            RSPServerResponse rspServerResponse = new RSPActNowResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPHowDoResponse())) {
            RSPServerResponse rspServerResponse = new RSPHowDoResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPPulseProjectTypeResponse())) {
            // Unlike its neighbours, this type is fully mapped from the reply by Gson even on
            // failure, keeping any data fields, after which status and message are overwritten.
            RSPPulseProjectTypeResponse response = SelneVioUtils.createGson().fromJson(json, typeOfT);
            // Guards against a null Gson result so the status can still be attached.
            if (response == null) {
                response = new RSPPulseProjectTypeResponse();
            }
            if (jsonObject.has("status")) {
                response.setStatus(jsonObject.get("status").getAsString());
                response.setStatusMessage(jsonObject.get("response").getAsString());
            } else if (jsonObject.has("META")) {
                // Replies without a top-level status carry it in a META object, e.g.
                // {"META":{"status":"ER","message":"text"}} gives status ER and message text; with
                // neither key, whatever Gson mapped stays.
                response.setStatus(jsonObject.getAsJsonObject("META").get("status").getAsString());
                response.setStatusMessage(jsonObject.getAsJsonObject("META").get("message").getAsString());
            }
            return (T) response;
        } else if (((Class) typeOfT).isInstance(new RSPPulseActionBoxResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseActionBoxResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPPulseActionBoxButtonResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseActionBoxButtonResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPPulseActionFormResponse())) {
            RSPServerResponse rspServerResponse = new RSPPulseActionFormResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            // The status message is first taken from response and then overwritten when a
            // top-level errorMsg exists, so errorMsg takes precedence.
            if (jsonObject.has("errorMsg")) {
                rspServerResponse.setStatusMessage(jsonObject.get("errorMsg").getAsString());
            }
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new RSPHowURLResponse())) {
            RSPServerResponse rspServerResponse = new RSPHowURLResponse();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            rspServerResponse.setStatusMessage(jsonObject.get("response").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new UserHierarchy())) {
            // UserHierarchy, MessagingResp and CommentCodeData failures keep only the status; any
            // response text is dropped.
            RSPServerResponse rspServerResponse = new UserHierarchy();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new MessagingResp())) {
            RSPServerResponse rspServerResponse = new MessagingResp();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new CommentCodeData())) {
            RSPServerResponse rspServerResponse = new CommentCodeData();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            return (T) rspServerResponse;
        } else if (((Class) typeOfT).isInstance(new ValidateResp())) {
            ValidateResp response = new ValidateResp();
            response.setStatus(jsonObject.get("status").getAsString());
            // The response text is kept only when it is neither JSON null nor an object, as with a
            // plain message string; an object response leaves responseString unset.
            if (!jsonObject.get("response").isJsonNull() && !jsonObject.get("response").isJsonObject()) {
                response.setResponseString(jsonObject.get("response").getAsString());
            }
            return (T) response;
        } else if (((Class) typeOfT).isInstance(new LinkedForm())) {
            // LinkedForm is tested again because the earlier LinkedForm branch only runs for OK
            // replies; on failure the response text becomes its error message.
            RSPServerResponse rspServerResponse = new LinkedForm();
            rspServerResponse.setStatus(jsonObject.get("status").getAsString());
            if (!jsonObject.get("response").isJsonNull() && !jsonObject.get("response").isJsonObject()) {
                rspServerResponse.setErrorMsg(jsonObject.get("response").getAsString());
            }
            return (T) rspServerResponse;
        }
        // A requested type matching none of the branches gives null for a failed reply.
        return null;
    }
}
