/*
 * Exercises the link search screen reached from a form's Linked form tab, against a fresh server
 * signed in as manager. openSearch goes from the permanent-form module to a row's details and
 * waits for the tab's empty state. It then rebuilds the toolbar menu and clicks its second utility
 * button to get the search intent. Each test types a key, clicks find and checks one outcome: a
 * link stored on the server, the radio selection among several results, or the server's error
 * text.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.SearchLinkFromActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

/** A form's linked-form tab finds another form by its access key and links the two. */
@RunWith(RobolectricTestRunner.class)
public class LinkFormTest {

    /**
     * Started fresh for each test; the second test adds a record to its data before searching.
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

    /** The link search, opened from the toolbar of the linked-form tab of the manager's own form. */
    private SearchLinkFromActivity openSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the module and its row with helpers from the other survey test classes.
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        FormDetailsActivity screen = SurveyDetailsTest.openRow(holder, 1, 1, 0);
        View linked = SurveyDetailsTest.page(screen, "Linked form");
        // The empty-state text shows once the tab has loaded with no links.
        SignIn.waitUntil(() -> linked.findViewById(R.id.noDataTxt).getVisibility() == View.VISIBLE);
        // The options menu is rebuilt and the main looper run so the toolbar matches the loaded
        // tab before its button is clicked.
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.toolbar).findViewById(R.id.ibUtilityBtn2).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchLinkFromActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SearchLinkFromActivity.class, search).setup().get();
    }

    /**
     * Types the key and clicks find; results arrive later, so callers wait on the list or the
     * error text.
     */
    private static void find(SearchLinkFromActivity search, String key) {
        ((EditText) search.findViewById(R.id.edtFormAccessKey)).setText(key);
        search.findViewById(R.id.btnFindForm).performClick();
    }

    @Test
    public void aFormFoundByItsKeyIsLinked() {
        SearchLinkFromActivity search = openSearch();
        // 6901 matches one form, DEMO-6901.
        find(search, "6901");
        RecyclerView found = search.findViewById(R.id.rvLinkForm);
        SignIn.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // Measures and lays out the list at a fixed size so that findViewHolderForAdapterPosition
        // has a holder for position 0.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 2000);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbSelect).performClick();
        search.findViewById(R.id.btnLinkForm).performClick();
        SignIn.waitUntil(search::isFinishing);
        // The first stored link pairs the manager's own form, DEMO-7001, with the form that was
        // found.
        JsonObject link = server.data().root().getAsJsonArray("formLinks").get(0).getAsJsonObject();
        assertEquals("DEMO-7001", Json.str(link, "formAccessKey"));
        assertEquals("DEMO-6901", Json.str(link, "linkedAccessKey"));
    }

    @Test
    public void aSecondKeyPickedLeavesOnlyItsRadioChecked() {
        SearchLinkFromActivity search = openSearch();
        // Copies DEMO-6901 under a new trace id and key so the partial key 690 matches two forms;
        // deepCopy leaves the original record unchanged.
        JsonObject other = Json.find(server.data().root().getAsJsonArray("responderInstances"), "accessKey", "DEMO-6901").deepCopy();
        other.addProperty("formTraceId", "6904");
        other.addProperty("accessKey", "DEMO-6904");
        server.data().root().getAsJsonArray("responderInstances").add(other);
        find(search, "690");
        RecyclerView found = search.findViewById(R.id.rvLinkForm);
        Screens.waitFor(() -> found.getChildCount() > 1);
        // Each radio is touched in turn; the second touch has to clear the first.
        Screens.touch(search, found.getChildAt(0).findViewById(R.id.rbSelect), 0);
        Screens.touch(search, found.getChildAt(1).findViewById(R.id.rbSelect), 0);
        assertFalse(((RadioButton) found.getChildAt(0).findViewById(R.id.rbSelect)).isChecked());
        assertTrue(((RadioButton) found.getChildAt(1).findViewById(R.id.rbSelect)).isChecked());
    }

    @Test
    public void aKeyThatMatchesNoFormShowsTheServersMessage() {
        SearchLinkFromActivity search = openSearch();
        find(search, "NOPE");
        TextView error = search.findViewById(R.id.errMsg);
        SignIn.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The text shown in errMsg is the server's message for a key with no match.
        assertEquals("No form matches this access key.", error.getText().toString());
    }
}
