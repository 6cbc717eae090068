/*
 * Drives the sign-in flow for a LoginView: it checks how the app was installed, resolves a
 * registration code and device registration, validates any stored session, and then either runs
 * the view's login task or opens web login, native login, settings or the forbidden screen.
 * Control goes through initiateLogin, which may first wait for JWT authorization and re-enter via
 * onJWTSuccess, then through stateValidation or validateRegistrationCode. Device registration,
 * licence lookup and child activities report back through the callback overrides and
 * onActivityResult, and most of these call initiateLogin again. productId and the alert texts live
 * in fields so that these later re-entries reuse them.
 */
package com.valmeza.android.account.managers.presenters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.resources.StringResources

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.derivative.LoginView
import com.valmeza.android.account.managers.logins.ForbiddenActivity
import com.valmeza.android.account.managers.logins.RflxKernelLoginTask
import com.valmeza.android.account.managers.logins.RflxKernelLoginTaskCallBack
import com.valmeza.android.account.managers.logins.WebLoginActivity
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterTask
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator

class LoginPresenter(var loginView: LoginView?) : RflxKernelLoginTaskCallBack,
        DeviceRegisterCallBack, JWTTokenValidator.JWTAuthCallBack {

    private val TAG = LoginPresenter::class.java.simpleName
    /**
     * Created in init only when the view and its activity are present; it calls back into
     * onJWTSuccess or onJWTFailure.
     */
    private var jwtTokenValidator: JWTTokenValidator? = null
    /**
     * Set only by the three-argument initiateLogin and never cleared here, so a later web-login
     * launch still carries the last alert.
     */
    private var alertMessage: String? = null
    private var alertTitle: String? = null
    private var installerPackageName: String? = null

    /**
     * Stored on every initiateLogin call so that activity results, device registration and JWT
     * callbacks can restart the flow with the same value and pass it to WebLoginActivity as
     * PRODUCT_ID.
     */
    private var productId: Int? = null

    init {
        // API 30 and above read the initiating package from getInstallSourceInfo; older versions
        // use getInstallerPackageName. Either result may be null, for example for a sideloaded
        // install.
        installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).
            initiatingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        installerPackageName?.let {
            LibLogger.v("installerPackageName", it)
        }

        // record the install source of the app
        if ("com.android.vending".equals(installerPackageName, true)) {
            AppLevelPreferencesManager.getInstance().setValue("P100015",
                    false)
            AppLevelPreferencesManager.getInstance().setValue("P100023",
                    "Google PlayStore")
        } else if ("com.amazon.venezia".equals(installerPackageName, true)) {
            AppLevelPreferencesManager.getInstance().setValue("P100015",
                    false)
            AppLevelPreferencesManager.getInstance().setValue("P100023",
                    "Amazon App Store")
        } else {
            AppLevelPreferencesManager.getInstance().setValue("P100015",
                    true)
            AppLevelPreferencesManager.getInstance().setValue("P100023","Other source: $installerPackageName")
        }

        loginView?.let {
            it.activityView?.let { activityView ->
                jwtTokenValidator = JWTTokenValidator(activityView)
                jwtTokenValidator?.setJwtCallBack(this)
            }
        }
    }

    /**
     * A null response does nothing. Otherwise the login task runs only when isAccessGranted
     * passes, and it gets the response's userId, or an empty string when that is missing.
     */
    private fun executeLoginTask(resp: ValidateResp?) {
        LibLogger.d(TAG, "executeLoginTask")
        resp?.let {
            LibLogger.d(TAG, "executeLoginTask with validateResp")
            if (isAccessGranted)
                loginView!!.loginTask.setValidateResp(resp)
                        .executeOnExecutor(it.response?.userId ?: "", "")
        }
    }


    /**
     * Runs a kernel login task with this presenter as the callback, so onPreExecute shows progress
     * and onPostExecute either logs in with the response or falls back to navigateToLogin.
     */
    private fun getLicenceProduct(authKey: String) {
        LibLogger.d(TAG, "getLicenceProduct")
        loginView?.let {
            RflxKernelLoginTask(this, authKey).execute()
        }
    }


    /**
     * Returns false only when the view has already been released. Otherwise it revalidates stored
     * user data and restarts the whole flow, JWT check included, with the saved productId.
     */
    private fun handleOnResume(): Boolean {
        LibLogger.d(TAG, "handleOnResume")
        val isHandled = loginView?.let {
            AccountValidator(it.activityView).validateUserData()
            initiateLogin(productId)
            true
        } ?: false
        LibLogger.d(TAG, "isHandled $isHandled")
        return isHandled
    }

    /**
     * Has a side effect: when the launcher's product id has no configured environment, it opens
     * ForbiddenActivity before returning false. Reading it therefore changes the UI.
     */
    private val isAccessGranted: Boolean
        get() {
            val launcher = RflxLaunchers(context)

            return if (!UrlUtils(context).isEnvironmentExist(launcher.getProductId())) {
                if (loginView != null) showForbiddenAccess()
                LibLogger.d(TAG, "isAccessGranted false")
                false
            } else {
                LibLogger.d(TAG, "isAccessGranted true")
                true
            }
        }


    /**
     * Fires a background licence-product fetch using the session's current auth token. Its
     * callback is empty, so nothing from the result comes back to this presenter, and any
     * exception is caught inside doInBackground and not reported.
     */
    @SuppressLint("StaticFieldLeak")
    private fun licenseProductsTask() {
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    val rflxKernelLoginTaskCallBack: RflxKernelLoginTaskCallBack = object : RflxKernelLoginTaskCallBack {
                        override fun onPreExecute() {

                        }

                        override fun onPostExecute(resp: ValidateResp?) {

                        }

                        override fun getContext(): Context {
                            return loginView!!.activityView as Context
                        }
                    }
                    RflxKernelLoginTask(rflxKernelLoginTaskCallBack, RSPSession.getInstance().authToken).fetchLicenseProductList()
                } catch (ex: Exception) {
                }
                return null
            }
        }.execute()
    }


    /**
     * When fingerprint login is enabled in the secured preferences, the native form replaces the
     * web screen. Otherwise WebLoginActivity opens for request code 32, which onActivityResult
     * handles.
     */
    private fun navigateToLogin() {
        LibLogger.d(TAG, "navigateToLogin")
        loginView?.let {
            it.hideProgress()
            // Once fingerprint login is on, sign-in goes through the native form, which offers it.
            if (SecuredSharedPreferences.getPrefs(context, StringHex.toHex(context.getString(StringResources.mwconfig_fpPreferences)))
                            .getBoolean(StringHex.toHex(context.getString(StringResources.mwconfig_fp_enabled)), false)) {
                it.showNativeLogin()
                return
            }
            val intent = Intent(it.activityView, WebLoginActivity::class.java)

            if (!TextUtils.isEmpty(alertMessage)) {
                intent.putExtra("ALERT_MESSAGE", alertMessage)
            }

            if (!TextUtils.isEmpty(alertTitle)) {
                intent.putExtra("ALERT_TITLE", alertTitle)
            }
            intent.putExtra("PRODUCT_ID", productId)

            it.activityView?.startActivityForResult(intent, 32)
        }
    }

    /**
     * Starts settings for request code 48, which has no branch of its own in onActivityResult.
     */
    private fun navigateToSetting() {
        LibLogger.d(TAG, "navigateToSetting")
        val intent = Intent(loginView!!.activityView, UtilsSettingActivity::class.java)
        loginView?.let {
            it.activityView?.startActivityForResult(intent, 48)
        }
    }

    /**
     * Reads the session state after validateUserData refreshes it. State 256 logs in directly from
     * the stored token, user and domain. State 12 asks the kernel again with the stored token. Any
     * other state shows progress and goes to login, where navigateToLogin hides that progress
     * again.
     */
    private fun stateValidation() {
        LibLogger.d(TAG, "validating Session")
        AccountValidator(loginView!!.activityView).validateUserData()
        LibLogger.d(TAG, "Session state" + RSPSession.getInstance().sessionState)
        when (RSPSession.getInstance().sessionState) {
            256 -> {
                LibLogger.d(TAG, "Valid, executeLoginTask")
                executeLoginTask(ValidateResp().getValidRespFromSession(RSPSession.getInstance().authToken, RSPSession.getInstance().userId, RSPSession.getInstance().domainId))
            }
            12 -> {
                LibLogger.d(TAG, "REINITIALIZE")
                getLicenceProduct(RSPSession.getInstance().authToken)
            }
            else -> {
                LibLogger.d(TAG, "In Valid")
                loginView!!.showProgress()
                navigateToLogin()
            }
        }
    }

    /**
     * Picks a registration code and decides whether the device must be registered. The stored code
     * wins; the URL utilities' code fills it in only when it is empty, and the NGM code overrides
     * both when it differs.
     */
    private fun validateRegistrationCode(context: Context) {
        val accountValidator = AccountValidator(context)
        var regCode: String = accountValidator.fetchRegistrationCode()
        LibLogger.d(TAG, "RegCode:$regCode")
        if (TextUtils.isEmpty(regCode) && !TextUtils.isEmpty(UrlUtils(context).registrationCode)) {
            regCode = UrlUtils(context).registrationCode
            AccountValidator(context).updateRegistrationCode(UrlUtils(context).registrationCode)

        }
        val accountValidator1 = AccountValidator(loginView!!.activityView)
        val ngmCode: String = accountValidator1.getNGMCode()
        if (!TextUtils.isEmpty(ngmCode)) {
            // The comparison strips one leading "-" from the NGM code. For example, stored "ABC"
            // and NGM "-ABC" match and nothing is reset. NGM "XYZ" replaces the stored code with
            // the unstripped value, clears the device token and clears every URL.
            if (ngmCode.removePrefix("-") != regCode) {
                AccountValidator(context).updateRegistrationCode(ngmCode)
                AccountValidator(context).updateDeviceToken("")
                UrlUtils(context).clearAll()
                regCode = ngmCode
            }
        }
        val deviceToken = AccountValidator(context).fetchDeviceToken()
        // With URL 256 present, a device token leads straight to session validation. A missing
        // token with a known code starts registration. Having neither clears all URLs and falls
        // through to settings.
        if (UrlUtils(context).isUrlExist(256)) {
            if (!TextUtils.isEmpty(deviceToken)) {
                stateValidation()
                return
            } else if (TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(regCode)) {
                // Registration answers through onPostExecute(QRResultModel, Boolean) below; the
                // early return keeps settings from opening while it runs.
                DeviceRegisterTask(context, null, null, regCode, false,
                        isNGMRegistrationCode = true, callBack = this).execute()
                return
            } else {
                UrlUtils(context).clearAll()
            }
        } else if (!TextUtils.isEmpty(regCode)) {
            DeviceRegisterTask(context, null, null, regCode, false,
                    isNGMRegistrationCode = true, callBack = this).execute()
            return
        }
        navigateToSetting()
    }

    // return application activity context
    override fun getContext(): Context {
        return loginView!!.activityView as Context
    }

    /**
     * Both short overloads require JWT authorization; only onJWTSuccess passes false, because
     * authorization has just finished then.
     */
    fun initiateLogin(productId: Int?) {
        initiateLogin(productId, true)
    }

    fun initiateLogin(productId: Int?, alertTitle: String?, alertMessage: String?) {
        this.alertMessage = alertMessage
        this.alertTitle = alertTitle
        initiateLogin(productId, true)
    }

    // verify the environment details and start the login flow,
    // optionally after the user's JWT authorization
    fun initiateLogin(productId: Int?, isJwtRequired: Boolean) {
        this.productId = productId
        LibLogger.d(TAG, "initiateLogin")
        loginView?.let {
            if (isJwtRequired) {
                // When the validator reports authorization as pending, the flow stops here and
                // resumes later from onJWTSuccess.
                val isAuthorizationPending: Boolean = jwtTokenValidator?.getAuthorizationFromUser()!!

                if (isAuthorizationPending) {
                    return
                }
            }
            // Started before branching, so the licence fetch runs in parallel with session
            // validation or registration.
            licenseProductsTask()

            // The stored-session shortcut needs all three: a non-store install, URL 256 and an
            // existing domain. Otherwise the registration code is checked first.
            if (AppLevelPreferencesManager.getInstance().getBoolean("P100015") && UrlUtils(it.activityView).isUrlExist(256) &&
                    UrlUtils(it.activityView).isDomainExist) {
                stateValidation()
            } else {
                validateRegistrationCode(it.activityView!!)
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LibLogger.d(TAG, "onActivityResult")
        when (requestCode) {
            // Request 112 fetches the auth token whenever the result is OK, with or without data.
            // It returns either way, so the final navigation step is skipped.
            112 -> {
                LibLogger.d(TAG, "onActivityResult with requestCode SSO_ACCOUNT_TYPE")
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data != null) {
                            LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE for account chosen from multiple account and result code OK")
                            jwtTokenValidator?.fetchAuthToken()
                        } else {
                            LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE for single account and result code OK")
                            jwtTokenValidator?.fetchAuthToken()
                        }
                    }
                    else -> {
                        LibLogger.d(TAG, "request code SSO_ACCOUNT_TYPE and result code not OK")
                        LibLogger.d(TAG, "Google services not available gms")
                    }
                }
                return
            }
            else -> when (resultCode) {
                Activity.RESULT_OK -> {
                    LibLogger.d(TAG, "onActivityResult RESULT_OK")
                    if (requestCode == 32 && data != null) {
                        if (data.hasExtra("VALIDATE_RESP")) {
                            val validateResp: ValidateResp? = data.getSerializableExtra("VALIDATE_RESP") as ValidateResp?
                            validateResp?.let {
                                LibLogger.d(TAG, "onActivityResult validateResp exists")
                                // A status of "ER", in any case, shows a toast instead of logging
                                // in. The toast uses the response's text, or the generic ERROR
                                // string when that text is empty. The return below also applies
                                // when the extra deserialises to null.
                                if (!"ER".equals(validateResp.status, ignoreCase = true)) {
                                    LibLogger.d(TAG, "onActivityResult validateResp exists , calling executeLoginTask")
                                    executeLoginTask(validateResp)
                                } else {
                                    Toast.makeText(loginView?.activityView, if (!TextUtils.isEmpty(validateResp.responseString)) validateResp.responseString else context.getString(StringResources.ERROR), Toast.LENGTH_SHORT).show()
                                }
                            }
                            return
                        } else if (data.hasExtra("FINISH_APP")) {
                            // Writes the fromSplash flag before closing every activity in the
                            // task. commit() writes synchronously, so the flag is saved before
                            // finishAffinity runs.
                            val editor = SecuredSharedPreferences.getPrefs(context, StringHex.toHex(context.getString(StringResources.mwconfig_fpPreferences))).edit()
                            editor.putBoolean(StringHex.toHex(context.getString(StringResources.mwconfig_fp_fromSplash)), true)
                            editor.commit()
                            loginView?.activityView!!.finishAffinity()
                            return
                        }
                    } else if (requestCode == 16 || requestCode == 80) {
                        LibLogger.d(TAG, "onActivityResult requestCode " + if (requestCode == 16) "SETTING_VIEW_REQUEST" else "FORBIDDEN_ACCESS")
                        // Returns only when a view is still attached; without one, the final
                        // navigation line runs instead.
                        if (handleOnResume()) {
                            return
                        }
                    }
                }
                // Result code 16 reopens settings and passes 16 as the new request code, so the
                // next result arrives as request 16 and goes through handleOnResume.
                16 -> {
                    LibLogger.d(TAG, "resultCode SETTING_VIEW_REQUEST")
                    val settingIntent = Intent(loginView!!.activityView, UtilsSettingActivity::class.java)
                    loginView?.let {
                        it.activityView?.startActivityForResult(settingIntent, resultCode)
                    }
                    return
                }
                64 -> {
                    LibLogger.d(TAG, "resultCode AUTH_TOKEN_EXIST")
                    if (handleOnResume())
                        return
                }
                // Result 96 resets URL 256, the domain, the domain key and the locale, then
                // restarts. Result 128 below only clears the locale before restarting.
                96 -> {
                    UrlUtils(context).resetUrl(256)
                    UrlUtils(context).resetDomain()
                    UrlUtils(context).domainKey = ""
                    RFLXSession.getInstance().setLocale(context, "")
                    LibLogger.d(TAG, "resultCode QR_REG_CHANGED")
                    initiateLogin(productId)
                    return
                }
                128 -> {
                    RFLXSession.getInstance().setLocale(context, "")
                    LibLogger.d(TAG, "resultCode KERNEL_URL_CHANGED")
                    initiateLogin(productId)
                    return
                }
            }
        }
        if (!UrlUtils(loginView?.activityView).isUrlExist(256)) navigateToSetting() else navigateToLogin()
    }

    /**
     * After this, calls guarded by loginView?.let do nothing.
     */
    fun onDestroy() {
        LibLogger.d(TAG, "onDestroy")
        loginView = null
    }

    override fun onPreExecute() {
        LibLogger.d(TAG, "onPreExecute")
        loginView?.showProgress()
    }

    /**
     * A null response sends the user to login instead of running the login task.
     */
    override fun onPostExecute(resp: ValidateResp?) {
        LibLogger.d(TAG, "onPostExecute")
        loginView!!.hideProgress()
        resp?.let {
            executeLoginTask(it)
        } ?: navigateToLogin()
    }


    /**
     * Handles the device-registration result. The QR model must first be accepted by
     * setFromQrCode. When a domain remap is needed and a domain list exists, the user picks a
     * domain before login starts again.
     */
    override fun onPostExecute(resultModel: QRResultModel?, isDomainRemapRequired: Boolean) {
        val context = loginView?.activityView ?: return
        if (context != null && UrlUtils(context).setFromQrCode(resultModel)) {
            if (isDomainRemapRequired && !TextUtils.isEmpty(UrlUtils(context).domainKeyListFromDAS)) {
                val domainSelectionDialogFragment: RFLXDomainSelectionDialogFragment = RFLXDomainSelectionDialogFragment.newInstance()
                domainSelectionDialogFragment.setListener(object : RFLXDomainSelectionDialogFragment.onDomainSelectListener {
                    override fun onDomainSelected(selectedDomain: String) {
                        val newRegCode = UrlUtils(context).getRegistrationCodeFromDomainMap(selectedDomain)
                        // Choosing a different domain that has its own code starts a new
                        // registration, which comes back to this method. Choosing the current
                        // domain, or one without a code, only stores it and restarts login. The
                        // dialog closes in both cases.
                        if (!TextUtils.isEmpty(newRegCode) && selectedDomain != UrlUtils(context).domainKey) {
                            DeviceRegisterTask(context, null, null, newRegCode, false,
                                    isNGMRegistrationCode = false, callBack = this@LoginPresenter).execute()
                        } else {
                            UrlUtils(context).domainKey = selectedDomain
                            initiateLogin(productId)
                            LibLogger.d(TAG, "setFromQrCode Success")
                        }
                        domainSelectionDialogFragment.dismiss()
                    }
                })
                domainSelectionDialogFragment.show((context as AppCompatActivity).supportFragmentManager, "TAG")
            } else {
                LibLogger.d(TAG, "setFromQrCode Success")
                initiateLogin(productId)
            }
        } else {
            val msg: String? = context!!.getString(StringResources.SELECT_CORRECT_QR_CODE)
            val toast = Toast.makeText(context, if (resultModel != null && !TextUtils.isEmpty(resultModel.message)) resultModel.message else msg, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            AccountValidator(context).invalidateAccount(false)
            navigateToSetting()
            UrlUtils(context).clearAll()
        }
    }

    /**
     * Sets the session state to 16 before opening ForbiddenActivity with request 80.
     * onActivityResult sends an OK result for 80 back through handleOnResume.
     */
    fun showForbiddenAccess() {
        loginView?.let {
            RSPSession.getInstance().sessionState = 16
            it.hideProgress()
            val intent = Intent(it.activityView, ForbiddenActivity::class.java)
            it.activityView?.startActivityForResult(intent, 80)
        }
    }

    /**
     * Clears P100017, shows the message only when it is non-empty and then closes every activity
     * in the task. A failing toast is logged and does not stop the close.
     */
    override fun onJWTFailure(toastMessage: String) {
        AppLevelPreferencesManager.getInstance().setValue("P100017","")

        try {
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).also {
                    it.setGravity(Gravity.CENTER, 0, 0)
                    it.show()
                }
            }
        } catch (e: Exception) {
            LibLogger.e(TAG, e.message!!)
        }

        loginView?.activityView!!.finishAffinity()
    }

    override fun onJWTSuccess() {
        initiateLogin(productId, false)
    }

}
