/*
 * Feeds a list of help links grouped under two headers. visibleConfigs is built from the given
 * configs in this order: a system header, configs whose product id is "MOBILITY", a custom header,
 * then configs whose product id is "EXTERNAL", each group in input order; other product ids are
 * not shown. filter rebuilds the same layout but keeps only configs whose message text contains
 * the search text. getView paints header rows gray and the rest white.
 */
package app.ui.pulse.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.selnevio.model.how.RSPEmpHelpConfig;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

public class HelpConfigAdapter extends BaseAdapter
{
	/**
	 * The rows as displayed, headers included. getCount, getItem and getView all index into it.
	 */
	private List<RSPEmpHelpConfig> visibleConfigs;
	/**
	 * Source list kept by reference. buildItems and filter read it but do not change it.
	 */
	private List<RSPEmpHelpConfig> configs;

	private Context context;


	/**
	 * Constructor.
	 */
	public HelpConfigAdapter(final List<RSPEmpHelpConfig> configs, final Context context)
	{
		this.context = context;
		this.configs = configs;
		visibleConfigs = new ArrayList<>();

		buildItems();
	}


	private void buildItems()
	{
		// Create header for system
		visibleConfigs.add(new RSPEmpHelpConfig(context.getString(R.string.SYSTEM_LINKS), "HEADER"));

		// Add mobility items
		for (RSPEmpHelpConfig config : configs)
		{
			if ("MOBILITY".equals(config.getProductId()))
			{
				visibleConfigs.add(config);
			}
		}

		// Create header for external.
		visibleConfigs.add(new RSPEmpHelpConfig(context.getString(R.string.CUSTOM_LINKS), "HEADER"));

		// Add links
		for (RSPEmpHelpConfig config : configs)
		{
			if ("EXTERNAL".equals(config.getProductId()))
			{
				visibleConfigs.add(config);
			}
		}

	}


	/**
	 * Filters the adapter's contents based on the specified search text (case-insensitive).
	 */
	public void filter(final String text)
	{
		// text must not be null, since its length is read first.
		int textLength = text.length();
		visibleConfigs.clear();

		if (textLength == 0)
		{
			visibleConfigs.clear();
		}

		// Both headers are added whatever the search text is, so a search with no hits still shows
		// the two headers.
		visibleConfigs.add(new RSPEmpHelpConfig(context.getString(R.string.SYSTEM_LINKS), "HEADER"));

		// Check the mobility items.
		for (RSPEmpHelpConfig config : configs)
		{
			String message = config.getMessageText();

			// The length check skips messages shorter than the search text, which could not
			// contain it anyway. With empty text every message passes and contains "", so the
			// result matches buildItems.
			if (textLength <= message.length() && "MOBILITY".equals(config.getProductId()))
			{
				if (message.toLowerCase().contains(text.toLowerCase()))
				{
					visibleConfigs.add(config);
				}
			}
		}

		// Add header for external
		visibleConfigs.add(new RSPEmpHelpConfig(context.getString(R.string.CUSTOM_LINKS), "HEADER"));

		for (RSPEmpHelpConfig config : configs)
		{
			String message = config.getMessageText();

			if (textLength <= message.length() && "EXTERNAL".equals(config.getProductId()))
			{
				if (message.toLowerCase().contains(text.toLowerCase()))
				{
					visibleConfigs.add(config);
				}
			}
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount()
	{
		return visibleConfigs.size();
	}


	@Override
	public RSPEmpHelpConfig getItem(int position)
	{
		return visibleConfigs.get(position);
	}


	@Override
	public long getItemId(int position)
	{
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HelpViewHolder viewHolder;

		// A recycled convertView already carries its HelpViewHolder in its tag, so findViewById
		// runs only when a row is first inflated.
		if (convertView == null)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(com.valmeza.android.mywork1610.R.layout.list_item_how, parent, false);

			viewHolder = new HelpViewHolder(convertView);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (HelpViewHolder) convertView.getTag();
		}

		// Populate the data into the template view using the data object
		final RSPEmpHelpConfig item = getItem(position);

		Resources resources = context.getResources();

		// The background is set in both branches because a recycled view may have been a header
		// row before.
		if ("HEADER".equals(item.getProductId()))
		{
			viewHolder.view.setBackgroundColor(resources.getColor(com.valmeza.android.mywork1610.R.color.gray));
		}
		else
		{
			viewHolder.view.setBackgroundColor(resources.getColor(com.valmeza.android.mywork1610.R.color.white));
		}

		// The same information icon is shown on every row, headers included.
		viewHolder.imageView.setImageResource(R.drawable.information);
		viewHolder.textView.setText(item.getMessageText());

		return convertView;
	}


	private class HelpViewHolder
	{
		View view;
		ImageView imageView;
		TextView textView;

		private HelpViewHolder(final View view)
		{
			this.view = view;
			this.imageView = (ImageView) view.findViewById(com.valmeza.android.mywork1610.R.id.how_image_view);
			this.textView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.how_text_view);
		}
	}

}
