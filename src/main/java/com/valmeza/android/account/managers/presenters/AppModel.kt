package com.valmeza.android.account.managers.presenters

/**
 * One row of the app switch drawer: a product app, a module entry, a header, a separator or a
 * settings item. [moduleId] is the key a module entry opens (Module.Action intent). Two models are
 * equal when appId and moduleId match, so a probe such as AppModel(20, "") finds the logout row.
 */
class AppModel @JvmOverloads constructor(
        var appId: Int,
        var appName: String?,
        var moduleId: String? = null,
        var isApp: Boolean? = false
) {
    var appIcon: Int? = null
    var tintColor: Int? = null
    var textColor: Int? = null
    var badgeCount: Int = 0
    var enableClick: Boolean? = false
    var isHeader: Boolean? = false
    var isDivider: Boolean? = false
    var isSubMenu: Boolean? = false
    var isSwitchEnable: Boolean? = false
    var isViewType: Boolean? = false
    var seprateMenu: Boolean? = false
    var subMenuText: String? = null

    override fun equals(other: Any?): Boolean =
            other is AppModel && other.appId == appId && other.moduleId == moduleId

    override fun hashCode(): Int = 31 * appId + (moduleId?.hashCode() ?: 0)
}
