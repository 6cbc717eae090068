package com.valmeza.android.utils.style

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.utils.R
import com.valmeza.android.utils.highlight.HighlightDescriptor
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPCircularProgress
import com.valmeza.android.utils.views.RSPRadioButton
import com.valmeza.android.utils.views.RSPSearchView

import java.util.regex.Pattern

object RSPStyle {
    const val TAG = "RSPStyle"
    private var colorCache = HashMap<String, Int>()

    /**
     * Get color corresponding to key
     */
    private fun getColor(key: String): Int {

        // An unknown key, or one looked up before a style is loaded, yields -0x1, which as an ARGB
        // int is opaque white.
        return colorCache[key] ?: -0x1

    }

    /**
     * return default color based on key
     * @param context application context
     * @param key color key
     * @return corresponding color based on key
     */
    private fun getDefaultColor(context: Context, key: String): Int {

        return ContextCompat.getColor(context, when (key) {
            RSPColor.HEADER_COLOR.color -> R.color.HEADER_COLOR
            RSPColor.POSITIVE_ACTION_COLOR.color -> R.color.POSITIVE_ACTION_COLOR
            RSPColor.NEGATIVE_ACTION_COLOR.color -> R.color.NEGATIVE_ACTION_COLOR
            RSPColor.HEADER_TEXT_COLOR.color -> R.color.HEADER_TEXT_COLOR
            RSPColor.TAB_BACKGROUND_COLOR.color -> R.color.TAB_BACKGROUND_COLOR
            // Tab foreground falls back to the positive action color resource.
            RSPColor.TAB_FOREGROUND_COLOR.color -> R.color.POSITIVE_ACTION_COLOR
            RSPColor.COLOR_ACCENT.color -> R.color.colorAccent
            RSPColor.GRAY.color -> R.color.gray
            RSPColor.DARK_GRAY.color -> R.color.dark_gray
            // RED, BLACK and WHITE return framework constants directly, and unknown keys return 0
            // (fully transparent), all without touching resources.
            RSPColor.RED.color -> return Color.RED
            RSPColor.BLACK.color -> return Color.BLACK
            RSPColor.WHITE.color -> return Color.WHITE
            else -> return 0
        })
    }

    /**
     * Parse color and return default color if provided color is invalid
     * @param context application context
     * @param key color key
     * @param colorCode color code in string format
     * @return corresponding color based on provided color code
     */
    private fun parseColor(context: Context, key: String, colorCode: String): Int {
        var parseColor: Int
        try {
            // A code without "#" gets one prepended, so "336699" parses as "#336699". A "#"
            // anywhere in the code skips the prefix.
            val colorHashCode = if (!colorCode.contains("#")) "#$colorCode" else colorCode
            parseColor = Color.parseColor(colorHashCode)
        } catch (exception: Exception) {
            // Any parse failure, including an empty code, falls back to the built-in color for the
            // key rather than failing the load.
            parseColor = getDefaultColor(context, key)
        }

        return parseColor
    }

    /**
     * Selector background color
     * @param color color
     * @return selector background
     */
    private fun selectorBackgroundColor(color: Int): StateListDrawable {

        val selectorBackgroundColor = StateListDrawable()

        val normalBg = GradientDrawable()
        normalBg.setColor(color)
        normalBg.cornerRadius = 5f

        val pressedBg = GradientDrawable()
        pressedBg.setColor(adjustAlpha(color, .6f))
        pressedBg.cornerRadius = 5f

        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and an empty set matches every state.
        selectorBackgroundColor.addState(intArrayOf(android.R.attr.state_pressed), pressedBg)
        selectorBackgroundColor.addState(intArrayOf(), normalBg)

        return selectorBackgroundColor
    }

    /**
     * Set button selector color based on color key
     * @param view view to be styled
     * @param colorCode color key
     */
    private fun setBtnSelectorColor(view: View, colorCode: String) {

        if (!TextUtils.isEmpty(colorCode)) {
            val color: RSPColor

            // Only "0"/"positive" and "1"/"negative" are recognised. Any other value leaves the
            // background unchanged.
            when (colorCode) {
                "0", "positive" -> color = RSPColor.POSITIVE_ACTION_COLOR
                "1", "negative" -> color = RSPColor.NEGATIVE_ACTION_COLOR
                else -> return
            }

            view.background = selectorBackgroundColor(getColor(color.color!!))
        }

    }

    /**
     * Set selection color for view whose selection can be styled
     * @param view view to be styled
     * @param colorKey color key
     */
    private fun setSelectionColor(view: View, colorKey: String) {

        if (view is TabLayout) {
            val selectedColor = getColor(colorKey)

            view.setSelectedTabIndicatorColor(selectedColor)
            // Unselected tabs always use gray text, and only the selected tab takes the key's
            // color.
            view.setTabTextColors(Color.GRAY, selectedColor)
        }
    }

