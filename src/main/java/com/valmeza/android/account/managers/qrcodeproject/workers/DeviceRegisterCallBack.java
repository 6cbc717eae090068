package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;

import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

/**
 * Receives the progress and reply of a {@link DeviceRegisterTask}: the DAS reply (null when the
 * call failed) and whether the caller may still ask the user to pick one of the DAS domains.
 */
public interface DeviceRegisterCallBack {

    void onPreExecute();

    void onPostExecute(QRResultModel resultModel, boolean isDomainRemapRequired);

    Context getContext();
}
