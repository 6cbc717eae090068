/*
 * Tests two ways a form is opened from outside the responder, both against a fresh stub server
 * with a signed-in user. The first calls FormManager.handleMobilityPostAction with an edit-form
 * action and checks the ResponderActivity intent started from the calling activity. The second
 * sends a startNewWalk view link into the splash and follows the started activities from splash to
 * landing to responder. In both, question 201 showing confirms the responder opened model 5002's
 * form.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An action elsewhere (a feed's edit-form button) opens the form it names in the responder. */
@RunWith(RobolectricTestRunner.class)
public class OpenFormFromElsewhereTest {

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
    public void anEditFormActionOpensTheNamedFormForEditing() {
        // A bare activity that FormManager starts from and finishes.
        AppCompatActivity feed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AB_REDIRECT");
        // From "DEMO-7002", the started intent carries FORM_TRACE_ID 7002, as asserted below.
        params.put("btnSvcVal", "DEMO-7002");
        FormManager.handleMobilityPostAction(feed, params, false, FormManager.MobilityPostAction.EDIT_FORM, "EDIT_INCORRECT_FORM", null);
        // The responder is started asynchronously, and the calling activity finishing marks that
        // the action is done.
        SignIn.waitUntil(feed::isFinishing);

        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(ResponderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7002", opened.getStringExtra("FORM_TRACE_ID"));
        // Question 201 belongs to model 5002, so it showing means instance 7002 was loaded.
        assertTrue(shows(open(opened), 201));
    }

    @Test
    public void aStartNewWalkLinkOpensANewWalkOfTheModelItNames() {
        // The link into the splash, which resumes the stored sign-in and starts the landing.
        Application app = RuntimeEnvironment.getApplication();
        SignIn.installedOutsideAStore(app);
        // The link names model 5002, whose question 201 is checked at the end.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mywork1610://startNewWalk?formAccessKey=5002"));
        Robolectric.buildActivity(RSPSplashActivity.class, link).setup();
        // Running the looper for one second lets the splash's delayed work run before the app's
        // started activities are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash starts the next screen through the application, so the application's shadow
        // is watched.
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // The landing forwards the link and starts the responder for a new walk.
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(ResponderActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shows(open(opened), 201));
    }
}
