/*
 * Shows a pulse feed's "why" web content inside a pager tab. newInstance stores the feed in the
 * fragment arguments, and onCreateView finds the WebView, restores the feed and starts the details
 * request. loadDetails enqueues the call to PulseService, and a successful body is handed to
 * loadWhyContent. loadWhyContent picks the why URL, configures and clears the WebView, then loads
 * a page or inline HTML. A progress indicator runs from the start of the request until the page
 * finishes or the request fails. The webView and feed fields are set during onCreateView and are
 * read again in the asynchronous callback path.
 */
package app.drawer;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseWhyFragment extends PagerFragment {
    private static final String logTag = "j";
    WebView webView;
    /**
     * Public marker value that the why URL field holds when the content has to be reached through
     * a generated redirect URL rather than a direct address.
     */
    public static String redirectUrlMarker = "RD|URL";
    /**
     * Action key passed to the redirect URL builder together with the feed key.
     */
    private static String actionKey = "HOW_TAB";
    private RSPPulseFeed feed;

    public PulseWhyFragment() {
    }

    /**
     * Creates the fragment with the feed serialized under "feed_details" in its arguments. The
     * title is applied through setTitle and is not stored in the bundle.
     */
    public static PulseWhyFragment newInstance(String title, RSPPulseFeed feed) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_details", feed);
        PulseWhyFragment fragment = new PulseWhyFragment();
        fragment.setArguments(bundle);
        fragment.setTitle(title);
        return fragment;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void loadWhyContent(RSPPulseFeedDetailsResponse response) {

        // Guards against a response that arrives after the fragment has been detached, when
        // getActivity, used in the redirect branch, would return null.
        if (isAdded()) {
            String urlWhy = response.getPulseFeedDetailsData().getAttr_whyUrl();
            // When the server returns the marker instead of an address, the URL is rebuilt from
            // the feed key and actionKey by SelneVioUtils.buildRedirectUrl.
            if (urlWhy.equals(redirectUrlMarker)) {
                urlWhy = SelneVioUtils.buildRedirectUrl(getActivity(), String.valueOf(feed.getFeedKey()), actionKey);
            }
            // JavaScript is enabled and zoom is fully disabled. UTF-8 becomes the fallback
            // encoding for pages that do not declare one.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("UTF-8");

            // Clears form data, stored SSL decisions, the cache including disk files, search
            // matches and history before loading new content.
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.clearCache(true);
            webView.clearMatches();
            webView.clearHistory();
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.clearFocus();
            webView.setScrollbarFadingEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());

            if (urlWhy.startsWith("http://") || urlWhy.startsWith("https://")) {
                webView.loadUrl(urlWhy);
            } else {
                webView.loadDataWithBaseURL(null, urlWhy, "text/html", "UTF-8", null);
            }

            // The client stops the progress indicator when loading ends and decides how
            // certificate errors are handled.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    stopProgress();
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                               final SslError error) {
                    // Delegates the certificate error to LoginWebviewErrorHandler. Its positive
                    // callback proceeds with the load; its negative callback cancels it and shows
                    // the SERVER_CONFIG_PINS_ERR message as a short toast.
                    new LoginWebviewErrorHandler().handelSslError(view.getContext(), error,
                            new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                                @Override
                                public void onPositiveAction() {
                                    handler.proceed();
                                }

                                @Override
                                public void onNegativeAction() {
                                    handler.cancel();
                                    Toast.makeText(view.getContext(), ResourceHandler.INSTANCE.getStringValue(R.string.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show();
                                }
                            });
                }


            });


        }
    }

    /**
     * Builds PulseService through createServiceForProduct with a product value of 512, then
     * enqueues the details request keyed by feed key, session user id, unit id and session
     * parameters.
     */
    private void loadDetails(String feedKey) {
        PulseService service = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);

        service.retrieveFeedMsgDetails(feedKey, RSPSession.getInstance().getUserId(), RSPSession.getInstance().getUnitId(), SelneVioUtils.getSessionParams()).enqueue(new Callback<RSPPulseFeedDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<RSPPulseFeedDetailsResponse> call, @NonNull Response<RSPPulseFeedDetailsResponse> response) {
                RSPPulseFeedDetailsResponse listData = response.body();

                // Content is loaded only for a successful HTTP status with a non-null body.
                // Otherwise a Throwable labelled "ER" is logged and the progress indicator is
                // stopped.
                if (response.isSuccessful() && listData != null) {
                    loadWhyContent(listData);
                } else {
                    RflxLoggerUtil.INSTANCE.logException(logTag, new Throwable("ER"));
                    stopProgress();
                }
            }

            @Override
            public void onFailure(@Nullable Call<RSPPulseFeedDetailsResponse> call, @NonNull Throwable t) {
                // Any request failure is logged and stops the progress indicator, so the tab does
                // not stay in a loading state.
                RflxLoggerUtil.INSTANCE.logException(logTag, t);
                stopProgress();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_pulse_why, container, false);
        View view = addIntoMainView(inflater, container, rootView);
        webView = (WebView) view.findViewById(com.valmeza.android.mywork1610.R.id.pulse_why_wv);

        getActivity().onUserInteraction();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The feed is looked up with the mwconfig_feed_details string resource as the key.
            // When it is absent, no progress indicator is shown and no request is made.
            feed = (RSPPulseFeed) bundle.getSerializable(getString(R.string.mwconfig_feed_details));
        }
        if (feed != null) {
            showProgress("");
            loadDetails(String.valueOf(feed.getFeedKey()));
        }
        return view;
    }


}
