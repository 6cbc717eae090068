/*
 * Configures a WebView: it sets mixed-content mode on API 21 and up, attaches the chrome client,
 * and attaches the page client, turning on remote contents debugging when an app-level boolean
 * preference is set.
 */
package com.valmeza.android.selnevio.project.summary;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.selnevio.utils.BaseWebViewClient;

public class WebViewClientUtils {
    public void setContentMode(WebSettings settings) {
        // setMixedContentMode exists only from API 21, so on older devices the call is skipped and
        // the platform default stays in force.
        if (Build.VERSION.SDK_INT >= 21) {
            // 2 = MIXED_CONTENT_COMPATIBILITY_MODE
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    public void setWebChromeClient(WebView view, WebChromeClient client) {
        view.setWebChromeClient(client);
    }

    public void setWebViewClient(WebView view, BaseWebViewClient webViewClient) {
        view.setWebViewClient(webViewClient);
        // Remote WebView debugging is enabled through an app-level preference
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10011")) {
            // This switch is static and applies to every WebView in the process; when the
            // preference is false, nothing is called, so a setting made earlier is not turned back
            // off.
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }
}
