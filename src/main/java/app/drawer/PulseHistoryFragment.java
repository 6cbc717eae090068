/*
 * Shows a history list for either a form or a single pulse feed, chosen by the arguments that
 * newForm or newFeed set. onCreateView builds the view and reads the arguments; a feed's thread
 * history is requested there at once, while form history is requested later in onActivityCreated.
 * Feed responses pass through showHistory to showFeedHistory and HistoryAdapter2, and form
 * responses go to showFormHistory and HistoryAdapter. Empty or failed results show a message in
 * emptyView, or a dialog when a feed request fails or returns no body.
 */
package app.drawer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.history.RSPPulseHistoryResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FormHistoryDetail;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.HashMap;

import app.solberio.HistoryAdapter;
import app.solberio.HistoryAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseHistoryFragment extends PagerFragment {
    RecyclerView historyList;
    TextView emptyView;
    private String logTag = PulseHistoryFragment.class.getSimpleName();
    private RSPPulseFeed feed;
    private String formTraceId;
    private boolean isForm, isTeldaLio;
    /**
     * Sent with form history requests when isTeldaLio is set or the value is not -1.
     */
    private int clusterChildId;

    /**
     * Every newForm bundle contains isForm, whatever its value, and loadArguments uses that key to
     * tell form fragments from feed fragments.
     */
    public static PulseHistoryFragment newForm(String title, int icon, int clusterChildId, String selectedFormTraceId, boolean isForm, boolean mIsTeldaLio) {
        Bundle mBundle = new Bundle();
        PulseHistoryFragment fragment = new PulseHistoryFragment();
        fragment.setTitle(title);
        fragment.setIcon(icon);
        mBundle.putString("formTraceId", selectedFormTraceId);
        mBundle.putBoolean("isForm", isForm);
        mBundle.putBoolean("mIsTeldaLio", mIsTeldaLio);
        mBundle.putInt("clusterChildId", clusterChildId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * The feed is stored under feed_details, but loadArguments looks it up by a string resource,
     * so it is found only when that resource holds the same key.
     */
    public static PulseHistoryFragment newFeed(String title, RSPPulseFeed feed) {
        Bundle extras = new Bundle();
        extras.putSerializable("feed_details", feed);
        PulseHistoryFragment fragment = new PulseHistoryFragment();
        fragment.setArguments(extras);
        fragment.setTitle(title);
        return fragment;
    }

    /**
     * Does nothing once the fragment is no longer added. With question groups it builds a
     * HistoryAdapter and hides emptyView; otherwise it shows the response's info message, or the
     * NO_DATA_MSG text. The adapter is attached and progress is stopped in a runnable posted to
     * the list.
     */
    private void showFormHistory(FormHistoryDetail formHistoryDetail) {
        if(isAdded()) {
            final HistoryAdapter adapter;
            if (formHistoryDetail != null && formHistoryDetail.getResponse() != null && !SelneVioUtils.isListEmpty(formHistoryDetail.getResponse().getQuestionGroup())) {
                adapter = new HistoryAdapter(context, formHistoryDetail.getResponse().getQuestionGroup(), isForm);
                emptyView.setVisibility(View.GONE);
            } else {
                adapter = null;
                emptyView.setVisibility(View.VISIBLE);
                String infoMessage;

                if (formHistoryDetail != null && formHistoryDetail.getResponse() != null && !TextUtils.isEmpty(formHistoryDetail.getResponse().getInfoMsg())) {
                    infoMessage = formHistoryDetail.getResponse().getInfoMsg();
                } else {
                    infoMessage = getString(R.string.NO_DATA_MSG);
                }
                emptyView.setText(infoMessage);
            }
            historyList.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        historyList.setAdapter(adapter);
                    }
                    stopProgress();
                }
            });
        }
    }

    /**
     * The request arguments are the transaction key, the user's org level as text, the feed key,
     * the session unit id and the session params. Each outcome reaches showHistory only while the
     * fragment is added; a failure or a missing body passes null, which shows a dialog.
     */
    private void loadFeedHistory(RSPPulseFeed feed) {
        final String txnKey = feed.getTransactionKey();
        final String feedKey = feed.getFeedKey() + "";
        showProgress(getString(com.valmeza.android.mywork1610.R.string.LOADING_TITLE));
        RSPUserData rspUserData = RSPUserData.getInstance();
        PulseService feed_service = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        feed_service.retrieveFeedThread(txnKey, String.valueOf(rspUserData.getUserInfo().getOrgLevel()), feedKey, RSPSession.getInstance().getUnitId(), SelneVioUtils.getSessionParams()).enqueue(new Callback<RSPPulseHistoryResponse>() {
            @Override
            public void onFailure(@Nullable Call<RSPPulseHistoryResponse> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(logTag,t);
                if (isAdded())
                    showHistory(null);
            }

            @Override
            public void onResponse(@NonNull Call<RSPPulseHistoryResponse> call, @NonNull Response<RSPPulseHistoryResponse> response) {
                RSPPulseHistoryResponse historyResponse = response.body();
                if (response.isSuccessful() && historyResponse != null) {
                    if(isAdded())
                        showHistory(historyResponse);
                } else if (isAdded()) {
                    showHistory(null);
                }
            }
        });
    }


    /**
     * getHistoryData() is dereferenced without a check; showHistory calls this only for an OK
     * status.
     */
    private void showFeedHistory(RSPPulseHistoryResponse response) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        HistoryAdapter2 adapter = new HistoryAdapter2(context, response.getHistoryData().getFeedThreads());
        historyList.setAdapter(adapter);
    }

    /**
     * Example: isForm true, isTeldaLio false and clusterChildId 0 still sends clusterChildId "0",
     * since only -1 leaves it out. formTraceId goes through String.valueOf, so a null id is sent
     * as "null".
     */
    private void loadFormHistory() {
        final HashMap<String, String> params = new HashMap<>(1, 1.0f);
        if (isTeldaLio || clusterChildId != -1) {
            params.put("clusterChildId", String.valueOf(clusterChildId));
        }
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress(getString(com.valmeza.android.mywork1610.R.string.LOADING_TITLE));
        walkFormApi.retrieveModelHistory(RSPSession.getInstance().getDomainId(), String.valueOf(formTraceId), RSPSession.getInstance().getTimeZoneLong(), RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<FormHistoryDetail>() {
            // A failure and an unsuccessful response both reach showFormHistory with null and end
            // in the no-data message.
            @Override
            public void onFailure(@Nullable Call<FormHistoryDetail> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.d(logTag, "History");
                showFormHistory(null);
            }

            @Override
            public void onResponse(@NonNull Call<FormHistoryDetail> call, @NonNull Response<FormHistoryDetail> response) {
                RflxLoggerUtil.INSTANCE.d(logTag, "History");
                FormHistoryDetail formHistoryDetail = null;
                if (response.isSuccessful()) {
                    formHistoryDetail = response.body();
                }
                showFormHistory(formHistoryDetail);
            }
        });
    }

    /**
     * Progress stops first on every path. For a non-OK status in feed mode, the list is hidden and
     * the message shown is the first non-empty one of the status message, the history info message
     * and NO_DATA_MSG. In form mode only a log entry is made.
     */
    public void showHistory(RSPPulseHistoryResponse response) {
        stopProgress();
        if (response != null) {
            if ("OK".equalsIgnoreCase(response.getStatus())) {
                showFeedHistory(response);
                emptyView.setVisibility(View.GONE);
            } else {
                RflxLoggerUtil.INSTANCE.d(logTag,response.getStatusMessage());
                if (!isForm) {
                    historyList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    String statusMessage;

                    if(!TextUtils.isEmpty(response.getStatusMessage())){
                        statusMessage = response.getStatusMessage();
                    }else if (response.getHistoryData() != null && !TextUtils.isEmpty(response.getHistoryData().getInfoMsg())) {
                        statusMessage = response.getHistoryData().getInfoMsg();
                    } else {
                        statusMessage = getString(R.string.NO_DATA_MSG);
                    }

                    emptyView.setText(statusMessage);
                }
            }
        } else {
            SelneVioUtils.showConfirmDialog(getContext(), "", getString(R.string.NO_DATA_MSG), getContext().getString(com.valmeza.android.mywork1610.R.string.OK), "", null, null, false);
        }
    }

    /**
     * Runs from onCreateView after emptyView is found, which the feed branch needs. The presence
     * of the isForm key, not its value, selects the form branch, which only stores fields; the
     * feed branch starts loadFeedHistory right away.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isForm")) {
                isForm = bundle.getBoolean("isForm");
                isTeldaLio = bundle.getBoolean("mIsTeldaLio");
                formTraceId = bundle.getString("formTraceId");
                clusterChildId = bundle.getInt("clusterChildId");
            } else {
                emptyView.setVisibility(View.GONE);
                feed = (RSPPulseFeed) bundle.getSerializable(getString(R.string.mwconfig_feed_details));
                if (feed != null)
                    loadFeedHistory(feed);

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing loads for a newForm fragment whose isForm and mIsTeldaLio are both false.
        if (isForm || isTeldaLio) {
            loadFormHistory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_pulse_history, container, false);
        view = addIntoMainView(inflater, container, view);
        ((RflxActivity) context).onUserInteraction();
        historyList = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.pulse_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        emptyView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
        loadArguments();
        return view;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each value falls back to its field's current value when the key is missing; the keys
        // match those written by onSaveInstanceState.
        formTraceId = savedInstanceState.getString("mFormTraceId", formTraceId);
        isForm = savedInstanceState.getBoolean("mIsForm", isForm);
        isTeldaLio = savedInstanceState.getBoolean("mIsTeldaLio", isTeldaLio);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mFormTraceId", formTraceId);
        outState.putBoolean("mIsForm", isForm);
        outState.putBoolean("mIsTeldaLio", isTeldaLio);
    }
}
