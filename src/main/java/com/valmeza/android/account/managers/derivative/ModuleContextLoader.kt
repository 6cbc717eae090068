package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.os.Bundle

import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.util.concurrent.atomic.AtomicReference

/**
 * Base of the app's module loader: it holds the module's context once [loadModule] has run, and
 * [initialization] readies the app-level preferences for the product the module serves and applies
 * the default server URL. It is also where [ResourceHandler] reads its strings.
 */
abstract class ModuleContextLoader {

    /** The module's context; null until [loadModule] has set it. */
    var contextWrapper: AtomicReference<Context>? = null

    init {
        ResourceHandler.moduleContextLoader = this
    }

    /**
     * Called by the module once it is loaded: [productId] (e.g. 512) becomes the product whose
     * screens the app launches (pref P10004), then the default server URL is applied where none is
     * stored.
     */
    open fun initialization(context: Context, productId: Int) {
        AppLevelPreferencesManager.initializeInstance(context)
        AppLevelPreferencesManager.getInstance().setValue("P10004", productId)
        setDefaultServerUrl()
    }

    open fun getStringValue(id: Int): String = contextWrapper?.get()?.getString(id) ?: ""

    abstract fun loadModule(context: Context, extras: Bundle)

    abstract fun setDefaultServerUrl()

    abstract fun getAppModelList(): ArrayList<AppModel>

    abstract fun e(tag: String, message: String)

    abstract fun v(tag: String, message: String)

    abstract fun d(tag: String, message: String)
}
