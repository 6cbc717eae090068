/*
 * Shared base for module loaders: it sets up logging, build-number preferences and a notification
 * channel, keeps a wrapped context, and builds the list of app entries. loadModule stores the
 * context in contextWrapper and registers the loader with UtilsNetworkAdapter. setDefaultServerUrl
 * and getAppModelList read that stored context later, so loadModule has to run first.
 * getAppModelList checks each product's URL, permissions and flags, appends a logout row and
 * removes the current home product. Subclasses supply the view-type entries and the network
 * adapter helper.
 */
package com.valmeza.android.utils.modules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.Keep

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ModuleContextLoader
import com.valmeza.android.account.managers.models.usersession.RSPPermissions
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.filemanager.download.NotificationUtility
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.networkhelpers.UtilsNetworkAdapter
import com.valmeza.android.utils.setting.AssetConfigManager
import com.valmeza.android.utils.stringcache.Restring
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.utilsabout.UtilsAboutConstants

import java.util.concurrent.atomic.AtomicReference

@Keep
abstract class RflxModuleLoader : ModuleContextLoader() {
    @SuppressLint("MissingPermission")
    override fun initialization(context: Context, value: Int) {
        super.initialization(context, value)
        RflxLoggerUtil.logSetup(context)
        AppLevelPreferencesManager.getInstance().setValue("P10011", false)
        AppLevelPreferencesManager.getInstance().setValue("P10006", context.getString(R.string.build_num))
        AppLevelPreferencesManager.getInstance().setValue("P100022", context.getString(R.string.display_build_num))
        NotificationUtility.getInstance(context).createChannels("mywork.android.all")
    }

    fun getListSeparator(): AppModel {
        // An entry with an empty name and isDivider set, which AppListAdapter renders with the
        // section separator layout.
        val appModel = AppModel(UtilsAboutConstants.ID_EMPTY, "")
        appModel.isDivider = (true)
        return appModel
    }

