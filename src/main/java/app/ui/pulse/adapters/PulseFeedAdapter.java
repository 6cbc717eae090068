/*
 * Shows pulse feed titles in a list that can be narrowed by search text. ArrayAdapter receives the
 * full list, but getCount and getView both use visibleFeeds, a separate list that starts as a copy
 * of every feed and is rebuilt by filter. Each row's holder also keeps the feed's key and title,
 * and the holder can be reached through the row view's tag.
 */
package app.ui.pulse.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A PulseFeedAdapter maps RSPPulseFeed data to list_item_how.xml
 */
public class PulseFeedAdapter
	extends ArrayAdapter<RSPPulseFeed>
{
	/**
	 * The same list object passed to the ArrayAdapter superclass. filter only reads it.
	 */
	private List<RSPPulseFeed>allFeeds;
	/**
	 * The feeds actually shown. getCount and getView both index into it, so it alone decides what
	 * the list displays.
	 */
	private List<RSPPulseFeed>visibleFeeds;


	/**
	 * Constructor.
	 */
	public PulseFeedAdapter(final Context context, final int textViewResourceId,
		final List<RSPPulseFeed>objects)
	{
		super(context, textViewResourceId, objects);

		allFeeds = objects;

		visibleFeeds = new ArrayList<>();
		visibleFeeds.addAll(allFeeds);

	}


	/**
	 * Filters the adapter's contents based on the specified search text (case-insensitive).
	 */
	public void filter(final String text)
	{
		// text must not be null, since its length is read before anything else.
		int textLength = text.length();
		visibleFeeds.clear();

		if (textLength == 0)
		{
			visibleFeeds.clear();
		}

		for (RSPPulseFeed feed : allFeeds)
		{
			String title = feed.getDecodedFeedTitle();

			// A title shorter than the search text cannot contain it, so it is skipped before
			// lowercasing. Empty text keeps every feed.
			if (textLength <= title.length())
			{
				if (title.toLowerCase().contains(text.toLowerCase()))
				{
					visibleFeeds.add(feed);
				}
			}
		}

		notifyDataSetChanged();
	}


	// --------------------------------------------------------
	// ArrayAdapter<RSPPulseFeed> overrides
	// --------------------------------------------------------
	@Override
	public int getCount()
	{
		return visibleFeeds.size();
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		FeedViewHolder viewHolder;

		if (convertView == null)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			convertView = layoutInflater.inflate(R.layout.list_item_how, parent, false);

			viewHolder = new FeedViewHolder(convertView);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (FeedViewHolder) convertView.getTag();
		}

		// Populate the data into the template view using the data object
		final RSPPulseFeed feed = visibleFeeds.get(position);

		// The key is stored as an int through SelneVioUtils.parseIntOrNegativeOne, so readers of
		// the holder do not parse it again.
		viewHolder.feedKey = SelneVioUtils.parseIntOrNegativeOne(feed.getFeedKey());
		// The title is kept on the holder as well as shown in the text view.
		viewHolder.title = feed.getDecodedFeedTitle();
		viewHolder.textView.setText(viewHolder.title);

		return convertView;
	}


	// --------------------------------------------------------
	// FeedViewHolder
	// --------------------------------------------------------
	/**
	 * A FeedViewHolder caches the views and data of a list_item_how view.
	 */
	public class FeedViewHolder
	{
		/**
		 * Public so code that gets this holder from a row's tag can tell which feed the row shows.
		 */
		public int feedKey;
		public String title;

		TextView textView;

		/**
		 * Constructor.
		 */
		public FeedViewHolder(final View view)
		{
			ImageView imageView = (ImageView) view.findViewById(R.id.how_image_view);
			textView = (TextView) view.findViewById(R.id.how_text_view);
		}
	}
}
