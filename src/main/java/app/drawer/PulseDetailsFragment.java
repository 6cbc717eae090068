/*
 * Shows the details of one pulse feed item: a grid of key details, a notes or description page in
 * a height-measuring web view, lists of attachments and summary links, and a report button.
 * newInstance packs the feed into the arguments, and onCreateView binds the views, reads the
 * arguments back and starts loadAttachments on a background thread. onActivityCreated then calls
 * bindFeed, which picks either loadNotesUrl (fetches HTML from the server) or loadContent/loadHtml
 * (renders HTML held in the feed). Web view height callbacks go through showWebView, while
 * setWebViewHeight and the watermark layout listener both work on the same container. The fields
 * URL, isData and htmlContent carry state from these loaders to the click and height handlers.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.components.activities.ThirdTabActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsData;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedAttachmentModel;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedDescriptionModel;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.BaseWebViewClient;
import com.valmeza.android.selnevio.utils.PulseUrlBuilder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import app.home.items.ScriptInjector;
import app.home.items.StringLoader;
import app.solberio.AttachmentAdapter;
import app.solberio.FeedDetailsAdapter;
import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.utility.Convertor;
import com.valmeza.android.utils.views.RSPMeasuredHeightWebView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.watermark.RSPWatermark;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to display pulse details
 */
public class PulseDetailsFragment extends PagerFragment implements View.OnClickListener {
    private static final String TAG = "g";
    /**
     * Read from the arguments in onCreateView and used later by bindFeed, loadAttachments,
     * buildKeyDetails (through getFeedValue) and the report click.
     */
    private RSPPulseFeed feed;
    /**
     * Comes from the arguments or from the subscribed event; when it has an info URL, the report
     * button is shown and the click handler uses that URL.
     */
    private RSPPulseFeedDetailsData detailsData;
    private View viewReportButton;
    private RecyclerView attachmentRecyclerView;
    private RecyclerView summaryRecyclerView;
    RSPMeasuredHeightWebView webView;
    LinearLayout messageContentLayout;
    LinearLayout attachmentLayout, summaryLayout, keyDetailsLayout;
    RecyclerView  keyDetailsGrid;
    ProgressBar progressBar;
    View showMoreButton;
    /**
     * Stays empty unless loadNotesUrl has run; onClick sends it to the full-screen viewer, and
     * when it is still empty the feed itself is sent as well.
     */
    public String URL = "";
    private View webViewContainer;
    /**
     * Holds the last HTML handed to the web view, set through setHtmlContent by both loaders.
     */
    public String htmlContent;
    private View watermarkLayout;
    /**
     * Becomes false when loadHtml shows the no-notes placeholder, so showWebView leaves the
     * show-more button hidden in that case.
     */
    boolean isData = true;

    /**
     * A null bundle is replaced with a new one, so callers may pass null. The feed is stored under
     * "feed_details"; onCreateView reads it back under a key taken from a string resource.
     */
    public static PulseDetailsFragment newInstance(Bundle bundle, String title, RSPPulseFeed feed) {
        if (bundle == null) bundle = new Bundle();
        bundle.putSerializable("feed_details", feed);

        PulseDetailsFragment message = new PulseDetailsFragment();
        message.setArguments(bundle);
        message.setTitle(title);
        return message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound every view, and bindFeed needs them, which is why
        // binding happens here rather than in onCreateView. It is skipped when no feed came in the
        // arguments.
        if (feed != null) {
         bindFeed(feed);
        }
    }

