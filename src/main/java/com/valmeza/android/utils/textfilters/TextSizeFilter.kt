/*
 * Rejects edits that would push the text past a character budget and, once mode(true) is set,
 * blocks a newline at the row or column limit.
 */
package com.valmeza.android.utils.textfilters

import android.text.InputFilter
import android.text.Spanned

class TextSizeFilter(
        private val rows: Int,
        private val columns: Int,
        private val size: Int
) : InputFilter {
    private var multiline = false

    override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        val text = dest.toString() + source
        val lines = text.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }
        return when {
            // Returning empty drops the edit and null keeps it; the budget grows by one per extra
            // line, so size 10 with 3 lines allows 12 characters.
            dest.length - (dend - dstart) + (end - start) > lines.size + size - 1 -> ""
            multiline && lines.size == rows && source == "\n" -> ""
            multiline && lines.isNotEmpty() && lines.last().length == columns && source == "\n" -> ""
            else -> null
        }
    }

    fun mode(multiline: Boolean): TextSizeFilter {
        this.multiline = multiline
        return this
    }
}
