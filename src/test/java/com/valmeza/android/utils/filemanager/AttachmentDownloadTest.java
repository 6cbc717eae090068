/*
 * Tests attachment downloads from a message's attachment list through FileDownloadService, plus
 * two network details. Each download test opens MessageAttachmentActivity with attachment JSON and
 * taps a row. runDownloads then starts the service that the tap requested, polls the download
 * table until nothing is pending, and returns the row for the first queued file. The tests check
 * the row's status (1 after success and -1 after failure, as asserted), the file's path and text,
 * the notifications, and which screens start next. The last two tests check that two network
 * clients share one cache object, and that an interceptor hands tag 111 to its offline callback
 * when no network is active.
 */
package com.valmeza.android.utils.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.MessageAttachmentActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;
import com.valmeza.android.utils.filemanager.download.FileNotificationClickReceiver;
import com.valmeza.android.utils.network.NetworkConnectionInterceptor;
import com.valmeza.android.utils.network.RSPNetworkAdapter;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A message's attachment is queued, downloaded from the stand-in server by FileDownloadService
 * (progress notification, then done) and opened in a viewer; a file the server lacks fails with a
 * retry notification, and retry queues it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadTest {

    private StubServer server;
    /**
     * The application, shared by the helpers that read the download table, the shadow's start
     * queues and the content resolver.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messageAttachmentIsDownloadedAndOpensInAViewer() throws Exception {
        // Two attachments are listed, but only the first is tapped, so one download row is queued.
        MessageAttachmentActivity list = attachmentList("[{\"fileName\":\"8002_1.txt\",\"displayName\":\"Price list.txt\"},"
                + "{\"fileName\":\"8002_2.txt\",\"displayName\":\"Shelf labels.txt\"}]", "8002");
        RecyclerView files = list.findViewById(R.id.msg_attach_rv);
        // Waits until both rows are bound before the first child is tapped.
        SignIn.waitUntil(() -> files.getChildCount() == 2);
        files.getChildAt(0).performClick();

        DownloadModel done = runDownloads();
        assertEquals(1, done.getStatus());
        // The file is saved under the server file name 8002_1.txt, not the display name, and the
        // path is given as the failure message.
        assertTrue(done.getFilepath(), done.getFilepath().endsWith("/8002_1.txt"));
        // Reads the downloaded file through the ContentResolver from a file Uri.
        assertEquals("Summer price list\n", text(Uri.fromFile(new java.io.File(done.getFilepath()))));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The queue ends (on the service's worker thread) with the completion notification.
        SignIn.waitUntil(() -> "Download Complete".equals(shadowOf(notifications).getNotification(111).extras.getString(Notification.EXTRA_TITLE)));

        // The finished download opens through the holder screen in a viewer of the file's type.
        Intent holder = nextStarted(OpenAttachmentsHolderActivity.class.getName());
        // It is opened once.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Building the holder screen from its intent is what starts the chooser checked next.
        OpenAttachmentsHolderActivity opener = Robolectric.buildActivity(OpenAttachmentsHolderActivity.class, holder).setup().get();
        Intent view = viewerOf(nextStarted(Intent.ACTION_CHOOSER));
        // The view intent's type is text/plain for this .txt file.
        assertEquals("text/plain", view.getType());
        assertEquals("Summer price list\n", text(view.getData()));
        // The holder finishes once it has handed the file to the chooser.
        assertTrue(opener.isFinishing());

        // Opened again, the downloaded copy is shown without another download.
        files.getChildAt(0).performClick();
        // The second tap leads to a chooser over the same content Uri as the first.
        Intent again = viewerOf(nextStarted(Intent.ACTION_CHOOSER));
        assertEquals(view.getData(), again.getData());
        // An always-true wait runs SignIn.waitUntil once before the check that the second tap
        // started no download service.
        SignIn.waitUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void attachmentShownWithoutAnExtensionIsDownloadedUnderItsFileName() throws Exception {
        // The display name has no extension, and the file must still land under fileName.
        MessageAttachmentActivity list = attachmentList("[{\"fileName\":\"8002_1.txt\",\"displayName\":\"Price list\"}]", "8002");
        RecyclerView files = list.findViewById(R.id.msg_attach_rv);
        SignIn.waitUntil(() -> files.getChildCount() == 1);
        files.getChildAt(0).performClick();

        DownloadModel done = runDownloads();
        assertEquals(1, done.getStatus());
        assertTrue(done.getFilepath(), done.getFilepath().endsWith("/8002_1.txt"));
    }

    @Test
    public void downloadedAttachmentWhoseFileIsGoneIsDownloadedAgain() throws Exception {
        MessageAttachmentActivity list = attachmentList("[{\"fileName\":\"8002_1.txt\",\"displayName\":\"Price list.txt\"}]", "8002");
        RecyclerView files = list.findViewById(R.id.msg_attach_rv);
        SignIn.waitUntil(() -> files.getChildCount() == 1);
        files.getChildAt(0).performClick();
        DownloadModel done = runDownloads();
        assertEquals(1, done.getStatus());
        // Deleting the finished file leaves its row recorded as done while its copy is gone.
        assertTrue(new java.io.File(done.getFilepath()).delete());

        // Opened again once its copy is gone, it is downloaded anew.
        files.getChildAt(0).performClick();
        // The new download is read back below as row id 2, the second row this test queued.
        runDownloads();
        DownloadModel again = UtilsDataFactory.getInstance(app).getDownloadModelDao().getFile(2);
        assertEquals(1, again.getStatus());
        assertEquals("Summer price list\n", text(Uri.fromFile(new java.io.File(again.getFilepath()))));
    }

    @Test
    public void fileTheServerLacksFailsWithARetryThatQueuesItAgain() throws Exception {
        // gone.txt is a name the server has no file for.
        MessageAttachmentActivity list = attachmentList("[{\"fileName\":\"gone.txt\",\"displayName\":\"Old list.txt\"},"
                + "{\"fileName\":\"8002_2.txt\",\"displayName\":\"Shelf labels.txt\"}]", "8002");
        RecyclerView files = list.findViewById(R.id.msg_attach_rv);
        SignIn.waitUntil(() -> files.getChildCount() == 2);
        files.getChildAt(0).performClick();

        DownloadModel failed = runDownloads();
        // Status -1 marks the failed row.
        assertEquals(-1, failed.getStatus());
        // The server's message names the file; the notification offers a retry.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure notification is keyed by the row's entity id and may be posted after the row
        // is marked.
        SignIn.waitUntil(() -> shadowOf(notifications).getNotification(failed.getEntityId()) != null);
        Notification retry = shadowOf(notifications).getNotification(failed.getEntityId());
        assertEquals("gone.txt is not available on the server.", retry.extras.getString(Notification.EXTRA_TEXT));
        // It states its mutability, which a PendingIntent must from Android 12 (unstated, it throws).
        assertTrue(shadowOf(retry.contentIntent).isImmutable());
        // The intent behind the notification's tap carries the ACTION_RETRY flag as a boolean
        // extra.
        Intent tap = shadowOf(retry.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra(FileDownloadService.ACTION_RETRY, false));

        // The receiver is called directly with the saved intent.
        new FileNotificationClickReceiver().onReceive(app, tap);
        // The row is queued off the main thread; the service starts on the main thread after it.
        SignIn.waitUntil(() -> UtilsDataFactory.getInstance(app).getDownloadModelDao().getDownloadCount(0) == 1
                && shadowOf(app).peekNextStartedService() != null);
        // Takes the started service off the queue and requires one.
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadClientsShareOneDiskCache() {
        // Each download builds its own client; OkHttp allows one open cache on a directory.
        assertSame(RSPNetworkAdapter.INSTANCE.getNetworkClient(app, null).cache(), RSPNetworkAdapter.INSTANCE.getNetworkClient(app, null).cache());
    }

    @Test
    public void aDownloadAskedForWithNoNetworkTellsTheOfflineCallbackBeforeItFails() {
        // Clearing the active network info takes the device offline for NetworkReachability.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Object> offline = new ArrayList<>();
        // The interceptor asks NetworkReachability for connectivity, records each tag passed to
        // its offline callback, and does nothing on intercept.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetworkConnectionInterceptor() {
            @Override
            public boolean isInternetAvailable() {
                return new NetworkReachability().isConnected(app);
            }

            @Override
            public void onInternetUnavailable(Object tag) {
                offline.add(tag);
            }

            @Override
            public void onRequestIntercept(Request request, Response response) {
            }
        }).build();
        // With no network the request can't be sent: here, the stand-in server is stopped.
        server.stop();
        // The call is expected to fail with an IOException, and the catch is empty because only
        // the callback's record is checked.
        try {
            client.newCall(new Request.Builder().url(server.baseUrl() + "appView/openAttachment.jsp").build()).execute();
        } catch (IOException expected) {
        }
        // Exactly one offline callback, carrying the tag 111.
        assertEquals(List.of(111), offline);
    }

    // ---- helpers ----

    /** The attachment list a message's attachment icon opens (RSPCommentViewHolder's extras). */
    private static MessageAttachmentActivity attachmentList(String attachments, String messageId) {
        // The extras attachmentData, fileSource and messageId that the attachment screen reads,
        // with COMMENT as the source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageAttachmentActivity.class);
        intent.putExtra("attachmentData", attachments);
        intent.putExtra("fileSource", "COMMENT");
        intent.putExtra("messageId", messageId);
        return Robolectric.buildActivity(MessageAttachmentActivity.class, intent).setup().get();
    }

    /** Runs the download service the queue started, until its row is no longer queued or running. */
    private DownloadModel runDownloads() {
        // Waits for a queued service start, which the row tap requests after queueing.
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        // Only a start action is expected here.
        assertEquals(FileDownloadService.ACTION_START, start.getAction());
        // As the system starts it: onStartCommand (the foreground notification), then the worker thread.
        Robolectric.buildService(FileDownloadService.class, start).create().startCommand(0, 1);
        // Polls until getModelForDownload(0) finds no row and no row counts under status 3, so a
        // run that fails ends the wait as well as one that succeeds.
        SignIn.waitUntil(() -> {
            DownloadModel m = UtilsDataFactory.getInstance(app).getDownloadModelDao().getModelForDownload(0);
            return m == null && UtilsDataFactory.getInstance(app).getDownloadModelDao().getDownloadCount(3) == 0;
        });
        // Looks the row up by the source URL of row id 1.
        DownloadModel model = UtilsDataFactory.getInstance(app).getDownloadModelDao().getModel(latestUrl());
        assertNotNull(model);
        return model;
    }

    private String latestUrl() {
        // The one row of this test.
        return UtilsDataFactory.getInstance(app).getDownloadModelDao().getFile(1).getSourceUrl();
    }

    /** The next started screen of that class or action (a screen an earlier test's work starts late is passed over). */
    private Intent nextStarted(String classOrAction) {
        // Intents passed over, kept for the failure message.
        List<String> passed = new ArrayList<>();
        // Drains the started-activity queue, so intents passed over are consumed and not put back.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Matches on the intent's action, or on its component class name when the intent has a
            // component.
            if (classOrAction.equals(next.getAction())
                    || (next.getComponent() != null && classOrAction.equals(next.getComponent().getClassName()))) {
                return next;
            }
            passed.add(next.toString());
        }
        throw new AssertionError("not started: " + classOrAction + "; started instead: " + passed);
    }

    private static Intent viewerOf(Intent chooser) {
        // Unwraps the chooser's EXTRA_INTENT and requires a view intent on a content Uri, so the
        // file is shared through a provider rather than as a file Uri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Bundle extras = chooser.getExtras();
        Intent view = extras.getParcelable(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        return view;
    }

    private String text(Uri uri) throws Exception {
        // Reads every byte as UTF-8 and closes the stream.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
