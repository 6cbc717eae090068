/*
 * Static helpers shared across the app. They cover parsing strings into numbers with fallbacks,
 * building server URLs from RSPSession values and the base URL from UrlUtils, listing calendar
 * days, showing dialogs, toasts, snackbars and notifications, reading and writing secured shared
 * preferences, and caching server data in GlobalData under string keys. The helpers share no state
 * of their own; they share the RSPSession singleton, the GlobalData store and the secured
 * preference files. Some methods pair up through those stores: saveSessionParams writes key "13"
 * that getSessionParams reads, cacheHomeUnitData writes "9" that cacheProfileMaps reads, and
 * saveDefaultLanguage writes the entry that getDefaultLanguage reads. The URL builders depend on
 * fillPlaceholders filling each "$$" with the next list value, in order.
 */
package com.valmeza.android.selnevio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserInfo;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.PushNotificationRedirect;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedAttachmentModel;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatusData;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatusResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.receivers.NotificationClickReceiver;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPTextView;

import app.home.items.FeedUtils;
import app.auth.login.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public class SelneVioUtils {

    /**
     * Tag passed to RflxLoggerUtil by every method here that logs.
     */
    private static final String LOG_TAG = SelneVioUtils.class.getSimpleName();

    /**
     * Rounds the number to the given count of decimal places
     */
    public static float roundToDecimals(float number, int decimalplaces) {
        // factor = 10^decimalplaces. For 3.14159 and 2 places: round(314.159) = 314, and 314 / 100 =
        // 3.14.
        long factor = (long) Math.pow(10, decimalplaces);
        // number * factor is a float, so Math.round returns an int. Products beyond the int range are
        // clamped to Integer.MIN_VALUE or MAX_VALUE.
        return Math.round(number * factor) / (float) factor;
    }

    /**
     * Converts the given dp value to pixels
     */
    public static int dpToPx(int px) {
        // The argument is multiplied by the system display density and the result is truncated
        // toward zero. At density 2.75, 15 gives 41.25, which becomes 41. The density comes from
        // Resources.getSystem(), not from a Context.
        return (int) (px * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Any exception falls back to def. That includes null, "", "12a", " 5" (parseInt does not
     * trim) and "2147483648", which is beyond the int range.
     */
    public static int parseIntOrDefault(String value, int def) {
        int intValue;
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            intValue = def;
        }
        return intValue;
    }

    /**
     * Same fallback rule as parseIntOrDefault, for long: null, blanks, non-digits and values
     * beyond the long range all return def.
     */
    public static long parseLongOrDefault(String value, long def) {
        long longValue;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            longValue = def;
        }
        return longValue;
    }

    /**
     * Returns Icon based on given file mime type
     *
     * @param type
     * @return
     */
    public static Bitmap loadAttachmentIcon(Context context, @NonNull String type) {
        // Returns null when neither the requested icon nor the fallback can be opened, or when
        // BitmapFactory cannot decode the stream.
        Bitmap icon = null;
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;

        try {
            // type is used verbatim as the file name. "pdf" opens attachment_icons/pdf.png, so the
            // asset names must match the type strings exactly, including case.
            istr = assetManager.open("attachment_icons/" + type + ".png");
            icon = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {
            try {
                // Reached only when the first open threw, so istr still holds nothing and this
                // fallback stream is the one closed in finally.
                istr = assetManager.open("attachment_icons/html.png");
                icon = BitmapFactory.decodeStream(istr);
            } catch (IOException e1) {
                RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
            }
        } finally {
            // Closes whichever stream was opened last. Decoding has already copied the data into
            // the Bitmap.
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                }
            }
        }

        return icon;
    }

    /**
     * Creates a Gson parser to parse or create JSON strings
     *
     * @return
     */
    public static Gson createGson() {
        // IDENTITY keeps Java field names unchanged as JSON keys, so model fields must be spelled
        // exactly like the server's keys.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
    }

    /**
     * Float.parseFloat trims whitespace and accepts forms such as "1e3" and "NaN". null throws
     * NullPointerException, which is caught, so it returns def. The result is boxed.
     */
    public static Float parseFloatOrDefault(String value, float def) {
        Float floatValue;
        try {
            floatValue = Float.parseFloat(value);

        } catch (Exception e) {
            floatValue = def;
        }
        return floatValue;
    }

    public static String buildRedirectUrl(Context context, String redirectionKey, String params) {
        // The three "$$" are filled in list order: key, then type (the params argument), then
        // domainId.
        String REDIRECT = "service/redirect/redirectUrl?key=$$&type=$$&domainId=$$";

        List<String> redirectParams = new ArrayList<>();
        redirectParams.add(redirectionKey);
        redirectParams.add(params);
        redirectParams.add(RSPSession.getInstance().getDomainId());

        // Values are inserted without URL encoding. fillPlaceholders uses replaceFirst, so a null
        // value throws, and a value containing '$' or '\' is read as a replacement pattern.
        return getBaseUrl(context) + SelneVioUtils.fillPlaceholders(REDIRECT, redirectParams);
    }

    /**
     * builds the Action button URL
     */
    public static String buildRedirectUrlWithParams(Context context, HashMap<String, String> buttonParams) {

        // Query parameters are collected in a HashMap, so their order in the built URL is not
        // fixed.
        HashMap<String, String> params = new HashMap<>(0);
        String REDIRECT = "service/redirect/redirectUrl?";

        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("userId", RSPSession.getInstance().getUserId());
        // storeId and unitId both carry the session's unit id.
        params.put("storeId", RSPSession.getInstance().getUnitId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("deptId", RSPSession.getInstance().getDeptId());
        params.put("profileId", RSPSession.getInstance().getProfileId());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("userName", RSPSession.getInstance().getUserName());
        params.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        params.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        params.put("orgLevel", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("fromMob", AppConstants.flagYes);
        // A missing or empty button value is sent as an empty string, so these three keys are
        // always present in the query.
        params.put("btnId", !TextUtils.isEmpty(buttonParams.get("btnId")) ? buttonParams.get("btnId") : "");
        params.put("boxId", !TextUtils.isEmpty(buttonParams.get("boxId")) ? buttonParams.get("boxId") : "");
        params.put("actionToken", !TextUtils.isEmpty(buttonParams.get("actionToken")) ? buttonParams.get("actionToken") : "");
        params.put("type", "AB_REDIRECT");

        // REDIRECT already ends with "?", so the joined parameter string is appended directly
        // after it.
        return getBaseUrl(context) + REDIRECT + StringUtils.INSTANCE.getUrlParamStr(params);
    }


    /**
     * Formats the number without fraction digits.
     *
     * @param value
     * @return
     */
    public synchronized static String formatNumber(Object value) {

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        return nf.format(value);
    }

    /**
     * @param modelType confirm whether model is Followup or Unplanned takeaction
     * @param status    confirm whether Step or Overall
     * @param statusKey
     * @return
     */
    @NonNull
    public static String getStatusDescription(String modelType, String status, String statusKey) {
        String desc = "";
        ModelStatusResponse statusResponse = null;

        // A modelType of "F" reads the cached response stored under "31"; any other value, null
        // included, reads "32".
        if ("F".equals(modelType)) {
            statusResponse = GlobalData.getInstance().get("31", ModelStatusResponse.class);
        } else {
            statusResponse = GlobalData.getInstance().get("32", ModelStatusResponse.class);
        }

        if (statusResponse != null && statusResponse.getModelStatusData() != null) {
            ModelStatusData statusData = statusResponse.getModelStatusData();
            ArrayList<ModelStatus> finalStatusList = null;
            // A status of "C" selects the C list; anything else selects the R list.
            if ("C".equals(status)) {
                finalStatusList = statusData.getStatusC();
            } else {
                finalStatusList = statusData.getStatusR();
            }

            if (finalStatusList != null) {
                // The probe carries only statusKey, so contains and indexOf find a match only
                // through ModelStatus equality on that key. If any step along the way is missing,
                // the empty string is returned.
                ModelStatus tempModelStatus = new ModelStatus(statusKey);
                if (finalStatusList.contains(tempModelStatus)) {
                    ModelStatus statusObj = finalStatusList.get(finalStatusList.indexOf(tempModelStatus));
                    desc = statusObj.getDesc();

                }
            }
        }
        return desc;
    }

    /**
     * Replaces each "$$" in the url with the next value of params
     */
    public static String fillPlaceholders(String url, List<String> params) {
        // Example: "a=$$&b=$$" with ["1","2"] gives "a=1&b=2". More placeholders than values
        // throws IndexOutOfBoundsException, and extra values are ignored. With a null or empty
        // list, the url comes back with its "$$" untouched.
        int count = 0;
        if (!isListEmpty(params) && params.size() > 0) {
            while (url.contains("$$")) {
                // replaceFirst takes a regex, so "$$" is escaped. The value is used as a
                // replacement string, so '$' or '\' in it has special meaning.
                url = url.replaceFirst("\\$\\$", params.get(count++));
            }
        }
        return url;
    }

    /**
     * Joins the integers of the set with the given separator.
     *
     * @param value
     * @param set
     * @return
     */
    @NonNull
    public static String joinIntegers(@NonNull String separator, @NonNull Set<Integer> set) {
        // Items follow the set's iteration order. {1,2,3} joined with ", " gives "1, 2, 3". An
        // empty set gives "". A null element throws on intValue().
        StringBuilder valuesBuilder = new StringBuilder("");
        if (set.size() > 0) {
            for (Integer item : set) {
                valuesBuilder.append(item.intValue()).append(separator);
            }
            // Cuts the trailing separator. Math.max keeps the length at zero or more.
            valuesBuilder.setLength(Math.max(valuesBuilder.length() - separator.length(), 0));
        }
        return valuesBuilder.toString();
    }


    public static String decodeHtmlText(String text, boolean eliminateHtml) {

        String decoded = "";
        // Null or empty text returns "" without decoding.
        if (TextUtils.isEmpty(text)) {
            return decoded;
        }

        try {
            // Turns "+" into a space and "%xx" escapes into characters: "a%20b+c" becomes "a b c".
            // A malformed escape such as "%zz" throws and is caught, so the raw text is kept.
            decoded = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            decoded = text;
        }

        if (eliminateHtml) {
            //check for SDK version and call fromHtml accordingly since fromHtml(String) is deprecated from API 24
            Spanned data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = Html.fromHtml(decoded, Html.FROM_HTML_MODE_LEGACY);
            } else {
                data = Html.fromHtml(decoded);
            }
            // The Spanned's plain text is kept, which drops the tags, and the result is trimmed.
            decoded = data.toString().trim();
        }

        return decoded;
    }


    /**
     * This utility method is used to join the Status keys pass in the List to comma separated string
     *
     * @return
     */
    public static String joinStatusKeys(ArrayList<ModelStatus> watchList) {
        StringBuilder stb;
        int size;

        // A null list throws NullPointerException. Keys are joined with commas, and the substring
        // cuts the last comma: keys F and C give "F,C".
        if (watchList.size() > 0) {
            stb = new StringBuilder();
            size = watchList.size();
            for (int i = 0; i < size; i++) {
                stb.append(watchList.get(i).getKey()).append(",");
            }
            return stb.substring(0, stb.length() - 1);
        }
        return "";
    }

    @NonNull
    public static String buildQueryString(Map<String, String> paramsMap) {
        // Neither keys nor values are URL-encoded, and the pair order follows the map's iteration.
        // The map must have at least one entry: with none, the string is empty and substring(0,
        // -1) throws.
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, String> e : paramsMap.entrySet()) {
            builder.append(e.getKey()).append("=").append(e.getValue()).append("&");
        }

        String strQuery = builder.toString();

        return strQuery.substring(0, strQuery.length() - 1);
    }

    public static LinkedHashSet<String> charsToSet(char[] chars) {
        // One single-character string per char. LinkedHashSet keeps first-seen order and drops
        // repeats, so "abca" gives [a, b, c].
        LinkedHashSet<String> set = new LinkedHashSet<>();
        int l = chars.length;
        for (int i = 0; i < l; i++) {
            set.add(String.valueOf(chars[i]));
        }
        return set;
    }

    /**
     * Return last n days strings
     *
     * @param n
     * @return
     */
    public static List<String> getLastDaysFormatted(Date d, int n) {
        // A negative n makes the ArrayList constructor throw. A null d gives an empty list.
        ArrayList<String> arrayList = new ArrayList<>(n);
        if (d != null) {
            try {
                GregorianCalendar gcal = new GregorianCalendar();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                gcal.setTime(d);
                // Walks backward from d one day at a time, formatting each day as yyyyMMdd. For n
                // = 3 it collects d, d-1 and d-2, and the reverse below turns that into oldest
                // first.
                for (int i = 0; i < n; i++) {
                    String dateStr = sdf.format(gcal.getTime());
                    arrayList.add(dateStr);
                    gcal.add(Calendar.DATE, -1); // subtract a day
                }
            } catch (Exception e) {
                // If formatting fails partway, the days gathered so far are returned newest first,
                // because this return skips the reverse.
                return arrayList;
            }
        }
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * creates a new array list of a DateFlag for each day between start and end dates provided
     *
     * @param start
     * @param end
     * @param isTicked
     * @return
     */
    public static List<DateFlag> createDayEntries(Date start, Date end, boolean isTicked) {

        List<DateFlag> entryList = new ArrayList<DateFlag>(0);
        Calendar calendar = Calendar.getInstance();
        // The start is truncated to midnight. The end is moved to midnight of the following day,
        // so every day from start's day through end's day is included whatever the times of day.
        // If end falls on an earlier day than start, the list is empty.
        calendar.setTime(start);
        truncateTime(calendar);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(end);
        calendarEnd.add(Calendar.DATE, 1);
        truncateTime(calendarEnd);

        while (calendar.getTime().before(calendarEnd.getTime())) {
            Date day = calendar.getTime();
            // getTime returns a new Date on each call, so the entries do not share the calendar's
            // state, and the clear() calls below do not change them.
            entryList.add(new DateFlag(day, isTicked));
            calendar.add(Calendar.DATE, 1);
        }
        calendar.clear();
        calendarEnd.clear();
        return entryList;
    }

    /**
     * shows month year picker
     *
     * @param month
     * @param year
     * @param context
     * @param listener
     */
    public static void showMonthYearPicker(int month, int year, Context context, final SurveyLauncher.ProgressCallback listener) {
        // month is zero-based, as Calendar.MONTH expects. The listener later receives a zero-based
        // month as well.
        final Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(Calendar.DAY_OF_MONTH, 1); // day 1 so that setting the month cannot overflow
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.YEAR, year);

        final View dialogView = View.inflate(context, R.layout.date_picker_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
        datePicker.init(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // hide the day picker, only month and year are shown
        LinearLayout mContainerView = (LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0);
        // Among the spinner-mode pickers, the one whose maximum is between 28 and 31 is the day
        // field; it is hidden and the search stops. The casts above assume a LinearLayout at both
        // levels of the DatePicker's children, and throw ClassCastException otherwise.
        for (int i = 0; i < mContainerView.getChildCount(); i++) {
            View view = mContainerView.getChildAt(i);
            if (view instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) view;
                if (picker.getMaxValue() >= 28 && picker.getMaxValue() <= 31) {
                    view.setVisibility(View.GONE);
                    break;
                }
            }
        }

        //OK
        dialogView.findViewById(R.id.date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chosen month (zero-based) and year to the listener. The day is not
                // read.
                DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
                alertDialog.dismiss();
                listener.onProgress(datePicker.getMonth(), datePicker.getYear());
            }
        });
        //Cancel
        dialogView.findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // A tap outside closes the dialog without calling the listener, the same as Cancel.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            // Width and height are both set to 300 dp, after show().
            alertDialog.getWindow().setLayout(dpToPx(300), dpToPx(300)); //Controlling width and height.
            alertDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }


    /**
     * Method to save the current session params, which are used in redirectUrl URL
     */
    public static void saveSessionParams(Context contex) {

        // Starts from the map already stored under "13", or an empty one, so keys not written
        // below keep their earlier values.
        HashMap<String, String> sessionParams = SelneVioUtils.getSessionParams();
        sessionParams.put("authToken", RSPSession.getInstance().getAuthToken());
        sessionParams.put("deptId", RSPSession.getInstance().getDeptId());
        sessionParams.put("domainId", RSPSession.getInstance().getDomainId());
        sessionParams.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        sessionParams.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        sessionParams.put("userId", RSPSession.getInstance().getUserId());
        sessionParams.put("unitSKey", RSPSession.getInstance().getUnitSKey());
        sessionParams.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
        sessionParams.put("parentUnitId", RSPSession.getInstance().getParentUnitId());
        sessionParams.put("parentUnitSKey", RSPSession.getInstance().getParentUnitSKey());
        sessionParams.put("langCode", RSPSession.getInstance().getLangCode());
        sessionParams.put("unitId", RSPSession.getInstance().getUnitId());
        sessionParams.put("storeId", RSPSession.getInstance().getUnitId());
        sessionParams.put("userName", RSPSession.getInstance().getUserName());
        sessionParams.put("profileId", RSPSession.getInstance().getProfileId());
        sessionParams.put("profileName", RSPSession.getInstance().getProfileName());
        sessionParams.put("deptName", RSPSession.getInstance().getDepartmentName());

        // Writes the updated map back under "13", where getSessionParams and other readers pick it
        // up.
        GlobalData.getInstance().remove("13");
        GlobalData.getInstance().put("13", sessionParams);
    }

    /**
     * changes color and size of app name textview shown at the login page when no logo is configured
     *
     * @param context
     */
    public static void setAppNameTextColor(Context context, int loginTextColor) {
        // context must be an Activity, or the cast throws ClassCastException. The layout must
        // contain tvAppName and login_logo.
        Activity activity = (Activity) context;
        TextView appName = activity.findViewById(R.id.tvAppName);
        ImageView appLogo = activity.findViewById(R.id.login_logo);
        appName.setVisibility(View.VISIBLE);
        appLogo.setVisibility(View.GONE);
        if (appName != null) {
            // The app name string is parsed as HTML, so any markup in the resource is rendered
            // rather than shown as text.
            String name = context.getString(R.string.app_name);
            SpannableString spstr;
            //check for SDK version and call fromHtml accordingly since fromHtml(String) is deprecated from API 24
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spstr = new SpannableString(Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY));
            } else {
                spstr = new SpannableString(Html.fromHtml(name));
            }
            appName.setText(spstr, TextView.BufferType.SPANNABLE);
            appName.setTextColor(loginTextColor);
            // The size is 40 on tablets and 15 on phones, each passed through dpToPx before
            // setTextSize.
            appName.setTextSize(SelneVioUtils.dpToPx(AndroidUtils.isTab(context) ? 40 : 15));
        }
    }

    /**
     * Showing notification with text only
     *
     * @param rspPulseFeed feed to notify about
     */
    public static void showFeedNotification(Context context, RSPPulseFeed rspPulseFeed) {
        if (rspPulseFeed != null) {
            // The feed key parsed as an int, or -1 when it is not numeric. It serves as both the
            // notification id and the PendingIntent request code. Each numeric key therefore gets
            // its own slot, while every non-numeric key shares slot -1 and replaces the previous
            // notification there.
            int notificationId = SelneVioUtils.parseIntOrNegativeOne(rspPulseFeed.getFeedKey());

            // Receiver that handles the notification click
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("feedKey", rspPulseFeed.getFeedKey());
            intent.putExtra("packageName", PushNotificationRedirect.class.getName());
            intent.setAction("com.valmeza.android.selnevio.receivers.mywork.NotificationClickReceiver");

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code. FLAG_IMMUTABLE stops other apps from changing the intent.
            Notification notification = NotificationUtility
                    .getNotificationBuilder(context, FeedUtils.getNoteMessage(context, rspPulseFeed),
                            rspPulseFeed.getDecodedFeedTitle())
                    .setContentIntent(PendingIntent
                            .getBroadcast(context, SelneVioUtils.parseIntOrNegativeOne(rspPulseFeed.getFeedKey()), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();

            NotificationManager notificationManager = NotificationUtility.getManager(context);
            // Nothing is shown when the manager or the built notification is null.
            if (notificationManager != null && notification != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * prints the message in a snackbar
     *
     * @param context
     * @param msg
     * @param length
     */
    public static void showSnackbar(Context context, String msg, int length) {
        // context must be an Activity. The snackbar is anchored to the window's content root.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), msg, length).show();
    }

    /**
     * Input dialog utility
     *
     * @param msg
     */
    public static void showInputDialog(final Context context, String msg, final String hint, final View.OnClickListener listener) {
        // The dialog cannot be dismissed by back or by an outside tap, because
        // setCancelable(false) is set below. It closes only through OK with non-empty text, or
        // through Cancel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        setColoredTitle(builder, msg);

        //Creating EditText box
        LinearLayout editLayout = new LinearLayout(context);
        editLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        input.setSingleLine(true);

        input.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
        editLayout.addView(input);
        input.setPadding(SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(10), 0, 0);
        // Uses reflection to set TextView's private cursor drawable resource. If the field is
        // absent or inaccessible, the exception is ignored and the default cursor stays.
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(input, R.drawable.cursor_pipe);
        } catch (Exception ignored) {
        }
        //Setting message, view, ok, cancel, non-cancellable
        builder.setView(editLayout);
        builder.setCancelable(false);
        // An empty listener is installed so the OK button exists. Its real handler replaces it
        // after show(), because a builder listener would close the dialog even when the field is
        // empty.
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialo, int which) {

            }
        });
        builder.setNegativeButton(context.getString(R.string.CANCEL), null);

        // Create and show dialog
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show(). Setting a View.OnClickListener here
        // keeps the dialog open and shows the mandatory-field error while the text is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(input.getText().toString())) {
                    input.setError(null);
                    dialog.cancel();
                    // The entered text travels to the caller as the clicked button's tag, so the
                    // listener must read it with v.getTag().
                    v.setTag(input.getText().toString());
                    listener.onClick(v);
                } else {
                    input.setError(context.getString(R.string.FIELD_MANDATORY));
                }
            }
        });
        Keyboard.show(context);
        dialog.show();
        // The button colours are applied after show(), once the buttons exist.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.NEGATIVE_ACTION_COLOR));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
    }

    /**
     * showConfirmDialog utility method
     *
     * @param msg
     */
    public static void showConfirmDialog(Context context, String title, String msg, String posButtonStr, String negButtonStr, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener, boolean cancelable) {
        // Does nothing unless context is an Activity that is not finishing, so a dialog is never
        // attached to a closing window.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
            if (!TextUtils.isEmpty(title)) {
                setColoredTitle(builder, title);
            }

            //Creating message view
            LinearLayout msgLayout = new LinearLayout(context);
            msgLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textMsg = new RSPTextView(context);
            textMsg.setHighlightColor(ContextCompat.getColor(context, R.color.dark_gray));
            textMsg.setText(msg);
            msgLayout.addView(textMsg);
            msgLayout.setPadding(SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(20), SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(20));

            //Setting buttons, view and cancelable
            builder.setPositiveButton(posButtonStr, posListener);
            // The negative button is added only when its label is non-empty.
            if (!TextUtils.isEmpty(negButtonStr)) {
                builder.setNegativeButton(negButtonStr, negListener);
            }
            builder.setView(msgLayout);

            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            // The buttons are created when the dialog is shown, so their colours are set in the
            // show listener rather than before.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.NEGATIVE_ACTION_COLOR));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
                }
            });
            dialog.show();
        }
    }

    /**
     * Reusable Confirm Dialog. Showing the message in bold font and a warning in red
     *
     * @param context
     * @param title
     * @param msg
     * @param warnMsg
     * @param posButtonStr
     * @param negButtonStr
     * @param posListener
     * @param negListener
     * @param cancelable
     */
    public static void showConfirmDialogWithWarning(Context context, String title, String msg, String warnMsg, String posButtonStr, String negButtonStr, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener, boolean cancelable) {

        // Same guard and button handling as showConfirmDialog. The message is bold, and warnMsg is
        // added as a second, red line.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
            if (!TextUtils.isEmpty(title)) {
                setColoredTitle(builder, title);
            }

            //Creating message views
            LinearLayout msgLayout = new LinearLayout(context);
            msgLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textMsg = new RSPTextView(context);
            textMsg.setHighlightColor(ContextCompat.getColor(context, R.color.dark_gray));
            textMsg.setTypeface(Typeface.DEFAULT_BOLD);
            textMsg.setText(msg);
            msgLayout.addView(textMsg);

            TextView text = new RSPTextView(context);
            text.setTextColor(ContextCompat.getColor(context, R.color.red));
            text.setText(warnMsg);
            msgLayout.addView(text);
            msgLayout.setPadding(SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(20), SelneVioUtils.dpToPx(24), SelneVioUtils.dpToPx(20));

            //Setting buttons, view and cancelable
            builder.setPositiveButton(posButtonStr, posListener);
            if (!TextUtils.isEmpty(negButtonStr)) {
                builder.setNegativeButton(negButtonStr, negListener);
            }
            builder.setView(msgLayout);

            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.NEGATIVE_ACTION_COLOR));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
                }
            });
            dialog.show();
        }
    }

    /**
     * Saves a temporary permission flag
     */
    public static void saveTempPermission(Context context, String permissionCode, boolean isSelected) {
        // The flag is stored under permissionCode in the secured "TempUserPerm" preferences that
        // hasTempPermission reads. commit() writes synchronously.
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, "TempUserPerm");
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putBoolean(permissionCode, isSelected).commit();
    }

    /**
     * Changes the process-wide default Locale, then applies a Configuration carrying only this
     * locale to the context's resources.
     */
    private static void applyLocale(Context context, Locale locale) {
        //set new locale as default
        Locale.setDefault(locale);

        //create and config new locale
        final Configuration configuration = new Configuration();
        configuration.locale = locale;

        //update context with the new locale
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }


    /**
     * Changes whether a view and all its child views are enabled or disabled.
     */
    public static void setViewEnabledRecursive(View view, boolean enabled) {
        // EditTexts keep their focusability; every other view is made focusable or not together
        // with its enabled state.
        if (!(view instanceof EditText)) {
            view.setFocusable(enabled);
        }

        view.setEnabled(enabled);

        // ProgressBars keep their alpha. Other views are drawn at 0.8 opacity when disabled and at
        // full opacity when enabled.
        if (!(view instanceof ProgressBar)) {
            view.setAlpha(enabled ? 1.0f : 0.8f); //opacity reduced for disabled
        }
        // Recurses depth-first, so every descendant of a ViewGroup gets the same enabled state.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setViewEnabledRecursive(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    /**
     * Disabling Long Click in the webView..
     *
     * @param webView
     */
    public synchronized static void disableLongClick(WebView webView) {
        // Acts only when watermarking is on, that is, when the session has a non-empty watermark
        // URL. The listener returns true to consume the long press, so the WebView's own
        // long-press handling does not run.
        if (webView != null && isWatermarkEnabled()) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setLongClickable(false);
        }
    }

    /**
     * msg must not be null, because its length is read for the span end. The whole title is
     * coloured with the positive-action colour.
     */
    public static void setColoredTitle(AlertDialog.Builder builder, String msg) {
        // Initialize a new foreground color span instance
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
        // Initialize a new spannable string builder instance
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(msg);
        ssBuilder.setSpan(
                foregroundColorSpan, // Span to add
                0, // Start of the span (inclusive)
                msg.length(), // End of the span (exclusive)
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // Do not extend the span when text add later
        );
        builder.setTitle(ssBuilder);
    }


    /**
     * Profiles and departments getting have Ids and its Name.
     * Profile has comma separated values of
     * key=value pairs, Parse the profile name and Id and generating the Map
     */
    public static void cacheProfileMaps(RSPUserData userData) {
        // Profile ids and names are comma-separated lists paired by position: "1,2" with "A,B"
        // gives {1=A, 2=B}. When the two counts differ, no pair is added and the profile map stays
        // empty.
        if (userData != null && userData.getUserInfo() != null) {
            RSPUserInfo userInfo = userData.getUserInfo();
            List<String> profileIds = Arrays.asList(userInfo.getProfileId().split(","));
            List<String> profileNames = Arrays.asList(userInfo.getProfileName().split(","));
            // Reads the department list stored under "9", which cacheHomeUnitData writes.
            ArrayList<UserDepartment> departList = GlobalData.getInstance().get("9", new TypeToken<ArrayList<UserDepartment>>() {
            }.getType());
            StringBuilder departmentIds = new StringBuilder();
            StringBuilder departmentName = new StringBuilder();
            if (!SelneVioUtils.isListEmpty(departList)) {
                for (int i = 0; i < departList.size(); i++) {
                    UserDepartment dept = departList.get(i);
                    // Each department's id and name chunks are concatenated and then split on
                    // commas, so the pairing depends on the text the UserDepartment helpers
                    // return.
                    departmentIds.append(UserDepartment.getDepartmentIds(dept));
                    departmentName.append(UserDepartment.getDepartmentNames(dept));
                }
            }
            // With no departments, both strings are empty and split returns [""], so the
            // department map ends up as {""=""}.
            List<String> deptIds = Arrays.asList(departmentIds.toString().split(","));
            List<String> deptNames = Arrays.asList(departmentName.toString().split(","));
            HashMap<String, String> mapProfileIds = new HashMap<String, String>(0);
            HashMap<String, String> mapdepartmentIds = new HashMap<String, String>(0);
            for (int i = 0; i < profileIds.size(); i++) {
                if (profileIds.size() == profileNames.size())
                    mapProfileIds.put(profileIds.get(i), profileNames.get(i));
            }
            for (int i = 0; i < deptIds.size(); i++) {
                if (deptIds.size() == deptNames.size())
                    mapdepartmentIds.put(deptIds.get(i), deptNames.get(i));
            }
            // The profile map goes under "36" and the department map under "37". Both are replaced
            // on every call.
            GlobalData.getInstance().put("36", mapProfileIds);
            GlobalData.getInstance().put("37", mapdepartmentIds);
        }
    }

    /**
     * Sets the time of day of the calendar to midnight.
     *
     * @param calendar
     */
    public static void truncateTime(Calendar calendar) {
        // Mutates the calendar in place, keeping its date and time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    /**
     * Returns false for null or for a path that is neither a directory nor a file.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean status = false;
        try {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                // Children are deleted first. The first child that fails stops the walk and
                // returns false, leaving the directory and the remaining children in place. If
                // list() returns null, the exception is caught and false is returned.
                for (String child : fileOrDirectory.list()) {
                    status = deleteRecursively(new File(fileOrDirectory, child));
                    if (!status)
                        return status;
                }
                // The directory itself goes only after every child is gone, and its secureDelete
                // result is returned.
                return FileUtils.INSTANCE.secureDelete(fileOrDirectory);
            } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
                if (FileUtils.INSTANCE.secureDelete(fileOrDirectory))
                    status = true;
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e(LOG_TAG, e.getMessage());
        }
        return status;
    }

    /**
     * checks if the string contains any of the characters ^ $ ? *
     *
     * @param text
     * @return
     */
    public static boolean containsRegexSpecialChars(String text) {
        // Builds the pattern (\^|\$|\?|\*)+ so that find() is true as soon as one of the four
        // characters appears. "a*b" gives true and "a.b" gives false. The case flags have no
        // effect on these symbols, and a null text throws.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (char c : "^$?*".toCharArray()) {

            sb.append("\\").append(c).append("|");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")+");
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find();
    }

    /**
     * Reads the flag saveTempPermission stored. Missing entries and a null context give false.
     */
    public static boolean hasTempPermission(String permissionName, Context context) {
        if (context != null) {
            SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, "TempUserPerm");
            return prefs.getBoolean(permissionName, false);
        }
        return false;
    }

    /**
     * return true if both dates are same
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Both calendars come from getInstance and so share the default time zone. Once truncated
        // to midnight, equals compares only the day. A null on either side gives false.
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            truncateTime(cal1);
            truncateTime(cal2);
            return cal1.equals(cal2);
        }
        return false;
    }


    /**
     * Utility method to check a list is EmptyOrNot
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }


    public static boolean isSetEmpty(Set<?> list) {
        return list == null || list.isEmpty();
    }

    public static String buildMessageImageUrl(Context context, String fileKey) {
        // A path relative to the base URL; the caller adds the base. Values are filled in order:
        // domain id, the "MESSAGE_TYPE" source, fileKey, then the auth token, unencoded.
        final String messageImgUrl = "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&authToken=$$";
        List<String> params = new ArrayList<>();
        params.add(RSPSession.getInstance().getDomainId());
        params.add("MESSAGE_TYPE");
        params.add(fileKey);
        params.add(RSPSession.getInstance().getAuthToken());
        return SelneVioUtils.fillPlaceholders(messageImgUrl, params);
    }

    @NonNull
    public static String joinStrings(@NonNull String separator, @NonNull Set<String> set) {
        // Same joining as joinIntegers, for strings. A null item is written as "null".
        StringBuilder valuesBuilder = new StringBuilder("");
        if (set.size() > 0) {
            for (String item : set) {
                valuesBuilder.append(item).append(separator);
            }
            valuesBuilder.setLength(Math.max(valuesBuilder.length() - separator.length(), 0));
        }
        return valuesBuilder.toString();
    }

    /**
     * Return DateFormat object to parse date in given format
     *
     * @return
     */
    public static DateFormat getDateFormat() {
        // A new medium-style instance in the default locale on each call, so callers do not share
        // one formatter.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    }

    /**
     * Criteria - (Date between X >= d <= Y)
     * Returns List of dates between given dates, inclusive of start and end date
     */
    public static List<String> getDateStringsBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            // Both dates are required; a null throws RuntimeException.
            throw new RuntimeException("Dates should have valid values..");
        }

        ArrayList<String> dates = new ArrayList<>();
        // The start is truncated to midnight, so the end day is included whatever the times of
        // day: start D 10:00 and end D+1 09:00 give [D, D+1].
        Calendar gcal = Calendar.getInstance();
        gcal.setTime(startDate);
        truncateTime(gcal);


        //subtract a day to get first date also in range
        gcal.add(Calendar.DATE, -1);

        // going from start date, till end date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);

        // Trace: start D 10:00 and end D+1 09:00. The cursor starts at D-1 00:00, then adds D, D+1
        // and D+2, because D+1 00:00 is still before the end. The removal below drops D+2.
        while (gcal.getTime().equals(endDate) || gcal.getTime().before(endDate)) {
            gcal.add(Calendar.DATE, 1); // adds one day
            String date = sdf.format(gcal.getTime());
            dates.add(date);
        }

        // A lone entry is kept. That happens when endDate falls on the day before startDate's day,
        // which yields [startDate].
        if (dates.size() > 1) {
            dates.remove(dates.size() - 1); //dont add the day after the range
        }
        return dates;
    }

    /**
     * Clears the cache directory
     */
    public static void clearCacheDir(Context context) {
        // Also deletes the cache directory itself, since deleteRecursively removes the directory
        // after its children. All failures are ignored.
        try {
            SelneVioUtils.deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
        }
    }


    /**
     * print the given message as toast
     *
     * @param context
     * @param msg
     */
    public static void showToastResource(final Context context, final int msg) {
        // context must be an Activity, or the cast throws. The toast is posted to the UI thread,
        // so background threads may call this. Nothing is shown while the activity is finishing.
        final Activity act = (Activity) context;
        if (!act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns at once. The delete runs on the shared thread pool with no completion callback, and
     * a path that does not exist is skipped.
     */
    public static void deleteDirectoryAsync(@NonNull String path) {
        new AsyncJob<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                File directory = new File(params[0]);
                if (directory.exists()) {
                    FileUtils.INSTANCE.deleteDirectory(directory);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * Utility method to check a map is EmptyOrNot
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }


    /**
     * Returns Icon based on given priority. if nothing matches returns pu.png icon
     *
     * @param priority
     * @return
     */
    @Nullable
    public static Bitmap loadPriorityIcon(Context context, @NonNull String priority) {
        // Opens priority_icons/p<priority>.png, so "3" loads p3.png. On failure it falls back to
        // pu.png, and returns null if that also fails.
        Bitmap icon = null;
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;

        try {
            istr = assetManager.open("priority_icons/p" + priority + ".png");
            icon = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.e(LOG_TAG, e.getMessage());
            try {
                // Reached only when the first open threw, so this is the only stream that finally
                // can close.
                istr = assetManager.open("priority_icons/pu.png");
                icon = BitmapFactory.decodeStream(istr);
            } catch (IOException exep) {
                exep.printStackTrace();
            }

        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    RflxLoggerUtil.INSTANCE.e(LOG_TAG, e.getMessage());
                }
            }
        }

        return icon;
    }

    /**
     * returns base origin. Base origin is a string containing scheme, host and port.
     *
     * @param context
     * @return
     */
    public static String getBaseOrigin(Context context) {
        String baseOrigin = getBaseUrl(context);
        try {
            URL url = new URL(getBaseUrl(context));
            baseOrigin = new URL(url.getProtocol(), url.getHost(), url.getPort(), "").toExternalForm();
        } catch (MalformedURLException e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
        }
        return baseOrigin;
    }

    public static HashMap<String, String> getSessionParams() {

        // Reads the map saveSessionParams stores under "13". A missing or empty map gives a new
        // empty HashMap, never null.
        HashMap<String, String> sessionParams = GlobalData.getInstance().get("13", new TypeToken<HashMap<String, String>>() {
        }.getType());
        return SelneVioUtils.isMapEmpty(sessionParams) ? new HashMap<>() : sessionParams;
    }


    @NonNull
    public static List<String> splitSemicolon(String tagsString) {
        // Null or empty input gives an empty list. String.split drops trailing empty pieces, so
        // "a;b;" gives [a, b] while "a;;b" gives [a, "", b].
        String[] split = null;
        if (!TextUtils.isEmpty(tagsString)) {
            split = tagsString.split(";");
        }
        // Always returns an ArrayList, which splitToList relies on for its cast.
        return split != null ? new ArrayList<>(Arrays.asList(split)) : new ArrayList<>();
    }

    @NonNull
    public static int countAttachments(String attachments) {
        // Empty or null text counts as zero. Text that is not a JSON array of attachments makes
        // Gson throw.
        ArrayList<FeedAttachmentModel> feedAttachments = new ArrayList<>(0);
        if (!TextUtils.isEmpty(attachments)) {
            Gson parser = new Gson();
            feedAttachments = parser.fromJson(attachments, new TypeToken<ArrayList<FeedAttachmentModel>>() {
            }.getType());
        }
        return feedAttachments.size();
    }


    public static RSPUserData getUserData() {
        return RSPUserData.getInstance();
    }


    /**
     * returns the language code for the current user
     *
     * @return
     */
    public static String getLanguageCode(Context context) {
        // The order of preference is the user's language code, then the saved default language,
        // then the default Locale's text, such as "en_US".
        String langCode = RSPUserData.getInstance() != null && RSPUserData.getInstance().getUserInfo() != null ? RSPUserData.getInstance().getUserInfo().getLangCode() : "";
        if (TextUtils.isEmpty(langCode)) {
            langCode = SelneVioUtils.getDefaultLanguage(context);
        }
        if (TextUtils.isEmpty(langCode)) {
            langCode = Locale.getDefault().toString();
        }
        return langCode;
    }

    /**
     * Generating the Project Specific Image Provider URL
     *
     * @param context
     * @param fileKey
     * @return
     */
    public static String buildProjectImageUrl(Context context, String fileKey) {
        // Same relative provider path as buildMessageImageUrl, with "PROJECT_TYPE" as the file
        // source.
        final String projectImgUrl = "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&authToken=$$";
        List<String> params = new ArrayList<>();
        params.add(RSPSession.getInstance().getDomainId());
        params.add("PROJECT_TYPE");
        params.add(fileKey);
        params.add(RSPSession.getInstance().getAuthToken());
        return SelneVioUtils.fillPlaceholders(projectImgUrl, params);
    }

    /**
     * Absolute image provider URL for project type icons, ending in "fileKey=": the image name of
     * a project type ({@link #getProjectTypeImageName}) is appended to it.
     */
    public static String getImageBaseUrl(Context context) {
        List<String> params = new ArrayList<>();
        params.add(RSPSession.getInstance().getDomainId());
        params.add(RSPSession.getInstance().getAuthToken());
        return getBaseUrl(context) + fillPlaceholders("appView/dvcImgProvider.jsp?domainId=$$&authToken=$$&fileSource=PROJECT_TYPE&fileKey=", params);
    }

    /**
     * The image name (file key) of a project type's icon: the project type id, URL-encoded.
     */
    public static String getProjectTypeImageName(Context context, String projectType) {
        return TextUtils.isEmpty(projectType) ? "" : urlEncode(projectType);
    }

    /**
     * A collection's toString() without its brackets: "[a, b]" gives "a, b".
     */
    public static String formatListText(String listText) {
        if (listText == null) return "";
        // Trims before checking the brackets, so " [a] " gives "a". Text without both brackets is
        // returned trimmed.
        String text = listText.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * The priority level of a priority key code ("1".."10"); -1 when it is not a number.
     */
    public static int toPriorityLevel(String keyCode) {
        return parseIntOrNegativeOne(keyCode);
    }

    /**
     * returns preferred screen's request code based on the menu
     *
     * @return
     */
    public static int getPreferredRequestCode(String menuKey) {

        // The menu types stored under "42"; a missing map is treated as empty.
        HashMap<String, String> masterMenuList = GlobalData
                .getInstance().get("42", new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (masterMenuList == null) {
            masterMenuList = new HashMap<>(1, 1f);
        }

        // A stored value under "128" wins. Otherwise the code is 3333 when the menu's type is "P"
        // and the device is a tablet, and 2222 in every other case, including unknown menu keys.
        int requestCode = GlobalData.getInstance().getInt("128", -1);
        //If no preferred request code is stored, decide by the menu type and device
        if (requestCode == -1) {
            requestCode = "P".equals(masterMenuList.get(menuKey)) && AndroidUtils.isTab(RSPApplication.getAppContext()) ? 3333 : 2222;
        }
        return requestCode;
    }

    /**
     * Returns department code to display the menus based on department
     *
     * @return
     */
    public static String getDepartmentCode() {
        // A non-empty value under "D12118" takes priority. Otherwise the result is "DV" when the
        // session's department has changed, and "" when it has not.
        String selDeptCode = GlobalData.getInstance().getString("D12118");
        if (!TextUtils.isEmpty(selDeptCode)) {
            return selDeptCode;
        }
        return RSPSession.getInstance().getDeptChanged() ? "DV" : "";
    }

    public static String getDomainKey2(Context context) {
        // A new UrlUtils is built on each call, so the domain key reflects its current state.
        UrlUtils urlHelper = new UrlUtils(context);
        return urlHelper.getDomainKey();
    }

    /**
     * Generating the Form Specific Image Provider URL
     *
     * @param context
     * @param fileKey
     * @return
     */
    public static String buildFormImageUrl(Context context, String fileKey) {
        // Same relative provider path as buildMessageImageUrl, with "FORM-MODEL" as the file
        // source.
        final String formImgUrl = "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&authToken=$$";
        List<String> params = new ArrayList<>();
        params.add(RSPSession.getInstance().getDomainId());
        params.add("FORM-MODEL");
        params.add(fileKey);
        params.add(RSPSession.getInstance().getAuthToken());
        return SelneVioUtils.fillPlaceholders(formImgUrl, params);

    }

    public static String getAlternateUrl(Context context) {
        UrlUtils urlHelper = new UrlUtils(context);
        // Asks UrlUtils for a different URL from the one getBaseUrl requests, by passing a
        // different argument.
        return urlHelper.getUrl(256);
    }

    /**
     * removes the first and last character (the quotes)
     *
     * @param s
     * @return
     */
    public static String stripQuotes(String s) {
        // Only strings longer than two characters are cut, and the end characters are not checked:
        // "\"ab\"" gives "ab", but "abc" gives "b". "\"\"", null and empty strings are returned as
        // they are.
        if (!TextUtils.isEmpty(s) && s.length() > 2) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /**
     * Applies the locale of the given language code
     *
     * @param context
     * @param langPrefCode
     */
    public static void applyLocaleFromPref(Context context, String langPrefCode) {
        // An empty code is replaced by the default Locale's text, and that text is saved as the
        // default language for getDefaultLanguage.
        if (TextUtils.isEmpty(langPrefCode)) {
            langPrefCode = Locale.getDefault().toString();
            SelneVioUtils.saveDefaultLanguage(context, langPrefCode);
        }
        // Only codes with an underscore are applied: "fr_CA" changes the locale, while "fr" leaves
        // it unchanged.
        if (langPrefCode.contains("_")) {
            try {
                // Get locale from string saved in preference
                Locale locale = SelneVioUtils.parseLocale(langPrefCode);
                //Update the config and views with locale
                SelneVioUtils.applyLocale(context, locale);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
            }
        }

    }

    public static boolean hasFeatureEnabled() {
        // Reads the watermark flag from AppSettings, unlike isWatermarkEnabled, which checks the
        // session's watermark URL.
        return AppSettings.getInstance().isWatermarkEnabled();
    }


    /**
     * returns the saved default language code
     *
     * @param context
     */
    public static String getDefaultLanguage(Context context) {
        // Both the file name (from a string resource) and the key pass through Hex.toHex, the same
        // as in saveDefaultLanguage. A missing value gives "".
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)));
        return prefs.getString(Hex.toHex("DEFAULT_LANG"), "");
    }

    @NonNull
    public static ArrayList<RSPPulseActionFormOption> parseActionFormOptions(String optValList) {
        ArrayList<RSPPulseActionFormOption> optionsList = new ArrayList<>();

        // Each '|' separated chunk holds a value and a code separated by '^'
        if (!TextUtils.isEmpty(optValList)) {
            // Example: "Red^R|Blue^B" gives two options, (Red, R) and (Blue, B). A chunk without
            // '^' has no second element and throws ArrayIndexOutOfBoundsException; pieces after a
            // second '^' are ignored.
            String[] optValues = optValList.split("\\|");
            for (String optionValue : optValues) {
                RSPPulseActionFormOption formOption = new RSPPulseActionFormOption();
                String[] triplet = optionValue.split("\\^");
                formOption.setOptVal(triplet[0]);
                formOption.setOptCd(triplet[1]);
                optionsList.add(formOption);
            }
        }
        return optionsList;
    }


    /**
     * Saves the language code in preference file
     *
     * @param context
     * @param language
     */
    public static void saveDefaultLanguage(@NonNull Context context, String language) {
        // Writes to the same secured file and hex-encoded key that getDefaultLanguage reads,
        // synchronously through commit().
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)));
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putString(Hex.toHex("DEFAULT_LANG"), language).commit();
    }

    public static boolean isWatermarkEnabled() {
        // Watermarking counts as on whenever the session holds a non-empty watermark URL.
        // disableLongClick depends on this.
        return !TextUtils.isEmpty(RSPSession.getInstance().getWaterMarkUrl());
    }

    /**
     * Method to get app version from Preferences
     */
    public static String getAppVersionName(Context context) {
        // Reads the version entry that resetPreferences writes after clearing the file.
        return SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)))
                .getString(Hex.toHex(context.getString(com.valmeza.android.utils.R.string.mwconfig_pref_version_name)), "");
    }

    /**
     * returns the text after striping html tags
     *
     * @param data
     * @return
     */
    public static String stripHtml(String data) {
        // URL-decodes, strips HTML and trims, via decodeHtmlText.
        return decodeHtmlText(data, true);
    }

    /**
     * print the given message as toast
     *
     * @param context
     * @param msg
     */
    public static void showToastMessage(final Context context, final String msg) {
        // Same as showToastResource, for literal text.
        final Activity act = (Activity) context;
        if (!act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Returns base url for app
     *
     * @return
     */
    public static String getBaseUrl(Context context) {
        // A new UrlUtils is built on each call. Every absolute URL built here starts with this
        // value.
        UrlUtils urlHelper = new UrlUtils(context);
        return urlHelper.getUrl(512);
    }

    public static Locale parseLocale(String localeStr) {
        // Splits on "_": "en_US" gives language en and country US. A code without exactly two
        // parts uses the language as the country too, so "de" gives ("de", "de") and "zh_CN_x"
        // gives ("zh", "zh").
        String[] locale = localeStr.split("_");
        return new Locale(locale[0], locale.length == 2 ? locale[1] : locale[0]);
    }

    /**
     * used for parsing App URL
     *
     * @param queryString
     * @return
     */
    public static HashMap<String, String> parseQueryString(String queryString) {
        // Example: "a=1&b&c=x=y" gives {a=1, b="", c=x}. A pair without "=" gets an empty value,
        // and text after a second "=" is dropped. Values are not URL-decoded, and a repeated key
        // keeps its last value.
        String[] params = queryString.split("&");
        HashMap<String, String> parsed = new HashMap();
        for (String s : params) {
            String key = s.split("=")[0];
            String value = "";
            try {
                value = s.split("=")[1];
            } catch (Exception e) {
            }
            parsed.put(key, value);
        }
        return parsed;
    }


    /**
     * Checks if GPS is available on the device
     *
     * @param context
     * @return
     */
    public static boolean isGpsAvailable(Context context) {
        // Checks only that a GPS provider exists on the device, not whether it is switched on.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        List<String> providers = lm.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Return double value or default zero for null cases
     *
     * @param number
     * @return
     */
    public static Double parseDoubleOrZero(String number) {
        // null, blanks and non-numbers give 0.0. The result is boxed.
        double value;
        try {
            value = Double.valueOf(number);
        } catch (Exception e) {
            value = Double.valueOf("0");
        }
        return value;
    }

    /**
     * Check for permission on Runtime. returns true if permission is available false otherwise
     */
    public static boolean hasLocationPermission(Context context) {
        // Both fine and coarse location must be granted for true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * parse float or default '0'
     *
     * @param value
     * @return
     */
    public static Float parseFloatOrZero(String value) {
        return SelneVioUtils.parseFloatOrDefault(value, 0f);
    }

    /**
     * Checks for an active wifi or mobile connection
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Only Wi-Fi and mobile count. An active network of any other type, or no active network,
        // gives false.
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Tries to parse the give string and return 'int'.
     * if parsing fails or 'null' then -1 is returned.. hence negative one
     *
     * @param value
     * @return
     */
    public static int parseIntOrNegativeOne(String value) {
        return parseIntOrDefault(value, -1);
    }

    /**
     * Clears the default preferences
     *
     * @param context
     */
    public static void resetPreferences(Context context) {
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)));
        SharedPreferences.Editor prefEdit = prefs.edit();
        // Per SharedPreferences, clear() is applied before the puts of the same edit, regardless
        // of call order, so the version entry survives.
        prefEdit.clear();
        prefEdit.putString(Hex.toHex(context.getString(com.valmeza.android.utils.R.string.mwconfig_pref_version_name)), "1610.40.2");//Adding one preference value so that editor will not be empty
        prefEdit.commit();
    }

    /**
     * The form trace id as the number stored rows are keyed on; -1 when it is not a number.
     */
    public static long formatTraceId(String formTraceId) {
        // Trims first, so " 42 " gives 42. null gives -1.
        return parseLongOrNegativeOne(formTraceId == null ? null : formTraceId.trim());
    }

    /**
     * Tries to parse the give string and return 'long'.
     * if parsing fails or 'null' then -1 is returned.. hence negative one
     *
     * @param value
     * @return
     */
    public static long parseLongOrNegativeOne(String value) {
        return parseLongOrDefault(value, -1);
    }

    /**
     * Stops the bluethermservice if its into running state.
     */
    public static void stopBluethermService(Context context) {
        // Sets the hex-encoded flag in the secured preferences to false before stopping the
        // service.
        SharedPreferences spb = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex("BlueTherm"));
        SharedPreferences.Editor editor = spb.edit();
        editor.putBoolean(Hex.toHex("BlueTherm"), false);
        editor.commit();

        //Stopping the bluetherm service explicitly
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services and stops the first whose class name matches, then ends the
        // loop. If none matches, only the flag is changed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("uk.co.etiltd.bluetooth.service.bluetherm".equals(service.service.getClassName())) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName("uk.co.etiltd.bluetooth.service", "uk.co.etiltd.bluetooth.service.bluetherm");
                context.stopService(serviceIntent);
                break;
            }
        }
    }

    public static int getStatusDrawable(String status) {
        // Switching on a null string throws NullPointerException, so status must not be null.
        // Unknown codes fall back to the reviewed icon.
        switch (status) {
            case "R":

                return R.drawable.reviewed;
            case "P":

                return R.drawable.in_progress;
            case "C":
                return R.drawable.completed;
            // E, I, D and F share the force-closed icon.
            case "E":
            case "I":
            case "D":
            case "F":
                return R.drawable.status_forcecolsed;
            case "O":

                return R.drawable.status_overdue;
            case "N":

                return R.drawable.ic_new;
        }

        return R.drawable.reviewed;
    }

    /**
     * this method will be used to generate the filter query
     *
     * @param type
     * @return
     */
    public static HashMap<String, String> buildSurveyFilterParams(String type) {
        // The map stays empty unless a filter is applied. Each key is added only when its filter
        // value is present; status keys are joined by joinStatusKeys into one comma-separated
        // value.
        HashMap<String, String> filterHashMap = new HashMap<>(0);
        RSPSurveyFilter surveyFilter = RSPSurveyFilter.getSurveyFilter(type);
        if (surveyFilter.isFilterApplied()) {
            if (!TextUtils.isEmpty(surveyFilter.queryTitle)) {
                filterHashMap.put("feedTitle", surveyFilter.queryTitle);
            }
            ArrayList<ModelStatus> statusTxnCat = surveyFilter.statusTxnCat;
            if (statusTxnCat != null) {
                String watchStatusList = joinStatusKeys(statusTxnCat);
                if (!TextUtils.isEmpty(watchStatusList)) {
                    filterHashMap.put("status", watchStatusList);
                }
            }
            WalkType walkType = surveyFilter.walkType;
            if (walkType != null) {
                filterHashMap.put("feedTypeId", walkType.getModelId());
            }
        }
        return filterHashMap;
    }

    /**
     * Form encoding: "a b&c" gives "a+b%26c". On failure, null included, the input is returned
     * unchanged.
     */
    public static String urlEncode(String url) {
        String urlEncoded = "";
        try {
            urlEncoded = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            urlEncoded = url;
        }
        return urlEncoded;
    }

    /**
     * return mutable arraylist of strings
     *
     * @param value
     * @return
     */
    @NonNull
    public static ArrayList<String> splitToList(String value) {
        // The cast holds because splitSemicolon always returns an ArrayList.
        return (ArrayList<String>) splitSemicolon(value);
    }

    /**
     * Returns true if the status is one of 'F', 'D', 'E', 'I', 'C', 'T' (or a run of them) or equals "RC", ignoring case
     *
     * @param status
     * @return
     */
    public static boolean isAllowedStatusCode(String status) {
        final String ALLOWED_STATUS = "FDEICT".toLowerCase();
        final String REVIEW_STATUS = "RC".toLowerCase();
        if (!TextUtils.isEmpty(status)) {
            // The check is a substring test on "fdeict", ignoring case: "f" and "dei" give true,
            // "fc" gives false because those letters are not adjacent, and "rc" gives true through
            // the second test.
            return ALLOWED_STATUS.contains(status.toLowerCase()) || REVIEW_STATUS.equals(status.toLowerCase());
        }

        return false;

    }

    /**
     * returns - 0 - valid JSONObject
     * 1 - valid JSONArray
     * -1 - invalid JSON
     *
     * @param text - input String to validate
     * @return 0,1 or -1 based on validity.
     */
    public static int detectJsonType(String text) {
        // Tries an object first, then an array: "{}" gives 0, "[1]" gives 1, and "abc" or empty
        // text gives -1.
        if (!TextUtils.isEmpty(text)) {
            try {
                new JSONObject(text);
            } catch (Exception ex) {
                try {
                    new JSONArray(text);
                } catch (Exception ex1) {
                    return -1;
                }
                return 1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public static boolean isClosedStatus(String statusKey) {

        // Closed means F, E, C or I, ignoring case. A null key throws NullPointerException.
        if (statusKey.equalsIgnoreCase("F") || statusKey.equalsIgnoreCase("E") ||
                statusKey.equalsIgnoreCase("C") || statusKey.equalsIgnoreCase("I"))
            return true;
        return false;
    }

    /**
     * Checks whether the string can be parsed as JSON
     */
    public static boolean isValidJson(String json) {
        boolean valid = false;
        try {
            final JsonParser parser = new JsonParser();
            // Uses Gson's JsonParser, which parses leniently, so text accepted here can still give
            // -1 from detectJsonType. Parse errors are logged and give false.
            valid = parser.parse(json) != null;
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
        }
        return valid;
    }

    public static boolean isErrorStatus(String statusKey) {

        // Error means E, I, T or W, ignoring case. A null key throws NullPointerException.
        if (statusKey.equalsIgnoreCase("E") ||
                statusKey.equalsIgnoreCase("I") ||
                statusKey.equalsIgnoreCase("T") ||
                statusKey.equalsIgnoreCase("W"))
            return true;
        return false;
    }

    /**
     * Utility method to cache Unit data Homeunit,Unit Info etc.
     */
    public static void cacheHomeUnitData(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseObj = new JSONObject(response);
                // Nothing is cached unless the top-level status is "OK", ignoring case; the
                // "response" object is then read from it.
                if (responseObj.has("status") && "OK".equalsIgnoreCase(responseObj.getString("status"))) {
                    responseObj = responseObj.getJSONObject("response");
                    // Each section has its own try, so a missing or malformed field is logged and
                    // the sections after it are still cached.
                    try {
                        GlobalData.getInstance().setString("8", responseObj.getJSONArray("homeUnitDepartments").toString());
                    } catch (Exception ex) {
                        RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                    }

                    try {
                        GlobalData.getInstance().setString("124", responseObj.getJSONObject("homeUnit").toString());
                    } catch (Exception ex) {
                        RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                    }
                    try {
                        // "119" is cleared first, so a missing or empty switchable-unit list
                        // leaves no stale value behind.
                        GlobalData.getInstance().remove("119");
                        JSONArray switchedUnits = responseObj.getJSONArray("switchableUnits");
                        if (switchedUnits != null && switchedUnits.length() > 0) {
                            GlobalData.getInstance().setString("119", responseObj.getString("switchableUnits"));
                        }
                    } catch (Exception ex) {
                        RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                    }

                    // "3" is replaced only when currentUnit is present; otherwise the earlier
                    // value stays.
                    if (responseObj.has("currentUnit")) {
                        try {
                            GlobalData.getInstance().remove("3");
                            GlobalData.getInstance().setString("3", responseObj.getJSONObject("currentUnit").toString());
                        } catch (Exception ex) {
                            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                        }
                    }
                    // "9" is cleared before the check, so with no currentUnitDepartments in the
                    // response, cacheProfileMaps finds no departments.
                    GlobalData.getInstance().remove("9");
                    if (responseObj.has("currentUnitDepartments")) {
                        try {
                            GlobalData.getInstance().setString("9", responseObj.getJSONArray("currentUnitDepartments").toString());
                        } catch (Exception ex) {
                            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Catches invalid JSON and a missing "response" object, so the method never throws.
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
        }
    }


}
