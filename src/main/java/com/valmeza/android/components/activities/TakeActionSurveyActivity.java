/*
 * Loads a URL passed in the launching intent into a WebView with session headers, then routes what
 * the page does to native code. Link clicks are reloaded in place, sent to native report screens,
 * or passed to deep-link attachment handling. For tiny-URL links, the query gets an auth token and
 * a mobile flag. When a .jsp page finishes loading, its query is sent through a Retrofit call, the
 * response is saved as a file, and the activity closes. Page file inputs run through
 * onShowFileChooser, permissionCheck, showFilePicker and activityResult, which returns the chosen
 * Uri to the stored page callback.
 */
package com.valmeza.android.components.activities;

import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.BaseWebViewClient;
import com.valmeza.android.selnevio.utils.FileDownloadTask;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a survey, report or tiny-URL attachment page in a WebView.
 */
public class TakeActionSurveyActivity extends RflxActivity {

    private static final String TAG = TakeActionSurveyActivity.class.getSimpleName();
    private WebView mWebView;
    private BootstrapProgressBar loadProgressBar;
    /**
     * Request code that the pre-Lollipop branch of onActivityResult compares against before using
     * mUploadMessage.
     */
    private static final int REQUEST_SELECT_FILE = 100;

    /**
     * Pending page callback from onShowFileChooser. It must receive one value, a Uri array or
     * null, and is nulled afterwards so a new chooser can be stored.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-Uri callback read only by the pre-Lollipop branch of onActivityResult, and nulled
     * once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Absolute path of the camera file created in showFilePicker. activityResult turns it into a
     * file Uri when the camera returns no data string.
     */
    private String mImageFilePath;
    /**
     * Starting URL from the "RedirectURL" extra, possibly rewritten in onCreate. Later it is the
     * host reference for isSameHost and the Referer for pulsesummary loads.
     */
    private String redirectURL;
    private String mTitletxt;
    private boolean isReport = false;
    private boolean allowBack = false;
    private TextView mTitle;
    /**
     * Set in onCreate when the URL contains "_/tiny/". It turns on the .jsp download flow in
     * onPageFinished and makes the download listener ignore downloads.
     */
    private boolean isTinyURL;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The flag is set before super.attachBaseContext runs, so it is already true while the
        // parent class attaches the context.
        isWebViewAttach = true;
        super.attachBaseContext(newBase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Older devices return a single Uri through mUploadMessage; newer ones go through
        // activityResult and the Uri-array callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (requestCode != REQUEST_SELECT_FILE)
                return;

            if (mUploadMessage == null)
                return;

            // A cancelled pick or a missing intent gives null, which is still passed on so the
            // pending callback gets its one answer.
            Uri mResult = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            mUploadMessage.onReceiveValue(mResult);
            mUploadMessage = null;

        } else {
            activityResult(requestCode, resultCode, intent);
        }
    }

    private static final int REQUEST_CODE_CAMERA = 66;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void activityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request code with a pending callback is used here; any other result is
        // handed to the base class.
        if (requestCode == REQUEST_CODE_CAMERA && mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    // Pickers return a data Uri. When the data string is null, the camera file
                    // path stored in showFilePicker is used instead.
                    String dataString = data.getDataString();

                    results = new Uri[1];

                    if (dataString != null) {
                        results[0] = Uri.parse(dataString);
                    } else {

                        File imageFile = new File(mImageFilePath);
                        results[0] = Uri.fromFile(imageFile);
                    }
                } else {

                    // With no result intent, the stored camera file becomes the single result if a
                    // path was recorded; otherwise results stays null.
                    if (mImageFilePath != null) {
                        File imageFile = new File(mImageFilePath);
                        results = new Uri[]{Uri.fromFile(imageFile)};
                    }

                }
            }
            // results is still null when the result was not RESULT_OK or no Uri could be built,
            // and null is how the callback learns that nothing was chosen.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_action_survey);
        mWebView = (WebView) findViewById(R.id.take_action_Web_view);
        loadProgressBar = (BootstrapProgressBar) findViewById(R.id.loadProgressBar);

        redirectURL = getIntent().getStringExtra("RedirectURL");
        if (redirectURL != null) {
            // A missing extra leaves isTinyURL false, so the rewrite below is skipped.
            isTinyURL = redirectURL.contains("_/tiny/");
        }
        if (isTinyURL) {
            if (!redirectURL.contains("authToken")) {
                redirectURL = redirectURL + (redirectURL.contains("?") ? "&" : "?") + "authToken=" + RSPSession.getInstance().getAuthToken();
            }
            redirectURL = redirectURL + "&isMobileWebView=true";
        }
        mTitletxt = getIntent().getStringExtra("Title");
        isReport = getIntent().getBooleanExtra("isReport", false);
        allowBack = getIntent().getBooleanExtra("ALLOW_BACK", false);

        TypefaceProvider.registerDefaultIconSets();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        // initToolbar assigns mTitle, used at the end of onCreate, and initWebview reads isReport,
        // so the intent extras must be read before both calls.
        initToolbar();
        initWebview(savedInstanceState);
        mWebView.setWebViewClient(new BaseWebViewClient() {

            @Override
            public void loadingError(WebView view, int errorCode, String description, String failingUrl) {
                RflxLoggerUtil.INSTANCE.e(TAG, "Error: " + description);
            }

            @Override
            public boolean loadingURLNow(WebView view, String url) {
                // With a tiny URL, a .jsp URL returns false before any routing below, so none of
                // these handlers act on it; onPageFinished picks it up instead.
                if (isTinyURL && url.contains(".jsp")) {
                    return false;
                }
                if (!isFinishing()) {
                    RflxLoggerUtil.INSTANCE.i(TAG, "Processing webview url click...");
                    // pulsesummary links reload in this WebView. Auth headers are added only when
                    // the host matches redirectURL, so a link to another host loads with an empty
                    // header map.
                    if (url.contains("pulsesummary")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        if (isSameHost(url, redirectURL)) {
                            extraHeaders.put("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());
                            extraHeaders.put("X-valmeza-originating-platform", "mobile-app-android");
                            extraHeaders.put("Referer", redirectURL);
                        }
                        mWebView.loadUrl(url, extraHeaders);
                    } else if (isReport) {
                        showReport(url, view, mTitletxt);
                    } else {
                        RflxLoggerUtil.INSTANCE.i(TAG, "Processing webview url click...");

                        UrlManager urlManager = new UrlManager(TakeActionSurveyActivity.this);
                        // Only URLs that UrlManager accepts as deep links are handed to
                        // AttachmentUrlHandler, and its answer is returned. Other URLs fall
                        // through to true.
                        if (urlManager.handleDeepLink(url)) {
                            AttachmentUrlHandler urlHandler = new AttachmentUrlHandler(TakeActionSurveyActivity.this);
                            return urlHandler.handleUrlInView(view, url, false);

                        }
                    }
                }
                // Also reached while the activity is finishing, in which case the URL is not
                // processed.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isTinyURL && url.contains(".jsp")) {
                    HashMap<String, String> parameters = new HashMap<>(0);
                    String[] data = url.split("\\?");
                    String baseUrl = data[0].replace("QDOCS/view/accessAttachment.jsp", "");
                    if (data.length > 1) {
                        parameters = SelneVioUtils.parseQueryString(data[1]);
                        downLoadFileFromTinyUrl(baseUrl, parameters);
                    }
                    mWebView.setVisibility(View.GONE);
                }
                // Runs after every finished page, together with LOAD_NO_CACHE from initWebview.
                view.clearCache(true);
            }

            @TargetApi(22)
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The SSL decision is delegated to LoginWebviewErrorHandler. Each branch answers
                // the handler with cancel or proceed, and a cancel also shows a pin-configuration
                // toast.
                LoginWebviewErrorHandler errorHandler = new LoginWebviewErrorHandler();
                errorHandler.handelSslError(view.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        Toast.makeText(view.getContext(), ResourceHandler.INSTANCE.getStringValue(com.valmeza.android.utils.R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }
                });
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden at 100 and nothing here shows it again, so later loads show no
                // progress.
                if (progress < 100)
                    loadProgressBar.setProgress(progress);
                else
                    loadProgressBar.setVisibility(View.GONE);
            }

            // For Lollipop 5.0+ Devices
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier callback that never got a value is answered with null before it is
                // replaced, which closes out that request.
                RflxLoggerUtil.INSTANCE.d(TAG, "");
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                // Both permission outcomes end in showFilePicker with REQUEST_CODE_CAMERA.
                // Returning true leaves mFilePathCallback to be answered later by activityResult.
                permissionCheck(REQUEST_CODE_CAMERA);
                return true;
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Tiny-URL files are fetched by downLoadFileFromTinyUrl instead, so the listener
                // does nothing for them.
                if(!isTinyURL){
                    MWFileController.INSTANCE.openFile(TakeActionSurveyActivity.this, url, URLUtil.guessFileName(url, contentDisposition, mimetype), "");
                    SelneVioUtils.showToastMessage(TakeActionSurveyActivity.this, getString(R.string.DOWNLOADING));
                }
            }
        });

        // Needed so onCreateContextMenu is called for long presses on the WebView.
        registerForContextMenu(mWebView);

        // Loads only on first creation. On the first load the headers are sent whatever the host,
        // unlike the pulsesummary reloads.
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(redirectURL)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());
                extraHeaders.put("X-valmeza-originating-platform", "mobile-app-android");
                mWebView.loadUrl(redirectURL, extraHeaders);
            }
        }
        mTitle.setText(mTitletxt);
    }

    /**
     * Shows a progress dialog, builds a WalkFormApi for the base URL and sends the query map
     * through accessDocument. A JSON reply is shown as a toast and closes the screen. Any other
     * body is written by FileDownloadTask into the attachment directory, and both completion
     * callbacks stop the dialog and finish. Failures end in showError, whose OK button finishes
     * the activity.
     */
    private void downLoadFileFromTinyUrl(String base, HashMap<String, String> data) {

        try {
            RSPProgressDialog.INSTANCE.show(TakeActionSurveyActivity.this, getString(R.string.DOWNLOADING));
            WalkFormApi apiInfo = ServiceFactory.INSTANCE.createServiceForUrl(TakeActionSurveyActivity.this, WalkFormApi.class, base);
            Call<ResponseBody> call = apiInfo.accessDocument(data);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Drops header parameters, so "application/pdf; charset=x" becomes
                            // "application/pdf". A missing Content-Type header throws here and
                            // ends in the catch's error dialog.
                            String mimetype = response.raw().header("Content-Type").split(";")[0];
                            if ("application/json".equalsIgnoreCase(mimetype)) {
                                JSONObject jObject = new JSONObject(response.body().string());
                                // A status of "ER", in any case, shows the "response" field; any
                                // other status shows the whole JSON text.
                                String status = jObject.get("status").toString();
                                if ("ER".equalsIgnoreCase(status)) {
                                    SelneVioUtils.showToastMessage(TakeActionSurveyActivity.this, jObject.get("response").toString());
                                } else {
                                    SelneVioUtils.showToastMessage(TakeActionSurveyActivity.this, jObject.toString());
                                }
                                finish();
                                return;
                            }
                            String contentDisposition = null, fileName = null;
                            if (response.raw().header("Content-Disposition") != null && response.raw().header("Content-Disposition").contains("filename=")) {
                                contentDisposition = response.raw().header("Content-Disposition");
                                // Example: 'attachment; filename="r.pdf"' splits into 'attachment;
                                // ' and '"r.pdf"'. The regex strips the surrounding quotes, and
                                // attachmentFileName keeps "r.pdf".
                                String[] split = contentDisposition.split("filename=");
                                fileName = attachmentFileName(split[1].replaceAll("^\"|\"$", ""));
                            } else {
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                String ext = mime.getExtensionFromMimeType(mimetype);
                                if (ext != null) {
                                    // Example: "application/pdf" maps to "download.pdf". A MIME
                                    // type with no known extension leaves fileName null and leads
                                    // to the error dialog.
                                    fileName = "download." + ext;
                                }
                            }
                            if (fileName != null) {
                                final String outputFile = FileUtils.INSTANCE.getAttachmentDirectory(TakeActionSurveyActivity.this);
                                // The response body goes to the task, which writes it out. The
                                // return keeps the error branches from running.
                                FileDownloadTask downloadTask = new FileDownloadTask(TakeActionSurveyActivity.this, fileName, outputFile, response.body());
                                downloadTask.setDownloadCompleteListener(new FileDownloadTask.DownloadCompleteListener() {
                                    @Override
                                    public void onDownloadComplete(String filePath) {
                                        RSPProgressDialog.INSTANCE.stop(TakeActionSurveyActivity.this);
                                        finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        RSPProgressDialog.INSTANCE.stop(TakeActionSurveyActivity.this);
                                        finish();
                                    }
                                });
                                downloadTask.execute();
                                return;
                            } else {
                                showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                                return;
                            }
                        } catch (Exception e) {
                            showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                            e.printStackTrace();
                        }
                    } else {
                        showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            RSPProgressDialog.INSTANCE.stop(TakeActionSurveyActivity.this);
            showError(getString(R.string.ERROR), getString(R.string.DOWNLOAD_ERROR), 0);
        }
    }

    /**
     * Compares hosts case-insensitively; false when either URL is missing or has no host.
     */
    private static boolean isSameHost(String url, String reference) {
        String host = Uri.parse(url).getHost();
        return host != null && reference != null && host.equalsIgnoreCase(Uri.parse(reference).getHost());
    }

    /**
     * Keeps only the text after the last '/' or '\'. For example, "a/b\c.txt" gives "c.txt". An
     * empty result, ".", or ".." gives null, which the caller treats as no file name and answers
     * with the error dialog.
     */
    private static String attachmentFileName(String name) {
        // With neither separator present both indexes are -1, so the substring starts at 0 and the
        // whole name is kept.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    private void initToolbar() {
        // mTitle is assigned only here and is written at the end of onCreate.
        mTitle = (TextView) findViewById(androidx.media.R.id.title);
        ImageButton visibility_button = (ImageButton) findViewById(R.id.ib_back_navigation);
        if (visibility_button != null) {
            visibility_button.setVisibility(View.VISIBLE);
            // Without ALLOW_BACK the button shows the delete icon and always closes. With it, the
            // button steps back through WebView history until none is left and then closes.
            if (!allowBack)
                visibility_button.setImageResource(R.drawable.ic_action_delete);
            visibility_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allowBack && mWebView != null && mWebView.canGoBack())
                        mWebView.goBack();
                    else
                        onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Every path through this method returns result code 112 to the caller, including the
        // toolbar button when no history remains.
        setResult(112);
        finish();
    }


    /**
     * Enables JavaScript, popups and DOM storage for the loaded pages. The overview and
     * wide-viewport layout apply only outside report mode. Pages load with no cache, and the cache
     * is also cleared on first creation unless "maintainCache" is present.
     */
    private void initWebview(Bundle savedInstanceState) {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        if (!isReport) {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);

        //In Order to support cross module cookies communication in Android 5.0+ ver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        if (savedInstanceState == null) {
            // hasExtra checks only that the key is present, so the empty string showReport passes
            // still keeps the cache.
            if (!getIntent().hasExtra("maintainCache")) mWebView.clearCache(true);
        }

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one.
        mWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, getApplicationContext().getString(com.valmeza.android.utils.R.string.SAVE)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String DownloadImageURL = result.getExtra();
                    try {
                        URI uri = new URI(DownloadImageURL);
                        URI normalizedUri = uri.normalize();
                        URL finalUrl = normalizedUri.toURL();
                        DownloadImageURL = finalUrl.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A valid URL that is not a deep link returns false, and nothing happens.
                    if (URLUtil.isValidUrl(DownloadImageURL)) {
                        UrlManager urlManager = new UrlManager(TakeActionSurveyActivity.this);
                        if (urlManager.handleDeepLink(DownloadImageURL)) {
                            AttachmentUrlHandler urlHandler = new AttachmentUrlHandler(TakeActionSurveyActivity.this);
                            return urlHandler.handleUrl(mWebView, DownloadImageURL);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid image url.", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds a chooser over ACTION_GET_CONTENT for any type, narrowed by EXTRA_MIME_TYPES to
     * images and videos when the stored boolean under "94" is true. With the camera enabled, image
     * and video capture intents are added, plus a gallery pick when that flag is false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showFilePicker(int requestcode, boolean cameraOptionEnable) {
        Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!GlobalData.getInstance().getBoolean("94", false))
            fileChooserIntent.setType("*/*");
        else {
            fileChooserIntent.setType("*/*");
            fileChooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileChooserIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image or Video Chooser");
        if (cameraOptionEnable) {

            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {

                // The image path is stored before launch so activityResult can build the result
                // Uri when the camera returns no data.
                File imageFile = FileUtils.INSTANCE.createCameraFile(TakeActionSurveyActivity.this);
                mImageFilePath = imageFile.getAbsolutePath();

                Uri photoUri = FileUtils.INSTANCE.toExternalUri(TakeActionSurveyActivity.this,imageFile);

                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // On Lollipop and below the output Uri is granted through ClipData with read and
                // write flags on the capture intent.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    imageCaptureIntent.setClipData(ClipData.newRawUri("", photoUri));
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (videoCaptureIntent.resolveActivity(getPackageManager()) != null) {
                File videoFile = FileUtils.INSTANCE.createCameraVideoFile(TakeActionSurveyActivity.this);
                Uri photoUri = FileUtils.INSTANCE.toExternalUri(TakeActionSurveyActivity.this,videoFile);
                videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    videoCaptureIntent.setClipData(ClipData.newRawUri("", photoUri));
                    videoCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            Intent[] intentArray;
            if (!GlobalData.getInstance().getBoolean("94", false)) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/* video/*");
                intentArray = new Intent[]{imageCaptureIntent, videoCaptureIntent, galleryIntent};
            } else {
                intentArray = new Intent[]{imageCaptureIntent, videoCaptureIntent};
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }
        startActivityForResult(chooserIntent, requestcode);
    }

    /**
     * With the camera permission already granted, the picker opens at once with camera options.
     * Otherwise permission is requested under code 1, and onRequestPermissionsResult opens the
     * picker.
     */
    private void permissionCheck(int requestCode) {
        boolean cameraOptionEnable = true;
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            showFilePicker(requestCode, cameraOptionEnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The picker opens whatever the outcome, but camera intents are added only when the first
        // result is granted. An empty result array counts as a denial and shows a toast first.
        boolean cameraOptionEnable = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(com.valmeza.android.utils.R.string.ENABLE_CAMERA_OPTION), Toast.LENGTH_SHORT).show();
        } else {
            cameraOptionEnable = true;
        }
        showFilePicker(REQUEST_CODE_CAMERA, cameraOptionEnable);
    }

    /**
     * Generate error alert box for known error
     */
    private void showError(String title, String errorMsg, final int screenResult) {


        // The single OK button dismisses the dialog and finishes the activity; the screenResult
        // argument is not read.
        SelneVioUtils.showConfirmDialog(TakeActionSurveyActivity.this, title, errorMsg, this.getString(R.string.OK), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, null, false);
    }
    private void showReport(String url, WebView view, String title) {
        try {
            if(!TextUtils.isEmpty(url)) {
                if (url.contains("://walkinstancedetails")) {
                    String[] dataArray = url.split("\\?");
                    String actualData = dataArray[1];
                    if (actualData != null) {
                        // Takes the value after the first '=' in the query, whatever the parameter
                        // name.
                        String initId = actualData.split("=")[1];
                        FormManager.retrieveForm(TakeActionSurveyActivity.this, initId, "", false, false ,false);
                    }
                } else if (url.contains("://projectsummary")) {
                    final String dataURL = url.split("\\?")[1];
                    String[] split = dataURL.split("&");
                    String[] initIdString = split[0].split("=");
                    String[] unitIdString = split[1].split("=");
                    Intent intent = new Intent(TakeActionSurveyActivity.this, ProjectSummaryActivity.class);
                    intent.putExtra("INIT_ID", initIdString[1]);
                    intent.putExtra("UNIT_ID", unitIdString[1]);
                    intent.putExtra("FROM_INBOX", "");
                    startActivity(intent);
                } else if (url.contains("://forminstancedetails")) {
                    final String[] dataArray = url.split("\\?");
                    final String actualData = dataArray[1];
                    if (actualData != null) {
                        String initId = actualData.split("=")[1];
                        FormManager.retrieveForm(TakeActionSurveyActivity.this, initId, "", false, false, true);
                    }

                } else if (url.contains("://projectdetails")) {
                    Pattern getRegex = Pattern.compile("projectId=(.*?)(&|$)");
                    Matcher matchRegex = getRegex.matcher(url);
                    if (matchRegex.find()) {
                        if (!TextUtils.isEmpty(matchRegex.group(1))) {
                            Intent intent = new Intent(TakeActionSurveyActivity.this, PulseClusterActivity.class);
                            intent.putExtra("ClusterId", matchRegex.group(1));
                            intent.putExtra("PulseFeedTitle", "");
                            startActivity(intent);
                        }
                    }
                } else {
                    if (url.contains("actionwidget")) {
                        String[] dataArray = url.split("\\?");
                        // Anything other than exactly one '?' in the URL leaves the link
                        // unhandled.
                        if (dataArray.length != 2) {
                            return;
                        }
                        Intent intent = new Intent(TakeActionSurveyActivity.this, TakeActionActivity.class);
                        RSPPulseFeed feed = new RSPPulseFeed();
                        // The feed is built here with key "-1" and the Take Action title instead
                        // of coming from the server, and the report's query parameters go along as
                        // a map.
                        feed.setFeedKey(String.valueOf(-1));
                        feed.setFeedTitle(getString(com.valmeza.android.utils.R.string.TAKE_ACTION));
                        intent.putExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
                        HashMap<String, String> queryParams = SelneVioUtils.parseQueryString(dataArray[1]);
                        intent.putExtra("reportParam", queryParams);
                        intent.putExtra("fromReport", true);
                        startActivity(intent);
                    } else {
                        // Any other report link opens in a new report screen
                        Intent intent = new Intent(TakeActionSurveyActivity.this, TakeActionSurveyActivity.class);
                        intent.putExtra("RedirectURL", url);
                        intent.putExtra("Title", title);
                        intent.putExtra("isReport", true);
                        // Keeps initWebview in the new screen from clearing the cache on start.
                        intent.putExtra("maintainCache", "");
                        startActivity(intent);
                    }

                }
            }
        } catch (Exception e) {
            // A link with missing parts makes a split index fail. The exception is only logged,
            // and no screen opens.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }
}
