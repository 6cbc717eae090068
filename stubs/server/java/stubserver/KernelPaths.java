/*
 * Stand-in for the app's server (stubs/server): the kernel (product 256) paths.
 * - Licence paths and device registration (DAS) ALWAYS refuse: this stand-in grants no product
 *   and registers no device, so the app shows what it shows a user without a licence.
 * - The web sign-in page that WebLoginActivity opens (kernel/login), the menu hierarchy of other
 *   products and JWT validation.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class KernelPaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        // Licence: a kernel that grants no product to anyone.
        router.any("auth/user/licensedproducts.json", r -> noProduct());
        router.any("auth/license/products.rest", r -> noProduct());
        router.any("controller/rosom/mobile/auth/user/licensedproducts.json", r -> Reply.json(new JsonArray()));
        // Device registration: every code is refused, so no device token is ever issued.
        Router.Handler refuseDevice = r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "ER");
            o.addProperty("message", "This registration code is not valid. The device was not registered.");
            o.addProperty("deviceToken", "");
            return Reply.json(o);
        };
        router.any("das", refuseDevice);
        router.anyUnder("das/", refuseDevice);

        router.post("auth/menu/hierarchy.rest", r -> {
            Session s = data.require(r);
            JsonObject o = new JsonObject();
            o.add("data", data.permissions(s.profileId, r.param("productId")));
            return Reply.json(o);
        });
        router.anyUnder("auth/validatejwt/", r -> validateJwt(r, data));

        router.get("kernel/login", r -> Reply.html(loginPage(r.param("domainKey"), r.param("userId"), "")));
        router.post("kernel/login", r -> signIn(r, data));
        router.get("kernel/login/success", r -> Reply.html(page("Signed in", "<p>Signed in as "
                + escape(r.param("userId")) + ".</p>")));
    }

    private static Reply noProduct() {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "ER");
        meta.addProperty("message", "No product is licensed for this user.");
        meta.addProperty("logMessage", "");
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("data", new JsonArray());
        return Reply.json(o);
    }

    /** auth/validatejwt/<domainKey>.json with a JSON body {jwtToken, authToken}. */
    private static Reply validateJwt(Request r, ServerData data) {
        String domainKey = r.path.substring("auth/validatejwt/".length()).replaceFirst("\\.json$", "");
        Session s = data.session(r.param("authToken"));
        String jwt = r.param("jwtToken");
        String status;
        if (s == null) {
            status = "INVALID_AUTH_TOKEN";
        } else if (jwt.isEmpty()) {
            status = "INVALID_JWT";
        } else if (!data.isDomain(domainKey) || (!s.jwtToken.isEmpty() && !s.jwtToken.equals(jwt))) {
            status = "INVALID_JWT_MAPPING";
        } else {
            s.jwtToken = jwt;
            status = "VALID_JWT";
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return Reply.json(o);
    }

    /**
     * POST kernel/login (userId, password, domainKey): on success a redirect to
     * kernel/login/success?authToken=..&userId=..&domainId=.. on this server; otherwise the form
     * again with the reason.
     */
    private static Reply signIn(Request r, ServerData data) {
        String userId = r.param("userId");
        String domainKey = r.param("domainKey");
        if (!data.isDomain(domainKey)) {
            return Reply.html(loginPage(domainKey, userId, "Unknown domain."));
        }
        JsonObject user = data.signIn(userId, r.param("password"));
        if (user == null) {
            return Reply.html(loginPage(domainKey, userId, "Invalid user id or password."));
        }
        Session s = data.openSession(user);
        String host = r.header("Host").isEmpty() ? "127.0.0.1" : r.header("Host");
        return Reply.redirect("http://" + host + "/kernel/login/success?authToken=" + enc(s.authToken)
                + "&userId=" + enc(s.userId) + "&domainId=" + enc(s.domainId));
    }

    private static String loginPage(String domainKey, String userId, String error) {
        return page("Sign in", (error.isEmpty() ? "" : "<p id=\"error\" style=\"color:#b00020\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"/kernel/login\">"
                + "<input type=\"hidden\" name=\"domainKey\" value=\"" + escape(domainKey) + "\">"
                + "<p><label>User ID<br><input type=\"text\" name=\"userId\" id=\"userId\" value=\"" + escape(userId) + "\"></label></p>"
                + "<p><label>Password<br><input type=\"password\" name=\"password\" id=\"password\"></label></p>"
                + "<p><button type=\"submit\" id=\"signIn\">Sign in</button></p></form>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
