package com.valmeza.android.account.managers.logins;

import android.content.Context;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * Receives the progress and result of a {@link RflxKernelLoginTask}; a null result means the
 * licence list or the kernel login failed.
 */
public interface RflxKernelLoginTaskCallBack {

    void onPreExecute();

    void onPostExecute(ValidateResp resp);

    Context getContext();
}
