/*
 * STAND-IN (stubs/): replacement for the Restring string-override library (not served by the
 * registries), written from the app's calls. It keeps the server's strings per language in
 * memory and serves them through a wrapped context's Resources: a string resource whose entry
 * name has a value for the current language returns that value, any other the packaged one.
 */
package com.valmeza.android.utils.stringcache;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Restring {

    private static final Map<String, Map<String, String>> STRINGS = new ConcurrentHashMap<>();
    private static RestringConfig config = new RestringConfig.Builder().build();

    private Restring() {
    }

    public static void init(Context context, RestringConfig restringConfig) {
        config = restringConfig;
    }

    /** Replaces the strings of the language (e.g. "en"), keyed by resource entry name. */
    public static void setStrings(String language, Map<String, String> strings) {
        STRINGS.put(language, new HashMap<>(strings));
    }

    /** A context whose resources answer string lookups with the strings set for the current language. */
    public static ContextWrapper wrapContext(Context base) {
        return new RestringContextWrapper(base);
    }

    static String getString(Locale locale, String key) {
        Map<String, String> strings = STRINGS.get(locale.getLanguage());
        return strings != null ? strings.get(key) : null;
    }

    private static final class RestringContextWrapper extends ContextWrapper {
        private Resources resources;

        RestringContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = new RestringResources(super.getResources());
            }
            return resources;
        }
    }

    private static final class RestringResources extends Resources {
        @SuppressWarnings("deprecation")
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            String value = lookup(id);
            return value != null ? value : super.getText(id);
        }

        @Override
        public CharSequence getText(int id, CharSequence def) {
            String value = lookup(id);
            return value != null ? value : super.getText(id, def);
        }

        @SuppressWarnings("deprecation")
        private String lookup(int id) {
            try {
                return Restring.getString(getConfiguration().locale, getResourceEntryName(id));
            } catch (NotFoundException e) {
                return null;
            }
        }
    }
}
