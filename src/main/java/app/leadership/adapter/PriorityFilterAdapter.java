/*
 * Presents priority levels as a searchable, tickable list for a leadership filter. The chosen
 * priorities live in lscPriorityMap of the RSPPulseFilter looked up under "leadership", keyed by
 * priority code with the description as value. Binding reads that map to show the tick.
 * getFilter's Filter narrows items from the full copy by description text, and clicks flip a code
 * in or out of the map before rebinding the row.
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
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterPriority;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class PriorityFilterAdapter
	extends RecyclerView.Adapter<PriorityFilterAdapter.PriorityViewHolder>
	implements Filterable
{

	/**
	 * The rows on screen. This reference is replaced, never edited in place, on each filter pass.
	 */
	private ArrayList<LSCFilterPriority.PriorityData> items;
	/**
	 * Unchanging full list copied at construction, the source every search runs over.
	 */
	private final ArrayList<LSCFilterPriority.PriorityData> allItems;
	RSPPulseFilter filter;

	public PriorityFilterAdapter(ArrayList<LSCFilterPriority.PriorityData> items)
	{
		this.items = items;
		this.filter = RSPPulseFilter.getFilter("leadership");
		this.allItems = new ArrayList<>(items);
	}

	@Override
	public PriorityFilterAdapter.PriorityViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new PriorityFilterAdapter.PriorityViewHolder(LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.list_item_entity_group_type, parent, false));
	}

	@Override
	public void onBindViewHolder(PriorityFilterAdapter.PriorityViewHolder holder, int position)
	{
		LSCFilterPriority.PriorityData item = items.get(position);
		holder.label.setText(item.getPrtyDesc());
		// Tick shown when this priority code is already in the shared map, hidden otherwise, which
		// also resets a recycled row.
		boolean isPresent = filter.lscPriorityMap.containsKey(item.getPrtyCode());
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
				ArrayList<LSCFilterPriority.PriorityData> newList = new ArrayList<>(0);
				if (charSequence == null || charSequence.length() == 0)
				{
					// No filter text, so return the whole list
					filterResults.values = allItems;
					filterResults.count = allItems.size();
				}
				else
				{
					for (LSCFilterPriority.PriorityData items : allItems)
					{
						// Lowercases both sides, so "HIGH" and "high" find "High Priority";
						// priority codes are not searched, only descriptions.
						if (items.getPrtyDesc().toLowerCase().contains(charSequence.toString().toLowerCase()))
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
				// Handing back allItems for empty text means the full list is shown again without
				// building a new one.
				items = (ArrayList<LSCFilterPriority.PriorityData>) filterResults.values;
				if (SelneVioUtils.isListEmpty(items))
					items = new ArrayList<>(0);
				notifyDataSetChanged();
			}
		};
	}


	class PriorityViewHolder
		extends RecyclerView.ViewHolder
	{
		TextView label;
		ImageView tick;

		public PriorityViewHolder(View view)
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
					// A holder with no current adapter position has no item to look up, so the
					// click is dropped.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					LSCFilterPriority.PriorityData item = items.get(getAdapterPosition());
					boolean isPresent = filter.lscPriorityMap.containsKey(item.getPrtyCode());
					if (isPresent)
					{
						filter.lscPriorityMap.remove(item.getPrtyCode());
					}
					else
					{
						// Keyed by priority code, so the map holds at most one entry per code.
						filter.lscPriorityMap.put(item.getPrtyCode(), item.getPrtyDesc());
					}
					// Only this row is rebound to update its tick; other rows keep their state.
					outerAdapter().notifyItemChanged(getAdapterPosition());
				}
			});
		}

		/**
		 * Used by the click listener to reach the enclosing adapter.
		 */
		final PriorityFilterAdapter outerAdapter()
		{
			return PriorityFilterAdapter.this;
		}
	}
}
