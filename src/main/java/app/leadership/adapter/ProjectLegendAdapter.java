/*
 * Binds LegendData items into rows with a title, a subtitle and a colored box behind the subtitle.
 * Each bind first restores the subtitle text colors and box background captured from the layout
 * when the holder was created. It then applies a ColorScheme from the item's legend properties
 * when there are any. Colors are parsed from strings, and a string that fails to parse is logged
 * and leaves the default in place.
 */
package app.leadership.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.ColorScheme;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.List;

public class ProjectLegendAdapter
	extends RecyclerView.Adapter<ProjectLegendAdapter.ProjectViewHolder>
{
	/**
	 * Held by reference as given. This adapter has no filtering or copying.
	 */
	final List<LegendData> items;


	/**
	 * Log tag.
	 */
	private static final String TAG = "e";


	public ProjectLegendAdapter(List<LegendData> items)
	{
		this.items = items;

	}


	@Override
	public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ProjectViewHolder(LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.lsc_project_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ProjectViewHolder holder, int position)
	{
		LegendData item = items.get(position);
		holder.title.setText(item.getLegendText());
		holder.subtitle.setText(item.getLegendTypeDesc());
		// Restore the layout's default colors first, so a recycled row does not keep the colors
		// from its previous item.
		holder.subtitle.setTextColor(holder.defaultSubtitleColors);
		holder.subtitleContent.setBackground(holder.defaultBackgroundState != null
			? holder.defaultBackgroundState.newDrawable() : null);
		if (!SelneVioUtils.isListEmpty(item.getLegendProps()))
		{
			// Pick the color scheme at this position, falling back to the first one
			ColorScheme colorScheme = null;
			// The scheme index is the row's own position within this item's props: position 1 with
			// two props uses index 1, while position 3 with two props falls back to index 0.
			if (position >= 0 && position <= item.getLegendProps().size() - 1)
			{
				colorScheme = item.getLegendProps().get(position);
			}
			else
			{
				colorScheme = item.getLegendProps().get(0);
			}

			// Background and text color are parsed in separate try blocks, so a bad background
			// string does not stop the foreground color from applying.
			try
			{
				// Color.parseColor throws IllegalArgumentException for a string it cannot read,
				// which is caught and logged.
				holder.subtitleContent.setBackgroundColor(Color.parseColor(colorScheme.getBgColor()));
			}
			catch (Exception e)
			{
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
			}
			try
			{
				holder.subtitle.setTextColor(Color.parseColor(colorScheme.getFgColor()));
			}
			catch (Exception e)
			{
				RflxLoggerUtil.INSTANCE.logException(TAG, e);
			}
		}

	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}


	class ProjectViewHolder
		extends RecyclerView.ViewHolder
	{
		TextView title;
		TextView subtitle;
		View subtitleContent;
		/**
		 * Captured before any bind changes them, so onBindViewHolder can undo per-item colors on
		 * recycled rows.
		 */
		final ColorStateList defaultSubtitleColors;
		final Drawable.ConstantState defaultBackgroundState;

		public ProjectViewHolder(View view)
		{
			super(view);
			title = (TextView) view.findViewById(R.id.tv_title);
			subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
			subtitleContent = view.findViewById(R.id.subtitle_content);
			defaultSubtitleColors = subtitle.getTextColors();
			Drawable background = subtitleContent.getBackground();
			// A ConstantState is kept rather than the Drawable, so each bind gets its own
			// newDrawable instead of rows sharing one instance. It is null when the layout gives
			// no background or the background has no constant state.
			defaultBackgroundState = background != null ? background.getConstantState() : null;
			subtitle.setVisibility(View.VISIBLE);
		}
	}
}
