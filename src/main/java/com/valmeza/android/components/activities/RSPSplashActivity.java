/*
 * Splash screen that records deep-link data from its launch intent and then starts the login flow.
 * onCreate does the recording: it stores the module number and URI pieces in GlobalData under
 * fixed string keys, passes a registration code to AccountValidator, saves any custom-tab auth
 * token and sets the URL scheme. As LoginView it lets LoginPresenter show and hide progress, open
 * the native login screen and get a LoginTask whose failures come back to failure().
 * openSpecificActivity and failure() both start login through the presenter, passing ALERT_TITLE
 * and ALERT_MESSAGE along when the intent has them.
 */
package com.valmeza.android.components.activities;

import app.auth.login.LoginTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.presenters.LoginPresenter;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.HashMap;

/**
 * RSP splash activity that stores incoming deep link data and starts the login flow.
 */
public class RSPSplashActivity extends BaseSplashActivity implements LoginTask.FailureListener, LoginView {

    /**
     * Created in onCreate; failure, onActivityResult and the posted login runnable all use it
     * afterward.
     */
    private LoginPresenter presenter;

    ImageView launchIcon;

    @Override
    public void failure(boolean isComingFromLogout) {
        // Session data is cleared before login starts again.
        new UtilsLogoutReceiver().clearSessionData(this);
        if (getIntent().hasExtra("ALERT_TITLE")) {
            presenter.initiateLogin(512, getIntent().getStringExtra("ALERT_TITLE"), getIntent().getStringExtra("ALERT_MESSAGE"));
        } else {
            presenter.initiateLogin(512);
        }
    }

    @Override
    public Activity getActivityView() {
        return RSPSplashActivity.this;
    }

    @Override
    public LoginTaskInterface getLoginTask() {
        // Each call builds a fresh LoginTask with this activity as its failure listener, so a
        // failed login comes back to failure().
        LoginTask loginTask = new LoginTask(this);
        loginTask.setFailureListener(this);
        return loginTask;
    }

    @Override
    public void hideProgress() {
        RSPProgressDialog.INSTANCE.stop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the presenter after the superclass handles them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rflxutils_splash_activity);

        RSPStyle.INSTANCE.loadSavedStyle(this);
        presenter = new LoginPresenter(this);
        launchIcon = (ImageView) findViewById(R.id.utils_launch_icon);

        launchIcon.setImageResource(com.valmeza.android.mywork1610.R.mipmap.ic_launcher_round);
        // -1 means no module was found in the intent; any other value is stored under "160".
        int preFilledUrlData = new RflxLaunchers(this).extractModuleUri(getIntent());
        if(preFilledUrlData != -1){
            GlobalData.getInstance().setInt("160", preFilledUrlData);
        }

        if (getIntent().getData() != null) {
            String dataString = getIntent().getData().toString();

            // "startNewWalk" is looked for in the data string, but "startNewForm" in the whole
            // intent's toString. Either way, the key is the text after "formAccessKey=", and it is
            // stored only when the split gives exactly two parts. For example,
            // "…formAccessKey=abc" stores "abc", while a URI with no marker or with two markers
            // stores nothing.
            if (dataString.contains("startNewWalk") || getIntent().toString().contains("startNewForm")) {
                String[] ds = dataString.split("formAccessKey=");
                if (ds.length == 2) {
                    String formKey = ds[1];
                    // The key goes under "163" when the intent text contains "startNewWalk", and
                    // under "162" otherwise.
                    if (getIntent().toString().contains("startNewWalk")) {
                        GlobalData.getInstance().setString("163", formKey);
                    } else {
                        GlobalData.getInstance().setString("162", formKey);
                    }
                }
            } else if (dataString.contains("filterIncoming")) {
                // Takes the text after the first "?". A filterId value is cut at its first space
                // and stored under "164"; for example, "filterId=42 x" stores "42". Without a
                // filterId, the whole parameter map goes under "165".
                String[] queryParts = dataString.split("\\?");
                if (queryParts.length > 1) {
                    HashMap<String, String> params = SelneVioUtils.parseQueryString(queryParts[1].trim());
                    if (params.containsKey("filterId")) {
                        GlobalData.getInstance().setString("164",params.get("filterId").split(" ")[0]);
                    } else {
                        GlobalData.getInstance().put("165",params);
                    }
                }
            } else if (dataString.contains("showTaskReports") || dataString.contains("showWalkReports") || dataString.contains("showFormReports")) {
                // Report links are stored whole, as the full data string.
                GlobalData.getInstance().setString("167", dataString);
            } else if (dataString.contains("regcode=")) {
                // Uses the same two-part split rule, and only a non-empty code reaches
                // AccountValidator.
                String[] ds = dataString.split("regcode=");
                if (ds.length == 2) {
                    String registrationCode = ds[1];
                     if (!TextUtils.isEmpty(registrationCode)) {
                        new AccountValidator(this).updateRegistrationCode(registrationCode);
                    }
                }
            }
        }


        // A token found in the intent is saved only when it is non-empty.
        String authToken = new UrlUtils(this).getAuthTokenForChromeTabLoginEnabled(getIntent());
        if (!TextUtils.isEmpty(authToken)) {
            new UrlUtils(this).setChromeTabAuthToken(authToken);
        }
        // The scheme is set on every creation, whether or not the intent carried data.
        new UrlUtils(this).setScheme("mywork1610", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void openSpecificActivity() {
        // Login starts after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra("ALERT_TITLE")) {
                    presenter.initiateLogin(512, getIntent().getStringExtra("ALERT_TITLE"), getIntent().getStringExtra("ALERT_MESSAGE"));
                } else {
                    presenter.initiateLogin(512);
                }
            }
        }, 500);
    }

    @Override
    public void showNativeLogin() {
        // Opens RSPLoginActivity without finishing the splash screen here.
        startActivity(new Intent(this, RSPLoginActivity.class));
    }

    @Override
    public void showProgress() {
        RSPProgressDialog.INSTANCE.show(this);

    }

    /**
     * Only logs the event.
     */
    public void successLogin() {
        RflxLoggerUtil.INSTANCE.d("RSPSplashActivity", "successLogin");

    }
}
