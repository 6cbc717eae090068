package com.valmeza.android.account.managers.derivative;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * A module's login task: given an already validated sign-in it skips the server validation, and
 * executeOnExecutor(userId, password) runs it in the background.
 */
public interface LoginTaskInterface {

    LoginTaskInterface setValidateResp(ValidateResp validateResp);

    void executeOnExecutor(String... params);
}
