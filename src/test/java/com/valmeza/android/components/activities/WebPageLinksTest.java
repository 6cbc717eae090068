package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A web page opens in WebViewActivity (as a feed's action opens it) and the page's in-app links are routed:
 * a link on the app's server stays in the page, one elsewhere goes to another app, and a project link opens the
 * project's feeds (cluster) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageLinksTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageLoadsAndItsProjectLinkOpensTheProjectsFeeds() {
        String page = server.baseUrl() + "restAPI/help/page.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        open.putExtra("Web_URL", page);
        open.putExtra("TITLE", "Store help");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView web = activity.findViewById(R.id.wv_attachments);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A link on the app's own server stays in the page.
        String helpPage = server.baseUrl() + "restAPI/help/other.html";
        assertFalse(client.shouldOverrideUrlLoading(web, helpPage));
        assertEquals(helpPage, shadowOf(web).getLastLoadedUrl());

        // A project link opens the project's feeds and closes the page.
        client.shouldOverrideUrlLoading(web, "mywork://projectdetails?projectId=C5001&x=1");
        Intent cluster = shadowOf(activity).getNextStartedActivity();
        assertEquals(PulseClusterActivity.class.getName(), cluster.getComponent().getClassName());
        assertEquals("C5001", cluster.getStringExtra("ClusterId"));
        assertTrue(activity.isFinishing());

        // A link elsewhere is offered to the phone's other apps.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/recall.html"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aTinyLinksPageWithNoQueryAsksForItsDocument() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        open.putExtra("Web_URL", server.baseUrl() + "_/tiny/chk1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView web = activity.findViewById(R.id.wv_attachments);
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "QDOCS/view/accessAttachment.jsp");
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void aPagesCloseActionWithAMessageShowsItAndClosesThePage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        open.putExtra("Web_URL", server.baseUrl() + "restAPI/help/page.html");
        open.putExtra("ENABLE_JS_READING", "");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The page's script calls the bridge on a thread of its own, as a WebView does.
        Thread bridge = new Thread(() -> activity.parseHtmlResp("{\"action\":\"CLOSE_VIEW\",\"message\":\"Saved\"}"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
