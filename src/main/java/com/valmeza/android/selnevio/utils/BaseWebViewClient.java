package com.valmeza.android.selnevio.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient whose subclasses decide in loadingURLNow whether they handle a URL themselves
 * (true: the WebView does not load it) and hear of a failed page load in loadingError.
 */
public abstract class BaseWebViewClient extends WebViewClient {

    public abstract boolean loadingURLNow(WebView view, String url);

    public void loadingError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return loadingURLNow(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return loadingURLNow(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadingError(view, errorCode, description, failingUrl);
    }
}
