/*
 * Drives the document browser under Robolectric with a signed-in manager against the test server.
 * A Downloads folder is seeded with a PDF and an .exe, and the browser is opened for pdf and doc
 * only. Tapping the Downloads row starts the local file list for result. There, the .exe gives a
 * format toast and leaves the list open, while the PDF finishes it with RESULT_OK. Robolectric
 * does not route results between activities built on their own, so the test feeds the list's
 * result back to the browser by hand and reads the picked path from the browser's result intent.
 */
package com.valmeza.android.utils.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The document picker (as take action opens it for attachments): browse a storage folder, a file of a type
 * the caller doesn't take is refused, an allowed one is picked and handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentPickerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and signed-in manager, and tearDown stops the server.
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPdfFromDownloadsIsPickedAndAnOtherTypeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the browser starts, so the read permission for external storage is
        // already held when folders are listed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // made earlier.
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        File pdf = new File(downloads, "price list.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 price list".getBytes());
        // The .exe has an extension outside the allowed list, so it is the file that must be
        // refused.
        Files.write(new File(downloads, "notes.exe").toPath(), new byte[] {1, 2, 3});

        // Allowed extensions are passed without dots.
        Intent open = DocumentBrowserActivity.getFileBrowserIntent(app, new ArrayList<>(Arrays.asList("pdf", "doc")), 5 * 1024 * 1024);
        Activity browser = Robolectric.buildActivity(DocumentBrowserActivity.class, open).setup().get();
        // Runs the main-looper work posted during setup before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roots = browser.findViewById(R.id.recyclerView);
        // The root row is found by the folder's own name as Environment gives it.
        click(row(roots, downloads.getName()));

        // The shadow records the start instead of launching it, so the test builds the list itself
        // from the recorded intent.
        ShadowActivity.IntentForResult forList = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(LocalFileListActivity.class.getName(), forList.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(LocalFileListActivity.class, forList.intent).setup().get();
        RecyclerView files = list.findViewById(R.id.fileRecyclerView);

        click(row(files, "notes.exe"));
        // startsWith allows text after the format message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.INVALID_FILE_FORMAT)));
        // A refused file leaves the list open for another pick.
        assertFalse(list.isFinishing());

        click(row(files, pdf.getName()));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // The list's OK closes the picker, which hands the picked file to its caller.
        shadowOf(browser).receiveResult(forList.intent, Activity.RESULT_OK, new Intent());
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // getFileList reads the picked paths back out of the browser's result, and exactly one
        // path is expected: the PDF's absolute path.
        List<String> picked = DocumentBrowserActivity.getFileList(shadowOf(browser).getResultIntent());
        assertEquals(Arrays.asList(pdf.getAbsolutePath()), picked);
    }

    /**
     * Measures and lays the list out at 1080x4000 so the RecyclerView binds enough children for
     * every row, since only attached children are searched. Fails the test when no row shows the
     * text.
     */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void click(View row) {
        assertNotNull(row);
        // The idle lets click handlers that post to the main looper finish before the caller
        // checks the outcome.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
