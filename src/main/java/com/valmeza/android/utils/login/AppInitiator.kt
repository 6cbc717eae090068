/*
 * Builds and drives an app switch drawer: it binds a DrawerLayout and NavigationView, fills the
 * NavigationView's RecyclerView with entries from an RflxModuleLoader, and turns a tapped entry
 * into a module launch, a view-type expand or collapse, or a logout broadcast. initAppSwitchDrawer
 * must succeed first, because the other methods reach the views through the fields it stores and
 * do nothing while those are null. initAdapter rebuilds the list each time the drawer starts
 * opening, called from the drawer listener or from showAppSwitchDrawer. isViewTypeExpanded is
 * shared between the expand toggle and the item handler, which resets it whenever a selection
 * closes the drawer.
 */
package com.valmeza.android.utils.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.utilsabout.UtilsAboutConstants
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Shows the available modules in an app switch drawer and launches the selected one.
 */
class AppInitiator(var context: Context) {

    /**
     * Target of putExtra, which has no effect while this is null.
     */
    var intent: Intent? = null
    private var navigationView: NavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * True while the view-type entries are inserted into the adapter list; expandCollapseViewTypes
     * flips it, and any other selection that closes the drawer sets it back to false.
     */
    private var isViewTypeExpanded = false

    /**
     * This function will set up the drawer view that shows the modules.
     * @param moduleLauncher RflxModuleLoader class object
     */
    fun initAppSwitchDrawer(drawerLayout: View?, navigationView: View?, moduleLauncher: RflxModuleLoader): AppInitiator? {
        // Both views must have the expected types; otherwise nothing is stored and null is
        // returned, so the caller can tell that setup failed.
        if (drawerLayout is DrawerLayout && navigationView is NavigationView) {
            this.drawerLayout = drawerLayout
            this.navigationView = navigationView

            this.drawerLayout?.apply {

                this@AppInitiator.navigationView?.apply {
                    // NavigationView has no addDrawerListener, so this call resolves to the
                    // enclosing DrawerLayout receiver.
                    addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {

                        override fun onDrawerStateChanged(newState: Int) {
                            // Settling while the start drawer is not yet open means it is starting
                            // to open, so the list is rebuilt from the loader before it becomes
                            // visible; settling while closing is ignored.
                            if (newState == DrawerLayout.STATE_SETTLING && !this@AppInitiator.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                                this@AppInitiator.initAdapter(moduleLauncher)
                            }
                        }
                    })
                    val headerUserName = navigationView.findViewById<TextView>(R.id.nav_header_username)
                    headerUserName?.text = RSPSession.getInstance().userName
                    val headerProfile = navigationView.findViewById<TextView>(R.id.nav_header_profile)
                    headerProfile?.text = RSPSession.getInstance().profileName
                }
            }
            return this
        }
        return null
    }

    /**
     * Function will add app model list to adapter  and set adapter to RecyclerView
     * @param moduleLauncher RflxModuleLoader class object
     */
    private fun initAdapter(moduleLauncher: RflxModuleLoader) {
        // Reordering below works on this new list rather than on the list object the loader
        // returned.
        val appModelList = ArrayList<AppModel>()
        appModelList.addAll(moduleLauncher.getAppModelList())

        // Move the logout entry to the end of the list, after a separator
        val indexOfModel = appModelList.indexOf(AppModel(UtilsAboutConstants.ID_LOGOUT, ""))
        // The logout entry is found by equality with a probe holding only its id. For example, [A,
        // Logout, B] becomes [A, B, separator, Logout]; without a logout entry the loader order
        // and the separator-free list stay as they are.
        if (indexOfModel != -1) {
            val appModel = appModelList.removeAt(indexOfModel)
            appModelList.add(moduleLauncher.getListSeparator())
            appModelList.add(appModel)
        }

        // Tapping the header opens the account module through the same intent path as list
        // entries, then closes the drawer.
        navigationView?.findViewById<View>(R.id.header)?.setOnClickListener {
            val appModel = AppModel(UtilsAboutConstants.MYWORK_MENU, "", context.getString(R.string.mwconfig_PERM_MY_ACCOUNT))
            buildModuleIntent(appModel)?.apply {
                launchAppIfExist(this)
            }
            drawerLayout?.closeDrawers()
        }

        navigationView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
            adapter = AppListAdapter(appModelList, object : AppListAdapter.OnItemSelectListener {
                override fun onItemSelected(appModel: AppModel) {
                    // The first true condition decides the action, so an entry with several flags
                    // set is handled only by the earliest matching branch, and an entry matching
                    // none launches nothing.
                    when {
                        appModel.seprateMenu == true -> {
                            when {
                                //Perform logout operation
                                appModel.appId == UtilsAboutConstants.ID_LOGOUT -> {
                                    // Logout happens only after the user confirms in the dialog;
                                    // cancelling does nothing.
                                    DialogUtils.showDialogWithHandler(context, "", context.getString(R.string.CHK_LOG_OUT)
                                            , context.getString(R.string.OK), context.getString(R.string.CANCEL), DialogInterface.OnClickListener { dialog, which ->
                                        val intent = Intent(context, UtilsLogoutReceiver::class.java)
                                        // Lets the broadcast reach the receiver even while its
                                        // package is in the stopped state.
                                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                                        val token = JWTTokenValidator(context).getJwtAuthToken()
                                        // With an empty or null token, invalidation and the
                                        // preference reset are skipped, but the logout broadcast
                                        // is still sent.
                                        if (!TextUtils.isEmpty(token)) {
                                            val rflxJwtTokenValidator = JWTTokenValidator(context)
                                            rflxJwtTokenValidator.invalidateAuthToken(JWTTokenValidator(context).getJwtAuthToken())
                                            AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                        }
                                        intent.action = "IS_LOGOUT"
                                        context.sendBroadcast(intent)
                                    }, null, false)
                                }
                                else -> {
                                    buildModuleIntent(appModel)?.apply {
                                        launchAppIfExist(this)
                                    }
                                }
                            }
                        }
                        // Sub-menu entries either toggle the view-type list or launch a module
                        // when switching or clicking is enabled; other sub-menu entries do
                        // nothing.
                        appModel.isSubMenu == true -> {
                            when {
                                appModel.appId == UtilsAboutConstants.ID_VIEW_TYPE -> {
                                    //expand and collapase if selected
                                    expandCollapseViewTypes(moduleLauncher)
                                }
                                appModel.isSwitchEnable == true || appModel.enableClick == true -> {
                                    buildModuleIntent(appModel)?.apply {
                                        launchAppIfExist(this)
                                    }
                                }
                            }
                        }

                        appModel.isViewType == true -> {
                            if (appModel.enableClick == true) {
                                buildModuleIntent(appModel)?.apply {
                                    launchAppIfExist(this)
                                }
                            }
                        }
                        // Apps other than the my-work menu get their launch intent from
                        // RflxLaunchers and pass their app id along; the my-work menu uses the
                        // module intent instead.
                        appModel.isApp == true -> {
                            if (appModel.appId != UtilsAboutConstants.MYWORK_MENU) {
                                val rflxLaunchers = RflxLaunchers(context)
                                launchAppIfExist(rflxLaunchers.buildLaunchIntent(appModel.appId), appModel.appId)
                            } else {
                                buildModuleIntent(appModel)?.apply {
                                    launchAppIfExist(this)
                                }
                            }
                        }
                        appModel.appId == 768 -> {
                            buildModuleIntent(appModel)?.apply {
                                launchAppIfExist(this)
                            }
                        }
                    }
                    // Toggling view types keeps the drawer open so the changed list stays visible;
                    // every other tap closes it and marks the view types collapsed.
                    if (appModel.appId != UtilsAboutConstants.ID_VIEW_TYPE) {
                        drawerLayout?.closeDrawers()
                        isViewTypeExpanded = false
                    }
                }

            })
        }
    }

    /**
     * Function will build the module name into intent to launch
     * @param appModel AppModel class object
     */
    fun buildModuleIntent(appModel: AppModel): Intent {
        return Intent("Module.Action", Uri.parse("myworkmodule://task?moduleId=" + appModel.moduleId)).apply {
            putExtra("MODULE_ID", appModel.moduleId)
        }
    }

    /**
     * Expand or collapse the view type items of the recycler view
     */
    fun expandCollapseViewTypes(moduleLauncher: RflxModuleLoader) {
        this@AppInitiator.navigationView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            if (adapter is AppListAdapter) {
                (adapter as AppListAdapter)?.apply {
                    // Each item is inserted at its own position in the loader's list plus one, so
                    // the items land in order right after the first adapter entry; for example
                    // [V1, V2] turns [T, A, B] into [T, V1, V2, A, B]. Collapsing removes, for
                    // each item, the first entry equal to it.
                    val itemList = moduleLauncher.addViewTypesList()
                    if (!isViewTypeExpanded) {
                        itemList?.forEach {
                            appList.add(itemList.indexOf(it) + 1, it)
                        }
                    } else {
                        itemList?.forEach {
                            appList.remove(it)
                        }
                    }
                    notifyDataSetChanged()
                    // The flag flips only inside this branch, so it stays unchanged when the
                    // RecyclerView or its AppListAdapter is missing.
                    isViewTypeExpanded = !isViewTypeExpanded
                }
            }
        }
    }

    /**
     * Function will launch the application if this application exist.
     * @param intent Intent
     * @param moduleId Int
     */
    fun launchAppIfExist(intent: Intent, moduleId: Int = -1) {
        // Delegates to RflxLaunchers together with the messages to show when the target is
        // missing; moduleId defaults to -1 for module intents that carry no app id.
        RflxLaunchers(context).launchAppIfExist(intent, context.getString(R.string.MODEULE_NOT_FOUND),
                ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED), moduleId)

    }

    /**
     * Function is used to put extra data to intent to launch any module
     * @param key String
     * @param data String
     */
    fun putExtra(key: String, data: String?) {
        intent?.putExtra(key, data)
    }

    /**
     * Function will show the module in drawer view.
     * @param moduleLauncher RflxModuleLoader class object
     */
    fun showAppSwitchDrawer(moduleLauncher: RflxModuleLoader) {
        val drawerLayout = drawerLayout
        // Without a prior successful initAppSwitchDrawer the field is null and nothing happens;
        // the list is built right after the drawer is asked to open.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START)
            initAdapter(moduleLauncher)
        }
    }

    /**
     * Updates the badge counts of the store walk, form and broadcast entries.
     */
    fun updateBadgeView(badgeCountMap: MutableMap<String, Int>) {
        navigationView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            if (adapter is AppListAdapter) {
                (adapter as AppListAdapter)?.apply {
                    val appContext = this@AppInitiator.context

                    // Each badge entry is located by equality with a probe made from its id and
                    // permission string, and the same string is the map key; a map with the store
                    // walk key mapped to 3 sets that entry's badgeCount to 3 and redraws only that
                    // row.
                    val indexTeldaLioModel = appList.indexOf(AppModel(UtilsAboutConstants.MYWORK_MENU, "", appContext.getString(R.string.mwconfig_PERM_STORE_WALK)))
                    // An entry absent from the list or a key absent from the map leaves the badge
                    // unchanged and triggers no redraw.
                    if (indexTeldaLioModel != -1) {
                        val teldaLioModel = appList[indexTeldaLioModel]
                        badgeCountMap[appContext.getString(R.string.mwconfig_PERM_STORE_WALK)]?.let {
                            teldaLioModel.badgeCount = it
                            notifyItemChanged(indexTeldaLioModel)
                        }
                    }

                    val indexFormModel = appList.indexOf(AppModel(UtilsAboutConstants.MYWORK_MENU, "", appContext.getString(R.string.mwconfig_PERM_FORM)))
                    if (indexFormModel != -1) {
                        val formModel = appList[indexFormModel]
                        badgeCountMap[appContext.getString(R.string.mwconfig_PERM_FORM)]?.let {
                            formModel.badgeCount = it
                            notifyItemChanged(indexFormModel)
                        }
                    }

                    // The broadcast entry is matched by its own id rather than the my-work menu
                    // id.
                    val indexBadgeCountModel = appList.indexOf(AppModel(UtilsAboutConstants.ID_BROADCAST_SETUP, "", appContext.getString(R.string.mwconfig_BROADCAST_SETUP)))
                    if (indexBadgeCountModel != -1) {
                        val badgeCountModel = appList[indexBadgeCountModel]
                        badgeCountMap[appContext.getString(R.string.mwconfig_BROADCAST_SETUP)]?.let {
                            badgeCountModel.badgeCount = it
                            notifyItemChanged(indexBadgeCountModel)
                        }
                    }
                }
            }
        }
    }
}
