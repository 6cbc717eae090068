/*
 * Implements SharedPreferences by forwarding each call to one wrapped file. getPrefs opens that
 * file through the application context, so callers get a SecuredSharedPreferences for any name and
 * mode.
 */
package com.valmeza.android.account.managers.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences wrapper the app reads and writes its stores through. In this plainest form it
 * passes every call to the wrapped preferences file unchanged (values are not encrypted).
 */
class SecuredSharedPreferences(context: Context, private val delegate: SharedPreferences) : SharedPreferences {

    override fun getAll(): MutableMap<String, *> = delegate.all

    override fun getString(key: String?, defValue: String?): String? = delegate.getString(key, defValue)

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
            delegate.getStringSet(key, defValues)

    override fun getInt(key: String?, defValue: Int): Int = delegate.getInt(key, defValue)

    override fun getLong(key: String?, defValue: Long): Long = delegate.getLong(key, defValue)

    override fun getFloat(key: String?, defValue: Float): Float = delegate.getFloat(key, defValue)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = delegate.getBoolean(key, defValue)

    override fun contains(key: String?): Boolean = delegate.contains(key)

    /**
     * The delegate's editor is returned, so writes land in the wrapped file directly and listeners
     * registered through this wrapper are told of them.
     */
    override fun edit(): SharedPreferences.Editor = delegate.edit()

    /**
     * Listeners are registered on the delegate, so the SharedPreferences argument they receive is
     * the wrapped file, not this wrapper.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            delegate.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            delegate.unregisterOnSharedPreferenceChangeListener(listener)

    /**
     * The two-argument form opens the file with MODE_PRIVATE.
     */
    companion object {
        /** Opens the preferences file [name] of the application. */
        fun getPrefs(context: Context, name: String): SecuredSharedPreferences =
                getPrefs(context, name, Context.MODE_PRIVATE)

        // Opening through the application context gives the same file for a name whatever context
        // the caller passes.
        fun getPrefs(context: Context, name: String, mode: Int): SecuredSharedPreferences =
                SecuredSharedPreferences(context, context.applicationContext.getSharedPreferences(name, mode))
    }
}
