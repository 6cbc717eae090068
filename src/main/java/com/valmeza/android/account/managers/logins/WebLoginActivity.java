/*
 * Loads the sign-in page in a WebView whose client sends both intercepted navigations and finished
 * pages through handleUrl. The first address whose path ends in the success path builds a sign-in
 * from its query parameters and starts the kernel login task, which reports back through the
 * callback methods here. onPostExecute then returns the result and finishes. SSL errors and HTTP
 * auth challenges go to the shared error handler, whose positive or negative answer proceeds or
 * cancels the request. An optional alert from the launching intent is shown over the page.
 */
package com.valmeza.android.account.managers.logins;

import app.resources.StringResources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

/**
 * Web sign-in: shows the kernel's sign-in page (URL 256, kernel/login, for the stored domain key).
 * When the page lands on kernel/login/success it reads authToken, userId and domainId from that
 * address, runs the kernel login with the token (licensed products, loginSuccess, user data) and
 * returns the sign-in to the caller as VALIDATE_RESP with RESULT_OK. Back returns FINISH_APP.
 */
public class WebLoginActivity extends AccountAppCompactActivity implements RflxKernelLoginTaskCallBack {

    private static final String TAG = "WebLoginActivity";
    private static final String SUCCESS_PATH = "kernel/login/success";

    private WebView webView;
    /**
     * Set on the first success address and never cleared. It stops a second task from starting
     * when both client callbacks see that address, and it is the fallback result when the task
     * returns null.
     */
    private ValidateResp signedIn;

    /**
     * Handles a page address: a sign-in success starts the kernel login and is not loaded.
     */
    boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        // Only the path is compared, so host and query do not matter; for example, the path
        // /app/kernel/login/success matches and /kernel/login does not.
        if (uri.getPath() == null || !uri.getPath().endsWith(SUCCESS_PATH)) {
            return false;
        }
        if (signedIn == null) {
            String authToken = uri.getQueryParameter("authToken");
            // getQueryParameter returns null for a missing parameter, so an absent userId or
            // domainId reaches the session as null.
            signedIn = new ValidateResp().getValidRespFromSession(authToken,
                    uri.getQueryParameter("userId"), uri.getQueryParameter("domainId"));
            new RflxKernelLoginTask(this, authToken).execute();
        }
        // Returning true stops the WebView from loading the success address; onPageFinished
        // ignores this value.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        webView = findViewById(R.id.webLoginView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This catches a success address that was loaded without passing through
                // shouldOverrideUrlLoading; the signedIn guard keeps the task from running twice.
                handleUrl(url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                new LoginWebviewErrorHandler().handelSslError(view.getContext(), error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                    }

                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                    }
                });
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                new LoginWebviewErrorHandler().handelHttpAuthRequest(view.getContext(), new LoginWebviewErrorHandler.HttpAuthHandlerCallBack() {
                    @Override
                    public void onPositiveAction(String user, String password) {
                        handler.proceed(user, password);
                    }

                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                    }
                });
            }
        });

        UrlUtils urlUtils = new UrlUtils(this);
        // The path is joined by plain concatenation, so the base from getUrl(256) must end with a
        // slash; the domain key is appended as an encoded query parameter.
        webView.loadUrl(Uri.parse(urlUtils.getUrl(256) + "kernel/login").buildUpon()
                .appendQueryParameter("domainKey", urlUtils.getDomainKey()).build().toString());

        Intent intent = getIntent();
        // Either extra is enough to show the alert; a missing one leaves the dialog without a
        // title or without a message.
        if (intent.hasExtra("ALERT_TITLE") || intent.hasExtra("ALERT_MESSAGE")) {
            new AlertDialog.Builder(this)
                    .setTitle(intent.getStringExtra("ALERT_TITLE"))
                    .setMessage(intent.getStringExtra("ALERT_MESSAGE"))
                    .setPositiveButton(getString(StringResources.OK), null)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not go through the page's history. It returns RESULT_OK like a sign-in does,
        // so only the extras, FINISH_APP or VALIDATE_RESP, tell the two outcomes apart.
        Intent data = new Intent();
        data.putExtra("FINISH_APP", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPreExecute() {
        RflxLoggerUtil.INSTANCE.d(TAG, "kernel login");
    }

    /**
     * Hands back the kernel login's reply, or the page's own sign-in when the kernel login gave
     * none (no licensed product), so that the caller's licence check decides.
     */
    @Override
    public void onPostExecute(ValidateResp resp) {
        Intent data = new Intent();
        data.putExtra("VALIDATE_RESP", resp != null ? resp : signedIn);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Context getContext() {
        // The kernel login task gets its Context through this callback.
        return this;
    }
}
