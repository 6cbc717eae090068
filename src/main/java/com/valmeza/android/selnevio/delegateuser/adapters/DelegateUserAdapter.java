/*
 * Shows delegation records with their date range and the users, or the profile and department
 * pairs, involved, and deletes a delegation through a network call. Rows whose showDelete is "Y"
 * can be swiped open to a delete button. Pressing it closes the menu and calls deleteDelegation,
 * which posts the record's fields and removes the item from users only when the server answers
 * with status OK. A tap on the row itself reaches listener only for records delegated by "R".
 */
package com.valmeza.android.selnevio.delegateuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateResponse;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserObject;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements adapter for delegate user list.
 */

public class DelegateUserAdapter extends RecyclerView.Adapter<DelegateUserAdapter.DelegateUserViewHolder> {

    private static final String TAG = "c";
    /**
     * The caller's list, used directly, so a successful delete removes the record from it.
     */
    ArrayList<DelegateUserObject> users;
    Context context;
    public RowClickListener listener;

    public interface RowClickListener{
        void onRowClick(DelegateUserObject delegateUser);
    }

    public DelegateUserAdapter(Context context, ArrayList<DelegateUserObject> items, RowClickListener listener){
       this.users=items;
       this.context=context;
       this.listener=listener;
    }

    /**
     * Rows delegated by "U" show user names. Any other value shows "profile - department" pairs,
     * which are joined first and then decoded as one string. A row whose names fail to decode shows
     * them empty.
     */
    @Override
    public void onBindViewHolder(@NonNull DelegateUserViewHolder holder, int position) {
        try{
            DelegateUserObject delegateUser = users.get(position);
            // Dates are shown as stored, without decoding.
            holder.fromDateView.setText(delegateUser.getFromDate());
            holder.toDateView.setText(delegateUser.getToDate());
            if("U".equals(delegateUser.getDelegateBy())) {
                holder.outUserView.setText(URLDecoder.decode(delegateUser.getUnavlUserName(), "UTF-8"));
                holder.delegatedUserView.setText(URLDecoder.decode(delegateUser.getAvlUserName(), "UTF-8"));
            }else{
                // Joining before decoding means, for example, profile "Ops%20Lead" and department
                // "North" decode together to "Ops Lead - North". The " - " separator has no
                // escapes, so it passes through unchanged.
                holder.outUserView.setText(URLDecoder.decode(delegateUser.getUnavlUsrProfileName()+" - "+delegateUser.getUnavlUseDeptName(), "UTF-8"));
                holder.delegatedUserView.setText(URLDecoder.decode(delegateUser.getAvlUsrProfileName()+" - "+delegateUser.getAvlUseDeptName(), "UTF-8"));
            }

            // Only "Y" enables the swipe menu. Any other value, including null, disables it, so
            // the delete button stays hidden.
            if("Y".equals(delegateUser.getShowDelete())){
                holder.swipeLayout.setSwipeEnable(true);
            }else{
                holder.swipeLayout.setSwipeEnable(false);
            }
        }catch (Exception e){
            RflxLoggerUtil.INSTANCE.i(TAG,e.toString());
            holder.outUserView.setText("");
            holder.delegatedUserView.setText("");
            // The swipe state is still set when binding fails, so a recycled row does not keep the
            // setting of the record it showed before.
            holder.swipeLayout.setSwipeEnable("Y".equals(users.get(position).getShowDelete()));
        }
    }

