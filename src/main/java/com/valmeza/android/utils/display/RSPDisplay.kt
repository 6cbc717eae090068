package com.valmeza.android.utils.display

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

class RSPDisplay {
    companion object {
        const val TAG = "RSPDisplay"

        /**
         * Context must be an Activity; any other Context throws ClassCastException at the cast.
         */
        fun getScreenWidth(context: Context): Int {
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        /**
         * Uses system density rather than a context's, and truncates: 100 px at density 2.625
         * gives 38.
         */
        fun pxToDp(px: Int): Int {
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * This method converts density independent pixels to device specific pixels.
         *
         * @param context Context to get resources and device specific display metrics
         * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
         * @return An int value to represent px equivalent to dp depending on device density
         */
        fun dip2px(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5,
            // so 5.
            return (dp * scale + 0.5f).toInt()
        }

        fun dpToPx(dp: Int): Int {
            // Truncates instead of rounding, so 3 dp at 1.5 gives 4 here but 5 from dip2px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

    }
}
