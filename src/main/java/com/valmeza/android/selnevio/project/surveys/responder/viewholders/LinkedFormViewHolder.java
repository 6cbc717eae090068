/*
 * Shows one linked form row with its name, date, an unlink button and a summary button, and
 * handles both clicks itself. bind stores the item and decides whether unlink is shown and
 * enabled. For unlink, onClick asks for confirmation, then calls the unlinkForm service with the
 * session's domain, token and language plus the two access keys, and reports the outcome by toast.
 * The summary button opens the linked form through ResponderUtils. Clicks before any bind are
 * ignored because linkedItem is still null.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import app.annotations.adapter.LinkedFormListAdapter;
import app.pulse.feed.TextFlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkedFormViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private static final String TAG = LinkedFormListAdapter.class.getSimpleName();

    private TextView linkText;
    private TextView dateText;
    private ImageView unLinkButton;
    /**
     * Set by bind and read by onClick; null until the first bind.
     */
    private ModelLinkedFormListItem linkedItem;

    public LinkedFormViewHolder(@NonNull View itemView) {
        super(itemView);

        linkText=itemView.findViewById(R.id.linkFromTxt);
        dateText=itemView.findViewById(R.id.displayDateTxt);
        unLinkButton=itemView.findViewById(R.id.unLink);

        ImageView viewSummery = itemView.findViewById(R.id.viewSummery);
        unLinkButton.setOnClickListener(this);
        viewSummery.setOnClickListener(this);
    }

    public void bind(ModelLinkedFormListItem item,boolean listingMode){
        linkedItem=item;
        // HTML is stripped from the name before display, and again when the name is passed to the
        // summary launch.
        linkText.setText(SelneVioUtils.stripHtml(item.getLinkedModelName()));
        dateText.setText(item.getDisplayDate());

        // Unlink is shown only in listing mode for items flagged as unlinkable. An item that is
        // unlinkable but not enabled shows the button at half opacity and not clickable;
        // setClickable(false) here is what turns off clicks that the constructor's
        // setOnClickListener enabled.
        if(listingMode && item.isUnlinkFlag()){
            unLinkButton.setVisibility(View.VISIBLE);
            if(item.isUnlinkEnable()){
                unLinkButton.setAlpha(1f);
                unLinkButton.setClickable(true);
            }else{
                unLinkButton.setAlpha(0.5f);
                unLinkButton.setClickable(false);
            }
        }else{
            unLinkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if(linkedItem!=null)
            if(view.getId() == R.id.unLink){

                SelneVioUtils.showConfirmDialog(itemView.getContext(), "", itemView.getContext().getString(com.valmeza.android.utils.R.string.UNLINK_FORM), itemView.getContext().getString(R.string.YES), itemView.getContext().getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The progress dialog is stopped in both onFailure and onResponse, so it
                        // closes whatever the outcome.
                        RSPProgressDialog.INSTANCE.show(context);
                        ServiceFactory.INSTANCE.createService(
                                context,
                                WalkFormApi.class)
                                .unlinkForm(RSPSession.getInstance().getDomainId(),
                                        RSPSession.getInstance().getAuthToken(),
                                        RSPSession.getInstance().getLangCode(),
                                        linkedItem.getFormAccessKey(),
                                        linkedItem.getLinkedAccessKey())
                                .enqueue(new Callback<String>() {
                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        // A network failure only closes the progress dialog; no
                                        // message is shown.
                                        RSPProgressDialog.INSTANCE.stop(context);
                                    }

                                    @Override
                                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                                        RSPProgressDialog.INSTANCE.stop(context);
                                        try {
                                            // Success needs both an HTTP success code and a status
                                            // field equal to AppConstants.statusOk, ignoring case.
                                            // The toast shows the server's response text when
                                            // present, otherwise a generic success or error
                                            // string; a non-success HTTP reply shows the generic
                                            // error.
                                            if(response.isSuccessful()){
                                                String productInfoModel = response.body();
                                                // A body that is not valid JSON throws here and is
                                                // only logged, with no toast.
                                                JSONObject jsonObject = new JSONObject(productInfoModel);
                                                if (AppConstants.statusOk.equalsIgnoreCase(jsonObject.optString("status"))) {
                                                    String message = null;
                                                    if(!TextUtils.isEmpty(jsonObject.optString("response"))){
                                                        message = jsonObject.optString("response");
                                                    }else{
                                                        message = context.getString(com.valmeza.android.utils.R.string.ACTION_INITIATED_SUCCESSFULLY);
                                                    }
                                                    // Only a successful unlink posts
                                                    // TextFlagHolder(true) on the default EventBus, for
                                                    // any subscribers that react to the change.
                                                    EventBus.getDefault().post(new TextFlagHolder(true));
                                                    SelneVioUtils.showToastMessage(context,message);
                                                }else{
                                                    String message = null;
                                                    if(!TextUtils.isEmpty(jsonObject.optString("response"))){
                                                        message = jsonObject.optString("response");
                                                    }else{
                                                        message = context.getString(R.string.ART_ERROR);
                                                    }
                                                    SelneVioUtils.showToastMessage(context,message);
                                                }

                                            }else{
                                                SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                                            }
                                        } catch (Exception e) {
                                            RflxLoggerUtil.INSTANCE.logException(TAG,e);
                                        }
                                    }
                                });
                    }
                },null,false);
            }else if(view.getId()==R.id.viewSummery){
                // Opens the linked form with the item's cluster child id, trace id and stripped
                // name; the other arguments are fixed for this summary view.
                ResponderUtils.launchLinkedForm(context,true,"E",linkedItem.getLinkedClusterChildId(),true,linkedItem.getLinkedFormTraceId(),"R",SelneVioUtils.stripHtml(linkedItem.getLinkedModelName()));
            }
    }
}
