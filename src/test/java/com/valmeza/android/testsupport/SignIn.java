package com.valmeza.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.login.LoginTask;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Puts a Robolectric test behind the licence check with a real session on the stand-in server:
 * {@link #storeGrantedLicence} stores, through the app's own UrlUtils, what the app stores after a
 * registered device got a granted licence (kernel URL 256, MyWork URL 512, RTM URL 768 at the
 * server, domain key DEMO); {@link #signIn} then signs the user in through the app's own LoginTask
 * (validateUser, LoginManager: session, setup, strings, departments, perspective, geofence).
 */
public final class SignIn {

    public static final String DOMAIN_KEY = "DEMO";
    public static final String MANAGER = "manager1";
    public static final String MANAGER_PASSWORD = "Welcome#1";
    public static final String ASSOCIATE = "associate1";
    public static final String ASSOCIATE_PASSWORD = "Welcome#2";

    private static final long TIMEOUT_MS = 60_000;

    private SignIn() {
    }

    /**
     * Gives the app an install source (none: installed outside Play and Amazon, as a developer or
     * company installs it). Robolectric has none, and the start (LoginPresenter) reads it: call this
     * before starting RSPSplashActivity.
     */
    public static void installedOutsideAStore(Context context) {
        shadowOf(context.getPackageManager()).setInstallSourceInfo(context.getPackageName(), null, null);
    }

    public static void storeGrantedLicence(Context context, String baseUrl) {
        UrlUtils urls = new UrlUtils(context);
        urls.setUrl(256, baseUrl);
        urls.setUrl(512, baseUrl);
        urls.setUrl(768, baseUrl);
        urls.setDomainKey(DOMAIN_KEY);
        urls.setDomainKeyList(DOMAIN_KEY);
    }

    /**
     * Stores the granted licence and signs the user in. Returns the intent of the screen the app
     * opens after sign-in: LandingActivity, or MapsActivity when the user's store has a geofence.
     * Fails when the sign-in did not create a session.
     */
    public static Intent signIn(StubServer server, String userId, String password) {
        Application app = RuntimeEnvironment.getApplication();
        storeGrantedLicence(app, server.baseUrl());
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginTask task = new LoginTask(host);
        task.executeOnExecutor(userId, password);
        await(task);
        if (RSPSession.getInstance().getAuthToken() == null || RSPSession.getInstance().getAuthToken().isEmpty()) {
            throw new AssertionError("sign-in of " + userId + " created no session");
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signs the store manager in (all tabs and RTM menus, store 100). */
    public static Intent signInManager(StubServer server) {
        return signIn(server, MANAGER, MANAGER_PASSWORD);
    }

    /**
     * Runs the main looper until the task has finished (its onPostExecute ran) and the looper is
     * idle; the task's background work runs on its own thread meanwhile.
     */
    public static void await(AsyncTask<?, ?, ?> task) {
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
