/*
 * Lets the user reset one work item, identified by the "strWrkId" argument, by choosing a store
 * option, a reason and optionally an assignment and status, then adding a comment. On activity
 * creation it loads a reset configuration that supplies every picker's option list and decides
 * whether the assignment and status pickers are shown. Tapping a picker opens a
 * ValueSelectionDialog tagged with a request code, and onValueSelected maps that code back to the
 * field it fills and the label it updates. The take-action button runs validateInputs, which
 * shakes the first missing field, and only when every check passes does submitReset post the
 * choices as JSON and close the activity on a SUCCESS reply. Any other click, including the
 * toolbar navigation icon routed here, finishes the activity.
 */
package app.zenvania.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.zenvania.loader.ResetStatusConfigLoader;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.selection.ValueSelectionDialog;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaMessageResponse;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaResetConfigResponse;
import com.valmeza.android.utils.animations.Animator;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.navigation.AutoLayoutNavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationFragment;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZenvaNiaResetFragment extends NavigationFragment implements View.OnClickListener, ValueSelectionDialog.OnValueSelectedListener {

    private RSPTextView storeOptionText;
    private RSPTextView reasonText;
    private RSPEditText storeIdInput;
    private RSPEditText commentInput;
    private RSPButton takeActionButton;
    private LinearLayout storeIdLayout;
    private LinearLayout assignmentsLayout;
    private LinearLayout statusLayout;
    private RSPTextView assignmentText;
    private RSPTextView statusText;
    /**
     * The four current picker choices stay null until the matching dialog returns a result;
     * submitReset sends only the two of them that validation requires.
     */
    private RSPNameValuePair selectedStoreOption;
    private RSPNameValuePair selectedReason;
    private RSPNameValuePair selectedAssignment;
    private RSPNameValuePair selectedStatus;
    /**
     * Stays null when the argument is missing, and then loadWorkDetails does nothing.
     */
    private String workId;
    /**
     * Set only by a successful config load; the picker branches of onClick read their option lists
     * from it.
     */
    private ZenvaNiaResetConfigResponse workDetails;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        // The work id is read only when the key is present, so a missing argument leaves the
        // screen with no configuration loaded.
        if(bundle != null && bundle.containsKey("strWrkId")){
            workId = bundle.getString("strWrkId");
        }
        loadWorkDetails();
    }

    private void loadWorkDetails(){
        if (workId != null) {
            // The dialog is closed in onSuccess when the fragment is still attached; onFail calls
            // stopProgressBar instead.
            RSPProgressDialog.INSTANCE.show(context);
            HashMap<String, Object> queryMap = new HashMap<>();
            queryMap.put("strWrkId", workId);
            new ResetStatusConfigLoader(context, queryMap, new LoaderCallbacks<ZenvaNiaResetConfigResponse>() {
                @Override
                public void onSuccess(ZenvaNiaResetConfigResponse data) {
                    // The callback can arrive after the fragment has been detached, and then the
                    // result is dropped without touching the views.
                    if (isAdded()) {
                        workDetails = data;
                        // The assignment picker appears only when there is a real choice: a list
                        // of one assignment hides it, and a list of two shows it.
                        if (!workDetails.getResetConfig().getAssignmentList().isEmpty() && workDetails.getResetConfig().getAssignmentList().size() > 1) {
                            assignmentsLayout.setVisibility(View.VISIBLE);
                        } else {
                            assignmentsLayout.setVisibility(View.GONE);
                        }

                        // The status picker is shown whenever the status list has at least one
                        // entry.
                        if (!workDetails.getResetConfig().getStoreStatusList().isEmpty()) {
                            statusLayout.setVisibility(View.VISIBLE);
                        } else {
                            statusLayout.setVisibility(View.GONE);
                        }

                        RSPProgressDialog.INSTANCE.stop(context);
                    }
                }

                @Override
                public void onFail(LoaderError error) {
                    stopProgressBar();
                }
            }).load();
        }
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_store_work_reset)
                .includeToolbar()
                .toolbarTitle(getString(com.valmeza.android.utils.R.string.RESET))
                .toolbarNavigationIcon(1);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // Navigation clicks are sent into onClick, where an id that matches no picker or button
        // falls through to the branch that finishes the activity.
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeOptionText = view.findViewById(R.id.sw_tv_reset_str_option);
        storeIdInput = view.findViewById(R.id.sw_et_reset_store_id);
        reasonText = view.findViewById(R.id.sw_tv_reset_reason);
        commentInput = view.findViewById(R.id.sw_et_reset_comment);
        takeActionButton = view.findViewById(R.id.sw_reset_takeAction);
        storeIdLayout = view.findViewById(R.id.sw_ll_store_id_view);
        assignmentsLayout = view.findViewById(R.id.sw_ll_select_assignments);
        statusLayout = view.findViewById(R.id.sw_ll_select_status);
        assignmentText = view.findViewById(R.id.sw_tv_select_assignment);
        statusText = view.findViewById(R.id.sw_tv_select_status);
        // The four pickers and the button share onClick; the store id and comment inputs have no
        // listener and are only read during validation and submit.
        storeOptionText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        takeActionButton.setOnClickListener(this);
        assignmentText.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        List<RSPNameValuePair> options = null;
        String title = null;
        int requestCode = 0;
        // The selection list always starts empty, so an earlier choice is not passed back into the
        // dialog.
        List<RSPNameValuePair> selection = new ArrayList<>();
        if (view.getId() == R.id.sw_tv_reset_str_option) {
            options = workDetails.getResetConfig().getResetOptions();
            title = context.getString(com.valmeza.android.utils.R.string.STORE_OPTION);
            // Request codes 9989 to 9992 tell onValueSelected which field the result belongs to,
            // so each code here must match a case there.
            requestCode = 9989;
        } else if (view.getId() == R.id.sw_tv_reset_reason) {
            options = workDetails.getResetConfig().getStatusReason();
            title = context.getString(com.valmeza.android.utils.R.string.RESET_REASON);
            requestCode = 9990;
        } else if (view.getId() == R.id.sw_tv_select_assignment) {
            options = workDetails.getResetConfig().getAssignmentList();
            title = context.getString(com.valmeza.android.utils.R.string.SEL_ASSIGN_TO);
            requestCode = 9991;
        } else if (view.getId() == R.id.sw_tv_select_status) {
            options = workDetails.getResetConfig().getStoreStatusList();
            title = context.getString(com.valmeza.android.utils.R.string.SELECT_STATUS);
            requestCode = 9992;
        } else if (view.getId() == R.id.sw_reset_takeAction) {
            // validateInputs returns false after animating the first invalid field, so nothing is
            // sent until every required field is filled.
            if (validateInputs()) {
                submitReset();
            }
            return;
        } else {
            // Any other view id, such as the navigation icon, closes the host activity.
            getActivity().finish();
            return;
        }
        ValueSelectionDialog dialog = ValueSelectionDialog.newInstance(title, requestCode, options, selection);
        dialog.setListener(this);
        // The cast requires the fragment's context to be an AppCompatActivity.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ZenvaNiaResetFragment");
    }

    private void submitReset() {
        // Relies on validateInputs having run, because selectedReason and selectedStoreOption are
        // read without null checks.
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("comments", commentInput.getText().toString());
        queryMap.put("reasonCode", selectedReason.getValue());
        queryMap.put("storeOption", selectedStoreOption.getValue());
        // The store list is always sent as an empty string.
        queryMap.put("storeList", "");
        queryMap.put("strWrkId", workId);
        // The taskId and status keys are left out entirely when their pickers were not used, for
        // example when their layouts were hidden.
        if (selectedAssignment != null) queryMap.put("taskId", selectedAssignment.getValue());
        if (selectedStatus != null) queryMap.put("status", selectedStatus.getValue());
        // The typed store id is sent only when the store option value is "S" in any letter case;
        // otherwise an empty string is sent, even if text was typed before the option changed.
        queryMap.put("singleStoreId", "S".equalsIgnoreCase(selectedStoreOption.getValue()) ? storeIdInput.getText().toString() : "");
        ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/resetProjectStatus", new UrlUtils(context).getUrl(768), SelneVioUtils.createGson().toJson(queryMap), new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        // The progress dialog is stopped before parsing so it closes whatever the
                        // message code turns out to be.
                        RSPProgressDialog.INSTANCE.stop(context);
                        String responseData = response.body();
                        // A null body makes Gson return null, and the message code read that
                        // follows throws into the catch below, which shows the generic error.
                        ZenvaNiaMessageResponse zenvaNiaMessageResponse = new Gson().fromJson(responseData, ZenvaNiaMessageResponse.class);
                        // On SUCCESS the server message is shown and the screen closes; on ERROR
                        // the message is shown and the user stays to retry; any other code shows
                        // nothing.
                        if ("SUCCESS".equalsIgnoreCase(zenvaNiaMessageResponse.getMessageCode())) {
                            SelneVioUtils.showToastMessage(context, zenvaNiaMessageResponse.getMessage());
                            getActivity().finish();
                        } else if ("ERROR".equalsIgnoreCase(zenvaNiaMessageResponse.getMessageCode())) {
                            SelneVioUtils.showToastMessage(context, zenvaNiaMessageResponse.getMessage());
                        }
                    } catch (Exception e) {
                        SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                    }
                } else {
                    // A non-successful HTTP status gets the same generic error text as a network
                    // failure.
                    RSPProgressDialog.INSTANCE.stop(context);
                    SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Checks run in a fixed order: store option, store id when the option is "S", reason, then
     * comment. Only the first failing field is animated, so with no reason and an empty comment
     * only the reason label shakes. Returns true only when all checks pass.
     */
    private boolean validateInputs() {
        Animator animator;
        if (selectedStoreOption == null) {
            // During the 800 ms shake the label turns red with a mandatory-field message, then
            // goes back to black with its select prompt, which is right because nothing has been
            // chosen yet.
            animator = new Shake(context, storeOptionText) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    storeOptionText.setTextColor(Color.RED);
                    storeOptionText.setText(String.format("%s : %s", getString(R.string.FIELD_MANDATORY), getString(com.valmeza.android.utils.R.string.STORE_OPTION)));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    storeOptionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    storeOptionText.setText(getString(com.valmeza.android.utils.R.string.SELECT_STORE_OPTION));
                }
            };
        } else if (selectedStoreOption != null && "S".equalsIgnoreCase(selectedStoreOption.getValue()) && TextUtils.isEmpty(storeIdInput.getText())) {
            if (TextUtils.isEmpty(storeIdInput.getText())) {
                new Shake(context, storeIdInput) {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        storeIdInput.setHintTextColor(Color.RED);
                        storeIdInput.setHint(String.format("%s : %s", getString(R.string.FIELD_MANDATORY), getString(com.valmeza.android.utils.R.string.STORE_ID)));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        storeIdInput.setHintTextColor(ContextCompat.getColor(context, R.color.black));
                        storeIdInput.setHint(getString(com.valmeza.android.utils.R.string.ENTER_STORE_ID));
                    }
                }.setDuration(800).start();
            }
            return false;
        } else if (selectedReason == null) {
            animator = new Shake(context, reasonText) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    reasonText.setTextColor(Color.RED);
                    reasonText.setText(String.format("%s : %s", getString(R.string.FIELD_MANDATORY), getString(com.valmeza.android.utils.R.string.RESET_REASON)));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    reasonText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    reasonText.setText(getString(com.valmeza.android.utils.R.string.SELECT_RESET_REASON));
                }
            };
        } else if (TextUtils.isEmpty(commentInput.getText())) {
            // The comment field is empty, so the warning is shown through its hint rather than its
            // text.
            animator = new Shake(context, commentInput) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    commentInput.setHintTextColor(Color.RED);
                    commentInput.setHint(String.format("%s : %s", getString(R.string.FIELD_MANDATORY), getString(com.valmeza.android.utils.R.string.ADD_COMMENT)));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    commentInput.setHintTextColor(ContextCompat.getColor(context, R.color.black));
                    commentInput.setHint(getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                }
            };
        } else {
            return true;
        }
        // Shared start for the store option, reason and comment branches, each of which assigned
        // animator.
        animator.setDuration(800).start();
        return false;
    }

    @Override
    public void onValueSelected(int requestCode, List<RSPNameValuePair> selectedOptions) {
        // A result that SelneVioUtils.isListEmpty reports as empty is ignored, and only the first
        // selected item is used.
        if (!SelneVioUtils.isListEmpty(selectedOptions)) {
            TextView view = null;
            RSPNameValuePair nameValuePair = selectedOptions.get(0);
            switch (requestCode) {
                case 9989:
                    view = storeOptionText;
                    selectedStoreOption = nameValuePair;
                    // Choosing option "S" reveals the store id input and any other option hides
                    // it, but text already typed in it stays and is ignored on submit.
                    if ("S".equalsIgnoreCase(selectedStoreOption.getValue()))
                        storeIdLayout.setVisibility(View.VISIBLE);
                    else
                        storeIdLayout.setVisibility(View.GONE);
                    break;
                case 9990:
                    view = reasonText;
                    selectedReason = nameValuePair;
                    break;
                case 9991:
                    view = assignmentText;
                    selectedAssignment = nameValuePair;
                    break;
                case 9992:
                    view = statusText;
                    selectedStatus = nameValuePair;
                    break;
                default:
                    // An unknown request code returns here, before setText, because view is still
                    // null.
                    return;
            }
            // The label now shows the chosen item's name in place of its prompt.
            view.setText(nameValuePair.getName());
        }
    }
}
