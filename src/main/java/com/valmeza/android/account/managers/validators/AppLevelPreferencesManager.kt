package com.valmeza.android.account.managers.validators

import android.content.Context
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences

/**
 * Singleton. initializeInstance must run before getInstance, otherwise getInstance throws
 * IllegalStateException.
 */
class AppLevelPreferencesManager private constructor()
{
    /**
     * Stays null until initializePref runs. While it is null, setters do nothing and getters
     * return their fallbacks.
     */
    private var mPref: SecuredSharedPreferences? = null// variable defined as a secured shared preference

//  initialize and clear methods

    companion object
    {

        // the single instance of the current class
        private var sInstance: AppLevelPreferencesManager? = null

        // method to connect the secured shared preference
        private fun initializePref(context: Context)
        {
            // Acts only once sInstance is assigned, so initializeInstance creates the instance
            // first.
            sInstance?.let()
            {
                it.mPref = SecuredSharedPreferences.getPrefs(context, PREF_NAME)
            }
        }

        // method to return the
        // instance of the current class
        @Synchronized
        fun getInstance(): AppLevelPreferencesManager
        {
            // throws if the instance of the current class was not initialized yet
            sInstance ?: throw IllegalStateException("${AppLevelPreferencesManager::class.java.simpleName} is not initialized, call initializeInstance(..) method first.")
            // Reached only when sInstance is non-null.
            return sInstance!!
        }

        // method to initialize the secured preference
        @Synchronized
        fun initializeInstance(context: Context)
        {
            // checks if the current class object is null
            // then create the instance of the current class
            // there can be only one instance or object of the current class
            if(sInstance == null)
            {
                // create a new instance of the current class
                sInstance = AppLevelPreferencesManager()

                // method to connect the secured preference
                initializePref(context)

                // makes a call to setValue(..) method
                sInstance?.setValue("P10003", true)
            }
        }

        // constant value(global) for the name of the shared preference
        private const val PREF_NAME = "PREF_NAME"
    }

    // method to clear the stored user keys
    fun clearAll()
    {
        // if secured preference is null we dont do anything
        if(mPref == null) return

        // remove the key value pairs and apply
        val editor = mPref!!.edit()
        // Removes three keys asynchronously. P10009 stays and is removed only by clearData.
        editor?.remove("P10002")
        editor?.remove("P10007")
        editor?.remove("P100017")
        editor?.apply()
    }

    // method to clear only a specified field
    fun clear(key: String)
    {
        // if secured preference is null we dont do anything
        if(mPref == null) return

        // remove the key value pair and commit else continue
        val editor = mPref!!.edit()
        // commit writes synchronously on the calling thread.
        editor?.remove(key)?.commit()
    }

    fun clear()
    {
        // if secured preference is null we dont do anything
        if(mPref == null) return

        // remove the key value pair and commit else continue
        val editor = mPref!!.edit()
        // Removes only P10002, synchronously.
        editor?.remove("P10002")?.commit()
    }

    fun clearData()
    {
        // if secured preference is null we dont do anything
        if(mPref == null) return

        // remove the key value pair and apply
        val editor = mPref!!.edit()
        editor?.remove("P10009")
        editor?.apply()
    }

    // ### Setters ###
    fun setValue(key: String, value: Boolean)
    {
        // validating the secured preference instance
        // to check if it exits else continue further
        mPref?.let()
        {
            // obtaining the editing instance of the secured preference
            // editing the contents of the secured preference(here the editor variables)
            it.edit()?.let { editor ->
                // storing the data via the created key-value pair
                // commiting the above edited changes
                editor.putBoolean(key, value)?.apply()
            }
        }
    }

    /**
     * Like every setter here, the write is dropped while mPref is null.
     */
    fun setValue(key: String, value: Int)
    {
        // validating the secured preference instance
        // to check if it exits else continue further
        mPref?.let()
        {
            // obtaining the editing instance of the secured preference
            // editing the contents of the secured preference(here the editor variables)
            it.edit()?.let { editor ->
                // storing the data via the created key-value pair
                // commiting the above edited changes
                editor.putInt(key, value)?.apply()
            }
        }
    }

    // method stores key-value pair(the data in the form of string)
    fun setValue(key: String, value: String)
    {
        // validating the secured preference instance
        // to check if it exits else continue further
        mPref?.let()
        {
            // obtaining the editing instance of the secured preference
            // editing the contents of the secured preference(here the editor variables)
            it.edit()?.let { editor ->
                // storing the data via the created key-value pair
                // commiting the above edited changes
                editor.putString(key, value)?.apply()
            }
        }
    }

    // ### Getters ###
    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    /**
     * Without preferences, false is returned regardless of defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mPref?.getBoolean(key, defaultValue) ?: false

    /**
     * -1 means either a missing key or uninitialized preferences.
     */
    fun getInt(key: String) = mPref?.getInt(key, -1) ?: -1

    /**
     * A missing key and an uninitialized store both give "".
     */
    fun getString(key: String) = mPref?.getString(key, "") ?: ""

    /**
     * False when preferences are not initialized.
     */
    fun hasKey(key: String) = mPref?.contains(key) == true

    fun remove(key: String)
    {
        mPref?.edit()?.remove(key)?.apply()
    }

}
