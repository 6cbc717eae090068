/*
 * Drives the take-action flow in Robolectric against a server started fresh for each test and
 * stopped after it. setUp signs in as manager, lists the feeds, opens feed 5001's details and
 * waits for the take-action button to be enabled before clicking it. It then opens the action
 * screen, taps the Mark done row and waits for a text field to appear, so every test starts from
 * that form. Two tests submit the form and read feed 5001 back from the server's JSON. The other
 * two bind a single form row holder directly and check what it shows and what it puts in the form
 * data map.
 */
package app.pulse.takeaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.FeedScreens;
import app.pulse.dropdown.NumericViewHolder;
import app.pulse.dropdown.TextFormHolder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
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

/** Take action from a feed's details: a final button with a form; the new status and values reach the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class TakeActionTest {

    /**
     * The assertions read this server's JSON data, and tearDown stops it so the next test gets a
     * new one.
     */
    private StubServer server;
    private LandingActivity landing;
    private TakeActionActivity takeAction;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The intent that starts the landing screen comes from SignIn.signInManager, which signs
        // in against this server.
        landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // Called with the five feeds expected before any action; the first test calls it again
        // with four afterwards.
        FeedScreens.feedKeys(landing, 5);
        FeedScreens.tapFeed(landing, "5001");
        // Robolectric records started activities rather than launching them, so the intent from
        // the tap is built into the details screen here.
        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        View takeActionButton = details.findViewById(R.id.takeAction);
        // The details screen enables the button only after it loads, so the click waits for that.
        SignIn.waitUntil(takeActionButton::isEnabled);
        takeActionButton.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        takeAction = Robolectric.buildActivity(TakeActionActivity.class, intent).setup().get();
        // Tapping this row loads the action's form fields into the same list, and the wait below
        // ends once the first EditText exists.
        tapRow("Mark done");
        SignIn.waitUntil(() -> firstEditText(list()) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completingTheFormSetsTheStatusAndValuesAndDropsTheFeedFromTheList() {
        // Fills the first field in the list, the one the second test leaves empty.
        firstEditText(list()).setText("Swept and mopped");
        // The server keeps the values URL-encoded, which is why the assertion looks for the note
        // with %20 in place of its spaces.
        takeAction.findViewById(R.id.take_action_btn).performClick();

        // The server stores the status and then the values, so both are waited for.
        SignIn.waitUntil(() -> "C".equals(str(serverFeed(), "status"))
                && str(serverFeed(), "feedParams").contains("Swept%20and%20mopped"));
        // The refreshed feed is closed, so the open list drops it.
        assertFalse(FeedScreens.feedKeys(landing, 4).contains("5001"));
        // After a successful submit the screen finishes itself.
        SignIn.waitUntil(takeAction::isFinishing);
    }

    @Test
    public void aMissingMandatoryValueSendsNothing() {
        // Submits with the text field still empty.
        takeAction.findViewById(R.id.take_action_btn).performClick();
        // Draining the main looper runs anything the click posted before the server data is read;
        // there is no wait, since nothing should arrive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening the details marked the new feed read (R); the action would close it (C) and store the note.
        assertNotEquals("C", str(serverFeed(), "status"));
        assertFalse(str(serverFeed(), "feedParams").contains("NOTE"));
        // The screen stays open so the missing value can be filled.
        assertFalse(takeAction.isFinishing());
    }

    @Test
    public void anExternalNumberWithNoAnswerSendsNoDefaultItDoesNotShow() {
        // The holder is built outside any adapter; inflating against the list with attach false
        // only borrows its layout params.
        NumericViewHolder holder = new NumericViewHolder(LayoutInflater.from(takeAction).inflate(R.layout.list_item_numeric_form, list(), false), null, null);
        // An external numeric field with a default of 5 and no answerValue.
        holder.setForm(new Gson().fromJson("{\"fldId\":\"QTY\",\"fldName\":\"Count\",\"fldType\":\"NU\",\"fldMandatory\":\"N\",\"fldExternal\":\"Y\",\"fldDefValue\":\"5\"}", RSPPulseActionForm.class));
        holder.bind();
        // Worked case: with no answer the field stays empty instead of showing 5, and no Form_QTY
        // entry is made, so the default is not sent.
        assertEquals("", firstEditText(holder.itemView).getText().toString());
        assertNull(TakeActionFragment.formDataMap.get("Form_QTY"));
    }

    @Test
    public void anExternalTextSendsTheAnswerItShowsOverItsDefault() {
        TextFormHolder holder = new TextFormHolder(LayoutInflater.from(takeAction).inflate(R.layout.list_item_text_box_form, list(), false), null, null);
        // Default 4 and answer 7: the answer is shown and is also stored under Form_AISLE, the
        // fldId prefixed with Form_.
        holder.setForm(new Gson().fromJson("{\"fldId\":\"AISLE\",\"fldName\":\"Aisle\",\"fldType\":\"TX\",\"fldMandatory\":\"N\",\"fldExternal\":\"Y\",\"fldDefValue\":\"4\",\"answerValue\":\"7\"}", RSPPulseActionForm.class));
        holder.bind();
        assertEquals("7", firstEditText(holder.itemView).getText().toString());
        assertEquals("7", TakeActionFragment.formDataMap.get("Form_AISLE"));
    }

    /**
     * Looked up on each call rather than cached.
     */
    private RecyclerView list() {
        return takeAction.findViewById(R.id.subItemList);
    }

    /**
     * Waits until some row's text contains the label, then clicks actionLinearLayout in the first
     * attached child that holds it; if no attached child matches, nothing is clicked.
     */
    private void tapRow(String text) {
        SignIn.waitUntil(() -> Screens.texts(list()).contains(text));
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (Screens.texts(row).contains(text)) {
                row.findViewById(R.id.actionLinearLayout).performClick();
                return;
            }
        }
    }

    /**
     * Depth-first search, the view itself included, returning the first EditText in child order.
     * It returns null when the tree has none, and setUp's wait relies on that.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scans the server's feeds array for key 5001. A missing feed throws AssertionError and fails
     * the test, instead of passing null into the string checks.
     */
    private JsonObject serverFeed() {
        for (com.google.gson.JsonElement e : server.data().root().getAsJsonArray("feeds")) {
            if ("5001".equals(str(e.getAsJsonObject(), "feedKey"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no feed 5001");
    }

    /**
     * An absent key gives an empty string, so equals and contains checks simply fail. Primitives
     * come back unquoted through getAsString, while objects, arrays and JSON null come back as
     * JSON text.
     */
    private static String str(JsonObject o, String key) {
        return !o.has(key) ? "" : o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
    }
}
