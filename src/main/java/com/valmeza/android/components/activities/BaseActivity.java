/*
 * Base screen for the app's activities. On create it applies the saved language, switches phones
 * between full-screen and normal windows by orientation, and blocks or allows screenshots from a
 * stored flag. On every resume it adds keyboard-hiding touch listeners across the content view
 * tree, restarts refresh jobs once 30 minutes have passed since the last refresh, and runs a
 * pending logout. The toolbar helpers set the title, the subtitle and the left navigation mode,
 * going through setSupportActionBar to initToolbarItem, which also stores mTitleView for the
 * package-private setTitle(String). A logout is a broadcast to UtilsLogoutReceiver, started from
 * onResume's flag or from a waiter event holding "isLogout".
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.ModeHolder;
import app.selnevio.context.AppContextBroadcaster;
import app.refresh.RefreshManager;
import app.session.SessionEventHandler;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;
import com.valmeza.android.components.application.MWContext;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressLint("Registered")
public class BaseActivity extends RflxAppCompactActivity {
    private static final String TAG = "BaseActivity";
    private static final String MWCONFIG = "mwconfig_";
    /**
     * Static, so one receiver object is shared by every subclass instance; once built it is reused
     * by later registrations.
     */
    private static BroadcastReceiver mReceiver;
    @Nullable
    public TextView mTitleView;
    /**
     * One listener shared by every view that setupUI reaches; returning false leaves the touch
     * unconsumed, so clicks and scrolling still work after the keyboard is hidden.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftKeyboard();
            // The check means ModeHolder(1) is posted only when some subscriber is registered for
            // that event type.
            if (EventBus.getDefault().hasSubscriberForEvent(ModeHolder.class)) {
                EventBus.getDefault().post(new ModeHolder(1));
            }

            return false;
        }
    };

    /**
     * @return true when particular activity is not CustomNotesActivity
     */
    private boolean canSetKeyboardHide() {
        boolean setKeyboardHide = true;//default

        // CustomNotesActivity subclasses opt out, so setupUI adds no listener anywhere in their
        // view tree.
        if (this instanceof CustomNotesActivity) {
            setKeyboardHide = false;
        }
        return setKeyboardHide;
    }

    /**
     * Check the orientation of the device.
     *
     * @param configuration notnull when getting called from onConfigurationChanged see
     *                      {@link #onConfigurationChanged(Configuration)}
     */
    private void checkOrientation(Configuration configuration) {
        // The saved language is reapplied on each call, which happens both at create time and on
        // every configuration change.
        SelneVioUtils.applyLocaleFromPref(this, SelneVioUtils.getDefaultLanguage(this));
        // Tablets never have these window flags changed; only phones switch.
        if (!AndroidUtils.isTab(this)) {
            // onCreate passes null, so at create time only the isLandscape resource decides. On a
            // change, a phone rotated to landscape gets FLAG_FULLSCREEN and one rotated back to
            // portrait gets FLAG_FORCE_NOT_FULLSCREEN.
            if ((configuration != null
                    && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    || getResources().getBoolean(R.bool.isLandscape)) {
                // Each branch clears the opposite flag before adding its own, so the two flags are
                // not left set together.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * Listener for Zebra Erica result broadcasts.
     */
    private void ericaListener() {

        IntentFilter intentFilter = new IntentFilter("com.zebra.erica.RESULTS_AVAILABLE");
        // The receiver is built only on the first call; later calls register the same object
        // again.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle extras = intent.getExtras();
                    RflxLoggerUtil.INSTANCE.d(TAG, "########## Erica onReceive ");
                    // Without extras only the first log line runs: no toast and no state
                    // broadcast.
                    if (extras != null) {
                        JSONObject jsonObject = new JSONObject();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each extra's value goes on its own line, so extras with values "a" and
                        // "b" give "a\nb\n", which is logged and shown as a toast.
                        for (String key : extras.keySet()) {
                            stringBuilder.append(extras.get(key));
                            stringBuilder.append("\n");
                        }

                        RflxLoggerUtil.INSTANCE.d(TAG, "*********** Erica message : " + stringBuilder.toString());
                        SelneVioUtils.showToastMessage(context, stringBuilder.toString());
                        for (String key : extras.keySet()) {
                            Object object = extras.get(key);
                            // Null values are skipped, and a failed put is logged while the loop
                            // goes on to the next key.
                            if (object != null) {
                                try {
                                    jsonObject.put(key, object.toString());
                                } catch (Exception e) {
                                    RflxLoggerUtil.INSTANCE.logException(TAG,e);
                                }

                            }
                        }

                        // After the extras are processed, the app context state is broadcast with
                        // TAG as its source.
                        new AppContextBroadcaster(context).broadcastState(TAG);
                    }

                }
            };
        }
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * performs logout activity across the app
     *
     * @param title            title passed to the logout receiver
     * @param data             message passed to the logout receiver
     * @param logoutFromServer whether the stored JWT auth token is invalidated as well
     */
    @SuppressLint("WrongConstant")
    protected void doLogout(String title, String data, boolean logoutFromServer) {
        try {
            Intent intent = new Intent(BaseActivity.this, UtilsLogoutReceiver.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("MESSAGE", data);
            intent.setAction("IS_LOGOUT");
            // Server-side invalidation needs both the flag and a non-empty stored token; with a
            // null or empty token it is skipped and "P100017" is left unchanged.
            if (logoutFromServer && !TextUtils.isEmpty(new JWTTokenValidator(this).getJwtAuthToken())) {
                new JWTTokenValidator(this).invalidateAuthToken(new JWTTokenValidator(this).getJwtAuthToken());
                // The "P100017" preference is emptied only after the token has been invalidated.
                AppLevelPreferencesManager.Companion.getInstance().setValue("P100017", "");
            }
            // The logout broadcast goes out whether or not a token was invalidated. An exception
            // thrown earlier, including one from invalidation, is logged, and the broadcast is not
            // sent.
            sendBroadcast(intent);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    /**
     * Wraps layoutId in container_main so that it fills the container. The watermark bitmap is
     * shown, and its layer set disabled, only when either SelneVioUtils check is true; otherwise
     * the layer is GONE.
     */
    public View getContainer(int layoutId, Bitmap bitmap) {
        // Inflated without a parent, so container_main's own root layout params are not applied;
        // the caller decides where the returned view goes.
        View view = LayoutInflater.from(this).inflate(R.layout.container_main, null, false);
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.mainViewContainer);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflating against root with attachToRoot false builds the child's params for a
        // RelativeLayout; addView then replaces them with MATCH_PARENT in both directions.
        root.addView(LayoutInflater.from(this).inflate(layoutId, root, false), layoutParams);
        RelativeLayout watermarkLayout = view.findViewById(R.id.mainWaterMarkContainer);
        ImageView watermarkImage = watermarkLayout.findViewById(R.id.waterMarkImage);
        if (SelneVioUtils.hasFeatureEnabled() || SelneVioUtils.isWatermarkEnabled()) {
            watermarkImage.setImageBitmap(bitmap);
            watermarkLayout.setVisibility(View.VISIBLE);
            watermarkLayout.setEnabled(false);
        } else {
            watermarkLayout.setVisibility(View.GONE);
        }
        return view;
    }

    //hides keyboard
    @Nullable
    public void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token to hide from, so nothing happens.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }

    }

    /*
     * Initiate Toolbar by keeping back navigation
     */
    public void initToolbarItem() {
        // The no-argument form always uses mode 1, the back button.
        initToolbarItem(1);
    }

    /**
     * @param enableLeftNavigation 1 to show back navigation, 0 to show navigation menu, -1 to hide the button
     */
    public void initToolbarItem(int enableLeftNavigation) {
        try {
            // Looked up in the whole activity, not only the toolbar. It may be null, and the
            // package-private setTitle(String) relies on it.
            mTitleView = (TextView) findViewById(androidx.media.R.id.title);
            ImageButton navigationButton = (ImageButton) findViewById(R.id.ib_back_navigation);
            // If the layout has no navigation button, no mode applies and the toolbar keeps its
            // layout state.
            if (navigationButton != null) {
                // Values other than -1, 0 and 1 match no case and leave the button as the layout
                // defines it.
                switch (enableLeftNavigation) {
                    case -1:
                        navigationButton.setVisibility(View.GONE);
                        break;

                    case 0:
                        navigationButton.setVisibility(View.VISIBLE);
                        navigationButton.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_app_menu);
                        navigationButton.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
                        navigationButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // appInitiator is inherited; while it is null the menu button does
                                // nothing when clicked.
                                if (appInitiator != null) {
                                    appInitiator.showAppSwitchDrawer(MWContext.getInstance());
                                }
                            }
                        });
                        break;

                    // Unlike mode 0, mode 1 keeps the layout's image and changes only its tint,
                    // background and click action.
                    case 1:
                        navigationButton.setVisibility(View.VISIBLE);
                        navigationButton.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
                        // Tinted like the title, the image stands on the bar itself, with no button box behind it.
                        navigationButton.setBackground(null);
                        navigationButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Going through onBackPressed lets any subclass override of back
                                // handling run.
                                onBackPressed();
                            }
                        });
                        break;
                }

            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // Only Resources.NotFoundException is caught here, for example a missing isLandscape
            // value; the screenshot step is then skipped. Other exceptions escape onCreate.
            super.onCreate(savedInstanceState);
            checkOrientation(null);
            // A missing ENABLE_SCREENSHOT value reads as true, so FLAG_SECURE, which blocks screenshots, is
            // set only when the value is stored as false.
            if (!GlobalData.getInstance().getBoolean(GlobalData.ENABLE_SCREENSHOT, true)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (Resources.NotFoundException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Only these two activities reset EXTERNAL_INPUT_LOCKED and cancel notification 9090 when destroyed.
            if (this instanceof TakeActionActivity || this instanceof ResponderActivity) {
                GlobalData.getInstance().setBoolean(GlobalData.EXTERNAL_INPUT_LOCKED, false);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.cancel(9090);
            }
            // Any exception in this block is logged, and the steps after it, including
            // super.onDestroy, do not run.
            Keyboard.hide(this);
            super.onDestroy();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // setupUI runs on every resume, so views added since the last resume also get the
            // keyboard-hiding listener.
            View root = findViewById(android.R.id.content);
            if (root != null) {
                setupUI(root);
            }
            // To check refresh time interval is reached every time on resume
            long lastRefreshTime = GlobalData.getInstance().getLong("52");

            // "52" holds an epoch time in milliseconds, and a value of 0 or less skips the check.
            // For example, a refresh 31 minutes ago gives 1,860,000 ms, which is more than
            // 1,800,000 ms, so every job is reset and then refreshed, in that order.
            if (lastRefreshTime > 0f && System.currentTimeMillis() - lastRefreshTime > TimeUnit.MINUTES.toMillis(30)) {
                RflxLoggerUtil.INSTANCE.i(TAG, "Restarting refresh jobs");
                RefreshManager.getInstance().resetAll();
                RefreshManager.getInstance().refreshAll();
            }

            // The flag is cleared before logging out, so one stored request gives one logout;
            // false means the stored token is not invalidated.
            if (GlobalData.getInstance().getBoolean("LOGOUT_INTERFACE")) {
                GlobalData.getInstance().setBoolean("LOGOUT_INTERFACE", false);
                doLogout("", "", false);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }

    }

    @Override
    protected void onWaiterEventReceived(Bundle bundle, WaiterEvent waiterEvent) {
        // Events whose bundle has no "isLogout" key are ignored.
        if (bundle.containsKey("isLogout"))
            new SessionEventHandler() {
                @Override
                public void onLogout(String title, String message) {
                    // The logout runs only while preference "P10001" is true, and it never
                    // invalidates the server token.
                    if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10001"))
                        doLogout(title, message, false);

                }
            }.onReceiveEvent(this, waiterEvent);
    }

    public void setSubTitle(CharSequence subTitle) {
        try {
            // Without a toolbar, myToolbar is null, so the next call throws; the exception is
            // logged and the subtitle is left unchanged.
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView subTitleView = myToolbar.findViewById(com.valmeza.android.utils.R.id.subTtitle);
            if (subTitleView != null) {
                // A null or empty subtitle hides the view instead of showing blank text.
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setSelected(true); // Set focus to the textview
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The insets are zeroed so the custom toolbar content starts at the edge; every toolbar
        // set this way gets the back button, mode 1.
        super.setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
            initToolbarItem(1);
        }
    }

    /**
     * sets supportActionBar
     *
     * @param toolbar              toolbar to use as the action bar
     * @param enableLeftNavigation -1, 0 or 1, see {@link #initToolbarItem(int)}
     */
    public void setSupportActionBar(@Nullable Toolbar toolbar, int enableLeftNavigation) {
        // Calls super directly, so mode 1 is never applied before the caller's mode.
        super.setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
            initToolbarItem(enableLeftNavigation);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // super runs first so the activity keeps its own title. The toolbar then shows the text
        // with HTML stripped, and a null title reaches stripHtml as the string "null".
        super.setTitle(title);
        try {
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (myToolbar != null) {
                TextView titleTV = myToolbar.findViewById(androidx.media.R.id.title);
                if (titleTV != null) {
                    titleTV.setSelected(true); // Set focus to the textview
                    titleTV.setText(SelneVioUtils.stripHtml(String.valueOf(title)));
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    /**
     * Inside the package, a String argument selects this overload over setTitle(CharSequence). It
     * writes only to mTitleView: the activity title is not updated, HTML is not stripped, and
     * nothing happens until initToolbarItem has set mTitleView.
     */
    void setTitle(@NonNull String title) {
        try {
            if (mTitleView != null) {
                mTitleView.setText(title);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }
    }

    /**
     * Sets touch listeners on the view tree that hide the keyboard
     */
    public void setupUI(View view) {
        // For opted-out activities the whole traversal stops here, at the top.
        if (canSetKeyboardHide()) {
            try {
                // Text fields get no listener, so touching one does not hide the keyboard it
                // brings up.
                if (!(view instanceof EditText)) {

                    view.setOnTouchListener(onTouchListener);
                }
                // Depth-first over every descendant; ViewGroups get the listener as well as their
                // children.
                if (view instanceof ViewGroup) {

                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                        View innerView = ((ViewGroup) view).getChildAt(i);

                        setupUI(innerView);
                    }
                }
            } catch (Exception e) {
                // An exception ends the traversal of this subtree; siblings in the parent's loop
                // are still visited.
                RflxLoggerUtil.INSTANCE.logException(TAG,e);
            }
        }

    }

    //shows keyboard
    @Nullable
    public void showSoftKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks for the keyboard on the focused view; with nothing focused the
                // call is skipped.
                imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG,e);
        }

    }
}