    private fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        return false
    }

    override fun getStringValue(id: Int): String {
        return super.getStringValue(id)
    }

    override fun loadModule(context: Context, extras: Bundle) {
        // Only the wrapped context's base context is kept, inside a new AtomicReference that
        // replaces any earlier one.
        val wrappedContext = Restring.wrapContext(context)
        contextWrapper = AtomicReference(wrappedContext.baseContext)
        UtilsNetworkAdapter.loader = this
    }

    override fun e(tag: String, message: String) {
        RflxLoggerUtil.e(tag, message)
    }

    override fun v(tag: String, message: String) {
        RflxLoggerUtil.v(tag, message)
    }

    override fun d(tag: String, message: String) {
        RflxLoggerUtil.d(tag, message)
    }

    override fun setDefaultServerUrl() {
        // contextWrapper must be non-null here or the !! throws; loadModule sets it. Nothing
        // changes when a URL already exists for product 256; otherwise the asset configuration is
        // applied if one exists.
        val context = contextWrapper!!.get()
        if (UrlUtils(contextWrapper?.get()).isUrlExist(256)) return
        val assetConfigManager = AssetConfigManager(context)
        assetConfigManager.updateWithAssetConfigIfExist()
    }

    private fun isProductExist(context: Context?, productId: Int): Boolean {
        // True when UrlUtils has a URL stored for the product id.
        return UrlUtils(context).isUrlExist(productId)
    }

    private fun isProductExistWithQuery(context: Context?, productId: Int): Boolean {
        // Needs both a stored URL and a launch query for the product; context must be non-null for
        // the launcher lookup.
        return (UrlUtils(context).isUrlExist(productId)
                && RflxLaunchers(context!!).isLaunchQueryExist(productId))
    }

    override fun getAppModelList(): ArrayList<AppModel> {
        val list = arrayListOf<AppModel>()
        // Returns an empty list when no context has been stored, so in that case the logout row is
        // absent too.
        val context = contextWrapper?.get() ?: return list
        val rflxLaunchers = RflxLaunchers(context)

        // Add My Work
        if (isProductExist(context, 512)) {
            val appModel = AppModel(512, appName = rflxLaunchers.getAppName(512, "MyWork"), isApp = true)
            list.add(appModel)
        }

        // P10005 holds the home product id, with -1 meaning unset, in which case P10004 is used.
        // Example: P10005 = -1 and P10004 = 512 gives a home of 512, which skips Store Walk and
        // Forms below and is the id removed at the end.
        var currentHomeProductId = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (currentHomeProductId == -1) {
            currentHomeProductId = AppLevelPreferencesManager.getInstance().getInt("P10004")
        }
        if (currentHomeProductId != 512) {
            // An entry is added only when RSPPermissions finds the permission. An empty menuName
            // is replaced by the fixed label before getAppName receives it.
            var perm = RSPPermissions().getPerm(context.getString(R.string.mwconfig_PERM_STORE_WALK))
            if (perm != null) {
                val appName = if (TextUtils.isEmpty(perm.menuName)) "Store Walk"
                else perm.menuName
                val appModel = AppModel(3840, appName = rflxLaunchers.getAppName(3840, appName), isApp = true)
                list.add(appModel)
            }
            perm = RSPPermissions().getPerm(context.getString(R.string.mwconfig_PERM_FORM))
            if (perm != null) {
                val appName = if (TextUtils.isEmpty(perm.menuName)) "Forms"
                else perm.menuName
                val appModel = AppModel(4096, appName = rflxLaunchers.getAppName(4096, appName), isApp = true)
                list.add(appModel)
            }
        }
        // Self Service
        if (isProductExist(context, 1792) && UrlUtils(context).isESSExist) {
            val appModel = AppModel(1792, appName = rflxLaunchers.getAppName(1792, "ESS 4110"), isApp = true)
            list.add(appModel)
        }

        // add RWS
        if (isProductExist(context, 2048) && UrlUtils(context).isRWSExist) {
            val appModel = AppModel(2048, appName = rflxLaunchers.getAppName(2048, "RWS 4110"), isApp = true)
            list.add(appModel)
        }

        //add QDoc
        if (isProductExist(context, 1024)) {
            val appModel = AppModel(1024, appName = rflxLaunchers.getAppName(1024, "QDoc"), isApp = true)
            list.add(appModel)
        }

        //add QNote
        if (isProductExist(context, 1280)) {
            val appModel = AppModel(1280, appName = rflxLaunchers.getAppName(1280, "QNote"), isApp = true)
            list.add(appModel)
        }

        //add QChat
        if (isProductExist(context, 1536)) {
            val appModel = AppModel(1536, appName = rflxLaunchers.getAppName(1536, "QChat"), isApp = true)
            list.add(appModel)
        }


        //add MCP
        if (isProductExist(context, 4352)) {
            val appModel = AppModel(4352, appName = rflxLaunchers.getAppName(4352, "Visual Merchandising"), isApp = true)
            list.add(appModel)
        }

        //add QCheck
        if (isProductExist(context, 4608)) {
            val appModel = AppModel(4608, appName = rflxLaunchers.getAppName(4608, "QCheck"), isApp = true)
            list.add(appModel)
        }

        //add QPick
        if (isProductExist(context, 3584)) {
            // QPick and QFill also need isIntentAvailable to return true for their login-scheme
            // intents.
            val QPickIntent = Intent(Intent.ACTION_VIEW, Uri.parse("qpick1610://login_scheme"))
            if (isIntentAvailable(contextWrapper!!.get(), QPickIntent)) {
                val appModel = AppModel(3584, appName = rflxLaunchers.getAppName(3584, "QPick"), isApp = true)
                list.add(appModel)
            }
        }

        //add QFill
        if (isProductExist(context, 3328)) {
            val QfillIntent = Intent(Intent.ACTION_VIEW, Uri.parse("qfill1610://login_scheme"))
            if (isIntentAvailable(contextWrapper!!.get(), QfillIntent)) {
                val appModel = AppModel(3328, appName = rflxLaunchers.getAppName(3328, "QFill"), isApp = true)
                list.add(appModel)
            }
        }

        // Logout is appended after all app rows. seprateMenu gives it the submenu layout in
        // AppListAdapter, and its red textColor overrides the adapter's default text color.
        val logOutOption = AppModel(UtilsAboutConstants.ID_LOGOUT, context.getString(R.string.LOGOUT))
        logOutOption.seprateMenu = true
        logOutOption.textColor = RSPStyle.getColor(RSPColor.RED)
        list.add(logOutOption)

        // The current home app is not offered in the list
        list.remove(AppModel(currentHomeProductId, ""))
        return list

    }

    /**
     * Supplied by each subclass.
     */
    abstract fun addViewTypesList(): ArrayList<AppModel>
    abstract fun getNetworkAdapterHelper(): RSPNetworkAdapterHelper
}
