/*
 * Lists legend choices for a leadership filter, with a search box and a tick per row. Selection is
 * held in lscLegendMap of the RSPPulseFilter looked up under "leadership", mapping legend id to
 * description. Because rows only read that map when bound, a choice survives both filtering and
 * recycling. getFilter matches search text against a full copy of the items, and each click
 * toggles one map entry and rebinds that row.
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
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterLegend;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class LegendFilterAdapter
	extends RecyclerView.Adapter<LegendFilterAdapter.LegendViewHolder>
	implements Filterable
{

	/**
	 * Visible subset. Clicks and binding both index into it, so it must be the same list the
	 * RecyclerView was last notified about.
	 */
	private ArrayList<LSCFilterLegend.LegendData> items;
	/**
	 * Full set kept apart from items so narrowing the view never loses entries.
	 */
	private final ArrayList<LSCFilterLegend.LegendData> allItems;

	RSPPulseFilter filter;

	public LegendFilterAdapter(ArrayList<LSCFilterLegend.LegendData> items)
	{
		this.items = items;
		this.filter = RSPPulseFilter.getFilter("leadership");
		this.allItems = new ArrayList<>(items);
	}

	@Override
	public LegendFilterAdapter.LegendViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new LegendFilterAdapter.LegendViewHolder(LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.list_item_entity_group_type, parent, false));
	}

	@Override
	public void onBindViewHolder(LegendFilterAdapter.LegendViewHolder holder, int position)
	{
		LSCFilterLegend.LegendData item = items.get(position);
		holder.label.setText(item.getLegendDescription());
		// Membership in the map decides the tick, so state set by an earlier click reappears when
		// the row is bound again.
		boolean isPresent = filter.lscLegendMap.containsKey(item.getLegendId());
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
				ArrayList<LSCFilterLegend.LegendData> newList = new ArrayList<>(0);
				if (charSequence == null || charSequence.length() == 0)
				{
					// No filter text, so return the whole list
					filterResults.values = allItems;
					filterResults.count = allItems.size();
				}
				else
				{
					for (LSCFilterLegend.LegendData items : allItems)
					{
						// Matches ignore case and can hit anywhere in the raw description; "red"
						// matches "Delivered", and text with no match yields an empty list.
						if (items.getLegendDescription().toLowerCase().contains(charSequence.toString().toLowerCase()))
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
				// The result is either allItems itself or a new filtered list;
				// notifyDataSetChanged then redraws every visible row.
				items = (ArrayList<LSCFilterLegend.LegendData>) filterResults.values;
				if (SelneVioUtils.isListEmpty(items))
					items = new ArrayList<>(0);
				notifyDataSetChanged();
			}
		};
	}


	class LegendViewHolder
		extends RecyclerView.ViewHolder
	{
		TextView label;
		ImageView tick;

		public LegendViewHolder(View view)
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
					// Guards clicks that arrive while the holder has no adapter position, such as
					// during removal.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					LSCFilterLegend.LegendData item = items.get(getAdapterPosition());
					boolean isPresent = filter.lscLegendMap.containsKey(item.getLegendId());
					if (isPresent)
					{
						filter.lscLegendMap.remove(item.getLegendId());
					}
					else
					{
						// Absent id is added with its description as the value; a second click on
						// the same row removes it again.
						filter.lscLegendMap.put(item.getLegendId(), item.getLegendDescription());
					}
					outerAdapter().notifyItemChanged(getAdapterPosition());
				}
			});
		}

		/**
		 * Reaches the enclosing adapter from the click listener to refresh this one row.
		 */
		final LegendFilterAdapter outerAdapter()
		{
			return LegendFilterAdapter.this;
		}
	}
}
