/*
 * Holds one search term and whether matching ignores case.
 */
package com.valmeza.android.utils.highlight

class HighlightData {
    lateinit var searchKey: String
    var ignoreCase: Boolean = false
}
