package com.valmeza.android.account.managers.logins;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valmeza.android.mywork1610.R;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Test side of the web sign-in: Robolectric's WebView renders nothing, so this does what the user
 * and the browser do with the page WebLoginActivity loaded — fill in the form and post it to the
 * stand-in — and hands the address the page lands on back to the activity's WebViewClient.
 */
public final class SignInPage {

    private SignInPage() {
    }

    public static WebView webView(WebLoginActivity activity) {
        return activity.findViewById(R.id.webLoginView);
    }

    public static String loadedUrl(WebLoginActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Posts the sign-in form of the loaded page; returns the status and the redirect target. */
    public static HttpResponse<String> submit(WebLoginActivity activity, String userId, String password) throws Exception {
        URI page = URI.create(shadowOf(webView(activity)).getLastLoadedUrl());
        String domainKey = page.getQuery().replaceFirst("^domainKey=", "");
        String form = "domainKey=" + URLEncoder.encode(domainKey, StandardCharsets.UTF_8)
                + "&userId=" + URLEncoder.encode(userId, StandardCharsets.UTF_8)
                + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
        HttpRequest post = HttpRequest.newBuilder(page.resolve("/kernel/login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
                .send(post, HttpResponse.BodyHandlers.ofString());
    }

    /** Signs in on the page and lets the WebView load where the page sends it. */
    public static void signIn(WebLoginActivity activity, String userId, String password) throws Exception {
        HttpResponse<String> reply = submit(activity, userId, password);
        String next = reply.headers().firstValue("Location").orElseThrow(() -> new AssertionError("sign-in refused: " + reply.body()));
        WebView webView = webView(activity);
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next)) {
            webView.loadUrl(next);
        }
    }
}
