package com.valmeza.android.account.managers;

import android.app.Dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.testsupport.Screens;

import stubserver.StubServer;

/** Test helpers: edits of the stand-in's data, and the texts a dialog shows. */
public final class AuthTestData {

    private AuthTestData() {
    }

    /** Sets one entry of systemCodes PULSE_SETUP / MOBILE_ATTRIBUTES (the app's settings from the server). */
    public static void setMobileAttribute(StubServer server, String id, String value) {
        for (JsonElement e : server.data().root().getAsJsonObject("systemCodes").getAsJsonArray("PULSE_SETUP")) {
            JsonObject code = e.getAsJsonObject();
            if ("MOBILE_ATTRIBUTES".equals(code.get("key").getAsString())) {
                JsonArray attributes = JsonParser.parseString(code.get("value").getAsString()).getAsJsonArray();
                JsonObject attribute = null;
                for (JsonElement a : attributes) {
                    if (id.equals(a.getAsJsonObject().get("id").getAsString())) {
                        attribute = a.getAsJsonObject();
                    }
                }
                if (attribute == null) {
                    attribute = new JsonObject();
                    attribute.addProperty("id", id);
                    attributes.add(attribute);
                }
                attribute.addProperty("value", value);
                code.addProperty("value", attributes.toString());
            }
        }
    }

    /** Moves a user's home store (unitId) in the stand-in's data. */
    public static void setHomeUnit(StubServer server, String userId, String unitId) {
        server.data().user(userId).addProperty("unitId", unitId);
    }

    /** All texts shown in the dialog, joined by newlines. */
    public static String texts(Dialog dialog) {
        return String.join("\n", Screens.texts(dialog.getWindow().getDecorView()));
    }

}
