/*
 * Tests attachments on question 102 of form model 5001 against a fresh stub server. attachPhoto
 * taps the gallery control and answers the recorded picker request with a five-byte temp file in
 * outputList. One test checks that Next uploads the file with the section and that the answer
 * lists it after going back. Another adds a link through the AddUrlDialog and checks which
 * activity each tapped entry starts. The last two test RSPAttachButton's visibility rule and the
 * dialog's refusal of an empty or invalid URL.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.pick;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.views.RSPAttachButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

/** A photo attached to an answer is uploaded with the section and listed under the answer. */
@RunWith(RobolectricTestRunner.class)
public class AttachToAnswerTest {

    /**
     * A new server is started per test. The saved instance 7003 read below comes from this test's
     * Next.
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
    public void aPhotoPickedForAnAnswerIsUploadedAndListedUnderIt() throws Exception {
        ResponderActivity form = open(intent(model(server, "5001", "0"), false));
        type(row(form, 101), "Alex");
        pick(row(form, 102), 1);
        // The photo is attached only after question 102 is answered.
        attachPhoto(form);

        form.findViewById(R.id.btnNext).performClick();
        SignIn.waitUntil(() -> shows(form, 103));
        JsonObject saved = instance(server, "7003");
        // The server's files map holds the upload under this key once Next has saved the section.
        assertTrue(saved.getAsJsonObject("files").has("ATTACH_102_1"));
        // The size is 5 because attachPhoto writes exactly five bytes.
        assertEquals(5, saved.getAsJsonObject("files").getAsJsonObject("ATTACH_102_1").get("size").getAsInt());

        // Going back rebinds question 102's row, so its file list loads again from the saved
        // section.
        form.findViewById(R.id.btnPrev).performClick();
        SignIn.waitUntil(() -> shows(form, 102));
        RecyclerView files = row(form, 102).findViewById(R.id.urlList);
        // The adapter is set asynchronously, so its count is read only after it exists.
        SignIn.waitUntil(() -> files.getAdapter() != null);
        assertEquals(1, files.getAdapter().getItemCount());
    }

    @Test
    public void aTappedLinkOpensItsUrlAndATappedPhotoOpensThePreviewOnce() throws Exception {
        String url = "https://example.com/specs/seal-spec.html";
        ResponderActivity form = open(intent(model(server, "5001", "0"), false));
        pick(row(form, 102), 1);
        attachPhoto(form);
        row(form, 102).findViewById(R.id.linkView).performClick();
        // The dialog is shown through the fragment manager, so the looper must run before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment addUrl = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AddUrlDialog");
        ((EditText) addUrl.requireView().findViewById(R.id.etUrl)).setText(url);
        // With a valid URL, this control adds the link, and the wait below sees two list entries.
        addUrl.requireView().findViewById(R.id.xyz).performClick();

        Screens.waitFor(() -> ((RecyclerView) row(form, 102).findViewById(R.id.urlList)).getChildCount() == 2);
        RecyclerView files = row(form, 102).findViewById(R.id.urlList);
        // The order of the link and photo entries is not fixed, so the link is found by its text.
        View link = Screens.texts(files.getChildAt(0)).contains(url) ? files.getChildAt(0) : files.getChildAt(1);
        View photo = link == files.getChildAt(0) ? files.getChildAt(1) : files.getChildAt(0);
        // The gallery picker's intent is cleared so the next read is the link tap's.
        shadowOf(form).clearNextStartedActivities();
        link.performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        // The link opens through a chooser that wraps a view intent for the URL in EXTRA_INTENT.
        assertEquals(Uri.parse(url), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        photo.performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // A null next intent shows the photo tap started a single preview.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anAttachButtonMadeFromItsLayoutHidesWhenItsOptionsAreHidden() {
        ResponderActivity form = open(intent(model(server, "5001", "0"), false));
        // The button is built from its layout, attached to the form's content view.
        RSPAttachButton button = RSPAttachButton.Companion.create(form, form.findViewById(android.R.id.content));
        button.showCamera(false);
        button.showVideoRecorder(false);
        button.showGallery(false);
        // Hiding camera, video and gallery leaves the button visible while the link option
        // remains.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.showLink(false);
        // The button hides only once every option is hidden, including the link.
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void theLinkDialogNamesItsUrlFieldShowsNoNameRowAndRefusesAnEmptyOrInvalidUrl() {
        ResponderActivity form = open(intent(model(server, "5001", "0"), false));
        pick(row(form, 102), 1);
        row(form, 102).findViewById(R.id.linkView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment addUrl = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AddUrlDialog");
        View dialog = addUrl.requireView();
        assertEquals(form.getString(R.string.LINK), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://", ((EditText) dialog.findViewById(R.id.etUrl)).getHint().toString());
        assertFalse(dialog.findViewById(R.id.etName).isShown());
        // Both an empty string and a URL without a scheme are tried in turn.
        for (String bad : new String[]{"", "example.com"}) {
            ((EditText) dialog.findViewById(R.id.etUrl)).setText(bad);
            dialog.findViewById(R.id.xyz).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog still being added means the URL was refused. The message names the
            // failing input.
            assertTrue(bad, addUrl.isAdded());
        }
    }

    /** Picks a photo from the gallery for question 102's answer. */
    private static void attachPhoto(ResponderActivity form) throws Exception {
        row(form, 102).findViewById(R.id.galleryView).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        File photo = File.createTempFile("entrance", ".jpg");
        // These five bytes become the size of 5 that the upload test checks.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // This hands the picker's result back as the file path list that the answer's attach flow
        // reads.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
    }
}
