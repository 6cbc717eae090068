package com.valmeza.android.account.managers.derivative

import androidx.annotation.StringRes

/** Strings for code without a context at hand, read through the loaded module's context. */
object ResourceHandler {

    /** The module loader created last; set by [ModuleContextLoader]. */
    var moduleContextLoader: ModuleContextLoader? = null

    /** The string, or "" before a module is loaded. */
    fun getStringValue(@StringRes id: Int): String = moduleContextLoader?.getStringValue(id) ?: ""
}
