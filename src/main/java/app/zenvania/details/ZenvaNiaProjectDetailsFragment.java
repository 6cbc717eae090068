/*
 * Shows one project's details: a key-details grid, the project notes rendered as HTML in a
 * WebView, a list of attachments and a fixed two-entry summary list. The data arrives through the
 * arguments bundle that newInstance fills. onCreateView binds the views, reads the project and
 * details back from that bundle and starts attachment loading on a worker thread.
 * onActivityCreated then fills the key details and the notes once both objects are present, so the
 * views bound in onCreateView must already exist. Page-finish callbacks reveal the content and
 * highlight the search term, and lifecycle callbacks pause, resume and blank the WebView.
 */
package app.zenvania.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedAttachmentModel;
import com.valmeza.android.selnevio.utils.BaseWebViewClient;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.SWAttachment;
import com.valmeza.android.zenvania.models.responses.SWProjectKeyDetails;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaDetailsResponse;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProjectDetails;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.utility.Convertor;
import com.valmeza.android.utils.views.RSPMeasuredHeightWebView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.watermark.RSPWatermark;

import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;
import app.solberio.AttachmentAdapter;
import app.home.items.ScriptInjector;
import app.zenvania.adapters.DetailsAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so the show-more, report and WebView clicks all arrive
 * in onClick, where only the show-more id is acted on.
 */
public class ZenvaNiaProjectDetailsFragment extends PagerFragment implements View.OnClickListener {
    private static final String TAG = "d";
    LinearLayout messageContentLayout;
    public String html;
    LinearLayout attachmentLayout;
    RSPMeasuredHeightWebView contentWebView;
    LinearLayout keyDetailsLayout;
    RecyclerView keyDetailsGrid;
    ProgressBar progressBar;
    View showMoreView;
    private ZenvaNiaProject zenvaNiaProject;
    private ZenvaNiaProjectDetails projectDetails;
    private View reportView;
    private RecyclerView attachmentRecycler;
    private RecyclerView summaryRecycler;
    private View webViewContainer;
    private View watermarkLayout;

    /**
     * Reuses the caller's bundle when one is given, otherwise a new one, and stores both objects
     * under keys that onCreateView reads back. zenvaNiaDetails must be non-null because getDetails
     * is called on it directly; a null project is stored as is and later skips populateViews.
     */
    public static ZenvaNiaProjectDetailsFragment newInstance(Bundle args, String title, ZenvaNiaProject project, ZenvaNiaDetailsResponse zenvaNiaDetails) {
        ZenvaNiaProjectDetailsFragment fragment;
        Bundle bundle = args != null ? args : new Bundle();
        bundle.putSerializable("storeworkproject", project);
        bundle.putSerializable("zenvaNiaProjectDetails", zenvaNiaDetails.getDetails());
        fragment = new ZenvaNiaProjectDetailsFragment();
        fragment.setArguments(bundle);
        fragment.setTitle(title);
        return fragment;
    }

    /**
     * Configures the WebView, clears any state left from earlier content, installs the chrome and
     * page clients, and then loads the notes HTML. Because the page-finish callback attaches the
     * height listener, the clients must be in place before loadDataWithBaseURL runs.
     */
    private void setupWebView() {
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");

        // Clears form data, SSL choices, cache, find matches and history before each load, so
        // nothing from earlier content carries over into these notes.
        contentWebView.clearFormData();
        contentWebView.clearSslPreferences();
        contentWebView.clearCache(true);
        contentWebView.clearMatches();
        contentWebView.clearHistory();
        contentWebView.clearView();
        contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        contentWebView.clearFocus();
        contentWebView.setScrollbarFadingEnabled(true);
        // Replaces the default video poster with the app's play icon converted to a bitmap, and
        // uses the page progress to drive the progress bar.
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_play);
                return Convertor.INSTANCE.drawableToBitmap(drawable);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden only when progress reaches exactly 100; a load that stops
                // earlier leaves it visible.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        contentWebView.setWebViewClient(new BaseWebViewClient() {

