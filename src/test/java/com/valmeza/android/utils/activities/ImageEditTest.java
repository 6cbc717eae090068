/*
 * Tests the image editor in two ways: opened directly with a 300x200 red PNG and position 2, and
 * opened from the edit icon of a photo attached on the store work form. In both, the text tool
 * puts "Aisle 5" on the photo, and Save finishes the editor with RESULT_OK, the edited file's path
 * and the position. The first test checks that the copy lands in the attachment folder under the
 * photo's name and that the cached original keeps its size. The second also rotates the photo and
 * checks that the attachment file is overwritten in place with an upright image. It then saves the
 * form and checks that the server stored exactly those bytes as image/png. NATIVE graphics mode
 * gives real bitmaps, so sizes and decoding hold.
 */
package com.valmeza.android.utils.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import app.zenvania.StoreWorkJobsTest;
import app.zenvania.effort.AttachViewHolder;
import stubserver.Json;
import stubserver.StubServer;

/**
 * A photo to attach is edited (a text put on it) and saved: the edited copy lands in the attachment folder under
 * the photo's name and goes back to the caller with the photo's position; the original stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server and signed-in manager for each test, with the server stopped in tearDown.
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTextIsPutOnThePhotoAndTheEditedCopyGoesBackToTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = redPhoto(app);
        // The length before editing, compared at the end to show the original file was not written
        // to.
        long originalSize = photo.length();

        Intent open = new Intent(app, ImageEditActivity.class);
        open.putExtra(ImageEditActivity.IMAGE_EXTRA, new LocalMedia(photo.getPath()));
        // Position 2 must come back unchanged in the result intent.
        open.putExtra(ImageEditActivity.IMAGE_POSITION_EXTRA, 2);
        // visible() attaches the activity's window, so its views get a real layout before the
        // tools are clicked.
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        putText(editor, "Aisle 5");

        editor.findViewById(R.id.imgSave).performClick();
        // Polls until the editor finishes, since the save completes after the click returns.
        SignIn.waitUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra(ImageEditActivity.IMAGE_POSITION_EXTRA, -1));
        File edited = new File(result.getStringExtra(ImageEditActivity.IMAGE_EXTRA));
        // The edited copy keeps the source name shelf.png but lives in the attachment directory.
        assertEquals(new File(FileUtils.INSTANCE.getAttachmentDirectory(app), "shelf.png"), edited);
        Bitmap saved = BitmapFactory.decodeFile(edited.getPath());
        assertNotNull(saved);
        // The saved file must decode as an image with nonzero size.
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
        assertEquals(originalSize, photo.length());
    }

    @Test
    public void aPngPickedOnTheStoreWorkFormIsEditedInPlaceFromItsEditIcon() throws Exception {
        File png = redPhoto(RuntimeEnvironment.getApplication());
        // These StoreWorkJobsTest helpers open the create form and fill a title and the first
        // assignment before its rows are searched.
        AppCompatActivity form = StoreWorkJobsTest.openCreate();
        StoreWorkJobsTest.typeTitle(form, "Winter display");
        StoreWorkJobsTest.pickAssignment(form, 0);
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        View[] attachRow = new View[1];
        // Scrolls one position at a time, because the RecyclerView only binds holders near the
        // window, and stops at the first AttachViewHolder. If none turns up, attachRow[0] stays
        // null and the click below throws.
        for (int i = 0; attachRow[0] == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // An effectively final copy of i for the lambda.
            int position = i;
            Screens.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            attachRow[0] = holder instanceof AttachViewHolder ? holder.itemView : null;
        }
        attachRow[0].findViewById(R.id.galleryView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The selector is built from the form's recorded start, and it in turn starts the gallery
        // for result.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(selector).getNextStartedActivityForResult();
        // The gallery's answer is the PNG's file Uri, fed back by hand. The selector's result code
        // and intent are then passed on to the form the same way.
        shadowOf(selector).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(form).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        RecyclerView attached = attachRow[0].findViewById(R.id.attachList);
        // Waits until the form's attachment list shows the one picked photo.
        Screens.waitFor(() -> attached.getChildCount() == 1);
        View edit = attached.getChildAt(0).findViewById(R.id.ivEditAttach);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The attachment's path and bytes before editing, kept to compare after the in-place save.
        File attachment = new File(ZenvaNiaDraft.getInstance().getAttachments().get(0).getFile());
        byte[] picked = Files.readAllBytes(attachment.toPath());

        edit.performClick();
        ShadowActivity.IntentForResult editing = shadowOf(form).getNextStartedActivityForResult();
        // The editor is built from the intent that the edit icon's tap recorded on the form.
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, editing.intent).setup().visible().get();
        // Rotate shows a confirmation dialog once the looper runs, and its positive button accepts
        // the turn.
        editor.findViewById(R.id.imgRotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        putText(editor, "Aisle 5");
        editor.findViewById(R.id.imgSave).performClick();
        SignIn.waitUntil(editor::isFinishing);
        // Hands the editor's result back to the form, which updates its draft.
        shadowOf(form).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The editor wrote back to the attachment's own path rather than to a new file, and the
        // draft still points there.
        assertEquals(attachment, new File(shadowOf(editor).getResultIntent().getStringExtra(ImageEditActivity.IMAGE_EXTRA)));
        assertEquals(attachment.getPath(), ZenvaNiaDraft.getInstance().getAttachments().get(0).getFile());
        byte[] edited = Files.readAllBytes(attachment.toPath());
        // The file's bytes changed, so the edit was saved over the picked photo.
        assertFalse(Arrays.equals(picked, edited));
        // Turned a quarter: the 300x200 photo now stands upright.
        Bitmap upright = BitmapFactory.decodeFile(attachment.getPath());
        assertTrue(upright.getHeight() > upright.getWidth());

        // The saved item's upload is the edited photo.
        StoreWorkJobsTest.save(form);
        SignIn.waitUntil(form::isFinishing);
        // The stored upload is found among the server's stored files by fileKey 6004_1, and its
        // base64 must decode to the edited bytes exactly.
        JsonObject held = Json.find(server.data().root().getAsJsonObject("files").getAsJsonArray("stored"), "fileKey", "6004_1");
        assertArrayEquals(edited, Base64.getDecoder().decode(Json.str(held, "base64")));
        // Picked as a PNG, it is uploaded as a PNG.
        assertEquals("image/png", Json.str(held, "contentType"));
    }

    /** A 300x200 red PNG in the app's cache. */
    private static File redPhoto(Application app) throws IOException {
        // The fixed name shelf.png is the name the first test expects for the edited copy.
        File photo = new File(app.getCacheDir(), "shelf.png");
        // 300 wide by 200 high, so a quarter turn gives a height greater than the width.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Puts a text on the photo through the editor's text tool. */
    private static void putText(ImageEditActivity editor, String text) {
        // The text tool opens a DialogFragment after the looper idles.
        editor.findViewById(R.id.imgText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment textInput = dialog(editor);
        ((EditText) textInput.getDialog().findViewById(R.id.etTextInput)).setText(text);
        // btnTextDone confirms the typed text, and the idle lets the editor apply it.
        textInput.getDialog().findViewById(R.id.btnTextDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first DialogFragment whose dialog exists, skipping fragments whose dialog is
     * null, and throws when none is showing.
     */
    private static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
