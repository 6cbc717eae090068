/*
 * Shows a camera preview that decodes QR codes and returns the decoded text to the calling
 * activity as the CREDENTIALS extra with RESULT_OK. When there is no back camera or the camera
 * permission is denied, a manual product-key dialog returns the typed key the same way. onCreate
 * wires views and listeners, onStart runs startQrScanner, and the permission callback calls
 * startQrScanner again once access is granted. isFlashOn mirrors the torch, and
 * cameraStoppedOnPause lets onResume restart the camera after a pause that onStart did not follow.
 * The other buttons open help or a problem report, or finish with result code 16.
 */
package com.valmeza.android.account.managers.qrcodeproject.activities;

import app.account.library.resources.ColorRes;
import app.account.library.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringResources;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.logins.LoginHelpActivity;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.qrcodeproject.fragments.ManualProductKeyDialogFragment;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;
import com.valmeza.android.account.managers.utils.ReportAProblem;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScannerActivity extends AccountAppCompactActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    final String TAG = QRCodeScannerActivity.class.getSimpleName();
    ZXingScannerView qrCodeScanner;
    /**
     * Passed to requestPermissions in startQrScanner and matched in onRequestPermissionsResult to
     * resume scanning.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 11;
    Button manualProductKeyBtn;

    ImageView btnFlash;
    /**
     * Set only by turnOnFlash; the flash and scanner buttons toggle on it, and every camera start
     * resets it to false so the next tap turns the torch on.
     */
    private boolean isFlashOn;
    ImageButton qrScannerButton;
    ManualProductKeyDialogFragment manualProductKeyDialogFragment;

    TextView scanCodeText;

    Button ib_setting;
    TextView instructionText;
    private boolean fromClearData;
    /**
     * Set by onPause and cleared by startQrScanner and onResume, so onResume restarts the camera
     * only when onStart has not already run startQrScanner after the pause.
     */
    private boolean cameraStoppedOnPause;

    /**
     * Dismisses the last dialog created by openProductKeyDialog and does nothing if none was ever
     * opened; the reference is kept after dismissal.
     */
    private void closeProductKeyDialog() {
        RflxLoggerUtil.INSTANCE.d(TAG, "closeProductKeyDialog");
        if (manualProductKeyDialogFragment != null) {
            manualProductKeyDialogFragment.dismiss();
        }
    }

    // True when the device has a back-facing camera.
    private boolean hasCamera() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            // With zero cameras the loop is skipped and false is returned, and a device with only
            // a front camera also gets false.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            }
            RflxLoggerUtil.INSTANCE.d(TAG, "hasCamera false");

            return false;
        } catch (Exception ex) {
            // Any failure while querying cameras counts as no camera, which makes onCreate open
            // the manual key dialog and startQrScanner hide the scan controls.
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            return false;
        }
    }

    /**
     * Switches the torch off first, then builds and shows a new dialog on each call, replacing the
     * stored reference.
     */
    private void openProductKeyDialog() {
        RflxLoggerUtil.INSTANCE.d(TAG, "openProductKeyDialog");
        try {
            turnOffFlash();
            manualProductKeyDialogFragment = ManualProductKeyDialogFragment.newInstance();
            manualProductKeyDialogFragment.setListner(new ManualProductKeyDialogFragment.onApplyClickListener() {
                @Override
                public void onApplyClick(String productKey) {
                    // An empty key returns nothing and leaves the activity running.
                    if (!TextUtils.isEmpty(productKey)) {
                        Intent mIntent = new Intent();
                        // Uses the same CREDENTIALS extra as a scanned code, so the caller handles
                        // scanned and typed keys alike.
                        mIntent.putExtra("CREDENTIALS", productKey);
                        setResultAndFinish(Activity.RESULT_OK, mIntent);
                        closeProductKeyDialog();
                    }
                }
            });
            manualProductKeyDialogFragment.show(getSupportFragmentManager(), "TAG");
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    private void setResultAndFinish(int resultCode, Intent data) {
        RflxLoggerUtil.INSTANCE.d(TAG, "setResultAndFinish");
        setResult(resultCode, data);
        finish();
    }

    private void setScannerProperties() {
        RflxLoggerUtil.INSTANCE.d(TAG, "setScannerProperties");
        // Limiting the decoder to QR_CODE means other barcode formats in view are never passed to
        // handleResult.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>(0);
        formats.add(BarcodeFormat.QR_CODE);
        qrCodeScanner.setFormats(formats);
        qrCodeScanner.setAutoFocus(true);
        qrCodeScanner.setLaserColor(ColorRes.account_red);
        qrCodeScanner.setMaskColor(ColorRes.account_colorAccent);
    }

    private void startQrScanner() {
        RflxLoggerUtil.INSTANCE.d(TAG, "startQrScanner");
        // Clearing the flag here keeps onResume, which follows onStart, from starting the camera a
        // second time.
        cameraStoppedOnPause = false;
        if (hasCamera()) {
            qrScannerButton.setVisibility(View.VISIBLE);
            scanCodeText.setVisibility(View.VISIBLE);
            instructionText.setVisibility(View.VISIBLE);
            // Before Marshmallow the camera permission is granted at install, so the camera starts
            // at once; from Marshmallow on, a missing grant defers the start to
            // onRequestPermissionsResult with MY_CAMERA_REQUEST_CODE.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                RflxLoggerUtil.INSTANCE.d(TAG, "Requesting Perm");
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                } else {
                    isFlashOn = false;
                    qrCodeScanner.startCamera();
                    qrCodeScanner.setResultHandler(this);
                }

            } else {
                isFlashOn = false;
                qrCodeScanner.startCamera();
                qrCodeScanner.setResultHandler(this);
            }
        } else {
            // Without a back camera only the scan controls are hidden; the flash button's
            // visibility is decided separately in onCreate.
            qrScannerButton.setVisibility(View.GONE);
            scanCodeText.setVisibility(View.GONE);
            instructionText.setVisibility(View.GONE);
        }
    }

    private void turnOffFlash() {
        RflxLoggerUtil.INSTANCE.d(TAG, "turnOffFlash");
        // Acts only when the flag says the torch is on, so the calls from onPause and
        // openProductKeyDialog change nothing when it is already off.
        if (isFlashOn) {
            try {
                btnFlash.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_flash_off));
                qrCodeScanner.setFlash(false);
                isFlashOn = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void turnOnFlash() {
        RflxLoggerUtil.INSTANCE.d(TAG, "turnOnFlash");
        try {
            // The flag is set before the calls that can throw, so if setFlash fails it still reads
            // true and the next tap goes to turnOffFlash.
            isFlashOn = true;
            btnFlash.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_flash_on));
            qrCodeScanner.setFlash(true);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.e("QRcodeSacnnerActivity", ex.getMessage());
        }
    }

    @Override
    public void handleResult(Result result) {
        RflxLoggerUtil.INSTANCE.d(TAG, "handleResult");
        // A null result returns nothing and leaves the activity open.
        if (result != null) {
            RflxLoggerUtil.INSTANCE.d(TAG, "result accessed");
            Intent intent = new Intent();
            intent.putExtra("CREDENTIALS", result.getText());
            setResultAndFinish(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // When the FAQ fragment is showing, back pops it instead of leaving. Otherwise the screen
        // closes only if urlUtils.isEnvironmentExist(256) is true, and in the other case it shows
        // the scan-mandate message and stays open.
        FAQFragment f = (FAQFragment) getSupportFragmentManager().findFragmentByTag("FAQFragment");
        RflxLoggerUtil.INSTANCE.d(TAG, "onBackPressed");
        if (f == null || !f.isVisible()) {
            UrlUtils urlUtils = new UrlUtils(this);
            if (urlUtils.isEnvironmentExist(256)) {
                finish();
            } else {
                Toast.makeText(this, getString(StringResources.SCAN_MANDATE_MESSAGE), Toast.LENGTH_LONG).show();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btn_flash) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else if (view.getId() == IdRes.manualProductKeyBtn) {
            openProductKeyDialog();
        } else if ((view.getId() == IdRes.qrScannerButton || view.getId() == IdRes.scanCodeText)) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else if (view.getId() == IdRes.ib_setting) {
            // Finishes with result code 16 and an empty intent, leaving the caller to act on that
            // code.
            setResult(16, new Intent());
            finish();
        } else if (view.getId() == IdRes.faqBtn) {
            Intent intent = new Intent(this, LoginHelpActivity.class);
            // If LoginHelpActivity is already in the task, CLEAR_TOP removes the activities above
            // it; this screen is not finished here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view.getId() == IdRes.b_reportProblem) {
            try {
                new ReportAProblem(this).populateBottomSheet();
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.e(TAG, ex.getMessage());
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_qrcode_scanner);
        scanCodeText = findViewById(IdRes.scanCodeText);
        instructionText = findViewById(IdRes.instructionText);
        qrCodeScanner = findViewById(IdRes.qrCodeScanner);
        manualProductKeyBtn = findViewById(IdRes.manualProductKeyBtn);
        ib_setting = findViewById(IdRes.ib_setting);
        manualProductKeyBtn.setTextColor(RSPSession.getInstance().getTintColor(this));
        findViewById(IdRes.faqBtn).setOnClickListener(this);
        findViewById(IdRes.b_reportProblem).setOnClickListener(this);

        ((Button) findViewById(IdRes.faqBtn)).setTextColor(RSPSession.getInstance().getTintColor(this));
        ((Button) findViewById(IdRes.b_reportProblem)).setTextColor(RSPSession.getInstance().getTintColor(this));

        // fromClearData stays false unless the launching intent carries FROM_CLEAR_DATA.
        if (getIntent() != null && getIntent().hasExtra("FROM_CLEAR_DATA")) {
            fromClearData = getIntent().getBooleanExtra("FROM_CLEAR_DATA", false);
        }

        if (instructionText != null) {
            instructionText.setText(getString(StringResources.QR_SCANNING_INSTRUCTION));
        }
        if (scanCodeText != null) {
            scanCodeText.setText(getString(StringResources.SCAN_CODE));
            scanCodeText.setTextColor(RSPSession.getInstance().getTintColor(this));
            scanCodeText.setOnClickListener(this);
        }
        if (manualProductKeyBtn != null) {
            manualProductKeyBtn.setText(getString(StringResources.MANUALLY_ENTER_PRODUCT_KEY));
        }
        if (ib_setting != null) {
            ViewCompat.setBackgroundTintList(ib_setting, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(this)));
        }

        // The settings button and its click listener are enabled only when the app-level
        // preference P10010 is true.
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010")) {
            ib_setting.setVisibility(View.VISIBLE);
            ib_setting.setOnClickListener(this);
        } else {
            ib_setting.setVisibility(View.GONE);

        }

        // The settings button is never shown when opened after clearing data
        if (fromClearData) {
            ib_setting.setVisibility(View.GONE);
        }
        manualProductKeyBtn.setOnClickListener(this);
        qrScannerButton = (ImageButton) findViewById(IdRes.qrScannerButton);
        if (qrScannerButton != null) {
            qrScannerButton.setOnClickListener(this);
        }
        btnFlash = findViewById(IdRes.btn_flash);
        btnFlash.setOnClickListener(this);
        // The flash button depends only on the device reporting a camera flash, independent of the
        // back-camera check below.
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnFlash.setVisibility(View.VISIBLE);
        } else {
            btnFlash.setVisibility(View.GONE);
        }
        // Scanner options are set once here, while starting the camera waits for onStart; a device
        // without a back camera gets the manual key dialog straight away.
        if (hasCamera()) {
            RflxLoggerUtil.INSTANCE.d(TAG, "hasCamera");
            setScannerProperties();
        } else {
            RflxLoggerUtil.INSTANCE.d(TAG, "no Camera");
            openProductKeyDialog();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        RflxLoggerUtil.INSTANCE.d(TAG, "onPause");
        // The torch is switched off before qrCodeScanner.stopCamera() so the flag and icon are reset on
        // every pause.
        turnOffFlash();
        qrCodeScanner.stopCamera();
        cameraStoppedOnPause = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        RflxLoggerUtil.INSTANCE.d(TAG, "onRequestPermissionsResult");
        // An empty grant array, which Android delivers when the request is interrupted, is
        // ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                // Codes 1 and 2 are never requested by this class itself; for code 1, a second
                // grant that is denied opens the manual key dialog, and otherwise the dialog is
                // closed.
                case 1:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(StringResources.CAMERA_PERMISSION), Toast.LENGTH_SHORT).show();
                    } else if (grantResults.length > 1) {
                        if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, getString(StringResources.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                            openProductKeyDialog();
                        } else {
                            closeProductKeyDialog();
                        }
                    } else {
                        closeProductKeyDialog();
                    }
                    break;
                case 2:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(StringResources.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        closeProductKeyDialog();
                    }
                    break;
                // On grant, startQrScanner runs again and now finds the permission held, so the
                // camera starts; on denial the manual key dialog is offered instead.
                case MY_CAMERA_REQUEST_CODE:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(StringResources.CAMERA_PERMISSION), Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        startQrScanner();
                        closeProductKeyDialog();
                    }
                    // falls through
                case 15:
                    break;
                // Unlisted codes return before the forwarding below, so only codes 1, 2,
                // MY_CAMERA_REQUEST_CODE and 15 reach ReportAProblem.
                default:
                    return;
            }
            // A new ReportAProblem receives the same grant results, so its own permission handling
            // can continue.
            new ReportAProblem(this).onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only when onPause stopped the camera and startQrScanner has not run since; the
        // camera and permission checks match the conditions under which startQrScanner starts it.
        if (cameraStoppedOnPause) {
            cameraStoppedOnPause = false;
            if (hasCamera() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                isFlashOn = false;
                qrCodeScanner.startCamera();
                qrCodeScanner.setResultHandler(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RflxLoggerUtil.INSTANCE.d(TAG, "onStart");
        // Runs on every start, so the permission request and camera start repeat each time the
        // activity becomes visible again.
        startQrScanner();
    }
}
