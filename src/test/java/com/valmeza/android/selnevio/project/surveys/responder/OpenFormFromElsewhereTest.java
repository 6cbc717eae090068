package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** H7: an action elsewhere (a feed's edit-form button) opens the form it names in the responder. */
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
        AppCompatActivity feed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AB_REDIRECT");
        params.put("btnSvcVal", "DEMO-7002");
        FormManager.handleMobilityPostAction(feed, params, false, FormManager.MobilityPostAction.EDIT_FORM, "EDIT_INCORRECT_FORM", null);
        SignIn.waitUntil(feed::isFinishing);

        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(ResponderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7002", opened.getStringExtra("FORM_TRACE_ID"));
        assertTrue(shows(open(opened), 201));
    }
}
