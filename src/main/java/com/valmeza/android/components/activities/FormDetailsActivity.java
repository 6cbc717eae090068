/*
 * Shows one form or walk model as a header and a row of action tabs, each tab backed by a pager
 * page. onCreate wires the views, reads the model and tab settings from the launching intent, then
 * runs a loader. On success, initialiseView builds the page list from the configured action codes
 * and the model's flags, prefetches the model's data on a worker thread, and only then attaches
 * the pager and tabs on the UI thread. The selected tab index is kept in a field and in saved
 * state so the same tab can be selected again after recreation, and Back hands the model back to
 * the caller as the result.
 */
package com.valmeza.android.components.activities;

import app.auth.login.AppSettings;
import app.drawer.PulseHistoryFragment;
import app.messaging.feed.MessagingFragment;
import app.survey.dialog.SurveyDetailFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.responder.history.ResponderHistoryFragment;
import com.valmeza.android.selnevio.project.surveys.workers.FetchSurveyDataLoader;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;
import com.valmeza.android.utils.views.RSPTabLayoutScrollManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FormDetailsActivity extends RflxActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {


    /**
     * Extra key used twice: to read the incoming model in handleIntent and to return the model in
     * onBackPressed.
     */
    public final static String FORM_MODEL = "FORM_MODEL";
    private final static String TAG = "FormDetailsActivity";
    View fwdbutton;
    View revButton;
    private SurveyModel mSurveyModel;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tvFormName, tvFormDescription;
    private ImageView ivFormIcon;
    private SectionsPagerAdapter mPagerAdapter;
    private ArrayList<PagerFragment> pageList;
    /**
     * Read from the intent and passed to every detail fragment; the value "tab-sw-act-on-template"
     * also changes which action list initData asks for.
     */
    private String tabCode;
    /**
     * Set to the first page each time setViewPager runs.
     */
    private PagerFragment previousPage;
    /**
     * Defaults to 1 when the intent carries no "tabId"; passed to each detail and messaging
     * fragment.
     */
    private int tabId = 1;
    private RSPTabLayoutScrollManager tabLayoutScrollManager;
    /**
     * Position of the selected tab, or -1 when none has been selected or restored yet;
     * setViewPager treats -1 as 0.
     */
    private int selectedTabIndex = -1;
    /**
     * True only when the activity starts without saved state, which forces initData to rebuild the
     * page list.
     */
    boolean firstTime = false;
    /**
     * Read when the tab scroll manager is created and updated on orientation changes.
     */
    boolean isLandScape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setSelectedTabIndicatorHeight(0);


        mViewPager = findViewById(com.valmeza.android.utils.R.id.pager);
        tvFormName = findViewById(R.id.tvFormName);
        tvFormDescription = findViewById(R.id.tvFormDescription);
        ivFormIcon = findViewById(R.id.ivFormIcon);
        fwdbutton = findViewById(R.id.fwdbtn);
        fwdbutton.setOnClickListener(this);

        revButton = findViewById(R.id.reversebtn);
        revButton.setOnClickListener(this);
        findViewById(R.id.titleContainer).setOnClickListener(this);

        // Must run before the loader starts because initData and setFormTitle both read
        // mSurveyModel, tabId and tabCode set here.
        handleIntent(getIntent());
        firstTime = savedInstanceState == null;
        isLandScape = AndroidUtils.isLandscape(this);

        // The view is built only after this loader succeeds; on failure a short error toast is
        // shown and no tabs are created.
        new FetchSurveyDataLoader(this, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                initialiseView();
            }

            @Override
            public void onFail(LoaderError exception) {
                Toast.makeText(FormDetailsActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
            }

        }).load();


    }

    /**
     * Each extra is read only when present, so absent keys keep the field defaults (tabId 1,
     * tabCode null). The toolbar header is filled only when a model was passed.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("tabId")) {
            tabId = intent.getIntExtra("tabId", 1);
        }
        if (intent.hasExtra("tabCode")) {
            tabCode = intent.getStringExtra("tabCode");
        }
        if (intent.hasExtra(FORM_MODEL)) {
            mSurveyModel = (SurveyModel) intent.getSerializableExtra(FORM_MODEL);
            initToolbarLayout();
        }

    }

    private void initToolbarLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        setFormTitle();

        ImageView backIcon = toolbar.findViewById(R.id.ivBack);
        // On tablets the back icon shows a different drawable, but the click still goes through
        // onClick to onBackPressed.
        if (AndroidUtils.isTab(this))
            backIcon.setImageResource(R.drawable.ic_action_delete);

        backIcon.setOnClickListener(this);
    }

    private void initialiseView() {
        // The list is rebuilt on a fresh start or when none exists yet; after recreation with a
        // surviving list it is reused.
        if (pageList == null || firstTime) {
            initData();
        }
        populateData();
        tabLayoutScrollManager = new RSPTabLayoutScrollManager(this);
        // Created with the page count before setUpUi runs, because populateData finishes
        // asynchronously.
        tabLayoutScrollManager.setOnTabScrollChangeListener(mTabLayout, fwdbutton, revButton, pageList.size(), isLandScape);
    }

    /**
     * The repository prefetch runs on the thread pool; setUpUi runs in onPostExecute so the pager
     * is built only after the prefetch returns, on the UI thread.
     */
    private void populateData() {
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (mSurveyModel != null) {
                    DataFactory.getInstance().getSurveyRepository().prefetch(SelneVioUtils.formatTraceId(mSurveyModel.getFormTraceId()));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setUpUi();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void setUpUi() {
        // Scrollable tabs with a forward arrow are used only on a phone in portrait with more than
        // five pages. For example, six pages on a portrait phone scroll, while five pages, or any
        // count on a tablet, stay fixed.
        if (pageList.size() > 5 && (!AndroidUtils.isTab(this) && !AndroidUtils.isLandscapeResource(this))) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            fwdbutton.setVisibility(View.VISIBLE);

        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            fwdbutton.setVisibility(View.GONE);
        }
        // An empty list leaves the pager without an adapter, and no tab is selected.
        if (pageList.size() > 0) {
            setViewPager(pageList);
        }
    }

    /**
     * Builds the pages by walking the action codes from AppSettings in order and adding a page
     * only when the model's matching flag allows it. The page order therefore follows the
     * configured list, and duplicate codes add duplicate pages. It dereferences mSurveyModel, so
     * the intent must have carried the model.
     */
    public void initData() {
        boolean isForm = mSurveyModel instanceof FormModel;
        // Non-form models keep "R"; forms use their transaction category, which the VIEW branch
        // compares against "C".
        String formStatus = "R";
        pageList = new ArrayList<>();
        if (mSurveyModel instanceof FormModel) {
            formStatus = ((FormModel) mSurveyModel).getTxnCategory();

        }

        // The flag passed is true only for a FormModel opened with a tabCode other than
        // "tab-sw-act-on-template".
        List<String> tabCodes = AppSettings.getInstance().getDetailActions(isForm && !"tab-sw-act-on-template".equals(tabCode));

        // One tab per configured tab code, shown only when the model allows the action
        if (!tabCodes.isEmpty()) {
            for (String code : tabCodes) {
                switch (code) {
                    case "FORM_VIEW":
                    case "WALK_VIEW":
                        if (mSurveyModel.isViewFlag()) {
                            // The short ResponderHistoryFragment variant, without the trace id, is
                            // chosen when the status is "N" in any case or the form category is
                            // "C". For example, a walk with status "n" gets the short variant,
                            // because walks keep formStatus "R".
                            if ("N".equalsIgnoreCase(mSurveyModel.getStatus()) || "C".equals(formStatus)) {
                                pageList.add(ResponderHistoryFragment.newInstance(getString(com.valmeza.android.utils.R.string.VIEW), R.drawable.selector_preview,
                                        mSurveyModel.getModelId(), mSurveyModel.getCategoryId(), formStatus, true, false));
                            } else {
                                pageList.add(ResponderHistoryFragment.newInstance(getString(com.valmeza.android.utils.R.string.VIEW),
                                        R.drawable.selector_preview, mSurveyModel.getModelId(), mSurveyModel.getFormTraceId(),
                                        mSurveyModel.getCategoryId(), formStatus, isForm, false, false));
                            }
                        }
                        break;
                    case "FORM_HISTORY":
                    case "WALK_HISTORY":
                        // Forms always get a history page; other models get one only when their
                        // history flag is set. The two calls differ only in the last two booleans.
                        if (isForm) {
                            pageList.add(PulseHistoryFragment.newForm(getString(com.valmeza.android.utils.R.string.HISTORY)
                                    , R.drawable.selector_history, this.mSurveyModel.getClusterChildId(), this.mSurveyModel.getFormTraceId(), true, false));
                        }
                        if (!isForm && this.mSurveyModel.isHistoryFlag()) {
                            pageList.add(PulseHistoryFragment.newForm(getString(com.valmeza.android.utils.R.string.HISTORY)
                                    , R.drawable.selector_history, this.mSurveyModel.getClusterChildId(), this.mSurveyModel.getFormTraceId(), false, true));
                        }

                        break;
                    case "FORM_EDIT":
                    case "WALK_EDIT":
                        if (mSurveyModel.isEditFlag()) {
                            // An edit page is added for forms, and for walks unless their offline
                            // claim is "Y".
                            if (!(!isForm && "Y".equals(mSurveyModel.getOfflineClaim())))
                                pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.EDIT),
                                        R.drawable.selector_edit, mSurveyModel, 111, tabId, tabCode));
                        }
                        break;
                    case "FORM_DISCARD":
                    case "WALK_DISCARD":
                        if (mSurveyModel.isDiscardFlag() && !(!isForm && "Y".equals(mSurveyModel.getOfflineClaim()))) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.DISCARD),
                                    R.drawable.selector_discard, mSurveyModel, 113, tabId, tabCode));
                        }
                        break;
                    case "FORM_WITHDRAW":
                    case "WALK_WITHDRAW":
                        if (mSurveyModel.isWithdrawFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.WITHDRAW),
                                    R.drawable.selector_withdraw, mSurveyModel, 114, tabId, tabCode));
                        }
                        break;
                    case "FORM_RECALL":
                    case "WALK_RECALL":
                        if (mSurveyModel.isRecallFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.RECALL),
                                    R.drawable.selector_recall, mSurveyModel, 115, tabId, tabCode));
                        }
                        break;
                    case "FORM_REJECT":
                    case "WALK_REJECT":
                        if (mSurveyModel.isRejectFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.REJECT),
                                    R.drawable.selector_reject, mSurveyModel, 118, tabId, tabCode));
                        }
                        break;
                    case "FORM_ESCALATE":
                    case "WALK_ESCALATE":
                        if (mSurveyModel.isEscalateFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.ESCALATE),
                                    R.drawable.selector_escalate, mSurveyModel, 116, tabId, tabCode));
                        }
                        break;
                    case "FORM_APPROVE":
                    case "WALK_APPROVE":
                        if (mSurveyModel.isApproveFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.APPROVE),
                                    R.drawable.selector_approve, mSurveyModel, 117, tabId, tabCode));
                        }
                        break;
                    case "WALK_REOPEN":
                        if (mSurveyModel.isReassignFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.REOPEN),
                                    R.drawable.selector_reassign, mSurveyModel, 121, tabId, tabCode));
                        }
                        break;
                    case "WALK_UNCLAIM":
                        // Only a WalkModel carries the unclaim flag, so other models never get
                        // this page.
                        if (mSurveyModel instanceof WalkModel && ((WalkModel) mSurveyModel).isUnclaimFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.UNCLAIM),
                                    R.drawable.selector_unclaim, mSurveyModel, 122, tabId, tabCode));
                        }
                        break;
                    case "FORM_MESSAGING":
                        if (mSurveyModel.isCommentFlag()) {
                            pageList.add(MessagingFragment.newFormInstance(true, mSurveyModel,
                                    getString(com.valmeza.android.utils.R.string.MESSAGING), R.drawable.tab_selector_messaging, tabId));
                        }
                        break;
                    case "WALK_PREVIEW":
                        if (mSurveyModel.isPreviewFlag()) {
                            pageList.add(ResponderHistoryFragment.newInstance(getString(com.valmeza.android.utils.R.string.PREVIEW),
                                    R.drawable.selector_preview, mSurveyModel.getModelId(), mSurveyModel.getCategoryId(), formStatus, true, false));
                        }
                        break;
                    case "FORM_DETAILS":
                    case "WALK_DETAILS":
                        // Walks always get a details page; forms get one only when the details
                        // flag is set.
                        if (!isForm || mSurveyModel.isDetailsFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.DETAILS), R.drawable.selector_details,
                                    mSurveyModel, 119, tabId, tabCode));
                        }
                        break;
                    case "LINKED_FORM":
                        // Only a FormModel with its link flag set gets the linked-form page.
                        if (mSurveyModel instanceof FormModel && ((FormModel) mSurveyModel).getLinkFlag()) {
                            pageList.add(SurveyDetailFragment.newInstance(getString(com.valmeza.android.utils.R.string.LINKED_FORM),
                                    R.drawable.ic_tab_linkform, mSurveyModel, 120, tabId, tabCode));
                        }
                        break;


                }
            }
        }
    }


    /**
     * Returns the current model with RESULT_OK instead of only closing, so the caller can read
     * back the model under FORM_MODEL.
     */
    @Override
    @Nullable
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(FORM_MODEL, mSurveyModel);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Scrolls the strip to its end and runs onTabSelected directly on the last tab, which
            // moves the pager there and styles that tab; the arrow is then hidden.
            case R.id.fwdbtn:
                mTabLayout.setScrollX(mTabLayout.getWidth());
                onTabSelected(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1));
                fwdbutton.setVisibility(View.GONE);
                break;
            case R.id.reversebtn:
                // Mirror of the forward case: scrolls back and selects the first tab.
                mTabLayout.setScrollX(-mTabLayout.getWidth());
                onTabSelected(mTabLayout.getTabAt(0));
                revButton.setVisibility(View.GONE);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            // Tapping the header opens the model's full name and description.
            case R.id.titleContainer:
                openDetails();
                break;
        }
    }

    /**
     * Android calls this only for configuration changes the activity handles itself. Landscape
     * always switches to fixed tabs. Portrait switches back to scrollable only for more than five
     * pages on a phone, so with five or fewer pages in portrait the mode and isLandScape are left
     * as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            fwdbutton.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (pageList != null && pageList.size() > 5 && !AndroidUtils.isTab(this)) {
                isLandScape = false;
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                fwdbutton.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0 when the key is absent; setViewPager then selects this index once the
        // pager is built.
        selectedTabIndex = savedInstanceState.getInt("selectedTabIndex", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedTabIndex", selectedTabIndex);
    }

    /**
     * Records the position, moves the pager, and shows the tab's icon and text at full opacity.
     * Pages implementing PagerLifeCycle are told they are shown. Any exception, such as a tab
     * without a custom view, is printed and the rest of the styling is skipped.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            selectedTabIndex = tab.getPosition();
            mViewPager.setCurrentItem(tab.getPosition());
            ((ImageView) tab.getCustomView().findViewById(R.id.tabIcon)).setColorFilter(RSPStyle.INSTANCE
                            .getColor(RSPColor.TAB_FOREGROUND_COLOR),
                    android.graphics.PorterDuff.Mode.SRC_IN);

            tab.getCustomView().findViewById(R.id.tabIcon).setAlpha(1f);
            ((TextView) tab.getCustomView().findViewById(R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));
            tab.getCustomView().findViewById(R.id.tabText).setAlpha(1f);
            PagerFragment currentPagerFragment = pageList.get(tab.getPosition());
            if ((currentPagerFragment instanceof SurveyHolderActivity.PagerLifeCycle)) {
                ((SurveyHolderActivity.PagerLifeCycle) currentPagerFragment).onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the same tint as selection but 0.8 alpha, so selected and unselected tabs differ only
     * by opacity. Pages implementing PagerLifeCycle get onHide.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            ((ImageView) Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tabIcon))
                    .setColorFilter(RSPStyle.INSTANCE
                                    .getColor(RSPColor.TAB_FOREGROUND_COLOR),
                            PorterDuff.Mode.SRC_IN);

            Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tabIcon).setAlpha(0.8f);
            ((TextView) tab.getCustomView().findViewById(R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));
            tab.getCustomView().findViewById(R.id.tabText).setAlpha(0.8f);
            PagerFragment currentPagerFragment = pageList.get(tab.getPosition());
            if (currentPagerFragment instanceof SurveyHolderActivity.PagerLifeCycle) {
                ((SurveyHolderActivity.PagerLifeCycle) currentPagerFragment).onHide();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Walks open a separate details activity. Each extra is passed through String.valueOf, so a
     * null field arrives as the text "null". Forms show a single-button dialog with name and
     * description instead. A null model does nothing, and errors are logged.
     */
    public void openDetails() {
        try {
            if (mSurveyModel != null) {
                if (mSurveyModel instanceof WalkModel) {
                    WalkModel walkModel = (WalkModel) mSurveyModel;
                    Intent intent = new Intent(this, ModelDetailsActivity.class);
                    intent.putExtra("title", String.valueOf(walkModel.getDecodedWalkName()));
                    intent.putExtra("desc", String.valueOf(walkModel.getDecodedWalkDescription()));
                    intent.putExtra("formTraceId", String.valueOf(walkModel.getFormTraceId()));
                    intent.putExtra("modelId", String.valueOf(walkModel.getModelId()));
                    startActivity(intent);
                } else if (mSurveyModel instanceof FormModel) {
                    FormModel formModel = (FormModel) mSurveyModel;
                    DialogUtils.INSTANCE.showDialogWithHandler(this,
                            formModel.getModelName(),
                            formModel.getModelDescription(),
                            getString(R.string.OK), "", null, null, false);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Fills the header from whichever model type is present; any other model leaves the title,
     * description and icon key empty. The icon URL is built from the base URL, the session's
     * domain id, the fixed source "FORM-MODEL", the icon key and the session auth token, then
     * loaded by Glide. Any failure is only logged.
     */
    public void setFormTitle() {
        try {
            String title = "", description = "", iconUrl = "";
            if (mSurveyModel instanceof FormModel) {
                FormModel formModel = (FormModel) mSurveyModel;
                title = formModel.getModelName();
                iconUrl = formModel.getFileKey();
                description = formModel.getModelDescription();
            } else if (mSurveyModel instanceof WalkModel) {
                WalkModel walkModel = (WalkModel) mSurveyModel;
                title = walkModel.getDecodedWalkName();
                iconUrl = walkModel.getWalkImageKey();
                description = walkModel.getDecodedWalkDescription();
            }
            tvFormName.setText(title);
            tvFormDescription.setText(description);
            String url = SelneVioUtils.getBaseUrl(this);
            String image_url = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                    url, RSPSession.getInstance().getDomainId(), "FORM-MODEL", iconUrl, RSPSession.getInstance().getAuthToken());
            com.bumptech.glide.Glide.with(this).load(image_url).into(ivFormIcon);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Custom tab views can be set only after setupWithViewPager has created one tab per page.
     */
    public void setViewPager(ArrayList<PagerFragment> list) {
        mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mPagerAdapter.getTabView(this, i));
            }
        }
        // pageList, not the list argument, is read here; both are the same list when called from
        // setUpUi.
        previousPage = pageList.get(0);
        // Selects the restored tab or, when none was saved (-1), the first tab, so the first tab
        // is styled even before the user taps.
        onTabSelected(mTabLayout.getTabAt(selectedTabIndex != -1 ? selectedTabIndex : 0));
        // The offscreen limit equals the page count, so every page stays alive while the user
        // switches tabs. For example, with 7 pages all 7 fragments stay loaded.
        mViewPager.setOffscreenPageLimit(list.size());
        // The listener is added after the manual selection above, so later tab changes go through
        // onTabSelected and onTabUnselected.
        mTabLayout.addOnTabSelectedListener(this);
    }

}
