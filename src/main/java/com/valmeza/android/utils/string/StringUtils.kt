/*
 * Null-safe wrappers that turn null into an empty string and otherwise delegate to the matching
 * String extension, plus a helper that joins a map into a query string.
 */
package com.valmeza.android.utils.string

import com.valmeza.android.utils.extensions.decodedTitle
import com.valmeza.android.utils.extensions.htmlDecoded
import com.valmeza.android.utils.extensions.htmlEncoded
import com.valmeza.android.utils.extensions.replaceTitle
import com.valmeza.android.utils.extensions.trimComma

object StringUtils {
    fun trimComma(inputStr: String?): String {
        return inputStr?.trimComma() ?: ""
    }

    fun decodedTitle(inputStr: String?): String {
        return inputStr?.decodedTitle() ?: ""
    }

    fun htmlDecoded(inputStr: String?): String {
        return inputStr?.htmlDecoded() ?: ""
    }

    fun htmlEncoded(inputStr: String?): String {
        return inputStr?.htmlEncoded() ?: ""
    }

    fun replaceTitle(inputStr: String?): String {
        return inputStr?.replaceTitle() ?: ""
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, without escaping: {a=1, b=2}
     * gives "a=1&b=2". An empty map gives "", since dropLast leaves an empty string unchanged.
     */
    fun getUrlParamStr(paramMap: Map<String, String>): String {
        val buffer = StringBuilder()
        for ((key, value) in paramMap) {
            buffer.append(key)
            buffer.append("=")
            buffer.append(value)
            buffer.append("&")
        }
        //Removing the last & character
        return buffer.toString().dropLast(1)
    }

}
