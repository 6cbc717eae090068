/*
 * Turns the current WorkDefinition and the shared draft into one multipart save request and
 * reports a single result string. save reads WorkDefinitionHolder's definition and the draft,
 * fills a string map whose keys depend on the definition's mode and show flags, collects
 * attachment files, and hands both to ServiceFactory's asynchronous upload. A non-empty JSON
 * reply, a transport failure or an exception thrown before the upload each become one string for
 * the singleton's listener; the exception is an "ERROR" reply, which is shown as a toast instead.
 * copyMode and copyFromId live on the singleton and are shared by every task it creates.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.network.HttpCallbackInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Builds the save request from the WorkDefinitionHolder definition and the shared ZenvaNiaDraft,
 * uploads it, and reports the outcome to a single listener.
 */
public class ZenvaNiaLauncher {

    private static ZenvaNiaLauncher instance;

    /**
     * Read when each result arrives, so the listener set last receives the results of uploads
     * already in flight; a null listener drops them.
     */
    private LaunchResultListener listener;

    /**
     * Set only by createCopyTask and left set on the singleton for tasks created afterwards. In
     * copy mode, onFailure skips Looper.prepare.
     */
    private boolean copyMode;
    private String copyFromId;

    private ZenvaNiaLauncher() {
    }

    public static ZenvaNiaLauncher getInstance() {
        if (instance == null) {
            instance = new ZenvaNiaLauncher();
        }
        return instance;
    }

    public SaveWorkTask createSaveTask(Context context, String baseUrl) {
        return new SaveWorkTask(context, baseUrl);
    }

    /**
     * copyFromId is sent as copyFrom only when the definition's mode is "CE".
     */
    public SaveWorkTask createCopyTask(Context context, String baseUrl, String copyFromId) {
        this.copyMode = true;
        this.copyFromId = copyFromId;
        return new SaveWorkTask(context, baseUrl);
    }

