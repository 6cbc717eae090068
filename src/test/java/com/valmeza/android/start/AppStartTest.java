/*
 * Checks how the app starts, under Robolectric with the manifest's Application.
 * installedOutsideAStore is called before each launch. The first two tests build RSPSplashActivity
 * from the launcher intent and from a query-less deep link, and expect the launch icon shown. The
 * third turns on Robolectric's receiver export-flag check, creates the lifecycle provider and runs
 * the splash through setup, pause and stop. The fourth fires the default uncaught-exception
 * handler and checks that a written attachment is gone before app.defaultExceptionHandler is
 * reached.
 */
package com.valmeza.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The launcher intent starts the app with its real Application, and its first screen shows from its layout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentShowsTheSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application class the manifest names, so this checks the
        // manifest's choice.
        assertTrue(app instanceof RSPApplication);
        SignIn.installedOutsideAStore(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launcher intent checks the manifest's launcher entry, not only that the
        // splash class exists.
        assertEquals(RSPSplashActivity.class.getName(), launch.getComponent().getClassName());
        RSPSplashActivity splash = Robolectric.buildActivity(RSPSplashActivity.class, launch).setup().get();

        View icon = splash.findViewById(R.id.utils_launch_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // assertSame checks identity: the activity runs on that very Application instance.
        assertSame(splash.getApplication(), app);
    }

    @Test
    public void aFilterLinkWithoutAQueryShowsTheSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.installedOutsideAStore(app);

        // Uses the app's own scheme with host filterIncoming and no query part.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mywork1610://filterIncoming"));
        RSPSplashActivity splash = Robolectric.buildActivity(RSPSplashActivity.class, link).setup().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.utils_launch_icon).getVisibility());
    }

    @Test
    public void aStartFromTheLauncherRegistersItsReceiversAsItsTargetSdkAllows() {
        // The manifest's lifecycle provider (Robolectric creates none by itself) brings the app to the
        // foreground, where its observer registers a receiver of the app's own action with no export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Creating the provider is what reports the process lifecycle, so the observer's receiver
        // registration runs during the start below.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Application app = RuntimeEnvironment.getApplication();
        SignIn.installedOutsideAStore(app);
        try {
            // pause() and stop() move the activity out of the foreground after setup.
            Robolectric.buildActivity(RSPSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().pause().stop();
        } finally {
            // System properties are JVM-wide, so the check is switched off in finally even when
            // the start throws.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The process goes back to the background, as the later tests' applications expect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anUncaughtExceptionWipesTheAppsFilesBeforeThePlatformEndsTheProcess() throws Exception {
        RSPApplication app = (RSPApplication) RuntimeEnvironment.getApplication();
        File attachment = new File(FileUtils.INSTANCE.getAttachmentDirectory(app), "price list.pdf");
        Files.write(attachment.toPath(), "%PDF-1.4 price list".getBytes());
        // A one-element array lets the lambda set a value, since a lambda can only capture
        // effectively final locals. If it stays null, the handler was never reached, and the FALSE
        // check fails.
        Boolean[] leftWhenHandedOn = new Boolean[1];
        // The platform's handler, which ends the process, comes last.
        app.defaultExceptionHandler = (thread, e) -> leftWhenHandedOn[0] = attachment.exists();

        // The handler installed as the thread default is expected to delete the files and then
        // call app.defaultExceptionHandler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        assertEquals(Boolean.FALSE, leftWhenHandedOn[0]);
    }
}
