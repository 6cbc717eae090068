/*
 * Checks three drawer entries and the About page against a stub server. Each drawer test signs in
 * as a manager, opens ModuleListActivity with the intent AppInitiator builds for a module name,
 * and follows what that router starts or asks to confirm. When a test needs a different domain
 * setup, it edits the server's JSON data before sign-in, and it reads that data afterwards to see
 * what the app wrote back. confirm presses the positive button of the latest dialog once the main
 * looper is drained, and device finds manager1's registered device. The last test hosts
 * UtilsAboutFragment directly so it can count its rows after the fragment's view is rebuilt.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.utilsabout.MoreOptionModel;
import com.valmeza.android.utils.utilsabout.UtilsAboutActivity;
import com.valmeza.android.utils.utilsabout.UtilsAboutConstants;
import com.valmeza.android.utils.utilsabout.UtilsAboutFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The drawer's language, private-device and About entries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {

    /**
     * A new stub server is used for each test, so data edits made by one test do not reach the
     * next.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ModuleListActivity openModule(int moduleName) {
        // Only the module's display name comes from resources; the other two AppModel arguments
        // are 0 and an empty string.
        Intent intent = new AppInitiator(app).buildModuleIntent(new AppModel(0, "", app.getString(moduleName)));
        return Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
    }

    private static void confirm() {
        // Idling the main looper first lets posted work show the dialog before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JsonObject device() {
        // Searches the server's devices array by userId. It returns null when manager1 has no
        // device, and the callers' get() would then throw.
        for (JsonElement d : server.data().root().getAsJsonArray("devices")) {
            if ("manager1".equals(d.getAsJsonObject().get("userId").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's screen: the picker's list gets room below the search box
    public void languageChoiceIsSwitchedOnTheServerAndTheSessionReloaded() {
        // A domain with a second language enabled.
        for (JsonElement e : server.data().root().getAsJsonObject("systemCodes").getAsJsonArray("PULSE_SETUP")) {
            // Turns on MULTI_LANG_FLAG and appends a French entry to LANGUAGE_SETUP. That value is
            // a JSON array stored as a string, so it is parsed, extended and written back as text.
            JsonObject code = e.getAsJsonObject();
            if ("MULTI_LANG_FLAG".equals(code.get("key").getAsString())) {
                code.addProperty("value", "Y");
            } else if ("LANGUAGE_SETUP".equals(code.get("key").getAsString())) {
                JsonArray languages = JsonParser.parseString(code.get("value").getAsString()).getAsJsonArray();
                languages.add(JsonParser.parseString("{\"LANG_CODE\":\"fr\",\"LANG_ALPHA_CODE\":\"FR\",\"LANG_DISPLAY_TEXT\":\"Francais\",\"BASE_LANG\":0,\"enable\":\"Y\"}"));
                code.addProperty("value", languages.toString());
            }
        }
        // Sign-in comes after the edit, so the session is built from the changed system codes.
        SignIn.signInManager(server);
        ModuleListActivity router = openModule(R.string.mwconfig_LANGUAGE_SETUP);
        // The language entry starts SearchActivity as a picker, and that same intent is then used
        // to build the search activity.
        Intent picker = shadowOf(router).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), picker.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, picker).setup().get();
        RecyclerView languages = search.findViewById(R.id.resultList);
        // Rows bind asynchronously, so the test waits for position 1, the second language, to have
        // a view holder before clicking it. The FR results below show that this row is the added
        // entry.
        SignIn.waitUntil(() -> languages.findViewHolderForAdapterPosition(1) != null);
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm();
        // The language switch ends by starting LandingActivity. The app's queue is peeked until it
        // is non-empty and only then consumed.
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both the server's user record and the in-memory session must hold the alpha code FR, not
        // the lowercase fr.
        assertEquals("FR", server.data().user("manager1").get("langCode").getAsString());
        assertEquals("FR", RSPSession.getInstance().getLangCode());
    }

    @Test
    public void deviceIsMarkedPrivateAndThenPublicAgain() {
        SignIn.signInManager(server);
        ModuleListActivity router = openModule(R.string.mwconfig_REG_DEVICE_SETUP);
        // While the device is public, the entry's dialog offers to make it private. Confirming
        // sends the change, and the router finishes afterwards.
        confirm();
        SignIn.waitUntil(router::isFinishing);
        // The server stores the flag as the string Y or N.
        assertEquals("Y", device().get("isPrivate").getAsString());

        // Now private: the same entry offers to make it public.
        router = openModule(R.string.mwconfig_REG_DEVICE_SETUP);
        confirm();
        SignIn.waitUntil(router::isFinishing);
        assertEquals("N", device().get("isPrivate").getAsString());
    }

    @Test
    public void aboutOpensTheServersProductVersionPage() throws Exception {
        SignIn.signInManager(server);
        ModuleListActivity router = openModule(R.string.mwconfig_PERM_ABOUT);
        // About starts WebViewActivity with a Web_URL that points at the server's productVersion
        // service, carrying domain 1001 and the session's authToken in the query.
        Intent web = shadowOf(router).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("Web_URL");
        assertTrue(url, url.startsWith(server.baseUrl() + "service/users/productVersion?domainId=1001&authToken="));
        // The router finishes as soon as it has started the web page.
        assertTrue(router.isFinishing());

        // WebViewActivity posts the query of such a URL as a form.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url.substring(0, url.indexOf('?'))).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(url.substring(url.indexOf('?') + 1).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        assertTrue(new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("MyWork 1610.40.2"));
    }

    @Test
    public void aboutPageRecreatedByItsPagerShowsItsRowsOnce() {
        SignIn.signInManager(server);
        // A bare UtilsAboutActivity hosts the fragment, so the test drives its lifecycle directly.
        UtilsAboutActivity host = Robolectric.buildActivity(UtilsAboutActivity.class).setup().get();
        UtilsAboutFragment about = UtilsAboutFragment.Companion.newInstance("More", 0);
        ArrayList<MoreOptionModel> options = new ArrayList<>();
        // A single option is added; the six expected rows are the fixed rows plus this one.
        options.add(new MoreOptionModel(UtilsAboutConstants.ID_SWITCH_UNIT, 0, "Switch unit", null));
        about.setOptionList(options);
        FragmentManager fragments = host.getSupportFragmentManager();
        // commitNow runs each transaction synchronously, so the fragment's view exists as soon as
        // it returns.
        fragments.beginTransaction().add(android.R.id.content, about).commitNow();

        // A pager paging away and back destroys the page's view and makes it again.
        fragments.beginTransaction().detach(about).commitNow();
        fragments.beginTransaction().attach(about).commitNow();
        RecyclerView rows = about.requireView().findViewById(R.id.utilsAboutRecyclerView);
        // Separator, profile, separator, Switch unit, separator, logout.
        assertEquals(6, rows.getAdapter().getItemCount());
    }
}
