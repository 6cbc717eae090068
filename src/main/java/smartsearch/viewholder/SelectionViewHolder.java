/*
 * Binds one of three selectable rows, chosen by viewType: application (101), duration (106) or
 * store (108). configureHolder stores the criteria and listener, then dispatches to a bind method
 * that fills the title, the mandatory marker and the current selection. A tap on the row goes
 * through onClick to a matching picker method, which builds an Intent and hands it, with a request
 * code, to the listener's onActivityResultHandled. The application row may fetch its list over the
 * network, cache the filtered list in GlobalData under "38", and write the first entry back into
 * the shared criteria. Any other viewType binds nothing and ignores clicks.
 */
package smartsearch.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.SearchService;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.activities.SelectEntityActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import search.callback.SearchActionCallback;
import search.data.StoreSearchHelper;

public class SelectionViewHolder extends BaseSmartSearchViewHolder implements View.OnClickListener {
    /**
     * These views are bound once in the constructor. Each bind method sets their visibility and
     * text for its row type, and mandatoryView marks only the duration row as required.
     */
    public TextView titleView;
    public TextView selectionText;
    public ImageView arrowView;
    public ProgressBar progressBar;
    public View mandatoryView;
    public View selectionLayout;
    public View itemLayout;

    public SelectionViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        itemLayout = itemView.findViewById(R.id.itemLayout);
        mandatoryView = itemView.findViewById(R.id.mandatoryView);
        titleView = itemView.findViewById(R.id.mTvTitle);
        selectionText = itemView.findViewById(R.id.mSelection);
        selectionLayout = itemView.findViewById(R.id.selectionLayout);
        arrowView = itemView.findViewById(R.id.arrowView);
        progressBar = itemView.findViewById(R.id.applicationProgressBar);
    }

    /**
     * Copies a chosen parameter into the shared criteria and the selection label. Entries without
     * a category are ignored entirely. When setSelected is true, the parameter's category set is
     * also stored; both callers here pass false.
     */
    private void applySearchParam(SearchParam searchParam, boolean setSelected) {
        if (searchParam != null && searchParam.getCategory() != null) {
            criteria.setSelectedApplication(searchParam);
            criteria.setApplicationCategory(searchParam.getCategory());

            if (setSelected) {
                criteria.setSelectedCategory(searchParam.getCategorySet());
            }
            selectionText.setText(searchParam.getDesc());

            if (listener != null) {
                // The listener call is posted to the current thread's looper instead of being made
                // inline, so it runs only after the current bind or network callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCriteriaChanged(viewType, criteria);
                    }
                });
            }
        }
    }

    /**
     * Requests the system codes of type "APPLICATIONS", using the session's domain, user, auth
     * token and language. It then parses the nested JSON, keeps the entries whose product id is
     * one of four accepted values, caches them and selects the first. The progress bar is shown
     * for the whole request and hidden on failure and after any response.
     */
    private void loadApplications() {
        SearchService searchService = ServiceFactory.INSTANCE.createService(context, SearchService.class);

        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> postData = new HashMap<>();
        postData.put("domainId", RSPSession.getInstance().getDomainId());
        postData.put("userId", RSPSession.getInstance().getUserId());
        postData.put("authToken", RSPSession.getInstance().getAuthToken());
        postData.put("langCode", RSPSession.getInstance().getLangCode());
        Call<String> stringCall = searchService.getSystemCodes("APPLICATIONS", postData);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure nothing is cached or selected. The next bind still finds no
                // selected application and requests the list again.
                RflxLoggerUtil.INSTANCE.logException(SelectionViewHolder.class.getSimpleName(), t);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-successful HTTP response skips parsing but still falls through to hide the
                // progress bar.
                if (response.isSuccessful()) {
                    try {
                        String body = response.body();

                        if (!TextUtils.isEmpty(body)) {
                            RflxLoggerUtil.INSTANCE.d("SmartSearchSelectView", body);
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.has("response")) {
                                JSONObject responseObj = jsonObject.getJSONObject("response");
                                if (responseObj.has("APPLICATIONS")) {
                                    // Only the first element of the APPLICATIONS array is read.
                                    // Its "value" field holds the parameter list as a JSON string,
                                    // which Gson turns into SearchParam objects.
                                    JSONObject appObj = responseObj.getJSONArray("APPLICATIONS").getJSONObject(0);
                                    ArrayList<SearchParam> searchParams = SelneVioUtils.createGson().fromJson(appObj.getString("value"), new TypeToken<ArrayList<SearchParam>>() {
                                    }.getType());

                                    ArrayList<SearchParam> finalSearchParams = new ArrayList<>();
                                    for (SearchParam searchParam : searchParams) {
                                        // Product ids are compared case-insensitively against the
                                        // four accepted values. A null id matches none of them and
                                        // is dropped.
                                        if ("RSP".equalsIgnoreCase(searchParam.getProductId()) ||
                                                "MWSWA".equalsIgnoreCase(searchParam.getProductId()) ||
                                                "MWFORM".equalsIgnoreCase(searchParam.getProductId()) ||
                                                "RTM".equalsIgnoreCase(searchParam.getProductId())) {
                                            finalSearchParams.add(searchParam);
                                        }
                                    }

                                    // If no entry passes the filter, this call caches nothing and
                                    // selects nothing.
                                    if (finalSearchParams.size() > 0) {
                                        GlobalData.getInstance().put("38", finalSearchParams);

                                        // The first accepted entry becomes the default selection.
                                        // For example, if three entries pass the filter, entry 0
                                        // is written into the criteria and shown.
                                        applySearchParam(finalSearchParams.get(0), false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or shape error is logged and leaves the criteria unchanged;
                        // this includes a missing key, an empty array or a malformed value string.
                        // The progress bar is still hidden below.
                        RflxLoggerUtil.INSTANCE.logException(SelectionViewHolder.class.getSimpleName(), e);
                    }
                }

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the entity chooser with the cached application list. If no list has been cached under
     * "38", the tap does nothing.
     */
    private void openSearchParamPicker() {
        ArrayList<SearchParam> searchParams = (ArrayList<SearchParam>) GlobalData.getInstance().get("38", new TypeToken<ArrayList<SearchParam>>() {
        }.getType());

        if (searchParams != null) {
            Intent intent = new Intent(context, SelectEntityActivity.class);

            intent.putExtra("SEARCH_PARAMS", searchParams);
            intent.putExtra("TITLE", context.getString(com.valmeza.android.utils.R.string.SELECT_OPT));
            if (listener != null) {
                // The holder never starts the activity itself; it passes viewType, request code
                // 1111 and the intent to the listener.
                listener.onActivityResultHandled(viewType, 1111, intent);
            }
        }
    }

    /**
     * Sends the current range to the date picker as Date extras by parsing the criteria's yyyyMMdd
     * strings.
     */
    private void openDatePicker() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date from = null;
        Date to = null;
        try {
            // If the start date fails to parse, both dates stay null. If only the end date fails,
            // only the end date stays null.
            from = simpleDateFormat.parse(criteria.getStartDate());
            to = simpleDateFormat.parse(criteria.getEndDate());
        } catch (ParseException e) {
            RflxLoggerUtil.INSTANCE.logException("", e);
        }

        Intent intent = new Intent(context, DatePickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_SMART_SEARCH", true);
        // If the start date did not parse, FROM_DATE and TO_DATE both fall back to the current
        // date. If only the end date failed, TO_DATE is put as null.
        if (from != null) {
            bundle.putSerializable("FROM_DATE", from);
        } else {
            bundle.putSerializable("FROM_DATE", new Date());
            to = new Date();
        }
        bundle.putSerializable("TO_DATE", to);

        intent.putExtras(bundle);

        if (listener != null) {
            // Request code 2222 is passed along with viewType and the intent.
            listener.onActivityResultHandled(viewType, 2222, intent);
        }
    }

    /**
     * Opens the entity chooser titled for unit selection, with an empty STORE_LIST extra. It uses
     * request code 1111, the same code as the application picker, with viewType passed alongside.
     */
    private void openUnitPicker() {
        Intent intent = new Intent(context, SelectEntityActivity.class);

        intent.putExtra("TITLE", context.getString(com.valmeza.android.utils.R.string.SELECT_UNIT));

        ArrayList<String> storeList = new ArrayList<>(0);
        intent.putExtra("STORE_LIST", storeList);

        if (listener != null) {
            listener.onActivityResultHandled(viewType, 1111, intent);
        }
    }

    /**
     * The application row is optional (its marker is invisible) and clickable. An existing
     * selection is re-applied without a network call, which also posts onCriteriaChanged again on
     * each bind. Otherwise the list is fetched. With null criteria, only the static parts are
     * bound.
     */
    private void bindApplicationState() {
        arrowView.setVisibility(View.VISIBLE);
        selectionLayout.setVisibility(View.VISIBLE);
        mandatoryView.setVisibility(View.INVISIBLE);

        titleView.setText(context.getString(com.valmeza.android.utils.R.string.APPLICATION));

        itemLayout.setOnClickListener(this);

        if (criteria != null) {
            if (criteria.getSelectedApplication() != null) {
                applySearchParam(criteria.getSelectedApplication(), false);
            } else {
                loadApplications();
            }
        }
    }

    /**
     * The duration row is marked mandatory. Dates stored as yyyyMMdd are reformatted with the
     * session's display format.
     */
    private void bindDurationState() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());

        arrowView.setVisibility(View.VISIBLE);
        selectionLayout.setVisibility(View.VISIBLE);
        mandatoryView.setVisibility(View.VISIBLE);

        titleView.setText(context.getString(com.valmeza.android.utils.R.string.DURATION));

        itemLayout.setOnClickListener(this);

        try {
            // The format pads the " - " argument with a space on each side. For example, start "X"
            // and end "Y" display as "X  -  Y".
            selectionText.setText(String.format(Locale.getDefault(), "%s %s %s", simpleDateFormat.format(dateFormat.parse(criteria.getStartDate())),
                    " - ", simpleDateFormat.format(dateFormat.parse(criteria.getEndDate()))));
        } catch (Exception e) {
            // If either stored date fails to parse, the raw stored strings are shown in the same
            // layout and the error is logged.
            selectionText.setText(String.format(Locale.getDefault(), "%s %s %s", criteria.getStartDate(), " - ", criteria.getEndDate()));
            RflxLoggerUtil.INSTANCE.logException("SmartSearchSelectViewHolder", e);
        }
    }

    /**
     * The store row is optional and clickable. Store details are loaded on a pool thread, and the
     * label is set in onPostExecute.
     */
    private void bindStoreState() {
        arrowView.setVisibility(View.VISIBLE);
        selectionLayout.setVisibility(View.VISIBLE);
        mandatoryView.setVisibility(View.INVISIBLE);

        titleView.setText(context.getString(com.valmeza.android.utils.R.string.SEL_STORE));

        itemLayout.setOnClickListener(this);

        new AsyncJob<Void, Void, List<PDAStoreDetails>>() {

            @Override
            protected List<PDAStoreDetails> doInBackground(Void... voids) {
                return StoreSearchHelper.getStoreDetails(true);
            }

            @Override
            protected void onPostExecute(List<PDAStoreDetails> storeList) {
                super.onPostExecute(storeList);
                // A non-empty list is shown as its toString passed through formatListText. When
                // isListEmpty reports the list empty, the please-select prompt is shown.
                if (!SelneVioUtils.isListEmpty(storeList)) {
                    selectionText.setText(SelneVioUtils.formatListText(storeList.toString()));
                } else {
                    selectionText.setText(context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        // The fields are set before dispatch because the bind methods, the click handlers and the
        // network callback all read criteria and listener from the holder.
        this.criteria = criteria;
        this.listener = listener;

        // viewType is fixed at construction, so each holder instance only ever binds one kind of
        // row.
        switch (viewType) {
            case 101: // application
                bindApplicationState();
                break;
            case 106: // duration
                bindDurationState();
                break;
            case 108: // store
                bindStoreState();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks dispatch on the same viewType codes as binding. Only rows whose bind method
        // registered itemLayout's listener reach this method.
        switch (viewType) {
            case 101: // application
                openSearchParamPicker();
                break;
            case 106: // duration
                openDatePicker();
                break;
            case 108: // store
                openUnitPicker();
                break;
        }
    }
}
