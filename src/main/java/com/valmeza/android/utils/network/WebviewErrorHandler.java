/*
 * Shows modal dialogs for two WebView situations. One is an HTTP authentication prompt that
 * collects a user ID and password. The other is an SSL certificate error notice asking whether to
 * proceed. A single shared instance is created lazily, and each fromContext call rebinds it to the
 * Context passed in, so the next dialog is built on that context. Results go back only through the
 * two small callback interfaces, leaving the caller to act on the credentials or on the
 * proceed/cancel choice.
 */
package com.valmeza.android.utils.network;

import app.resources.StringResources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.extensions.IntKt;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class WebviewErrorHandler {

    /**
     * AlertDialog.Builder is created from this, so showing a dialog needs a context that can host
     * windows, such as an Activity.
     */
    private Context context;
    /**
     * Lazily created single instance shared by every caller of fromContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static WebviewErrorHandler handler;

    private WebviewErrorHandler() {  //Single Instance of class
    }

    public static WebviewErrorHandler fromContext(Context context) {
        // Double-checked locking makes concurrent first calls create only one instance.
        if (handler == null) {
            synchronized (WebviewErrorHandler.class) {
                if (handler == null) {
                    handler = new WebviewErrorHandler();
                }
            }
        }
        // Runs on every call, outside the lock, so later dialogs use the context from the most
        // recent call.
        handler.context = context;
        return handler;

    }

    /**
     * Builds a dialog with a centered heading, a user-ID field and a masked password field. OK
     * passes both texts to onPositiveAction, and Cancel calls onNegativeAction, each after closing
     * the dialog.
     */
    public void handelHttpAuthRequest(HttpAuthHandlerCallBack callBack) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        // Back press does not close it, so the user can leave only through one of the two buttons,
        // each of which invokes the callback.
        alert.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(IntKt.dpToPx(24), IntKt.dpToPx(24), IntKt.dpToPx(24), IntKt.dpToPx(24));
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setTextSize(12);
        AndroidUtils.setText(tv, R.string.CORP_LOGIN);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(tv);
        final EditText username = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, IntKt.dpToPx(24), 0, IntKt.dpToPx(24));
        username.setLayoutParams(layoutParams);
        username.setHint(R.string.TITLE_USERID);
        username.setHintTextColor(ContextCompat.getColor(context, R.color.gray));

        // The no-suggestions flag stops the keyboard from offering completions for the user ID.
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        username.setBackgroundResource(R.drawable.edit_box);
        layout.addView(username);

        final EditText password = new EditText(context);

        password.setHint(R.string.TITLE_PASSWORD);
        password.setHintTextColor(ContextCompat.getColor(context, R.color.gray));
        password.setBackgroundResource(R.drawable.edit_box);
        // Combining the password variation with the text class makes the field mask what is typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty field yields an empty string here, not null.
                String userNameText = username.getText().toString();
                String passwordText = password.getText().toString();
                // cancel() would fire an OnCancelListener, but this dialog has none, so only
                // onPositiveAction follows.
                dialog.cancel();

                callBack.onPositiveAction(userNameText, passwordText);
            }
        });

        alert.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                callBack.onNegativeAction();
            }
        });

        alert.setView(layout);
        alert.show();
    }

    /**
     * Shows an error dialog whose message comes from ResourceHandler and logs the SslError's
     * string form. Proceed calls onPositiveAction, while Cancel, or cancelling the dialog
     * (cancelable by default, for example with back), calls onNegativeAction.
     */
    public void handelSslError(SslError sslErrorHandler, final SSLHandlerCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        builder.setTitle(R.string.ERROR);
        builder.setMessage(ResourceHandler.INSTANCE.getStringValue(StringResources.SSL_CERTIFICATE_ERROR));

        RflxLoggerUtil.INSTANCE.e("WebviewErrorHandler", "Ssl Error for Certificate :" + sslErrorHandler.toString());

        builder.setPositiveButton(R.string.PROCEED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callBack.onPositiveAction();
            }
        });
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callBack.onNegativeAction();

            }
        });
        // Button presses dismiss rather than cancel the dialog, so this listener fires only for
        // back-style cancellation and onNegativeAction is not reached twice.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callBack.onNegativeAction();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Receives the entered credentials, or the user's refusal to enter them.
     */
    public interface HttpAuthHandlerCallBack {
        void onPositiveAction(String username, String password);

        void onNegativeAction();
    }

    /**
     * Receives the user's choice on the certificate error dialog.
     */
    public interface SSLHandlerCallBack {
        void onPositiveAction();

        void onNegativeAction();
    }
}
