/*
 * Settings screen that hosts the settings fragment in a one-page ViewPager and re-registers the
 * device from a scanned QR code. The scanner button or onResume opens QRCodeScannerActivity with
 * request code 1. The result flows through onActivityResult into setLoginCredentials, which starts
 * a DeviceRegisterTask. The task reports back through onPreExecute and onPostExecute, and
 * showLoginPage either stores the result and leaves (maybe after a domain choice) or reopens the
 * scanner. The isQrWorking flag drives the progress overlay and survives recreation through the
 * saved state, while recreatedAs passes late task replies on to the instance that replaced this
 * one.
 */
package com.valmeza.android.account.managers.accountsetting.activities;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXSettingFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterTask;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UtilsSettingActivity extends AccountAppCompactActivity implements View.OnClickListener, DeviceRegisterCallBack {
    private static final String TAG = "UtilsSettingActivity";
    /**
     * The four parts are joined and decoded by toString into the key string passed to the
     * SafetyNet attest call.
     */
    private static final String API_KEY_PART_1 = "419e35f3a1b31644ad6";
    private static final String API_KEY_PART_2 = "a316d6536793139";
    private static final String API_KEY_PART_3 = "65355953435844354948";
    private static final String API_KEY_PART_4 = "6756000729db2fbb2d0b1bae";
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    LinearLayout progressLayout;
    ImageButton qrScannerButton;
    /**
     * Filled with two entries in onCreate; each new instance starts with an empty list, so
     * recreation does not duplicate them.
     */
    ArrayList<QRScanOptionModel> qrScanOptions = new ArrayList<>(0);
    /**
     * True while a registration is in flight; onResume and the saved instance state both read it
     * to keep the overlay in step.
     */
    boolean isQrWorking = false;
    TextView textMessage;
    /**
     * Set in setLoginCredentials and read by the SafetyNet success listener, so a scan must come
     * before that listener fires.
     */
    private String regKey;
    /**
     * Set by the next instance in its onCreate; while it is null, task replies are handled here.
     */
    private UtilsSettingActivity recreatedAs;

    /**
     * Turns each pair of hex digits into one char, for example "4142" gives 'A' then 'B'. An odd
     * trailing digit is dropped ("414" gives "A"), an empty input gives "", and a non-hex pair
     * makes Integer.parseInt throw NumberFormatException.
     */
    @NonNull
    public static String toString(String hex) {
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs

            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            chars.append((char) decimal);
        }
        return chars.toString();
    }

    private String mResult, timeStamp;

    /**
     * True only for ConnectionResult.SUCCESS; any other status, such as a missing or outdated
     * service, counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        return status == ConnectionResult.SUCCESS;
    }

    private void sendSafetyNetRequest(String regKey) {
        RflxLoggerUtil.INSTANCE.d(TAG, "Sending SafetyNet API request.");

        if (isGooglePlayServicesAvailable(this)) {
            // The nonce is the key followed by the current time; timeStamp is kept in a field so
            // the success listener can send the same value to DeviceRegisterTask.
            Date dNow = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddhhMMss");
            timeStamp = ft.format(dNow);
            String nonceData = regKey + timeStamp;

            SafetyNetClient client = SafetyNet.getClient(this);
            Task<SafetyNetApi.AttestationResponse> task = client.attest(nonceData.getBytes(), toString(API_KEY_PART_1 + API_KEY_PART_2 + API_KEY_PART_3 + API_KEY_PART_4));
            // Both listeners are registered with this activity as scope, so the Tasks API drops
            // them once the activity stops.
            task.addOnSuccessListener(this, mSuccessListener);
            task.addOnFailureListener(this, mFailureListener);
        } else {
            // Without Play services the device is registered with no new attestation, using
            // whatever mResult and timeStamp already hold, which may be null.
            new DeviceRegisterTask(getContext(), mResult, timeStamp, regKey, false, true, this).execute();
        }
    }

    private OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse response) {

            // Takes the JWS attestation result and sends it with the stored timeStamp and the
            // regKey field to the registration task.
            mResult = response.getJwsResult();

            new DeviceRegisterTask(getContext(), mResult, timeStamp, regKey, false, true, UtilsSettingActivity.this).execute();

        }
    };
    private OnFailureListener mFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {

            mResult = null;

            String errorCode = "";
            String errorMessage = "";

            // An ApiException gives a status code name plus message; any other exception falls
            // back to getMessage.
            if (e instanceof ApiException) {
                // An error occurred while communicating with the service.
                ApiException apiException = (ApiException) e;
                errorCode = CommonStatusCodes.getStatusCodeString(apiException.getStatusCode());
                errorMessage = errorCode + ": " + apiException.getStatusMessage();

                RflxLoggerUtil.INSTANCE.d(TAG, "Error: " + errorMessage);
            } else {
                // A different, unknown type of error occurred.
                errorMessage = e.getMessage();
                RflxLoggerUtil.INSTANCE.d(TAG, "ERROR! " + e.getMessage());
            }

            // Hides the overlay and clears isQrWorking before reopening the scanner, so onResume
            // will not show the overlay again.
            stopProgressBar();

            Toast.makeText(UtilsSettingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            startScannerActivity();
        }
    };

    private boolean isQRCompatible() {
        return true;
    }

    /**
     * Reads the registration key returned by the scanner and registers the device with it.
     *
     * @param resultCode
     * @param data
     */
    private void setLoginCredentials(int resultCode, Intent data) throws Exception {
        // Any other result code, such as a cancelled scan, is ignored here; onResume then reopens
        // the scanner if environment 256 is still missing.
        if (resultCode == RESULT_OK) {


            // If data is null with RESULT_OK, this throws, and the exception is caught and logged
            // in onActivityResult.
            regKey = data.getStringExtra("CREDENTIALS");
            if (!TextUtils.isEmpty(regKey)) {

                // Setting isQrWorking here runs before the onResume that follows the scanner,
                // which then keeps the overlay instead of reopening the scanner.
                showProgressBar("");
                // Strips one leading dash, so "-AB12" becomes "AB12".
                if (regKey.charAt(0) == '-')
                    regKey = regKey.substring(1);

                // A scanned key is registered with empty attestation and timestamp strings.
                new DeviceRegisterTask(getContext(), "", "", regKey, false, true, this).execute();
                RflxLoggerUtil.INSTANCE.d(TAG, "setLoginCredentials");
            } else {
                // An empty key shows a toast and reopens the scanner with request code 1, so the
                // result comes back through onActivityResult again. When environment 256 does not
                // exist, onResume reopens it instead.
                Toast.makeText(this, getString(StringResources.SELECT_CORRECT_QR_CODE), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, QRCodeScannerActivity.class);
                if (new UrlUtils(this).isEnvironmentExist(256))
                    startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * A missing title view, or one that is not a TextView, leaves the title unchanged.
     */
    private void setTitleText(String s) {
        View view = findViewById(IdRes.title);
        if (view instanceof TextView) {
            ((TextView) view).setText(s);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registration task started by the instance this one replaces reports to this one.
        UtilsSettingActivity previous = (UtilsSettingActivity) getLastCustomNonConfigurationInstance();
        if (previous != null)
            previous.recreatedAs = this;
        setContentView(LayoutRes.activity_utils_setting);
        final Toolbar mToolbar = findViewById(IdRes.toolbar);
        // Zero insets let the custom title and back arrow reach the toolbar edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);

        // Create the adapter that returns the settings fragment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(IdRes.pager);
        progressLayout = findViewById(IdRes.progressLayout);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        qrScannerButton = findViewById(IdRes.qrScannerButton);
        qrScannerButton.setOnClickListener(this);

        qrScanOptions.add(new QRScanOptionModel(1, "SCAN QR CODE"));
        qrScanOptions.add(new QRScanOptionModel(2, "TAKE CODE FROM GALLERY"));
        ImageView view = findViewById(IdRes.ib_back_navigation);
        // The back arrow takes the session's tint color.
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(this)));
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setTitleText(getString(StringResources.SETTINGS));
        textMessage = findViewById(IdRes.textMessage);
        textMessage.setText(getString(StringResources.LOADING_TITLE));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, the code used by every scanner launch in this class.
        if (requestCode == 1) {
            try {
                setLoginCredentials(resultCode, data);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.e(TAG, "onActivityResult" + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the settings fragment has marked a change, the stored language code is cleared
        // before leaving.
        if (RFLXSettingFragment.changed) {
            RFLXSession.getInstance().setLangCode("");
        }
        // RESULT_OK is set on every exit through this method, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // isQRCompatible always returns true, so the button id alone decides.
        if (view.getId() == IdRes.qrScannerButton && isQRCompatible()) {
            startScannerActivity();
        }
    }

    private void startScannerActivity() {
        Intent intent = new Intent(this, QRCodeScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPreExecute() {
        // A finishing activity skips the overlay.
        if (!isFinishing())
            showProgressBar("");
    }

    @Override
    public void onPostExecute(@Nullable QRResultModel model, boolean ifFailedGoForScanner) {
        // After a configuration change the task still holds this destroyed instance, so the reply
        // goes on to the instance that replaced it.
        if (recreatedAs != null)
            recreatedAs.onPostExecute(model, ifFailedGoForScanner);
        else if (!isFinishing()) {
            stopProgressBar();
            showLoginPage(model, ifFailedGoForScanner);
        }
    }

    private void showLoginPage(QRResultModel model, boolean ifFailedGoForScanner) {

        // setFromQrCode decides success from the task result; on false, or a null model, the else
        // branch reports the error and rescans.
        if (new UrlUtils(this).setFromQrCode(model)) {

            // if a domain key list is available, show the selection dialog,
            // otherwise go straight back
            if (ifFailedGoForScanner && !TextUtils.isEmpty(new UrlUtils(this).getDomainKeyListFromDAS())) {
                RFLXDomainSelectionDialogFragment fragment = RFLXDomainSelectionDialogFragment.newInstance();
                fragment.setListener(new RFLXDomainSelectionDialogFragment.onDomainSelectListener() {
                    @Override
                    public void onDomainSelected(String domain) {
                        String regCode = new UrlUtils(getContext()).getRegistrationCodeFromDomainMap(domain);
                        // Picking a different domain that has a registration code starts a new
                        // registration whose reply returns to onPostExecute; picking the current
                        // domain or one with no code just stores it and leaves.
                        if (!TextUtils.isEmpty(regCode) && !domain.equals(new UrlUtils(UtilsSettingActivity.this).getDomainKey()))
                            new DeviceRegisterTask(getContext(), "", "", regCode, false, false, UtilsSettingActivity.this).execute();
                        else {
                            new UrlUtils(UtilsSettingActivity.this).setDomainKey(domain);
                            RflxLoggerUtil.INSTANCE.d(TAG, "setFromQrCode successfully");
                            onBackPressed();
                        }
                        // The dialog is dismissed on both paths, after the task has started or
                        // after the back navigation.
                        fragment.dismiss();
                    }
                });
                fragment.show(getSupportFragmentManager(), "TAG");
            } else {
                RflxLoggerUtil.INSTANCE.d(TAG, "setFromQrCode successfully");
                onBackPressed();
            }
        } else {
            String msg = getString(StringResources.SELECT_CORRECT_QR_CODE);
            // The model's own message takes priority over the default text when it is present.
            if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                msg = model.getMessage();
            }
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The failed attempt goes straight back to scanning, so the user stays in the scan
            // loop until a code is accepted.
            startScannerActivity();
        }
    }

    /**
     * Registers a key directly; callers are not shown in this class, and the reply still goes
     * through onPostExecute.
     */
    public void callDeviceRegisterTask(String key) {
        new DeviceRegisterTask(getContext(), "", "", key, false, false, this).execute();
    }


    public void showProgressBar(String msg) {
        // The message argument is not shown anywhere; only the flag and the overlay visibility
        // change.
        isQrWorking = true;
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void stopProgressBar() {
        isQrWorking = false;
        progressLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After recreation during a registration, the overlay comes back from the restored flag.
        if (isQrWorking)
            showProgressBar("");
        else {
            stopProgressBar();
            UrlUtils utils = new UrlUtils(UtilsSettingActivity.this);
            // With no environment 256 stored, the scanner opens on every idle resume, including
            // after a cancelled scan.
            if (!utils.isEnvironmentExist(256))
                startScannerActivity();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * With getCount at 1, the pager asks only for position 0; other positions would get an
         * empty Fragment.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position == 0)
                return RFLXSettingFragment.newInstance();
            else return new Fragment();
        }

        @Override
        public int getCount() {
            // Show 1 page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();

            // The title is the settings string upper-cased in the default locale; other positions
            // have no title.
            if (position == 0)
                return UtilsSettingActivity.this.getString(StringResources.SETTINGS).toUpperCase(l);
            return null;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current value is the fallback if the bundle lacks the key.
        isQrWorking = savedInstanceState.getBoolean("isQrWorking", isQrWorking);
        RflxLoggerUtil.INSTANCE.d(TAG, "isQrWorking " + isQrWorking);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the whole activity to the next instance, which reads it in onCreate to set
        // recreatedAs.
        return this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState so the overlay state survives process death as well as
        // rotation.
        outState.putBoolean("isQrWorking", isQrWorking);
    }
}
