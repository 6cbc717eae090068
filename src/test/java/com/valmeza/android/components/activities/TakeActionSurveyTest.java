/*
 * Both tests open TakeActionSurveyActivity through open(), which calls SurveyLauncher.openSurvey
 * from a plain activity and builds the screen from the intent it started. Robolectric's WebView
 * loads nothing, so the first test drives the screen's WebViewClient by hand. It fetches the
 * server's redirect itself and feeds the target to shouldOverrideUrlLoading and onPageFinished. It
 * then checks the downloaded file, the chooser intent and the server's access count. The second
 * test calls the WebChromeClient's file chooser and returns a content Uri through receiveResult.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SurveyLauncher;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

/**
 * A feed's action opens a tiny link in TakeActionSurveyActivity (as SurveyLauncher opens it): the link gets the
 * session token, the server's document page stays in the view, and the document is downloaded into the attachments
 * folder, offered to a viewer, and the screen closes. A web survey's file field gets the file picked in the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeActionSurveyTest {

    /**
     * Started per test and stopped after it; the download count checked below is read from its
     * data.
     */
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
    public void tinyLinkDownloadsItsDocumentAndCloses() throws Exception {
        // The tiny link path and the title are what open() hands to SurveyLauncher.
        TakeActionSurveyActivity screen = open(server.baseUrl() + "_/tiny/chk1", "Opening checklist");
        assertEquals("Opening checklist", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        WebView web = screen.findViewById(R.id.take_action_Web_view);
        String token = RSPSession.getInstance().getAuthToken();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The exact string fixes the order: the session token first, then isMobileWebView=true.
        assertEquals(server.baseUrl() + "_/tiny/chk1?authToken=" + token + "&isMobileWebView=true", loaded);

        // The WebView follows the server's redirect to the document page, which it keeps.
        HttpURLConnection get = (HttpURLConnection) new URL(loaded).openConnection();
        // Redirects are turned off so the Location header can be read instead of followed.
        get.setInstanceFollowRedirects(false);
        // Resolving against the loaded URL handles both a relative and an absolute Location.
        String page = new URL(new URL(loaded), get.getHeaderField("Location")).toString();
        get.disconnect();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the screen lets the WebView keep the document page instead of taking the
        // link elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(web, page));

        // Finishing the document page hides the WebView (GONE) and starts the download.
        client.onPageFinished(web, page);
        assertEquals(View.GONE, web.getVisibility());
        // The file and chooser are read only after the screen is finishing, so the download has
        // completed by then.
        SignIn.waitUntil(screen::isFinishing);
        // The saved file is named from the document's title, with a .txt extension.
        File saved = new File(FileUtils.INSTANCE.getAttachmentDirectory(screen), "Store opening checklist.txt");
        assertEquals("Store opening checklist\n1. Lights on\n2. Tills counted\n3. Doors open at 9:00\n",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent offers the file as text/plain, matching its .txt name.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The server counts each fetch of DOC-1; a count of 1 shows the screen downloaded it
        // exactly once.
        assertEquals(1, Json.find(Json.arr(server.data().root().getAsJsonObject("files"), "documents"), "docKey", "DOC-1")
                .get("accessCount").getAsInt());
    }

    @Test
    public void surveyFileChooserHandsThePickedFileToThePage() {
        String survey = server.baseUrl() + "service/redirect/redirectUrl?type=AB_SURVEY&surveyId=SV-1&feedKey=F1";
        TakeActionSurveyActivity screen = open(survey, "Store feedback");
        WebView web = screen.findViewById(R.id.take_action_Web_view);
        assertEquals(survey, shadowOf(web).getLastLoadedUrl());

        // The form's file field asks for a file: a chooser opens and the picked file goes back to the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-slot array lets the lambda store the value; given[0] stays null until the screen
        // calls back.
        Uri[][] given = new Uri[1][];
        ValueCallback<Uri[]> field = value -> given[0] = value;
        // FileChooserParams are passed as null. A true return means the client took the request
        // and will answer through the callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, field, null));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked file comes back as the result intent's data, and the page receives it as a
        // one-element array.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, given[0]);
    }

    private TakeActionSurveyActivity open(String url, String title) {
        // A bare activity stands for the feed, because openSurvey needs an activity to start the
        // screen from.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback's start and finish hooks are not used by these tests.
        SurveyLauncher.openSurvey(url, title, feed, new SurveyLauncher.ActionCallback() {
            @Override public void onStart() { }
            @Override public void onFinish() { }
        });
        // Consumed from the feed's shadow, so the screen is built exactly as the launcher asked
        // for it.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(TakeActionSurveyActivity.class, intent).setup().get();
    }
}
