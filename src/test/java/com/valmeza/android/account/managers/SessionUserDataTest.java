/*
 * Signs the manager in against a fresh stub server before each test, then checks user data in two
 * ways. The first test calls the sign-in service built on the URL stored under key 256, once with
 * the session's own token and once with a token the server never issued. The second test edits the
 * in-memory RSPUserData singleton directly and checks permission lookups by menu id.
 */
package com.valmeza.android.account.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The session's user data, asked for as the app's sign-in service asks for it: the signed-in session gets its
 * user's data from the server's data file; a token the server never issued is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUserDataTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no server data or sessions carry over
     * from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Must run after the server starts. Both tests read the RSPSession and RSPUserData
        // singletons afterwards and expect them to hold this sign-in's values.
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSessionsUserDataComesFromTheDataFileAndAnUnknownTokenIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URL stored under key 256 is the base for both the service and its network helper.
        String kernel = new UrlUtils(app).getUrl(256);
        RflxSsoAuthService service = new RflxSsoNetworkAdapter().createService(app, RflxSsoAuthService.class, kernel,
                new RflxSsoNetworkHelper(app, kernel));
        String domainId = RSPSession.getInstance().getDomainId();

        // execute() runs the call synchronously on the test thread, so the body can be read at
        // once without idling a looper.
        RSPUserDataResponse mine = service.getUserData(domainId, RSPSession.getInstance().getAuthToken()).execute().body();
        assertEquals("OK", mine.getStatus());
        assertEquals("Store Manager", mine.getUserData().getUserInfo().getJobTitle());

        // Only the HTTP status is checked here, so the body of the refused call is never read.
        assertEquals(401, service.getUserData(domainId, "0123456789abcdef").execute().code());
    }

    @Test
    public void aPermissionWithoutMenuIdInTheUserDataLeavesTheOtherPermissionsFound() {
        RSPUserData userData = RSPUserData.getInstance();
        String menuId = userData.getPermissions().get(0).getMenuId();
        // Gson leaves fields missing from the JSON unset, so this entry has no menu id. Putting it
        // at index 0 means a lookup that scans from the front meets it before the entry read
        // above.
        userData.getPermissions().add(0, new Gson().fromJson("{\"menuName\":\"Help\",\"seqNo\":\"9\"}", RSPPermissions.class));

        assertTrue(userData.isPermExist(menuId));
        // The new RSPPermissions is only a receiver for getPerm. The assertion expects the lookup
        // to search the shared user data and step past the entry without a menu id.
        assertEquals(menuId, new RSPPermissions().getPerm(menuId).getMenuId());
    }
}
