/*
 * Builds a settings screen whose rows are shown or hidden by a developer mode flag and by show
 * flags read through UrlUtils, and whose editable values all go through one input dialog.
 * onCreateView binds the views, reads the developer flag from app-level preferences, calls initUI
 * to apply visibility, then attaches the domain list adapter. A tap on an editable field reaches
 * onClick, which opens showInputDialog only in developer mode; a confirmed edit stores the value
 * through UrlUtils, may set the static changed flag, and ends in initAfterEdit, which resets
 * language and URL entries and reruns initUI. The domain list reads a comma-separated key list,
 * turns a left-swiped row into a timed undo state, then writes the shortened list back. Fast
 * repeated taps on the build version text toggle developer mode.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import app.resources.ColorRes2;
import app.resources.library.values.DimenRes;
import app.resources.library.values.DrawableRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.account.AccountSetting;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.utils.ReportAProblem;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Acts as its own click listener for the server URL, DAS URL, proxy and add-domain views, and
 * onClick passes the clicked view's id to showInputDialog, which picks the dialog branch by that
 * id.
 */
public class RFLXSettingFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String TAG = "RFLXSettingFragment";
    /**
     * Counts ACTION_DOWN events on the build version text since the last reset;
     * runnableTouchSequenceDetection sets it back to 0 two seconds after the first tap of a
     * sequence.
     */
    private int touchSequenceCount = 0;
    LinearLayout mRegistrationLayout, mDasUrlLayout, urlLayout, domainLayout, mLanguageLayout, languageSelector, versionLayout;
    LinearLayout scanOptionLayout, scanOptionInnerLayout, proxyUrlLayout, sharedDeviceLayout, emailLogLayout, emailLogInnerLayout, clearDataLayout, clearDataInnerLayout;
    EditText mDasUrlEdit, mRegistrationCodeEdit, mServerUrlEdit, mProxyUrlEdit, mProxyPortEdit;
    Switch nav_switch;
    TextView dasurl, registrationcode, serverurl, selectedLanguage;
    TextView domainkey;
    /**
     * Loaded from the "P10010" app preference in onCreateView and flipped by the tap sequence,
     * which writes it back; it gates the edit dialogs, row selection, swiping and most of the
     * visibility in initUI.
     */
    private boolean isDeveloperMode = false;
    /**
     * Static, so one value is shared by every instance; confirmed edits set it to true only when
     * the new value differs from the stored one, and nothing here sets it back to false.
     */
    public static boolean changed;
    /**
     * Set in onAttach; nearly every method and listener reads it, so they all assume the fragment
     * is attached.
     */
    private Context context;
    private View addDomain;
    /**
     * Bitmap of the delete label drawn behind swiped rows; the swipe callback creates it once and
     * reuses it on later inits.
     */
    private Bitmap delete;
    private RecyclerView domainRV;
    private RFLXLangSelectionDialogFragment rflxLangSelectionDialogFragment;
    private Runnable runnableTouchSequenceDetection;
    private Handler handlerTouchSequenceDetection;
    /**
     * Stops the ItemTouchHelper and item decoration from being attached twice, since both initUI
     * and setUpRecyclerView may attach them; onCreateView clears it because each new view has a
     * new RecyclerView.
     */
    private boolean domainHelpersAttached;

    /**
     * Holds the domain keys split from UrlUtils.getDomainKeyList. A swiped row is added to
     * itemsPendingRemoval and shown in undo state, and a runnable posted on handler removes it
     * after PENDING_REMOVAL_TIMEOUT unless the undo button cancels it first. The adapter is raw,
     * so onBindViewHolder casts each holder to DomainViewHolder.
     */
    private class DomainAdapter extends RecyclerView.Adapter {

        private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec
        /**
         * It is true, so onSwiped always takes the pendingRemoval path with a timed undo instead
         * of calling remove at once.
         */
        boolean undoOn = true; // is undo on

        /**
         * Keyed by the domain string rather than by position, because positions can shift while a
         * removal waits; the undo button uses the same key to find and cancel the runnable.
         */
        HashMap<String, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending runnables, so we can cancel a removal if need be
        /**
         * Bound to the looper of the thread that builds the adapter, the main thread in
         * setUpRecyclerView, so removal runnables run on the UI thread.
         */
        private Handler handler = new Handler();
        /**
         * Kept in stored order; when the current domain key is removed, the entry at index 0
         * becomes the new key.
         */
        List<String> items = new ArrayList<>(0);
        List<String> itemsPendingRemoval = new ArrayList<>();

        DomainAdapter() {
            // Fills the list from storage at once, so the RecyclerView has rows as soon as the
            // adapter is set.
            updateList();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Used by getSwipeDirs to stop a row that is already in undo state from being swiped
         * again.
         */
        boolean isPendingRemoval(int position) {
            String item = items.get(position);
            return itemsPendingRemoval.contains(item);
        }

        boolean isUndoOn() {
            return undoOn;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DomainAdapter.DomainViewHolder domainViewHolder = (DomainAdapter.DomainViewHolder) holder;
            final String item = items.get(position);
            // Only the row whose string equals the stored domain key shows the tick, tinted with
            // the session tint color.
            if (item.equals(new UrlUtils(context).getDomainKey())) {
                domainViewHolder.mTick.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(domainViewHolder.mTick, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(context)));
            } else {
                domainViewHolder.mTick.setVisibility(View.GONE);
            }
            if (itemsPendingRemoval.contains(item)) {
                // we need to show the "undo" state of the row
                domainViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.account_red));
                domainViewHolder.titleTextView.setVisibility(View.INVISIBLE);
                domainViewHolder.mTick.setVisibility(View.GONE);
                domainViewHolder.undoButton.setVisibility(View.VISIBLE);
                domainViewHolder.undoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // user wants to undo the removal, let's cancel the pending task
                        Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                        // The map entry is dropped before the runnable is cancelled, so
                        // pendingRemoval can post a fresh runnable if the row is swiped again.
                        pendingRunnables.remove(item);
                        if (pendingRemovalRunnable != null)
                            handler.removeCallbacks(pendingRemovalRunnable);
                        itemsPendingRemoval.remove(item);
                        // this will rebind the row in "normal" state
                        notifyItemChanged(items.indexOf(item));
                    }
                });
            } else {
                // we need to show the "normal" state
                domainViewHolder.itemView.setBackgroundColor(context.getResources().getColor(ColorRes2.account_white));
                domainViewHolder.titleTextView.setVisibility(View.VISIBLE);
                domainViewHolder.titleTextView.setText(item);
                domainViewHolder.undoButton.setVisibility(View.GONE);
                // Clearing the listener matters because view holders are recycled; without it a
                // reused row could undo an item it no longer shows.
                domainViewHolder.undoButton.setOnClickListener(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DomainAdapter.DomainViewHolder(parent);
        }

        /**
         * Refuses to remove the only remaining domain: with one item at position 0 it rebinds the
         * row, which brings the swiped-away view back, and shows a toast. Otherwise it marks the
         * item, redraws it in red with an undo button, and posts a runnable that deletes it after
         * 3000 ms. Since the check counts items, not pending marks, two rows of a two-row list can
         * both be marked before either timeout runs.
         */
        void pendingRemoval(int position) {
            if (items.size() == 1 && position == 0) {
                domainRV.getAdapter().notifyItemChanged(position);
                Toast.makeText(context, context.getString(StringResources.ART_DOMAIN), Toast.LENGTH_SHORT).show();
            } else {
                final String item = items.get(position);
                if (!itemsPendingRemoval.contains(item)) {
                    itemsPendingRemoval.add(item);
                    // this will redraw row in "undo" state
                    notifyItemChanged(position);
                    // let's create, store and post a runnable to remove the item
                    Runnable pendingRemovalRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Looks up the index again at run time because earlier removals may
                            // have shifted it; for example, swiping "b" in [a, b, c] marks index
                            // 1, but if "a" is removed first "b" is at index 0 when this runs.
                            remove(items.indexOf(item));
                            // When the removed item was the current key, the key moves to the
                            // first remaining item and row 0 is rebound to show its tick. If no
                            // items remain, for example when both rows of a two-row list timed
                            // out, the item is put back and stays the key.
                            if (item.equals(new UrlUtils(context).getDomainKey())) {
                                if (items == null || items.isEmpty()) {
                                    items.add(item);
                                    new UrlUtils(context).setDomainKey(item);
                                } else {
                                    new UrlUtils(context).setDomainKey(items.get(0));
                                }
                                notifyItemChanged(0);
                            }

                            // items.toString() gives "[a, b]", getCommaSeparatedString strips the
                            // brackets and replaceAll drops the spaces, storing "a,b"; any space
                            // inside a domain string is dropped as well.
                            final String dk = getCommaSeparatedString(items.toString()).replaceAll(" ", "");
                            new UrlUtils(context).setDomainKeyList(dk);
                        }
                    };
                    // The runnable is stored under its item right after posting, so the undo
                    // button can cancel it at any time during the 3000 ms wait.
                    handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
                    pendingRunnables.put(item, pendingRemovalRunnable);
                }
            }
        }

        /**
         * The position must be inside items, since items.get runs before any check; the pending
         * mark is cleared whether or not the row is then removed.
         */
        public void remove(int position) {
            String item = items.get(position);
            itemsPendingRemoval.remove(item);
            if (items.contains(item)) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Rebuilds items from the stored comma-separated string, split on commas in stored order,
         * and clears every pending mark; the add-domain dialog calls it after writing a new list.
         */
        void updateList() {
            items.clear();
            itemsPendingRemoval.clear();
            final String domainKeyList = new UrlUtils(context).getDomainKeyList();
            Collections.addAll(items, domainKeyList.split(","));
        }

        /**
         * Field initializers run after the super constructor has inflated the row layout, so
         * itemView is set when these findViewById calls run.
         */
        private class DomainViewHolder extends RecyclerView.ViewHolder {
            TextView titleTextView = itemView.findViewById(IdRes.title_text_view);
            Button undoButton = itemView.findViewById(IdRes.undo_button);
            public ImageView mTick = itemView.findViewById(IdRes.iv_tick);

            DomainViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.account_setting_row_item, parent, false));
                // Selects a domain on tap, but only in developer mode or when the DAS domain list
                // is non-empty. If the tapped domain has a registration code in the domain map and
                // is not the current key, the host activity's device registration task runs and
                // the key is left unchanged here; otherwise the key is set directly. The cast
                // means the host activity must be a UtilsSettingActivity.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final boolean canDomainDas = !TextUtils.isEmpty(new UrlUtils(context).getDomainKeyListFromDAS());
                        // NO_POSITION is skipped so a tap on a row that is being removed does not
                        // index into items.
                        if ((isDeveloperMode || canDomainDas) && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            String selectedDomain = items.get(getAdapterPosition());
                            String selectedDomainRegistrationCode = new UrlUtils(getContext()).getRegistrationCodeFromDomainMap(selectedDomain);
                            if (!TextUtils.isEmpty(selectedDomainRegistrationCode) && !selectedDomain.equals(new UrlUtils(context).getDomainKey())) {
                                ((UtilsSettingActivity) getActivity()).callDeviceRegisterTask(selectedDomainRegistrationCode);
                            } else {
                                new UrlUtils(context).setDomainKey(items.get(getAdapterPosition()));
                            }
                            // Rebinds every row so the tick moves to the newly selected domain.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public static RFLXSettingFragment newInstance() {
        return new RFLXSettingFragment();
    }

    /**
     * Reads the server URL shown in mServerUrlEdit; setUrl writes the same UrlUtils entry, so both
     * must pass the same argument.
     */
    private String getUrl() {
        return new UrlUtils(context).getUrl(256);
    }

    private void setUrl(String url) {
        new UrlUtils(context).setUrl(256, url);
    }

    /**
     * Runs after each confirmed edit that passes its checks: closes the dialog, calls
     * AccountUtils.hide, clears the selected language and the language list, resets two UrlUtils
     * entries and reruns initUI. Because the language list is now empty, initUI then hides the
     * language row.
     */
    private void initAfterEdit(DialogInterface dialog) {
        dialog.cancel();
        new AccountUtils().hide(context);
        new UrlUtils(context).setSelectedLanguage("");
        new UrlUtils(context).setLanguageList("");
        new UrlUtils(context).resetUrl(10485760);
        new UrlUtils(context).resetUrl(22020096);
        initUI();
    }

    /**
     * Strips the first and last character when the string is longer than two; "[a, b]" becomes "a,
     * b", while an empty list's "[]" has length 2 and is returned unchanged.
     */
    public String getCommaSeparatedString(String columnName) {
        if (!TextUtils.isEmpty(columnName) && columnName.length() > 2)
            columnName = columnName.substring(1, columnName.length() - 1);
        return columnName;
    }

    /**
     * Applies visibility from the developer mode flag and the UrlUtils show flags. initUI also
     * runs after each confirmed edit and each developer mode toggle. In developer mode the first
     * call attaches the touch helper and item decoration to the domain list.
     */
    private void initUI() {
        int visibility;
        if (isDeveloperMode) {
            visibility = VISIBLE;
        } else {
            visibility = GONE;
        }
        urlLayout.setVisibility(visibility);
        domainLayout.setVisibility(visibility);
        mDasUrlLayout.setVisibility(visibility);
        addDomain.setVisibility(visibility);
        // The cast requires the add_domain view to be an ImageView.
        ImageViewCompat.setImageTintList((ImageView) addDomain, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(context)));

        clearDataLayout.setVisibility(visibility);

        // The transparent background marks the server URL as read-only; in developer mode the
        // check below replaces it with the edit box drawable.
        mServerUrlEdit.setBackgroundResource(android.R.color.transparent);

        // Overrides the visibility set a few lines up: clear data also shows outside developer
        // mode when UrlUtils asks for it.
        if (isDeveloperMode || new UrlUtils(context).isShowClearData()) {
            clearDataLayout.setVisibility(VISIBLE);
        } else {
            clearDataLayout.setVisibility(GONE);
        }
        if (isDeveloperMode) {
            if (!domainHelpersAttached) {
                setUpItemTouchHelper();
                setUpAnimationDecoratorHelper();
                domainHelpersAttached = true;
            }
            mServerUrlEdit.setBackgroundResource(DrawableRes.account_setting_edit_box);
        }
        // The registration row appears only when a code is stored, and then only if the DAS show
        // flag is set or developer mode is on.
        String registrationCode = new AccountValidator(context).fetchRegistrationCode();
        if (!TextUtils.isEmpty(registrationCode)) {
            mRegistrationCodeEdit.setText(registrationCode);
            mRegistrationLayout.setVisibility(new UrlUtils(context).isShowDASRegistrationCode() || isDeveloperMode ? VISIBLE : GONE);

        } else {
            mRegistrationLayout.setVisibility(GONE);
        }

        // The switch only reflects the value; a tap anywhere on the layout flips isDeviceShared
        // and saves it through updateAccountSettingData. With no account setting data the row is
        // still shown but has no listener.
        if (new UrlUtils(context).isShowSharedDeviceToggle()) {
            sharedDeviceLayout.setVisibility(VISIBLE);
            AccountValidator accountValidator = new AccountValidator(context);
            final AccountSetting accountSetting = accountValidator.getAccountSettingData();
            if (accountSetting != null) {
                nav_switch.setChecked(accountSetting.isDeviceShared());
                sharedDeviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountSetting.setDeviceShared(!accountSetting.isDeviceShared());
                        nav_switch.setChecked(accountSetting.isDeviceShared());
                        new AccountValidator(context).updateAccountSettingData(accountSetting);
                    }
                });
            }
        } else {
            sharedDeviceLayout.setVisibility(GONE);
        }

        if (isDeveloperMode) {
            urlLayout.setVisibility(VISIBLE);
            domainLayout.setVisibility(VISIBLE);
        } else {
            urlLayout.setVisibility(GONE);
            domainLayout.setVisibility(GONE);
        }
        // A non-empty DAS domain list shows the domain row even outside developer mode, which
        // matches the row click check in DomainViewHolder.
        if (!TextUtils.isEmpty(new UrlUtils(context).getDomainKeyListFromDAS())) {
            domainLayout.setVisibility(VISIBLE);
        }
        // The language row appears only when a language list is stored, and its label comes from
        // the selected LangCodeModel when one exists.
        if (!TextUtils.isEmpty(new UrlUtils(context).getLanguageList())) {
            mLanguageLayout.setVisibility(VISIBLE);
            LangCodeModel langCodeModel = new UrlUtils(context).getSelectedLangCodeModel();
            if (langCodeModel != null) {
                selectedLanguage.setText(langCodeModel.getDescription());
            }
        } else {
            mLanguageLayout.setVisibility(GONE);
        }
        if (isDeveloperMode) {
            scanOptionLayout.setVisibility(VISIBLE);
        } else {
            // Outside developer mode the next check sets visibility from isShowScanCode whenever
            // scanOptionLayout exists, so that call decides the final state.
            if (scanOptionLayout != null && AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10012") || AppLevelPreferencesManager.Companion.getInstance().getBoolean("P100097")) {
                scanOptionLayout.setVisibility(GONE);
            }
            if (scanOptionLayout != null) {
                scanOptionLayout.setVisibility(new UrlUtils(context).isShowScanCode() ? VISIBLE : GONE);
            }
        }
        // Set again on every initUI call, replacing the previous listener, so repeated calls do
        // not stack handlers.
        scanOptionInnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScannerActivity();
            }
        });
        if (isDeveloperMode) {
            versionLayout.setVisibility(VISIBLE);
        } else {
            versionLayout.setVisibility(GONE);
        }
        // The DAS URL is looked up from the registration code read above, which may be empty when
        // no code is stored.
        mDasUrlEdit.setText(new UrlUtils(context).getDasUrlFromCountryRegistration(registrationCode));
        mDasUrlEdit.setOnClickListener(this);


        // Clears all session data first, then opens the scanner with FROM_CLEAR_DATA set;
        // startActivityForResult is called on the activity, so request code 1 returns to the
        // activity, not to this fragment.
        clearDataInnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RFLXSession.getInstance().clearAllData(context, true, true);

                Intent i = new Intent(context, QRCodeScannerActivity.class);
                i.putExtra("FROM_CLEAR_DATA", true);
                getActivity().startActivityForResult(i, 1);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the fragment's lifetime; onDetach does not clear it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.fragment_rflx_setting, container, false);
        // All views initUI touches must be bound before it runs, and isDeveloperMode must be read
        // first as well, which is why initUI comes after these lookups.
        mRegistrationLayout = view.findViewById(IdRes.registrationLayout);
        sharedDeviceLayout = view.findViewById(IdRes.sharedDeviceLayout);
        mRegistrationCodeEdit = view.findViewById(IdRes.edit_registrationcode);
        mDasUrlLayout = view.findViewById(IdRes.dasUrlLayout);
        mServerUrlEdit = view.findViewById(IdRes.edit_serverurl);
        mDasUrlEdit = view.findViewById(IdRes.edit_dasurl);
        urlLayout = view.findViewById(IdRes.urlLayout);
        domainLayout = view.findViewById(IdRes.domainLayout);
        addDomain = view.findViewById(IdRes.add_domain);
        domainRV = view.findViewById(IdRes.domainList);

        proxyUrlLayout = view.findViewById(IdRes.proxyUrlLayout);
        nav_switch = view.findViewById(IdRes.nav_switch);

        // The proxy fields are looked up and given listeners only when the proxy is enabled;
        // otherwise they stay null, and their dialogs can't open because nothing routes a click to
        // them.
        if (new UrlUtils(context).getProxyEnabled()) {
            proxyUrlLayout.setVisibility(VISIBLE);
            mProxyUrlEdit = view.findViewById(IdRes.edit_proxy_url);
            mProxyUrlEdit.setText(new UrlUtils(context).getProxyUrl());
            mProxyUrlEdit.setOnClickListener(this);

            mProxyPortEdit = view.findViewById(IdRes.edit_proxy_port);
            mProxyPortEdit.setText(new UrlUtils(context).getProxyPort());
            mProxyPortEdit.setOnClickListener(this);
        }

        mLanguageLayout = view.findViewById(IdRes.languageLayout);
        languageSelector = view.findViewById(IdRes.languageSelector);
        selectedLanguage = view.findViewById(IdRes.selectedLanguage);
        // Builds a new language dialog on each tap; the choice is stored as Gson JSON of the
        // LangCodeModel, the label is updated, and the dialog is dismissed.
        languageSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rflxLangSelectionDialogFragment = RFLXLangSelectionDialogFragment.newInstance();
                rflxLangSelectionDialogFragment.setListener(new RFLXLangSelectionDialogFragment.onLanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(LangCodeModel langCodeModel) {
                        new UrlUtils(context).setSelectedLanguage(new Gson().toJson(langCodeModel));
                        selectedLanguage.setText(langCodeModel.getDescription());
                        rflxLangSelectionDialogFragment.dismiss();
                    }
                });
                rflxLangSelectionDialogFragment.show(getFragmentManager(), "TAG");
            }
        });

        serverurl = view.findViewById(IdRes.serverurl);
        dasurl = view.findViewById(IdRes.dasurl);
        registrationcode = view.findViewById(IdRes.registrationcode);
        domainkey = view.findViewById(IdRes.domainkey);
        domainkey.setText(context.getString(StringResources.DOMAIN_KEY));
        registrationcode.setText(context.getString(StringResources.REGISTRATION_CODE));
        dasurl.setText(context.getString(StringResources.DAS_URL));
        serverurl.setText(context.getString(StringResources.SERVER_URL));
        isDeveloperMode = AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010");
        scanOptionLayout = view.findViewById(IdRes.scanOptionLayout);
        scanOptionInnerLayout = view.findViewById(IdRes.scanOptionInnerLayout);
        versionLayout = view.findViewById(IdRes.versionsLayout);
        clearDataLayout = view.findViewById(IdRes.clearDataLayout);
        clearDataInnerLayout = view.findViewById(IdRes.clearDataInnerLayout);
        // Cleared before initUI so a recreated view gets the touch helper and decoration on its
        // new RecyclerView.
        domainHelpersAttached = false;
        initUI();
        mServerUrlEdit.setText(getUrl());
        mServerUrlEdit.setOnClickListener(this);
        domainRV.setLayoutManager(new LinearLayoutManager(this.context));
        // Sets the adapter after initUI, so in developer mode the helpers are already attached and
        // setUpRecyclerView skips attaching them again.
        setUpRecyclerView();

        addDomain.setOnClickListener(this);
        TextView buildVersionText = view.findViewById(IdRes.build_version_text);
        // Falls back to a second preference key when the first gives an empty version string.
        String version = AppLevelPreferencesManager.Companion.getInstance().getString("P100022");
        if (TextUtils.isEmpty(version)) {
            version = AppLevelPreferencesManager.Companion.getInstance().getString("P10006");
        }
        // Tap detection is installed only when the version text view exists and a version is
        // known, so otherwise developer mode can't be toggled from this screen.
        if (buildVersionText != null && !TextUtils.isEmpty(version)) {
            buildVersionText.setText(version);
            setupTouchSequenceDetection(buildVersionText);

            TextView appVersion = view.findViewById(IdRes.appversion);
            appVersion.setText(version);
        }
        if (getActivity() != null) {
            emailLogLayout = view.findViewById(IdRes.emailLogLayout);
            emailLogInnerLayout = view.findViewById(IdRes.emailLogInnerLayout);
            if (emailLogLayout != null) {
                // The email log row is shown only when UrlUtils asks for it, and a failure while
                // building the report sheet is logged instead of thrown.
                emailLogLayout.setVisibility(new UrlUtils(context).isShowEmailLog() ? VISIBLE : GONE);
                emailLogInnerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ReportAProblem reportAProblem = new ReportAProblem(context);
                            reportAProblem.populateBottomSheet();
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.e("RFLXSettingFragment", e.getMessage());
                        }
                    }
                });
            }
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Outside developer mode taps on the editable fields do nothing; the view id selects the
        // dialog branch.
        if (isDeveloperMode)
            showInputDialog(v.getId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception is dropped, so if one of these views is missing the tinting stops at that
        // line and the later views keep their default color.
        try {
            ((TextView) getView().findViewById(IdRes.tv_scan_msg)).setTextColor(RSPSession.getInstance().getTintColor(context));
            ((TextView) getView().findViewById(IdRes.tv_report_msg)).setTextColor(RSPSession.getInstance().getTintColor(context));
            ((TextView) getView().findViewById(IdRes.tv_clear_data)).setTextColor(RSPSession.getInstance().getTintColor(context));
        } catch (Exception e) {
        }
    }

    /**
     * Spans the whole hint with black so the title color does not follow the dialog theme.
     */
    public void setDialogTitle(AlertDialog.Builder builder, String hint) {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes2.account_black));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(hint);
        ssbuilder.setSpan(fgcspan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
    }

    /**
     * The first ACTION_DOWN posts a reset two seconds later, and every ACTION_DOWN raises the
     * count. Taps one to seven bring it to 7, so the eighth tap within that window toggles
     * developer mode, saves it and reruns initUI; a ninth tap toggles it back. Returning false
     * leaves the touch unconsumed.
     */
    public void setupTouchSequenceDetection(View activityView) {
        try {
            activityView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (touchSequenceCount == 0)
                            handlerTouchSequenceDetection.postDelayed(runnableTouchSequenceDetection, 2000);
                        else if (touchSequenceCount >= 7) {
                            isDeveloperMode = !isDeveloperMode;
                            AppLevelPreferencesManager.Companion.getInstance().setValue("P10010", isDeveloperMode);
                            initUI();
                        }
                        touchSequenceCount++;
                    }
                    return false;
                }
            });
            // The handler and runnable are assigned right after the listener is set, before any
            // touch can arrive, so the first ACTION_DOWN finds both set.
            handlerTouchSequenceDetection = new Handler();
            runnableTouchSequenceDetection = new Runnable() {
                @Override
                public void run() {
                    resetTouchSequenceDetection(false);
                }
            };
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * With true it also cancels the pending reset; the timed runnable passes false since it is the
     * pending reset itself.
     */
    private void resetTouchSequenceDetection(boolean cancelRunnableLogin) {
        try {
            if (cancelRunnableLogin)
                handlerTouchSequenceDetection.removeCallbacks(runnableTouchSequenceDetection);
            touchSequenceCount = 0;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Builds one dialog for every editable field, with id choosing the title, starting text and
     * input limits. Both buttons are created with null listeners and given real ones in onShow, so
     * a positive click no longer closes the dialog by itself and each branch decides whether it
     * closes.
     */
    public void showInputDialog(final int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context, StyleRes.account_AppTheme_AppCompatAlertDialogStyle);
        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this.context);
        input.setSingleLine();
        if (id == IdRes.edit_serverurl) {
            setDialogTitle(alertDialogBuilder, this.context.getString(StringResources.EDIT_APPLICATION_URL));
            input.setText(getUrl());
            input.setHint(this.context.getString(StringResources.ENTER_APPLICATION_URL));
        } else if (id == IdRes.add_domain) {
            setDialogTitle(alertDialogBuilder, this.context.getString(StringResources.ADD_DOMAIN));
            input.setHint(this.context.getString(StringResources.ENTER_DOMAIN));
        } else if (id == IdRes.edit_proxy_url) {
            setDialogTitle(alertDialogBuilder, this.context.getString(StringResources.PREF_PROXY_URL_LABEL));
            input.setText(mProxyUrlEdit.getText());
        } else if (id == IdRes.edit_proxy_port) {
            setDialogTitle(alertDialogBuilder, this.context.getString(StringResources.PREF_PROXY_PORT_LABEL));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Limits the port to at most five digits, typed on a number keyboard.
            InputFilter[] maxLength5Filter = {new InputFilter.LengthFilter(5)};
            input.setFilters(maxLength5Filter);

            input.setText(mProxyPortEdit.getText());
        } else if (id == IdRes.edit_dasurl) {
            setDialogTitle(alertDialogBuilder, this.context.getString(StringResources.EDIT_DAS_URL));
            input.setText(mDasUrlEdit.getText());
        }

        input.setHighlightColor(ContextCompat.getColor(this.context, ColorRes2.account_dark_gray));
        // Places the cursor after any prefilled text.
        input.setSelection(input.getText().length());
        input.setBackgroundResource(DrawableRes.account_setting_edit_box);

        container.addView(input);
        container.setPadding((int) getResources().getDimension(DimenRes.account_def_margin), (int) getResources().getDimension(DimenRes.account_def_margin), (int) getResources().getDimension(DimenRes.account_def_margin), (int) getResources().getDimension(DimenRes.account_def_margin));
        alertDialogBuilder.setView(container);
        // Not cancelable, so only the buttons can close it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(this.context.getString(StringResources.CONFIRM), null);
        alertDialogBuilder.setNegativeButton(this.context.getString(StringResources.CANCEL), null);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(context, ColorRes2.account_black));
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        new AccountUtils().hide(context);
                    }
                });
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(context, ColorRes2.account_black));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The server URL must parse as both a URL and a URI; on failure a toast
                        // shows and the return keeps the dialog open for another try. Empty input
                        // closes the dialog without saving or running the resets.
                        if (id == IdRes.edit_serverurl) {
                            String newServerUrl = input.getText().toString();
                            if (!TextUtils.isEmpty(newServerUrl)) {
                                try {
                                    URL url = new URL(newServerUrl);
                                    url.toURI();
                                    mServerUrlEdit.setText(newServerUrl);
                                    if (!new UrlUtils(context).getUrl(256).equals(newServerUrl)) {
                                        changed = true;
                                    }
                                    setUrl(newServerUrl);
                                } catch (Exception e) {
                                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                    Toast.makeText(context, context.getString(StringResources.VALID_URL), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                dialog.cancel();
                                new AccountUtils().hide(context);
                                return;
                            }
                        } else if (id == IdRes.add_domain) {
                            String domain = input.getText().toString();
                            if (TextUtils.isEmpty(domain)) {
                                dialog.cancel();
                                new AccountUtils().hide(context);
                                return;
                            }
                            // The typed domain becomes the current key before the duplicate check,
                            // so entering an existing domain still selects it, shows the duplicate
                            // toast and runs initAfterEdit.
                            new UrlUtils(context).setDomainKey(domain);
                            List<String> domainList = new ArrayList<>(0);
                            Collections.addAll(domainList, new UrlUtils(context).getDomainKeyList().split(","));

                            if (!domainList.contains(domain)) {
                                domainList.add(domain);
                                // For example, stored "a,b" plus "c" gives "[a, b, c]", then "a,
                                // b, c", then "a,b,c".
                                final String dk = getCommaSeparatedString(domainList.toString()).replaceAll(" ", "");
                                if (!new UrlUtils(context).getDomainKeyList().equals(dk)) {
                                    changed = true;
                                }
                                new UrlUtils(context).setDomainKeyList(dk);
                                // Reloads the adapter from storage so the new row appears and any
                                // pending marks are cleared.
                                if (domainRV.getAdapter() instanceof DomainAdapter) {
                                    ((DomainAdapter) domainRV.getAdapter()).updateList();
                                    domainRV.getAdapter().notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(context, context.getString(StringResources.ART_DUPLIACTE_DOMAIN), Toast.LENGTH_SHORT).show();
                            }
                        } else if (id == IdRes.edit_dasurl) {
                            // Confirming the DAS URL dialog stores nothing and leaves it open
                            // until Cancel is pressed.
                            return;
                        } else if (id == IdRes.edit_proxy_url) {
                            // The proxy URL is saved as typed with no format check.
                            String newproxyUrl = input.getText().toString();
                            try {
                                mProxyUrlEdit.setText(newproxyUrl);
                                if (!new UrlUtils(context).getProxyUrl().equals(newproxyUrl)) {
                                    changed = true;
                                }
                                new UrlUtils(context).setProxyUrl(newproxyUrl);
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                Toast.makeText(context, getString(StringResources.VALID_URL), Toast.LENGTH_SHORT).show();
                            }
                        } else if (id == IdRes.edit_proxy_port) {
                            String newproxyPort = input.getText().toString();
                            mProxyPortEdit.setText(newproxyPort);
                            if (!new UrlUtils(context).getProxyPort().equals(newproxyPort)) {
                                changed = true;
                            }
                            new UrlUtils(context).setProxyPort(newproxyPort);
                        } else {
                            // Any other id leaves the dialog open without saving.
                            return;
                        }
                        // Every branch that does not return ends here. The dialog closes and the
                        // language and URL resets run.
                        initAfterEdit(dialog);
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Each new view gets a fresh adapter read from storage; the helpers are attached here only in
     * developer mode and only if initUI has not attached them yet.
     */
    private void setUpRecyclerView() {
        domainRV.setLayoutManager(new LinearLayoutManager(context));
        // attach adapter to the recycler view
        domainRV.setAdapter(new DomainAdapter());
        if (isDeveloperMode && !domainHelpersAttached) {
            setUpItemTouchHelper();
            setUpAnimationDecoratorHelper();
            domainHelpersAttached = true;
        }
    }

    /**
     * While the item animator runs, paints white over the gap left by a removed row, between the
     * rows moving toward each other, so the red swipe background does not show through.
     */
    private void setUpAnimationDecoratorHelper() {
        domainRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.WHITE);
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!initiated) {
                    init();
                }
                // only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {
                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time
                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;
                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();
                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // For example, a row with bottom 300 and translation -100 puts the top at 200;
                    // a row below with top 500 and translation 120 puts the bottom at 620.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // With no translating child, top and bottom stay 0 and the drawn rect is
                    // empty.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                super.onDraw(c, parent, state);
            }
        });
    }

    /**
     * Allows left swipes only, with no drag; each swipe goes to the adapter's pendingRemoval.
     */
    private void setUpItemTouchHelper() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // we want to cache these and not allocate anything repeatedly in the onChildDraw method
            Drawable background;
            boolean initiated;

            // Runs on the first draw, when context and resources are available; the red background
            // and the bitmap drawable are then reused on every later frame.
            private void init() {
                background = new ColorDrawable(ContextCompat.getColor(context, ColorRes2.account_red));
                if (delete == null) {
                    delete = textAsBitmap(context.getString(StringResources.DELETE), new AccountUtils().dpToPx(15), ContextCompat.getColor(context, ColorRes2.account_white));
                }
                xMark = new BitmapDrawable(getResources(), delete);
                // A raw pixel margin between the label and the row's right edge.
                xMarkMargin = 16;
                initiated = true;
            }

            // not important, we don't want drag & drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Returns 0 for a row already pending removal, so its undo row can't be swiped
                // again.
                int position = viewHolder.getAdapterPosition();
                DomainAdapter testAdapter = (DomainAdapter) recyclerView.getAdapter();
                if (testAdapter.isUndoOn() && testAdapter.isPendingRemoval(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Read on each touch, so turning developer mode off stops swipes even though the
                // helper stays attached.
                return isDeveloperMode;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                int swipedPosition = viewHolder.getAdapterPosition();
                DomainAdapter adapter = (DomainAdapter) domainRV.getAdapter();
                boolean undoOn = adapter.isUndoOn();
                if (undoOn) {
                    adapter.pendingRemoval(swipedPosition);
                } else {
                    adapter.remove(swipedPosition);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;

                // skip view holders that are already swiped away
                if (viewHolder.getAdapterPosition() == -1) {
                    // not interested in those
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();

                // Right-aligns the label inside the margin and centers it vertically; a 120 px row
                // with a 40 px tall label puts its top 40 px below the row top.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            // we want to cache these and not allocate anything repeatedly in the onChildDraw method
            Drawable xMark;
            int xMarkMargin;
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(domainRV);
    }

    private void startScannerActivity() {
        Intent i = new Intent(context, QRCodeScannerActivity.class);
        getActivity().startActivityForResult(i, 1);
    }

    /**
     * Draws the text at its natural size into a new bitmap. With ascent -30 and descent 8,
     * baseline is 30 and height is (int)(30 + 8 + 0.5) = 38; width is the measured text width
     * rounded the same way.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Has an empty body, so a call leaves the screen as it is; shown values change only through
     * initUI and the dialog handlers.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

}
