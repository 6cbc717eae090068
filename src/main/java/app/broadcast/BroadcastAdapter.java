/*
 * Binds a list of broadcast messages to a RecyclerView, inflating one bm_message_item row per
 * entry and filling in only its title. The adapter holds the list reference it was given, so edits
 * to that list appear only after the caller notifies the adapter. Each view holder sets up its
 * click handler once, when created, and on every tap looks up the message at its current position
 * and passes it to whatever listener is set at that moment.
 */
package app.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;

import java.util.ArrayList;

/**
 * Shows one title row per message and forwards taps to the listener set through setListener.
 */
public class BroadcastAdapter extends RecyclerView.Adapter<BroadcastAdapter.BroadcastViewHolder> {
	
	/**
	 * The same list object the caller passed in; getItemCount, binding and the click handler all
	 * read it live.
	 */
	ArrayList<BroadcastMessage> messages;
	private BroadcastMessage.OnBroadcastClickListener listener;
	
	public BroadcastAdapter(Context context, ArrayList<BroadcastMessage> messages) {
		this.messages = messages;
	}
	
	public void setListener(final BroadcastMessage.OnBroadcastClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public BroadcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bm_message_item, parent, false);
		return new BroadcastViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(final BroadcastViewHolder holder, int position) {
		final int adapterPosition = holder.getAdapterPosition();
		final BroadcastMessage message = messages.get(adapterPosition);
		
		holder.titleView.setText(message.getBroadcastMsgTitle());
	}
	
	@Override
	public int getItemCount() {
		return messages.size();
	}
	
	public class BroadcastViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleView;
		
		public BroadcastViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.messageTitle);
			// Registered once per holder, not per bind, so a recycled row reuses this handler with
			// whatever position it holds by then.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						// The position is read at tap time because the holder may have moved since
						// it was bound; NO_POSITION gets no callback.
						final int pos = getAdapterPosition();
						if(pos != RecyclerView.NO_POSITION) {
							listener.onBMClicked(getAdapter().messages.get(pos));
						}
					}
				}
			});
		}
		
		BroadcastAdapter getAdapter() {
			return BroadcastAdapter.this;
		}
	}
}
