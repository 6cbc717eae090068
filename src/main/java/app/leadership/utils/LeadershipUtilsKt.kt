/*
 * Small Kotlin helpers for the leadership views, covering color contrast and alpha, bit-flag
 * editing, time conversions and a layout callback.
 */
package app.leadership.utils

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import app.ui.viewmotion.ViewPositioner
import app.ui.viewmotion.WeekTimeHelper
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.Event
import org.joda.time.DateTime
import kotlin.math.pow

fun Int.contrastingTextColor(): Int {
    // Weighted brightness in 0..255. Pure yellow (255,255,0) gives 225 and picks #333333 text,
    // while pure red gives 76 and picks white.
    val brightness = (Color.red(this) * 299 + Color.green(this) * 587 + Color.blue(this) * 114) / 1000
    return if (brightness >= 149) Color.parseColor("#333333") else Color.WHITE
}

fun combineFlags(flags: Int, flag: Int): Int {
    return flags or flag
}

fun Int.withAlphaFactor(factor: Float): Int {
    // Alpha is scaled and then rounded, e.g. 255 × 0.5 = 127.5 rounds to 128.
    return Color.argb(Math.round(Color.alpha(this) * factor), Color.red(this), Color.green(this), Color.blue(this))
}

fun clearFlag(flags: Int, flag: Int): Int {
    // OR followed by subtraction clears exactly flag's bits: flags 0b0110 with flag 0b0100 give
    // 0b0110 − 0b0100 = 0b0010.
    return combineFlags(flags, flag) - flag
}

fun toggleFlag(flags: Int, status: Boolean, flag: Int): Int {
    var flags = flags
    if (status) {
        flags = combineFlags(flags, flag)
    } else {
        flags = clearFlag(flags, flag)
    }
    return flags
}

fun DateTime.toEpochSeconds(): Long {
    return this.millis / 1000
}

fun Int.isWeekMultiple(): Boolean {
    // A week is 604800 seconds; zero is excluded, and negative multiples pass.
    return this != 0 && this % (7 * 24 * 3600) == 0
}

fun View.doOnGlobalLayout(callback: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            ViewPositioner().removeLayoutListener(this@doOnGlobalLayout.viewTreeObserver, this)
            callback()
        }
    })
}

fun isEventOnDay(week: Long, event: Event): Boolean {
    val weekPeriod = WeekTimeHelper.WeekPeriod.of(week)
    // dayOfWeek d selects bit d−1, so day 1 tests bit value 1 and day 3 tests bit value 4 in
    // dayFlags.
    val dayFlag = 2.0.pow((weekPeriod.dayOfWeek() - 1).toDouble()).toInt()
    return (event.dayFlags and dayFlag) != 0
}
