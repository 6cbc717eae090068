package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.AddAnnotationActivity;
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

import stubserver.Json;
import stubserver.StubServer;

/** H5: a question of a saved walk is annotated from the responder; the server keeps the note. */
@RunWith(RobolectricTestRunner.class)
public class AnnotateQuestionTest {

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
    public void anAnnotationAddedToAQuestionIsKeptAndListed() {
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        row(walk, 201).findViewById(R.id.ivQuestionAnnot).performClick();
        Intent annotate = shadowOf(walk).getNextStartedActivity();
        assertEquals(AddAnnotationActivity.class.getName(), annotate.getComponent().getClassName());

        AddAnnotationActivity screen = Robolectric.buildActivity(AddAnnotationActivity.class, annotate).setup().get();
        RecyclerView list = screen.findViewById(R.id.annotationRecyclerView);
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ((EditText) screen.findViewById(R.id.annotationLinearLayout).findViewById(R.id.annotationText)).setText("Exit cleared at 10:00");
        screen.findViewById(R.id.btnadd).performClick();
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertTrue(Screens.texts(list).contains("Exit cleared at 10:00"));

        assertEquals("Exit cleared at 10:00",
                Json.str(instance(server, "7002").getAsJsonArray("annotations").get(1).getAsJsonObject(), "annotationText"));
    }
}
