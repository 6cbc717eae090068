/*
 * Stores cookies from OkHttp responses in a map from origin to cookie list and serves the
 * matching, unexpired ones back to requests. saveFromResponse files each new cookie under the
 * response's origin after dropping any stored cookie with the same name, domain and path.
 * loadForRequest, getCookies and getCookieHeader read through the map and drop expired entries as
 * they go. getCookiesCache and setCookiesCache copy the map out and in, and every public method is
 * synchronized on the jar, so calls from several clients do not interleave.
 */
package com.valmeza.android.account.managers.network.cookies;

import android.content.Context;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar of the app's clients. Cookies are kept per origin (scheme://host) with their
 * values exactly as the server sent them, double quotes included; the cache is what the account
 * data persists (get/setCookiesCache).
 */
public class QuotePreservingCookieJar implements CookieJar {

    /**
     * Insertion-ordered, so getCookies and the header list cookies origin by origin, in the order
     * each origin first saved one. An origin's list stays in the map after it empties.
     */
    private final Map<URI, List<HttpCookie>> cache = new LinkedHashMap<>();

    public QuotePreservingCookieJar(Context context) {
    }

    /** A stored cookie, in a form Gson can write into the account data. */
    public static class HttpCookie implements Serializable {
        private String name;
        private String value;
        private String domain;
        private String path;
        private long expiresAt;
        private boolean secure;
        private boolean httpOnly;
        private boolean hostOnly;

        public HttpCookie() {
        }

        HttpCookie(Cookie cookie) {
            name = cookie.name();
            value = cookie.value();
            domain = cookie.domain();
            path = cookie.path();
            expiresAt = cookie.expiresAt();
            secure = cookie.secure();
            httpOnly = cookie.httpOnly();
            hostOnly = cookie.hostOnly();
        }

        /**
         * A cookie whose expiresAt equals now still counts as live, matching saveFromResponse,
         * which keeps a cookie when expiresAt >= now.
         */
        boolean hasExpired(long now) {
            return expiresAt < now;
        }

        boolean sameAs(Cookie cookie) {
            return cookie.name().equals(name) && cookie.domain().equals(domain) && cookie.path().equals(path);
        }

        Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path).expiresAt(expiresAt);
            // Host-only cookies are rebuilt with hostOnlyDomain so they still match only that
            // exact host and not its subdomains.
            if (hostOnly) builder.hostOnlyDomain(domain);
            else builder.domain(domain);
            if (secure) builder.secure();
            if (httpOnly) builder.httpOnly();
            return builder.build();
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        URI origin = URI.create(url.scheme() + "://" + url.host());
        List<HttpCookie> list = cache.get(origin);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(origin, list);
        }
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // Replacement spans every origin: a cookie sent by one origin replaces a stored cookie
            // with the same name, domain and path kept under another origin.
            for (List<HttpCookie> stored : cache.values()) {
                for (Iterator<HttpCookie> it = stored.iterator(); it.hasNext(); ) {
                    if (it.next().sameAs(cookie)) it.remove();
                }
            }
            // A cookie that comes already expired deletes the stored one.
            if (cookie.expiresAt() >= now) list.add(new HttpCookie(cookie));
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            // Cookie.matches applies OkHttp's domain, path and secure rules to the URL.
            if (cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    /** Every cookie the jar holds that has not expired. */
    public synchronized List<Cookie> getCookies() {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        for (List<HttpCookie> list : cache.values()) {
            for (Iterator<HttpCookie> it = list.iterator(); it.hasNext(); ) {
                HttpCookie stored = it.next();
                // Expired entries are removed here, so reads also prune the stored cache.
                if (stored.hasExpired(now)) it.remove();
                else result.add(stored.toCookie());
            }
        }
        return result;
    }

    /** The cookies as one `Cookie` request header value ("a=1; b=2"). */
    public synchronized String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : getCookies()) {
            if (header.length() > 0) header.append("; ");
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }

    public synchronized Map<URI, List<HttpCookie>> getCookiesCache() {
        // The lists are copied, but the HttpCookie objects in them are shared with the jar.
        Map<URI, List<HttpCookie>> copy = new LinkedHashMap<>();
        for (Map.Entry<URI, List<HttpCookie>> entry : cache.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public synchronized void setCookiesCache(Map<URI, List<HttpCookie>> cookiesCache) {
        cache.clear();
        // A null map leaves the jar empty, and entries with a null origin or a null list are
        // skipped.
        if (cookiesCache == null) return;
        for (Map.Entry<URI, List<HttpCookie>> entry : cookiesCache.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) cache.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public synchronized void removeAll() {
        cache.clear();
    }
}
