/*
 * Keeps one HighlightData per integer key and treats one key, initially 0, as applied; the getters
 * and setSearchKey read only that key. update writes any key without changing which is applied, so
 * callers select with setAppliedKey. As a singleton, this state is shared process-wide.
 */
package com.valmeza.android.utils.highlight

import java.util.HashMap

object HighlightDescriptor {
    /**
     * Capacity 5 with load factor 1 holds five keys before resizing.
     */
    private var highlightMap = HashMap<Int, HighlightData>(5, 1f)
    private var appliedKey: Int = 0

    /**
     * Blanks the applied entry but keeps it in the map, then resets to key 0. isApplied stays true
     * afterwards only if key 0 has an entry.
     */
    fun clear() {
        var highlightData = highlightMap[appliedKey]

        if (highlightData != null) {
            highlightData.searchKey = ""
            highlightData.ignoreCase = false
        }
        appliedKey = 0
    }

    fun clearAll() {
        highlightMap.clear()
        appliedKey = 0
    }

    fun getSearchKey(): String? {
        var highlightData = highlightMap[appliedKey]
        return highlightData?.searchKey
    }

    fun isApplied(): Boolean {
        var highlightData = highlightMap[appliedKey]
        return highlightData != null
    }

    fun isIgnoreCase(): Boolean {
        var highlightData = highlightMap[appliedKey]
        return highlightData?.ignoreCase ?: false
    }

    fun setAppliedKey(appliedKey: Int) {
        this.appliedKey = appliedKey
    }

    /**
     * Does nothing when the applied key has no entry; only update creates entries.
     */
    fun setSearchKey(searchKey: String) {
        var highlightData = highlightMap[appliedKey]
        highlightData?.run {
            this.searchKey = searchKey
        }
    }

    fun update(searchKey: String, ignoreCase: Boolean, key: Int) {
        var highlightData = highlightMap[key]
        if (highlightData == null) {
            highlightData = HighlightData()
        }

        highlightData.searchKey = searchKey
        highlightData.ignoreCase = ignoreCase
        highlightMap[key] = highlightData
    }
}
