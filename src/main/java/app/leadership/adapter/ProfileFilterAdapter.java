/*
 * Builds a searchable, tickable list of profiles for a leadership filter. Which profiles are
 * chosen is kept in lscProfileMap of the RSPPulseFilter looked up under "leadership", keyed by
 * profile id with the description as value. Binding shows the tick from that map, so selections
 * persist while the search text changes. The returned Filter rebuilds the visible list from a full
 * copy, and a click toggles the profile in the map and refreshes that row.
 */
package app.leadership.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterProfile;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class ProfileFilterAdapter
	extends RecyclerView.Adapter<ProfileFilterAdapter.ProfileViewHolder>
	implements Filterable
{

	/**
	 * Currently visible profiles. Positions from the RecyclerView, including getAdapterPosition in
	 * clicks, refer to this list.
	 */
	private ArrayList<LSCFilterProfile.ProfileData> items;
	/**
	 * Kept as a separate copy so that narrowing items by search never shrinks the source that
	 * later searches use.
	 */
	private final ArrayList<LSCFilterProfile.ProfileData> allItems;

	RSPPulseFilter filter;

	public ProfileFilterAdapter(ArrayList<LSCFilterProfile.ProfileData> items)
	{
		this.items = items;
		this.allItems = new ArrayList<>(items);
		this.filter = RSPPulseFilter.getFilter("leadership");
	}

	@Override
	public ProfileFilterAdapter.ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ProfileFilterAdapter.ProfileViewHolder(LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.list_item_entity_group_type, parent, false));
	}

	@Override
	public void onBindViewHolder(ProfileViewHolder holder, int position)
	{
		LSCFilterProfile.ProfileData item = items.get(position);
		holder.label.setText(item.getDescription());
		// Visibility is set on every bind, both VISIBLE and INVISIBLE, so a recycled row never
		// keeps another profile's tick.
		boolean isPresent = filter.lscProfileMap.containsKey(item.getProfileId());
		holder.tick.setVisibility(isPresent ? View.VISIBLE : View.INVISIBLE);

	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence charSequence)
			{
				FilterResults filterResults = new FilterResults();
				ArrayList<LSCFilterProfile.ProfileData> newList = new ArrayList<>(0);
				// Both null and empty text restore the full list rather than filtering.
				if (charSequence == null || charSequence.length() == 0)
				{
					// No filter text, so return the whole list
					filterResults.values = allItems;
					filterResults.count = allItems.size();
				}
				else
				{
					for (LSCFilterProfile.ProfileData items : allItems)
					{
						// Matches against the displayed profile name, ignoring case.
						if (items.getDescription().toLowerCase().contains(charSequence.toString().toLowerCase()))
						{
							newList.add(items);
						}
					}
					filterResults.count = newList.size();
					filterResults.values = newList;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults)
			{
				// Swaps in the result and redraws; getItemCount then reports the new size.
				items = (ArrayList<LSCFilterProfile.ProfileData>) filterResults.values;
				if (SelneVioUtils.isListEmpty(items))
					items = new ArrayList<>(0);
				notifyDataSetChanged();
			}
		};
	}


	class ProfileViewHolder
		extends RecyclerView.ViewHolder
	{
		TextView label;
		ImageView tick;

		public ProfileViewHolder(View view)
		{
			super(view);
			label = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
			tick = (ImageView) view.findViewById(R.id.iv_tick);
			ImageView image = (ImageView) view.findViewById(R.id.iv_image);
			tick.setVisibility(View.INVISIBLE);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Skips clicks on a holder that has lost its adapter position.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					LSCFilterProfile.ProfileData item = items.get(getAdapterPosition());
					boolean isPresent = filter.lscProfileMap.containsKey(item.getProfileId());
					if (isPresent)
					{
						filter.lscProfileMap.remove(item.getProfileId());
					}
					else
					{
						// The profile description is stored beside the id so the label is at hand
						// without the list.
						filter.lscProfileMap.put(item.getProfileId(), item.getDescription());
					}
					// Rebinding this single row picks up the new tick state from the map.
					outerAdapter().notifyItemChanged(getAdapterPosition());
				}
			});
		}

		/**
		 * Gives the inner click listener access to the enclosing adapter.
		 */
		final ProfileFilterAdapter outerAdapter()
		{
			return ProfileFilterAdapter.this;
		}
	}
}
