/*
 * Login screen with user id and password fields, a login button and a settings button. Each login
 * attempt is checked for input and a server URL and then handed to a LoginTask on a thread pool;
 * the loginTask field is kept so a second attempt can't start while one is loading. onCreate also
 * prepares the screen: it cancels session alarms on a fresh start, shows any alert passed in the
 * intent, runs the fingerprint check if enabled, saves the base URL and locks the orientation.
 * Each resume fetches public broadcast messages into a RecyclerView, and tapping one opens its
 * details. A back press sets a flag that is cleared after three seconds, so a second press inside
 * that window exits the app.
 */
package com.valmeza.android.components.activities;

import app.auth.login.LoginTask;
import app.session.SessionAlarmManager;
import app.broadcast.BroadcastAdapter;
import app.broadcast.BroadcastResponse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.FingerprintAuthenticator;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A login screen that offers login via user id/password.
 */
public class RSPLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    private static final String TAG = "RSPLoginActivity";
    /**
     * Keep track of the login task to avoid starting another one while it runs.
     */

    private RecyclerView messageList;
    /**
     * onLoginClick checks isLoading on this task and ignores taps while a login is still running.
     */
    private LoginTask loginTask;
    /**
     * Set by the first back press and cleared by a runnable posted for 3000 ms later.
     */
    private boolean exitPressedOnce = false;

    // UI references.
    EditText mUserId;

    EditText mPassword;

    View rootView;

    void goToSettings() {
        startActivity(new Intent(this, UtilsSettingActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the activity finishes, the task moves to the back and
        // this app's own process is killed.
        if (exitPressedOnce) {
            finish();
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        this.exitPressedOnce = true;
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.EXIT_MSG), Snackbar.LENGTH_SHORT);

        View snackBarView = snackBar.getView();
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        snackBar.show();
        // For example, two presses 2 seconds apart exit the app, while presses 4 seconds apart
        // only show the exit message again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPressedOnce = false;
            }
        }, 3000);
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        // The login button id comes from the app module's R class, and the settings id comes from
        // the utils R class.
        if (id == com.valmeza.android.mywork1610.R.id.btn_login) {
            onLoginClick();
        } else if (id == R.id.ib_setting) {
            goToSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.valmeza.android.mywork1610.R.layout.mw_activity_login);

        // Alarms are cancelled only on a fresh start, not when the activity is recreated from
        // saved state.
        if(savedInstanceState == null){
            SessionAlarmManager.getInstance().cancelAlarms(this, true);
        }

        SelneVioUtils.setAppNameTextColor(this, RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));

        rootView = findViewById(com.valmeza.android.mywork1610.R.id.fragment);

        // Set up the login form.
        mUserId = (EditText) findViewById(com.valmeza.android.mywork1610.R.id.et_user_id);


        mPassword = (EditText) findViewById(com.valmeza.android.mywork1610.R.id.et_password);

        View signInButton = findViewById(com.valmeza.android.mywork1610.R.id.btn_login);

        View settingsBtn = findViewById(R.id.ib_setting);

        signInButton.setOnClickListener(this);
        settingsBtn.setOnClickListener(this);
        messageList = (RecyclerView) findViewById(com.valmeza.android.mywork1610.R.id.messageList);
        messageList.setLayoutManager(new LinearLayoutManager(RSPLoginActivity.this));
        final Intent intent = getIntent();

        if (intent.hasExtra("ALERT_TITLE")) {
            SelneVioUtils.showConfirmDialog(this, intent.getStringExtra("ALERT_TITLE"), intent.getStringExtra("ALERT_MESSAGE"), getString(com.valmeza.android.mywork1610.R.string.OK), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Tapping OK removes the title extra from this intent, so later
                    // hasExtra("ALERT_TITLE") checks on it return false.
                    intent.removeExtra("ALERT_TITLE");
                }
            }, null, false);
        }

        // The fingerprint flag is read from encrypted preferences, with both the file name and the
        // key passed through Hex.toHex; it defaults to false.
        boolean FPStatus = SecuredSharedPreferences.Companion.getPrefs(this, Hex.toHex(getString(R.string.mwconfig_fpPreferences)))
                .getBoolean(Hex.toHex(getString(R.string.mwconfig_fp_enabled)), false);

        // The fingerprint check runs only from API level 23 (M) onward, where the platform
        // fingerprint API exists.
        if (FPStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthenticator mFingerprintAuthenticator = new FingerprintAuthenticator(this);
            mFingerprintAuthenticator.checkFingerprintAvailable();
        }

        UrlUtils urlUtil = new UrlUtils(this);
        // Saves the base URL under product 512. onLoginClick reads it back with getUrl(512, false)
        // and getBM with getUrl(512).
        urlUtil.setUrl(512, SelneVioUtils.getBaseUrl(this));
        // Any editor action on the password field, such as the keyboard's Done key, hides the
        // keyboard and tries to log in. Returning true consumes the event.
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                Keyboard.hide(RSPLoginActivity.this);
                onLoginClick();
                return true;
            }
        });

        // Touching the background hides the keyboard; returning true consumes the touch.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Keyboard.hide(RSPLoginActivity.this);
                return true;
            }
        });
        // Locks the screen to the orientation it had at creation, so it doesn't rotate afterward.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }



    }

    /**
     * Checks run in this order: a task already running, then the server URL, then the user id,
     * then the password. The first failure stops with a toast or a field error; for example, with
     * both fields empty, only the user id field shows an error.
     */
    void onLoginClick(){

        if (loginTask != null && loginTask.isLoading()) {
            return;
        }

        // Store values at the time of the login attempt.
        String userId = mUserId.getText().toString();
        String password = mPassword.getText().toString();

        UrlUtils urlUtil = new UrlUtils(this);
        String serverURL = urlUtil.getUrl(512, false);
        if (TextUtils.isEmpty(serverURL)) {
            Toast.makeText(this, getString(R.string.SERVER_URL_ERROR), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            RflxLoggerUtil.INSTANCE.d(TAG, "User Id empty");
            mUserId.setError(getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
            return;
        } else if (TextUtils.isEmpty(password)) {
            RflxLoggerUtil.INSTANCE.d(TAG, "Password empty");
            mPassword.setError(getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
            return;
        }
        // A new task is built for every attempt because an AsyncTask instance can execute only
        // once. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting on
        // the serial executor.
        loginTask = new LoginTask(this);
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId, password);

    }

    /**
     * Fetches the public broadcast messages with domain-key and language headers, and does nothing
     * when no server URL is saved.
     */
    private void getBM() {
        UrlUtils urlUtil = new UrlUtils(this);
        String serverURL = urlUtil.getUrl(512);
        if (TextUtils.isEmpty(serverURL)) {
            return;
        }

        UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(this, UserSessionApi.class, 512);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("domainKey", SelneVioUtils.getDomainKey2(this));
        headers.put("langCode", SelneVioUtils.getLanguageCode(this));
        userSessionApi.getPublicBM(headers).enqueue(new Callback<BroadcastResponse>() {
            @Override
            public void onResponse(Call<BroadcastResponse> call, @NonNull Response<BroadcastResponse> response) {
                try {
                    BroadcastResponse broadcastResponse = response.body();
                    // The list is shown whenever the body carries a non-null message list, even an
                    // empty one; a missing body or list hides it.
                    if (broadcastResponse != null && broadcastResponse.getMessages() != null) {
                        messageList.setVisibility(View.VISIBLE);
                        ArrayList<BroadcastMessage> broadcastMessages = broadcastResponse.getMessages();
                        BroadcastAdapter broadcastAdapter = new BroadcastAdapter(RSPLoginActivity.this, broadcastMessages);
                        messageList.setAdapter(broadcastAdapter);
                        // Tapping a message row opens it through showBM.
                        broadcastAdapter.setListener(new BroadcastMessage.OnBroadcastClickListener() {
                            @Override
                            public void onBMClicked(BroadcastMessage broadcastMessage) {
                                showBM(broadcastMessage);
                            }
                        });
                    } else {
                        messageList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }

            @Override
            public void onFailure(Call<BroadcastResponse> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                try {
                    // Hiding the list is wrapped in its own try so that a failure here is only
                    // logged.
                    messageList.setVisibility(View.GONE);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }
        });
    }

    /**
     * The message description must parse as a JSON object with a "fileName" entry. Otherwise the
     * exception is logged and nothing opens.
     */
    private void showBM(BroadcastMessage broadcastMessage) {
        try {
            Intent intent = new Intent(RSPLoginActivity.this, ModelDetailsActivity.class);
            JSONObject document = new JSONObject(broadcastMessage.getBroadcastMsgDesc());
            intent.putExtra("title", broadcastMessage.getBroadcastMsgTitle());
            intent.putExtra("fileName", document.getString("fileName"));
            intent.putExtra("broadcastId", String.valueOf(broadcastMessage.getBroadcastId()));
            intent.putExtra("broadcastTitle", broadcastMessage.getBroadcastMsgTitle());
            intent.putExtra("public", "");
            startActivity(intent);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch waits 300 ms after every resume, so the messages refresh each time the screen
        // comes back to the foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getBM();
                }catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }
        }, 300);
    }
}
