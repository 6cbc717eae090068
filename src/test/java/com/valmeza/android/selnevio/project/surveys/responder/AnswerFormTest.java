/*
 * Tests answering form model 5001 as a new walk against a fresh stub server. Some tests edit
 * question 101's format in the server data before the responder opens, so the screen loads the
 * changed question. answerEntrance fills the first section, taps Next and waits for question 103.
 * That wait is the pass condition for the mask and date tests. Saves are read back from the server
 * as instance 7003, through its answers, currentGroup and status fields. The later tests cover
 * review, skip logic and submitting a partly answered form through SubmitErrorActivity.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.pick;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SubmitErrorActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.TextTypeViewHolder;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;

/** Answering a form section by section, skip logic, review and submit. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFormTest {

    /**
     * A new server is started per test, so its data edits and saved instances never leak between
     * tests.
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

    /**
     * Types who into question 101, picks repairOption on question 102, taps Next and returns once
     * question 103 shows. Picking option 1 is stored as "N", as the first test asserts.
     */
    private ResponderActivity answerEntrance(String who, int repairOption) {
        // The form opens with "0" as its instance, and the save that follows is read back as
        // instance 7003.
        ResponderActivity activity = open(ResponderTestSupport.intent(model(server, "5001", "0"), false));
        type(row(activity, 101), who);
        pick(row(activity, 102), repairOption);
        activity.findViewById(R.id.btnNext).performClick();
        // Next saves to the server before it shows the next section, so the wait is needed before
        // any read.
        SignIn.waitUntil(() -> shows(activity, 103));
        return activity;
    }

    @Test
    public void nextSavesTheSectionOnTheServerAndShowsTheNextOne() {
        // Option 1 is picked for question 102, and its stored value is asserted below.
        answerEntrance("Alex", 1);

        JsonObject saved = instance(server, "7003");
        JsonObject answers = saved.getAsJsonObject("answers");
        assertEquals("Alex", Json.str(answers.getAsJsonObject("101").getAsJsonArray("response").get(0).getAsJsonObject(), "value"));
        assertEquals("N", Json.str(answers.getAsJsonObject("102").getAsJsonArray("response").get(0).getAsJsonObject(), "value"));
        // currentGroup G2 shows the server recorded the move past the first section.
        assertEquals("G2", Json.str(saved, "currentGroup"));
    }

    @Test
    public void aCommentOnAnUnansweredQuestionIsSavedWithItsEmptyResponse() {
        ResponderActivity activity = open(ResponderTestSupport.intent(model(server, "5001", "0"), false));
        View entrance = row(activity, 101);
        // Tapping the comment label opens the etComment field that is filled next.
        entrance.findViewById(R.id.tvComment).performClick();
        ((EditText) entrance.findViewById(R.id.etComment)).setText("Door sticks");
        // The comment is stored by a background save; the row may already stand before it.
        SignIn.waitUntil(() -> DataFactory.getInstance().getOrgDao().findByQnId(101) != null
                && String.valueOf(DataFactory.getInstance().getOrgDao().findByQnId(101).getAnswer()).contains("Door sticks"));
        // Save is tapped only once the comment is in the local store, so the upload includes it.
        activity.findViewById(R.id.btnSave).performClick();
        SignIn.waitUntil(() -> instance(server, "7003") != null);

        JsonObject answer = instance(server, "7003").getAsJsonObject("answers").getAsJsonObject("101");
        assertEquals("Door sticks", Json.str(answer, "comment"));
        // The comment is kept, and the unanswered question still carries a response key.
        assertTrue(answer.has("response"));
    }

    @Test
    public void aBlankRequiredFreeTextAnswerIsReportedAndTheSectionStaysOpen() {
        // Every model's question 101 is changed, so whichever model the responder loads sees FREE.
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            JsonObject who = Json.find(m.getAsJsonArray("questions"), "questionId", "101");
            if (who != null) {
                who.addProperty("formatType", "FREE");
            }
        }
        ResponderActivity activity = open(ResponderTestSupport.intent(model(server, "5001", "0"), false));
        // Only question 102 is answered, which leaves the required question 101 blank.
        pick(row(activity, 102), 1);
        activity.findViewById(R.id.btnNext).performClick();

        TextView error = row(activity, 101).findViewById(R.id.tvError);
        // The mandatory message on 101's row, together with 103 not showing, proves Next was
        // refused.
        assertTrue(error.getText().toString().contains(activity.getString(R.string.FIELD_MANDATORY)));
        assertFalse(shows(activity, 103));
    }

    @Test
    public void aCustomAnswerThatMatchesItsMaskMovesOnToTheNextSection() {
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            JsonObject who = Json.find(m.getAsJsonArray("questions"), "questionId", "101");
            if (who != null) {
                who.addProperty("formatType", "CUSTOM");
                // "Alex" matches the mask: "A" fills [A-Z] and "lex" fills [a-z]+.
                who.addProperty("mask", "[A-Z][a-z]+");
            }
        }
        // The test passes only if the check lets Next move on to question 103.
        answerEntrance("Alex", 1);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aDateThePickerWritesOnAFrenchPhoneMovesOnToTheNextSection() {
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            JsonObject who = Json.find(m.getAsJsonArray("questions"), "questionId", "101");
            if (who != null) {
                who.addProperty("formatType", "DATE");
                // Paired with the French locale, an English month abbreviation such as Jan must
                // still parse.
                who.addProperty("format", "dd-MMM-yyyy");
            }
        }
        // The date picker writes month names in English on every device locale.
        answerEntrance("07-Jan-2026", 1);
    }

    @Test
    public void aFieldReusedAfterAnSsnQuestionIsNoLongerAPasswordField() {
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            JsonObject who = Json.find(m.getAsJsonArray("questions"), "questionId", "101");
            if (who != null) {
                who.addProperty("formatType", "SSN");
                // Question 106 is moved into group G1 so that its row and 101's row are bound on
                // the same screen.
                Json.find(m.getAsJsonArray("questions"), "questionId", "106").addProperty("groupId", "G1");
            }
        }
        ResponderActivity activity = open(ResponderTestSupport.intent(model(server, "5001", "0"), false));
        RecyclerView list = ResponderTestSupport.questionList(activity);
        TextTypeViewHolder holder = (TextTypeViewHolder) list.getChildViewHolder(row(activity, 101));
        // The SSN holder of 101 is bound to question 106, as happens when the list reuses a row.
        holder.bindQuestion(ResponderTestSupport.question(list.getAdapter(), list.getChildViewHolder(row(activity, 106)).getAdapterPosition()));

        EditText field = holder.itemView.findViewById(R.id.etAnswer);
        // Masking with TYPE_MASK_VARIATION isolates the variation bits, so the password variation
        // must not be left over from the SSN binding.
        assertFalse((field.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Test
    public void withoutRepairTheRepairSectionIsSkippedAndTheReviewedFormSubmits() {
        // Picking option 0 on question 102 leads to the skip checked below.
        ResponderActivity fine = answerEntrance("Alex", 0);
        type(row(fine, 103), "3");
        fine.findViewById(R.id.btnReview).performClick();
        // The submit button appears only in the review view, so its showing marks the review as
        // loaded.
        SignIn.waitUntil(() -> fine.findViewById(R.id.btnSubmit).isShown());
        // Question 106 is absent from the review, while question 103 is present.
        assertFalse(shows(fine, 106));
        assertTrue(shows(fine, 103));

        fine.findViewById(R.id.btnSubmit).performClick();
        // The server stores the status and then who submitted, so both are waited for.
        SignIn.waitUntil(() -> "S".equals(Json.str(instance(server, "7003"), "status"))
                && "manager1".equals(Json.str(instance(server, "7003"), "submittedBy")));
    }

    @Test
    public void submitOfAPartlyAnsweredFormListsTheSectionsMissingAnswersAndKeepsItOpen() {
        answerEntrance("Alex", 1);
        // Review and submit of the saved form, as a walk's details open it.
        Intent review = new Intent(RuntimeEnvironment.getApplication(), ResponderActivity.class)
                .putExtra("FORM_TRACE_ID", "7003").putExtra("MENU_ID", "5001").putExtra("IS_REVIEW_AND_SUBMIT", "");
        // This opens the saved instance 7003 in review-and-submit mode, as set by the extras built
        // above.
        ResponderActivity activity = open(review);
        activity.findViewById(R.id.btnSubmit).performClick();
        // The error screen is started after the server replies, so the test waits for it.
        SignIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent errors = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitErrorActivity.class.getName(), errors.getComponent().getClassName());
        // The error list is built from the intent the responder recorded.
        SubmitErrorActivity list = Robolectric.buildActivity(SubmitErrorActivity.class, errors).setup().get();
        // A header, then the sales floor and (the entrance needs repair) the repairs section.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.errorList)).getAdapter().getItemCount());
        // The failed submit leaves the status at "D" on the server and keeps the responder open.
        assertEquals("D", Json.str(instance(server, "7003"), "status"));
        assertFalse(activity.isFinishing());
    }
}
