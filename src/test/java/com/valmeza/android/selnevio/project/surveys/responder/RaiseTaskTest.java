/*
 * Exercises raising a task from a walk question against a local StubServer, which setUp starts and
 * signs in as manager before each test and tearDown stops after it. raiseTask opens walk 7002 of
 * model 5002 for answering, taps the add-violation control on question 201's row and builds the
 * AddViolationTaskActivity it started. The first test fills that screen and walks the chain of
 * pickers (task screen → feedback form → category search → form list). It hands each picker's
 * result back to its caller itself with receiveResult, then reads the saved task from the server.
 * The second test lays the screen out at phone size and checks that each attach option fits on one
 * line.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.activities.AddFeedBackActivity;
import com.valmeza.android.components.activities.AddViolationTaskActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SearchActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.storage.GlobalData;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

/** A task raised from a walk question, assigned to a profile and department, with a feedback form, is kept on the walk. */
@RunWith(RobolectricTestRunner.class)
public class RaiseTaskTest {

    /**
     * Each test gets the server started in setUp. The task saved on it is read back through
     * instance().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before sign-in, because signInManager is given this server to sign in against.
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so every start in setUp is paired with a stop.
        server.stop();
    }

    /** Answers a picker the task screen opened (profile or department) with the given extra. */
    private static void choose(AddViolationTaskActivity screen, int viewId, String key, java.io.Serializable value) {
        // The click must start an activity for result; if it starts none, picker is null and the
        // next line throws. The reply is a fresh Intent carrying only this one extra under
        // RESULT_OK, as if the picker had returned the value.
        screen.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    /** Taps the first row of a screen's list once it shows. */
    private static void tapFirst(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // The list fills after setup, so position 0 has no view holder until it is bound. Waiting
        // here keeps the click below from hitting null.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Opens Add task from the first question of walk 7002. */
    private AddViolationTaskActivity raiseTask() {
        // history false opens the walk for answering, with the model's formTraceId set to 7002.
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        // row() scrolls to question 201 and lays out the list, so the row and its button exist to
        // click.
        row(walk, 201).findViewById(R.id.addQuestionViolation).performClick();
        // Advances the main looper's clock 400 ms so the work the click posted runs before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent raise = shadowOf(walk).getNextStartedActivity();
        assertEquals(AddViolationTaskActivity.class.getName(), raise.getComponent().getClassName());
        // Built from the exact intent the walk sent, so the task screen receives the walk's
        // extras.
        return Robolectric.buildActivity(AddViolationTaskActivity.class, raise).setup().get();
    }

    @Test
    public void aTaskRaisedFromAQuestionIsSavedOnTheWalk() {
        // A second feedback survey of category 63: the category is listed once.
        JsonArray models = server.data().root().getAsJsonArray("responderModels");
        // Takes the first model whose modelType is "S" and deep-copies it, so changing the copy's
        // modelId leaves the original entry as it was. The category check below then expects one
        // row, even though two surveys share the category.
        JsonObject second = Json.objects(models).stream().filter(m -> "S".equals(Json.str(Json.obj(m, "model"), "modelType"))).findFirst().get().deepCopy();
        second.getAsJsonObject("model").addProperty("modelId", "5005");
        models.add(second);
        AddViolationTaskActivity screen = raiseTask();
        // The profile list arrives in GlobalData under key "34" after the screen opens, so the
        // test waits before reading it.
        SignIn.waitUntil(() -> GlobalData.getInstance().containsKey("34"));
        ArrayList<ProfileDept> profiles = GlobalData.getInstance().get("34", new TypeToken<ArrayList<ProfileDept>>() {
        }.getType());
        ((EditText) screen.findViewById(R.id.etTaskName)).setText("Clear the back exit");
        ((EditText) screen.findViewById(R.id.etDays)).setText("2");
        // Profile 0 and its department at index 1 are used, so the data needs at least two
        // departments on that profile.
        choose(screen, R.id.tvAssignedProfile, "PROFILE", profiles.get(0));
        choose(screen, R.id.tvDeptResponsible, "DEPARTMENT", profiles.get(0).getDeptList().get(1));
        // The feedback form: the first survey category, then its first form.
        screen.findViewById(R.id.feedback_ll).performClick();
        // The feedback row opens AddFeedBackActivity for result, and that result is relayed back
        // to the task screen further down.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        AddFeedBackActivity feedback = Robolectric.buildActivity(AddFeedBackActivity.class, pick.intent).setup().get();
        // Waits for GlobalData key "129" before tapping the category row.
        SignIn.waitUntil(() -> GlobalData.getInstance().containsKey("129"));
        feedback.findViewById(R.id.category_ll).performClick();
        ShadowActivity.IntentForResult categoryPick = shadowOf(feedback).getNextStartedActivityForResult();
        SearchActivity categories = Robolectric.buildActivity(SearchActivity.class, categoryPick.intent).setup().get();
        tapFirst(categories, R.id.resultList);
        // Checked after the tap: a single row even with two surveys of the category, so duplicates
        // are merged.
        assertEquals(1, ((RecyclerView) categories.findViewById(R.id.resultList)).getAdapter().getItemCount());
        // The search screen's own result code and intent are passed on, so feedback sees exactly
        // what the category pick returned.
        shadowOf(feedback).receiveResult(categoryPick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        tapFirst(feedback, R.id.form_list);
        feedback.findViewById(R.id.btnSave).performClick();
        // Hands the saved feedback form back to the task screen before the task itself is saved.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
        screen.findViewById(R.id.btnSave).performClick();
        // The task screen finishes only after its save, so the server is read after this wait.
        SignIn.waitUntil(screen::isFinishing);

        // The task is read from the server's stored instance 7002, not from the screen.
        JsonObject task = instance(server, "7002").getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals("Clear the back exit", Json.str(task, "taskName"));
        // "SM" and "12" must match profile 0 and its second department as chosen above.
        assertEquals("SM", Json.str(task, "assignedProfile"));
        assertEquals("12", Json.str(task, "respDepartment"));
        assertEquals("4", Json.str(task, "executionLevel"));
        assertEquals("2", Json.str(task, "duration"));
        // "5004" is not the added copy's id "5005", so the form chosen is not the copy.
        assertEquals("5004", Json.str(task, "surveyId"));
        assertEquals("63", Json.str(task, "taskFeedbackCategory"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
    public void theAttachRowShowsItsFiveOptionsWholeOnAPhone() {
        // Runs at 360×640 dp with native graphics, so line counts come from real text measurement.
        AddViolationTaskActivity screen = raiseTask();
        ViewGroup attach = screen.findViewById(R.id.attachmentBtn);
        // Widths are 0 until layout has run, so the checks wait for the row to be measured.
        Screens.waitFor(() -> attach.getWidth() > 0);
        for (int id : new int[]{R.id.cameraView, R.id.videoView, R.id.galleryView, R.id.browseView, R.id.linkView}) {
            TextView option = attach.findViewById(id);
            // The option's text is the assertion message, so a failure names the option that
            // wrapped.
            assertEquals(option.getText().toString(), 1, option.getLineCount());
            // An option that runs past the row's right padding counts as clipped even if it stays
            // on one line.
            assertTrue(option.getText().toString(), option.getRight() <= attach.getWidth() - attach.getPaddingRight());
        }
    }
}
