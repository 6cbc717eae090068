/*
 * Runs a multi-step action flow for one feed item. It loads a list of action buttons from
 * PulseService, and picking a button can lead to another button list, a form, a comment box, a
 * confirmation dialog or a final submit through PulseActionBox. Each screen's server response is
 * pushed onto responseHistory, showResponse renders the top entry, and the back button pops it.
 * Form answers and attachment paths are collected in the static formDataMap and formFileMap,
 * checked by validateForms, and posted by submitAction. onCreateView binds the views and reads the
 * arguments before onActivityCreated starts loadInitialActionBox, and buttonIdNames can pick
 * buttons automatically so intermediate screens are skipped.
 */
package app.pulse.takeaction;

import app.pulse.feed.ModeHolder;
import app.auth.login.AppSettings;
import app.pulse.action.PulseActionBox;
import app.home.items.ActionHandler;
import app.home.items.FeedRefreshHelper;
import app.home.items.FeedUtils;
import app.pulse.adapter.FormAdapter;
import app.pulse.adapter.PulseActionAdapter;
import app.pulse.fieldselect.ActivityResultStarter;
import app.pulse.fieldselect.FieldSelectorLauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.BaseActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsData;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelEntry;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButton;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButtonResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.SurveyLauncher;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.base.RSPServerResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeActionFragment extends PagerFragment implements View.OnClickListener, ActivityResultStarter, RSPSearchView.SearchTextListener {

    public static final String TAG = "a";

    /**
     * Static, so every instance of this fragment shares the same maps. formDataMap holds answers
     * keyed "Form_" plus the field id. formFileMap holds attachment paths keyed by the bare field
     * id. Both are cleared on a fresh onCreateView, on back navigation and after each submit,
     * whether it succeeds or fails. They are saved into and merged back from the instance state.
     */
    public static final HashMap<String, String> formDataMap = new HashMap<>();
    public static final HashMap<String, String> formFileMap = new HashMap<>();
    /**
     * Row index of the form field waiting for a picker or field-selector result, or -1 when none
     * is pending. It is set by addAttachments and onEditTextChanged and read when the result
     * arrives in onActivityResult.
     */
    private static int pendingAttachIndex = -1;



    private RSPSearchView searchView;
    private RSPEmptySupportRecyclerView recyclerView;
    private Button backButton, takeActionButton;
    private View takeActionLayout;
    private RSPPulseFeed feed;
    /**
     * Token taken from the first button response and sent with every later getForm, getNextButtons
     * and submit call. An empty token makes loadInitialActionBox fetch again from the start.
     */
    private String actionToken;
    /**
     * Queue of button ids, keys or names used to walk through screens automatically. The loaders
     * match against the front entry and remove it, so each entry is used at most once.
     */
    private ArrayList<String> buttonIdNames;
    /**
     * actionInProgress blocks a second submit while one is running. buttonSelected stops
     * showResponse from pushing another title. finishOnBack makes the back button close the
     * activity instead of popping a screen.
     */
    private boolean actionInProgress, buttonSelected, fromReport, finishOnBack;

    private RSPPulseFeedDetailsData feedDetailsData;

    /**
     * Button whose form is currently shown. The take-action button submits against it, and it
     * survives recreation through the saved state.
     */
    RSPPulseActionBoxButton actionBoxButton;

    /**
     * Stack of the screens shown, either button lists or forms, with the top entry being the
     * visible one. Back shows the entry below the top and then removes the top.
     */
    private ArrayList<RSPServerResponse> responseHistory = new ArrayList<>(0);

    private FormAdapter formAdapter;
    FormManager.AttachmentActions attachmentManager;
    FormAdapter.FormValueListener valueListener;
    /**
     * Last height difference measured by the layout listener, so the take-action bar is only
     * toggled when that value changes.
     */
    private int lastKeyboardHeight;
    /**
     * Edit text whose field selector was opened last. A keyboard-mode result from the selector
     * focuses it again and shows the keyboard.
     */
    EditText focusedEditText;
    private RSPPanelEntry panelEntry;

    /**
     * The bundle must carry the keys that readArguments reads, including the serialized feed under
     * the mwconfig_feed_details string, because later requests dereference the feed.
     */
    public static TakeActionFragment newInstance(@NonNull Bundle bundle) {
        TakeActionFragment fragment = new TakeActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Attaches only the first path in "outputList". It does nothing unless the result is
     * RESULT_OK, the list is non-empty, the attachment callbacks exist and a row index is pending.
     */
    private void handleImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (result != null && result.size() > 0 && attachmentManager != null && pendingAttachIndex != -1) {

                ArrayList<AttachmentModel> attachmentList = new ArrayList<>();
                AttachmentModel attachmentModel = new AttachmentModel(result.get(0));
                attachmentList.add(attachmentModel);
                attachmentManager.saveAttachments(pendingAttachIndex, attachmentList);
            }
        }
    }

    /**
     * Takes the first file from the document browser result. A null or empty path leaves the
     * result list empty, so nothing is saved.
     */
    private void handleDocumentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String selectedImagePath = null;
            ArrayList<String> selectedImages = DocumentBrowserActivity.getFileList(data);
            if (!SelneVioUtils.isListEmpty(selectedImages))
                selectedImagePath = selectedImages.get(0);


            // Wrapping the single path in a list lets the same guard and save step used for images
            // apply here.
            ArrayList<String> result = new ArrayList<>(0);

            if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                result.add(selectedImagePath);
            }
            if (result != null && result.size() > 0 && attachmentManager != null && pendingAttachIndex != -1) {

                ArrayList<AttachmentModel> attachmentList = new ArrayList<>();
                AttachmentModel attachmentModel = new AttachmentModel(result.get(0));
                attachmentList.add(attachmentModel);
                attachmentManager.saveAttachments(pendingAttachIndex, attachmentList);
            }
        }
    }

    /**
     * Gives ActionHandler the first chance to handle the button's mobile handler. If it declines,
     * a final button goes to onActionButtonClicked and any other button fetches the next box. If
     * it accepts, the button is only marked selected, and the callback later undoes that and
     * re-renders the top screen.
     */
    private void handleActionButton(@NonNull RSPPulseActionBoxButton actionButton) {
        final ActionHandler actionHandler = new ActionHandler(feed, feedDetailsData, actionButton, actionToken);
        // The title handed to the handler is the top of the shared title stack, or the default
        // TAKE_ACTION string when the stack is empty.
        if (!actionHandler.handleActionWithCallback(context, actionButton.getMobileHandler(), TakeActionActivity.titles.size() > 0 ? TakeActionActivity.titles.get(TakeActionActivity.titles.size() - 1) : getString(R.string.TAKE_ACTION), true, new ActionHandler.ActionCallback() {
            @Override
            public void onAction() {
                // Undoes the state set below: the title pushed for this step is popped and the
                // selection cleared before the top screen is shown again. This requires
                // responseHistory to be non-empty.
                if (!TakeActionActivity.titles.isEmpty())
                    TakeActionActivity.titles.remove(TakeActionActivity.titles.size() - 1);
                buttonSelected = false;
                actionButton.setSelected(false);

                showResponse(responseHistory.get(responseHistory.size() - 1), null);
            }

        })) {
            // Reached when the handler did not take the action. A final button, flagged by
            // btnFinal, goes straight to the comment, confirm or form flow. Otherwise the subtitle
            // is cleared and the next button box is requested.
            if (AppConstants.flagYes.equalsIgnoreCase(actionButton.getBtnFinal())) {
                onActionButtonClicked(actionButton);
            } else {
                ((RflxActivity) activity).setSubTitle("");
                requestActionBox(actionButton);
            }
            return;
        }

        // With buttonSelected set, a later showResponse call does not push this button's name a
        // second time.
        buttonSelected = true;
        actionButton.setSelected(true);
    }

    /**
     * Hides the keyboard, takes focus away from any child such as a form edit text, and gives it
     * to the list itself.
     */
    private void focusRecyclerView() {
        ((RflxActivity) activity).hideSoftKeyboard();
        if (recyclerView != null) {
            View focusedView = recyclerView.findFocus();
            if(focusedView != null)
                focusedView.clearFocus();
            recyclerView.requestFocus();
        }
    }

    /**
     * Builds the query map for the initial getButtons call. The report path and the feed path send
     * different key sets.
     */
    private HashMap<String, String> buildRequestParams() {

        HashMap<String, String> paramMap = new HashMap<>(0);
        // In report mode the caller's "reportParam" map is copied first, so the feedKey and
        // profileId put afterwards override any values it had for those keys.
        if (fromReport) {
            HashMap<String, String> reportParam = (HashMap<String, String>) getArguments().getSerializable("reportParam");
            if (!SelneVioUtils.isMapEmpty(reportParam)) {
                paramMap.putAll(reportParam);
            }
            paramMap.put("feedKey", String.valueOf(feed.getFeedKey()));
            paramMap.put("profileId", RSPSession.getInstance().getProfileId());
        } else {
            paramMap.put("feedKey", String.valueOf(feed.getFeedKey()));
            paramMap.put("msgType", feed.getMessageType());
            paramMap.put("svcUserId", RSPSession.getInstance().getUserId());
            paramMap.put("domainKey", SelneVioUtils.getDomainKey2(context));
            paramMap.put("pulseAuthToken", RSPSession.getInstance().getAuthToken());
            paramMap.put("authToken", RSPSession.getInstance().getAuthToken());
            paramMap.put("langCode", RSPSession.getInstance().getLangCode());
        }
        return paramMap;
    }

    /**
     * Pulls the feed, its details, the report flag, the auto-select list and the optional panel
     * entry out of the fragment arguments.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        feed = (RSPPulseFeed) arguments.getSerializable(getString(R.string.mwconfig_feed_details));
        feedDetailsData = (RSPPulseFeedDetailsData) arguments.getSerializable("feedDetailsData");
        fromReport = arguments.getBoolean("fromReport");
        // Filled from the arguments only when not already set, so a list that is already present
        // is kept.
        if (buttonIdNames == null)
            buttonIdNames = arguments.getStringArrayList("ButtonIdNameList");

        if(arguments.containsKey("rspPanelEntry")) {
            panelEntry = (RSPPanelEntry) arguments.getSerializable("rspPanelEntry");
        }
    }

    /**
     * The back button is shown only when at least two screens are stacked. For example, a size of
     * 0 or 1 gives GONE and a size of 2 gives VISIBLE.
     */
    private void updateBackButtonVisibility() {
        backButton.setVisibility(SelneVioUtils.isListEmpty(responseHistory) || (!SelneVioUtils.isListEmpty(responseHistory) && responseHistory.size() == 1) ? View.GONE : View.VISIBLE);
    }

    /**
     * Implements ActivityResultStarter. The start is posted 300 ms later, after the soft keyboard
     * is hidden, and the result comes back to this fragment's onActivityResult.
     */
    @Override
    public void startActivityForResult2(final Intent intent, final int requestCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).hideSoftKeyboard();
                startActivityForResult(intent, requestCode);
            }
        }, 300);
    }

    /**
     * Method called when action box button is clicked
     *
     * @param actionButton - action button
     */
    public void onActionButtonClicked(RSPPulseActionBoxButton actionButton) {
        //Comment box
        if ("Y".equalsIgnoreCase(actionButton.getBtnComment())) {
            // A comment-box button pushes a locally built comment form. Passing the button lets
            // showResponse use its name as the title.
            responseHistory.add(RSPPulseActionFormResponse.getCommentData(context));
            showResponse(responseHistory.get(responseHistory.size() - 1), actionButton);
            return;
        }

        // A panel of type "Q" submits at once with an empty value map, skipping both the
        // confirmation and the form.
        if(panelEntry != null && "Q".equalsIgnoreCase(panelEntry.getPanelType())) {
            submitAction(actionButton, new HashMap<String, String>(0), null);
            return;
        }

        //Confirmation box

        if (!"Y".equals(actionButton.getBtnInput())) {
            // The input flag is compared case-sensitively here, while the comment flag above is
            // compared ignoring case.
            confirmAction(actionButton);
        } else {
            //Form box
            RSPProgressDialog.INSTANCE.show(context);
            // Asks the server for the button's form fields. The outcome chooses between showing a
            // form, showing an error and falling back to confirmation.
            ServiceFactory.INSTANCE.createService(context, PulseService.class)
                    .getForm(actionToken, actionButton.getBoxId(), actionButton.getBtnId(), actionButton.getBtnKey(),
                            actionButton.getBtnName(), actionButton.getBtnSvcKey(), actionButton.getBtnSvcVal(),
                            RSPSession.getInstance().getDomainId(), String.valueOf(feed.getFeedKey()),
                            actionButton.getTrackId(), actionButton.getTrackText(), SelneVioUtils.getSessionParams())
                    .enqueue(new Callback<RSPPulseActionFormResponse>() {

                        @Override
                        public void onFailure(@NonNull Call<RSPPulseActionFormResponse> call, @NonNull Throwable t) {
                            // A network failure only logs and stops the progress dialog, so the
                            // current screen stays as it was.
                            RflxLoggerUtil.INSTANCE.logException(TAG, t);
                            RSPProgressDialog.INSTANCE.stop(context);
                        }

                        @Override
                        public void onResponse(@NonNull Call<RSPPulseActionFormResponse> call,
                                               @NonNull Response<RSPPulseActionFormResponse> response) {

                            // The dialog is stopped before the body is examined, because every
                            // branch below ends the request.
                            RSPProgressDialog.INSTANCE.stop(context);
                            RSPPulseActionFormResponse actionFormResponse = response.body();
                            if (actionFormResponse != null) {
                                //Error Status
                                if ("ER".equalsIgnoreCase(actionFormResponse.getStatus())) {
                                    if (!TextUtils.isEmpty(actionFormResponse.getErrorMsg())) {
                                        SelneVioUtils.showToastMessage(context, actionFormResponse.getErrorMsg());
                                        return;
                                    }
                                } else if (actionFormResponse.getRspPulseActionFormData() != null && !SelneVioUtils.isListEmpty(actionFormResponse.getRspPulseActionFormData().getActionFormList())) {
                                    responseHistory.add(actionFormResponse);
                                    showResponse(responseHistory.get(responseHistory.size() - 1), actionButton);
                                    return;
                                }
                                confirmAction(actionButton);
                            }
                        }
                    });
        }
    }

    /**
     * Method for submitting a confirmation or form action box button/action
     *
     * @param actionButton
     * @param formDataList
     * @param fileDataList
     */
    private void submitAction(final RSPPulseActionBoxButton actionButton, HashMap<String, String> formDataList, HashMap<String, String> fileDataList) {
        RSPProgressDialog.INSTANCE.show(context);
        // Guards against a second submit while one is running. The flag is reset in both
        // callbacks.
        if (actionButton != null && !actionInProgress) {


            actionInProgress = true;


            //prepare tracking action params
            FeedUtils.buildTrackingParams(formDataList, context, actionButton, feed, actionToken);

            PulseActionBox pulseActionBox = null;
            pulseActionBox.uploadActionBox("service/actionBox/takeAction", feed, formDataList, fileDataList, context, new PulseActionBox.PulseActionCallback() {

                @Override
                public void onSuccess(Object data, Response response) {

                    RSPProgressDialog.INSTANCE.stop(context);
                    // Notifies the feed refresh helper with the button's post action before the
                    // returned data is examined.
                    FeedRefreshHelper.getInstance().onRowAction(context, feed, actionButton.getBtnPostAction());
                    if (data instanceof ArrayList) {
                        formDataMap.clear();
                        formFileMap.clear();

                        ArrayList params = (ArrayList) data;

                        // The success data, when it is a list, is read by position: 0 is the URL,
                        // 1 is the action type and 2 is "true" or "false" for web view. A missing
                        // or non-string third entry defaults to true. For example, ["u", "t"]
                        // gives a web view.
                        String url = params.get(0) != null && params.get(0) instanceof String ? (String) params.get(0) : null;
                        String actionType = params.size() >= 2 && params.get(1) != null && params.get(1) instanceof String ? (String) params.get(1) : null;
                        boolean isWebView = params.size() >= 3 && params.get(2) != null && params.get(2) instanceof String ? Boolean.parseBoolean((String) params.get(2)) : true;

                        // Both callbacks finish the host activity, so once the survey action
                        // starts or finishes the flow closes.
                        SurveyLauncher.launchSurveyAction(feed, actionType, url, context, isWebView, new SurveyLauncher.ActionCallback() {

                            @Override
                            public void onStart() {
                                RflxLoggerUtil.INSTANCE.d(TAG, "showWebView");
                                ((Activity) context).finish();
                            }

                            @Override
                            public void onFinish() {
                                RflxLoggerUtil.INSTANCE.d(TAG, "onActionInitiated");
                                ((Activity) context).finish();
                            }
                        });

                    }
                    // Reset on every success, whether or not the data was a list, so the button
                    // can be submitted again.
                    actionInProgress = false;
                }

                @Override
                public void onFailure(Throwable t, boolean updateFeed) {

                    // On failure the entered values and files are dropped along with the progress
                    // state, and the throwable's message is shown as a toast.
                    RSPProgressDialog.INSTANCE.stop(context);
                    actionInProgress = false;
                    formDataMap.clear();
                    formFileMap.clear();
                    SelneVioUtils.showToastMessage(context, t.getMessage());
                }


            });
        }
    }

    /**
     * Returns the first form row that fails validation, or null when all rows pass. In value mode
     * inputMap is keyed "Form_" plus the field id, and the failing row gets its error message set.
     * In attachment mode inputMap is keyed by the bare field id and is compared against
     * formDataMap.
     */
    public RSPPulseActionForm validateForms(HashMap<String, String> inputMap, boolean forAttachment) {
        //Missing inputs validations
        if (formAdapter != null && !SelneVioUtils.isListEmpty(formAdapter.getForms())) {
            for (int i = 0; i < formAdapter.getForms().size(); i++) {
                RSPPulseActionForm form = (RSPPulseActionForm) formAdapter.getForms().get(i);

                if (!forAttachment) {
                    String fieldMandatory = form.getFldMandatory();
                    String text = inputMap.get("Form_" + form.getFldId());
                    String fieldType = form.getFldType();
                    // For view type 2, fldRange bounds the numeric value and takes precedence over
                    // numSizeRange, which bounds the text length. Ranges are split on "-" into min
                    // and max.
                    if (FormAdapter.viewTypeForFieldType(fieldType) == 2) {
                        String dimenRange = form.getFldRange();
                        if (!TextUtils.isEmpty(dimenRange)) {
                            String[] dimenSizeArray = dimenRange.split("-");
                            double minDimen = Double.parseDouble(dimenSizeArray[0]);
                            double maxDimen = Double.parseDouble(dimenSizeArray[1]);

                            // Worked example: a range of "1-10" with the text "12" fails, giving
                            // ERROR_NUM_RANGE followed by " 1-10". An empty text skips the range
                            // check and is left to the mandatory check.
                            if (!TextUtils.isEmpty(text) && (Double.parseDouble(text) < minDimen || Double.parseDouble(text) > maxDimen)) {
                                String errorMessage = String.format("%s %s", getString(R.string.ERROR_NUM_RANGE), dimenRange);
                                form.setErrorMessage(errorMessage);
                                return form;
                            }
                        } else {
                            String numSizeRange = form.getNumSizeRange();
                            if (!TextUtils.isEmpty(numSizeRange)) {
                                String[] numSizeArray = numSizeRange.split("-");
                                double minValue = Double.parseDouble(numSizeArray[0]);
                                double maxValue = Double.parseDouble(numSizeArray[1]);

                                // The length check counts characters. For example, a range of
                                // "3-5" with the text "12" has length 2, which is below 3, so it
                                // fails.
                                if (!TextUtils.isEmpty(text) && (text.length() < minValue || text.length() > maxValue)) {
                                    String errorMessage = String.format("%s %s", getString(R.string.ERROR_NUM_SIZE_RANGE), numSizeRange);
                                    form.setErrorMessage(errorMessage);
                                    return form;
                                }
                            }
                        }
                    }

                    // View type 1 bounds the text length by charSizeRange, and the error message
                    // uses a colon separator.
                    if (FormAdapter.viewTypeForFieldType(fieldType) == 1) {
                        String charSizeRange = form.getCharSizeRange();
                        if (!TextUtils.isEmpty(charSizeRange)) {
                            String[] charSizeArray = charSizeRange.split("-");
                            double minValue = Double.parseDouble(charSizeArray[0]);
                            double maxValue = Double.parseDouble(charSizeArray[1]);

                            if (!TextUtils.isEmpty(text) && (text.length() > maxValue || text.length() < minValue)) {
                                String errorMessage = String.format("%s : %s", getString(R.string.TAKE_ACTION_ERROR_TEXT_BOX_RANG), charSizeRange);
                                form.setErrorMessage(errorMessage);
                                return form;
                            }
                        }
                    }
                    // The mandatory check runs after the range checks, so a filled but
                    // out-of-range field reports its range error rather than this one.
                    if (AppConstants.flagYes.equalsIgnoreCase(fieldMandatory) && TextUtils.isEmpty(text)) {
                        String errorMessage = String.format("%s", getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
                        form.setErrorMessage(errorMessage);
                        return form;

                    }

                } else {
                    String fieldMandatoryImg = form.getFldImgMandatory();

                    // The attachment path comes from inputMap by bare id, while the answer comes
                    // from the static formDataMap with the "Form_" prefix.
                    String attachedFilePath = inputMap.get(form.getFldId());
                    String formValue = formDataMap.get("Form_" + form.getFldId());

                    if (AppConstants.flagYes.equalsIgnoreCase(fieldMandatoryImg)) {
                        if (TextUtils.isEmpty(attachedFilePath)) {
                            // Returned without an error message. The caller sees that
                            // attachmentAdded is false and reports ATTACH_MANDATORY.
                            return form;
                        }
                    } else {
                        // an attachment without a value for the field
                        if (TextUtils.isEmpty(formValue) && !TextUtils.isEmpty(attachedFilePath)) {
                            // Marks the row so the caller shows FIELD_MANDATORY: a file was
                            // attached but the field's value is empty.
                            form.setAttachmentAdded(true);
                            return form;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Renders one history entry: a button list, with search enabled, or a form, with search hidden
     * and the take-action button shown. It also updates the title stack, the activity title and
     * the back button.
     */
    private void showResponse(final RSPServerResponse response, RSPPulseActionBoxButton actionButton) {
        if (response != null) {


            // A title is pushed only for a named button while no button is selected. The name is
            // URL-decoded, so for example "Approve%20All" becomes "Approve All".
            if (actionButton != null && actionButton.getBtnName() != null && !buttonSelected) {
                try {
                    TakeActionActivity.titles.add(URLDecoder.decode(actionButton.getBtnName(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (!TakeActionActivity.titles.isEmpty())
                getActivity().setTitle(TakeActionActivity.titles.get(TakeActionActivity.titles.size() - 1));
            else {
                getActivity().setTitle(getString(R.string.TAKE_ACTION));
            }
            updateBackButtonVisibility();

            if (response instanceof RSPPulseActionBoxButtonResponse) {
                searchView.setVisibility(View.VISIBLE);
                RSPPulseActionBoxButtonResponse boxButtonResponse = (RSPPulseActionBoxButtonResponse) response;
                if (boxButtonResponse.getRspPulseActionBoxButtonData() != null && !SelneVioUtils.isListEmpty(boxButtonResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList())) {
                    final ArrayList<RSPPulseActionBoxButton> actions = boxButtonResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList();

                    PulseActionAdapter pulseActionAdapter = new PulseActionAdapter(actions) {
                        @Override
                        public void onInfoClicked(RSPPulseActionBoxButton button) {
                            // If the info handler declines, a redirect URL is built from the
                            // button's identifiers and the session token, and it opens in
                            // WebViewActivity with the stripped track text as its title.
                            if (!(new ActionHandler(feed, feedDetailsData, button, actionToken)).handleSimple(context, button.getInfoLinkMobHandler(), true)) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("feedKey", String.valueOf(feed.getFeedKey()));
                                params.put("type", "AB_INFO");
                                params.put("domainId", RSPSession.getInstance().getDomainId());
                                params.put("btnId", button.getBtnId());
                                params.put("boxId", button.getBoxId());
                                params.put("trackId", button.getTrackId());
                                params.put("trackText", button.getTrackText());
                                params.put("actionToken", actionToken);
                                params.put("btnKey", button.getBtnKey());
                                params.put("btnSvcKey", button.getBtnSvcKey());
                                params.put("btnSvcVal", button.getBtnSvcVal());
                                params.put("authToken", RSPSession.getInstance().getAuthToken());

                                String url = SelneVioUtils.getBaseUrl(context) + "service/redirect/redirectUrl?" + StringUtils.INSTANCE.getUrlParamStr(params);
                                Intent i = new Intent(context, WebViewActivity.class);
                                i.putExtra("Web_URL", url);
                                i.putExtra("TITLE", SelneVioUtils.stripHtml(button.getTrackText()));
                                startActivity(i);
                            }
                        }

                        @Override
                        public void onActionClicked(final RSPPulseActionBoxButton button) {

                            //resetting the text in search view.
                            searchView.setText("");
                            // The search text is cleared before the button is handled, so the list
                            // filter does not carry over to the next screen.
                            handleActionButton(button);
                        }
                    };

                    recyclerView.setAdapter(pulseActionAdapter);

                    // Any button whose key ends with any buttonIdNames entry is handled at once,
                    // and finishOnBack is set so back closes the activity. Each such match is
                    // handled, and the list is not consumed here.
                    for (int i = 0; i < actions.size(); i++) {
                        RSPPulseActionBoxButton actionBoxButton = actions.get(i);
                        if (!SelneVioUtils.isListEmpty(buttonIdNames)) {
                            for (int j = 0; j < buttonIdNames.size(); j++) {
                                if (actionBoxButton.getBtnKey().endsWith(buttonIdNames.get(j))) {
                                    finishOnBack = true;
                                    handleActionButton(actionBoxButton);
                                }
                            }
                        }
                    }
                }
            } else if (response instanceof RSPPulseActionFormResponse) {
                searchView.setVisibility(View.GONE);
                RSPPulseActionFormResponse actionFormResponse = (RSPPulseActionFormResponse) response;
                if (actionFormResponse.getRspPulseActionFormData() != null && !SelneVioUtils.isListEmpty(actionFormResponse.getRspPulseActionFormData().getActionFormList())) {
                    ArrayList<RSPPulseActionForm> formList = actionFormResponse.getRspPulseActionFormData().getActionFormList();

                    // Updating sequence numbers of fields; "LB" fields get no sequence number.
                    int commonSeqNo = 0;
                    // Worked example: field types [TX, LB, NU] get the sequences "1", none and
                    // "2".
                    for (int i = 0; i < formList.size(); i++) {
                        RSPPulseActionForm RSPPulseActionForm = formList.get(i);
                        if (!"LB".equals(RSPPulseActionForm.getFldType())) {
                            commonSeqNo++;
                            RSPPulseActionForm.setFldSeq(String.valueOf(commonSeqNo));
                        }

                    }

                    formAdapter = new FormAdapter(formList);
                    if (attachmentManager == null) {
                        // Created once and reused for later forms. It reads the formAdapter field
                        // at call time, so it always acts on the form currently shown.
                        attachmentManager = new FormManager.AttachmentActions() {

                            @Override
                            public void addAttachments(int index, boolean forImage, boolean forFile, boolean forVideo) {
                                // Records the row first so the picker result can be stored against
                                // it. Videos and images come back under request code 66, and files
                                // under REQUEST_FILE.
                                pendingAttachIndex = index;
                                final Intent intent;
                                if (forVideo) {
                                    AppSettings appSettings = AppSettings.getInstance();
                                    intent = ImageSelectorActivity.startForVideo((Activity) context, appSettings.getAttachmentSize());
                                } else if (forFile) {

                                    final ArrayList<String> filepath = new ArrayList<>(0);
                                    AppSettings appSettings = AppSettings.getInstance();
                                    intent = DocumentBrowserActivity.getFileBrowserIntent(context, filepath, appSettings.getAttachmentSize());
                                    startActivityForResult(intent, DocumentBrowserActivity.REQUEST_FILE);
                                    return;
                                } else {
                                    intent = ImageSelectorActivity.start((Activity) context, 1, 2, forImage, true, false, forImage || GlobalData.getInstance().getBoolean("94"));
                                }

                                startActivityForResult(intent, 66);
                            }

                            @Override
                            public void showAttachments(int index) {

                            }

                            @Override
                            public void saveAttachments(int index, ArrayList<AttachmentModel> attachmentModels) {
                                // Only the first attachment is kept. The path goes both onto the
                                // form row, for display, and into formFileMap keyed by field id,
                                // for validation and submit.
                                RSPPulseActionForm form = (RSPPulseActionForm) formAdapter.getForms().get(index);
                                form.setAttachFilePath(attachmentModels.get(0).getFile());
                                formFileMap.put(form.getFldId(), attachmentModels.get(0).getFile());
                                formAdapter.notifyItemChanged(index);
                            }

                            @Override
                            public void editAttachments(int index, ArrayList<AttachmentModel> attachmentModels) {
                                RSPPulseActionForm form = (RSPPulseActionForm) formAdapter.getForms().get(index);
                                // Opens the row's current file in the image editor. Its result,
                                // IMAGE_EDIT, refreshes the whole list.
                                ImageEditActivity.startWith(context, new LocalMedia(form.getAttachFilePath()), index, ImageEditActivity.IMAGE_EDIT);
                            }

                            @Override
                            public void deleteAttachments(int index, ArrayList<AttachmentModel> attachmentModels) {
                                RSPPulseActionForm form = (RSPPulseActionForm) formAdapter.getForms().get(index);
                                // Clears both the row and the map entry, so an
                                // attachment-mandatory field fails validation again.
                                form.setAttachFilePath(null);
                                formFileMap.remove(form.getFldId());
                                formAdapter.notifyItemChanged(index);
                            }
                        };
                    }

                    if (valueListener == null) {
                        valueListener = new FormAdapter.FormValueListener() {
                            // Field key remembered between the two callbacks: onEditTextChanged
                            // sets it, and onValueChanged stores the value under "Form_" plus that
                            // key, then resets it to null.
                            String formKey;

                            @Override
                            public void onValueChanged(int fldSeq, String newValue) {
                                formDataMap.put("Form_" + formKey, newValue);
                                // fldSeq here is the row index. The field-selector result passes
                                // pendingAttachIndex.
                                RSPPulseActionForm form = (RSPPulseActionForm) formAdapter.getForms().get(fldSeq);
                                form.setAnswerValue(newValue);
                                formAdapter.notifyItemChanged(fldSeq);
                                formKey = null;
                            }

                            @Override
                            public void onEditTextChanged(EditText editText, int index, String formKey) {
                                // Remembers the row, the edit text and the key before the field
                                // selector opens, because the result arrives later in
                                // onActivityResult under code 3333.
                                pendingAttachIndex = index;
                                focusedEditText = editText;
                                this.formKey = formKey;
                                FieldSelectorLauncher.launchFieldSelector(TakeActionFragment.this);
                            }

                        };
                    }

                    formAdapter.setListener(attachmentManager);
                    formAdapter.setValueListener(valueListener);

                    recyclerView.setAdapter(formAdapter);
                    // Remembers which button owns this form, because the take-action click submits
                    // against it.
                    actionBoxButton = actionButton;
                    takeActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for every call, including a null response, so any dialog started by the caller is
        // closed.
        RSPProgressDialog.INSTANCE.stop(context);
    }

    /**
     * Method for confirming/submitting action
     *
     * @param actionButton - action button
     */
    public void confirmAction(final RSPPulseActionBoxButton actionButton) {

        try {
            // Marks the button selected and redraws the list, so the button shows as chosen while
            // the dialog is open.
            buttonSelected = true;
            actionButton.setSelected(true);
            PulseActionAdapter adapter = (PulseActionAdapter) recyclerView.getAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();

            SelneVioUtils.showConfirmDialog(context, URLDecoder.decode(actionButton.getBtnName(), "UTF-8"), getString(R.string.CONFIRM_ACTION),
                    getString(com.valmeza.android.mywork1610.R.string.OK), getString(com.valmeza.android.mywork1610.R.string.CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK submits with an empty value map, but only while some screen is
                            // stacked.
                            if (!SelneVioUtils.isListEmpty(responseHistory)) {
                                submitAction(actionButton, new HashMap<String, String>(0), null);
                            }

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // buttonSelected is still true when showResponse runs, so the
                            // cancelled button's name is not pushed as a title again. It is reset
                            // only afterwards.
                            actionButton.setSelected(false);
                            showResponse(responseHistory.get(responseHistory.size() - 1), actionButton);
                            buttonSelected = false;
                        }
                    }, false);
        } catch (Exception e) {
            //do nothing
        }
    }


    /**
     * Method for initial request/call to load action box
     */
    public void loadInitialActionBox() {
        // Fetches only when there is no token or no history. Otherwise, for example after a
        // restore, it re-renders the top entry without a request.
        if (TextUtils.isEmpty(actionToken) || SelneVioUtils.isListEmpty(responseHistory)) {
            RSPProgressDialog.INSTANCE.show(context);
            // History is cleared before the fetch, so the first button list becomes the bottom
            // entry.
            responseHistory.clear();
            ServiceFactory.INSTANCE.createService(context, PulseService.class)
                    .getButtons(fromReport ? "actionBox" : "execute", buildRequestParams()).enqueue(new Callback<RSPPulseActionBoxButtonResponse>() {
                @Override
                public void onFailure(@NonNull Call<RSPPulseActionBoxButtonResponse> call, @NonNull Throwable t) {
                    RSPProgressDialog.INSTANCE.stop(context);
                }

                @Override
                public void onResponse(@NonNull Call<RSPPulseActionBoxButtonResponse> call,
                                       @NonNull Response<RSPPulseActionBoxButtonResponse> response) {
                    try {
                        RSPPulseActionBoxButtonResponse buttonsResponse = response.body();
                        if (buttonsResponse != null && buttonsResponse.getRspPulseActionBoxButtonData() != null) {
                            // The token from this first response is what every later request and
                            // submit sends.
                            actionToken = buttonsResponse.getRspPulseActionBoxButtonData().getActionToken();
                            responseHistory.add(buttonsResponse);
                            if (!SelneVioUtils.isListEmpty(buttonIdNames) && buttonsResponse.getRspPulseActionBoxButtonData() != null && !SelneVioUtils.isListEmpty(buttonsResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList())) {
                                for (RSPPulseActionBoxButton actionBoxButton : buttonsResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList()) {
                                    // The front of buttonIdNames is matched case-insensitively
                                    // against the button id, the key or the stripped name. On a
                                    // match the front entry is consumed and the flow moves on
                                    // without showing this list.
                                    if (buttonIdNames.get(0).equalsIgnoreCase(actionBoxButton.getBtnId()) ||
                                            buttonIdNames.get(0).equalsIgnoreCase(actionBoxButton.getBtnKey()) ||
                                            buttonIdNames.get(0).equalsIgnoreCase(SelneVioUtils.stripHtml(actionBoxButton.getBtnName()))) {
                                        buttonIdNames.remove(0);

                                        // A final button is first offered to ActionHandler's
                                        // simple handling and goes to onActionButtonClicked only
                                        // if it is declined. A non-final button loads the next
                                        // box.
                                        if (AppConstants.flagYes.equalsIgnoreCase(actionBoxButton.getBtnFinal())) {
                                            final ActionHandler actionHandler = new ActionHandler(feed, feedDetailsData, actionBoxButton, actionToken);
                                            if (!actionHandler.handleSimple(context, actionBoxButton.getMobileHandler(), true)) {
                                                onActionButtonClicked(actionBoxButton);
                                            }
                                        } else {
                                            requestActionBox(actionBoxButton);
                                        }

                                        // Returns before the dialog stop below, and the list is
                                        // not rendered for an automatic jump.
                                        return;
                                    }
                                }
                                RflxLoggerUtil.INSTANCE.d(TAG, "");
                            }

                            showResponse(buttonsResponse, null);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                    RSPProgressDialog.INSTANCE.stop(context);
                }
            });
        } else {
            showResponse(responseHistory.get(responseHistory.size() - 1), null);
        }
    }

    /**
     * Method for executing next/other action boxes based on current actionBoxButton
     *
     * @param actionButton - action button
     */
    public void requestActionBox(RSPPulseActionBoxButton actionButton) {
        RSPProgressDialog.INSTANCE.show(context);
        ServiceFactory.INSTANCE.createService(context, PulseService.class)
                .getNextButtons(actionToken,
                        actionButton.getBoxId(),
                        actionButton.getBtnId(),
                        actionButton.getBtnKey(),
                        actionButton.getBtnName(),
                        actionButton.getBtnSvcKey(),
                        actionButton.getBtnSvcVal(),
                        String.valueOf(feed.getFeedKey()),
                        actionButton.getTrackId(),
                        actionButton.getTrackText(),
                        SelneVioUtils.getSessionParams())
                .enqueue(new Callback<RSPPulseActionBoxButtonResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<RSPPulseActionBoxButtonResponse> call, @NonNull Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                    }

                    @Override
                    public void onResponse(@NonNull Call<RSPPulseActionBoxButtonResponse> call,
                                           @NonNull Response<RSPPulseActionBoxButtonResponse> response) {

                        RSPPulseActionBoxButtonResponse nextBtnResponse = response.body();
                        if (nextBtnResponse != null) {

                            if (!TextUtils.isEmpty(nextBtnResponse.getResponseString())) {
                                String responseString = nextBtnResponse.getResponseString();
                                // The text is split on "|". Two or fewer parts show part 1, so
                                // "OK|Done" shows "Done". More parts show the whole text. Text
                                // without "|" has one part, so indexing part 1 throws and the
                                // catch shows the whole text.
                                String[] strings = responseString.split("\\|");
                                try {
                                    if (strings.length <= 2) {
                                        SelneVioUtils.showSnackbar(getActivity(), strings[1], 0);
                                    } else {
                                        SelneVioUtils.showSnackbar(getActivity(), responseString, 0);
                                    }
                                } catch (Exception e) {
                                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                    SelneVioUtils.showSnackbar(getActivity(), responseString, 0);
                                }
                            } else {
                                try {
                                    responseHistory.add(nextBtnResponse);
                                    if (!SelneVioUtils.isListEmpty(buttonIdNames) && nextBtnResponse != null && nextBtnResponse.getRspPulseActionBoxButtonData() != null && !SelneVioUtils.isListEmpty(nextBtnResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList())) {
                                        for (RSPPulseActionBoxButton actionBoxButton : nextBtnResponse.getRspPulseActionBoxButtonData().getActionBoxButtonList()) {
                                            // This matches the front of buttonIdNames only on id
                                            // or key, not on the stripped name as the initial load
                                            // does. A matched final button goes straight to
                                            // onActionButtonClicked, without ActionHandler.
                                            if (buttonIdNames.get(0).equalsIgnoreCase(actionBoxButton.getBtnId()) || buttonIdNames.get(0).equalsIgnoreCase(actionBoxButton.getBtnKey())) {
                                                buttonIdNames.remove(0);
                                                if (AppConstants.flagYes.equalsIgnoreCase(actionBoxButton.getBtnFinal())) {
                                                    onActionButtonClicked(actionBoxButton);
                                                } else {
                                                    requestActionBox(actionBoxButton);
                                                }

                                                return;
                                            }
                                        }
                                        RflxLoggerUtil.INSTANCE.d(TAG, "");
                                    }
                                    // Passing the clicked button makes showResponse push its name
                                    // onto the title stack.
                                    showResponse(nextBtnResponse, actionButton);
                                } catch (Exception e) {
                                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                }
                            }

                        }
                        RSPProgressDialog.INSTANCE.stop(context);
                    }
                });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views that showResponse uses.
        loadInitialActionBox();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Document browser results arrive here and are treated like image results, but through
            // DocumentBrowserActivity's file list.
            case DocumentBrowserActivity.REQUEST_FILE:
                if (data == null) {
                    return;
                }
                handleDocumentResult(resultCode, data);
                break;
            // Code 66 is the one used by addAttachments for the image and video selectors.
            case 66:
                if (data == null) {
                    return;
                }
                data.getExtras();
                handleImageResult(resultCode, data);
                break;

            case ImageEditActivity.IMAGE_EDIT:
                // After an edit the file path is unchanged, so the list is only redrawn.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                break;

            case 4444:

                if (data == null) {
                    return;
                }
                data.getExtras();
                if (resultCode == Activity.RESULT_OK) {

                    // INPUT_MODE holds a drawable id. Any mode other than the keyboard icon opens
                    // the matching selector, while the keyboard mode refocuses the remembered edit
                    // text and shows the keyboard 300 ms later.
                    int mode = data.getExtras().getInt("INPUT_MODE");
                    if (mode != R.drawable.ic_keyboard_icon) {
                        FieldSelectorLauncher.launchForIcon(this, mode);
                    } else if (focusedEditText != null) {
                        focusedEditText.requestFocus();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).showSoftKeyboard();
                            }
                        }, 300);
                    }
                } else if (focusedEditText != null) {
                    focusedEditText.clearFocus();
                }
                break;


            case 3333:
                // The bundle's "RESULT" string becomes the value of the row stored in
                // pendingAttachIndex, through the value listener.
                handleImageResult(resultCode, data);
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    valueListener.onValueChanged(pendingAttachIndex, bundle.getString("RESULT"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back pops one title, then either closes the activity when it was opened for
        // auto-selection, or returns to the previous screen.
        if (v.getId() == com.valmeza.android.mywork1610.R.id.back_action_btn) {
            if (!TakeActionActivity.titles.isEmpty())
                TakeActionActivity.titles.remove(TakeActionActivity.titles.size() - 1);
            if (!TakeActionActivity.titles.isEmpty())
                getActivity().setTitle(TakeActionActivity.titles.get(TakeActionActivity.titles.size() - 1));
            else {
                getActivity().setTitle(getString(R.string.TAKE_ACTION));
            }
            if (finishOnBack) {
                getActivity().finish();
            } else {
                ((RflxActivity) activity).setSubTitle("");
                // Worked example: a history of [buttons, form] shows buttons and leaves [buttons].
                // Form input and the take-action button are dropped with the popped screen.
                if (responseHistory.size() != 1) {
                    formDataMap.clear();
                    formFileMap.clear();
                    takeActionButton.setVisibility(View.GONE);
                    RSPServerResponse response = responseHistory.get(responseHistory.size() - 2);
                    responseHistory.remove(responseHistory.size() - 1);
                    showResponse(response, null);
                }
            }
        }

        if (v.getId() == com.valmeza.android.mywork1610.R.id.take_action_btn) {
            // Values are checked first. Attachments are checked only when every value passes, and
            // a submit happens only when both checks pass.
            RSPPulseActionForm formWithInput = validateForms(formDataMap, false);
            if (formWithInput != null) {
                String errorMessage;
                errorMessage = formWithInput.getErrorMessage();
                SelneVioUtils.showConfirmDialogWithWarning(context, getString(com.valmeza.android.mywork1610.R.string.ERROR), formWithInput.getFldName(), errorMessage, getContext().getString(com.valmeza.android.mywork1610.R.string.OK), "", null, null, false);
            } else {
                // Non-missing inputs, Valid input
                RSPPulseActionForm formMissingImages = validateForms(formFileMap, true);
                String errorMessage;
                // The submit sends both static maps, plus the tracking parameters that
                // submitAction adds to the value map.
                if (formMissingImages == null) {
                    if (actionBoxButton != null)
                        submitAction(actionBoxButton, formDataMap, formFileMap);
                } else {
                    //Missing Images
                    if (formMissingImages.isAttachmentAdded())
                        errorMessage = String.format("%s", getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
                    else {
                        errorMessage = String.format("%s", getString(R.string.ATTACH_MANDATORY));
                    }
                    SelneVioUtils.showConfirmDialogWithWarning(context, getString(com.valmeza.android.mywork1610.R.string.ERROR), formMissingImages.getFldName(), errorMessage, getContext().getString(com.valmeza.android.mywork1610.R.string.OK), "", null, null, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments runs before the views are bound, so the feed is set for the first request.
        View root = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_take_action, container, false);
        readArguments();
        recyclerView = root.findViewById(com.valmeza.android.mywork1610.R.id.subItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));

        backButton = root.findViewById(com.valmeza.android.mywork1610.R.id.back_action_btn);
        takeActionButton = root.findViewById(com.valmeza.android.mywork1610.R.id.take_action_btn);
        backButton.setOnClickListener(this);
        takeActionButton.setOnClickListener(this);
        takeActionLayout = root.findViewById(com.valmeza.android.mywork1610.R.id.take_action_btn_layout);
        searchView = root.findViewById(com.valmeza.android.mywork1610.R.id.searchView);
        searchView.setTextListener(this);
        recyclerView.setEmptyView(root.findViewById(R.id.emptyView));

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);

                // Worked example: a root height of 2000 with a visible frame of top 60 and bottom
                // 1200 gives 740. That is above 100, so the take-action bar is hidden.
                int heightDiff = root.getRootView().getHeight() - r.bottom - r.top;

                if (lastKeyboardHeight != heightDiff) {
                    if (heightDiff > 100) { // keyboard is likely shown
                        takeActionLayout.setVisibility(View.GONE);
                    } else {
                        takeActionLayout.setVisibility(View.VISIBLE);
                    }
                }

                lastKeyboardHeight = heightDiff;
            }
        });
        // A fresh fragment clears the static maps, so input left by an earlier instance does not
        // carry over. A recreated one keeps them for the restore step.
        if (savedInstanceState == null) {
            formDataMap.clear();
            formFileMap.clear();
        }
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a service through SelneVioUtils whenever the fragment detaches from its context.
        SelneVioUtils.stopBluethermService(context);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Pairs with the keys written in onSaveInstanceState. The maps are merged into the static
        // ones and the history is appended, not replaced.
        actionToken = savedInstanceState.getString("actionToken");
        if(savedInstanceState.getSerializable("rspPanelEntry") != null) {
            panelEntry = (RSPPanelEntry) savedInstanceState.getSerializable("rspPanelEntry");
        }

        ArrayList<RSPServerResponse> buttonActionBoxesResp = (ArrayList<RSPServerResponse>) savedInstanceState.getSerializable("mBoxBtnFormRespList");
        if (savedInstanceState.getSerializable("mTakeActionFileMap") != null)
            formFileMap.putAll((HashMap<String, String>) savedInstanceState.getSerializable("mTakeActionFileMap"));
        if (savedInstanceState.getSerializable("mTakeActionDataMap") != null)
            formDataMap.putAll((HashMap<String, String>) savedInstanceState.getSerializable("mTakeActionDataMap"));
        buttonIdNames = savedInstanceState.getStringArrayList("mButtonIdNameList");
        if (!SelneVioUtils.isListEmpty(buttonActionBoxesResp))
            responseHistory.addAll(buttonActionBoxesResp);
        actionBoxButton = (RSPPulseActionBoxButton) savedInstanceState.getSerializable("mTakeActionBoxButton");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared title stack is cleared on every resume.
        if (TakeActionActivity.titles != null)
            TakeActionActivity.titles.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("actionToken", actionToken);
        // History entries, the button list, the maps and the current button are written as
        // Serializable, so their types must stay serializable.
        outState.putSerializable("mBoxBtnFormRespList", responseHistory);
        outState.putStringArrayList("mButtonIdNameList", buttonIdNames);
        outState.putSerializable("mTakeActionDataMap", formDataMap);
        outState.putSerializable("mTakeActionFileMap", formFileMap);
        outState.putSerializable("mTakeActionBoxButton", actionBoxButton);
        outState.putSerializable("rspPanelEntry", panelEntry);
    }

    @Override
    public void onSearchText(String text) {

        // Filtering applies only while a button list is shown. Search is hidden for forms.
        if (recyclerView.getAdapter() instanceof PulseActionAdapter)
            ((PulseActionAdapter) recyclerView.getAdapter()).getFilter().filter(text);
    }

    /**
     * Called by EventBus on the main thread. Mode one moves focus from the form fields to the list
     * and hides the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBadge(ModeHolder holder) {
        if (holder.isModeOne()) {
            focusRecyclerView();
        }
    }
}
