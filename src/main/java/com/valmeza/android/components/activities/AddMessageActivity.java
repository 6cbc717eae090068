/*
 * Lets the user compose a message on a feed item or a form: either a new message with a chosen
 * recipient and reason, or a reply to one comment or to several ticked comments, with optional
 * file, image, video and link attachments. onCreate reads the launch extras, shapes the screen
 * from the form and reply flags, and for new messages loads the recipient and reason lists into
 * the shared GlobalData entry "113", which onDestroy removes again. The selection screens and
 * pickers report back through onActivityResult, which fills selectedSendTo, selectedReasonCode and
 * allAttachmentList. The toolbar send button runs validateForm, builds either form or feed
 * parameters, and uploads them together with every non-link file in one multipart request. The
 * result code set before finishing tells the caller whether the server accepted the message.
 */
package com.valmeza.android.components.activities;

import app.auth.login.AppSettings;
import app.messaging.feed.MessagingFragment;
import app.selnevio.feed.adapter.CommentListAdapter;
import selnevio.ui.adapters.AttachmentAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.CommentApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.MessageRefreshJob;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodeData;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodes;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.model.pulse.messaging.ReasonCode;
import com.valmeza.android.selnevio.model.pulse.messaging.SentTo;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.dialogs.AddUrlDialog;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.views.RSPAttachButton;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the recipient, reason and clear views and as the attach
 * button's listener; the two onClick overloads are told apart only by their parameters.
 */
public class AddMessageActivity extends RflxActivity implements View.OnClickListener, RSPAttachButton.ClickListener {

    private static final String TAG = AddMessageActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; 111
     * and 222 both launch CommentDataSelectionActivity, so only the code tells the result apart.
     */
    private static final int SEND_TO_REQUEST_CODE = 111;
    private static final int REASON_REQUEST_CODE = 222;
    /**
     * Only compared in onRequestPermissionsResult to recognise the camera permission answer.
     */
    private static final int CAMERA_REQUEST_CODE = 11111;
    private static final String INTERNAL_COMMENT = "Internal";
    /**
     * Request code for the system camera capture started once the camera permission is granted.
     */
    public static final int REQUEST_CODE_SET_ATTACH = 1555;
    private EditText edtComment;
    private EditText edtReason;
    private TextView edtUrl;
    private RSPTextView sendTo_TV;
    private RSPTextView reason_TV;
    private RSPPulseFeed mRspPulseFeed;
    private CommentListAdapter messagingListAdaptor;
    /**
     * Both collections are created only in reply-all mode. commentDataList holds every comment
     * offered for reply and selectedCommentDataList the ones the user ticked; outside reply-all
     * they stay null, so any use of them sits behind an isReplyAll check or a null adapter check.
     */
    private HashSet<RSPComment> selectedCommentDataList;
    private ArrayList<RSPComment> commentDataList;
    AppCompatCheckBox replyAllCB;
    /**
     * Set automatically when the loaded code list has exactly one entry, or from the selection
     * screen; validateForm refuses a new message while the recipient is null, and for feed
     * messages also while the reason is null.
     */
    private SentTo selectedSendTo;
    private ReasonCode selectedReasonCode;
    /**
     * Launch flags read in getIntentData; a reply hides the recipient and reason rows and skips
     * loading the code lists.
     */
    private boolean isReply = false;
    private boolean isReplyAll = false;
    private RSPComment commentData;
    private boolean isForm = false;
    /**
     * Defaults to 1 and is only sent as a parameter when loading codes for a form.
     */
    private int tabId = 1;
    private FormModel formModel;
    private RecyclerView msgListRV;
    private LinearLayout rplyAllContainerlayout;
    private RecyclerView messageRecyclerView;
    private RSPAttachButton attachmentButton;
    private LinearLayout mAttachLayout;
    private TextView imageName;
    private TextView imageSize;
    private ImageView clearImageView;
    /**
     * NUM_ATTACH is the picker count used while no attachment exists yet; MAX_NUM_ATTACH caps
     * non-link attachments. initialized sets both to 1 for forms, and for feeds NUM_ATTACH keeps
     * 10 and the cap becomes 10.
     */
    private int NUM_ATTACH = 10;
    private int MAX_NUM_ATTACH;
    /**
     * True once a valid URL has been added through the link dialog; submitData sends the link
     * parameter only while it is true, and deleting or clearing the link sets it back to false.
     */
    private boolean isLink;
    private View urlView;
    /**
     * Mixed list of file attachments and link entries of type "U". Link entries are left out of
     * size totals, attachment counts and uploaded files. The final list object is only ever
     * mutated, never replaced, so each adapter built in setImageAttachment works on this same
     * list.
     */
    private final ArrayList<AttachmentModel> allAttachmentList = new ArrayList<>(0);
    private ArrayList<SentTo> sendToList = new ArrayList<>(0);

