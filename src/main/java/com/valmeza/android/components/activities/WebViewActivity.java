/*
 * Shows HTML content or a web page in a WebView, taking the source from the launching intent's
 * extras. The source can be inline notes HTML, summary or footnote HTML held in GlobalData, a
 * pulse feed description, a page fetched by StringLoader, or a URL that is loaded, posted, or
 * handed to ResponderActivity when it is a form link. onCreate reads the extras into fields,
 * installs a chrome client, a BaseWebViewClient and a download listener, then runs exactly one
 * load branch and applies the watermark. For "_/tiny/" URLs, a finished .jsp page becomes a
 * Retrofit download that is saved with FileDownloadTask or reported through showError, and then
 * the activity closes. With ENABLE_JS_READING, the page body comes back through the htmlReader
 * bridge to parseHtmlResp, which acts on a JSON action, and the lifecycle overrides pause, resume
 * and destroy the WebView.
 */
package com.valmeza.android.components.activities;

import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;
import app.home.items.StringLoader;
import app.home.items.ScriptInjector;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedDescriptionModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.BaseWebViewClient;
import com.valmeza.android.selnevio.utils.FileDownloadTask;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.utility.Convertor;
import com.valmeza.android.utils.watermark.RSPWatermark;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited isWebViewAttach and mTitleView, which are not declared in this class.
 */
public class WebViewActivity extends RflxActivity {

    /**
     * Tag passed to every RflxLoggerUtil call in this class.
     */
    private static final String TAG = WebViewActivity.class.getSimpleName();


    /**
     * Assigned in onCreate and set to null in onDestroy; the delayed Runnable in onCreate checks
     * for null because of this.
     */
    WebView mAttachmentsWebView;

    /**
     * Made visible in onPageStarted, fed 0 to 100 by onProgressChanged, and hidden in
     * onPageFinished.
     */
    ProgressBar loadProgressBar;
    /**
     * True only when the "isNotes" extra is true; it selects the notes branch of the load chain in
     * onCreate.
     */
    private boolean isNotes = false;
    /**
     * Set when the "forSplitAttachment" key is present, whatever its value; it makes loadingURLNow
     * return false before any deep-link handling.
     */
    private boolean forSplitAttachment = false;
    /**
     * True when Web_URL contains "_/tiny/"; it changes loadingURLNow, onPageFinished and the
     * download listener.
     */
    private boolean isTinyURL;

    private View watermark_layout;

    /**
     * Starts as the ATTACHMENT_KEY extra or ""; the first download with an empty key stores the
     * guessed file name here, and later downloads reuse it.
     */
    private String attachmentKey;
    /**
     * Set by the presence of ENABLE_JS_READING; it controls the back button lookup, the htmlReader
     * bridge and the body-reading script in onPageFinished.
     */
    private boolean enableJsReading;
    /**
     * Stays null unless enableJsReading is set, so parseHtmlResp checks it before each use.
     */
    @Nullable
    private ImageButton ibBackNavigation;

    /**
     * With isNotes, it makes onCreate read the HTML from GlobalData under "FROM_SUMMERY"; on the
     * URL branch, it forces a GET load instead of a POST.
     */
    private boolean fromSummery;
    /**
     * Read from the FROM_STORE_WORK extra; on the URL branch, it forces loadUrl with the full URL
     * instead of postUrl.
     */
    private boolean fromZenvaNia;

    /**
     * Reads the "isNotes" extra again instead of the field, and draws the user-id watermark on
     * watermark_layout only when the watermark setting is also enabled.
     */
    private void checkWaterMark() {
        Bundle extra = getIntent().getExtras();
        if (null != extra && extra.getBoolean("isNotes") && SelneVioUtils.isWatermarkEnabled()) {
            RSPWatermark watermark = new RSPWatermark(this, RSPSession.getInstance().getUserId());
            watermark.set(watermark_layout);
        }
    }

