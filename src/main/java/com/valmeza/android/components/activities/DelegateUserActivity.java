/*
 * Shows the current user's delegates in a list fetched from the server, and lets the user add a
 * delegate or include older delegations. getAllDelegateUsers clears the shared DelegateUserList
 * and then sends an asynchronous Retrofit request with the session auth token. Its callback hands
 * an OK response to setDelegateUserList, which fills the list and attaches a new adapter, or else
 * shows the empty-state text. Tapping a row opens a dialog for that delegate. The add button
 * starts AddDelegateUserActivity for a result, and a successful result triggers a refetch that
 * keeps the current checkbox filter.
 */
package com.valmeza.android.components.activities;

import com.valmeza.android.selnevio.delegateuser.adapters.DelegateUserAdapter;
import app.office.delegate.dialog.DelegateUserDialogFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserRootObject;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.views.toolbar.RSPToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelegateUserActivity extends RflxActivity implements View.OnClickListener {
    private final static String TAG = DelegateUserActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for the add screen; onActivityResult refetches
     * only when this code comes back with RESULT_OK.
     */
    private final int ADD_DELEGATE_SUCCESS = 10;
    private DelegateUserAdapter delegateUserAdapter;
    /**
     * Backing list handed to each adapter this activity creates. It is cleared at the start of
     * every fetch and refilled from the response, so it holds only the latest result.
     */
    private ArrayList<DelegateUserObject> DelegateUserList = new ArrayList<>();
    private RSPEmptySupportRecyclerView delegationListRecyclerView;
    private TextView noDataToDisplay;
    private ImageButton addIv;
    private View includeOldDelegation;
    private AppCompatCheckBox includeOldDelegationCheckBox;


    public DelegateUserActivity() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegate_user);
        initData();
    }

    private void initData() {
        RSPToolbar toolbar = (RSPToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        delegationListRecyclerView = (RSPEmptySupportRecyclerView) findViewById(R.id.delegtionlist);
        delegationListRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        noDataToDisplay = (TextView) findViewById(R.id.no_data_to_display);
        addIv = (ImageButton) toolbar.findViewById(R.id.ibUtilityBtn2);
        addIv.setVisibility(View.VISIBLE);
        addIv.setOnClickListener(this);

        includeOldDelegationCheckBox = (AppCompatCheckBox) findViewById(R.id.ivTick);
        includeOldDelegation = findViewById(R.id.include_delegation);
        includeOldDelegation.setOnClickListener(this);
        // The first load asks for current delegations only, sending includeOldVal=N.
        getAllDelegateUsers(false);
        setTitle(getString(com.valmeza.android.utils.R.string.DELEGATE_USER));
    }

    /**
     * Called only from the response callback. A non-empty list hides the empty text, is appended
     * to the already cleared DelegateUserList and gets a fresh adapter and layout manager, so each
     * successful fetch replaces the previous adapter. An empty list only shows the empty text.
     */
    private void setDelegateUserList(List<DelegateUserObject> list) {
        if (list.size() > 0) {
            noDataToDisplay.setVisibility(View.GONE);
            DelegateUserList.addAll(list);
            delegateUserAdapter = new DelegateUserAdapter(this, DelegateUserList, new DelegateUserAdapter.RowClickListener() {
                @Override
                public void onRowClick(DelegateUserObject delegateUserObject) {
                    DelegateUserDialogFragment dialogFragment = DelegateUserDialogFragment.newInstance(delegateUserObject);
                    // Each row tap builds a new dialog from that row's object.
                    dialogFragment.show(getSupportFragmentManager(), "TAG");

                }
            });
            delegationListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            delegationListRecyclerView.setAdapter(delegateUserAdapter);

        } else {
            noDataToDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns before the response arrives; the result lands in the callbacks below.
     * includeOldDelegates becomes the includeOldVal query value, so true sends includeOldVal=Y and
     * false sends N.
     */
    private void getAllDelegateUsers(Boolean includeOldDelegates) {
        try {
                // Rows are cleared before the request, so if the call fails or the response isn't
                // OK the list stays empty, and the empty-state text keeps whatever visibility it
                // had.
                DelegateUserList.clear();
                // An adapter from an earlier load was built on this same list, so it is told to
                // redraw now that the list is empty. On the first load there is no adapter yet.
                if (delegateUserAdapter != null) {
                    delegateUserAdapter.notifyDataSetChanged();
                }
                DelegateUserApi delegateUserApi = ServiceFactory.INSTANCE.createServiceForProduct(this, DelegateUserApi.class, 768);
            // This progress dialog is stopped in onFailure, in onResponse and in the catch block,
            // so it is dismissed whichever way the request ends.
            RSPProgressDialog.INSTANCE.show(this);
                HashMap<String, String> queryMap = new HashMap<>();
                HashMap<String, String> headersMap = new HashMap<>();
                headersMap.put("authToken", RSPSession.getInstance().getAuthToken());
                headersMap.put("Referer", RSPSession.getInstance().getAuthToken());
                queryMap.put("includeOldVal", includeOldDelegates ? "Y" : "N");
                Call<DelegateUserRootObject> listCall = delegateUserApi.getDelegateUsers(headersMap, RSPSession.getInstance().getAuthToken(), queryMap);
                // The surrounding try covers only building and enqueueing the call. Retrofit
                // delivers these callbacks later on the Android main thread, so they can touch
                // views directly, but their exceptions are not caught here.
                listCall.enqueue(new Callback<DelegateUserRootObject>() {
                    @Override
                    public void onFailure(@Nullable Call<DelegateUserRootObject> call, @NonNull Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(DelegateUserActivity.this);
                        RflxLoggerUtil.INSTANCE.i(TAG, t.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call<DelegateUserRootObject> call, @NonNull Response<DelegateUserRootObject> response) {
                        RSPProgressDialog.INSTANCE.stop(DelegateUserActivity.this);
                        if (response.isSuccessful()) {
                            DelegateUserRootObject responseBody = response.body();
                            // Only a successful HTTP status with a body whose meta status is
                            // exactly "OK" updates the list. Any other response only dismisses the
                            // progress dialog.
                            if (responseBody != null && responseBody.getMeta() != null && "OK".equals(responseBody.getMeta().getStatus())) {
                                setDelegateUserList(responseBody.getDelegateUserObjectList());
                            }
                        }
                    }
                });


        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.i(TAG, e.toString());
            RSPProgressDialog.INSTANCE.stop(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //If result is Returned from Add New Delegate then call the Service
        if (requestCode == ADD_DELEGATE_SUCCESS && resultCode == RESULT_OK) {
            // Refetches with the checkbox's current state, so the filter the user chose survives
            // the add flow.
            getAllDelegateUsers(includeOldDelegationCheckBox.isChecked());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.ibUtilityBtn2) {
            Intent intent = new Intent(this, AddDelegateUserActivity.class);
            startActivityForResult(intent, ADD_DELEGATE_SUCCESS);
        } else if (v.getId() == R.id.include_delegation) {
            // Clicking the include_delegation view flips the checkbox. The new value is computed
            // first, used for the fetch, then written to the checkbox; for example, an unchecked
            // box leads to a fetch with includeOldVal=Y and a checked box.
            boolean isChecked = !includeOldDelegationCheckBox.isChecked();
            getAllDelegateUsers(isChecked);
            includeOldDelegationCheckBox.setChecked(isChecked);
        }
    }
}
