package com.valmeza.android.utils.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import stubserver.StubServer;

/**
 * K3: a photo to attach is edited (a text put on it) and saved: the edited copy lands in the attachment folder under
 * the photo's name and goes back to the caller with the photo's position; the original stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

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
    public void aTextIsPutOnThePhotoAndTheEditedCopyGoesBackToTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "shelf.png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long originalSize = photo.length();

        Intent open = new Intent(app, ImageEditActivity.class);
        open.putExtra(ImageEditActivity.IMAGE_EXTRA, new LocalMedia(photo.getPath()));
        open.putExtra(ImageEditActivity.IMAGE_POSITION_EXTRA, 2);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.imgText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment textInput = dialog(editor);
        ((EditText) textInput.getDialog().findViewById(R.id.etTextInput)).setText("Aisle 5");
        textInput.getDialog().findViewById(R.id.btnTextDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.imgSave).performClick();
        SignIn.waitUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra(ImageEditActivity.IMAGE_POSITION_EXTRA, -1));
        File edited = new File(result.getStringExtra(ImageEditActivity.IMAGE_EXTRA));
        assertEquals(new File(FileUtils.INSTANCE.getAttachmentDirectory(app), "shelf.png"), edited);
        Bitmap saved = BitmapFactory.decodeFile(edited.getPath());
        assertNotNull(saved);
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
        assertEquals(originalSize, photo.length());
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