    /**
     * Sets the inherited isWebViewAttach flag before the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        isWebViewAttach = true;
        super.attachBaseContext(base);
    }

    /**
     * pauseTimers stops JavaScript timers for every WebView in the process, so onCreate and
     * onResume call resumeTimers to restart them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mAttachmentsWebView.onPause();
        mAttachmentsWebView.pauseTimers();
    }

    /**
     * Runs the watermark again after a configuration change such as rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkWaterMark();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extra can be null when the activity is started without extras; everything that reads it
        // is guarded.
        Bundle extra = getIntent().getExtras();
        // hasExtra tests only whether the key exists, so a false value still enables these flags.
        forSplitAttachment = getIntent().hasExtra("forSplitAttachment");
        enableJsReading = getIntent().hasExtra("ENABLE_JS_READING");

        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.activity_viewattachments);
        if (enableJsReading) {
            ibBackNavigation = findViewById(R.id.ib_back_navigation);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        watermark_layout = findViewById(R.id.watermark_layout);
        mAttachmentsWebView = findViewById(R.id.wv_attachments);
        // Timers are process-wide and may still be paused by another instance's onPause, onStop or
        // back press.
        mAttachmentsWebView.resumeTimers();
        loadProgressBar = findViewById(R.id.loadProgressBar);
        // The about:blank default applies only when there are no extras; with extras but no
        // Web_URL, mWebURL becomes null.
        String mWebURL = "about:blank"; // Use an empty URL as the default URL
        if (extra != null) {
            setTitle(extra.getString("TITLE", ""));
            mWebURL = extra.getString("Web_URL");
            if (null != mWebURL) {
                isTinyURL = mWebURL.contains("_/tiny/");
            }
            attachmentKey = extra.getString("ATTACHMENT_KEY", "");
            RflxLoggerUtil.INSTANCE.d(TAG, "$$Url$$ :" + (!TextUtils.isEmpty(mWebURL) ? "" : mWebURL));
            // The pulse feed is read only in notes mode; if it is absent, rspPulseFeed stays null
            // and the StringLoader branch is used.
            if (extra.getBoolean("isNotes")) {
                isNotes = extra.getBoolean("isNotes");
                rspPulseFeed = (RSPPulseFeed) extra.getSerializable("PULSE_FEED");
            }
            // When it is non-empty, Notes_data takes priority over every other source in the load
            // chain.
            if (extra.containsKey("Notes_data")) {
                notesData = extra.getString("Notes_data");
            }
            // The footnote HTML is taken from GlobalData and removed right away, so a later launch
            // does not see it again; the title then becomes the NOTES string.
            if (extra.get("QUESTION_ID") != null) {

                String footnoteInfo = GlobalData.getInstance().get("140", new TypeToken<String>() {
                }.getType());
                GlobalData.getInstance().remove("140");
                this.footnoteInfo = footnoteInfo;
                setTitle(com.valmeza.android.utils.R.string.NOTES);
            }
            if (extra.getBoolean("FROM_SUMMERY")) {
                fromSummery = extra.getBoolean("FROM_SUMMERY");
            }
            if (extra.containsKey("FROM_STORE_WORK"))
                fromZenvaNia = extra.getBoolean("FROM_STORE_WORK");
        }
        mAttachmentsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The chrome client supplies the ic_play drawable as the video poster and forwards load
        // progress to the progress bar.
        mAttachmentsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                return Convertor.INSTANCE.drawableToBitmap(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_play));
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                loadProgressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title is used only when mTitleView exists and is still empty, so a title
                // set from the TITLE extra is kept.
                if (null != mTitleView && TextUtils.isEmpty(mTitleView.getText())) {
                    setTitle(title);
                }
            }


        });
        mAttachmentsWebView.setWebViewClient(new BaseWebViewClient() {

            // The checks run in order: a tiny .jsp URL, then split attachments, then deep links.
            // Each returns before UrlManager is created.
            @Override
            public boolean loadingURLNow(WebView view, String url) {
                if (isTinyURL && url.contains(".jsp"))
                    return false;

                if (forSplitAttachment)
                    return false;

                RflxLoggerUtil.INSTANCE.i(TAG, "Processing webview url click...");
                UrlManager urlManager = new UrlManager(WebViewActivity.this);
                // A trailing "?" is removed before deep-link matching; for example, "page?"
                // becomes "page".
                if(url.endsWith("?")){
                    url = url.substring(0,url.length()-1);
                }
                // When handleDeepLinkWithFinish returns true, AttachmentUrlHandler decides the
                // result; otherwise the URL is reported as handled by returning true.
                if (urlManager.handleDeepLinkWithFinish(url, true)) {
                    return new AttachmentUrlHandler(WebViewActivity.this).handleUrl(view, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                RflxLoggerUtil.INSTANCE.i(TAG, "Finished loading URL: " + url + view.getProgress());
                loadProgressBar.setVisibility(View.GONE);
                // Example: for a URL ending in QDOCS/view/accessAttachment.jsp?a=1&b=2, url_
                // becomes everything before QDOCS and the parameters become a=1 and b=2. The page
                // is then hidden while the file downloads.
                if (isTinyURL && url.contains(".jsp")) {
                    // Stays as an empty map when the URL has no query part.
                    HashMap<String, String> parameters = new HashMap<>(0);
                    String[] urlParams = url.split("\\?");
                    String url_ = urlParams[0].replace("QDOCS/view/accessAttachment.jsp", "");
                    if (urlParams.length > 1)
                        parameters = SelneVioUtils.parseQueryString(urlParams[1]);
                    downLoadFileFromTinyUrl(url_, parameters);
                    mAttachmentsWebView.setVisibility(View.GONE);
                } else if (enableJsReading) {
                    // Sends the body innerHTML to parseHtmlResp through the htmlReader interface
                    // added in onCreate.
                    view.loadUrl("javascript:window.htmlReader.parseHtmlResp(document.getElementsByTagName('body')[0].innerHTML);");
                } else {
                    // ckeditor.js is injected after every other finished page; high_light.js is
                    // added only while a highlight is applied with a non-empty search key.
                    new ScriptInjector().inject(WebViewActivity.this, mAttachmentsWebView, "ckeditor.js");
                    if (HighlightDescriptor.INSTANCE.isApplied() && !TextUtils.isEmpty(HighlightDescriptor.INSTANCE.getSearchKey())) {
                        new ScriptInjector().inject(WebViewActivity.this, mAttachmentsWebView, "high_light.js");
                        // The search key is passed as an escaped JS string literal
                        mAttachmentsWebView.evaluateJavascript("MyApp_HighlightAllOccurencesOfString(" + JSONObject.quote(HighlightDescriptor.INSTANCE.getSearchKey()) + ")", null);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress bar again for each new page, after onPageFinished hid it.
                loadProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // LoginWebviewErrorHandler decides what happens next: the positive action
                // continues the load, and the negative action cancels it and shows the
                // SERVER_CONFIG_PINS_ERR toast.
                new LoginWebviewErrorHandler().handelSslError(view.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }

                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        Toast.makeText(view.getContext(), ResourceHandler.INSTANCE.getStringValue(com.valmeza.android.utils.R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        mAttachmentsWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                if (!isTinyURL) {
                    if (TextUtils.isEmpty(attachmentKey)) {
                        // guessFileName builds a name from the URL, the content disposition and
                        // the MIME type; it is stored only when no key was passed in.
                        attachmentKey = URLUtil.guessFileName(s, s2, s3);
                    }
                    MWFileController.INSTANCE.openFile(WebViewActivity.this, s, attachmentKey, "");
                }
            }
        });
        SelneVioUtils.disableLongClick(mAttachmentsWebView);

        WebSettings mWebSettings = mAttachmentsWebView.getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setBuiltInZoomControls(true);

        // JavaScript must be on for the injected scripts, the highlight call and the htmlReader
        // script.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // setMixedContentMode exists only from API 21, so the call is guarded.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (enableJsReading) {
            // Exposes this activity's @JavascriptInterface methods, namely parseHtmlResp, to page
            // scripts as window.htmlReader.
            mAttachmentsWebView.addJavascriptInterface(this, "htmlReader");
        }
        // Clears form data, SSL choices, the cache including disk files, find matches and history
        // before anything loads, so each launch starts without earlier WebView state.
        mAttachmentsWebView.clearFormData();
        mAttachmentsWebView.clearSslPreferences();
        mAttachmentsWebView.clearCache(true);
        mAttachmentsWebView.clearMatches();
        mAttachmentsWebView.clearHistory();
        mAttachmentsWebView.clearFocus();
        mAttachmentsWebView.setScrollbarFadingEnabled(true);
        mAttachmentsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAttachmentsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Sources are checked in this order: inline Notes_data, notes mode (summary, remote page
        // or pulse feed), footnote, then URL. Only the first match loads.
        if (!TextUtils.isEmpty(notesData)) {
            mAttachmentsWebView.loadDataWithBaseURL(null, notesData, "text/html; charset=utf-8", "UTF-8", null);
        } else if (isNotes) {
            if (fromSummery) {
                // This local variable shadows the notesData field; if GlobalData has no
                // "FROM_SUMMERY" text, nothing is loaded.
                String notesData = GlobalData.getInstance().getString("FROM_SUMMERY");
                if (!TextUtils.isEmpty(notesData)) {
                    mWebSettings.setPluginState(WebSettings.PluginState.ON);
                    mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    mAttachmentsWebView.loadDataWithBaseURL("https://.", notesData, "text/html; charset=utf-8", "UTF-8", "");
                }
            } else if (rspPulseFeed == null) {
                // A copy is made because mWebURL is reassigned earlier and the anonymous callback
                // can capture only effectively final locals.
                String finalMWebURL1 = mWebURL;
                StringLoader.create(this, mWebURL, new LoaderCallbacks<String>() {
                    @Override
                    public void onFail(LoaderError error) {
                        // On failure, only a toast is shown and the WebView stays empty.
                        SelneVioUtils.showToastResource(WebViewActivity.this,R.string.ART_ERROR);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Using the source URL as the base URL lets relative links and resources
                        // in the fetched HTML resolve against it.
                        mAttachmentsWebView.loadDataWithBaseURL(finalMWebURL1, data, "text/html; charset=utf-8", "UTF-8", null);
                    }
                }).load();
            } else {
                // The feed description is JSON; its entity field holds encoded HTML, which is
                // decoded before loading. A null model gives "", which shows the NO_NOTES_DATA
                // text.
                String htmlString = rspPulseFeed.getFeedDescription();
                try {
                    Gson gson = new Gson();
                    FeedDescriptionModel feedDescriptionModel = gson.fromJson(htmlString, FeedDescriptionModel.class);
                    if (feedDescriptionModel != null) {
                        htmlString = feedDescriptionModel.getEntity();
                        htmlString = SelneVioUtils.decodeHtmlText(htmlString, false);
                    } else {
                        htmlString = "";
                    }
                    if (!TextUtils.isEmpty(htmlString)) {
                        mAttachmentsWebView.loadDataWithBaseURL(null, htmlString, "text/html; charset=utf-8", "UTF-8", null);
                    } else {
                        mAttachmentsWebView.loadData(getString(com.valmeza.android.utils.R.string.NO_NOTES_DATA), "text/html; charset=utf-8", "UTF-8");
                    }
                } catch (Exception ex) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                }
            }
        } else if (footnoteInfo != null) {
            try {
                mAttachmentsWebView.loadDataWithBaseURL("https://.",
                        footnoteInfo, "text/html; charset=utf-8", "UTF-8", "");
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            }
        } else if (mWebURL != null) {
            // Example: "x/service/formAccess/fileNewWalk?formAccessKey=K&n=1" gives url
            // "x/service/formAccess/fileNewWalk" and param "formAccessKey=K&n=1". A URL without
            // "?" is loaded directly below.
            String[] webstring = mWebURL.split("\\?");
            if (webstring.length >= 2) {
                String url = webstring[0].trim();
                String param = webstring[1].trim();
                final AttachmentUrlHandler mAttachmentUrlHandler = new AttachmentUrlHandler(this);
                // The fileNewWalk test must come before fileNew, because every fileNewWalk URL
                // also contains "fileNew".
                if (url.contains("service/formAccess/fileNewWalk")) {
                    HashMap<String, String> parameters = SelneVioUtils.parseQueryString(param);
                    if (parameters.containsKey("formAccessKey")) {
                        String formAccessKey = parameters.get("formAccessKey");
                        Intent intent = new Intent(this, ResponderActivity.class);
                        // Every query parameter is passed on as a JSON object string, for example
                        // {"formAccessKey":"K","n":"1"}.
                        intent.putExtra("EXT_PARAM_WALK", (new JSONObject(parameters)).toString());
                        intent.putExtra("FORM_ACCESS_KEY", formAccessKey);
                        intent.putExtra("permitType", "C");
                        intent.putExtra("scheduleType", "A,SA");
                        startActivity(intent);
                        // Closing here keeps this blank WebView screen from staying under
                        // ResponderActivity.
                        finish();
                    }
                } else if (url.contains("service/formAccess/fileNew")) {
                    HashMap<String, String> parameters = SelneVioUtils.parseQueryString(param);
                    if (parameters.containsKey("formAccessKey")) {
                        String formAccessKey = parameters.get("formAccessKey");
                        Intent intent = new Intent(this, ResponderActivity.class);
                        intent.putExtra("FORM_ACCESS_KEY", formAccessKey);
                        intent.putExtra("EXT_PARAM_FORM", (new JSONObject(parameters)).toString());
                        intent.putExtra("FOR_FORMS", true);
                        startActivity(intent);
                        finish();
                    }
                } else if (mAttachmentUrlHandler.isDocumentUrl(url) || mAttachmentUrlHandler.isDocumentUrl(mWebURL) || fromZenvaNia || fromSummery) {
                    mAttachmentsWebView.loadUrl(mWebURL);
                } else {
                    // Other URLs are sent as a POST with the query string as the body, encoded
                    // with the platform default charset.
                    mAttachmentsWebView.postUrl(url, param.getBytes());
                }
                // Restarts the process-wide timers one second later; the null check covers the
                // case where onDestroy ran first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAttachmentsWebView != null)
                            mAttachmentsWebView.resumeTimers();

                    }
                }, 1000);
                // Returning skips checkWaterMark. It would do nothing here anyway, because this
                // branch is reached only when isNotes is false.
                return;
            } else {
                mAttachmentsWebView.loadUrl(mWebURL);
            }

        } else {
            mAttachmentsWebView.loadUrl(mWebURL);
        }
        checkWaterMark();
    }

    /**
     * Pulse feed from the PULSE_FEED extra; it is set only in notes mode.
     */
    private RSPPulseFeed rspPulseFeed;

