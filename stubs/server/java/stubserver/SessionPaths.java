/*
 * Stand-in for the app's server (stubs/server): sign-in and session paths on the MyWork base
 * (product 512): validateUser, loginSuccess, getValidUserData, updateSession, checkSession,
 * logoutUser and the root ping. A user signs in with a non-empty user id and password that match
 * the data file; later calls must carry the token handed back.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SessionPaths implements Feature {

    private static final String BAD_LOGIN = "Invalid user id or password.";

    @Override
    public void register(Router router, ServerData data) {
        router.post("service/users/validateUser", r -> {
            if (!data.isDomain(r.param("domainKey"))) {
                return Reply.er("Unknown domain.");
            }
            JsonObject user = data.signIn(r.param("userId"), r.param("password"));
            return user == null ? Reply.er(BAD_LOGIN) : Reply.ok(loginResponse(data, data.openSession(user)));
        });
        // Exchanges a kernel token (web sign-in) for the session it belongs to.
        router.post("service/users/loginSuccess", r -> {
            Session s = data.session(r.token());
            if (s == null || !data.isDomain(r.param("domainKey"))) {
                return Reply.erObject("Session expired or invalid. Please sign in again.");
            }
            return Reply.ok(loginResponse(data, s));
        });
        router.post("service/users/getValidUserData", r -> {
            Session s = data.require(r);
            if (!data.isDomain(r.param("domainId"))) {
                return Reply.erObject("Unknown domain.");
            }
            return Reply.ok(data.userData(s));
        });
        router.post("service/users/updateSession", r -> updateSession(r, data));
        router.post("service/users/checkSession", r -> data.session(r.token()) == null
                ? Reply.er("Session expired or invalid.") : Reply.ok("Session is active."));
        router.post("service/users/logoutUser", r -> {
            Session s = data.session(r.token());
            if (s == null) {
                return Reply.er("No active session.");
            }
            data.closeSession(s);
            return Reply.ok("Signed out.");
        });
        router.get("", r -> Reply.ok("Stub server is running."));
    }

    private static JsonObject loginResponse(ServerData data, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("domainId", s.domainId);
        o.addProperty("userId", s.userId);
        o.addProperty("authToken", s.authToken);
        o.addProperty("localeCode", Json.str(data.user(s.userId), "localeCode"));
        return o;
    }

    /**
     * Moves the session to another department (a comma-joined list is allowed) and, when given,
     * another profile of its unit; answers with the new user data.
     */
    private static Reply updateSession(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject unit = data.unit(s.unitId);
        String deptId = r.param("deptId");
        String deptName = s.deptName;
        if (!deptId.isEmpty()) {
            Set<String> unitDepts = new HashSet<>();
            List<JsonObject> pending = new ArrayList<>(Json.objects(data.unitDepartments(unit)));
            while (!pending.isEmpty()) {
                JsonObject d = pending.remove(0);
                unitDepts.add(Json.str(d, "deptId"));
                if (d.has("childDepartments")) {
                    pending.addAll(Json.objects(d.getAsJsonArray("childDepartments")));
                }
            }
            List<String> names = new ArrayList<>();
            for (String id : deptId.split(",")) {
                if (!unitDepts.contains(id.trim())) {
                    return Reply.er("Department " + id.trim() + " is not part of this unit.");
                }
                names.add(Json.str(data.department(id.trim()), "deptName"));
            }
            deptName = r.param("deptName").isEmpty() ? String.join(",", names) : r.param("deptName");
        }
        String profileId = r.param("profileId");
        JsonObject profile = profileId.isEmpty() ? null : data.profile(profileId);
        if (!profileId.isEmpty() && !profileId.equals(s.profileId) && (profile == null || unit == null
                || !Json.strings(unit.getAsJsonArray("profileIds")).contains(profileId))) {
            return Reply.er("Profile " + profileId + " is not available in this unit.");
        }
        if (!deptId.isEmpty()) {
            s.deptId = deptId.replaceAll(",+$", ""); // the app sends the ids with a trailing comma
            s.deptName = deptName;
        }
        if (profile != null) {
            s.profileId = profileId;
            s.profileName = Json.str(profile, "profileName");
        }
        return Reply.ok(data.userData(s));
    }
}
