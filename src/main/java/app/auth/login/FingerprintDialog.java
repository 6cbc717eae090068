/*
 * Hosts the fingerprint prompt in a dialog fragment. Once a finger is accepted it either logs in
 * with stored credentials or stores the current ones for later. onCreateView builds a
 * FingerprintAuthHelper around the layout's icon, status text and cancel button, with this
 * fragment as its callback. onResume starts scanning and onPause cancels it, so a scan runs only
 * while the dialog is in the foreground. On success, onAuthenticated reads the secured
 * preferences. If fingerprint login is enabled, it decrypts the saved password and signs in only
 * when the saved server URL and domain key match the current ones. Otherwise it encrypts and
 * stores the username and password that LoginTask put in GlobalData.
 */
package app.auth.login;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.FingerprintAuthenticator;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

public class FingerprintDialog extends DialogFragment
    implements TextView.OnEditorActionListener,
        FingerprintAuthHelper.AuthCallback
{

  private final static String TAG = FingerprintDialog.class.getSimpleName();
  private FingerprintManager.CryptoObject cryptoObject;
  private FingerprintAuthHelper fingerprintHelper;
  Context context;
  private Button cancelButton;

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for the preference reads in onAuthenticated, which run from helper callbacks after
    // attach.
    this.context = context;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onAuthenticated()
  {
    String username;
    String password = new String("");
    SharedPreferences prefs;
    prefs = SecuredSharedPreferences.Companion
        .getPrefs(context,Hex.toHex(getString(R.string.mwconfig_fpPreferences)));
    boolean isFingerprintEnabled = prefs
            .getBoolean(Hex.toHex(getString(R.string.mwconfig_fp_enabled)),
                    false);
    if (isFingerprintEnabled) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
      FingerprintAuthenticator fpAuth = new FingerprintAuthenticator(getActivity());


      String userId = prefs.getString(Hex.toHex(context.getString(R.string.mwconfig_fp_user_id)), null);
      // The IV and the ciphertext are stored as Base64 text and are decoded back to bytes before
      // being passed together to decryptString.
      byte[] iv = Base64.decode(prefs.getString(Hex.toHex
              (context.getString(R.string.mwconfig_iv)), null), Base64.DEFAULT);
      byte[] encryptedPass = Base64.decode(prefs.getString(Hex.toHex
              (context.getString(R.string.mwconfig_encryption)), null), Base64.DEFAULT);
      // If decryption fails, the exception is logged and the dialog closes without logging in.
      try
      {
        password = fpAuth.decryptString(userId, iv, encryptedPass);
      }
      catch (Exception e)
      {
        RflxLoggerUtil.INSTANCE.logException(TAG, e);
        dismissAllowingStateLoss();
        return;
      }
      String serverUrl = prefs.getString(Hex.toHex
              (context.getString(R.string.mwconfig_fp_server_url)), null);
      String domainKey = prefs.getString(Hex.toHex
              (context.getString(R.string.mwconfig_fp_domain_key)), null);
      // Credentials saved for another server or domain are never used; if either value differs,
      // the dialog just closes without signing in.
      if (SelneVioUtils.getBaseUrl(context).equals(serverUrl) &&
              SelneVioUtils.getDomainKey2(context).equals(domainKey))
      {
        fpAuth.authenticate(isFingerprintEnabled, userId, password);
      }

    }
    else
    {
      FingerprintAuthenticator fpAuth = new FingerprintAuthenticator(getActivity());
      // Keys "18" and "19" hold the username and password that LoginTask stored after a successful
      // validation.
      fpAuth.encryptAndStore(GlobalData.getInstance().getString("18"),
              GlobalData.getInstance().getString("19"));
    }
    // dismissAllowingStateLoss avoids the exception plain dismiss throws when the host's state has
    // already been saved.
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the helper and context fields across a configuration change
    // instead of rebuilding the fragment.
    setRetainInstance(true);
    setStyle(DialogFragment.STYLE_NORMAL, 16974393);
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    getDialog().setTitle(getString(R.string.AUTHORIZE));
    View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
    cancelButton = (Button) v.findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Dismissing removes the fragment, and its onPause then cancels the running scan.
        dismiss();
      }
    });
    // The cancel button is passed again so the helper can hide it once authentication succeeds.
    fingerprintHelper = new FingerprintAuthHelper(
        getContext().getSystemService(FingerprintManager.class),
        (ImageView) v.findViewById(R.id.fingerprint_icon),
        (TextView) v.findViewById(R.id.fingerprint_status),
        (Button) v.findViewById(R.id.cancel_button),
        this);
    return v;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    return false;
  }

  @Override
  public void onError() {
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onPause() {
    super.onPause();
    fingerprintHelper.cancelAuthentication();
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onResume() {
    super.onResume();
    fingerprintHelper.startAuthentication(cryptoObject);
  }
}
