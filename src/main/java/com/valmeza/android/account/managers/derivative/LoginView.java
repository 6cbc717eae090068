package com.valmeza.android.account.managers.derivative;

import android.app.Activity;

/**
 * The screen a LoginPresenter drives: it hands over its activity and a fresh login task, shows or
 * hides progress, and can open the user-id/password form.
 */
public interface LoginView {

    Activity getActivityView();

    LoginTaskInterface getLoginTask();

    void showProgress();

    void hideProgress();

    void showNativeLogin();
}
