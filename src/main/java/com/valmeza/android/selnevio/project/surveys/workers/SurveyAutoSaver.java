/*
 * Saves survey sections on demand and on a repeating timer, and tells a SaveListener when saving
 * starts and ends and what the server returned. Each save runs in a SaveLoader. With no form
 * parameters it hands off to the subclass's saveSection; with parameters it posts them to
 * handleNavigation through sendNavigation. The saver is its own LoaderCallbacks, so results come
 * back to onSuccess and onFail. Timed saves chain: each sendNavigation run for a non-manual save
 * posts the next one while delayMillis is positive.
 */
package com.valmeza.android.selnevio.project.surveys.workers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.SectionButton;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class SurveyAutoSaver implements LoaderCallbacks<WorkResponse> {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private SectionButton scButton;
    private SaveListener listener;
    /**
     * A negative value means no timer. startSchedule sets it and cancelSchedule puts it back to
     * -1, and both the posted run and onSuccess read it.
     */
    private long delayMillis = -1;

    public SurveyAutoSaver(Context context, SaveListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * This runs from the loader's doWork when that loader's params are empty, which is always the
     * case for timed saves and saveNow. It receives the running loader.
     */
    public abstract void saveSection(SectionButton button, HashMap<String, String> parts, HashMap<String, File> fileParts, SaveLoader saveLoad);

    private void scheduleSave() {
        if (delayMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post fires, so a cancelSchedule call made after
                    // posting skips this save. cancelSchedule also removes the posted Runnable.
                    if (delayMillis > 0) {
                        listener.onSavingState(true);
                        // Timed saves use groupId "-1" and isRepeat false, so sendNavigation posts
                        // the next timed save after this one.
                        new SaveLoader(false, "-1", SurveyAutoSaver.this).load();
                    }
                }
            }, delayMillis);
        }
    }

    public void startSchedule(long delayMillis) {
        // Only the first call takes effect until cancelSchedule resets the value to -1. A delay of
        // 0 is stored and schedules nothing, yet it still blocks later calls because it is not
        // below 0.
        if (this.delayMillis < 0) {
            this.delayMillis = delayMillis;
            scheduleSave();
        }
    }

    /**
     * This resets the flag and removes a run that is already posted, so it does not fire.
     */
    public void cancelSchedule() {
        delayMillis = -1;
        // Null removes everything queued on this saver's handler, which holds only timed-save
        // posts. The saving-state posts from sendNavigation use their own Handler and still run.
        handler.removeCallbacksAndMessages(null);
    }

    public void setScButton(SectionButton scButton) {
        this.scButton = scButton;
    }

    @Override
    public void onSuccess(final WorkResponse response) {
        // Manual saves always reach the listener. A timed result reaches it only while the timer
        // is still on; once the timer is cancelled, a late result calls cancelSchedule again
        // instead of reporting.
        if (response.manualUpdate || (this.context != null && delayMillis > 0)) {
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSavingState(false);
                        listener.onSaveResult(response.resp, response.groupId, null);
                    }
                });
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("SurveyAutoSave", e);
            }
        } else {
            cancelSchedule();
        }
    }

    public void saveNow(String groupId) {
        // isRepeat true marks the result as manual, so onSuccess always reports it, and it stops
        // sendNavigation from posting another timed save.
        new SaveLoader(true, groupId, this).load();
    }

    public void saveWithFiles(String groupId, HashMap<String, String> params, HashMap<String, File> fileParams, boolean navigate) {
        // With non-empty params this goes straight to sendNavigation; with empty ones it falls
        // back to saveSection. isRepeat false means it also posts the next timed save when the
        // timer is on.
        new SaveLoader(false, navigate, groupId, params, fileParams, this).load();
    }

    public void updateScButton(HashMap<String, SectionButton> buttonsMap) {
        if (!SelneVioUtils.isMapEmpty(buttonsMap)) {
            // The button is kept unless the map has a non-null "SC-button" entry, so an update
            // without it leaves the old button in place.
            if (buttonsMap.get("SC-button") != null) {
                scButton = buttonsMap.get("SC-button");
            }
        }
    }

    @Override
    public void onFail(LoaderError error) {
        // Failures are only logged; no listener method is called.
        String msg;
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            msg = "SurveyAutoSave onFail";
        } else {
            msg = error.getMessage();
        }
        RflxLoggerUtil.INSTANCE.e("SurveyAutoSave", msg);
    }

    public interface SaveListener {

        void onSaveResult(String resp, String groupId, HashMap<String, String> parts);

        void onSavingState(boolean isSaving);
    }

    public class SaveLoader extends BaseLoader<WorkResponse> {

        private final Boolean isRepeat;
        private final String groupId;
        /**
         * These default empty maps make doWork send loaders built by the short constructor to
         * saveSection.
         */
        HashMap<String, String> params = new HashMap<>(1, 1);
        HashMap<String, File> files = new HashMap<>(1, 1);
        private boolean navigate = false;

        public SaveLoader(Boolean isRepeat, boolean navigate, String groupId, HashMap<String, String> params, HashMap<String, File> files, LoaderCallbacks<WorkResponse> loaderCallbacks) {
            super(RSPApplication.getAppContext(), loaderCallbacks);
            this.isRepeat = isRepeat;
            this.navigate = navigate;
            this.groupId = groupId;
            this.params = params;
            this.files = files;
        }

        private SaveLoader(Boolean isRepeat, String groupId, LoaderCallbacks<WorkResponse> loaderCallbacks) {
            super(RSPApplication.getAppContext(), loaderCallbacks);
            this.isRepeat = isRepeat;
            this.groupId = groupId;
        }

        @WorkerThread
        public void sendNavigation(HashMap<String, String> parts, HashMap<String, File> fileParts, boolean navigate) {
            boolean delivered = false;
            // Nothing is sent unless navigate is true, parts is non-empty, a section button is set
            // and the network is connected. Any unmet condition leaves delivered false.
            if (navigate && !SelneVioUtils.isMapEmpty(parts)) {
                String url = "";
                if (scButton != null) {
                    if (new NetworkReachability().isConnected(context)) {
                        // The base URL is used as a prefix with no separator added, so it must end
                        // in a slash.
                        url = String.format("%1$sservice/responder/handleNavigation", SelneVioUtils.getBaseUrl(context));
                        // Every stored annotation is read and attached as a JSON array of
                        // questionId and annotationText objects; two stored rows give a
                        // two-element array.
                        List<AnnotationDataResponse> annotationList = DataFactory.getInstance().getSyncDao().getAll();
                        if (!SelneVioUtils.isListEmpty(annotationList)) {
                            JSONArray annotationArray = new JSONArray();
                            try {
                                for (int index = 0; index < annotationList.size(); index++) {
                                    JSONObject annotationData = new JSONObject();
                                    AnnotationDataResponse data = annotationList.get(index);
                                    annotationData.put("questionId", data.getQuestionId());
                                    annotationData.put("annotationText", data.getAnnotationText());
                                    annotationArray.put(annotationData);
                                }
                                if (annotationArray.length() != 0) {
                                    parts.put("annotationList", annotationArray.toString());
                                }
                                // The annotations sent here are cleared only after the upload
                                // returns status OK; ones stored meanwhile stay for the next save.
                            } catch (JSONException e) {
                                RflxLoggerUtil.INSTANCE.logException("SurveyAutoSave", e);
                            }
                        }
                        try {
                            Response<String> response = ServiceFactory.INSTANCE.syncUpload(context, url, fileParts, parts);
                            if (response != null) {
                                // Code 600 is handled as no network: it is logged, nothing is
                                // parsed and delivered stays false.
                                if (response.code() != 600) {
                                    // A null body throws here and is logged. Only status "OK"
                                    // reaches updateSuccess, and any other status only clears the
                                    // saving state.
                                    JSONObject result = new JSONObject(response.body());
                                    if ("OK".equalsIgnoreCase(result.optString("status"))) {
                                        if (parts.containsKey("annotationList") && annotationList != null) {
                                            for (AnnotationDataResponse data : annotationList) {
                                                DataFactory.getInstance().getSyncDao().deleteByTime(data.getTxnTime());
                                            }
                                        }
                                        delivered = true;
                                        updateSuccess(new WorkResponse(result.toString(), isRepeat, groupId));
                                    }
                                } else {
                                    RflxLoggerUtil.INSTANCE.e("SurveyAutoSave", context.getString(R.string.NETWORK_NOT_AVAI));
                                }
                            }
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException("SurveyAutoSave", e);
                        }
                    }
                }
            }
            // Any path that did not reach updateSuccess clears the saving state, posted to the
            // main thread because this method runs on a worker thread.
            if (!delivered) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSavingState(false);
                    }
                });
            }
            // Manual saves stop here. Other saves post the next timed save, which scheduleSave
            // skips when the timer is off.
            if (!isRepeat)
                scheduleSave();
        }

        @Override
        protected void doWork() {
            // Parameters present means a navigation upload. Otherwise the subclass saves the
            // section using the current button, which may be null.
            if (!SelneVioUtils.isMapEmpty(params)) {
                sendNavigation(params, files, navigate);
            } else {
                saveSection(scButton, params, files, SaveLoader.this);
            }
        }
    }
}
