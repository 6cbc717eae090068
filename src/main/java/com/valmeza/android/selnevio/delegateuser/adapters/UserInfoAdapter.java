/*
 * Lists users with a tick on the selected one, and each tap picks exactly one user. The rows start
 * as the constructor list, and filterUsers replaces them with the result of a query through
 * DataFactory's message DAO. The tick depends only on whether the row's object is in
 * selectedUsers, matched by equals. Each tap replaces selectedUsers with the tapped user and calls
 * listener if one is set. setSelectedUsers preloads the selection and getSelectedUsers reads it
 * back.
 */
package com.valmeza.android.selnevio.delegateuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;
import com.valmeza.android.utils.views.RSPImageButton;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Implements user info adapter.
 */

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.UserInfoViewHolder> {

    ArrayList<DelegateUserInfoObject> items;
    /**
     * Holds at most one user after any tap, though setSelectedUsers can load several.
     */
    ArrayList<DelegateUserInfoObject> selectedUsers = new ArrayList<>(0);
    public UserInfoSelectListener listener;

    public interface UserInfoSelectListener{
        void onSingleSelectUserInfo();
    }

    public UserInfoAdapter(Context context, Boolean singleSelection, ArrayList<DelegateUserInfoObject> items){
        this.items = items;
        new ArrayList<>(items);
    }

    @NonNull
    @Override
    public UserInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_delegate_user_info, parent, false);
        return new UserInfoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull UserInfoViewHolder holder, int position) {

        try {
            DelegateUserInfoObject userinformation = items.get(position);
            // User names are URL-decoded as UTF-8. If binding fails, the raw name and the tick are still set.
            holder.nameView.setText(URLDecoder.decode(userinformation.getUserName(),"UTF-8"));

            // This loop sets the object's flag by id, but the tick below is decided by list
            // membership through equals, not by that flag.
            if(selectedUsers!=null && selectedUsers.size()>0) {
                for (int i = 0; i < selectedUsers.size(); i++) {
                    if(items.get(position).getUserId().equals(selectedUsers.get(i).getUserId())){
                        items.get(position).setSelected(true);
                    }
                }
            }


            if(selectedUsers.contains(userinformation)){
                holder.tickButton.setVisibility(View.VISIBLE);
            } else {
                holder.tickButton.setVisibility(View.GONE);
            }

        }catch (Exception e){
            DelegateUserInfoObject userinformation = items.get(position);
            holder.nameView.setText(userinformation.getUserName());
            holder.tickButton.setVisibility(selectedUsers.contains(userinformation) ? View.VISIBLE : View.GONE);
        }

    }

    public void filterUsers(String query){
        DataFactory dataFactory=DataFactory.getInstance();
        // A null or empty query loads all users, and any other query takes the rows from the DAO
        // name search. Both results are cast to ArrayList.
        items = query!=null && query.length()!=0? (ArrayList<DelegateUserInfoObject>) dataFactory.getMessageDao().searchUsersByName(query):
                (ArrayList<DelegateUserInfoObject>) dataFactory.getMessageDao().getAllUsers();
        // The selection is kept across filtering, so a selected user still shows a tick when an
        // equal object appears in the new rows.
        notifyDataSetChanged();
    }

    public void setSelectedUsers(ArrayList<DelegateUserInfoObject> selected){
        // A null argument leaves the current selection in place; otherwise a copy of the list is
        // stored.
        if(selected!=null)
            selectedUsers = new ArrayList<>(selected);
    }

    public ArrayList<DelegateUserInfoObject> getSelectedUsers(){
        return selectedUsers;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class UserInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        RSPImageButton tickButton;
        View rowView;

        public UserInfoViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.userInfoName);
            tickButton = itemView.findViewById(com.valmeza.android.utils.R.id.iv_tick);
            rowView = itemView.findViewById(R.id.userInfoView);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that arrive without a valid adapter position are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()){
                case R.id.userInfoView:
                        // Each tap replaces the whole selection with the tapped user, and this
                        // handler does not refresh any rows itself.
                        selectedUsers.clear();
                        selectedUsers.add(items.get(getAdapterPosition()));
                        if(listener!=null){
                            listener.onSingleSelectUserInfo();
                        }
                    break;
            }
        }
    }
}
