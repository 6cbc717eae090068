/*
 * Binds a list of RflxAction items to RecyclerView rows that show each action's value, and reports
 * taps through onItemSelected. That hook is empty here, so a caller must subclass the adapter to
 * react to a choice. RflxActionSheetDialog does this with an anonymous subclass.
 */
package com.valmeza.android.utils.dialogs.actionsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.List;

public class RflxActionListAdapter extends RecyclerView.Adapter<RflxActionListAdapter.ViewHolder> {

    private final List<RflxAction> actions;

    RflxActionListAdapter(List<RflxAction> actions) {
        this.actions = actions;
    }

    /**
     * Called from a row click with the tapped action. The default does nothing.
     */
    public void onItemSelected(RflxAction actions){}

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView never binds or clicks into it.
        return actions != null ? actions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        RflxAction action = actions.get(adapterPosition);
        holder.tvTitle.setText(action.getActionValue());
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rflxutils_item_action, parent, false));
    }

     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        final TextView tvTitle ;

         ViewHolder(View view) {
            super(view);
             // The title view is found in the inflated row layout under the id
             // tv_entity_group_type.
             tvTitle = (TextView) AndroidUtils.bind(view, R.id.tv_entity_group_type);

             view.setOnClickListener(this);
        }

         @Override
         public void onClick(View v) {
             // NO_POSITION means the holder's item was removed or the holder detached before the
             // click was handled. Returning here avoids calling actions.get(-1).
             if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
             RflxAction action = actions.get(getAdapterPosition());
             onItemSelected(action);
         }
     }
}
