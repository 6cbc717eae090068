/*
 * Lists valid access keys, each with a radio button for choosing one key and a view icon for
 * opening the linked form behind that key. The chosen key is held in selectedKey. A radio tap sets
 * it, refreshes all rows and tells the OnKeySelectListener, while setSelectedKey sets it without
 * refreshing any row.
 */
package app.annotations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ValidAccessKey;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.List;

public class ValidAccessKeyAdapter extends RecyclerView.Adapter<ValidAccessKeyAdapter.ValidAccessKeyViewHolder> {

    private List<ValidAccessKey> keys;
    private OnKeySelectListener listener;
    private ValidAccessKey selectedKey;

    public ValidAccessKeyAdapter(List<ValidAccessKey> keys, OnKeySelectListener listener) {
        this.keys = keys;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ValidAccessKeyViewHolder holder, int position) {
        ValidAccessKey key = keys.get(position);
        holder.nameView.setText(key.getName());
        // A radio is checked only when a key is selected and equals this row's key, so every radio
        // is clear while nothing is selected.
        holder.radioButton.setChecked(selectedKey != null && selectedKey.equals(key));

    }

    /**
     * Rows show the new choice only after the caller rebinds them.
     */
    public void setSelectedKey(ValidAccessKey key) {
        selectedKey = key;
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public ValidAccessKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValidAccessKeyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_valid_link_form, parent, false));
    }

    class ValidAccessKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView viewIcon;
        RadioButton radioButton;

        public ValidAccessKeyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtFormName);
            viewIcon = itemView.findViewById(R.id.ivView);
            radioButton = itemView.findViewById(R.id.rbSelect);

            // Only the icon and the radio respond to taps, and the row itself has no click
            // listener; one handler serves both and tells them apart by view id.
            viewIcon.setOnClickListener(this);
            radioButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ValidAccessKey key = keys.get(getAdapterPosition());
            if (v.getId() == R.id.ivView) {
                // Opens the linked form for this key with its cluster child id, form trace id and
                // HTML-stripped name, using the tapped view's context.
                ResponderUtils.launchLinkedForm(v.getContext(), true, "E", key.getLinkedClusterChildId(), true, key.getLinkedFormTraceId(), "R", SelneVioUtils.stripHtml(key.getName()));
            } else if (v.getId() == R.id.rbSelect) {
                selectedKey = key;
                // A full refresh is needed so that the previously checked radio is cleared when
                // the new one is checked.
                notifyDataSetChanged();
                // The listener is optional; without it, the choice is kept only in the adapter.
                if (listener != null)
                    listener.onSelect(key);
            }
        }
    }

    public interface OnKeySelectListener {
        void onSelect(ValidAccessKey key);
    }
}
