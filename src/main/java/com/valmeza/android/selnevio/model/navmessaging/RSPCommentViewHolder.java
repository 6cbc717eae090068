package com.valmeza.android.selnevio.model.navmessaging;

import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;
import app.messaging.data.MessagingRepository;
import app.selnevio.feed.adapter.CommentItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.components.activities.MessageAttachmentActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.FetchUnreadMessageCountJob;
import com.valmeza.android.selnevio.jobqueue.jobs.MessageRefreshJob;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RSPCommentViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "RSPCommentViewHolder";

    private ImageView replyMsgLink, replyMsgAttach, msgLink, msgAttach;
    private HtmlTextView msgText;
    private TextView origId, msgDate;
    private HtmlTextView replyMsgText;
    private TextView replyOrigId, replyMsgDate;
    private RelativeLayout layoutComment, layoutReply;
    private ImageView replyButton;
    private View unreadView;
    private View reasonView;
    private TextView reasonTv;
    private ImageView closeMessage;
    private View msgParentView;
    private View replyParentView;
    private TextView msgParentFrom;
    private HtmlTextView msgParentText;
    private TextView replyParentFrom;
    private HtmlTextView replyParentText;

    public RSPCommentViewHolder(View view) {
        super(view);

        replyMsgLink = view.findViewById(R.id.rmsg_link_iv);
        replyMsgAttach = view.findViewById(R.id.rmsg_attach_iv);
        msgLink = view.findViewById(R.id.msg_link_iv);
        msgAttach = view.findViewById(R.id.msg_attach_iv);
        msgText = view.findViewById(R.id.msgText);
        origId = view.findViewById(R.id.origId);
        msgDate = view.findViewById(R.id.msgDate);
        replyMsgText = view.findViewById(R.id.rmsgText);
        replyOrigId = view.findViewById(R.id.rorigId);
        replyMsgDate = view.findViewById(R.id.rmsgDate);
        layoutComment = view.findViewById(R.id.layoutComment);
        layoutReply = view.findViewById(R.id.layoutReply);
        replyButton = view.findViewById(R.id.msg_reply_btn);
        unreadView = view.findViewById(R.id.unreadView);
        reasonView = view.findViewById(R.id.reasonView);
        reasonTv = view.findViewById(R.id.reasontv);
        closeMessage = view.findViewById(R.id.closeMessage);
        msgParentView = view.findViewById(R.id.msgParentView);
        replyParentView = view.findViewById(R.id.replyParentView);
        msgParentFrom = view.findViewById(R.id.msgParentFrom);
        msgParentText = view.findViewById(R.id.msgParentText);
        replyParentFrom = view.findViewById(R.id.replyParentFrom);
        replyParentText = view.findViewById(R.id.replyParentText);

    }


    private void openAttachment(Context context, CommentItem commentItem, boolean isAttachment, boolean isForm) {
        if (isAttachment) {
            String fileSource = !isForm ? "COMMENT" : "FORM-COMMENT";
            String fileName;
            String displayName;
            try {
                JSONArray jsonArray = new JSONArray(commentItem.text);
                if (jsonArray.length() > 1) {
                    Intent intent = new Intent(context, MessageAttachmentActivity.class);
                    intent.putExtra("attachmentData", jsonArray.toString());
                    intent.putExtra("fileSource", fileSource);
                    intent.putExtra("messageId", String.valueOf(commentItem.index));
                    context.startActivity(intent);
                    return;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                fileName = jsonObject.optString("fileName");
                displayName = jsonObject.optString("displayName");
            } catch (Exception e) {
                // not a JSON list: the text itself is the file path
                fileName = commentItem.text;
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                displayName = fileName;
            }
            AttachmentUrlHandler.openAttachment(context, fileName, displayName, fileSource, String.valueOf(commentItem.index));
        } else {
            String url = commentItem.text;
            if (new UrlManager(context).handleDeepLink(url)) {
                new AttachmentUrlHandler(context).openUrl(url);
            }
        }
    }

    private void setMessageText(RSPComment comment, HtmlTextView textView) {
        StringBuilder sb = new StringBuilder();
        if (comment.getComment().startsWith("<ol>") || comment.getComment().startsWith("<ul>")) {
            sb.append(" <br> \u0002 ");
        }
        textView.setHtml(sb.append(comment.getComment()).toString());
    }

    public void configureView(final Context context, final RSPComment rspComment, final SurveyModel surveyModel) {
        if ("M".equals(rspComment.getMessageType())) {
            reasonView.setVisibility(View.VISIBLE);
            reasonTv.setText(SelneVioUtils.stripHtml(rspComment.getReasonText()));
            if (rspComment.getMsgParentId() == 0 && !"C".equalsIgnoreCase(rspComment.getMessageStatus()) &&
                    !"F".equalsIgnoreCase(rspComment.getMessageStatus())) {
                if (rspComment.getUserId().equalsIgnoreCase(RSPSession.getInstance().getUserId())) {
                    closeMessage.setVisibility(View.VISIBLE);
                    closeMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessagingRepository.createNew().showEndCommunicationDialog(context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String projectType = surveyModel != null ? "formMessage" : "messaging";
                                    HashMap<String, String> params = new HashMap<>(SelneVioUtils.getSessionParams());
                                    if (surveyModel != null)
                                        params.put("formTraceId", surveyModel.getFormTraceId());
                                    MessagingRepository.createNew().requestData(projectType, String.valueOf(rspComment.getMsgId()), params, new Callback<String>() {
                                        @Override
                                        public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                                            if (response.isSuccessful()) {
                                                String responseStr = response.body();
                                                if (!TextUtils.isEmpty(responseStr) && responseStr.startsWith(AppConstants.codeC)) {
                                                    RSPApplication.getJobManager().addJob(new MessageRefreshJob(false));
                                                    return;
                                                }
                                            }
                                            SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                                            RflxLoggerUtil.INSTANCE.logException(TAG, t);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    closeMessage.setVisibility(View.INVISIBLE);
                }
            } else {
                closeMessage.setVisibility(View.INVISIBLE);
            }
        } else {
            reasonView.setVisibility(View.GONE);
        }

        String from = "";
        String to = "";

        try {
            JSONObject keyDescription = new JSONObject(rspComment.getKeyDescription());
            from = keyDescription.has("From") ? keyDescription.getString("From") : "";
            to = keyDescription.has("To") ? keyDescription.getString("To") : "";
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        String creatorId = !TextUtils.isEmpty(rspComment.getCreatorId()) ? rspComment.getCreatorId() : rspComment.getUserId();
        if (RSPSession.getInstance().getUserId().equals(creatorId)) {
            getLayoutReply().setVisibility(View.GONE);
            getLayoutComment().setVisibility(View.VISIBLE);

            if (rspComment.getParent() != null) {
                msgParentView.setVisibility(View.VISIBLE);
                msgParentFrom.setText(rspComment.getParent().getFrom());
                setMessageText(rspComment.getParent(), msgParentText);
            } else {
                msgParentView.setVisibility(View.GONE);
            }

            setMessageText(rspComment, getMsgText());
            getMsgText().setTag(getAdapterPosition());
            getOrigId().setText(String.format("%s %s %s", from, context.getString(com.valmeza.android.utils.R.string.TO), to));
            getMsgDate().setText(rspComment.getDisplayDate());
            if (!TextUtils.isEmpty(rspComment.getAttachmentNames())) {
                msgAttach.setVisibility(View.VISIBLE);
                msgAttach.setTag(new CommentItem(rspComment.getAttachmentNames(), rspComment.getMsgId()));
                msgAttach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentItem commentItem = (CommentItem) view.getTag();
                        RflxLoggerUtil.INSTANCE.d("$$ MessagingCommentAdaptor $$", "Message id " + commentItem.index);
                        openAttachment(context, commentItem, true, surveyModel != null);
                    }

                });
            } else {
                msgAttach.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(rspComment.getLink())) {
                msgLink.setVisibility(View.GONE);
            } else {
                msgLink.setVisibility(View.VISIBLE);
                msgLink.setTag(new CommentItem(rspComment.getLink(), rspComment.getMsgId()));
                msgLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentItem commentItem = (CommentItem) view.getTag();
                        RflxLoggerUtil.INSTANCE.d("$$ MessagingCommentAdaptor $$", "Message id " + commentItem.index);
                        openAttachment(context, commentItem, false, surveyModel != null);
                    }
                });
            }
        } else {
            getLayoutReply().setVisibility(View.VISIBLE);
            getLayoutComment().setVisibility(View.GONE);

            if (rspComment.getParent() != null) {
                replyParentView.setVisibility(View.VISIBLE);
                replyParentFrom.setText(rspComment.getParent().getFrom());
                setMessageText(rspComment.getParent(), replyParentText);
            } else {
                replyParentView.setVisibility(View.GONE);
            }

            setMessageText(rspComment, replyMsgText);
            if (surveyModel != null ? "N".equals(rspComment.getMessageStatus()) : rspComment.isShowUnread()) {
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.INVISIBLE);
            }
            replyOrigId.setText(String.format("%s %s %s", from, context.getString(com.valmeza.android.utils.R.string.TO), to));
            replyMsgDate.setText(rspComment.getDisplayDate());

            if (!TextUtils.isEmpty(rspComment.getAttachmentNames())) {
                replyMsgAttach.setVisibility(View.VISIBLE);
                replyMsgAttach.setTag(new CommentItem(rspComment.getAttachmentNames(), rspComment.getMsgId()));
                replyMsgAttach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentItem commentItem = (CommentItem) view.getTag();
                        RflxLoggerUtil.INSTANCE.d("$$ MessagingCommentAdaptor $$", "Message id " + commentItem.index);
                        openAttachment(context, commentItem, true, surveyModel != null);
                    }

                });
            } else {
                replyMsgAttach.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rspComment.getLink())) {
                replyMsgLink.setVisibility(View.VISIBLE);
                replyMsgLink.setTag(new CommentItem(rspComment.getLink(), rspComment.getMsgId()));
                replyMsgLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentItem commentItem = (CommentItem) view.getTag();
                        RflxLoggerUtil.INSTANCE.d("$$ MessagingCommentAdaptor $$", "Message id " + commentItem.index);
                        openAttachment(context, commentItem, false, surveyModel != null);
                    }
                });
            } else {
                replyMsgLink.setVisibility(View.GONE);
            }

            if (surveyModel != null ? (surveyModel.isEnableAddComment() &&
                    !rspComment.getMessageStatus().equalsIgnoreCase(AppConstants.noReplyStatus) && !rspComment.getMessageStatus().equalsIgnoreCase("E")
                    && !rspComment.getMessageStatus().equalsIgnoreCase("F")
                    && !RSPSession.getInstance().getUserId().equalsIgnoreCase(rspComment.getUserId())) : rspComment.isShowReply()) {
                replyButton.setVisibility(View.VISIBLE);
                if (surveyModel != null) {
                    replyButton.setTag(new CommentItem(null, rspComment, true));
                } else {
                    RSPPulseFeed feed = new RSPPulseFeed();
                    feed.setFeedKey(String.valueOf(rspComment.getFeedKey()));
                    feed.setClusterId(rspComment.getClusterId());
                    replyButton.setTag(new CommentItem(feed, rspComment, true));
                }
                replyButton.setClickable(true);
                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentItem commentItem = (CommentItem) view.getTag();
                        final RSPComment comment = commentItem.comment;
                        final Intent mIntent = new Intent(context, AddMessageActivity.class);
                        Serializable extraValue;
                        String extraKey;
                        if (surveyModel != null) {
                            mIntent.putExtra("isForm", true);
                            extraValue = surveyModel;
                            extraKey = "FormModel";
                        } else {
                            extraValue = commentItem.feed;
                            extraKey = context.getString(com.valmeza.android.utils.R.string.mwconfig_feed_details);
                        }
                        mIntent.putExtra(extraKey, extraValue);
                        mIntent.putExtra(context.getString(com.valmeza.android.utils.R.string.mwconfig_comment_data), comment);
                        mIntent.putExtra(context.getString(com.valmeza.android.utils.R.string.mwconfig_is_reply), true);
                        AndroidUtils.castToActivity(context, new AndroidUtils.Callback() {
                            @Override
                            public void onResult(Activity result) {
                                result.startActivityForResult(mIntent, 222);
                            }
                        });
                    }
                });
            } else {
                replyButton.setVisibility(View.GONE);
            }
        }
        // mark the message as read on the server
        if (rspComment.isNew(RSPSession.getInstance().getUserId())) {
            HashMap<String, String> postData = new HashMap<>(0);
            postData.put("msgStatus", "R");
            postData.put("localCode", String.valueOf(100840));
            postData.put("userId", RSPSession.getInstance().getUserId());
            postData.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
            postData.put("domainId", RSPSession.getInstance().getDomainId());
            postData.put("loggedUnitId", RSPSession.getInstance().getUnitId());
            postData.put("authToken", RSPSession.getInstance().getAuthToken());
            postData.put("msgId", String.valueOf(rspComment.getMsgId()));
            postData.put("msgParentId", String.valueOf(rspComment.getMsgParentId()));

            if (surveyModel != null)
                postData.put("formTraceId", surveyModel.getFormTraceId());

            MessagingRepository.createNew().fetchComments(postData, surveyModel != null ? "formMessage" : "messaging", new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        String body = response.body();
                        if (body != null) {
                            body = SelneVioUtils.stripHtml(body);
                            if (surveyModel != null) {
                                if (!TextUtils.isEmpty(body) && body.contains(AppConstants.statusOk))
                                    surveyModel.removeUnreadComment(String.valueOf(rspComment.getMsgMainId()));
                            } else {
                                DataFactory.getInstance().getStoreDao().updateShowUnread(rspComment.getMsgId(), false);
                                RSPApplication.getJobManager().addJob(new FetchUnreadMessageCountJob());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, t);
                }
            });

        }
    }

    public RelativeLayout getLayoutComment() {
        return layoutComment;
    }

    public RelativeLayout getLayoutReply() {
        return layoutReply;
    }

    public TextView getMsgDate() {
        return msgDate;
    }

    public HtmlTextView getMsgText() {
        return msgText;
    }

    public TextView getOrigId() {
        return origId;
    }
}
