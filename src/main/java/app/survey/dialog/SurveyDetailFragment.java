/*
 * Shows one tab of a form's or walk's detail pager and runs the action that tab's code selects.
 * The arguments carry the model and tab values, and readArguments turns the tab code into action
 * flags. refreshSummary then either builds summary rows or asks the server what the action allows.
 * A tap on the confirm button ends in submitAction, discardWalk, submitFormAction, or a launch of
 * another screen. Walk clusters are drawn through a cluster adapter whose callbacks open, edit,
 * claim, reassign, reject or unlock a cluster, and some replies redraw the list. Lock changes post
 * TextFlagHolder events on EventBus, and the linked-form tab subscribes to them to refresh itself.
 */
package app.survey.dialog;

import app.annotations.adapter.ActionOptionAdapter;
import app.annotations.adapter.ClusterAdapter;
import app.annotations.adapter.LinkedFormListAdapter;
import app.drawer.TextEntry;
import app.solberio.FeedDetailsAdapter;
import app.pulse.feed.TextFlagHolder;
import app.teldalio.viewmodel.WalkViewModel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SearchLinkFromActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.jobqueue.jobs.SurveyDataSyncJob;
import com.valmeza.android.selnevio.jobqueue.jobs.TabStatusUpdateJob;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.network.deserializer.SurveyResponseDeserializer;
import com.valmeza.android.selnevio.project.dynamiceventpanel.KeyValuePair;
import com.valmeza.android.selnevio.project.surveys.models.ActionOption;
import com.valmeza.android.selnevio.project.surveys.models.LinkedForm;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.selnevio.project.surveys.models.SurveyData;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.project.surveys.models.WalkCluster;
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterResponse;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SurveySummary;
import com.valmeza.android.selnevio.project.surveys.workers.ActionInfoLoader;
import com.valmeza.android.selnevio.project.surveys.workers.ClusterActionLoader;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener for the confirm button and the toolbar utility button, and as the cluster
 * adapter's action listener, so onClick and the cluster callbacks below all read the same model
 * and flag fields.
 */
public class SurveyDetailFragment extends PagerFragment implements View.OnClickListener, ClusterAdapter.ClusterActionListener {
    /**
     * Tag passed to the logger with each exception caught in this class.
     */
    private static final String TAG;

    static {
        TAG = "d";
    }

    /**
     * True when the model is a FormModel; set in readArguments and used to choose between form and
     * walk requests, rows and casts.
     */
    boolean isForm;
    /**
     * Holds the summary and cluster lists; it becomes visible only once summary rows, clusters or
     * linked forms have been drawn.
     */
    View listContainer;
    /**
     * Sent as the tabId parameter of each submitAction request.
     */
    int tabId;
    private RecyclerView keyDetailsView, clusterListView, optionListView;
    private TextView actionInfoView, noDataView;
    private Button confirmButton;
    private EditText commentEditText;
    private Spinner categorySpinner;
    private View clusterDetailsContainer;
    private View categorySpinnerContainer;
    private View claimRecordsContainer;
    private RSPImageView unlockAllButton;
    /**
     * Selects the survey filter whose view type goes with claim and reassign, and decides which
     * local sync job applies a successful action's returned model.
     */
    private String tabCode;
    /**
     * Created only when loadActionOptions receives at least one option with a non-empty key and
     * null otherwise, so every reader checks it before asking for the selected option.
     */
    private ActionOptionAdapter actionOptionAdapter;
    /**
     * Action flags filled by readArguments from the tab code; for tabs 111 to 118 each copies the
     * model's own permission, so a tab whose action the model does not allow leaves its flag
     * false.
     */
    private boolean isEditForm = false;
    private boolean isDiscardForm = false;
    private boolean isViewForm = false;
    private boolean isWithdrawForm = false;
    private boolean isReassign = false;
    private boolean isRecallForm = false;
    private boolean isEscalateForm = false;
    private boolean isRejectForm = false;
    private boolean isApproveForm = false;
    /**
     * Marks the details tab, which shows summary rows instead of an action prompt; readArguments
     * sets the record, reschedule and unlock flags together with it.
     */
    private boolean isDetailsView = false;
    private boolean isRecordResponse = false;
    private boolean isRescheduleWalk = false;
    private boolean isLinkedForm = false;
    private boolean isUnlockAction = false;
    /**
     * Tab code from the arguments; -1 until readArguments runs, which matches no case of its
     * switch.
     */
    public int selectedTab = -1;
    /**
     * Set on the first onResume and cleared in onDetach.
     */
    private boolean resumed;
    /**
     * The form or walk being shown; read from the arguments or restored state, and cast to
     * FormModel or WalkModel by each branch that needs the subtype.
     */
    private SurveyModel surveyModel;

    /**
     * Title and icon go straight onto the fragment, while the model and tab values go into the
     * arguments bundle that readArguments reads back in onCreateView; selectedTab and tabId are
     * stored as boxed Serializable integers, which getInt still reads.
     */
    public static SurveyDetailFragment newInstance(String title, int resId
            , SurveyModel formModel, int selectedTab, int tabId, String tabCode) {
        SurveyDetailFragment formInfoFragment = new SurveyDetailFragment();
        Bundle bundle = new Bundle();
        formInfoFragment.setTitle(title);
        formInfoFragment.setIcon(resId);
        bundle.putSerializable("formModel", formModel);
        bundle.putSerializable("selectedTab", selectedTab);
        bundle.putSerializable("tabId", tabId);
        bundle.putSerializable("tabCode", tabCode);
        formInfoFragment.setArguments(bundle);
        return formInfoFragment;
    }

