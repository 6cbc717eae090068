/*
 * Checks an app version string against a fixed major and minor version. It returns true on a
 * match, and also when the string is empty, the text "null", or throws while being parsed.
 */
package app.version;

import android.text.TextUtils;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class VersionValidator {

    private static VersionValidator instance;

    private VersionValidator() {}

    public static VersionValidator getInstance() {
        if(instance == null) {
            instance = new VersionValidator();
        }
        return instance;
    }

    public boolean isValidVersion(String appVersionName) {

        try {

            if (TextUtils.isEmpty(appVersionName) || "null".equalsIgnoreCase(appVersionName)) {
                return true;
            }

            final String[] split = appVersionName.split("\\.");
            // Underscores are dropped from the major part, so "16_10.2" compares as major "1610".
            final String majorVersion = split[0].replaceAll("_", "");
            final String minorVersion = (split.length > 1) ? split[1] : "";

            final String ME_MAJOR_VERSION = "1610".replaceAll("\\.", "");
            // substring(8, 9) of "1610.40.2" is "2", the minor value a version must match.
            final String ME_MINOR_VERSION = "1610.40.2".substring(8, 9);

            // Only the first two parts are checked: "1610.2.7" and "1610" pass, "1610.4" fails on
            // the minor part, and "1611.2" fails on the major part.
            return majorVersion.equals(ME_MAJOR_VERSION) && (TextUtils.isEmpty(minorVersion) || minorVersion.equals(ME_MINOR_VERSION));
        } catch ( Exception e) {
            RflxLoggerUtil.INSTANCE.logException("VersionValidator", e);
        }

        // a version that cannot be parsed is accepted
        return true;
    }

}
