/*
 * Wraps an image URL with the session's auth headers, a referer and the stored cookies so that
 * Glide sends them with the image request.
 */
package com.valmeza.android.selnevio.utils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.RSPApplication;

public class GlideHeaderFactory {
    public static GlideUrl buildGlideUrl(String url, boolean needHttps) {
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        headers.addHeader("authToken", RSPSession.getInstance().getAuthToken());
        headers.addHeader("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());
        headers.addHeader("X-valmeza-originating-platform", "mobile-app-android");
        // A true needHttps takes the referer from getUrl(768), otherwise from getUrl(512). The
        // token and cookie values are read once per call, so a GlideUrl built before a session
        // change keeps the values it was built with.
        headers.addHeader("Referer", needHttps ? new UrlUtils(RSPApplication.getAppContext()).getUrl(768) : new UrlUtils(RSPApplication.getAppContext()).getUrl(512));
        headers.addHeader("Cookie", RSPCookieStore.Companion.getInstance(RSPApplication.getAppContext()).getCookies());
        return new GlideUrl(url, headers.build());
    }
}