    /**
     * The body depends on delegateBy. "U" sends both user ids, "R" sends the profile and
     * department ids for both sides, and any other value sends only delBy and the dates. The
     * progress dialog is shown before the call is queued. It is stopped on a response, on a
     * failure, or on any exception thrown while the request is built.
     */
    public void deleteDelegation(DelegateUserObject delegatedItem){
        try{
            // 768 selects the product the service is created for
            DelegateUserApi delegateUserApi = ServiceFactory.INSTANCE.createServiceForProduct(context, DelegateUserApi.class, 768);
            RSPProgressDialog.INSTANCE.show(context);
            HashMap<String, String> body = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            // The auth token is sent in two headers and again as a separate argument to
            // deleteDelegateUsers.
            headers.put("authToken", RSPSession.getInstance().getAuthToken());
            headers.put("Referer", RSPSession.getInstance().getAuthToken());
            body.put("delBy", delegatedItem.getDelegateBy());
            if("U".equals(delegatedItem.getDelegateBy())) {
                body.put("uUsrId", delegatedItem.getUnavlUserId());
                body.put("aUsrId", delegatedItem.getAvlUserId());
            }else if ("R".equals(delegatedItem.getDelegateBy())){
                body.put("uProfId", delegatedItem.getUnavlUsrProfile());
                body.put("aProfId", delegatedItem.getAvlUsrProfile());
                body.put("uDeptId", delegatedItem.getUnavlUseDept());
                body.put("aDeptId", delegatedItem.getAvlUseDept());
            }
            body.put("fDate", delegatedItem.getFromDate());
            body.put("tDate", delegatedItem.getToDate());
            Call<DelegateResponse> call = delegateUserApi.deleteDelegateUsers(headers, RSPSession.getInstance().getAuthToken(), body);
            call.enqueue(new Callback<DelegateResponse>() {
                @Override
                public void onResponse(@NonNull Call<DelegateResponse> call, @NonNull Response<DelegateResponse> response) {
                    // The dialog is stopped here for every HTTP status. The
                    // failure callback and the outer catch stop it as well.
                    RSPProgressDialog.INSTANCE.stop(context);
                    if(response.isSuccessful()){
                        DelegateResponse responseBody = response.body();
                        // A row is removed only when four things hold: a successful HTTP status, a
                        // body, a meta block, and the status "OK". Then the server message is
                        // shown in a toast. A meta block with any other status shows its own
                        // message. A successful status with no body or meta, or an unsuccessful
                        // status, shows nothing.
                        if(responseBody != null && responseBody.getMeta() != null && "OK".equals(responseBody.getMeta().getStatus())){
                            Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                            // Removing by object finds the record even if positions shifted while
                            // the request was in flight.
                            users.remove(delegatedItem);
                            notifyDataSetChanged();
                        }else if(responseBody != null && responseBody.getMeta() != null){
                            Toast.makeText(context, responseBody.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable Call<DelegateResponse> call, @NonNull Throwable t) {
                    RSPProgressDialog.INSTANCE.stop(context);
                    RflxLoggerUtil.INSTANCE.i(TAG,t.toString());
                }
            });
        }catch (Exception e){
            RflxLoggerUtil.INSTANCE.i(TAG,e.toString());
            RSPProgressDialog.INSTANCE.stop(context);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public DelegateUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DelegateUserViewHolder(inflater.inflate(R.layout.delegate_user_item_layout, parent, false));
    }


    public class DelegateUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

      RSPTextView fromDateView;
      RSPTextView toDateView;
      RSPTextView outUserView;
      RSPTextView delegatedUserView;
      RSPImageView deleteButton;
      SwipeHorizontalMenuLayout swipeLayout;
      View itemView;

        public DelegateUserViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            fromDateView = itemView.findViewById(R.id.fromDate);
            toDateView = itemView.findViewById(R.id.toDate);
            outUserView = itemView.findViewById(R.id.outUser);
            delegatedUserView = itemView.findViewById(R.id.delgatedUser);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            deleteButton.setOnClickListener(this);
            swipeLayout = itemView.findViewById(R.id.duswipeContent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()){
                case R.id.btnDelete:
                    swipeLayout.smoothCloseMenu();
                    // The record is read at the current position before the delete starts. The
                    // list itself changes only later, in the response callback.
                    DelegateUserObject deletedItem = users.get(getAdapterPosition());
                    deleteDelegation(deletedItem);
                    // This refresh runs at once, before any response, so the row stays listed
                    // until the server confirms.
                    notifyDataSetChanged();
                    break;
                default:
                    // Row taps land in the default branch and are recognised by comparing ids with
                    // the holder's root view. Records not delegated by "R" return without a
                    // callback, and listener must be non-null for "R" rows.
                    if(view.getId()==itemView.getId()){
                        if(!"R".equals(users.get(getAdapterPosition()).getDelegateBy()))
                            return;
                        listener.onRowClick(users.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }
}