    /**
     * Returns the value of the given key from the feed's JSON form, or an empty string
     */
    private String getFeedValue(RSPPulseFeed feed, String key) {
        // Serializes the whole feed to JSON with the app's Gson setup and reads one property by
        // name. A missing key or any parsing failure throws, and the catch turns that into an
        // empty string; the caller then treats the value as empty and drops the entry.
        try {
            JSONObject obj = new JSONObject(SelneVioUtils.createGson().toJson(feed));
            return obj.getString(key);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Stores the HTML and returns the same string, so callers can store it and keep using it in a
     * single expression.
     */
    public String setHtmlContent(String resp) {
        htmlContent = resp;

        return htmlContent;
    }
    private void loadContent(String content, String key) {
        // Content that starts with "FILE:" is treated as a file location. The text between the
        // first and second colon is passed on, so "FILE:/notes/a.html" gives "/notes/a.html", and
        // "FILE:x:y" gives only "x".
        if (content.startsWith("FILE:")) {
            if (content.toLowerCase().contains("file".toLowerCase())) {
                loadNotesUrl(content.split(":")[1], key);
            } else {
                loadHtml(content);
            }
        } else {
            try {
                // Any other content is parsed as a JSON description. A type of FILE (in any letter
                // case) loads the entity as a remote file using the model's file key rather than
                // the transaction key. Any other type renders the entity as HTML, or the no-notes
                // string when the entity is empty.
                FeedDescriptionModel feedDescriptionModel = new Gson().fromJson(content, FeedDescriptionModel.class);
                if (!TextUtils.isEmpty(feedDescriptionModel.getType()) && feedDescriptionModel.getType().equalsIgnoreCase("FILE")) {
                    loadNotesUrl(feedDescriptionModel.getEntity(),feedDescriptionModel.getFileKey());
                } else {
                    String description = feedDescriptionModel.getEntity();
                    loadHtml(TextUtils.isEmpty(description) ? getString(R.string.NO_NOTES_DATA) : StringUtils.INSTANCE.replaceTitle(description));
                }
            } catch (Exception ex) {
                // On a parse failure the error is only logged and nothing is loaded, so the web
                // view keeps whatever it showed before.
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            }

        }
    }

    /**
     * Build key details for feed
     */
    private ArrayList<TextEntry> buildKeyDetails(RSPPulseFeed feed) {
        // Reads a JSON array of groups from the feed params. Each group takes its list from
        // DATE_ATTR, or from KEY_ATTR when DATE_ATTR is absent; groups with neither are skipped.
        ArrayList<TextEntry> textList = new ArrayList<>(0);
        try {
            String feedParams = feed.getFeedParams();
            if (!TextUtils.isEmpty(feedParams)) {

                JSONArray jsonArray = new JSONArray(feedParams);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject dateObj = jsonArray.getJSONObject(index);
                    JSONArray feedParamsArray = null;
                    // Only one list is read per group: when both keys exist, the KEY_ATTR list is
                    // ignored.
                    if (dateObj.has("DATE_ATTR")) {
                       feedParamsArray = dateObj.getJSONArray("DATE_ATTR");
                    } else if(dateObj.has("KEY_ATTR")){
                        feedParamsArray =dateObj.getJSONArray("KEY_ATTR");
                    }
                    if (feedParamsArray != null) {
                        // A failure inside one group stops that group at the bad entry, keeping
                        // the entries already added, and parsing moves on to the next group. An
                        // entry without a "type" or "value" field throws at getString and ends its
                        // group this way.
                        try {
                            for (int i = 0; i < feedParamsArray.length(); i++) {
                                JSONObject jsonObject = feedParamsArray.getJSONObject(i);
                                TextEntry textEntry = new TextEntry();
                                String title = jsonObject.optString("desc");
                                textEntry.title = title;
                                textEntry.key = jsonObject.optString("key");
                                // The value is URL-decoded as UTF-8, so "A%20B" and "A+B" both
                                // become "A B". Example:
                                // {"desc":"Owner","key":"owner","value":"A%20B","type":"TEXT"}
                                // gives title Owner and subtitle "A B".
                                String value = URLDecoder.decode(jsonObject.getString("value"), "UTF-8");
                                // A FEED-type entry with an empty value is filled from the feed
                                // property named by its key. The lookup uses the fragment's feed
                                // field, not the method's parameter.
                                if ("FEED".equals(jsonObject.getString("type")) && TextUtils.isEmpty(value)) {
                                    value = getFeedValue(this.feed, textEntry.key);
                                }
                                textEntry.subtitle = value;
                                // Entries whose final value is empty are dropped, so blank rows
                                // never reach the grid.
                                if (textEntry.subtitle == null
                                        || TextUtils.isEmpty(textEntry.subtitle)) {
                                    continue;
                                }
                                textList.add(textEntry);
                            }
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
        // The store id and last-updated rows are a fallback: they are added only when the params
        // gave no entries at all, including when parsing failed.
        String unitId = feed.getUnitId();
        String time = feed.getLastUpdatedTime();
        if(SelneVioUtils.isListEmpty(textList)) {
            if (!TextUtils.isEmpty(unitId)) {
                textList.add(new TextEntry(getString(R.string.STORE_ID), unitId));
            }
            if (!TextUtils.isEmpty(time)) {
                textList.add(new TextEntry(getString(R.string.LAST_UPDATED), time));
            }
        }
        return (textList);
    }
    /**
     * Builds a relative provider URL by filling each "$$" placeholder in order from reqParams. A
     * location containing "/notes" (in any letter case) needs only the location and the auth
     * token. Any other location needs, in this order: domain id, the fixed source "ACP", the file
     * key, the file name and the auth token. Adding the items in a different order would put
     * values into the wrong query parameters.
     */
    private void loadNotesUrl(String loc, String key) {
        String resourceUrl = "";
        if (loc.toLowerCase().contains("/notes")) {
            List<String> reqParams = new ArrayList<>();
            reqParams.add(loc);
            reqParams.add(RSPSession.getInstance().getAuthToken());

            resourceUrl = SelneVioUtils.fillPlaceholders("appView/dvcImgProvider.jsp?loc=$$&authToken=$$", reqParams);
        } else {
            List<String> reqParams = new ArrayList<>();
            reqParams.add(RSPSession.getInstance().getDomainId());
            reqParams.add("ACP");
            reqParams.add(key);
            reqParams.add(loc);
            reqParams.add(RSPSession.getInstance().getAuthToken());

            resourceUrl = SelneVioUtils.fillPlaceholders("appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&fileName=$$&authToken=$$", reqParams);
        }

        // Storing the full URL here lets the show-more click open the same page in the full-screen
        // viewer.
        URL = SelneVioUtils.getBaseUrl(getContext())
                + resourceUrl;
        WebSettings wset = webView.getSettings();
        wset.setJavaScriptEnabled(true);
        wset.setLoadWithOverviewMode(true);
        wset.setSupportZoom(false);
        wset.setDisplayZoomControls(false);
        wset.setAppCacheEnabled(true);
        wset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wset.setBuiltInZoomControls(false);
        wset.setLoadsImagesAutomatically(true);
        wset.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wset.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Form data, SSL choices, cache, find matches and history are cleared before each notes
        // load, so nothing from a previous page carries over. An earlier "proceed" on an SSL error
        // is forgotten too, so the dialog can appear again.
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearCache(true);
        webView.clearMatches();
        webView.clearHistory();
        webView.clearView();
        // loadHtml sets a software layer, so the layer type ends up set by whichever loader ran
        // last.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.clearFocus();
        webView.setScrollbarFadingEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Gives video elements in the page the play icon as their poster image.
                return Convertor.INSTANCE.drawableToBitmap(ContextCompat.getDrawable(context, com.valmeza.android.mywork1610.R.drawable.ic_play));
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar follows the load and is hidden once the load reaches 100
                // percent.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void loadingError(WebView view, int errorCode, String description, String failingUrl) {
                RflxLoggerUtil.INSTANCE.d(TAG,"failingUrl : " + failingUrl);
            }

            // Returning true means the web view never follows a link itself. A non-empty URL that
            // the URL manager accepts as a deep link is opened externally through the attachment
            // handler, and any other link does nothing.
            @Override
            public boolean loadingURLNow(WebView view, String url) {
                UrlManager urlManager = new UrlManager(context);
                if(!TextUtils.isEmpty(url)){
                    if (urlManager.handleDeepLink(url)) {
                        new AttachmentUrlHandler(context).openUrl(url);
                   }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // The page can finish loading after the fragment has been detached; the check
                // avoids using context or resources in that state.
                if (isAdded()) {
                    new ScriptInjector().injectScript(context, webView,
                            "ckeditor.js");
                    if(showMoreButton!=null) {
                        // The listener is registered only when the layout has a show-more button.
                        // Each positive measured height goes to showWebView, which shows the
                        // content.
                        webView.setChangeContentListener(new RSPMeasuredHeightWebView.WebViewContentHeight() {
                            @Override
                            public void updateContentHeight(int height) {
                                if (height > 0 && getActivity() != null) {

                                    showWebView(String.valueOf(height));
                                }
                            }
                        });

                        // Highlighting runs only when a search highlight is active and has a
                        // non-empty key. The script file is injected first so the highlight
                        // function exists when it is called.
                        if (HighlightDescriptor.INSTANCE.isApplied() && !TextUtils.isEmpty(HighlightDescriptor.INSTANCE.getSearchKey())) {
                            new ScriptInjector().injectScript(context, webView,
                                    "high_light.js");
                            // The search key is passed as a quoted JS string literal
                            webView.evaluateJavascript("MyApp_HighlightAllOccurencesOfString(" + JSONObject.quote(HighlightDescriptor.INSTANCE.getSearchKey()) + ")", null);
                        }
                    }
                }

                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                RflxLoggerUtil.INSTANCE.d(TAG,error.toString());
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                final LoginWebviewErrorHandler sslErrorDialog = new LoginWebviewErrorHandler();
                // The user's choice in the dialog decides the outcome: declining cancels the load
                // and shows the pinning error toast, and accepting continues loading the page.
                sslErrorDialog.handelSslError(view.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        Toast.makeText(view.getContext(), ResourceHandler.INSTANCE.getStringValue(R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }
                });
            }
        });
        try {
            // Showing the views is wrapped in a catch so that a failure here is logged and does
            // not stop the fetch below.
            webView.setVisibility(View.VISIBLE);
            messageContentLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }

        // Fetch the notes HTML from the URL and load it into the web view
        StringLoader.create(context, URL,
                new LoaderCallbacks<String>() {

                    @Override
                    public void onSuccess(final String resp) {
                        // On success the response becomes the stored HTML and the show-more button
                        // appears. A failed fetch is only logged, and the web view keeps its
                        // previous content.
                        webView.invalidate();

                        final String finalResp = setHtmlContent(resp);
                        RflxLoggerUtil.INSTANCE.d(TAG,"finalResp"+finalResp);
                        showMoreButton.setVisibility(View.VISIBLE);


                        // The blank page is loaded first, and the fetched HTML is loaded 500 ms
                        // later on the main thread, so the HTML replaces the blank page.
                        webView.loadUrl("about:blank");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On API levels up to Lollipop the HTML gets "/" as its base URL
                                // and about:blank as its history entry; on newer levels both are
                                // null.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    webView.loadDataWithBaseURL("/", finalResp, "text/html; charset=UTF-8", "UTF-8", "about:blank");
                                } else {
                                    webView.loadDataWithBaseURL(null, finalResp, "text/html; charset=UTF-8", "UTF-8", null);
                                }
                            }
                        }, 500);

                    }

                    @Override
                    public void onFail(LoaderError errMessage) {
                        RflxLoggerUtil.INSTANCE.d(TAG, "Error While Loading Notes");
                    }
                }).load();


    }
    /**
     * Method Used to bind feed data
     */
    private void bindFeed(RSPPulseFeed feed) {
        // Picks the notes source and sets section visibility. The key details grid is shown only
        // when buildKeyDetails returned entries.
        final String description = feed.getFeedDescription();
       final String feedDetails = feed.getFeedAttachments();
        final String clusterId = feed.getClusterId();
        final String key = feed.getTransactionKey();
        ArrayList<TextEntry> textEntries = buildKeyDetails(feed);
        if (textEntries != null && !textEntries.isEmpty()) {
            keyDetailsLayout.setVisibility(View.VISIBLE);
            FeedDetailsAdapter adapter = new FeedDetailsAdapter(context, textEntries);
            keyDetailsGrid.setAdapter(adapter);
        }else{
            keyDetailsLayout.setVisibility(View.GONE);
        }
        // A cluster id of "-1" skips the attachment scan and uses only the description; any other
        // id, including null, scans the attachments first.
        if (!"-1".equals(clusterId)) {

            if (!TextUtils.isEmpty(feedDetails)) {
                // The attachment string is split on semicolons, and the last path segment of each
                // entry is tested with isNotesFile. A later match overwrites an earlier one, so
                // the last notes file in the list wins.
                List<String> pictureUrlEntries = SelneVioUtils.splitSemicolon(feedDetails);
                String notesFilePath = null;
                for (String pictureUrl : pictureUrlEntries) {
                    String[] pic =  pictureUrl.split("/");
                    if (isNotesFile(pic[pic.length - 1])) {
                        notesFilePath = pictureUrl;
                    }
                }
                // Priority: a notes file found in the attachments, then the description, then the
                // no-notes placeholder.
                if (!TextUtils.isEmpty(notesFilePath)) {
                    loadNotesUrl(notesFilePath, key);
                } else if (!TextUtils.isEmpty(description)) {
                    messageContentLayout.setVisibility(View.VISIBLE);
                    loadContent(description, key);
                } else {
                    loadHtml(getString(R.string.NO_NOTES_DATA));
                }
            } else if (TextUtils.isEmpty(description)) {
                loadHtml(getString(R.string.NO_NOTES_DATA));
            } else {
                loadContent(description, key);
                messageContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(description)) {
                loadHtml(getString(R.string.NO_NOTES_DATA));
            } else {
                loadContent(description, key);
                messageContentLayout.setVisibility(View.VISIBLE);
            }
        }

         // The attachment section first follows whether the attachment string splits into at least
         // one item; the feed-type checks below can then override that.
         if (!TextUtils.isEmpty(feedDetails) && SelneVioUtils.splitToList(feedDetails).size() > 0) {
                attachmentLayout.setVisibility(View.VISIBLE);
            } else {
                attachmentLayout.setVisibility(View.GONE);
            }

        String feedType = feed.getFeedType();
        if (!TextUtils.isEmpty(feedType)) {
            // Type "T" with attachments forces the attachment section visible, and type "F" hides
            // the summary section; other types leave both as they are. With no feed type at all,
            // the project type alone decides the attachment section, replacing the result above.
            if (feedType.equalsIgnoreCase("T") && !TextUtils.isEmpty(feedDetails)) {
                attachmentLayout.setVisibility(View.VISIBLE);
            } else if (feedType.equalsIgnoreCase("F")) {
                summaryLayout.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(feed.getProjectType())) {
                attachmentLayout.setVisibility(View.VISIBLE);
            } else {
                attachmentLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Load HTML content
     *
     * @param content html content
     */
    private void loadHtml(String content) {

        // The decoded HTML has tabs, newlines and carriage returns turned into spaces before it is
        // stored and loaded.
        final String cleanHtml = SelneVioUtils.decodeHtmlText(content, false);

        WebSettings webSettings = webView.getSettings();
        final String strippedHtml = cleanHtml.replaceAll("[\\t\\n\\r]", " ");
        final String finalHtml = setHtmlContent(strippedHtml);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setBackgroundColor(ContextCompat.getColor(getContext(), com.valmeza.android.mywork1610.R.color.white));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Disable WebView hardware acceleration

        // This client replaces any client set by loadNotesUrl. Here a load error shows a dialog
        // instead of only logging, and highlighting uses the web view's own find rather than an
        // injected script.
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void loadingError(WebView view, int errorCode, String description, String failingUrl) {
                SelneVioUtils.showConfirmDialog(getActivity(), getString(com.valmeza.android.mywork1610.R.string.ERROR), description,
                        getString(com.valmeza.android.mywork1610.R.string.OK), "", null, null, false);
            }
            @Override
            public boolean loadingURLNow(WebView view, String url) {
                UrlManager urlManager = new UrlManager(context);
                // Unlike loadNotesUrl, the URL goes to the deep-link check without an empty check
                // first. The method always returns true, so the web view never navigates itself.
                if (urlManager.handleDeepLink(url)) {
                    new AttachmentUrlHandler(context).openUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, final String url) {

                if (isAdded()) {
                    new ScriptInjector().injectScript(context, webView,
                            "ckeditor.js");
                    if (showMoreButton != null) {

                        webView.setChangeContentListener(new RSPMeasuredHeightWebView.WebViewContentHeight() {
                            @Override
                            public void updateContentHeight(int height) {
                                if (height > 0 && getActivity() != null) {

                                    showWebView(String.valueOf(height));
                                }
                            }
                        });

                        if (HighlightDescriptor.INSTANCE.isApplied() && !TextUtils.isEmpty(HighlightDescriptor.INSTANCE.getSearchKey())) {
                            // Highlighting is skipped when the page is the no-notes placeholder,
                            // so the search key is never matched against that text.
                            if (!getString(R.string.NO_NOTES_DATA).equals(strippedHtml)) {
                                webView.findAllAsync(HighlightDescriptor.INSTANCE.getSearchKey());
                            }
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                final LoginWebviewErrorHandler sslErrorDialog = new LoginWebviewErrorHandler();
                sslErrorDialog.handelSslError(view.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        Toast.makeText(view.getContext(), ResourceHandler.INSTANCE.getStringValue(R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }
                });
            }
        });
        // The placeholder text hides show-more, clears isData and fixes the container height at 42
        // dp. Because that height is positive, the watermark listener in onCreateView will draw at
        // this size.
        if (getString(R.string.NO_NOTES_DATA).equals(strippedHtml)) {
            showMoreButton.setVisibility(View.GONE);
            isData = false;
            setWebViewHeight(SelneVioUtils.dpToPx(42));
        } else {
            showMoreButton.setVisibility(View.VISIBLE);
            isData = true;
        }
        // The HTML gets "/" as its base URL and an empty history URL.
        webView.loadDataWithBaseURL("/", finalHtml, "text/html; charset=UTF-8", "UTF-8", "");
    }

    private boolean isNotesFile(String fileName) {
        // Matches names that start with "COM", contain "_NOTES", may have exactly two more
        // characters after "_NOTES_", and end in .htm or .html. "COM12_NOTES.html" and
        // "COM1_NOTES_EN.htm" match; "COM1_NOTES_ENG.html" and lowercase "com_notes.html" do not.
        return fileName.matches("^((COM.*_NOTES_..|COM.*_NOTES)\\.(htm|html))$");
    }

    /**
     * Marked as an EventBus subscriber for RSPPulseFeedDetailsData. It replaces the stored details
     * and shows the report button when an info URL is present; it never hides the button again.
     */
    @Subscribe
    private void handleActionFetchPulseFeedDetails(RSPPulseFeedDetailsData data) {
        detailsData = data;
        if (detailsData != null && !TextUtils.isEmpty(detailsData.getAttr_infoUrl())) {
            viewReportButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The height is in pixels and is applied on the UI thread through the activity. Nothing
     * happens when the activity is null.
     */
    public void setWebViewHeight(final int height) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ViewGroup.LayoutParams params = webViewContainer.getLayoutParams();
                    params.height = height;
                    webViewContainer.setLayoutParams(params);
                }

            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_pulse_details, container, false);
        webView = (RSPMeasuredHeightWebView) view.findViewById(com.valmeza.android.mywork1610.R.id.pulse_message_wv);
        messageContentLayout = (LinearLayout) view.findViewById(com.valmeza.android.mywork1610.R.id.message_content_layout);
        attachmentLayout = (LinearLayout) view.findViewById(com.valmeza.android.mywork1610.R.id.attachment_layout);
        summaryLayout = (LinearLayout) view.findViewById(com.valmeza.android.mywork1610.R.id.summary_layout);
        keyDetailsLayout = (LinearLayout) view.findViewById(com.valmeza.android.mywork1610.R.id.key_details_layout);
        keyDetailsGrid = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.key_details_grid_view);
        progressBar = (ProgressBar) view.findViewById(com.valmeza.android.mywork1610.R.id.webview_progressBar);
        NestedScrollView scrollView =  (NestedScrollView)view.findViewById(R.id.scrollView) ;
        viewReportButton = view.findViewById(com.valmeza.android.mywork1610.R.id.view_report);
        attachmentRecyclerView = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.attachment_recycler_view);
        summaryRecyclerView = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.summary_recycler_view);
        showMoreButton = view.findViewById(com.valmeza.android.mywork1610.R.id.show_more);
        webViewContainer = view.findViewById(com.valmeza.android.mywork1610.R.id.webViewContainer);
        watermarkLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.watermark_layout);
        // Show-more, the report button and the web view all share onClick, which tells them apart
        // by view id.
        if (showMoreButton != null) {
            showMoreButton.setOnClickListener(this);
        }
        // Both lists use a one-column vertical grid, which lays items out like a plain vertical
        // list.
        attachmentRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1
                , GridLayoutManager.VERTICAL, false));


        summaryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1
                , GridLayoutManager.VERTICAL, false));

        viewReportButton.setOnClickListener(this);
        webView.setOnClickListener(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        SelneVioUtils.disableLongClick(webView);
        Bundle bundle = getArguments();
        // Arguments are read here, before loadAttachments uses the feed and before
        // onActivityCreated calls bindFeed.
        if (bundle != null) {
            feed = (RSPPulseFeed) bundle.getSerializable(getString(R.string.mwconfig_feed_details));
            detailsData = (RSPPulseFeedDetailsData) bundle.getSerializable(RSPPulseFeedDetailsData.class.getSimpleName());
        }
        if(feed!=null) {
            loadAttachments(feed);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        keyDetailsGrid.setLayoutManager(gridLayoutManager);
        keyDetailsGrid.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        // Add a ViewTreeObserver listener to track the layout changes
        if(SelneVioUtils.isWatermarkEnabled()) {
            // The listener runs on every layout pass, but draws only when the container has an
            // explicit positive height; MATCH_PARENT and WRAP_CONTENT are negative constants and
            // are skipped. The watermark is sized to the watermark layout's measured width and the
            // container's height, and is built from the current user id.
            webViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = webViewContainer.getLayoutParams();
                    if (params.height > 0) {
                        new RSPWatermark(context, RSPSession.getInstance().getUserId())
                                .size(watermarkLayout.getMeasuredWidth(), params.height).set(watermarkLayout);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Parses the attachments off the main thread and hands adapters to the UI thread. The summary
     * section is filled or hidden on every call, whether or not the feed has attachments.
     */
    public void loadAttachments(final RSPPulseFeed feed){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String key = feed.getTransactionKey();
                String feedAttachment = feed.getFeedAttachments();
                final ArrayList<FeedAttachmentModel> feedAttachmentModelList = new ArrayList<>();
                final ArrayList<FeedAttachmentModel> feedAttachmentModels = new ArrayList<>();
                if(!TextUtils.isEmpty(feedAttachment)){
                    // An attachment string whose third character starts the word "attachment" is
                    // read as a JSON object. In {"attachment":"a;b","url":"x"}, offset 0 is the
                    // brace and offset 1 is the quote. The object's attachment list gets the
                    // separator plus its url plus ".html" appended. If the string is not valid
                    // JSON, it is split as it stands.
                    if (feedAttachment.startsWith("attachment", 2)) {
                        if (SelneVioUtils.isValidJson(feedAttachment)) {
                            try {
                                JSONObject object = new JSONObject(feedAttachment);
                                if (object.has("attachment")) {
                                    feedAttachment = object.getString("attachment");
                                }
                                if (object.has("url")) {
                                    feedAttachment = feedAttachment + AppConstants.separator + object.getString("url") +
                                            ".html";
                                }
                            } catch (Exception ex) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                            }
                        }
                        final ArrayList<String> list = SelneVioUtils.splitToList(feedAttachment);
                         final AttachmentAdapter adapter = new AttachmentAdapter(context,
                                list, key ,feed);
                        // The fragment can be detached while this thread runs, so the adapter is
                        // set only when the fragment is still added.
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    attachmentRecyclerView.setAdapter(adapter);
                                }
                            });
                        }
                    } else if (SelneVioUtils.isValidJson(feedAttachment)) {
                        try {
                            Collections.addAll(feedAttachmentModels, new Gson().fromJson(feedAttachment, FeedAttachmentModel[].class));
                            final AttachmentAdapter adapter = new AttachmentAdapter(context, feedAttachmentModels, true , feed);
                            if (isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachmentRecyclerView.setAdapter(adapter);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                        }
                    }
                }
                // Special feed types get exactly two summary links: VIEW_SUMMERY at position 0 and
                // EXPORT_TO_PDF at position 1. All other feeds hide the summary section. Both
                // paths post to a view so the UI change runs on the main thread.
                if (PulseDetailsFragment.this.feed.isSpecialFeedType()) {
                    String url = PulseUrlBuilder.buildRedirectUrl(context, PulseDetailsFragment.this.feed);
                    FeedAttachmentModel summaryAttachment = new FeedAttachmentModel("VIEW_SUMMERY", url);
                    feedAttachmentModelList.add(0, summaryAttachment);

                    String exportUrl = PulseUrlBuilder.getPulseSummaryUrl(context, PulseDetailsFragment.this.feed);
                    FeedAttachmentModel exportAttachment = new FeedAttachmentModel("EXPORT_TO_PDF", exportUrl, "EXPORT_TO_PDF");
                    feedAttachmentModelList.add(1,exportAttachment);

                    final AttachmentAdapter summeryAdapter = new AttachmentAdapter(context, feedAttachmentModelList, true , PulseDetailsFragment.this.feed);
                    summaryRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            summaryRecyclerView.setAdapter(summeryAdapter);
                        }
                    });

                }else{
                    summaryLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            summaryLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        thread.start();
    }
    /**
     * The parameter is the measured height as text; an empty value or "undefined" means nothing is
     * shown. After a 100 ms delay, and only while the fragment is added, the web view is made
     * visible and show-more appears when isData is true.
     */
    public  void showWebView(String finalResp) {
        RflxLoggerUtil.INSTANCE.d(TAG,"******************************************");
        final String height = finalResp;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(height) && !height.equalsIgnoreCase("undefined")) {
                    try {
                        if (isAdded()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (isData)
                                        showMoreButton.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.VISIBLE);
                                    // pauseTimers pauses layout, parsing and JavaScript timers for
                                    // all web views in the process, not just this one; onResume
                                    // resumes them.
                                    webView.pauseTimers();
                                    RflxLoggerUtil.INSTANCE.d(TAG,"#####################################");
                                }
                            });
                        }
                    }catch (Exception exception){
                        RflxLoggerUtil.INSTANCE.logException(TAG, exception);
                    }

                }
            }
        }, 100);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.valmeza.android.mywork1610.R.id.view_report) {
            String infoUrl = "";
            // The report URL comes from the details data. The value "RD|URL" (in any letter case)
            // is replaced by a redirect URL built from the feed key with the GRAPH target. With no
            // URL, the click does nothing.
            if (detailsData != null && !TextUtils.isEmpty(detailsData.getAttr_infoUrl())) {
                infoUrl = detailsData.getAttr_infoUrl();
                if (infoUrl.equalsIgnoreCase("RD|URL")) {
                    infoUrl = SelneVioUtils.buildRedirectUrl(getActivity(), String.valueOf(feed.getFeedKey()), "GRAPH");
                } else {
                    infoUrl = detailsData.getAttr_infoUrl();
                }
            }
            if (TextUtils.isEmpty(infoUrl)) {
                return;
            }
            Intent intent = new Intent(getActivity(), ThirdTabActivity.class);
            intent.putExtra("fromDetailsPage", true);
            intent.putExtra("redirectUrl", infoUrl);
            startActivity(intent);

        }
        if (viewId == com.valmeza.android.mywork1610.R.id.show_more) {
            // The full-screen viewer always gets the title, the notes flag and URL. When URL is
            // empty, because content came from the feed rather than a server fetch, the feed is
            // attached as well.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("TITLE", getString(R.string.MESSAGE_CONTENT));
            intent.putExtra("isNotes", true);
            intent.putExtra("Web_URL", URL);

            if ("".equals(URL)){
                intent.putExtra("PULSE_FEED",feed);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Loading a blank page on detach stops the current page content.
        webView.loadUrl("about:blank");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming here undoes the pause from onPause and the one made in showWebView.
        webView.resumeTimers();
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