    public ZenvaNiaLauncher setListener(LaunchResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An inner class that reads the enclosing singleton's listener, copy flag and copy source when
     * save runs and when callbacks fire.
     */
    public class SaveWorkTask {
        Context context;
        String baseUrl;

        SaveWorkTask(Context context, String baseUrl) {
            this.context = context;
            this.baseUrl = baseUrl;
        }

        /**
         * A missing definition or an empty baseUrl, and any exception before the upload starts,
         * such as a null unit selection method or assignment type, ends with ART_ERROR sent to the
         * listener.
         */
        public void save() {
            try {
                WorkDefinition def = WorkDefinitionHolder.getInstance().getDefinition();
                ZenvaNiaDraft swd = ZenvaNiaDraft.getInstance();
                if (def != null && !TextUtils.isEmpty(baseUrl)) {
                    // Used for the start, end, launch and end-by dates. An invalid or null pattern
                    // throws here and lands in the catch below.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(def.getDateFormat(), Locale.getDefault());
                    HashMap<String, String> uploadParams = new HashMap<>();
                    // Mode is compared ignoring case. "E" sends the item id and the deleted
                    // attachments as a JSON array, "[]" when there are none. "CE" sends the id and
                    // the copy source. Any other mode is sent as "A" with no item id.
                    if ("E".equalsIgnoreCase(def.getMode())) {
                        uploadParams.put("strWrkId", String.valueOf(def.getStrWlkId()));
                        uploadParams.put("mode", def.getMode());
                        Gson gson = SelneVioUtils.createGson();
                        uploadParams.put("deletedFiles", swd.getDeletedAttachments() == null || swd.getDeletedAttachments().isEmpty() ?
                                gson.toJson(new ArrayList<>()) :
                                gson.toJson(swd.getDeletedAttachments()));
                    } else if ("CE".equalsIgnoreCase(def.getMode())) {
                        uploadParams.put("strWrkId", String.valueOf(def.getStrWlkId()));
                        uploadParams.put("mode", def.getMode());
                        uploadParams.put("copyFrom", copyFromId);
                        if (swd.getDeletedAttachmentNumbers() == null || swd.getDeletedAttachmentNumbers().isEmpty()) {
                            uploadParams.put("delAttNo", "");
                        } else {
                            // List.toString gives, for example, "[3, 5]" for numbers 3 and 5, and
                            // that text is passed through stripQuotes before it is sent.
                            uploadParams.put("delAttNo", SelneVioUtils.stripQuotes(swd.getDeletedAttachmentNumbers().toString()));
                        }
                    } else {
                        uploadParams.put("mode", "A");
                    }
                    // A null visibility puts a null value under the key, which HashMap allows.
                    // launchDate is added only for visibility "S".
                    uploadParams.put("strWrkVisibility", swd.getVisibility() != null ? swd.getVisibility().getValue() : null);
                    if (swd.getVisibility() != null &&
                            "S".equalsIgnoreCase(swd.getVisibility().getValue())) {
                        uploadParams.put("launchDate", dateFormat.format(swd.getLaunchDate()));
                    }
                    if (def.isShowDistribution()) {
                        RSPNameValuePair method = swd.getUnitSelectionMethod();
                        uploadParams.put("unitSelMethod", method.getValue());
                        // The check is case-sensitive. Method "A" sends an empty unit list; any
                        // other value sends the comma-joined distribution ids at the draft's
                        // execution level.
                        if (!"A".equals(method.getValue())) {
                            uploadParams.put("unitSelect", swd.getUnitSelectionText());
                        } else {
                            uploadParams.put("unitSelect", "");
                        }
                    } else {
                        uploadParams.put("unitSelMethod", "");
                        uploadParams.put("unitSelect", "");
                    }
                    // exeLevel comes from the project type, not from the draft's executionLevel
                    // that filters the units.
                    uploadParams.put("exeLevel", swd.getProjectType().getSafeExeLvl());
                    // Working days come from the draft's duration, which defaults to 0; otherwise
                    // the span is computed from the start and end dates.
                    uploadParams.put("duration", def.isShowWorkingDays() ? String.valueOf(swd.getDuration()) : calculateDurationDays());
                    uploadParams.put("newProj", "Y");
                    uploadParams.put("domainId", RSPSession.getInstance().getDomainId());
                    uploadParams.put("authToken", RSPSession.getInstance().getAuthToken());
                    uploadParams.put("strWkTitle", swd.getTitle());
                    uploadParams.put("startDate", dateFormat.format(swd.getStartDate()));
                    uploadParams.put("endDate", dateFormat.format(swd.getEndDate()));
                    uploadParams.put("notes", !TextUtils.isEmpty(swd.getNotes()) ? swd.getNotes() : "");
                    uploadParams.put("strWrkType", swd.getProjectType().getPType());
                    uploadParams.put("assgType", swd.getAssignmentType().getValue());
                    uploadParams.put("repeating", String.valueOf(def.isRepeating()));
                    uploadParams.put("assgToIndUsr", !swd.isAssignedToIndividual() ? "N" : "Y");
                    uploadParams.put("delUnitIds", !TextUtils.isEmpty(swd.getDeletedUnitIds()) ? swd.getDeletedUnitIds() : "");
                    if (def.isShowPriority()) {
                        // When priority is shown, the draft's choice wins and the definition's
                        // default fills in if none was picked. When it is hidden, the literal
                        // "undefined" is sent.
                        uploadParams.put("priority", swd.getPriority() != null ? swd.getPriority().getKeyCode() : def.getDefPriority());
                    } else {
                        uploadParams.put("priority", "undefined");
                    }
                    if (!SelneVioUtils.isListEmpty(swd.getResponsibleUsers())) {
                        uploadParams.put("respUsers", RSPNameValuePair.getValues(swd.getResponsibleUsers(), ","));
                    } else {
                        uploadParams.put("respUsers", "");
                    }
                    // profDeptPair is sent only for assignment type "R"; for other types the key
                    // is absent, not empty.
                    if ("R".equals(swd.getAssignmentType().getValue())) {
                        if (!SelneVioUtils.isListEmpty(swd.getDepartments())) {
                            uploadParams.put("profDeptPair", RSPNameValuePair.getValues(swd.getDepartments(), ","));
                        } else {
                            uploadParams.put("profDeptPair", "");
                        }
                    }
                    RSPNameValuePair freq;
                    // Frequency details are sent only for repeating definitions with a frequency
                    // chosen. Otherwise swReleaseFrequency is "undefined" and no recurrence keys
                    // are added.
                    if (def.isRepeating() && (freq = swd.getFrequency()) != null) {
                        uploadParams.put("swReleaseFrequency", freq.getValue());
                        if ("C".equals(freq.getValue())) {
                            // Frequency "C" requires an AdhocSelectedOption in the draft.
                            // fillParams receives the whole map, so it can add or overwrite keys.
                            AdhocSelectedOption.AdHocFrequencyOption option = swd.getAdhocOption().getSelectedOption();
                            if (option != null) {
                                uploadParams.put("selAvailAdhocFreq", option.getTypeCode());
                                option.fillParams(uploadParams);
                            } else {
                                uploadParams.put("selAvailAdhocFreq", "undefined");
                            }
                        }
                        // Recurrence "OC" adds the occurrence count from the range's end value.
                        // "ED" adds the draft's end date again, formatted, as the end-by date.
                        DateRange dateRange = ZenvaNiaDraft.getInstance().getRecurrence();
                        if (dateRange != null) {
                            uploadParams.put("endAfterOptionsVal", dateRange.getStartValue());
                            if ("OC".equals(dateRange.getStartValue())) {
                                uploadParams.put("occur", dateRange.getEndValue());
                            } else if ("ED".equals(dateRange.getStartValue())) {
                                uploadParams.put("fnEndByVal", dateFormat.format(swd.getEndDate()));
                            }
                        }
                    } else {
                        uploadParams.put("swReleaseFrequency", "undefined");
                    }
                    if (def.isShowEfforts()) {
                        // Only positive values are sent, so the -1 default and 0 both leave the
                        // key out. For example, 0 hours and 30 minutes sends minVal only.
                        if (swd.getHours() > 0) {
                            uploadParams.put("hourVal", String.valueOf(swd.getHours()));
                        }
                        if (swd.getMinutes() > 0) {
                            uploadParams.put("minVal", String.valueOf(swd.getMinutes()));
                        }
                    }

                    // Attachments whose type is not "U" and that have a file path go into
                    // uploadFiles keyed by name, so of two files with the same name only the later
                    // one is kept. The names of type "U" attachments are joined into tabUrl.
                    HashMap<String, File> uploadFiles = new HashMap<>(0);
                    List<AttachmentModel> models = swd.getAttachments();
                    StringBuilder links = null;
                    if (def.isShowAttach() && !SelneVioUtils.isListEmpty(models)) {
                        for (int i = 0; i < models.size(); i++) {
                            AttachmentModel model = models.get(i);
                            if (!"U".equals(model.getType())) {
                                if (!TextUtils.isEmpty(model.getFile())) {
                                    uploadFiles.put(model.getName(), new File(model.getFile()));
                                }
                            } else {
                                if (links == null) {
                                    links = new StringBuilder();
                                }
                                // The first name goes in bare and later ones follow a comma, so
                                // three "U" attachments named a, b and c give "a,b,c".
                                if (links.length() == 0) {
                                    links.append(model.getName());
                                } else {
                                    links.append(",").append(model.getName());
                                }
                            }
                        }
                    }
                    // With no "U" attachment, or with attachments hidden, the literal "undefined"
                    // is sent.
                    if (links != null) {
                        uploadParams.put("tabUrl", links.toString());
                    } else {
                        uploadParams.put("tabUrl", "undefined");
                    }
                    // Returns once the upload has started. Its outcome arrives only through the
                    // callback below, so save itself reports only ART_ERROR.
                    ServiceFactory.INSTANCE.asyncUploadForProduct(
                            context,
                            "restAPI/zenvania/save",
                            768,
                            uploadFiles,
                            uploadParams,
                            new HttpCallbackInterface(context) {
                                @Override
                                public void onFailure(String message, boolean isConnectionError) {
                                    if (!copyMode) {
                                        // Looper.prepare gives the callback thread a Looper, and
                                        // it can be called only once per thread; copy-mode
                                        // failures skip it.
                                        Looper.prepare();
                                    }
                                    if (listener != null) {
                                        // An empty failure message is replaced by the ART_ERROR
                                        // string.
                                        String errMessage = TextUtils.isEmpty(message) ? context.getString(R.string.ART_ERROR) : message;
                                        listener.onResult(errMessage);
                                    }
                                }

                                @Override
                                public void onSuccessResponse(String response) {
                                    // An empty body reaches no listener at all.
                                    if (!TextUtils.isEmpty(response)) {
                                        RflxLoggerUtil.INSTANCE.d("ZenvaNiaLauncher", response);
                                        JSONObject responseObject = null;
                                        try {
                                            responseObject = new JSONObject(response);
                                            // getString throws when a key is missing, so a reply
                                            // without messageCode, or a SUCCESS reply without
                                            // message, ends in the catch with ART_ERROR.
                                            String messageCode = responseObject.getString("messageCode");
                                            if ("SUCCESS".equalsIgnoreCase(messageCode)) {
                                                notifyListener(responseObject.getString("message"));
                                            } else if ("ERROR".equalsIgnoreCase(messageCode)) {
                                                // An "ERROR" reply stops the progress dialog and
                                                // shows the server message as a toast. The listener
                                                // is called only if that message is missing, through
                                                // the catch.
                                                RSPProgressDialog.INSTANCE.stop(context);
                                                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_LONG).show();
                                            } else {
                                                // Any other code passes on the server's message when
                                                // there is one, and ART_ERROR otherwise.
                                                String msg;
                                                if (responseObject.has("message")) {
                                                    msg = responseObject.getString("message");
                                                } else {
                                                    msg = context.getString(R.string.ART_ERROR);
                                                }
                                                notifyListener(msg);
                                            }
                                        } catch (Exception e) {
                                            notifyListener(context.getString(R.string.ART_ERROR));
                                        }
                                    }

                                }
                            });
                } else {
                    // Sends the missing-definition case through the same catch as the other
                    // failures.
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyListener(context.getString(R.string.ART_ERROR));
            }
        }
    }

    private void notifyListener(String result) {
        // Drops the result when no listener is set.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    // Number of calendar days from start to end date, both inclusive
    private String calculateDurationDays() {
        ZenvaNiaDraft swd = ZenvaNiaDraft.getInstance();
        // LocalDate built from milliseconds uses the default time zone. A start and end on the
        // same day give 0 + 1 = 1, an end two days after the start gives 3, and an end one day
        // before the start gives 0.
        return String.valueOf(Days.daysBetween(
                new LocalDate(swd.getStartDate().getTime()),
                new LocalDate(swd.getEndDate().getTime())).getDays() + 1);
    }

    public interface LaunchResultListener {
        void onResult(String result);
    }

}
