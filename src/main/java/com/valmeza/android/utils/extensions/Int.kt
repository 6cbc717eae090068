/*
 * Extension versions of the dp/px conversions, scaling by the system display density and
 * truncating toward zero instead of rounding.
 */
package com.valmeza.android.utils.extensions

import android.content.res.Resources

fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun Int.pxToDp(): Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}
