/*
 * Stand-in for the app's server (stubs/server): one signed-in user's session, kept in memory.
 * Calls present either of its two tokens: authToken (sign-in) or loginAuthToken (the one the app
 * sends as pulseAuthToken/loginAuthToken on service/execute/* calls).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class Session {
    public final String authToken;
    public final String loginAuthToken;
    public final String userId;
    public final String domainId;
    /** The unit, department and profile the user works in now; sign-in starts at the user's own. */
    public String unitId;
    public String deptId;
    public String deptName;
    public String profileId;
    public String profileName;
    /** Role ids taken from the user's assumable roles (service/perspective/switchRole). */
    public final List<String> currentRoles = new ArrayList<>();
    /** The identity-provider token first seen with this session (auth/validatejwt). */
    public String jwtToken = "";
    public final long createdAt = System.currentTimeMillis();

    Session(String authToken, String loginAuthToken, String userId, String domainId) {
        this.authToken = authToken;
        this.loginAuthToken = loginAuthToken;
        this.userId = userId;
        this.domainId = domainId;
    }
}
