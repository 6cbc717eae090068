/*
 * Runs the app end to end by hand against a StubServer. It stores the server's URL and the domain
 * keys the way the settings do, then launches the splash from the launcher intent. It then follows
 * up to ten screens. Each step polls for an activity started for result, builds it and makes it
 * the current screen; the web sign-in page is instead signed in and its result relayed back. The
 * last screen reached is printed and drawn to a PNG, and the server is stopped in finally.
 */
package com.valmeza.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valmeza.android.account.managers.logins.SignInPage;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server on this machine, points the
 * app at it through what its settings screen stores, launches the app as the launcher does and follows the screens
 * it opens (the user signs in on the web sign-in page), then prints the visible texts of the last screen and saves
 * a PNG of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        System.out.println("Stand-in server: " + server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            UrlUtils urls = new UrlUtils(app);
            // Stores the server's base URL under slot 256 of UrlUtils, next to the domain keys
            // below.
            urls.setUrl(256, server.baseUrl());
            urls.setDomainKey(SignIn.DOMAIN_KEY);
            urls.setDomainKeyList(SignIn.DOMAIN_KEY);
            SignIn.installedOutsideAStore(app);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(RSPSplashActivity.class, launch).setup().get();
            System.out.println("Started: " + screen.getClass().getSimpleName());
            // Follow the screens the app opens, as the system would start them.
            for (int step = 0; step < 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Activity current = screen;
                // Each step waits up to 20 s of wall time, idling the looper and sleeping 20 ms so
                // background work can post back.
                long deadline = System.currentTimeMillis() + 20_000;
                while (shadowOf(current).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
                // No started screen within the wait means the app settled, so the loop ends on the
                // current screen.
                if (forResult == null) {
                    break;
                }
                // The intent needs an explicit component, since activityClass reads its class
                // name.
                Activity next = Robolectric.buildActivity(activityClass(forResult.intent), forResult.intent).setup().get();
                System.out.println("Opened: " + next.getClass().getSimpleName());
                if (next instanceof WebLoginActivity) {
                    SignInPage.signIn((WebLoginActivity) next, SignIn.MANAGER, SignIn.MANAGER_PASSWORD);
                    SignIn.waitUntil(next::isFinishing);
                    // The sign-in result goes back to the screen that asked for it. continue keeps
                    // that screen current, so the next step waits on it again.
                    shadowOf(current).receiveResult(forResult.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
                    continue;
                }
                screen = next;
            }
            // Shows whichever screen was last reached, after a break or after ten steps.
            show(screen);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a component that is not an Activity fails only later, when it
        // is built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(root)) {
            System.out.println("  " + text);
        }
        // Math.max keeps each side at least 1, since createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws if
        // target does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }

}