    /**
     * Draws the cluster list from a server reply and sets up the unlock-all and confirm buttons to
     * match it. A null reply hides the cluster and claim containers; a reply whose cluster list is
     * empty changes nothing, so whatever was shown before stays on screen.
     */
    private void showClusters(WalkClusterResponse walkClusterResponse) {
        if (walkClusterResponse != null) {
            ArrayList<WalkCluster> walkClusterList = walkClusterResponse.getClusterList();
            if (!SelneVioUtils.isListEmpty(walkClusterList)) {
                // The adapter receives the reply's reassign options with the rows, and reports row
                // actions back through the listener set on the next line.
                ClusterAdapter clusterAdapter = new ClusterAdapter(context, walkClusterResponse.getReassignOptions(), walkClusterList);
                clusterAdapter.setActionListener(this);
                clusterListView.setAdapter(clusterAdapter);
                clusterDetailsContainer.setVisibility(View.VISIBLE);
                claimRecordsContainer.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                boolean hasUnlockEnabled = false;
                boolean hasLock = false;
                for (WalkCluster walkCluster : walkClusterList) {
                    hasUnlockEnabled = hasUnlockEnabled || walkCluster.isUnlockEnable();
                    hasLock = hasLock || walkCluster.getLockFlag() != 0;
                }
                // Unlock-all first asks the server, with clusterChildId -1, for a confirmation
                // message; only a reply whose status is OK shows the dialog, and confirming it
                // unlocks with the same -1 id and closes the screen through unlockCluster's finish
                // path. A non-OK status shows nothing at all.
                unlockAllButton.setOnClickListener(view -> {
                    WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(SurveyDetailFragment.this.context, WalkFormApi.class);
                    showProgress("");
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
                    paramsMap.put("formTraceId", String.valueOf(surveyModel.getFormTraceId()));
                    paramsMap.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
                    paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
                    paramsMap.put("clusterChildId", "-1");
                    paramsMap.put("userId", RSPSession.getInstance().getUserId());
                    paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
                    Call<String> call = walkFormApi.checkLockInstance(paramsMap);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            stopProgress();
                            if (response.isSuccessful()) {
                                try {
                                    String s = response.body();
                                    JSONObject jsonObject = new JSONObject(s);
                                    // The status compare ignores case and the message comes from
                                    // the nested response object; a missing key throws into the
                                    // catch below, which only logs, so the user sees no feedback.
                                    if (jsonObject.has("status") && "OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                                        jsonObject = jsonObject.getJSONObject("response");
                                        String message = jsonObject.getString("message");
                                        SelneVioUtils.showConfirmDialog(SurveyDetailFragment.this.context, "", message,
                                                getString(R.string.OK),
                                                getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        unlockCluster("-1", true);
                                                    }
                                                }, null, false);
                                    }
                                } catch (Exception ignored) {
                                    RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, ignored);
                                }
                            } else {
                                SelneVioUtils.showToastResource(SurveyDetailFragment.this.context, R.string.ART_ERROR);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            stopProgress();
                            SelneVioUtils.showToastResource(SurveyDetailFragment.this.context, R.string.ART_ERROR);
                        }
                    });
                });
                // Shown only for walks whose model allows unlock-all; a form always hides the
                // button.
                if (surveyModel instanceof WalkModel && ((WalkModel) surveyModel).isShowUnlockAll()) {
                    unlockAllButton.setVisibility(View.VISIBLE);
                } else {
                    unlockAllButton.setVisibility(View.GONE);
                }
                // Review-submit takes over the confirm button's text and, when enabled, its click
                // listener; when the reply does not enable it the button stays disabled at 0.6
                // alpha with its earlier listener left in place.
                if (walkClusterResponse.getReviewSubmitFlag()) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(com.valmeza.android.utils.R.string.REVIEW_SUBMIT);
                    if (walkClusterResponse.getEnableReviewSubmit()) {
                        confirmButton.setEnabled(true);
                        confirmButton.setAlpha(1f);
                        confirmButton.setOnClickListener(view -> {
                            // Opens the responder for this walk's own cluster child with
                            // transaction category R and store-walk Y, then finishes the host
                            // activity, removing it from the back stack.
                            Intent intent = new Intent(context, ResponderActivity.class);
                            intent.putExtra("FORM_TRACE_ID", String.valueOf(surveyModel.getFormTraceId()));
                            intent.putExtra("clusterChildId", String.valueOf(surveyModel.getClusterChildId()));
                            intent.putExtra("MENU_ID", surveyModel.getModelId());
                            intent.putExtra("TXN_CAT", "R");
                            intent.putExtra("STORE_WALK", "Y");
                            intent.putExtra("IS_REVIEW_AND_SUBMIT", "");
                            SurveyDetailFragment.this.startActivity(intent);
                            ((Activity) SurveyDetailFragment.this.context).finish();
                        });
                    } else {
                        confirmButton.setEnabled(false);
                        confirmButton.setAlpha(0.6f);
                    }
                } else if (surveyModel instanceof WalkModel && ((WalkModel) surveyModel).isContinueBtnFlag()) {
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            }
        } else {
            clusterDetailsContainer.setVisibility(View.GONE);
            claimRecordsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs a cluster action through ClusterActionLoader for this model's id and redraws the list
     * from the reply: claim passes U with no option, reassign passes T with the chosen option.
     * With a null model the call does nothing, progress included.
     */
    private void performClusterAction(String actionType, WalkCluster walkCluster, ReassignOption option) {
        if (surveyModel != null) {
            String modelId = surveyModel.getModelId();
            showProgressBar("");
            new ClusterActionLoader(context, modelId, actionType, walkCluster, option,
                    new LoaderCallbacks<WalkClusterResponse>() {
                        @Override
                        public void onSuccess(WalkClusterResponse walkClusterResponse) {
                            stopProgressBar();
                            showClusters(walkClusterResponse);
                        }

                        @Override
                        public void onFail(LoaderError loaderError) {
                            stopProgressBar();
                            // On failure the loader's message is toasted and the cluster list
                            // keeps its previous rows.
                            Toast.makeText(context, loaderError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }).load();
        }
    }

    /**
     * Opens the model's own cluster child, not a tapped row, in edit mode E with the given action
     * flag; fromCluster is false.
     */
    private void openFormForCluster(boolean viewFlag, boolean finish, String actionFlag) {
        startFormActivity(viewFlag, finish, String.valueOf(surveyModel.getClusterChildId()), "E", false, actionFlag);
    }

    /**
     * FormManager builds the responder intent from the model and these values; with finish true
     * the host is closed afterwards, which needs the context to be an Activity.
     */
    private void startFormActivity(boolean viewFlag, boolean finish, String clusterChildId, String actionType, boolean fromCluster, String actionFlag) {
        Intent intent = FormManager.createResponderIntent(context, viewFlag, actionType, clusterChildId, surveyModel, fromCluster, actionFlag);
        startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
    }

    /**
     * Changes a cluster's lock status before opening it, and opens it only when the reply's status
     * is exactly OK. An owner sends the key of the option picked in the action list, or an empty
     * string when nothing is picked or no list was loaded; a non-owner always sends E.
     */
    private void submitFormAction(boolean viewFlag, boolean finish, String clusterChildId, boolean fromCluster) {
        String actionType = "";
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress("");
        if (surveyModel.isOwner() && actionOptionAdapter != null) {
            ActionOption option = actionOptionAdapter.getSelectedOption();
            if (option != null) {
                actionType = option.getKey();
            }
        } else {
            actionType = "E";
        }
        // Kept in a final local so the callback opens the form with the same action type that was
        // sent.
        final String selectedAction = actionType;
        Call<String> call = walkFormApi.updateLockStatus(RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getUserId(), clusterChildId, RSPSession.getInstance().getAuthToken(),
                String.valueOf(surveyModel.getFormTraceId()), RSPSession.getInstance().getLangCode(), String.valueOf(surveyModel.isOwner()), actionType);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.has("status") && "OK".equals(jsonObject.getString("status"))) {
                            // A sticky empty TextFlagHolder is posted before the form opens, so
                            // subscribers registered later still receive the most recent one.
                            EventBus.getDefault().postSticky(new TextFlagHolder(""));
                            startFormActivity(viewFlag, finish, clusterChildId, selectedAction, fromCluster, "Y");
                        } else {
                            // A non-OK reply shows its response text, when present, and opens
                            // nothing.
                            if (jsonObject.has("response")) {
                                SelneVioUtils.showToastMessage(context, jsonObject.getString("response"));
                            }
                        }
                    } catch (Exception ignored) {
                        RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, ignored);
                    }
                } else {
                    SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                stopProgress();
                SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
            }
        });
    }

    /**
     * Releases the lock on one cluster, or with -1 on all of them as unlock-all does. With finish
     * true an OK reply toasts its response text and closes the host only when it is a
     * FormDetailsActivity; with finish false it reloads the cluster list so rows show the new lock
     * state.
     */
    private void unlockCluster(String clusterChildId, boolean finish) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress("");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
        paramsMap.put("formTraceId", String.valueOf(surveyModel.getFormTraceId()));
        paramsMap.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
        paramsMap.put("clusterChildId", clusterChildId);
        paramsMap.put("userId", RSPSession.getInstance().getUserId());
        paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
        Call<String> call = walkFormApi.unlockInstance(paramsMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    try {
                        // Posted for every successful HTTP reply before the status is checked, so
                        // listeners refresh even when the status is not OK.
                        EventBus.getDefault().postSticky(new TextFlagHolder(""));
                        String s = response.body();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("status") && "OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                            if (finish) {
                                if (jsonObject.has("response")) {
                                    String message = jsonObject.getString("response");
                                    SelneVioUtils.showToastMessage(SurveyDetailFragment.this.context, message);
                                }
                                if (SurveyDetailFragment.this.context instanceof FormDetailsActivity) {
                                    ((FormDetailsActivity) SurveyDetailFragment.this.context).finish();
                                }
                            } else {
                                loadClusterList();
                            }
                        }
                    } catch (Exception ignored) {
                        RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, ignored);
                    }
                } else {
                    SelneVioUtils.showToastResource(SurveyDetailFragment.this.context, R.string.ART_ERROR);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastResource(SurveyDetailFragment.this.context, R.string.ART_ERROR);
            }
        });
    }

    /**
     * Reuses the cluster list view and its container for linked forms; a null or empty list swaps
     * the list for the no-data text. The confirm button is hidden because onClick maps no action
     * for the linked-form tab.
     */
    private void showLinkedForms(List<ModelLinkedFormListItem> linkedFormListItemList) {
        confirmButton.setVisibility(View.GONE);
        clusterDetailsContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        if (!SelneVioUtils.isListEmpty(linkedFormListItemList)) {
            noDataView.setVisibility(View.GONE);
            clusterListView.setVisibility(View.VISIBLE);
            clusterListView.setAdapter(new LinkedFormListAdapter(linkedFormListItemList));
        } else {
            clusterListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only for a FormModel on the linked-form tab; a missing activity, toolbar or button
     * makes it a no-op. When shown, the button's clicks come back to onClick, which opens the link
     * search screen.
     */
    private void setUtilityButtonVisible(boolean visible) {
        if (getActivity() != null && surveyModel != null && isLinkedForm && surveyModel instanceof FormModel) {
            View view = getActivity().findViewById(R.id.toolbar);
            if (view != null) {
                View secondMenuItem = view.findViewById(R.id.ibUtilityBtn2);
                if (secondMenuItem != null) {
                    secondMenuItem.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (visible) {
                        secondMenuItem.setVisibility(View.VISIBLE);
                        secondMenuItem.setOnClickListener(this);
                    } else {
                        secondMenuItem.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fetches the walk's cluster rows by form trace id; an unsuccessful HTTP reply and a network
     * failure both pass null to showClusters, which hides the cluster and claim areas.
     */
    private void loadClusterList() {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress("");
        Call<WalkClusterResponse> call = walkFormApi.getClusterRecords(RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getTimeZoneLong(), RSPSession.getInstance().getAuthToken(),
                String.valueOf(surveyModel.getFormTraceId()), RSPSession.getInstance().getLangCode(),
                RSPSession.getInstance().getUserId());
        call.enqueue(new Callback<WalkClusterResponse>() {
            @Override
            public void onResponse(@NonNull Call<WalkClusterResponse> call, @NonNull Response<WalkClusterResponse> response) {
                WalkClusterResponse walkClusterResponse = null;
                if (response.isSuccessful()) {
                    walkClusterResponse = response.body();
                }
                stopProgress();
                showClusters(walkClusterResponse);
            }

            @Override
            public void onFailure(Call<WalkClusterResponse> call, Throwable t) {
                stopProgress();
                showClusters(null);
            }
        });
    }

    /**
     * Fetches the forms linked to this one by its form access key, so the model must be a
     * FormModel. Only a reply with status AppConstants.statusOk, compared ignoring case, and a
     * non-empty list is drawn; every other outcome, failures included, shows the no-data text.
     */
    private void loadLinkedFormList() {
        final FormModel formModel = (FormModel) surveyModel;
        showProgress(getString(R.string.LOADING_TITLE));
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        Call<LinkedForm> call = walkFormApi.retrieveLinkedForm(RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode(),
                formModel.getFormSummary().getFormAccessKey());

        call.enqueue(new Callback<LinkedForm>() {
            @Override
            public void onResponse(@NonNull Call<LinkedForm> call, @NonNull Response<LinkedForm> response) {
                LinkedForm linkedForm = null;
                if (response.isSuccessful()) {
                    linkedForm = response.body();
                }
                if (null != linkedForm && AppConstants.statusOk.equalsIgnoreCase(linkedForm.getStatus())
                        && linkedForm.getLinkedFormResponse() != null
                        && !SelneVioUtils.isListEmpty(linkedForm.getLinkedFormResponse().getModelLinkedFormList())) {
                    showLinkedForms(linkedForm.getLinkedFormResponse().getModelLinkedFormList());
                } else {
                    showLinkedForms(null);
                }
                stopProgress();
            }

            @Override
            public void onFailure(@NonNull Call<LinkedForm> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, t);
                showLinkedForms(null);
                stopProgress();
            }
        });
    }

    /**
     * Gives refreshSummary its first run. For a walk, the fragment-scoped WalkViewModel's LiveData
     * is observed with this fragment as lifecycle owner and every emission re-runs refreshSummary,
     * which reads surveyModel rather than the emitted value; a form refreshes once straight away.
     * Exceptions are logged.
     */
    private void observeWalkModel() {
        try {
            WalkViewModel walkViewModel = ViewModelProviders.of(this).get(WalkViewModel.class);
            if (null != surveyModel && !isForm) {
                walkViewModel.loadWalkModel((WalkModel) surveyModel).observe(this, new Observer<WalkModel>() {
                    @Override
                    public void onChanged(@Nullable WalkModel walkModel) {
                        refreshSummary();
                    }
                });
            } else {
                refreshSummary();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, e);
        }
    }

    /**
     * Fills the category spinner from a JSON array of key-value pairs kept in GlobalData; when the
     * stored value is missing or an empty array, the container's visibility is left unchanged, and
     * a parse error is printed and ignored. An existing categorization is located with
     * List.indexOf, so the match depends on KeyValuePair's equals.
     */
    private void loadCategories() {
        try {
            String data = GlobalData.getInstance().getString("117");
            KeyValuePair[] categories = SelneVioUtils.createGson().fromJson(data, KeyValuePair[].class);
            if (categories != null && categories.length > 0) {
                categorySpinnerContainer.setVisibility(View.VISIBLE);
                List<KeyValuePair> items = Arrays.asList(categories);
                categorySpinner.setAdapter(new KeyValuePairAdapter(items));
                if (!TextUtils.isEmpty(((FormModel) surveyModel).getCategorization())) {
                    int i = items.indexOf(new KeyValuePair("", ((FormModel) surveyModel).getCategorization()));
                    // A match at position 0 is not applied, so the spinner keeps the position it
                    // already has.
                    if (i > 0) {
                        categorySpinner.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a profile-based walk, editing goes through submitFormAction so the lock status is
     * changed before the cluster opens. If another user holds it (user id neither -1 nor the
     * session user, lock flag neither 0 nor 2), a dialog naming that user must be confirmed first.
     * For example, another user with lock flag 1 shows the dialog, while lock flag 0 or 2 edits
     * directly.
     */
    @Override
    public void onEditCluster(WalkCluster walkCluster) {
        if (surveyModel instanceof WalkModel && surveyModel.isProfileBasedWalk()) {
            if (!"-1".equalsIgnoreCase(walkCluster.getUserId())
                    && !RSPSession.getInstance().getUserId().equalsIgnoreCase(walkCluster.getUserId())
                    && walkCluster.getLockFlag() != 2 && walkCluster.getLockFlag() != 0) {
                SelneVioUtils.showConfirmDialog(context, getString(com.valmeza.android.utils.R.string.EDIT),
                        String.format("%s %s %s", getString(com.valmeza.android.utils.R.string.WALK_EDIT_ANOTHER_USER),
                                walkCluster.getUser(),
                                getString(com.valmeza.android.utils.R.string.CLICK_OK_OVERRIDE)),
                        getString(R.string.OK), getString(R.string.CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitFormAction(false, true, String.valueOf(walkCluster.getClusterChildId()), true);
                            }
                        },
                        null, false);
            } else {
                submitFormAction(false, true, String.valueOf(walkCluster.getClusterChildId()), true);
            }
        } else {
            // Models that are not profile-based walks open the tapped cluster at once in edit mode
            // E with action flag Y, skipping the lock request.
            startFormActivity(false, true, String.valueOf(walkCluster.getClusterChildId()), "E", true, "Y");
        }
    }

    /**
     * Shows the reassign dialog only when there is at least one option; the chosen option is sent
     * as cluster action T, whose reply redraws the list. Null or empty options make the tap do
     * nothing.
     */
    @Override
    public void onReassignCluster(final WalkCluster walkCluster, ArrayList<ReassignOption> options) {
        if (options != null && !options.isEmpty()) {
            ReassignDialog reassignDialog = ReassignDialog.newInstance(options);
            reassignDialog.setListener(new ReassignDialog.ReassignListener() {
                @Override
                public void onOptionSelected(ReassignOption reassignOption) {
                    performClusterAction("T", walkCluster, reassignOption);
                }
            });
            reassignDialog.show(getChildFragmentManager(), "REASSIGN");
        }
    }

    /**
     * Rejects one cluster with an optional comment, turning null into an empty string; the model
     * is cast to WalkModel, so this runs only for walks. Success needs HTTP success, a status of
     * exactly OK (case matters here) and a non-empty cluster list, and then closes the host
     * through showResultMessage; anything else shows ART_ERROR and stays.
     */
    @Override
    public void onRejectCluster(String clusterChildId, String comment) {
        if (TextUtils.isEmpty(comment)) {
            comment = "";
        }
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress("");
        WalkModel walkModel = (WalkModel) surveyModel;
        Call<WalkClusterResponse> call = walkFormApi.rejectResponse(RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getUserId(), clusterChildId,
                RSPSession.getInstance().getAuthToken(), String.valueOf(walkModel.getFormTraceId()),
                RSPSession.getInstance().getLangCode(),
                RSPSession.getInstance().getTimeZoneLong(), comment);
        call.enqueue(new Callback<WalkClusterResponse>() {
            @Override
            public void onResponse(Call<WalkClusterResponse> call, Response<WalkClusterResponse> response) {
                stopProgress();
                String message = getString(R.string.ART_ERROR);
                boolean success = false;
                if (response.isSuccessful()) {
                    WalkClusterResponse walkClusterResponse = response.body();
                    if (walkClusterResponse != null && "OK".equals(walkClusterResponse.getStatus())
                            && !SelneVioUtils.isListEmpty(walkClusterResponse.getClusterList())) {
                        success = true;
                        message = getString(com.valmeza.android.utils.R.string.ACTION_INITIATED_SUCCESSFULLY);
                    }
                }
                showResultMessage(message, success);
            }

            @Override
            public void onFailure(Call<WalkClusterResponse> call, Throwable t) {
                stopProgress();
                showResultMessage(getString(R.string.ART_ERROR), false);
            }
        });
    }

    /**
     * Callers pass their success flag as finish. With finish true it posts a non-sticky empty
     * TextFlagHolder and closes the host first; the toast itself is queued on the confirm button's
     * handler, so it runs on the UI thread whichever thread calls this.
     */
    public void showResultMessage(final String message, boolean finish) {
        if (finish) {
            EventBus.getDefault().post(new TextFlagHolder(""));
            activity.finish();
        }
        confirmButton.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Claim is sent as cluster action U without a reassign option.
     */
    @Override
    public void onClaimCluster(WalkCluster walkCluster) {
        performClusterAction("U", walkCluster, null);
    }

    /**
     * Opens the cluster read-only in mode E and keeps this screen open, since finish is false.
     */
    @Override
    public void onViewCluster(String clusterChildId) {
        startFormActivity(true, false, clusterChildId, "E", false, "Y");
    }

    /**
     * A lock tap on a row unlocks that cluster with finish false, so the list is reloaded instead
     * of the screen closing.
     */
    @Override
    public void onLockCluster(String clusterChildId) {
        unlockCluster(clusterChildId, false);
    }

    /**
     * Discards the form or walk through invokeService on the feedForm or walk discard path. It
     * shows the global RSPProgressDialog instead of the fragment's own progress view, and walks
     * also send the session's time zone, maxOrgLevel, login token and unit id.
     */
    public void discardWalk() {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        RSPProgressDialog.INSTANCE.show(context);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
        paramsMap.put("formTraceId", String.valueOf(surveyModel.getFormTraceId()));
        paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
        paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
        paramsMap.put("userId", RSPSession.getInstance().getUserId());
        if (!isForm) {
            paramsMap.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
            paramsMap.put("maxOrgLevel", RSPSession.getInstance().getMaxOrgLevel());
            paramsMap.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
            paramsMap.put("creatorUnit", RSPSession.getInstance().getUnitId());
        }
        String discardUrl = isForm ? "feedForm/discardForm" : "walk/discardWalk";
        Call<String> call = walkFormApi.invokeService(discardUrl, paramsMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(context);
                String message = getString(R.string.ART_ERROR);
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.has("status") && jsonObject.getString("status")
                                .equalsIgnoreCase(AppConstants.statusOk)) {
                            if (jsonObject.has("response")) {
                                message = jsonObject.getString("response");
                            }else{
                                message = getString(com.valmeza.android.utils.R.string.ACTION_INITIATED_SUCCESSFULLY);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, ignored);
                } finally {
                    // Runs in finally, so any HTTP reply closes the host: an OK status shows the
                    // server's response text or the success string, while anything else, a parse
                    // error included, shows ART_ERROR. Only a network failure keeps the screen
                    // open.
                    showResultMessage(message, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                showResultMessage(getString(R.string.ART_ERROR), false);
            }
        });
    }

    /**
     * onCreateView calls this before any other use of the flags. Tab codes 111 to 118 copy the
     * model's own permission for one action, 120 to 122 switch on linked, reassign and unlock
     * without checking the model, and 119 is the details tab. A code outside the switch leaves
     * every flag false, so refreshSummary just enables the confirm button and onClick does
     * nothing.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        surveyModel = (SurveyModel) bundle.getSerializable("formModel");
        selectedTab = bundle.getInt("selectedTab");
        tabId = bundle.getInt("tabId");
        tabCode = bundle.getString("tabCode");
        if (surveyModel != null) {
            // Decided from the model's runtime type; every later form-or-walk branch that reads
            // isForm depends on this.
            isForm = surveyModel instanceof FormModel;
            switch (selectedTab) {
                case 111:
                    isEditForm = surveyModel.isEditFlag();
                    break;
                case 112:
                    isViewForm = surveyModel.isViewFlag();
                    break;
                case 113:
                    isDiscardForm = surveyModel.isDiscardFlag();
                    break;
                case 114:
                    isWithdrawForm = surveyModel.isWithdrawFlag();
                    break;
                case 115:
                    isRecallForm = surveyModel.isRecallFlag();
                    break;
                case 116:
                    isEscalateForm = surveyModel.isEscalateFlag();
                    break;
                case 117:
                    isApproveForm = surveyModel.isApproveFlag();
                    break;
                case 118:
                    isRejectForm = surveyModel.isRejectFlag();
                    break;
                case 120:
                    isLinkedForm = true;
                    break;
                case 121:
                    isReassign = true;
                    break;
                case 122:
                    isUnlockAction = true;
                    break;
                case 119:
                    isDetailsView = true;
                    // Record-response and reschedule apply only to walks; a form's details tab
                    // leaves both false.
                    if (surveyModel instanceof WalkModel) {
                        isRecordResponse = surveyModel.isRecordResponse();
                        isRescheduleWalk = surveyModel.isReScheduleFlag();
                    }
                    // the details tab also enables the unlock action
                    isUnlockAction = true;
                    break;
            }
        }
    }

    /**
     * Sends the action code onClick picked (RC, E, A, R, W, T, U or DT) to the form or walk action
     * service through ServiceFactory.asyncUpload. The button is disabled and its listener removed
     * first, so a second tap cannot resend while the request runs; both are restored when the
     * reply arrives, or at once when a reassign lacks its choice.
     */
    public void submitAction(final String action) {
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(null);
        HashMap<String, String> params = new HashMap<>(0);
        String url;
        showProgress("");
        String comment;
        // In edit mode the comment is sent only for walks; otherwise only for escalate, recall,
        // approve and reject. An empty box sends no comments key at all.
        if (commentEditText != null &&
                (isEditForm ? !isForm : isEscalateForm || isRecallForm || isApproveForm || isRejectForm)) {
            comment = commentEditText.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                params.put("comments", comment);
            }
        }
        if (surveyModel instanceof FormModel) {
            FormModel model = (FormModel) surveyModel;
            params.put("modelId", model.getModelId());
            params.put("modelName", model.getModelName());
            params.put("modelDesc", "undefined");
            params.put("formTraceId", String.valueOf(model.getFormTraceId()));
            params.put("categoryId", model.getCategoryId());
            params.put("cycleNo", String.valueOf(model.getCycleNo()));
            params.put("txnCategory", model.getTxnCategory());
            // A substring test: showCategorization RC would also let action R send the spinner's
            // key, because RC contains R.
            if (model.getShowCategorization() != null && model.getShowCategorization().contains(action)) {
                Object selecitedItem = categorySpinner.getSelectedItem();
                if (selecitedItem != null && selecitedItem instanceof KeyValuePair) {
                    params.put("categorization", ((KeyValuePair) selecitedItem).getKey());
                }
            }
            url = "service/feedForm/formAction";
        } else {
            WalkModel model = (WalkModel) surveyModel;
            params.put("modelId", model.getModelId());
            params.put("walkName", model.getDecodedWalkName());
            params.put("walkDesc", model.getDecodedWalkDescription());
            params.put("formTraceId", String.valueOf(model.getFormTraceId()));
            params.put("categoryId", model.getCategoryId());
            params.put("txnCategory", "R");
            // Claim U and reassign T on a walk also send the cluster ids and the tab's
            // survey-filter view type, which falls back to M when empty.
            if ("U".equalsIgnoreCase(action) || "T".equalsIgnoreCase(action)) {
                params.put("clusterChildId", String.valueOf(model.getClusterChildId()));
                params.put("clusterId", String.valueOf(model.getClusterId()));
                params.put("viewType", !TextUtils.isEmpty(RSPSurveyFilter.getSurveyFilter(tabCode).viewType)
                        ? RSPSurveyFilter.getSurveyFilter(tabCode).viewType : "M");
                // When the option list exists, reassign needs a picked option; without one the
                // request is abandoned, the button restored and a reassignment error toasted. With
                // no option list, reassign goes out without the profileDept keys.
                if ("T".equalsIgnoreCase(action) && actionOptionAdapter != null) {
                    ActionOption selectedOption = actionOptionAdapter.getSelectedOption();
                    if (selectedOption == null) {
                        stopProgress();
                        confirmButton.setEnabled(true);
                        confirmButton.setOnClickListener(this);
                        Toast.makeText(context, context.getString(com.valmeza.android.utils.R.string.REASSIGNMENT_ERROR), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.put("profileDept", selectedOption.getKey());
                    params.put("profileDeptName", selectedOption.getDesc());
                }
            }
            url = "service/walk/walkAction";
        }
        // The relative service path is joined to the configured base URL, and the session and tab
        // parameters shared by both branches are added afterwards.
        url = SelneVioUtils.getBaseUrl(context) + url;
        params.put("tabId", String.valueOf(tabId));
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("actionType", action);
        ServiceFactory.INSTANCE.asyncUpload(context, url, null, params, new HttpCallbackInterface(context) {
            @Override
            public void onFailure(final String message, boolean timeOut) {
                // Button and progress changes go through runOnUiThread because asyncUpload, not
                // the fragment, decides which thread delivers this callback.
                SurveyDetailFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setEnabled(true);
                        confirmButton.setOnClickListener(SurveyDetailFragment.this);
                        stopProgress();
                    }
                });
                // A blank failure message falls back to ART_ERROR, and the screen stays open.
                String msg = TextUtils.isEmpty(message) ? getString(R.string.ART_ERROR) : message;
                showResultMessage(msg, false);
            }

            @Override
            public void onSuccessResponse(String data) {
                String message = getString(R.string.ART_ERROR);
                boolean success = false;
                SurveyDetailFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setEnabled(true);
                        confirmButton.setOnClickListener(SurveyDetailFragment.this);
                        stopProgress();
                    }
                });
                // An empty body only restores the button; no message is shown and the screen
                // stays.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        SurveyResponseDeserializer deserializer = new SurveyResponseDeserializer();
                        SurveyResponse response = deserializer.parseSurveyResponse(data);
                        JSONObject jsonObject = new JSONObject(data);
                        // The body is parsed twice: into a SurveyResponse for the model list and
                        // as raw JSON for the status. A missing status key throws into the catch,
                        // which leaves ART_ERROR with no success.
                        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                            if (response != null && response.getResponse() != null
                                    && !SelneVioUtils.isListEmpty(response.getResponse().getModelList())) {
                                // Only the first returned model is used; once it is non-null,
                                // success is set and showResultMessage below closes the host.
                                SurveyModel model = response.getResponse().getModelList().get(0);
                                if (model != null) {
                                    success = true;
                                    message = getString(com.valmeza.android.utils.R.string.ACTION_INITIATED_SUCCESSFULLY);
                                    if (!TextUtils.isEmpty(tabCode)) {
                                        model.setTabCode(tabCode);
                                        // Tab codes containing one of these four markers merge the
                                        // returned model into local data through
                                        // SurveyDataSyncJob; other tab codes refresh status
                                        // through TabStatusUpdateJob with a REFRESH_ prefix,
                                        // picking the walk or form variant by the model's runtime
                                        // type. An empty tab code skips both.
                                        if (tabCode.contains("tab-form-submitted") || tabCode.contains("tab-form-created") ||
                                                tabCode.contains("tab-form-act-submit-on") || tabCode.contains("tab-form-act-create-on")) {
                                            SurveyData surveyData = new SurveyData();
                                            ArrayList<SurveyModel> modelList = new ArrayList<>();
                                            modelList.add(model);
                                            surveyData.setModelList(modelList);
                                            new SurveyDataSyncJob(tabCode, surveyData).processSurveyData();
                                        } else if (model instanceof WalkModel) {
                                            new TabStatusUpdateJob("REFRESH_" + tabCode).applyWalkStatus((WalkModel) model);
                                        } else {
                                            new TabStatusUpdateJob("REFRESH_" + tabCode).applyFormStatus((FormModel) model);
                                        }
                                    }
                                }
                            } else if (response != null && !TextUtils.isEmpty(response.getStatusMessage())) {
                                message = response.getStatusMessage();
                            } else {
                                message = getString(R.string.ART_ERROR);
                            }
                        } else {
                            message = jsonObject.has("message") ? jsonObject.getString("message") : getString(R.string.ART_ERROR);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, e);
                    }
                    showResultMessage(message, success);
                }
            }
        });
    }

    /**
     * Lays out the tab from the current flags. The details tab builds label-value rows from the
     * walk or form summary and picks the confirm button's role; an action tab picks one action
     * code, sets the button text and comment box, and asks loadActionOptions what the server
     * allows. It can run repeatedly, from the walk observer and linked-form events, so it first
     * hides the key-details list.
     */
    public void refreshSummary() {
        String showCommentsTab = surveyModel.getShowCommentBox();
        keyDetailsView.setVisibility(View.GONE);
        if (isDetailsView) {
            keyDetailsView.setVisibility(View.VISIBLE);
            if (!isForm) {
                WalkModel model = (WalkModel) surveyModel;
                SurveySummary summary = model.getWalkSummary();
                if (summary != null) {
                    // Null summary fields become empty strings so those rows always appear; the
                    // assign-to and unique-id rows are added only when non-empty.
                    ArrayList<TextEntry> entryList = new ArrayList<>();
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.WALK_START_DATE), summary.getStartDate() != null ? summary.getStartDate() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.WALK_END_DATE), summary.getWalkEndDate() != null ? summary.getWalkEndDate() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.CLAIM_DATE), summary.getWalkClaimDate() != null ? summary.getWalkClaimDate() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.ASSIN_UNIT), summary.getAssignUnit() != null ? summary.getAssignUnit() : ""));
                    String scheduleType = "";
                    // Schedule category S reads as scheduled, R as repeating, and any other value,
                    // null included, as ad hoc.
                    if ("S".equalsIgnoreCase(model.getScheduleCategory())) {
                        scheduleType = getString(com.valmeza.android.utils.R.string.SCHEDULED);
                    } else if ("R".equalsIgnoreCase(model.getScheduleCategory())) {
                        scheduleType = getString(com.valmeza.android.utils.R.string.REPEATING);
                    } else {
                        scheduleType = getString(com.valmeza.android.utils.R.string.ADHOC);
                    }
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.TYPE_OF_VISIT), scheduleType));
                    if (!TextUtils.isEmpty(summary.getAssignTo())) {
                        entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.ASSIGNTO), summary.getAssignTo()));
                    }
                    entryList.add(new TextEntry(getString(R.string.TITLE_USERID), summary.getUserName() != null ? summary.getUserName() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.PARTICIPANTS), summary.getWalkParticipants() != null ? summary.getWalkParticipants() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.ANNOUNCED_VISIT), summary.getAnnouncedVisit() != null ? summary.getAnnouncedVisit() : ""));
                    if (!TextUtils.isEmpty(summary.getFormUniqueId())) {
                        entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.WALK_UNIQUE_ID), summary.getFormUniqueId()));
                    }
                    FeedDetailsAdapter adapter = new FeedDetailsAdapter(context, entryList);
                    keyDetailsView.setAdapter(adapter);
                    listContainer.setVisibility(View.VISIBLE);
                }
                // Cluster rows are fetched only for the walk's owner, and only when the claim flag
                // is Y or the continue flag is set.
                if (model.isOwner() && ("Y".equalsIgnoreCase(model.getClaimFlag()) || model.isContinueBtnFlag() )) {
                    loadClusterList();
                }
                // Button role priority is reschedule, then continue, then record responses;
                // onClick tests the same flags to decide what a tap launches.
                if (isRescheduleWalk) {
                    confirmButton.setVisibility(View.VISIBLE);
                    AndroidUtils.setText(confirmButton, com.valmeza.android.utils.R.string.RESCHEDULE);
                } else if( model.isContinueBtnFlag()) {
                    confirmButton.setVisibility(View.VISIBLE);
                    AndroidUtils.setText(confirmButton, com.valmeza.android.utils.R.string.CONTINUE);
                } else if (isRecordResponse) {
                    confirmButton.setVisibility(View.VISIBLE);
                    AndroidUtils.setText(confirmButton, com.valmeza.android.utils.R.string.RECORD_RESPONSES);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            } else {
                FormModel formModel = (FormModel) surveyModel;
                SurveySummary summary = formModel.getFormSummary();
                if (summary != null) {
                    // Form rows always include unique id, user, unit and start date (blank when
                    // empty); submitted time and categorization appear only when present, the
                    // latter only with categorization switched on.
                    ArrayList<TextEntry> entryList = new ArrayList<>(0);
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.FORM_UNIQUE_ID), !TextUtils.isEmpty(summary.getFormUniqueId()) ? summary.getFormUniqueId() : ""));
                    entryList.add(new TextEntry(getString(R.string.TITLE_USERID), !TextUtils.isEmpty(summary.getUserName()) ? summary.getUserName() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.UNIT_NAME), !TextUtils.isEmpty(summary.getUnitName()) ? summary.getUnitName() : ""));
                    entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.FORM_START_DATE), !TextUtils.isEmpty(summary.getStartDate()) ? summary.getStartDate() : ""));
                    if (!TextUtils.isEmpty(summary.getSubmittedTime())) {
                        entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.SUBMITTED_AT), summary.getSubmittedTime()));
                    }
                    if ("Y".equalsIgnoreCase(formModel.getIsCategorization()) && !TextUtils.isEmpty(summary.getCategorizationName())) {
                        entryList.add(new TextEntry(getString(com.valmeza.android.utils.R.string.CATEGORIZATION), summary.getCategorizationName()));
                    }
                    FeedDetailsAdapter adapter = new FeedDetailsAdapter(context, entryList);
                    keyDetailsView.setAdapter(adapter);
                    listContainer.setVisibility(View.VISIBLE);
                }
                // The UPDATE button appears only with categorization Y and a showCategorization
                // containing DT; onClick recognises this role by comparing the button's text with
                // the UPDATE string.
                if ("Y".equalsIgnoreCase(formModel.getIsCategorization()) && formModel.getShowCategorization().contains("DT")) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(com.valmeza.android.utils.R.string.UPDATE);
                    loadCategories();
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            }
        } else {
            String action = "";
            // Edit takes precedence; otherwise the flags are tried in a fixed order. An action tab
            // sets only one of them in readArguments, so the order decides nothing unless several
            // are set.
            if (!isEditForm) {
                if (isDiscardForm) {
                    action = "D";
                } else if (isReassign) {
                    action = "T";
                } else if (isUnlockAction) {
                    action = "U";
                } else if (isViewForm) {
                    action = "V";
                    confirmButton.setText(getString(com.valmeza.android.utils.R.string.FORMS_DETAILS_ACTION_BTN));
                } else if (isEscalateForm) {
                    action = "E";
                    confirmButton.setText(getString(com.valmeza.android.utils.R.string.ESCALATE));
                    // The comment box appears only when the model's showCommentBox string contains
                    // this action code, a substring test like the categorization one.
                    if (!TextUtils.isEmpty(showCommentsTab) && showCommentsTab.contains(action)) {
                        commentEditText.setVisibility(View.VISIBLE);
                        commentEditText.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                    }
                } else if (isApproveForm) {
                    action = "A";
                    confirmButton.setText(getString(com.valmeza.android.utils.R.string.APPROVE));
                    if (!TextUtils.isEmpty(showCommentsTab) && showCommentsTab.contains(action)) {
                        commentEditText.setVisibility(View.VISIBLE);
                        commentEditText.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                    }
                    if (surveyModel instanceof FormModel
                            && "Y".equalsIgnoreCase(((FormModel) surveyModel).getIsCategorization())
                            && ((FormModel) surveyModel).getShowCategorization().contains(action)) {
                        loadCategories();
                    }
                } else if (isRejectForm) {
                    action = "R";
                    confirmButton.setText(getString(com.valmeza.android.utils.R.string.REJECT));
                    if (!TextUtils.isEmpty(showCommentsTab) && showCommentsTab.contains(action)) {
                        commentEditText.setVisibility(View.VISIBLE);
                        commentEditText.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                    }
                    if (surveyModel instanceof FormModel
                            && "Y".equalsIgnoreCase(((FormModel) surveyModel).getIsCategorization())
                            && ((FormModel) surveyModel).getShowCategorization().contains(action)) {
                        loadCategories();
                    }
                } else if (isRecallForm) {
                    action = "RC";
                    confirmButton.setText(getString(com.valmeza.android.utils.R.string.RECALL));
                    if (!TextUtils.isEmpty(showCommentsTab) && showCommentsTab.contains(action)) {
                        commentEditText.setVisibility(View.VISIBLE);
                        commentEditText.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                    }
                } else if (isWithdrawForm) {
                    // Withdraw starts disabled at half alpha; the options reply below then sets
                    // the final state from its actionFlag.
                    action = "W";
                    confirmButton.setEnabled(false);
                    confirmButton.setAlpha(0.5f);
                } else if (isLinkedForm) {
                    loadLinkedFormList();
                    return;
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setAlpha(1.0f);
                    return;
                }
            } else {
                // Edit uses code ED; a walk starts with the button disabled and may show a comment
                // box, while a form keeps its button state until the options reply.
                action = "ED";
                if (!isForm) {
                    confirmButton.setEnabled(false);
                    if (!TextUtils.isEmpty(showCommentsTab) && showCommentsTab.contains(action)) {
                        commentEditText.setVisibility(View.VISIBLE);
                        commentEditText.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                    }
                }
            }
            // Every branch that reaches here hands the button's final enabled state to the
            // server's actionFlag.
            loadActionOptions(action);
        }
    }

    /**
     * Asks the server through ActionInfoLoader for the prompt text, whether the action is allowed,
     * and any choices. A Y actionFlag enables the confirm button at full alpha, anything else
     * disables it at half alpha; options with an empty key are dropped, and the list is shown,
     * replacing actionOptionAdapter, only when some remain.
     */
    public void loadActionOptions(final String actionType) {
        String clusterChildId = String.valueOf(surveyModel.getClusterChildId());
        // A local that shadows the isForm field, recomputed from the model's runtime type.
        boolean isForm = surveyModel instanceof FormModel;
        showProgress(getString(R.string.LOADING_TITLE));
        String domainId = RSPSession.getInstance().getDomainId();
        String formTraceId = String.valueOf(surveyModel.getFormTraceId());
        String authToken = RSPSession.getInstance().getAuthToken();
        // Forms send their own transaction category and walks send R, the same values submitAction
        // uses.
        String txnCategory = isForm ? ((FormModel) surveyModel).getTxnCategory() : "R";
        String modelId = surveyModel.getModelId();
        String categoryId = surveyModel.getCategoryId();
        String modelType = isForm ? "F" : "W";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("domainId", domainId);
        paramsMap.put("formTraceId", formTraceId);
        paramsMap.put("actionType", actionType);
        paramsMap.put("authToken", authToken);
        paramsMap.put("txnCategory", txnCategory);
        paramsMap.put("modelId", modelId);
        paramsMap.put("categoryId", categoryId);
        paramsMap.put("modelType", modelType);
        paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
        // Walks also send the owner flag as Y or N and the admin-edit value; forms send neither.
        if (!isForm) {
            paramsMap.put("isOwnerFlag", surveyModel.isOwner() ? "Y" : "N");
            paramsMap.put("isAdminEdit", surveyModel.getIsAdminEdit());
        }
        if (!TextUtils.isEmpty(clusterChildId)) {
            paramsMap.put("clusterChildId", clusterChildId);
        }
        new ActionInfoLoader(context, paramsMap, actionType, new LoaderCallbacks<ActionInfoLoader.ActionInfoResult>() {
            @Override
            public void onSuccess(ActionInfoLoader.ActionInfoResult actionInfoResult) {
                try {
                    JSONObject jsonObject = new JSONObject(actionInfoResult.getResponseBody());
                    if (jsonObject.getString("status").equalsIgnoreCase(AppConstants.statusOk)) {
                        String message = jsonObject.getString("response");
                        String actionFlag = jsonObject.getString("actionFlag");
                        // For reassign the prompt is built from the REASSIGN and TO strings
                        // instead of the server's message.
                        if ("T".equalsIgnoreCase(actionInfoResult.getActionType())) {
                            actionInfoView.setText(String.format("%s %s", getString(com.valmeza.android.utils.R.string.REASSIGN),
                                    getString(com.valmeza.android.utils.R.string.TO)));
                        } else {
                            actionInfoView.setText(message);
                        }
                        if ("Y".equalsIgnoreCase(actionFlag)) {
                            confirmButton.setAlpha(1.0f);
                            confirmButton.setEnabled(true);
                        } else {
                            confirmButton.setAlpha(0.5f);
                            confirmButton.setEnabled(false);
                        }
                        if (jsonObject.has("actionOptions")) {
                            String options = jsonObject.getString("actionOptions");
                            ArrayList<ActionOption> finalList = new Gson().fromJson(options, new TypeToken<ArrayList<ActionOption>>() {
                            }.getType());
                            if (!SelneVioUtils.isListEmpty(finalList)) {
                                ArrayList<ActionOption> actionOptions = new ArrayList<>(0);
                                for (ActionOption actionOption : finalList) {
                                    if (!TextUtils.isEmpty(actionOption.getKey())) {
                                        actionOptions.add(actionOption);
                                    }
                                }
                                if (!SelneVioUtils.isListEmpty(actionOptions)) {
                                    optionListView.setVisibility(View.VISIBLE);
                                    actionOptionAdapter = new ActionOptionAdapter(context, actionOptions);
                                    optionListView.setAdapter(actionOptionAdapter);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    RflxLoggerUtil.INSTANCE.logException(SurveyDetailFragment.TAG, ignored);
                }
                stopProgress();
            }

            @Override
            public void onFail(LoaderError getStageError) {
                // A loader failure only stops progress; the prompt, options and button keep their
                // earlier state.
                stopProgress();
            }
        }).load();
    }

    /**
     * Sends the selected spinner key and the typed comment. On success the model returned by the
     * server is written back into the tab's local data.
     */
    public void updateFormCategory(String category) {
        // The selected spinner item is read as a KeyValuePair; with no selection the
        // categorization goes out as an empty string.
        Object selecitedItem = categorySpinner.getSelectedItem();
        String selecitedItemValue = "";
        if (selecitedItem != null && selecitedItem instanceof KeyValuePair) {
            selecitedItemValue = ((KeyValuePair) selecitedItem).getKey();
        }
        showProgress("");
        // Unlike the other requests, this service is built with createServiceForProduct and a
        // fixed product argument.
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        FormModel formModel = (FormModel) surveyModel;
        Call<SurveyResponse> responseCall = walkFormApi.updateCategorization(
                RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getLangCode(),
                RSPSession.getInstance().getAuthToken(),
                String.valueOf(formModel.getFormTraceId()), selecitedItemValue, category
        );
        responseCall.enqueue(new Callback<SurveyResponse>() {
            @Override
            public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
                stopProgress();
                String message = context.getString(R.string.ART_ERROR);
                if (response.isSuccessful()) {
                    SurveyResponse surveyResponse = response.body();
                    // Success needs a non-empty model list; a reply without one still shows
                    // ART_ERROR even on HTTP success. The screen stays open either way.
                    if (surveyResponse != null && surveyResponse.getResponse() != null
                            && !SelneVioUtils.isListEmpty(surveyResponse.getResponse().getModelList())) {
                        SurveyData surveyData = new SurveyData();
                        ArrayList<SurveyModel> modelList = new ArrayList<>();
                        modelList.add(surveyResponse.getResponse().getModelList().get(0));
                        surveyData.setModelList(modelList);
                        new SurveyDataSyncJob(tabCode, surveyData).processSurveyData();
                        message = context.getString(com.valmeza.android.utils.R.string.UPDATED_SUCCESSFULLY);
                    }
                }
                SelneVioUtils.showToastMessage(context, message);
            }

            @Override
            public void onFailure(Call<SurveyResponse> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Only the linked-form tab subscribes to TextFlagHolder events, guarded so a repeated call
     * cannot register twice. observeWalkModel then performs the first refreshSummary, after
     * onCreateView has bound the views and read the arguments.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLinkedForm && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        observeWalkModel();
    }

    /**
     * Routes every tap from the confirm button and the toolbar utility button. The utility button
     * opens the link search for forms; the form details UPDATE button asks for a comment before
     * updating the categorization; other taps launch a screen or map the flags to an action code
     * for submitAction.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibUtilityBtn2) {
            if (surveyModel instanceof FormModel) {
                Intent intent = new Intent(context, SearchLinkFromActivity.class);
                intent.putExtra("model", (FormModel) surveyModel);
                startActivity(intent);
            }

        } else if (isDetailsView && !(surveyModel instanceof WalkModel) && v.getId() == R.id.confirm_ok
                && confirmButton.getText().equals(getString(com.valmeza.android.utils.R.string.UPDATE))) {
            final EditText editTextComment = new EditText(context);
            editTextComment.setHint("Comments");
            new AlertDialog.Builder(context)
                    .setTitle("Enter Comment")
                    .setMessage("")
                    .setView(editTextComment)
                    .setCancelable(false)
                    .setPositiveButton(getString(com.valmeza.android.utils.R.string.UPDATE), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = editTextComment.getText().toString();
                            updateFormCategory(comment);
                        }
                    })
                    .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel rebuilds the category spinner from GlobalData.
                            loadCategories();
                        }
                    }).show();

        } else {
            String action = "";
            // A form details tap whose button does not read UPDATE sends DT directly.
            if (isDetailsView && !(surveyModel instanceof WalkModel)) {
                action = "DT";
                submitAction(action);
                return;
            } else if (isRecordResponse || isRescheduleWalk || (surveyModel instanceof WalkModel && ((WalkModel) surveyModel).isContinueBtnFlag()) && !isWithdrawForm) {
                Intent intent = new Intent(context, StartWalkActivity.class);
                WalkModel model = (WalkModel) surveyModel;
                // The first matching flag sets the extras: reschedule, then continue (which also
                // adds recordResponse), then record response alone.
                if (isRescheduleWalk) {
                    intent.putExtra("rescheduleWalk", "");
                } else if (model.isContinueBtnFlag()) {
                    intent.putExtra("recordResponse", "");
                    intent.putExtra("continueFlag", "");
                } else if (isRecordResponse) {
                    intent.putExtra("recordResponse", "");
                }
                intent.putExtra("modelId", model.getModelId());
                intent.putExtra("announcedVisit", model.getAnnouncedVisit());
                intent.putExtra("walkName", model.getDecodedWalkName());
                intent.putExtra("walkDesc", model.getDecodedWalkDescription());
                intent.putExtra("walkParticipant", model.getWalkParticipants());
                intent.putExtra("startDate", model.getStartDate());
                intent.putExtra("startTime", model.getStartTime());
                intent.putExtra("formTraceId", String.valueOf(model.getFormTraceId()));
                intent.putExtra("scheduleType", "S,SA");
                intent.putExtra("store", model.getAssignUnit());
                intent.putExtra("profileId", model.getProfileId());
                intent.putExtra("departmentId", model.getDepartmentId());
                intent.putExtra("userId", model.getUserId());
                intent.putExtra("rowId", model.getRowId());
                startActivity(intent);
                ((Activity) context).finish();
                return;
            } else if (isEditForm || isViewForm) {
                if (surveyModel instanceof WalkModel) {
                    WalkModel walkModel = (WalkModel) surveyModel;
                    if (walkModel.isProfileBasedWalk() && isEditForm) {
                        submitFormAction(isViewForm, isEditForm, String.valueOf(surveyModel.getClusterChildId()), false);
                        return;
                    }
                }
                String actionKey = "Y";
                if (actionOptionAdapter != null) {
                    ActionOption actionOption = actionOptionAdapter.getSelectedOption();
                    if (actionOption != null) {
                        actionKey = actionOption.key;
                    }
                }
                openFormForCluster(isViewForm, isEditForm, actionKey);
                return;
            }
            // Discard has its own request; other flags map to codes in the order recall, escalate,
            // approve, reject, withdraw, reassign, unlock. A walk details tap that reaches this
            // chain sends U, because readArguments set the unlock flag with the details flag.
            if (isDiscardForm) {
                discardWalk();
                return;
            } else if (isRecallForm) {
                action = "RC";
            } else if (isEscalateForm) {
                action = "E";
            } else if (isApproveForm) {
                action = "A";
            } else if (isRejectForm) {
                action = "R";
            } else if (isWithdrawForm) {
                action = "W";
            } else if (isReassign) {
                action = "T";
            } else if (isUnlockAction) {
                action = "U";
            } else {
                // No action flag is set, so the tap does nothing.
                return;
            }
            submitAction(action);
        }
    }

    /**
     * Called only after setHasOptionsMenu(true) in onCreateView, that is for a form with its
     * link-add flag; each menu build shows the utility button again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setUtilityButtonVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Views are bound before readArguments, and the options menu is requested only afterwards
     * because it depends on the model's link-add flag. addIntoMainView wraps the inflated layout,
     * so lookups go through the view it returns.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_info, container, false);
        view = addIntoMainView(inflater, container, view);
        listContainer = view.findViewById(R.id.listContainer);
        clusterDetailsContainer = view.findViewById(R.id.clusterDetailsListContainer);
        categorySpinnerContainer = view.findViewById(R.id.categorySpinnerContainer);
        claimRecordsContainer = view.findViewById(R.id.claim_records_ll);
        unlockAllButton = view.findViewById(R.id.unlock_all_ib);
        keyDetailsView = view.findViewById(R.id.keyDetailsList);
        keyDetailsView.setLayoutManager(new LinearLayoutManager(context));
        keyDetailsView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        clusterListView = view.findViewById(R.id.clusterDetailsList);
        clusterListView.setLayoutManager(new LinearLayoutManager(context));
        clusterListView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        optionListView = view.findViewById(R.id.optionList);
        optionListView.setLayoutManager(new LinearLayoutManager(context));
        commentEditText = view.findViewById(R.id.reject_edit_text);
        actionInfoView = view.findViewById(R.id.actionInfoText);
        categorySpinner = view.findViewById(R.id.categoryOptions);
        noDataView = view.findViewById(R.id.noDataTxt);
        confirmButton = view.findViewById(R.id.confirm_ok);
        // This fragment is the initial listener; submitAction and showClusters later clear or
        // replace it.
        confirmButton.setOnClickListener(this);
        readArguments();
        if (isForm && surveyModel instanceof FormModel && ((FormModel) surveyModel).getLinkAddFlag()) {
            setHasOptionsMenu(true);
        }
        return view;
    }

    /**
     * Unregisters whenever registered, pairing with the linked-form registration in
     * onActivityCreated.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        resumed = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the linked-form tab registers, so other tabs never receive this; the summary is
     * refreshed only when the holder reports isChecked().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkedFormUpdate(TextFlagHolder flagHolder) {
        if (flagHolder.isChecked()) {
            refreshSummary();
        }
    }

    /**
     * Reads the flags back under the exact keys onSaveInstanceState writes, so renaming a key on
     * one side needs the same change on the other. Each default is the current field value, so a
     * missing key keeps it, but the model is always replaced and becomes null when the bundle has
     * none.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isForm = savedInstanceState.getBoolean("isForm", isForm);
        isEditForm = savedInstanceState.getBoolean("isEditForm", isEditForm);
        isDiscardForm = savedInstanceState.getBoolean("isDiscardFrom", isDiscardForm);
        isViewForm = savedInstanceState.getBoolean("isViewFrom", isViewForm);
        isWithdrawForm = savedInstanceState.getBoolean("isWithdrawForm", isWithdrawForm);
        isRecallForm = savedInstanceState.getBoolean("isRecall", isRecallForm);
        isEscalateForm = savedInstanceState.getBoolean("isEscalate", isEscalateForm);
        isRejectForm = savedInstanceState.getBoolean("isReject", isRejectForm);
        isApproveForm = savedInstanceState.getBoolean("isApprove", isApproveForm);
        isDetailsView = savedInstanceState.getBoolean("details", isDetailsView);
        isRecordResponse = savedInstanceState.getBoolean("recordResponse", isRecordResponse);
        isRescheduleWalk = savedInstanceState.getBoolean("rescheduleWalk", isRescheduleWalk);
        selectedTab = savedInstanceState.getInt("mSelectedTab", selectedTab);
        tabId = savedInstanceState.getInt("tabId", tabId);
        surveyModel = (SurveyModel) savedInstanceState.getSerializable("surveyModel");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        }
    }

    /**
     * Writes the model, selectedTab, tabId and twelve boolean flags under the keys
     * onRestoreInstanceState reads.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("isForm", isForm);
        bundle.putBoolean("isEditForm", isEditForm);
        bundle.putBoolean("isDiscardFrom", isDiscardForm);
        bundle.putBoolean("isViewFrom", isViewForm);
        bundle.putBoolean("isWithdrawForm", isWithdrawForm);
        bundle.putBoolean("isRecall", isRecallForm);
        bundle.putBoolean("isEscalate", isEscalateForm);
        bundle.putBoolean("isReject", isRejectForm);
        bundle.putBoolean("isApprove", isApproveForm);
        bundle.putBoolean("details", isDetailsView);
        bundle.putBoolean("recordResponse", isRecordResponse);
        bundle.putBoolean("rescheduleWalk", isRescheduleWalk);
        bundle.putInt("mSelectedTab", selectedTab);
        bundle.putInt("tabId", tabId);
        bundle.putSerializable("surveyModel", surveyModel);
    }

    /**
     * Hiding the menu also hides the utility button; showing it again happens in
     * onCreateOptionsMenu, not here.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (!visible) {
            setUtilityButtonVisible(false);
        }
    }

    /**
     * Spinner adapter over category pairs: each row shows the value centred, while getItem returns
     * the whole pair so submitAction and updateFormCategory can read its key. Item ids are simply
     * positions.
     */
    private class KeyValuePairAdapter extends BaseAdapter {
        List<KeyValuePair> items;

        KeyValuePairAdapter(List<KeyValuePair> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused; only a null view is inflated.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(com.valmeza.android.utils.R.layout.spinner_dropdown_item, viewGroup, false);
            }
            TextView textView = view.findViewById(com.valmeza.android.utils.R.id.text1);
            textView.setGravity(Gravity.CENTER);
            textView.setText(items.get(i).getValue());
            return view;
        }
    }
}
