/*
 * Receives fingerprint results from the platform FingerprintManager and mirrors them in an icon, a
 * status text and a cancel button supplied by the caller. startAuthentication begins a scan only
 * when hardware exists and at least one fingerprint is enrolled, and cancelAuthentication stops
 * it. The cancelled flag lets onAuthenticationError ignore the error that a deliberate cancel
 * produces. Failures and help messages go through showError, which paints the error and restores
 * the hint 1600 ms later. Success hides the cancel button and reports onAuthenticated to the
 * callback after 1300 ms, while an unsuppressed error reports onError after 1600 ms.
 */
package app.auth.login;

import android.content.res.ColorStateList;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.mywork1610.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

  private final ImageView iconView;
  private final TextView statusView;
  private final AuthCallback callback;

  public interface AuthCallback {

    void onAuthenticated();
    void onError();
  }

  /**
   * Puts the icon and status text back to their idle hint state; a null tint list removes the red
   * tint that showError applied.
   */
  private Runnable resetHintRunnable = new Runnable() {
    @Override
    public void run() {

      statusView.setTextColor(statusView.getResources().getColor(R.color.dark_gray, null));
      statusView.setText(statusView.getResources().getString(com.valmeza.android.utils.R.string.FINGERPRINT_HINT));
      iconView.setImageResource(com.valmeza.android.utils.R.drawable.ic_fp_40px);
      iconView.setImageTintList(null);
    }
  };

  private final FingerprintManager fingerprintManager;
  private CancellationSignal cancellationSignal;
  /**
   * Set by cancelAuthentication and cleared on each start, so only errors from a scan the user did
   * not cancel reach the callback.
   */
  private boolean cancelled;
  private Button cancelButton ;

  FingerprintAuthHelper(FingerprintManager fingerprintManager,
      ImageView iconView, TextView statusView, Button cancelButton, AuthCallback callback) {

    this.fingerprintManager = fingerprintManager;
    this.iconView = iconView;
    this.statusView = statusView;
    this.callback = callback;
    this.cancelButton = cancelButton;
  }

  private void showError(CharSequence error) {

    iconView.setImageResource(com.valmeza.android.utils.R.drawable.ic_fingureprint_error);
    iconView.setImageTintList( ColorStateList.valueOf(ContextCompat
            .getColor(RSPApplication.getAppContext(), R.color.red)));
    statusView.setText(error);
    statusView.setTextColor (statusView.getResources().getColor(R.color.red, null));
    // Removing the pending reset first restarts the 1600 ms window instead of queuing several
    // resets; after failures at 0 s and 1 s the hint returns at 2.6 s.
    statusView.removeCallbacks(resetHintRunnable);
    statusView.postDelayed(resetHintRunnable,1600);

  }

  public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {

    // Without hardware or enrolled fingerprints no scan starts and no callback will ever fire.
    if (!isFingerprintAvailable()) return;
    cancellationSignal = new CancellationSignal();
    cancelled = false;
    fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
    iconView.setImageResource(com.valmeza.android.utils.R.drawable.ic_fp_40px);
  }

  public boolean isFingerprintAvailable() {
    return fingerprintManager.isHardwareDetected()
        && fingerprintManager.hasEnrolledFingerprints();
  }

  public void cancelAuthentication() {
    if (cancellationSignal != null) {
      cancelled = true;
      cancellationSignal.cancel();
      // Clearing the signal makes a second cancel, or a cancel before any start, do nothing.
      cancellationSignal = null;
    }
  }

  @Override
  public void onAuthenticationError(int errMsgId, CharSequence errString) {
    if (!cancelled) {

      showError(errString);
      iconView.postDelayed(new Runnable() {
        @Override
        public void run() {
          callback.onError();
        }
      }, 1600);

    }
  }

  @Override
  public void onAuthenticationFailed() {
    showError(iconView.getResources().getString(com.valmeza.android.utils.R.string.FINGERPRINT_NOT_RECOGNIZED));
  }

  @Override
  public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    showError(helpString);
  }

  @Override
  public void onAuthenticationSucceeded(
      FingerprintManager.AuthenticationResult result) {

    cancelButton.setVisibility(View.GONE);
    // Drops any reset still pending from an earlier failure, so the success state is not
    // overwritten by the hint.
    statusView.removeCallbacks(resetHintRunnable);
    iconView.setImageResource(com.valmeza.android.utils.R.drawable.ic_fingerprinticon_success);
    iconView.setImageTintList( ColorStateList.valueOf(ContextCompat
              .getColor(RSPApplication.getAppContext(), R.color.green_color_picker)));
    statusView.setTextColor(statusView.getResources().getColor(com.valmeza.android.utils.R.color.snack_bar_positive_color,
            null)
    );
    statusView.setText(statusView.getResources().getString(com.valmeza.android.utils.R.string.FINGERPRINT_SUCCESS));
    iconView.postDelayed(new Runnable() {
      @Override
      public void run() {
        callback.onAuthenticated();
      }
    }, 1300);
  }
}