    /**
     * Set text color
     * @param view requested view
     * @param colorKey color key
     */
    private fun setTextColor(view: View, colorKey: String) {
        if (view is TextView) {
            view.setTextColor(getColor(colorKey))
        } else if (view is RSPSearchView) {
            view.setTextColor(getColor(colorKey))
        }
    }

    /**
     * Set tint color
     * @param view view to be modified
     * @param colorKey color key
     */
    private fun setTintColor(view: View, colorKey: String) {
        if (view is ImageView) {
            view.setColorFilter(
                    getColor(colorKey),
                    PorterDuff.Mode.SRC_IN)
        } else if (view is RSPCircularProgress) {
            view.setColor(getColor(colorKey))
            // The progress track uses the same tint at half its alpha.
            view.setBackgroundColor(adjustAlpha(getColor(colorKey), .5f))
        } else if (view is RSPSearchView) {
            view.setImageTint(getColor(colorKey))
        } else if (view is RSPRadioButton) {
            view.setButtonTint(getColor(colorKey))
        }
    }

    /**
     * Change transparency of provided color
     * @param color color
     * @param factor transparency of color to be changed
     * @return modified color
     */
    fun adjustAlpha(color: Int, factor: Float): Int {
        // A factor from 0 to 1 keeps alpha within 0..255. For example, alpha 255 with factor .6
        // becomes round(153) = 0x99, while RGB stays unchanged.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Darken provided color
     * @param color color to be darken
     * @param factor amount to be darken
     * @return darker version of provided color
     */
    fun darkenColor(color: Int, factor: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the HSV value is scaled. For example, V = 0.8 with factor 0.25 becomes 0.6.
        hsv[2] = hsv[2] * (1.0f - factor)    //value component
        return Color.HSVToColor(hsv)
    }

    /**
     * Get corresponding color code
     * @param rspColor requested color
     * @return color code
     */
    fun getColor(rspColor: RSPColor): Int {
        return colorCache[rspColor.color] ?: -0x1

    }

    /**
     * Highlight text with provided color
     * @param textView text view to be highlighted
     */
    fun highLightText(textView: TextView) {
        if (HighlightDescriptor.isApplied() && !TextUtils.isEmpty(HighlightDescriptor.getSearchKey())) {
            // The search key is quoted to match as a literal, and "(?i)" makes it case-insensitive.
            val searchKey = (if (HighlightDescriptor.isIgnoreCase()) "(?i)" else "") + Pattern.quote(HighlightDescriptor.getSearchKey())
            val pattern = Pattern.compile(searchKey)

            val webPageText = textView.text.toString()
            // The current text is reparsed as HTML, so markup in it is rendered and entities are
            // decoded before matching.
            val content =
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(webPageText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(webPageText)) as Spannable

            // Matching runs on the parsed plain text, so the match offsets line up with the spans
            // set on content.
            val m = pattern.matcher(content.toString())
            while (m.find()) {

                content.setSpan(BackgroundColorSpan(Color.YELLOW), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.setSpan(ForegroundColorSpan(Color.BLACK), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            textView.setText(content, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Initialize style for view
     * @param context Application context
     * @param view view to be styled
     * @param attrs view's attribute set
     */
    fun initStyle(context: Context, view: View, attrs: AttributeSet) {
        val typedArray: TypedArray

        try {
            typedArray = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.RFLX_STYLE,
                    0, 0
            )
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
            return
        }

        // Each attribute has its own try, so one failing attribute does not keep the later ones
        // from being applied.
        try {

            val textColorKey = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_TEXT_COLOR)

            if (!TextUtils.isEmpty(textColorKey)) {
                setTextColor(view, textColorKey!!)
            }

        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

        try {

            val backgroundColorKey = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_BACKGROUND_COLOR)

            // This runs before the click action, so a click action selector replaces a plain
            // background color on the same view.
            if (!TextUtils.isEmpty(backgroundColorKey)) {
                view.setBackgroundColor(getColor(backgroundColorKey!!))
            }

        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

        try {

            val clickActionColor = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_CLICK_ACTION)

            if (!TextUtils.isEmpty(clickActionColor)) {
                setBtnSelectorColor(view, clickActionColor!!)
            }

        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

        try {

            val tintColorKey = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_TINT_COLOR)

            if (!TextUtils.isEmpty(tintColorKey)) {
                setTintColor(view, tintColorKey!!)
            }

        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

        try {

            val selectionColorKey = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_SELECTION_COLOR)

            if (!TextUtils.isEmpty(selectionColorKey)) {
                setSelectionColor(view, selectionColorKey!!)
            }

        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

        try {
            // Highlighting applies only to TextViews. For other views the method ends here once
            // the colors are set.
            if (view !is TextView) {
                return
            }

            if (HighlightDescriptor.isApplied()) {

                val rflxHighlight = typedArray.getString(R.styleable.RFLX_STYLE_RFLX_HIGHLIGHT)
                // If the highlight attribute is absent, !! throws, and the empty catch below ends
                // the method without logging.
                if ("0".equals(rflxHighlight!!, ignoreCase = true)) {
                    highLightText(view)

                    if (view is HighlightMarker) {
                        view.registerForHighlight()
                    }
                }
            }
        } catch (exception: Exception) {
        } finally {
            typedArray.recycle()
        }

    }

    /**
     * Invalidate the color cache
     */
    fun invalidate() {
        colorCache.clear()
    }

    /**
     * Lighten provided color
     * @param color color to be lighten
     * @param factor amount to be lighten
     * @return lighter version of provided color
     */
    fun lightenColor(color: Int, factor: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the HSV value is scaled. For example, V = 0.5 with factor 0.2 becomes 0.6.
        hsv[2] = hsv[2] * (1.0f + factor)    //value component
        return Color.HSVToColor(hsv)
    }

    /**
     * Load saved style
     * @param context application context
     */
    fun loadSavedStyle(context: Context) {
        loadSavedStyle(context, false)
    }

    /**
     * Load saved style
     * @param context application context
     * @param isForceLoad clear the cache before loading
     */
    fun loadSavedStyle(context: Context, isForceLoad: Boolean) {
        if (isForceLoad) {
            invalidate()
        }

        // Loads only into an empty cache. Without isForceLoad, a second call keeps the existing
        // colors.
        if (colorCache.isEmpty()) {

            try {

                val prefs = SecuredSharedPreferences.getPrefs(context,
                        RSPStyle::class.java.name,
                        Context.MODE_PRIVATE)
                val colorMap = HashMap<String, String>()

                colorMap[RSPColor.HEADER_COLOR.color!!] = prefs.getString("HEADER_COLOR", "")!!
                colorMap[RSPColor.HEADER_TEXT_COLOR.color!!] = prefs.getString("HEADER_TEXT_COLOR", "")!!
                colorMap[RSPColor.POSITIVE_ACTION_COLOR.color!!] = prefs.getString("POSITIVE_ACTION_COLOR", "")!!
                colorMap[RSPColor.NEGATIVE_ACTION_COLOR.color!!] = prefs.getString("NEGATIVE_ACTION_COLOR", "")!!
                colorMap[RSPColor.TAB_BACKGROUND_COLOR.color!!] = prefs.getString("TAB_BACKGROUND_COLOR", "")!!
                colorMap[RSPColor.TAB_FOREGROUND_COLOR.color!!] = prefs.getString("TAB_FOREGROUND_COLOR", "")!!
                // These keys are stored as empty codes, which never parse, so they always take the
                // defaults from getDefaultColor.
                colorMap[RSPColor.COLOR_ACCENT.color!!] = ""
                colorMap[RSPColor.RED.color!!] = ""
                colorMap[RSPColor.BLACK.color!!] = ""
                colorMap[RSPColor.WHITE.color!!] = ""
                colorMap[RSPColor.GRAY.color!!] = ""
                colorMap[RSPColor.DARK_GRAY.color!!] = ""

                // loadStyle also writes the map back to preferences, so the codes just read are
                // persisted again.
                loadStyle(context, colorMap)
            } catch (exception: Exception) {
                RflxLoggerUtil.logException(TAG, exception)
            }

        }
    }

    /**
     * Load style
     * @param context application context
     * @param colors color map to be loaded
     */
    fun loadStyle(context: Context, colors: HashMap<String, String>) {
        val sharedPreferences = SecuredSharedPreferences.getPrefs(context, RSPStyle::class.java.name, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()

        for ((key, value) in colors) {
            // The cache holds parsed ints, so getColor never parses at lookup time.
            colorCache[key] = parseColor(context, key, value)
            edit.putString(key, value)
        }

        edit.apply()

    }

    /**
     * Set status bar color
     * @param activity activity
     */
    fun setStatusBarColor(activity: Activity) {
        // Before any style is loaded, this is the white fallback from getColor.
        val color = getColor(RSPColor.HEADER_COLOR.color!!)

        setStatusBarColor(activity, color)
    }

    /**
     * Set status bar color
     * @param activity activity to be styled
     * @param color color to be set
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        try {
            // Window.statusBarColor exists only from API 21. On older versions this call does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                // The window must draw the system bar backgrounds itself for statusBarColor to
                // take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = color
            }
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

    }
}
