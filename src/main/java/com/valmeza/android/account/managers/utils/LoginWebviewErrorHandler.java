/*
 * Builds the dialogs a login web view shows for HTTP authentication and SSL errors, and reports
 * each outcome through the two callback interfaces. For an SSL error, it rebuilds an X.509
 * certificate from the WebView certificate and checks it against pinned certificates. A match
 * accepts the page, while a failed check, missing data or any exception reports the negative
 * action. showAlert gives a one-button message with a positive callback.
 */
package com.valmeza.android.account.managers.utils;

import app.resources.StringResources;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.network.ZNUrlSession;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

public class LoginWebviewErrorHandler {

    /**
     * Converts Android's SslCertificate to a java.security certificate by saving it to a Bundle
     * and parsing the encoded bytes stored under x509-certificate. handelSslError treats a null
     * result as a failed check.
     */
    private Certificate getX509Certificate(SslCertificate sslCert) {
        // get the certificate bytes
        Bundle bundle = SslCertificate.saveState(sslCert);
        byte[] sslCertBytes = bundle.getByteArray("x509-certificate");

        if (sslCertBytes == null) {
            // no certificate bytes in the bundle
            return null;
        }

        // create X509Certificate from the certificate bytes
        Certificate x509Certificate = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            x509Certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(sslCertBytes));
        } catch (CertificateException e) {
            // unparsable certificate: fall through and return null
        }
        return x509Certificate;
    }

    /**
     * Shows a non-cancelable dialog with a title, a user field and a masked password field. Back
     * presses and outside taps do not close it, so only the two buttons end it.
     */
    public void handelHttpAuthRequest(Context context, final HttpAuthHandlerCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(context.getString(StringResources.CORP_LOGIN));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(titleView);
        final EditText user = new EditText(context);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        user.setLayoutParams(lparams);
        user.setHint(context.getString(StringResources.TITLE_USERID));
        user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        layout.addView(user);
        final EditText password = new EditText(context);
        password.setHint(context.getString(StringResources.TITLE_PASSWORD));
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        layout.addView(password);
        builder.setPositiveButton(context.getString(StringResources.PROCEED), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read before the dialog is cancelled, and both values are passed on
                // as typed, possibly empty.
                String username = user.getText().toString();
                String passwd = password.getText().toString();
                dialog.cancel();
                callBack.onPositiveAction(username, passwd);
            }
        });
        builder.setNegativeButton(context.getString(StringResources.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callBack.onNegativeAction();
            }
        });
        builder.setView(layout);
        builder.show();
    }

    /**
     * Decides whether a WebView SSL error can be accepted. If the certificate cannot be parsed, or
     * no pinned certificates are configured, it shows an error dialog. Otherwise it checks the
     * single presented certificate against the pins for the host of the failing URL.
     */
    public void handelSslError(final Context context, SslError error, final SSLHandlerCallBack callBack) {
        try {
            Certificate certificate = getX509Certificate(error.getCertificate());
            if (certificate == null || ZNUrlSession.getCertificateList(context).isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(StringResources.ERROR));
                builder.setMessage(context.getString(StringResources.SSL_CERTIFICATE_ERROR));
                RflxLoggerUtil.INSTANCE.e("WebviewErrorHandler", "Ssl Error for Certificate :" + error.toString());
                builder.setPositiveButton(context.getString(StringResources.PROCEED), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onNegativeAction();
                    }
                });
                builder.setNegativeButton(context.getString(StringResources.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onNegativeAction();
                    }
                });
                // Covers dismissal by back press or an outside tap, so the caller still gets a
                // negative callback when no button is pressed.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callBack.onNegativeAction();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                // The pinner takes a list, so the one certificate from the error is wrapped in a
                // list of its own.
                List<Certificate> certificates = new ArrayList<>(0);
                certificates.add(certificate);
                // verifies the presented certificate against the pinned ones; throws on mismatch
                ZNUrlSession.getCertificatePinnner(context).check(new URI(error.getUrl()).getHost(), certificates);
                // Reached only when the check returned without throwing; a host whose pins do not
                // match skips this line and lands in the catch block.
                callBack.onPositiveAction();
            }
        } catch (Exception exception) {
            // Any failure, including a URL that URI cannot parse or a pin mismatch, ends in the
            // negative callback, so the caller gets an answer even on errors.
            callBack.onNegativeAction();
            exception.printStackTrace();
        }
    }

    public void showAlert(Context context, String title, String message, final SSLHandlerCallBack callBack) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // TextUtils.isEmpty covers both null and "", so either one falls back to the generic error
        // title.
        builder.setTitle(TextUtils.isEmpty(title) ? context.getString(StringResources.ERROR) : title);
        builder.setMessage(message);
        // Only a positive button is set and the dialog stays cancelable, so a back press closes it
        // without calling the callback.
        builder.setPositiveButton(context.getString(StringResources.PROCEED), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onPositiveAction();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives the credentials typed into the auth dialog, or the negative action when the user
     * cancels.
     */
    public interface HttpAuthHandlerCallBack {
        void onPositiveAction(String user, String password);

        void onNegativeAction();
    }

    /**
     * Tells the caller whether to continue: positive after a passed pin check or from showAlert's
     * button, and negative when handelSslError refuses.
     */
    public interface SSLHandlerCallBack {
        void onPositiveAction();

        void onNegativeAction();
    }
}