            @Override
            public void loadingError(WebView webView, int errorCode, String description, String failingUrl) {

                RflxLoggerUtil.INSTANCE.d(TAG, "failingUrl : " + failingUrl);
            }

            // Deep links that UrlManager recognises are opened through AttachmentUrlHandler. The
            // method returns true in every case, whether or not the URL was handled, including
            // empty URLs.
            @Override
            public boolean loadingURLNow(WebView view, String url) {
                UrlManager mUrlsManager = new UrlManager(context);
                if (!TextUtils.isEmpty(url) && mUrlsManager.handleDeepLink(url)) {
                    AttachmentUrlHandler attachmentUrlHandler = new AttachmentUrlHandler(context);
                    attachmentUrlHandler.openUrl(url);

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The height listener is attached only while the fragment is added and the
                // show-more view exists. Each positive reported height is passed on as a string to
                // revealContentDelayed, so zero or negative heights never reveal the content.
                if (isAdded() && showMoreView != null) {

                    contentWebView.setChangeContentListener(new RSPMeasuredHeightWebView.WebViewContentHeight() {
                        @Override
                        public void updateContentHeight(int newHeight) {
                            if (newHeight > 0 && getActivity() != null) {
                                revealContentDelayed(String.valueOf(newHeight));
                            }
                        }
                    });

                    // Highlight the active search term in the loaded content.
                    if (HighlightDescriptor.INSTANCE.isApplied() && !TextUtils.isEmpty(HighlightDescriptor.INSTANCE.getSearchKey())) {
                        // Injects the highlight script first and then calls its function.
                        // JSONObject.quote turns the search key into a quoted JavaScript string
                        // literal, so a term such as He said "hi" becomes "He said \"hi\"" and
                        // cannot break the call.
                        new ScriptInjector().injectScript(context,contentWebView, "high_light.js");
                        contentWebView.evaluateJavascript("MyApp_HighlightAllOccurencesOfString(" + JSONObject.quote(HighlightDescriptor.INSTANCE.getSearchKey()) + ")", null);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                RflxLoggerUtil.INSTANCE.d(TAG, error.toString());
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError error) {
                LoginWebviewErrorHandler loginWebViewErrorHandler = new LoginWebviewErrorHandler();
                loginWebViewErrorHandler.handelSslError(webView.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        Toast.makeText(webView.getContext(), ResourceHandler.INSTANCE.getStringValue(com.valmeza.android.utils.R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }
                });
            }
        });
        // Making the content views visible is wrapped so that a failure here is logged and the
        // notes can still load below.
        try {
            contentWebView.setVisibility(View.VISIBLE);
            messageContentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        // The notes are checked again here, so calling setupWebView directly with empty notes
        // configures the WebView but loads nothing. With a null base URL, the HTML loads without a
        // site origin for relative links.
        if (!TextUtils.isEmpty(projectDetails.getNotes())) {
            contentWebView.invalidate();
            String notesHtml =  setHtml(projectDetails.getNotes());

            RflxLoggerUtil.INSTANCE.d(TAG, "finalResp" + notesHtml);

            showMoreView.setVisibility(View.VISIBLE);
            contentWebView.loadDataWithBaseURL(null, notesHtml, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    /**
     * Shows the key-details grid only for a non-null, non-empty list and hides it otherwise. The
     * notes section is set up only when notes exist, and the whole message area is hidden when
     * they don't.
     */
    private void populateViews() {
        List<SWProjectKeyDetails> projectKeyDetails = projectDetails.getSwProjectKeyDetails();
        if (projectKeyDetails != null && !projectKeyDetails.isEmpty()) {
            keyDetailsLayout.setVisibility(View.VISIBLE);
            DetailsAdapter detailsAdapter = new DetailsAdapter(context, projectKeyDetails);
            keyDetailsGrid.setAdapter(detailsAdapter);
        } else {
            keyDetailsLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(projectDetails.getNotes())) {
            setupWebView();
        } else {
            messageContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the attachment models on a new thread and hands each finished adapter to the UI
     * thread. The isAdded check guards every hand-off, so work that ends after the fragment leaves
     * its activity is dropped.
     */
    public void loadAttachments() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FeedAttachmentModel> feedAttachmentModels = new ArrayList<>();
                try {
                    // A null attachment list or a null projectDetails throws here and is
                    // swallowed, leaving the list empty. A failure partway through keeps the
                    // models already added, and those are still shown.
                    if (!projectDetails.getSwProjectDetailsAttachments().isEmpty()) {
                        for (int i = 0; i < projectDetails.getSwProjectDetailsAttachments().size(); i++) {
                            SWAttachment attachment = projectDetails.getSwProjectDetailsAttachments().get(i);
                            FeedAttachmentModel model;
                            // Each attachment becomes a FILE or URL model according to isUrl, and
                            // its src is reused as the model's src, entity and file key.
                            if (!attachment.isUrl()) {
                                model = new FeedAttachmentModel("FILE", "");
                                model.setType("FILE");
                            } else {
                                model = new FeedAttachmentModel("URL", "");
                                model.setType("URL");
                            }
                            model.setSrc(attachment.getSrc());
                            model.setEntity(attachment.getSrc());
                            model.setName(attachment.getFileName());
                            model.setFileKey(attachment.getSrc());
                            feedAttachmentModels.add(model);
                        }
                    }

                } catch (Exception ignore) {
                }

                if (!SelneVioUtils.isListEmpty(feedAttachmentModels)) {
                    try {
                        final AttachmentAdapter attachmentAdapter = new AttachmentAdapter(context, feedAttachmentModels, true, zenvaNiaProject);
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    attachmentRecycler.setAdapter(attachmentAdapter);
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
                // The summary list is built on every call, with its two entries at positions 0 and
                // 1, whether or not any attachments exist.
                ArrayList<FeedAttachmentModel> feedAttachment = new ArrayList<>();
                feedAttachment.add(0, new FeedAttachmentModel("VIEW_SUMMERY", ""));
                feedAttachment.add(1, new FeedAttachmentModel("EXPORT_TO_PDF", "", "EXPORT_TO_PDF"));
                final AttachmentAdapter summaryAdapter = new AttachmentAdapter(context, feedAttachment, true, zenvaNiaProject);

                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            summaryRecycler.setAdapter(summaryAdapter);
                        }
                    });
                }
            }
        });
        thread.start();
    }


