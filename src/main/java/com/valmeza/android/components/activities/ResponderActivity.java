/*
 * Hosts the survey responder screen. After FetchTagsWorker finishes, it places a ResponderFragment
 * or a ResponderHistoryFragment in the container; the choice depends on whether the bundle holds a
 * HISTORY key. It then acts as that fragment's FormHost for the header title, icon, progress ring
 * and score. Linked forms are navigated through bundles kept in ResponderUtils: a BundleHolder
 * event stores the current intent extras and shows the new bundle, back pops the last one, and the
 * move-to-parent icon shows the first one. The EventBus subscription is held from onCreate and
 * onResume until onPause.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.BundleHolder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.history.ResponderFragment;
import com.valmeza.android.selnevio.project.surveys.responder.history.ResponderHistoryFragment;
import com.valmeza.android.selnevio.project.surveys.workers.FetchTagsWorker;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPCircularProgress;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResponderActivity extends RflxActivity implements ResponderFragment.FormHost, View.OnClickListener {
    private final static String TAG = "ResponderActivity";
    /**
     * Set in onCreate from whether the launch extras contain HISTORY. It is used only for the
     * first fragment, since later navigation reads HISTORY from each new bundle.
     */
    private boolean                 history;
    private RSPCircularProgress     progressBar;
    private TextView                progressText, tvFormName, tvFormDescription, tvModelScore;
    private ImageView               ivFormIcon, ivMoveToParent;
    /**
     * Last model passed to setFormTitle. openDetails reads it and does nothing while it is still
     * null.
     */
    private FormModel               formModel;
    private View                    progressView;

    /**
     * Shows the first bundle stored by ResponderUtils, and its HISTORY key again picks the history
     * or answer fragment. The icon that calls this is visible only when setFormTitle finds more
     * than one stored bundle.
     */
    private void backToParent() {
        Bundle bundle = ResponderUtils.consumeFirstLinkFormBundle();
        updateUi(bundle, bundle.containsKey("HISTORY"));
    }

    /**
     * Replaces whatever sits in R.id.container with a freshly built fragment, so each navigation
     * step starts a new fragment instead of reusing one. The tag given here is what
     * onActivityResult searches for later.
     */
    private void updateUi(Bundle bundle, boolean isHistory) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment        fragment;
        String          tag;

        if (isHistory) {
            fragment = new ResponderHistoryFragment();
            // The history fragment gets an empty FROM_TRANSACTION entry, added to the same bundle
            // object that becomes its arguments.
            bundle.putString("FROM_TRANSACTION", "");
            tag = "ResponderHistoryFragment";
        } else {
            fragment = new ResponderFragment();
            tag = ResponderFragment.FRAGMENT_TAG;
        }

        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.container, fragment, tag).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to a fragment tagged ResponderFragment.FRAGMENT_TAG. While
        // the history fragment is showing, the lookup returns null and nothing is forwarded.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ResponderFragment.FRAGMENT_TAG);

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Nullable
    public void onBackPressed() {
        // Only a launch carrying both FOR_FORMS and forLinkFromPreview walks back through the
        // stored link bundles. A null pop falls through to finish, as does every other launch.
        if (getIntent().hasExtra("FOR_FORMS") && getIntent().hasExtra("forLinkFromPreview")) {
            Bundle bundle = ResponderUtils.popLastLinkFormBundle();

            if (bundle != null) {
                updateUi(bundle, bundle.containsKey("HISTORY"));

                return;
            }
        }

        finish();
    }

    @Override
    public void onClick(View view) {
        // Bound to the form name and description in setFormTitle, so tapping either one opens the
        // model details.
        openDetails(view);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Bundle extras = getIntent().getExtras();
        history = extras != null && extras.containsKey("HISTORY");

        setContentView(com.valmeza.android.mywork1610.R.layout.activity_form_responder);
        Toolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        // Removes two keyed entries from the GlobalData singleton each time the activity is
        // created.
        GlobalData.getInstance().remove("163");
        GlobalData.getInstance().remove("162");

        tvFormName = findViewById(com.valmeza.android.mywork1610.R.id.tvFormName);
        tvFormDescription = findViewById(com.valmeza.android.mywork1610.R.id.tvFormDescription);
        ivFormIcon = findViewById(com.valmeza.android.mywork1610.R.id.ivFormIcon);
        tvModelScore = findViewById(com.valmeza.android.mywork1610.R.id.tvPoints);

        progressText = findViewById(com.valmeza.android.mywork1610.R.id.progressText);
        progressBar = findViewById(com.valmeza.android.mywork1610.R.id.progressBar);
        progressView = findViewById(com.valmeza.android.mywork1610.R.id.progressView);
        ImageView ivBack = findViewById(com.valmeza.android.mywork1610.R.id.ivBack);
        ivMoveToParent = findViewById(com.valmeza.android.mywork1610.R.id.ivMoveToParent);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (ivMoveToParent != null) {
            ivMoveToParent.setColorFilter(Color.WHITE);
            ivMoveToParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    backToParent();
                }
            });
        }

        // Guarded because EventBus throws when an already registered subscriber registers again,
        // and onResume repeats this registration right after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The dialog stays up until FetchTagsWorker reports success or failure. Only success adds
        // a fragment, so a failed fetch on first creation leaves the container empty.
        RSPProgressDialog.INSTANCE.show(this);
        new FetchTagsWorker(this, new LoaderCallbacks < String >() {
            @Override
            public void onSuccess(String result) {
                // With a saved state, the fragment manager has already restored the previous
                // fragment, and replacing it here would discard that state.
                if (savedInstance == null) {
                    updateUi(getIntent().getExtras(), history);
                }
                RSPProgressDialog.INSTANCE.stop(ResponderActivity.this);
            }

            @Override
            public void onFail(LoaderError e) {
                RSPProgressDialog.INSTANCE.stop(ResponderActivity.this);
            }
        }).load();
    }

    /**
     * Runs on the main thread because it replaces fragments. The current extras are stored through
     * addLinkFormBundle first. The new form is shown only if those extras were non-empty and that
     * call returned true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkFormBackStackUpdate(BundleHolder bundleHolder) {
        Bundle                  oldBundle = getIntent().getExtras();
        HashMap < String,
            Object > map                  = ResponderUtils.bundleToMap(oldBundle);
        boolean                 update    = !SelneVioUtils.isMapEmpty(map) && ResponderUtils.addLinkFormBundle(this, map);

        if (update) {
            Bundle bundle = bundleHolder.extras;
            // putExtras merges into the existing extras, so keys from the previous form that the
            // new bundle lacks stay in the intent, except HISTORY, which is removed first. The
            // HISTORY choice is read from the new bundle only.
            getIntent().removeExtra("HISTORY");
            getIntent().putExtras(bundle);
            updateUi(bundle, bundle.containsKey("HISTORY"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the activity is unregistered, so BundleHolder events posted in the meantime
        // are not received here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Opens ModelDetailsActivity for the current model unless the launch had FOR_FORMS.
     * String.valueOf turns any null field into the text "null", and any exception is logged.
     */
    public void openDetails(View view) {
        if (!getIntent().hasExtra("FOR_FORMS")) {
            try {
                if (formModel != null) {
                    Intent intent = new Intent(this, ModelDetailsActivity.class);
                    intent.putExtra("title", String.valueOf(formModel.getModelName()));
                    intent.putExtra("desc", String.valueOf(formModel.getModelDescription()));
                    intent.putExtra("formTraceId", String.valueOf(formModel.getFormTraceId()));
                    intent.putExtra("modelId", String.valueOf(formModel.getModelId()));
                    startActivity(intent);
                }
            } catch (Exception exception) {
                RflxLoggerUtil.INSTANCE.logException(TAG, exception);
            }
        }
    }

    @Override
    public void setFormTitle(FormModel formModel) {
        try {
            // The move-to-parent icon is shown only in FOR_FORMS mode with more than one stored
            // link bundle; otherwise it is removed from the layout.
            if (getIntent().hasExtra("FOR_FORMS") && ResponderUtils.hasMultipleLinkFormBundles()) {
                ivMoveToParent.setVisibility(View.VISIBLE);
            } else {
                ivMoveToParent.setVisibility(View.GONE);
            }

            this.formModel = formModel;
            tvFormName.setText(formModel.getModelName());
            tvFormDescription.setText(formModel.getModelDescription());
            tvFormName.setOnClickListener(this);
            tvFormDescription.setOnClickListener(this);
            // The URL is the base URL plus the image provider path. Its query parameters are the
            // domain id, the fixed file source FORM-MODEL, the model's file key and the session
            // auth token. Glide then loads the image asynchronously into ivFormIcon.
            String url = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s", SelneVioUtils.getBaseUrl(this), RSPSession.getInstance().getDomainId(), "FORM-MODEL", formModel.getFileKey(), RSPSession.getInstance().getAuthToken());
            Glide.with(this).load(url).into(ivFormIcon);
        } catch (Exception exception) {
            RflxLoggerUtil.INSTANCE.logException(TAG, exception);
        }
    }

    @Override
    public void setModelPercentage(float percentage) {
        // A value of -1 hides the ring. Any other value, for example 42.5, is shown as text
        // through formatNumber and passed to the ring with a duration argument of 2000.
        if (percentage == -1) {
            progressView.setVisibility(View.GONE);
        } else {
            try {
                progressView.setVisibility(View.VISIBLE);
                progressText.setText(String.format("%s", SelneVioUtils.formatNumber(percentage)));
                progressBar.setProgressWithAnimation(percentage, 2000);
            } catch (Exception exception) {
                RflxLoggerUtil.INSTANCE.logException(TAG, exception);
            }
        }
    }

    @Override
    public void setModelScore(PointsModel modelScore) {
        try {
            // A null score hides the points line. Otherwise it shows the label followed by
            // scored/total, e.g. 7 of 10 as "7/10", each formatted by
            // SelneVioUtils.formatNumber.
            if (null != modelScore) {
                float totalPoints = modelScore.getTotalPoint();
                float score       = modelScore.getPointScored();
                tvModelScore.setVisibility(View.VISIBLE);
                tvModelScore.setText(getString(R.string.SCORED_POINTS) + ": " + String.format("%s/%s", SelneVioUtils.formatNumber(score), SelneVioUtils.formatNumber(totalPoints)));
            } else {
                tvModelScore.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            RflxLoggerUtil.INSTANCE.logException(TAG, exception);
        }
    }
}
