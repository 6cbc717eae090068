/*
 * String helpers that URL-decode and HTML-unescape titles, URL-encode values and strip one
 * character from each end. Each function catches any exception and returns whatever value it had
 * reached, so a failed step yields the input or a partly decoded string.
 */
package com.valmeza.android.utils.extensions

import android.os.Build
import android.text.Html
import android.text.TextUtils

import java.net.URLDecoder
import java.net.URLEncoder

fun String.decodedTitle(): String {
    var decodedTitle = this
    try {
        decodedTitle = decodedTitle.htmlDecoded()
        // Entities still present after htmlDecoded are mapped to angle brackets, and the &amp;lt;
        // forms cover input whose ampersand was itself escaped.
        decodedTitle = decodedTitle.replace("&lt;", "<").replace("&gt;", ">") // html codes parse problem fix
                .replace("&amp;lt;", "<").replace("&amp;gt;", ">") // fix for double encoded html codes
    } catch (e: Exception) {
    }

    return decodedTitle
}

fun String.htmlDecoded(): String {
    var decodedString = this
    try {
        // URL decoding runs first, so '+' becomes a space and %XX sequences become characters
        // before HTML entities are parsed.
        decodedString = URLDecoder.decode(decodedString, "UTF-8")
        decodedString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The trim removes every leading and trailing character at or below the space code,
            // control characters included.
            Html.fromHtml(decodedString, Html.FROM_HTML_MODE_LEGACY).toString().trim { it <= ' ' }
        } else {
            Html.fromHtml(decodedString).toString().trim { it <= ' ' }
        }
    } catch (exception: Exception) {
    }

    return decodedString
}

fun String.htmlEncoded(): String {
    var encodedString = this
    try {
        encodedString = URLEncoder.encode(this, "UTF-8")
    } catch (exception: Exception) {

    }

    return encodedString
}

fun String.replaceTitle(): String {
    var decodedTitle = this
    try {
        // Same as decodedTitle but without HTML parsing: only URL decoding and the four literal
        // replacements.
        decodedTitle = URLDecoder.decode(decodedTitle, "UTF-8")
        decodedTitle = decodedTitle.replace("&lt;", "<").replace("&gt;", ">") // html codes parse problem fix
                .replace("&amp;lt;", "<").replace("&amp;gt;", ">") // fix for double encoded html codes
    } catch (e: Exception) {
    }

    return decodedTitle
}

fun String.trimComma(): String {
    var value = this
    // Strings of length two or less come back unchanged; ",a," becomes "a" while "ab" stays "ab",
    // and the end characters are removed whatever they are.
    if (!TextUtils.isEmpty(value) && value.length > 2) {
        value = value.substring(1, value.length - 1)
    }
    return value
}