    /**
     * Called with a height string from the content-height listener. An empty string or "undefined"
     * is ignored. The Handler is bound to the looper of the calling thread and posts after 100 ms,
     * and the UI work is then run on the activity's UI thread.
     */
    public void revealContentDelayed(final String height) {
        RflxLoggerUtil.INSTANCE.d(TAG, "******************************************");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(height) && !height.equalsIgnoreCase("undefined")) {
                    try {
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMoreView.setVisibility(View.VISIBLE);
                                    contentWebView.setVisibility(View.VISIBLE);
                                    // Once the content is revealed, the WebView and its timers are
                                    // paused. WebView.pauseTimers affects every WebView in the
                                    // process, and onResume is what resumes them.
                                    contentWebView.onPause();
                                    contentWebView.pauseTimers();

                                    RflxLoggerUtil.INSTANCE.d(TAG, "#####################################");
                                }
                            });

                        }

                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
            }
        }, 100);
    }

    /**
     * Keeps the given string in the public html field and returns that same string, so
     * setupWebView loads exactly the notes it passes in.
     */
    public String setHtml(String html) {
        this.html = html;
        return this.html;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when both objects came from the arguments; otherwise every section keeps the
        // visibility it got from the layout and onCreateView.
        if (zenvaNiaProject != null && projectDetails != null) {
            populateViews();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the full notes in WebViewActivity with a title and a notes flag; clicks from any
        // other registered view do nothing.
        if (v.getId() == R.id.sw_showmore) {
            String notes = projectDetails.getNotes();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("TITLE", getString(com.valmeza.android.utils.R.string.MESSAGE_CONTENT));
            intent.putExtra("Notes_data", notes);
            intent.putExtra("isNotes", true);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view before reading the arguments, because loadAttachments and populateViews
        // both depend on these fields.
        View view = inflater.inflate(R.layout.fragment_store_work_project_details, container, false);
        contentWebView = view.findViewById(R.id.sw_MessageContent_WebView);
        messageContentLayout = view.findViewById(R.id.sw_MessageContentLayout);
        attachmentLayout = view.findViewById(R.id.sw_AttachmentLayout);
        LinearLayout summaryLayout = view.findViewById(R.id.sw_SummaryLayout);
        keyDetailsLayout = view.findViewById(R.id.sw_keyDetailsLayout);
        keyDetailsGrid = view.findViewById(R.id.sw_keyDetailsGrid);
        progressBar = view.findViewById(R.id.sw_MessageContent_WebViewProgressBar);
        NestedScrollView scrollView = view.findViewById(com.valmeza.android.utils.R.id.scrollView);
        reportView = view.findViewById(R.id.view_report);
        attachmentRecycler = view.findViewById(R.id.attachment_recycler_view);
        summaryRecycler = view.findViewById(R.id.summary_recycler_view);
        showMoreView = view.findViewById(R.id.sw_showmore);
        this.webViewContainer = view.findViewById(R.id.webViewContainer);
        this.watermarkLayout = view.findViewById(R.id.sw_watermark_layout);
        if (showMoreView != null) {
            showMoreView.setOnClickListener(this);
        }
        // Both lists use a one-column vertical grid. The attachment section starts hidden and is
        // shown only after loadAttachments produces at least one model.
        attachmentRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        attachmentLayout.setVisibility(View.GONE);
        summaryRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        reportView.setOnClickListener(this);
        contentWebView.setOnClickListener(this);
        SelneVioUtils.disableLongClick(contentWebView);
        Bundle bundle = getArguments();
        // Missing keys leave zenvaNiaProject or projectDetails null. onActivityCreated then skips
        // populating the views, and loadAttachments shows only the summary list.
        if (bundle != null) {
            if (bundle.containsKey("storeworkproject")) {
                zenvaNiaProject = (ZenvaNiaProject) bundle.getSerializable("storeworkproject");
            }
            if (bundle.containsKey("zenvaNiaProjectDetails")) {
                projectDetails = (ZenvaNiaProjectDetails) bundle.getSerializable("zenvaNiaProjectDetails");
            }
        }

        loadAttachments();

        GridLayoutManager keyDetailsGridLayoutManager = new GridLayoutManager(context, 1);
        keyDetailsGrid.setLayoutManager(keyDetailsGridLayoutManager);
        keyDetailsGrid.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));

        // The global-layout listener is never removed, so it runs on every layout pass. It builds
        // the user-id watermark only when the container has a positive explicit height;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and are skipped.
        if (SelneVioUtils.isWatermarkEnabled()) {
            webViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = webViewContainer.getLayoutParams();
                    if (layoutParams.height > 0) {
                        new RSPWatermark(context, RSPSession.getInstance().getUserId())
                                .size(watermarkLayout.getMeasuredWidth(), layoutParams.height)
                                .set(watermarkLayout);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Loading about:blank on detach replaces the notes page so that its content and scripts
        // stop running.
        contentWebView.loadUrl("about:blank");
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView timers are paused and resumed alongside the fragment's own onPause and onResume.
        contentWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentWebView.resumeTimers();
    }
}
