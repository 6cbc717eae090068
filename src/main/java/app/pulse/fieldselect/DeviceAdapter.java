/*
 * Shows DeviceItem rows in a RecyclerView, each with an icon, a label and a radio marker, and lets
 * the user pick one row. A click stores the row's position in selectedPosition, rebinds every row
 * so that only that row shows its marker, and then passes the chosen item to the listener. The
 * selection lives only in the adapter, so a new adapter starts with nothing selected.
 */
package app.pulse.fieldselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pulse.fieldselect.DeviceItem.DeviceSelectionListener;

import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    /**
     * Index of the chosen row. It holds NO_POSITION until the first click, and while it does, no
     * row shows its marker.
     */
    int selectedPosition = RecyclerView.NO_POSITION;
    Context context;
    ArrayList<DeviceItem> items;
    DeviceSelectionListener listener;

    public DeviceAdapter(Context context, ArrayList<DeviceItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnDeviceSelectedListener(DeviceSelectionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Rebinding uses the holder's live adapter position rather than the position argument
        // passed in.
        position = holder.getAdapterPosition();
        DeviceItem item = items.get(position);
        holder.icon.setImageResource(item.getIconResId());
        holder.title.setText(item.getLabel());
        // INVISIBLE, rather than GONE, keeps the marker's space, so selected and unselected rows
        // lay out alike.
        holder.radio.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (items != null) return items.size(); else return 0;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ext_device_list, parent, false);
        return new DeviceViewHolder(view);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, radio;
        TextView title;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(androidx.media.R.id.icon);
            radio = itemView.findViewById(R.id.radio);
            title = itemView.findViewById(androidx.media.R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Ignores a click on a row that has no adapter position, such as a row just
                    // removed.
                    if (position == RecyclerView.NO_POSITION) return;
                    selectedPosition = position;
                    // Rebinds every row so the old marker hides and the new one shows; the
                    // listener then receives items.get(selectedPosition).
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onDeviceSelected(items.get(selectedPosition));
                }
            });
        }
    }

}
