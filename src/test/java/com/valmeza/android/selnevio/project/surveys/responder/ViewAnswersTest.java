/*
 * Exercises how the responder shows answers, against a StubServer that setUp starts and signs in
 * before each test. The first test opens form 5001, instance 7001, in history mode (true). It
 * checks that question 101's saved answer is shown read-only and that question 106 is absent. The
 * second opens 5001 for answering and taps question 101's previous-answers control, then checks
 * the one earlier answer listed. The third waits for the walk's more button to reach full opacity.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.PreviousAnsActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A submitted form shows its answers; a new one offers the earlier answers of a question. */
@RunWith(RobolectricTestRunner.class)
public class ViewAnswersTest {

    /**
     * Started and signed in fresh by setUp for each test, stopped in tearDown.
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
    public void aSubmittedFormShowsItsAnswersReadOnly() {
        // The true flag opens the form in history mode, where answers are viewed rather than
        // edited.
        ResponderActivity activity = open(intent(model(server, "5001", "7001"), true));

        EditText who = row(activity, 101).findViewById(R.id.etAnswer);
        assertEquals("Morgan Lee", who.getText().toString());
        // Not focusable is how the read-only answer is checked; the text alone would not show it.
        assertFalse(who.isFocusable());
        // shows() scans the whole adapter, so false means 106 has no row at all, not merely that
        // it is off screen.
        assertFalse(shows(activity, 106));
    }

    @Test
    public void earlierAnswersOfAQuestionOpenFromANewForm() {
        ResponderActivity activity = open(intent(model(server, "5001", "0"), false));
        // row() lays out question 101's row so the previous-answers control can be clicked.
        row(activity, 101).findViewById(R.id.previousAnsLl).performClick();
        Intent previous = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviousAnsActivity.class.getName(), previous.getComponent().getClassName());

        PreviousAnsActivity answers = Robolectric.buildActivity(PreviousAnsActivity.class, previous).setup().get();
        RecyclerView list = answers.findViewById(R.id.entityList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Screens.texts gathers the list's shown strings, and the FILE_BROWSE label must not be
        // among them.
        assertFalse(Screens.texts(list).contains(answers.getString(R.string.FILE_BROWSE)));
    }

    @Test
    public void aWalksMoreButtonShowsInFullOnceItsPreviousResponsesHaveLoaded() {
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        ImageButton more = walk.findViewById(R.id.btn_more);
        // Dimmed while the earlier walks load, then shown in full.
        SignIn.waitUntil(() -> more.getAlpha() == 1f);
        // Both the view's alpha and the image's own alpha (0–255 scale) must be at full, not just
        // one of them.
        assertEquals(255, more.getImageAlpha());
    }
}
