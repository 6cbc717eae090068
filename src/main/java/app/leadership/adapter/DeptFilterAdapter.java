/*
 * Shows department choices as a searchable list where each row can be ticked, for a leadership
 * filter screen. Ticks are not stored on the list items but in lscDeptMap of the RSPPulseFilter
 * looked up under "leadership", keyed by department id, so a choice outlives searching and row
 * recycling. The Filter from getFilter narrows the visible rows against the full copy taken at
 * construction, and publishResults swaps the list in and redraws. A row click adds or removes that
 * department in the map and rebinds the row.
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
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterDept;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class DeptFilterAdapter
	extends RecyclerView.Adapter<DeptFilterAdapter.DeptViewHolder>
	implements Filterable
{

	/**
	 * Rows currently shown. publishResults replaces this list on each filter pass, and both
	 * binding and clicks index into it.
	 */
	private ArrayList<LSCFilterDept.DeptData> items;
	/**
	 * Copied once in the constructor so every search starts from the complete set, however narrow
	 * the previous result was.
	 */
	private final ArrayList<LSCFilterDept.DeptData> allItems;
	RSPPulseFilter filter;

	public DeptFilterAdapter(ArrayList<LSCFilterDept.DeptData> items)
	{
		this.items = items;
		this.filter = RSPPulseFilter.getFilter("leadership");
		this.allItems = new ArrayList<>(items);
	}

	@Override
	public DeptFilterAdapter.DeptViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new DeptFilterAdapter.DeptViewHolder(LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.list_item_entity_group_type, parent, false));
	}

	@Override
	public void onBindViewHolder(DeptViewHolder holder, int position)
	{
		LSCFilterDept.DeptData item = items.get(position);
		holder.label.setText(SelneVioUtils.stripHtml(item.getDescription()));
		// The tick follows map membership, so a rebound row shows whatever was chosen before the
		// list was filtered or scrolled.
		boolean isPresent = filter.lscDeptMap.containsKey(item.getDeptId());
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
				ArrayList<LSCFilterDept.DeptData> filteredResults = new ArrayList<>(0);
				if (charSequence == null || charSequence.length() == 0)
				{
					// No filter text, so return the whole list
					filterResults.values = allItems;
					filterResults.count = allItems.size();
				}
				else
				{
					for (LSCFilterDept.DeptData items : allItems)
					{
						// Case-insensitive substring test on the HTML-stripped description, the
						// same text the row displays; for example "fin" matches "Finance Ops".
						if (SelneVioUtils.stripHtml(items.getDescription()).toLowerCase().contains(charSequence.toString().toLowerCase()))
						{
							filteredResults.add(items);
						}
					}
					filterResults.count = filteredResults.size();
					filterResults.values = filteredResults;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults)
			{
				// Runs on the UI thread after performFiltering, so swapping the list and notifying
				// happen together there.
				items = (ArrayList<LSCFilterDept.DeptData>) filterResults.values;
				if (SelneVioUtils.isListEmpty(items))
					items = new ArrayList<>(0);
				notifyDataSetChanged();
			}
		};
	}


	class DeptViewHolder
		extends RecyclerView.ViewHolder
	{
		TextView label;
		ImageView tick;

		public DeptViewHolder(View view)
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
					// NO_POSITION means the holder is no longer tied to an adapter row, so there
					// is no item to toggle.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					LSCFilterDept.DeptData item = items.get(getAdapterPosition());
					boolean isPresent = filter.lscDeptMap.containsKey(item.getDeptId());
					if (isPresent)
					{
						filter.lscDeptMap.remove(item.getDeptId());
					}
					else
					{
						// The stored label is the stripped description, matching what the row
						// shows.
						filter.lscDeptMap.put(item.getDeptId(), SelneVioUtils.stripHtml(item.getDescription()));
					}
					// Rebinds only this row, so onBindViewHolder redraws its tick from the updated
					// map.
					outerAdapter().notifyItemChanged(getAdapterPosition());
				}
			});
		}

		/**
		 * Gives the click listener the enclosing adapter so it can call notifyItemChanged.
		 */
		final DeptFilterAdapter outerAdapter()
		{
			return DeptFilterAdapter.this;
		}
	}
}
