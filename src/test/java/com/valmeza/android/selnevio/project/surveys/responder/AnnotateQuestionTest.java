/*
 * Tests annotation of question 201 of model 5002's saved instance 7002. Before each test a fresh
 * stub server is started and a sign-in is made against it, and the server is stopped after the
 * test. Each test opens the responder and taps the row's annotate icon. Robolectric only records
 * the intent that tap starts, so the test builds AddAnnotationActivity from that intent and waits
 * for its list to load. The tests then check a note that was added, an add and a delete that fail
 * because the server was stopped, and a phone-sized layout of the question row.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** A question of a saved walk is annotated from the responder; the server keeps the note. */
@RunWith(RobolectricTestRunner.class)
public class AnnotateQuestionTest {

    /**
     * A new server is created for each test, so data edits and a stopped server stay within that
     * test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Sign-in runs before any screen is opened, so every screen loads from this test's server.
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAnnotationAddedToAQuestionIsKeptAndListed() {
        // Instance 7002 is the one read back from the server at the end of the test to find the
        // stored note.
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        row(walk, 201).findViewById(R.id.ivQuestionAnnot).performClick();
        // The responder's tap only records the intent here; nothing runs until the test builds the
        // activity from it.
        Intent annotate = shadowOf(walk).getNextStartedActivity();
        assertEquals(AddAnnotationActivity.class.getName(), annotate.getComponent().getClassName());

        AddAnnotationActivity screen = Robolectric.buildActivity(AddAnnotationActivity.class, annotate).setup().get();
        RecyclerView list = screen.findViewById(R.id.annotationRecyclerView);
        // The list loads asynchronously. Waiting for exactly one row here means a later count of
        // two is exactly one new note.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ((EditText) screen.findViewById(R.id.annotationLinearLayout).findViewById(R.id.annotationText)).setText("Exit cleared at 10:00");
        screen.findViewById(R.id.btnadd).performClick();
        // The adapter count rises once the add request completes and the list reloads.
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Screens.texts reads the child views, and these appear only after layout, which can lag
        // behind the adapter count.
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertTrue(Screens.texts(list).contains("Exit cleared at 10:00"));

        // Index 1 is the second stored annotation, the one just added after the existing one at
        // index 0.
        assertEquals("Exit cleared at 10:00",
                Json.str(instance(server, "7002").getAsJsonArray("annotations").get(1).getAsJsonObject(), "annotationText"));
    }

    @Test
    public void anAnnotationTheServerDoesNotTakeKeepsItsTextAndIsNotReportedAdded() {
        AddAnnotationActivity screen = annotateQuestion201();
        RecyclerView list = screen.findViewById(R.id.annotationRecyclerView);
        EditText text = screen.findViewById(R.id.annotationLinearLayout).findViewById(R.id.annotationText);
        text.setText("Exit cleared at 10:00");
        // With the server down, the add request fails.
        server.stop();
        screen.findViewById(R.id.btnadd).performClick();
        // The failed add reloads the list, which fails too and shows no rows.
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The typed note must survive the failure so it can be sent again.
        assertEquals("Exit cleared at 10:00", text.getText().toString());
        // Only the success toast is ruled out. Any other toast, or none at all, passes.
        assertNotEquals(screen.getString(R.string.ANN_ADDED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnnotationTheServerDoesNotDeleteIsNotReportedDeleted() {
        AddAnnotationActivity screen = annotateQuestion201();
        RecyclerView list = screen.findViewById(R.id.annotationRecyclerView);
        // The row view must exist before getChildAt(0) below can find its delete button.
        Screens.waitFor(() -> list.getChildCount() == 1);
        server.stop();
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // Waiting for an empty list lets the failed request finish before the latest toast is
        // read.
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertNotEquals(screen.getString(R.string.ANN_DELETED), ShadowToast.getTextOfLatestToast());
    }

    /**
     * This runs on a 360 by 640 dp screen, and native graphics measures the text for real line
     * breaks.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
    public void aQuestionReadsInWholeWordsWithItsFourButtonsOnAPhone() {
        // All models are searched, and the ternary keeps the first question 201 found rather than
        // a later match.
        JsonObject question = null;
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            question = question != null ? question : Json.find(m.getAsJsonArray("questions"), "questionId", "201");
        }
        // Play and Info shown too, beside the walk question's Annotate and Add task.
        question.addProperty("questionText", "Are the fire extinguishers charged and in place?");
        // Audio and info data are set so that the Play and Info icons appear on the row as well.
        question.addProperty("questionAudio", "{\"fileName\":\"exits.mp3\"}");
        question.addProperty("questionInfo", "[{\"type\":\"L\",\"link\":\"https://example.invalid\",\"linkName\":\"Plan\"}]");
        // The data is changed before the responder opens, so the row binds the edited question.
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        View row = row(walk, 201);
        int width = walk.getResources().getDisplayMetrics().widthPixels;
        // The row gets the exact screen width and an unspecified height, so the text wraps as it
        // would on a device before layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, width, row.getMeasuredHeight());

        TextView text = row.findViewById(R.id.tvQuestionText);
        // Every line except the last must end with a space, which means each break falls between
        // words. getLineEnd is exclusive, so end minus 1 is the line's last character.
        for (int line = 0; line < text.getLineCount() - 1; line++) {
            assertEquals(text.getText().toString(), ' ', text.getText().charAt(text.getLayout().getLineEnd(line) - 1));
        }
        for (int id : new int[]{R.id.ivQuestionAudio, R.id.ivQuestionInfo, R.id.ivQuestionAnnot, R.id.addQuestionViolation}) {
            ImageView button = row.findViewById(id);
            assertTrue(button.isShown());
            // Each icon's content width (width minus both paddings) must equal its drawable's
            // intrinsic width, so no icon is squeezed to fit the text.
            assertEquals(button.getDrawable().getIntrinsicWidth(), button.getWidth() - button.getPaddingLeft() - button.getPaddingRight());
        }
    }

    /** The annotations of question 201 of the saved walk 7002, opened from the responder, with its one note listed. */
    private AddAnnotationActivity annotateQuestion201() {
        // The same opening steps as the first test, used by the failure tests.
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        row(walk, 201).findViewById(R.id.ivQuestionAnnot).performClick();
        AddAnnotationActivity screen = Robolectric.buildActivity(AddAnnotationActivity.class, shadowOf(walk).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.annotationRecyclerView);
        // Returns only after the one existing note is listed, so callers start from a count of 1.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return screen;
    }
}