    /**
     * Footnote HTML taken from GlobalData when QUESTION_ID is present.
     */
    private String footnoteInfo;
    /**
     * Inline HTML from the Notes_data extra; it is loaded first when non-empty.
     */
    private String notesData;

    /**
     * Pauses this WebView and the global timers; onResume undoes both in reverse order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAttachmentsWebView.onPause();
        mAttachmentsWebView.pauseTimers();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mAttachmentsWebView.resumeTimers();
        mAttachmentsWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the timers again when the screen is no longer visible.
        mAttachmentsWebView.pauseTimers();

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is cleared, so the delayed
        // resume in onCreate skips it.
        mAttachmentsWebView.destroy();
        mAttachmentsWebView = null;
        super.onDestroy();
    }

    /**
     * Acts only when the body text is a JSON object with an "action" key. For example,
     * {"action":"CLOSE_VIEW","message":"Done"} shows a "Done" toast and closes the screen. Any
     * other body is ignored.
     */
    @JavascriptInterface
    public void parseHtmlResp(String response) {
        // The page calls this on its bridge thread, but the views and the toast need the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts the same call to the UI thread; the repeated call passes the looper check and
            // runs the body.
            runOnUiThread(() -> parseHtmlResp(response));
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            RflxLoggerUtil.INSTANCE.d(TAG, response);
            try {
                if (!response.contains("<html>") && response.startsWith("{")) {
                    JSONObject data = new JSONObject(response);
                    if (data.has("action")) {
                        // Hides the back button whenever an action arrives; only an action that is
                        // not recognised shows it again.
                        if (ibBackNavigation != null)
                            ibBackNavigation.setVisibility(View.INVISIBLE);
                        String msg = data.optString("message", "");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                        switch (data.optString("action", "")) {
                            case "CLOSE_VIEW":
                                finish();
                                break;
                            case "SESSION_TERMINATE":
                                // Closes the screen and broadcasts "IS_LOGOUT" to
                                // UtilsLogoutReceiver, with the LOGOUT title and the page's
                                // message.
                                Intent mIntent = new Intent(this, UtilsLogoutReceiver.class);
                                msg = TextUtils.isEmpty(msg) ? "" : msg;
                                mIntent.putExtra("TITLE", getString(R.string.LOGOUT));
                                mIntent.putExtra("MESSAGE", msg);
                                mIntent.setAction("IS_LOGOUT");
                                finish();
                                sendBroadcast(mIntent);
                                break;
                            default:
                                if (ibBackNavigation != null) {
                                    ibBackNavigation.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }

            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.d(TAG, "Fetched response is invalid " + response);
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            }
        }
    }

    /**
     * Shows a progress dialog, builds WalkFormApi against baseUrl, and enqueues accessDocument
     * with the parsed parameters; the result is handled in the callbacks below, which Retrofit
     * runs on the main thread on Android.
     */
    private void downLoadFileFromTinyUrl(String baseUrl, HashMap<String, String> params) {
        try {
            RSPProgressDialog.INSTANCE.show(WebViewActivity.this, getString(R.string.DOWNLOADING));
            final WalkFormApi getFormsService =
                    ServiceFactory.INSTANCE.createServiceForUrl(this, com.valmeza.android.components.api.WalkFormApi.class, baseUrl);
            Call<ResponseBody> listCall =
                    getFormsService.accessDocument(params);
            listCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only the MIME part of Content-Type is kept; if the header is
                            // missing, this throws and the catch below shows the error and closes
                            // the screen.
                            String contentType = response.raw().header("Content-Type").split(";")[0];
                            if ("application/json".equalsIgnoreCase(contentType)) {
                                String data = response.body().string();
                                JSONObject jsonObject = new JSONObject(data);
                                // A JSON reply is a message, not a file: status "ER" shows its
                                // "response" field, any other status shows the whole object, and
                                // the activity then closes.
                                if ("ER".equalsIgnoreCase(jsonObject.get("status").toString())) {
                                    SelneVioUtils.showToastMessage(WebViewActivity.this, jsonObject.get("response").toString());
                                } else {
                                    SelneVioUtils.showToastMessage(WebViewActivity.this, jsonObject.toString());
                                }
                                WebViewActivity.this.finish();
                            } else {
                                String fileNameE = null;

                                if (null != response.raw().header("Content-Disposition") && response.raw().header("Content-Disposition").contains("filename=")) {
                                    // Example: a header with filename="report.pdf" yields the text
                                    // "report.pdf" in quotes, which becomes report.pdf once the
                                    // outer quotes are removed and any path is dropped.
                                    String fileName = response.raw().header("Content-Disposition").split("filename=")[1];
                                    fileNameE = baseFileName(fileName.replaceAll("^\"|\"$", ""));
                                } else {
                                    String ext = null;
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    // Without a usable file name, an extension is taken from the
                                    // MIME type; for example, application/pdf gives
                                    // "download.pdf". An unknown type leaves the name null.
                                    ext = mime.getExtensionFromMimeType(contentType);
                                    if (null != ext) {
                                        fileNameE = "download." + ext;
                                    }
                                }
                                if (null != fileNameE) {
                                    FileDownloadTask fileDownloadTask = new FileDownloadTask(WebViewActivity.this, fileNameE, FileUtils.INSTANCE.getAttachmentDirectory(WebViewActivity.this), response.body());
                                    // Both completion callbacks stop the progress dialog and close
                                    // the activity.
                                    fileDownloadTask.setDownloadCompleteListener(new FileDownloadTask.DownloadCompleteListener() {
                                        @Override
                                        public void onDownloadComplete(String filePath) {
                                            RSPProgressDialog.INSTANCE.stop(WebViewActivity.this);
                                            WebViewActivity.this.finish();
                                        }
                                        @Override
                                        public void onFinish() {
                                            RSPProgressDialog.INSTANCE.stop(WebViewActivity.this);
                                            WebViewActivity.this.finish();
                                        }
                                    });
                                    fileDownloadTask.execute();
                                } else {
                                    // The OK button of this dialog closes the activity through
                                    // showError.
                                    showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                                }
                            }
                        } else {
                            showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                            WebViewActivity.this.finish();
                        }

                    } catch (Exception ex) {
                        showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                        ex.printStackTrace();
                        WebViewActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A network failure shows the error dialog; the activity closes when OK is
                    // pressed.
                    showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last '/' or '\'. For example, "a/b\\c.pdf" gives "c.pdf". With
     * neither character present, the max is -1 and the whole name is kept. It returns null for "",
     * "." or "..", which leads the caller to DOWNLOAD_ERROR.
     */
    @Nullable
    private static String baseFileName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * Shows a dialog with only an OK button, an empty negative label and no negative listener; OK
     * dismisses it and closes the activity.
     */
    private void showError(String title, String message, int duration) {
        SelneVioUtils.showConfirmDialog(this, title, message, getString(R.string.OK), "",
                (dialog, which) -> {
                    dialog.dismiss();
                    WebViewActivity.this.finish();
                }, null, false);

    }
}