    /**
     * Copies the launch extras into fields. The reply-all flag must be read before the comment
     * data extra, because that one extra is cast to a list of comments in reply-all mode and to a
     * single comment otherwise.
     */
    private void getIntentData() {
        if (getIntent().hasExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details)))
            mRspPulseFeed = (RSPPulseFeed) getIntent().getSerializableExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details));

        if (getIntent().hasExtra(getString(com.valmeza.android.utils.R.string.mwconfig_is_reply)))
            isReply = getIntent().getBooleanExtra(getString(com.valmeza.android.utils.R.string.mwconfig_is_reply), false);

        if (getIntent().hasExtra(getString(com.valmeza.android.utils.R.string.mwconfig_is_reply_all))) {
            isReplyAll = getIntent().getBooleanExtra(getString(com.valmeza.android.utils.R.string.mwconfig_is_reply_all), false);
        }

        if (getIntent().hasExtra(getString(com.valmeza.android.utils.R.string.mwconfig_comment_data))) {
            if (isReplyAll) {
                commentDataList = (ArrayList<RSPComment>) getIntent().getSerializableExtra(getString(com.valmeza.android.utils.R.string.mwconfig_comment_data));
                selectedCommentDataList = new HashSet<>();
            } else
                commentData = (RSPComment) getIntent().getSerializableExtra(getString(com.valmeza.android.utils.R.string.mwconfig_comment_data));
        }
        // Form extras use literal keys rather than string resources; formModel must be present for
        // form mode, as both code loading and sending read its trace id.
        if (getIntent().hasExtra("isForm"))
            isForm = getIntent().getBooleanExtra("isForm", false);
        if (getIntent().hasExtra("FormModel"))
            formModel = (FormModel) getIntent().getSerializableExtra("FormModel");
        if (getIntent().hasExtra("tabId"))
            tabId = (int) getIntent().getSerializableExtra("tabId");
    }

    private final AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                view.setPadding(SelneVioUtils.dpToPx(5), 0, 0, 0);
                view.setBackgroundColor(ContextCompat.getColor(AddMessageActivity.this, R.color.transparent));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_message);
        // getIntentData must run first because initialized reads isForm, isReply and isReplyAll to
        // decide which rows to show and how many attachments to allow.
        getIntentData();
        initialized();
        // Replies take their target from the comment being answered, so the recipient and reason
        // code lists are only fetched for new messages.
        if (!isReply)
            retrieveData();
    }

    /**
     * Binds the views, configures the attach button from GlobalData settings and sets row
     * visibility for the current mode. Gallery and file browsing are offered when the "93" flag
     * (forms) or the "92" flag (feeds) is false; camera and video use the "146" string.
     */
    private void initialized() {
        setSupportActionBar(findViewById(R.id.toolbar));
        sendTo_TV = (RSPTextView) findViewById(R.id.sendTo_tv);
        reason_TV = (RSPTextView) findViewById(R.id.reason_tv);
        LinearLayout selectSendLL = findViewById(R.id.sendTo_ll);
        LinearLayout reasonLL = findViewById(R.id.reason_ll);
        attachmentButton = findViewById(R.id.attachmentBtn);
        LinearLayout reasonLL_1 = findViewById(R.id.reason_ll_1);
        LinearLayout message_ll = findViewById(R.id.msgListRV_ll);
        replyAllCB = findViewById(R.id.reply_all_cb);
        edtComment = findViewById(R.id.edt_comment);
        urlView = findViewById(R.id.urlView);
        edtReason = findViewById(R.id.edt_reason);
        edtUrl = findViewById(R.id.edt_url);
        edtComment.setSelected(false);
        clearImageView = findViewById(R.id.clear_imageView);
        mAttachLayout = findViewById(R.id.survey_attachment_layout);
        imageName = findViewById(R.id.attachment_file_name_tv);
        imageSize = findViewById(R.id.attachment_file_size_tv);
        rplyAllContainerlayout = findViewById(R.id.rplyAllContainerlayout);
        messageRecyclerView = findViewById(R.id.messageRecyclerView);
        msgListRV = findViewById(R.id.msgListRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageRecyclerView.setLayoutManager(layoutManager);
        msgListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        attachmentButton.showCamera(GlobalData.getInstance().getString("146"));
        attachmentButton.showVideoRecorder(GlobalData.getInstance().getString("146"));
        attachmentButton.showGallery(isForm ? !GlobalData.getInstance().getBoolean("93") : !GlobalData.getInstance().getBoolean("92"));
        attachmentButton.showFileBrowse(isForm ? !GlobalData.getInstance().getBoolean("93") : !GlobalData.getInstance().getBoolean("92"));
        attachmentButton.setClickListener(this);
        clearImageView.setOnClickListener(this);
        selectSendLL.setOnClickListener(this);
        reasonLL.setOnClickListener(this);

        // Forms accept one attachment and show the alternative reason row, whose free text
        // edtReason is later sent as reasonText; feeds show the selectable reason row and allow up
        // to ten attachments.
        if (isForm) {
            MAX_NUM_ATTACH = 1;
            NUM_ATTACH = 1;
            reasonLL.setVisibility(View.GONE);
            reasonLL_1.setVisibility(View.VISIBLE);

        } else {
            MAX_NUM_ATTACH = 10;
            reasonLL_1.setVisibility(View.GONE);
            reasonLL.setVisibility(View.VISIBLE);
        }
        // Runs after the form/feed branch so that, for replies, it overrides whichever reason row
        // that branch made visible.
        if (isReply) {
            selectSendLL.setVisibility(View.GONE);
            reasonLL.setVisibility(View.GONE);
            reasonLL_1.setVisibility(View.GONE);
        }
        // The adapter receives the same selected set this activity mutates, so ticking in the list
        // and the select-all row stay in step without copying.
        if (isReplyAll) {
            message_ll.setVisibility(View.VISIBLE);
            messagingListAdaptor = new CommentListAdapter(commentDataList, selectedCommentDataList);
            messagingListAdaptor.setOnItemClickListener(new CommentListAdapter.ItemClickListener() {
                @Override
                public void onItemClicked(RSPComment commentData, int position) {
                    // Toggles one comment. Unticking any comment clears the select-all box;
                    // ticking the last unticked one fills it, e.g. with 3 comments, selecting the
                    // third makes the set size 3 equal the list size 3 and checks the box.
                    if (selectedCommentDataList.contains(commentData)) {
                        selectedCommentDataList.remove(commentData);
                        replyAllCB.setChecked(false);
                    } else
                        selectedCommentDataList.add(commentData);

                    messagingListAdaptor.notifyItemChanged(position);
                    if (selectedCommentDataList.size() == commentDataList.size())
                        replyAllCB.setChecked(true);
                }
            });
            msgListRV.setAdapter(messagingListAdaptor);
            rplyAllContainerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole header row acts as the checkbox: it flips the box, then fills the
                    // set with every comment or empties it, and redraws all rows since any of them
                    // may have changed.
                    replyAllCB.setChecked(!replyAllCB.isChecked());
                    if (replyAllCB.isChecked())
                        selectedCommentDataList.addAll(commentDataList);
                    else
                        selectedCommentDataList.clear();
                    messagingListAdaptor.notifyDataSetChanged();
                }
            });

        } else
            message_ll.setVisibility(View.GONE);
        initToolbar();
    }

    /**
     * Wires the toolbar's third utility button as the send button, but only when the current
     * layout contains it.
     */
    private void initToolbar() {
        setTitle(getString(com.valmeza.android.utils.R.string.ADD_MESSAGE));
        ImageButton rightButton = (ImageButton) findViewById(R.id.ibUtilityBtn3);
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.layout_image_placeholder_send);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData();
                }
            });
        }
    }

    /**
     * Reuses the code lists cached under "113" when present; otherwise fetches them. Form requests
     * identify the form through formModel and tabId, feed requests through the unit, login token
     * and the feed's cluster id, and both add the session's domain, user, language and auth token.
     * Every path ends in populateData, which stops the progress dialog shown here.
     */
    private void retrieveData() {
        if (GlobalData.getInstance().get("113", CommentCodes.class) == null) {
            CommentApi commentApi = ServiceFactory.INSTANCE.createServiceForProduct(this, CommentApi.class, 512);
            RSPProgressDialog.INSTANCE.show(this);
            HashMap<String, String> params = new HashMap<>();
            String componentName;
            if (isForm) {
                componentName = "formMessage";
                params.put("formTraceId",String.valueOf(formModel.getFormTraceId()));
                params.put("cycleNo",String.valueOf(formModel.getCycleNo()));
                params.put("txnCategory",formModel.getTxnCategory());
                params.put("tabId",String.valueOf(tabId));
            }
            else {
                componentName = "messaging";
                params.put("unitId", RSPSession.getInstance().getUnitId());
                params.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
                params.put("clusterId", mRspPulseFeed.getClusterId());
            }
            params.put("domainId", RSPSession.getInstance().getDomainId());
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("langCode", RSPSession.getInstance().getLangCode());
            params.put("authToken", RSPSession.getInstance().getAuthToken());

            Call<CommentCodeData> call = commentApi.getCommentCodes(componentName, MessagingFragment.statusFilter, params);
            call.enqueue(new Callback<CommentCodeData>() {
                @Override
                public void onResponse(@NonNull Call<CommentCodeData> call, @NonNull Response<CommentCodeData> response) {
                    if (response.isSuccessful()) {
                        CommentCodeData commentCodeData = response.body();
                        if (commentCodeData != null && commentCodeData.getResponse() != null) {
                            RflxLoggerUtil.INSTANCE.d(TAG, commentCodeData.toString());
                            CommentCodes commentCodes = commentCodeData.getResponse().getCommentCodes();
                            // The codes are cached before the null check, so a missing codes
                            // object is stored as null and the call falls through to the failure
                            // branch below.
                            GlobalData.getInstance().put("113", commentCodes);
                            if (null != commentCodes) {
                                populateData(true);
                                return;
                            }
                        }
                    }
                    populateData(false);
                }

                @Override
                public void onFailure(@Nullable Call<CommentCodeData> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.i(TAG, t.toString());
                    populateData(false);
                }
            });
        } else {
            populateData(true);
        }
    }

    /**
     * Stops the progress dialog and resets both labels to their prompts. On success, a list with
     * exactly one recipient or reason is preselected and its text replaces the prompt; two or more
     * entries leave the choice to the user. On failure an indefinite snackbar offers a Back action
     * that closes the screen.
     */
    private void populateData(boolean success) {
        RSPProgressDialog.INSTANCE.stop(this);
        sendTo_TV.setText(getString(com.valmeza.android.utils.R.string.SEND_TO));
        reason_TV.setText(getString(com.valmeza.android.utils.R.string.REASON));
        if (success) {
            // success is only true when a non-null codes object is cached under "113", so this
            // lookup can be dereferenced directly.
            CommentCodes commentCodes = GlobalData.getInstance().get("113", CommentCodes.class);
            if (commentCodes.getReasonCode() != null && commentCodes.getReasonCode().size() == 1) {
                selectedReasonCode = commentCodes.getReasonCode().get(0);
            }
            if (commentCodes.getSentTo() != null && commentCodes.getSentTo().size() == 1) {
                selectedSendTo = commentCodes.getSentTo().get(0);
            }
            if (selectedSendTo != null) {
                sendTo_TV.setText(selectedSendTo.getDisplayName());
            }
            if (selectedReasonCode != null)
                reason_TV.setText(selectedReasonCode.getLabel());
        } else {
            SelneVioUtils.showSnackbar(this, getString(R.string.ART_ERROR), -1);
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.ART_ERROR), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(com.valmeza.android.utils.R.string.BACK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            snackbar.show();
        }
    }

    /**
     * The recipient and reason rows both open CommentDataSelectionActivity, the IS_SEND_TO extra
     * telling it which list to show. The other cases return early, so the launch at the end is
     * reached only after intent and requestCode have been set.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        switch (v.getId()) {
            case R.id.sendTo_ll:
                intent = new Intent(this, CommentDataSelectionActivity.class);
                intent.putExtra("IS_SEND_TO", true);
                intent.putExtra("TITLE", getString(com.valmeza.android.utils.R.string.SEND_TO));
                requestCode = SEND_TO_REQUEST_CODE;
                break;

            case R.id.reason_ll:
                intent = new Intent(this, CommentDataSelectionActivity.class);
                intent.putExtra("TITLE", getString(com.valmeza.android.utils.R.string.REASON));
                requestCode = REASON_REQUEST_CODE;
                break;

            // Clearing the URL view also turns off isLink, so submitData will no longer send the
            // link parameter.
            case R.id.clear_imageView:
                isLink = false;
                edtUrl.setText("");
                urlView.setVisibility(View.GONE);
                return;
            case R.id.survey_attachment_image_cancel:
                clearData();
                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Empties the single-attachment view and hides it with INVISIBLE, which keeps its space in the
     * layout.
     */
    private void clearData() {
        imageName.setText("");
        imageSize.setText("");
        mAttachLayout.setVisibility(View.INVISIBLE);
        clearImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_FILE and 66 match the file-browser and image/video picker launches in onClick(View, int).
        switch (requestCode) {
            // Only a RESULT_OK answer replaces the choice; a cancelled selection keeps the earlier
            // recipient or reason and its label.
            case SEND_TO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    selectedSendTo = (SentTo) data.getSerializableExtra("item");
                    sendTo_TV.setText(selectedSendTo.getDisplayName());
                }
                break;
            case REASON_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    selectedReasonCode = (ReasonCode) data.getSerializableExtra("item");
                    reason_TV.setText(selectedReasonCode.getLabel());
                }
                break;
            // The file browser and the image or video picker are both answered here; their
            // handlers add accepted items to allAttachmentList and rebuild the attachment list
            // view.
            case DocumentBrowserActivity.REQUEST_FILE:
                setAttachmentForFileBrowser(data);
                break;
            case 66:
                setAttachment(resultCode, data);
                break;
        }
    }

    @Nullable
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Sends nothing unless validateForm passes. Form messages start from a copy of the session
     * parameters, so additions do not touch the map returned by getSessionParams, while feed
     * messages start from an empty map with their own session fields. Both then get the encoded
     * plain and formatted comment text, the language code, status N and the link, and go to the
     * matching addComment endpoint through sendRequest.
     */
    private void submitData() {
        if (validateForm()) {
            RSPProgressDialog.INSTANCE.show(this);
            HashMap<String, String> params = SelneVioUtils.getSessionParams();
            String url = null;

            if (isForm) {
                url = "service/formMessage/addComment";
                params = new HashMap<>(params);
                setFromMessageParam(params);
                // Only present if supplied by the session parameters; a form reply overwrites it
                // with an empty value before this encoding step.
                if(params.containsKey("unitName")){
                    params.put("unitName", StringUtils.INSTANCE.htmlEncoded(params.get("unitName")));
                }
            } else {
                params = new HashMap<>(0);
                params.put("userId", RSPSession.getInstance().getUserId());
                params.put("authToken", RSPSession.getInstance().getAuthToken());
                params.put("domainId", RSPSession.getInstance().getDomainId());
                params.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
                setFeedMessageParam(params);
                url = "service/messaging/addComment";
            }
            params.put("plainText", StringUtils.INSTANCE.htmlEncoded(edtComment.getText().toString()));
            // plainText keeps the raw newlines while comment has them turned into <br/> first,
            // e.g. "Hi\nAll" is sent as "Hi<br/>All" before HTML encoding.
            params.put("comment", StringUtils.INSTANCE.htmlEncoded(getFormattedCommentData(edtComment.getText().toString())));
            params.put("localCode", RSPSession.getInstance().getLangCode());
            params.put("messageStatus", "N");

            // add url
            for (AttachmentModel attachmentModel : allAttachmentList) {
                if ("U".equals(attachmentModel.getType()) && isLink)
                    params.put("link", attachmentModel.getFile());
            }
            params.put("multiPart", "Y");
            if (!TextUtils.isEmpty(url)) {
                sendRequest(url, params);
                RflxLoggerUtil.INSTANCE.d(TAG, params.toString());
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: selected comments for
     * reply-all, then the recipient for new messages, then the reason for new feed messages, then
     * the comment text. Each shake briefly shows FIELD_MANDATORY in red on the offending view and
     * restores its normal text after 800 ms.
     */
    private boolean validateForm() {
        // In reply-all mode at least one comment must be ticked before sending.
        if (isReplyAll && (selectedCommentDataList.size() <= 0)) {
            SelneVioUtils.showToastResource(this, com.valmeza.android.utils.R.string.SELECT_MSG_TO_REPLY);
            return false;
        } else if (!isReply && selectedSendTo == null) {
            new Shake(this, sendTo_TV) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    sendTo_TV.setTextColor(Color.RED);
                    sendTo_TV.setText(getString(R.string.FIELD_MANDATORY));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    sendTo_TV.setTextColor(ContextCompat.getColor(AddMessageActivity.this, R.color.black));
                    sendTo_TV.setText(getString(com.valmeza.android.utils.R.string.SEND_TO));
                }
            }.setDuration(800).start();
            return false;

        } else if (!isReply && !isForm && selectedReasonCode == null) {
            new Shake(this, reason_TV) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    reason_TV.setTextColor(Color.RED);
                    reason_TV.setText(getString(R.string.FIELD_MANDATORY));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    reason_TV.setTextColor(ContextCompat.getColor(AddMessageActivity.this, R.color.black));
                    reason_TV.setText(getString(com.valmeza.android.utils.R.string.REASON));
                }
            }.setDuration(800).start();
            return false;

        } else if (TextUtils.isEmpty(edtComment.getText().toString())) {
            new Shake(this, edtComment) {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    edtComment.setTextColor(Color.RED);
                    edtComment.setText(getString(R.string.FIELD_MANDATORY));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    edtComment.setTextColor(ContextCompat.getColor(AddMessageActivity.this, R.color.black));
                    edtComment.setText("");
                }
            }.setDuration(800).start();
            return false;

        }

        return true;
    }

    /**
     * The pattern "\\n" is a regex matching a newline character, so every line break becomes
     * <br/>, e.g. "a\nb\nc" gives "a<br/>b<br/>c".
     */
    private String getFormattedCommentData(String comment) {
        return comment.replaceAll("\\n", "<br/>");
    }

    /**
     * Collects every non-link attachment as a file part. Form messages put each file under the
     * single key "attachment", so a later file replaces an earlier one; feed messages key files by
     * name and add each name as a parameter, so two files with the same name collapse into one.
     * With no attachments the file map stays null.
     */
    private void sendRequest(String url, HashMap<String, String> params) {
        HashMap<String, File> fileArrayList = null;
        if (!SelneVioUtils.isListEmpty(allAttachmentList)) {
            fileArrayList = new HashMap<>();
            for (AttachmentModel attachmentModel : allAttachmentList) {
                if (!"U".equals(attachmentModel.getType())) {
                    File attachmentFile = new File(attachmentModel.getFile());
                    if (isForm) {
                        fileArrayList.put("attachment", attachmentFile);
                        params.put("attachmentName", attachmentFile.getName());
                    } else {
                        fileArrayList.put(attachmentFile.getName(), attachmentFile);
                        params.put(attachmentFile.getName(), attachmentFile.getName());
                    }
                }
            }
        }

        ServiceFactory.INSTANCE.asyncUpload(this, url, fileArrayList, params, new HttpCallbackInterface(this) {

            @Override
            public void onSuccessResponse(String response) {
                RSPProgressDialog.INSTANCE.stop(AddMessageActivity.this);
                if (!TextUtils.isEmpty(response)) {
                    RflxLoggerUtil.INSTANCE.d(TAG, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (AppConstants.statusOk.equals(status)) {
                            SelneVioUtils.deleteRecursively(new File(FileUtils.INSTANCE.getCameraDirectory(AddMessageActivity.this)));
                            if (!isForm)
                                RSPApplication.getJobManager().addJob(new MessageRefreshJob(false));
                            setResult(MessagingFragment.PRIMARY_CODE);
                        }
                    } catch (Exception ex) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                    }
                }
                finish();
            }

            @Override
            public void onFailure(String error, boolean isSessionExpired) {
                setResult(MessagingFragment.SECONDARY_CODE);
                RSPProgressDialog.INSTANCE.stop(AddMessageActivity.this);
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.ART_ERROR);
                }
                SelneVioUtils.showToastMessage(AddMessageActivity.this, error);

                if (isSessionExpired) {
                    finish();
                }
            }
        });
    }

    /**
     * A reply is typed R and points at the parent and main ids of the answered comment. In
     * reply-all mode the ids of every ticked comment are joined with a trailing comma, e.g. ids 5
     * and 9 give "5,9,", in HashSet iteration order rather than list order. A new message is typed
     * M with zero parent ids and carries the recipient, reason and profile fields. Both add the
     * feed's key and cluster id, so mRspPulseFeed is needed in every feed case.
     */
    private void setFeedMessageParam(HashMap<String, String> params) {
        if (isReply) {
            params.put("messageType", "R");
            if (isReplyAll) {
                StringBuilder parentCommentId = new StringBuilder();
                StringBuilder mainCommentId = new StringBuilder();
                for (RSPComment comment : selectedCommentDataList) {
                    parentCommentId.append(comment.getMsgId()).append(",");
                    mainCommentId.append(comment.getMsgMainId()).append(",");
                }
                params.put("msgParentId", String.valueOf(parentCommentId));
                params.put("msgMainId", String.valueOf(mainCommentId));
            } else {
                params.put("msgParentId", String.valueOf(commentData.getMsgId()));
                params.put("msgMainId", String.valueOf(commentData.getMsgMainId()));
            }
            params.put("internal", "");
        } else {
            params.put("storeId", RSPSession.getInstance().getUnitId());
            params.put("assignDetails", selectedSendTo.getValue());
            params.put("assignText", selectedSendTo.getDisplayName());
            params.put("msgParentId", String.valueOf(0));
            params.put("msgMainId", String.valueOf(0));
            params.put("reasonCode", selectedReasonCode.getKey());
            params.put("reasonText", StringUtils.INSTANCE.htmlEncoded(selectedReasonCode.getLabel()));

            // projectMsgType is only sent when the feed has a non-empty message type.
            if (!TextUtils.isEmpty(mRspPulseFeed.getMessageType()))
                params.put("projectMsgType", mRspPulseFeed.getMessageType());

            params.put("internal", INTERNAL_COMMENT.equalsIgnoreCase(selectedSendTo.getDisplayName()) ? "I" : "");
            params.put("messageType", "M");
            params.put("deptId", RSPSession.getInstance().getDeptId());
            params.put("profileId", RSPSession.getInstance().getProfileId());
        }
        params.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        params.put("feedKey", String.valueOf(mRspPulseFeed.getFeedKey()));
        params.put("clusterId", mRspPulseFeed.getClusterId());
    }

    /**
     * A form reply takes store, ids, reason and department from the single answered comment and
     * sends -1 for the assigned profile, department and user; a new form message takes them from
     * the chosen recipient, using -1 for the user when the recipient has none, and the free-text
     * reason. formTraceId is always added.
     */
    private void setFromMessageParam(HashMap<String, String> params) {
        if (isReply) {
            params.put("assignStore", commentData.getStoreId());
            params.put("messageType", "R");
            params.put("msgParentId", String.valueOf(commentData.getMsgId()));
            params.put("msgMainId", String.valueOf(commentData.getMsgMainId()));
            params.put("keyDescription", getKeyDescription(RSPSession.getInstance().getUnitName(), commentData.getFrom()));
            params.put("reasonText", StringUtils.INSTANCE.htmlEncoded(commentData.getReasonText()));
            params.put("assignProfile", String.valueOf(-1));
            params.put("assignDept", String.valueOf(-1));
            params.put("assignUser", String.valueOf(-1));
            params.put("internal", "");
            params.put("unitName","");
            params.put("deptId",commentData.getAssignDept());
            params.put("profileId", commentData.getAssignProfile());
        } else {
            params.put("assignStore", selectedSendTo.getUNIT());
            params.put("assignUser", TextUtils.isEmpty(selectedSendTo.getUSER()) ? String.valueOf(-1) : selectedSendTo.getUSER());
            params.put("reasonText", StringUtils.INSTANCE.htmlEncoded(edtReason.getText().toString()));
            params.put("assignProfile", selectedSendTo.getPROFILE());
            params.put("assignDept", selectedSendTo.getDEPT());
            params.put("keyDescription", getKeyDescription(RSPSession.getInstance().getUnitName(), selectedSendTo.getDisplayName()));
            params.put("internal", INTERNAL_COMMENT.equalsIgnoreCase(selectedSendTo.getDisplayName()) ? "I" : "");
            params.put("messageType", "M");
            params.put("msgParentId", String.valueOf(0));
            params.put("msgMainId", String.valueOf(0));

        }
        params.put("formTraceId", String.valueOf(formModel.getFormTraceId()));
    }

    /**
     * Builds a JSON object with From set to "<from> - <session user name>" and To set to the
     * recipient, then HTML-encodes its text; e.g. from "North" and user "u1" to "Ops" gives
     * {"From":"North - u1","To":"Ops"} before encoding. If a put throws, whatever was already
     * added is still returned.
     */
    private String getKeyDescription(String from, String to) {
        String messageAuthor;
        JSONObject jsonObject = new JSONObject();
        try {
            messageAuthor = String.format("%s - %s", from, RSPSession.getInstance().getUserName());
            jsonObject.put("From", messageAuthor);
            jsonObject.put("To", to);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
        return StringUtils.INSTANCE.htmlEncoded(jsonObject.toString());
    }

    /**
     * Takes only the first path returned by the file browser; a missing or empty path changes
     * nothing. An accepted file is appended, and the list view is rebuilt even when the size check
     * rejects the file.
     */
    private void setAttachmentForFileBrowser(Intent data) {
        ArrayList<String> attachments = DocumentBrowserActivity.getFileList(data);
        String path = !SelneVioUtils.isListEmpty(attachments) ? attachments.get(0) : null;
        if (path == null || path.isEmpty())
            return;
        AttachmentModel attachmentModel = new AttachmentModel(path);
        if (isSizeLimit(attachmentModel)) {
            allAttachmentList.add(attachmentModel);
        }
        setImageAttachment();
    }

    /**
     * Builds a fresh adapter over the shared allAttachmentList each time the list changes. The
     * preview and edit lists are built from every entry, links included, so the clicked position
     * indexes the same item. Editing a link reopens the URL dialog, while editing a file opens the
     * image editor.
     */
    private void setImageAttachment() {
        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(allAttachmentList) {
            @Override
            public void onItemClicked(int position, AttachmentModel attachmentModel) {
                if (!SelneVioUtils.isListEmpty(allAttachmentList)) {
                    ArrayList<LocalMedia> imageUrlList = new ArrayList<>(0);
                    for (AttachmentModel data : allAttachmentList) {
                        LocalMedia imageInfo = new LocalMedia(data.getFile());
                        imageUrlList.add(imageInfo);
                    }
                    Intent intent = ImagePreviewActivity.startPreview(AddMessageActivity.this, imageUrlList, imageUrlList, imageUrlList.size(), position, true,false);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemDelete(int position, AttachmentModel attachmentModel) {
                // Removes from the shared list first so the adapter's notifyItemRemoved sees the
                // new size; deleting the link entry also turns off isLink.
                allAttachmentList.remove(position);
                if ("U".equals(attachmentModel.getType()))
                    isLink = false;
                notifyItemRemoved(position);
            }

            @Override
            public void onItemEdit(int position, AttachmentModel model) {
                if (!SelneVioUtils.isListEmpty(allAttachmentList)) {
                    ArrayList<LocalMedia> imageUrlList = new ArrayList<>(0);
                    for (AttachmentModel data : allAttachmentList) {
                        LocalMedia imageInfo = new LocalMedia(data.getFile());
                        imageUrlList.add(imageInfo);
                    }
                    if ("U".equals(model.getType()))
                        setUpAttachEditText(model.getFile(), model);
                    else
                        ImageEditActivity.startWith(AddMessageActivity.this, imageUrlList.get(position), position, ImageEditActivity.IMAGE_EDIT);
                }
            }
        };

        messageRecyclerView.setAdapter(attachmentAdapter);
    }

    /**
     * Reads the picker's "outputList" and adds every path that passes the size check and is not
     * already in the list; the list view is rebuilt once after all paths are handled.
     */
    private void setAttachment(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (pathList != null && pathList.size() > 0) {
                for (String path : pathList) {
                    AttachmentModel imageItem = new AttachmentModel(path);
                    if (!allAttachmentList.contains(path)) {
                        if (isSizeLimit(imageItem)) {
                            if (!allAttachmentList.contains(imageItem)) {
                                allAttachmentList.add(imageItem);
                            }
                        }
                    }
                }
                setImageAttachment();
            }
        }
    }

    /**
     * Sums the sizes of the file attachments already chosen, adds the new item's size and accepts
     * it while the total stays within AppSettings' attachment size; e.g. 3000 already used plus
     * 2500 against a limit of 5000 gives 5500 and is rejected. The warning shows the "108" value
     * divided by 1048576 to two decimals, so 5242880 is shown as 5.00MB. An empty list compares
     * the new item's size alone.
     */
    private boolean isSizeLimit(AttachmentModel imageItem) {
        double maxSize = ((float) GlobalData.getInstance().getLong("108")) / 1048576;
        String message;
        if (allAttachmentList.size() > 0) {
            long size = 0;
            for (AttachmentModel attachmentModel : allAttachmentList) {
                if (!"U".equals(attachmentModel.getType())) {
                    size = size + (attachmentModel.getSize());
                }
            }
            long newSize = imageItem.getSize();
            if ((size + newSize) <= AppSettings.getInstance().getAttachmentSize())
                return true;
            else {
                message = getString(R.string.ATTACH_MAXSIZE_VALIDATE) + String.format("%.2f", maxSize) + "MB";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (imageItem.getSize() <= AppSettings.getInstance().getAttachmentSize())
            return true;
        else {
            message = getString(R.string.ATTACH_MAXSIZE_VALIDATE) + String.format("%.2f", maxSize) + "MB";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns the size still free for files, e.g. a limit of 5000 with 1200 used gives 3800; the
     * file browser and video picker receive this as their cap.
     */
    private long allowedMaxSize() {
        long totalAllowedMaxSize = AppSettings.getInstance().getAttachmentSize();
        long size = 0;
        for (AttachmentModel attachmentModel : allAttachmentList) {
            if (!"U".equals(attachmentModel.getType())) {
                size = size + (attachmentModel.getSize());
            }
        }

        return totalAllowedMaxSize - size;
    }

    /**
     * Handles the attach button's options. The link option edits the existing link entry if there
     * is one, or opens an empty URL dialog. Every other option counts only non-link attachments:
     * at the cap it shows MAX_ATTACH_MSG and stops, otherwise the picker may add the remaining
     * number, e.g. a feed message with 4 files and one link passes 10 - 4 = 6. With no attachments
     * yet NUM_ATTACH is used.
     */
    @Override
    public void onClick(View v, int id) {
        boolean isVideo = false;
        if (id == R.id.linkView) {

            final int size = allAttachmentList.size();
            boolean isContainLink = false;
            if (!allAttachmentList.isEmpty()) {
                for (int count = 0; count < size; count++) {
                    AttachmentModel attachmentModel = allAttachmentList.get(count);
                    if ("U".equals(attachmentModel.getType())) {
                        isContainLink = true;
                        break;
                    }
                }
            }
            if (isContainLink) {
                for (int count = 0; count < allAttachmentList.size(); count++) {
                    AttachmentModel attachmentModel = allAttachmentList.get(count);
                    if ("U".equals(attachmentModel.getType())) {
                        setUpAttachEditText(attachmentModel.getFile(), attachmentModel);
                        break;
                    }
                }
            } else
                setUpAttachEditText("", null);

        } else {
            boolean isContainLink = false;
            for (int count = 0; count < allAttachmentList.size(); count++) {
                AttachmentModel attachmentModel = allAttachmentList.get(count);
                if ("U".equals(attachmentModel.getType())) {
                    isContainLink = true;
                    break;
                }
            }

            int numAttachment = NUM_ATTACH;
            if (!allAttachmentList.isEmpty()) {
                int attachmentLen = allAttachmentList.size() - (isContainLink ? 1 : 0);
                if (attachmentLen >= MAX_NUM_ATTACH) {
                    SelneVioUtils.showToastResource(this, R.string.MAX_ATTACH_MSG);
                    return;
                }
                numAttachment = MAX_NUM_ATTACH - attachmentLen;
                if (numAttachment <= 0)
                    numAttachment = 1;

            }
            if (id == R.id.browseView) {
                ArrayList<String> sortValueList = new ArrayList<>(0);
                if (!TextUtils.isEmpty(GlobalData.getInstance().getString("146"))) {
                    // The same "146" string that controls the camera and video options is split on
                    // commas, and the pieces are handed to the file browser as its filter list.
                    List<String> widgetFilterList = Arrays.asList(GlobalData.getInstance().getString("146").split(","));
                    sortValueList = new ArrayList<>(widgetFilterList.size());
                    sortValueList.addAll(widgetFilterList);
                }

                Intent browserIntent = DocumentBrowserActivity.getFileBrowserIntent(AddMessageActivity.this, sortValueList, allowedMaxSize());
                startActivityForResult(browserIntent, DocumentBrowserActivity.REQUEST_FILE);
            } else {

                // Video uses the remaining size as its cap; camera and gallery use the remaining
                // count and set their camera flags from the clicked id. All three answer under
                // request code 66.
                if (id == R.id.videoView)
                    isVideo = true;
                startActivityForResult(isVideo ? ImageSelectorActivity.startForVideo(this, allowedMaxSize()) :
                        ImageSelectorActivity.start(this, numAttachment, 1, id == R.id.cameraView, true, false, id == R.id.cameraView), 66);
            }
        }
    }

    /**
     * Opens the URL dialog prefilled with oldUrl. Text that fails to parse as a URL and URI shows
     * VALID_URL, and empty text is ignored. When editing, the new link entry replaces the old one
     * in place, so the following contains check already finds it and nothing is added twice; a new
     * link is appended. Either way isLink becomes true and the list view is rebuilt.
     */
    private void setUpAttachEditText(String oldUrl, AttachmentModel oldModel) {
        AddUrlDialog editTextDialog = AddUrlDialog.Companion.newInstance(false, oldUrl);
        editTextDialog.setValidUrlListener(new AddUrlDialog.ValidUrlListener() {
            @Override
            public void onValidUrl(@NonNull String text) {
                URL urlStr;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        urlStr = new URL(text);
                        urlStr.toURI();
                        isLink = true;
                        AttachmentModel attachmentModel = new AttachmentModel();
                        attachmentModel.setType("U");
                        attachmentModel.setFile(text);
                        if (text != null) {
                            if (!"".equals(oldUrl))
                                allAttachmentList.set(allAttachmentList.indexOf(oldModel), attachmentModel);

                            if (!allAttachmentList.contains(attachmentModel))
                                allAttachmentList.add(attachmentModel);

                            setImageAttachment();
                        }

                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        SelneVioUtils.showToastMessage(AddMessageActivity.this, getString(com.valmeza.android.utils.R.string.VALID_URL));
                    }
                }
            }
        });
        editTextDialog.show(getSupportFragmentManager());
    }

    /**
     * Runs after onCreate and before onResume. It replaces the selected-comment set with the saved
     * one, which onResume then hands to the comment adapter, appends the saved attachments to the
     * still-empty list, and treats any saved URL as a sign that a link is present.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedCommentDataList = (HashSet<RSPComment>) savedInstanceState.getSerializable("selectedCommentDataList");
        selectedReasonCode = (ReasonCode) savedInstanceState.getSerializable("selectedReasonCode");
        selectedSendTo = (SentTo) savedInstanceState.getSerializable("selectedSendTo");
        if (!SelneVioUtils.isListEmpty(savedInstanceState.getParcelableArrayList("filePathList")))
            allAttachmentList.addAll(savedInstanceState.getParcelableArrayList("filePathList"));
        isLink = savedInstanceState.getString("addUrl") != null;
        setImageAttachment();

    }

    /**
     * Stores only the first link's URL, which onRestoreInstanceState uses just to set isLink; the
     * attachment list is saved only when it holds entries.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedCommentDataList", selectedCommentDataList);
        outState.putSerializable("selectedReasonCode", selectedReasonCode);
        outState.putSerializable("selectedSendTo", selectedSendTo);
        for (AttachmentModel attachmentModel : allAttachmentList) {
            if ("U".equals(attachmentModel.getType())) {
                outState.putString("addUrl", attachmentModel.getFile());
                break;
            }
        }
        if (!SelneVioUtils.isListEmpty(allAttachmentList))
            outState.putParcelableArrayList("filePathList", allAttachmentList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cached code lists so the next time this screen opens they are fetched again.
        GlobalData.getInstance().remove("113");

    }

    @Override
    protected void onResume() {
        // Redraws the attachment rows whenever the screen returns to the foreground, and passes
        // the current selected set to the comment adapter, which may differ from the one it was
        // built with after a restore.
        super.onResume();
        if (messageRecyclerView.getAdapter() != null)
            messageRecyclerView.getAdapter().notifyDataSetChanged();
        if (messagingListAdaptor != null) {
            messagingListAdaptor.setSelectedComments(selectedCommentDataList);
        }

    }

    /**
     * A granted camera permission starts the system image capture under REQUEST_CODE_SET_ATTACH; a
     * denial or an empty result array, as when the request is cancelled, shows the camera
     * permission error dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_SET_ATTACH);
            } else {
                SelneVioUtils.showConfirmDialog(this, getString(R.string.ERROR), getString(R.string.CAMERA_PERMISSION),
                        getString(R.string.OK), "", null,
                        null, false);

            }
        }
    }
}
