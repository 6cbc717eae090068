/*
 * Shows model information or a broadcast file in a WebView, and onCreate picks the mode from the
 * launching extras. A modelId extra sends a WalkFormApi request, and getTitleData wraps the
 * returned infoData with the escaped title and description. A fileName extra either loads a server
 * viewer page by URL (private) or fetches notes through UserSessionApi (public). Both network
 * paths end in loadData, which writes HTML into the WebView and falls back to the NO_DATA_MSG
 * string on errors. Files the WebView hands off for download come back as DownloadEvent posts,
 * which are received only while the activity is resumed and registered with EventBus.
 */
package com.valmeza.android.components.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.DownloadAttachmentTask;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.filemanager.DownloadEvent;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.watermark.RSPWatermark;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelDetailsActivity extends RflxActivity {

    private static final String TAG = ModelDetailsActivity.class.getSimpleName();
    private TextView mTitleText;
    /**
     * Set in onCreate from whether a "public" extra is present, whatever its value; it selects the
     * public branch of getBMUrl and suppresses the watermark.
     */
    private boolean isPublic;
    /**
     * Title and description are shown above model info by getTitleData; desc is only read when a
     * modelId extra is present.
     */
    private String title;
    private String desc;
    /**
     * Sent with public notes requests; it is only filled when a fileName extra is present.
     */
    private String broadcastId;
    private WebView infoView;
    private View progressBar;
    private View watermark_layout;

    /**
     * Name under which broadcast files and attachments are stored and looked up; it is set from
     * the fileName extra.
     */
    private String fileName;

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Overlays the user-id watermark on watermark_layout only when the extras mark the content as
     * notes via isNotes and SelneVioUtils reports watermarking enabled; with no extras the layout
     * is left untouched.
     */
    private void checkWaterMark() {
        Bundle args = getIntent().getExtras();
        if (args == null) return;
        if (args.getBoolean("isNotes")) {
            if (SelneVioUtils.isWatermarkEnabled()) {
                RSPWatermark waterMark = new RSPWatermark(ModelDetailsActivity.this, RSPSession.getInstance().getUserId());
                waterMark.set(watermark_layout);
            }
        }
    }

    /**
     * The watermark is applied again after a configuration change; public content never gets one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isPublic) checkWaterMark();
    }

    /**
     * Private mode builds an authenticated viewer URL and loads it, or shows a stored copy when
     * one already exists. Public mode requests the notes HTML from the server and renders it
     * through loadData without the title header.
     */
    private void getBMUrl(String fileSource, final String fileName, String fileKey) {
        if (!isPublic) {
            // Values fill the "$$" placeholders of the format in order
            List<String> args = new ArrayList<>();
            args.add(RSPSession.getInstance().getDomainId());
            args.add(fileSource);
            args.add(StringUtils.INSTANCE.htmlEncoded(fileKey));
            args.add(fileName);
            args.add(RSPSession.getInstance().getAuthToken());
            String format = "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&fileName=$$&authToken=$$";
            // For example, fileSource BROADCAST lands in the second placeholder, giving
            // "...&fileSource=BROADCAST&..." after the base URL; only the file key is HTML-encoded
            // first.
            String url = SelneVioUtils.getBaseUrl(this) + SelneVioUtils.fillPlaceholders(format, args);
            infoView.loadUrl(url);
            // The local copy is looked up in the storage directory by file name, the same name
            // FileDownloadService receives when a download starts.
            File fileFromDirectory = new File(FileUtils.INSTANCE.getStorageDirectory(this), fileName);
            if (!fileFromDirectory.exists()) {
                // Without a local copy, a download the page triggers is queued with
                // FileDownloadService under fileName; the finished file is shown by displayItem
                // when its DownloadEvent arrives.
                infoView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                        FileDownloadService.addFileDownload(ModelDetailsActivity.this, url, fileName);
                    }
                });
            } else {
                // With a local copy, the stored file replaces the remote page just requested, so
                // the WebView ends on the stored file.
                infoView.loadUrl("file://" + fileFromDirectory.getAbsolutePath());
            }
        } else {
            final HashMap<String, String> params = new HashMap<>(0);
            params.put("domainKey", SelneVioUtils.getDomainKey2(this));
            params.put("broadcastId", broadcastId);
            params.put("fileName", fileName);

            // The progress bar stays visible until one of the callbacks below finishes.
            progressBar.setVisibility(View.VISIBLE);
            ServiceFactory.INSTANCE.createServiceForProduct(this, UserSessionApi.class, 512).getPublicBMNotes(params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, @NonNull Response<String> response) {
                    // A null body, non-JSON text or an absent message key all throw and end in the
                    // NO_DATA_MSG fallback; a response value is shown as raw HTML.
                    try {
                        String data = response.body();
                        JSONObject json = new JSONObject(data);
                        if (json.has("response")) {
                            loadData(json.getString("response"), false);
                        } else {
                            loadData(json.getString("message"), false);
                        }
                    } catch (Exception e) {
                        loadData(getString(R.string.NO_DATA_MSG), false);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }


                @Override
                public void onFailure(Call<String> call, Throwable ex) {
                    // Network failures are logged before the fallback text is shown.
                    RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                    loadData(getString(R.string.NO_DATA_MSG), false);
                    progressBar.setVisibility(View.INVISIBLE);
                }

            });
        }
    }

    /**
     * Downloads an attachment into the attachment directory under the current fileName and opens
     * it from disk when complete, hiding the progress bar; onFinish does nothing.
     */
    private void getMessageFile(final String param) {
        DownloadAttachmentTask downloadTask = new DownloadAttachmentTask(this, param, FileUtils.INSTANCE.getAttachmentDirectory(this), fileName, true);
        downloadTask.setDownloadListener(new DownloadAttachmentTask.DownloadListener2() {
            @Override
            public void onDownloadComplete(String fileAbsolutePath) {
                infoView.loadUrl("file://" + fileAbsolutePath);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });
        progressBar.setVisibility(View.VISIBLE);
        downloadTask.execute();
    }

    /**
     * Runs on the main thread, as WebView calls require; it opens files queued by the download
     * listener in getBMUrl once they finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayItem(DownloadEvent event) {
        infoView.loadUrl("file://" + event.getPath());
    }

    /**
     * Requests the model's info for the current session, unit and org levels. Every outcome goes
     * through loadData in title mode, so even error text gets the title and description header.
     */
    private void getModelInfo(final String param, final String tracedId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("modelId", param);
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("formTraceId", tracedId);
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("orgLvl", RSPSession.getInstance().getUnitOrgLevel());
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        params.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());

        ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512).
                getModelInfo(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-2xx status skips parsing and shows NO_DATA_MSG.
                if (response.isSuccessful()) {
                    try {
                        String data = response.body();
                        JSONObject json = new JSONObject(data);
                        if (json.has("response")) {
                            // infoData sits inside the response object; if either is absent,
                            // getJSONObject or getString throws and the catch shows the fallback.
                            loadData(json.getJSONObject("response").getString("infoData"), true);
                        } else {
                            loadData(json.getString("message"), true);
                        }
                    } catch (Exception e) {
                        loadData(getString(R.string.NO_DATA_MSG), true);
                    }
                } else {
                    loadData(getString(R.string.NO_DATA_MSG), true);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(@Nullable Call<String> call, @NonNull Throwable ex) {
                loadData(getString(R.string.NO_DATA_MSG), true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Title mode wraps the text with getTitleData; otherwise the string is used as ready HTML.
     * Failures, such as a malformed percent escape during decoding, are logged and leave the
     * WebView showing whatever it had before.
     */
    private void loadData(String response, boolean isTitleMode) {
        String text;
        try {
            if (isTitleMode) {
                text = getTitleData(title, desc, response);
            } else {
                text = response;
            }
            // With a null base URL the page is treated as about:blank, so relative links have no
            // site to resolve against.
            infoView.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "UTF-8", null);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Title and description are HTML-escaped, but the content is URL-decoded and inserted as
     * markup; for example, content "a+b%26c" becomes "a b&c". String.format prints a null title or
     * desc as the text "null".
     */
    private String getTitleData(String title, String desc, String content) throws Exception {
        String data = String.format("" +
                        "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<strong><font color=\"black\" size=\"3\">%1$s</font></strong>\n" +
                        "<br><font color=\"gray\" size=\"2\">%2$s</font></br>\n" +
                        "</body>\n" +
                        "<hr>%3$s</html>",
                escapeText(title), escapeText(desc), URLDecoder.decode(content, "UTF-8"));
        return data;
    }

    /**
     * Escapes HTML-special characters, so "A & B" becomes "A &amp; B"; null passes through
     * unchanged.
     */
    private static String escapeText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Extras decide the mode: modelId loads model info, fileName loads a broadcast file, and
     * anything else just hides the progress bar; with no extras nothing is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_model_details);
        Toolbar toolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        setSupportActionBar(toolbar);
        infoView = (WebView) findViewById(com.valmeza.android.mywork1610.R.id.infoView);
        progressBar = findViewById(com.valmeza.android.mywork1610.R.id.progressBar);
        watermark_layout = findViewById(com.valmeza.android.mywork1610.R.id.watermark_layout);
        mTitleText = (TextView) toolbar.findViewById(androidx.media.R.id.title);
        infoView.getSettings().setJavaScriptEnabled(true);
        infoView.getSettings().setAllowFileAccess(true);
        infoView.getSettings().setAllowContentAccess(true);
        mTitleText.setSelected(true);
        if (bundle != null) {
            isPublic = bundle.containsKey("public");
            title = bundle.getString("title");
            setTitle(title);
            if (bundle.containsKey("modelId")) {
                desc = bundle.getString("desc");
                getModelInfo(bundle.getString("modelId"), bundle.getString("formTraceId"));
            } else if (bundle.containsKey("fileName")) {
                // The progress bar is hidden and the WebView shown before loading, since the
                // private branch has no callback to hide it later; the public branch shows the bar
                // again while its request runs.
                progressBar.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);

                fileName = bundle.getString("fileName");
                String fileKey = bundle.getString("fileKey");
                broadcastId = bundle.getString("broadcastId");

                // Broadcast files always use BROADCAST as the file source.
                getBMUrl("BROADCAST", fileName, fileKey);
                if (!isPublic) checkWaterMark();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registration is tied to onResume and onPause, so DownloadEvent posts are only handled while
     * the activity is in the foreground. The isRegistered checks keep the activity from being
     * registered twice, or unregistered when it is not registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
