/*
 * Reads an asset file whole into memory in 4096-byte chunks, decodes the bytes as UTF-8 and has
 * the WebView run the text in its current page, discarding the result because the callback is
 * null; inject only forwards to injectScript.
 */
package app.home.items;

import android.content.Context;
import android.webkit.WebView;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs a script from the app's assets in a WebView's current page.
 */
public class ScriptInjector {

    public void injectScript(Context context, WebView webView, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            webView.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ScriptInjector", e);
        }
    }

    public void inject(Context context, WebView webView, String fileName) {
        injectScript(context, webView, fileName);
    }
}
