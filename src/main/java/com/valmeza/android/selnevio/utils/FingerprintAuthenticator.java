package com.valmeza.android.selnevio.utils;

import app.auth.login.FingerprintDialog;
import app.auth.login.LoginTask;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.Hex;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Fingerprint login. checkFingerprintAvailable opens the fingerprint dialog when the device can
 * scan a finger (on a first use, after the user agrees to turn it on). After a scan the dialog
 * either stores the signed-in user's password, encrypted with a key of the Android key store
 * named after the user (encryptAndStore), or decrypts it again (decryptString) and signs in with
 * it (authenticate).
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthenticator {

    private static final String TAG = "FingerprintAuthenticator";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private final Activity activity;

    public FingerprintAuthenticator(Activity activity) {
        this.activity = activity;
    }

    private SharedPreferences getPrefs() {
        return SecuredSharedPreferences.Companion.getPrefs(activity, Hex.toHex(activity.getString(R.string.mwconfig_fpPreferences)));
    }

    private String key(int id) {
        return Hex.toHex(activity.getString(id));
    }

    private SecretKey getKey(String user) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(user)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(user, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return keyGenerator.generateKey();
        }
        return (SecretKey) keyStore.getKey(user, null);
    }

    private void showFingerprintDialog() {
        new FingerprintDialog().show(activity.getFragmentManager(), "FingerprintDialog");
    }

    /**
     * Tells the user why a fingerprint can't be used (no sensor, no permission, no secure lock
     * screen, no enrolled finger); otherwise opens the fingerprint dialog, asking first when
     * fingerprint login is not turned on yet.
     */
    public void checkFingerprintAvailable() {
        FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);
        KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        int message = 0;
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            message = R.string.FINGERPRINT_NOT_SUPPORTED;
        } else if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            message = R.string.FINGERPRINT_PERMISSION_NOT_ENABLED;
        } else if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            message = R.string.LOCKSCREEN_NOT_ENABLED;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            message = R.string.FINGERPRINT_REGISTER_ONE;
        }
        if (message != 0) {
            Toast.makeText(activity, activity.getString(message), Toast.LENGTH_LONG).show();
        } else if (getPrefs().getBoolean(key(R.string.mwconfig_fp_enabled), false)) {
            showFingerprintDialog();
        } else {
            SelneVioUtils.showConfirmDialog(activity, activity.getString(R.string.ALERT_TITLE_FINGUREPRINT),
                    activity.getString(R.string.ALERT_MESSAGE_FINGUREPRINT), activity.getString(R.string.YES),
                    activity.getString(R.string.NO), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showFingerprintDialog();
                        }
                    }, null, false);
        }
    }

    /**
     * Signs the user in with the credentials read back after a scan.
     */
    public void authenticate(boolean isFingerprintEnabled, String userId, String password) {
        if (isFingerprintEnabled) {
            new LoginTask(activity).executeOnExecutor(userId, password);
        }
    }

    /**
     * Keeps the user's password encrypted for fingerprint login, with the server and domain it is
     * valid for, and turns fingerprint login on.
     */
    public void encryptAndStore(String userId, String password) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(userId));
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            getPrefs().edit()
                    .putString(key(R.string.mwconfig_fp_user_id), userId)
                    .putString(key(R.string.mwconfig_iv), Base64.encodeToString(cipher.getIV(), Base64.DEFAULT))
                    .putString(key(R.string.mwconfig_encryption), Base64.encodeToString(encrypted, Base64.DEFAULT))
                    .putString(key(R.string.mwconfig_fp_server_url), SelneVioUtils.getBaseUrl(activity))
                    .putString(key(R.string.mwconfig_fp_domain_key), SelneVioUtils.getDomainKey2(activity))
                    .putBoolean(key(R.string.mwconfig_fp_enabled), true)
                    .commit();
            Toast.makeText(activity, activity.getString(R.string.FINGERPRINT_SUCCESS), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            Toast.makeText(activity, activity.getString(R.string.FINGERPRINT_NOT_SUPPORTED), Toast.LENGTH_SHORT).show();
        }
    }

    public String decryptString(String userId, byte[] iv, byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(userId), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
