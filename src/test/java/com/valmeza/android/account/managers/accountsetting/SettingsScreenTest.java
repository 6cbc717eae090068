/*
 * Drives UtilsSettingActivity through its real click handlers and dialogs under Robolectric.
 * UrlUtils is first seeded with a server URL under key 256, the domain key and a two-language
 * list. After each click the test idles the main looper so posted dialog and listener work runs
 * before it reads the dialog, toast or stored value. Text settings are edited through a helper
 * that finds the dialog's input, types a value and presses the positive button. The
 * report-a-problem sheet is checked for its four entries, the share chooser and the file it writes
 * to the downloads folder.
 */
package com.valmeza.android.account.managers.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The settings screen before sign-in (server URL, domain, language), in developer mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private Application app;
    private UtilsSettingActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UrlUtils urls = new UrlUtils(app);
        // Seeded before the activity is built, so the malformed-URL test has a known address that
        // must stay unchanged.
        urls.setUrl(256, "http://127.0.0.1:8080/");
        urls.setDomainKey(SignIn.DOMAIN_KEY);
        // The domain list starts with only the signed-in key, so adding OTHER later is expected to
        // append it as DEMO,OTHER.
        urls.setDomainKeyList(SignIn.DOMAIN_KEY);
        // Two entries with en as the default. The language test clicks position 1 of this array,
        // which is de/Deutsch.
        urls.setLanguageList("[{\"langCode\":\"en\",\"description\":\"English\",\"default\":\"Y\"},"
                + "{\"langCode\":\"de\",\"description\":\"Deutsch\",\"default\":\"N\"}]");
        // Written before buildActivity so the preference is already in place when the screen is
        // created.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10010", true);
        settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
        // Idles once more so anything the activity posted during setup has run before a test
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getLatestDialog assumes the click opened a new dialog. The final idle lets work posted by
     * the positive button's handler finish before the caller asserts.
     */
    private void edit(int field, String text) {
        settings.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the first EditText found in a depth-first walk of the dialog's decor view.
        EditText input = editText(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverUrlAndDomainTypedInSettingsAreStoredForSignIn() {
        edit(R.id.edit_serverurl, "http://127.0.0.1:9090/");
        edit(R.id.add_domain, "OTHER");
        // Leaving through back sets the result code that the last assertion checks.
        settings.onBackPressed();

        UrlUtils urls = new UrlUtils(app);
        assertEquals("http://127.0.0.1:9090/", urls.getUrl(256));
        assertEquals("OTHER", urls.getDomainKey());
        // The typed domain is appended to the seeded list instead of replacing it.
        assertEquals("DEMO,OTHER", urls.getDomainKeyList());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void malformedServerUrlIsRefusedAndTheStoredOneKept() {
        edit(R.id.edit_serverurl, "not a url");

        assertEquals(app.getString(R.string.VALID_URL), ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8080/", new UrlUtils(app).getUrl(256));
    }

    @Test
    public void languageChosenFromTheListIsStoredAsTheSelection() {
        settings.findViewById(R.id.languageSelector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.getListView();
        // performItemClick needs a view, a position and an id. The adapter builds the row view for
        // position 1, which selects the second entry, de.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", new UrlUtils(app).getSelectedLangCodeModel().getLangCode());
        assertTrue(((android.widget.TextView) settings.findViewById(R.id.selectedLanguage)).getText().toString().contains("Deutsch"));
    }

    @Test
    public void reportAProblemListsItsEntriesAndShareLogsOffersTheLogsToShare() {
        settings.findViewById(R.id.emailLogInnerLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView entries = sheet.findViewById(R.id.bottom_sheet_recyclerView);
        // The sheet's rows are not all bound right after the click, so the test waits for all four
        // before reading their texts.
        Screens.waitFor(() -> entries.getChildCount() == 4);
        assertEquals(List.of(app.getString(R.string.EMAIL), app.getString(R.string.SHARE_LOGS), app.getString(R.string.DOWNLOAD),
                app.getString(R.string.CANCEL)), Screens.texts(entries));

        // Row 1 is SHARE_LOGS. Clicking it is expected to start a chooser that wraps an
        // ACTION_SEND_MULTIPLE intent and to close the sheet.
        entries.getChildAt(1).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void reportAProblemDownloadPutsTheLogInDownloads() throws Exception {
        // A device grants only what the manifest declares.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Sets up the logger and writes one error entry, giving the downloaded file a known line
        // to look for.
        RflxLoggerUtil.INSTANCE.logSetup(app);
        RflxLoggerUtil.INSTANCE.e("SettingsScreenTest", "shelf scan failed");
        settings.findViewById(R.id.emailLogInnerLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_recyclerView);
        Screens.waitFor(() -> entries.getChildCount() == 4);

        entries.getChildAt(2).performClick();
        // The assertion expects exactly one file, so the downloads folder must hold nothing else
        // in this test's environment.
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, downloads.length);
        assertTrue(new String(Files.readAllBytes(downloads[0].toPath())).contains("shelf scan failed"));
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
