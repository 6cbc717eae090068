/*
 * Shows up to five leadership projects as grid cells with a title and a priority icon, colored by
 * the legend entry that the project's legend id maps to. Each bind first resets the background to
 * white and the text to black, so a recycled cell does not keep its previous project's colors. It
 * then applies the legend's background and foreground colors when an entry is found. Tapping a
 * cell opens that project's summary through FeedNavigator.
 */
package app.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import calendar.feed.FeedNavigator;
import app.home.items.PriorityIcons;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.project.leadership.models.ColorScheme;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.HashMap;
import java.util.List;

public class LeadershipGridAdapter extends RecyclerView.Adapter<LeadershipGridAdapter.LeadershipViewHolder> {

    private Context context;
    /**
     * Legend entries keyed by legend id; a null or empty map leaves every cell in the default
     * colors.
     */
    private HashMap<String ,LegendData> legendMap;
    private List<PDALeadShipProject> projects;

    public LeadershipGridAdapter(Context context, List<PDALeadShipProject> projects, HashMap<String ,LegendData> legendMap) {
        this.context = context;
        this.projects = projects;
        this.legendMap = legendMap;
    }

    @Override
    public void onBindViewHolder(LeadershipViewHolder holder, int position) {
        int index = holder.getAdapterPosition();
        PDALeadShipProject project = projects.get(index);

        holder.titleView.setText(project.getProjectTitle());
        PriorityIcons.getInstance().loadPriorityIcon(holder.priorityImage, SelneVioUtils.parseIntOrNegativeOne(project.getPriority()));

        holder.contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.black));

        if(!SelneVioUtils.isMapEmpty(legendMap)) {
            LegendData legendData = legendMap.get(project.getLegendId());
            if (legendData != null && legendData.getLegendProperty() != null) {
                ColorScheme scheme = legendData.getLegendProperty();
                // The two colors are parsed in separate try blocks, so a malformed background
                // still lets the text color apply and vice versa. A failed parse keeps the default
                // color set above.
                try {
                    holder.contentView.setBackgroundColor(Color.parseColor(scheme.getBgColor()));
                } catch (Exception parseEx) {
                    RflxLoggerUtil.INSTANCE.logException("LSCGridItem", parseEx);
                }
                try {
                    holder.titleView.setTextColor(Color.parseColor(scheme.getFgColor()));
                } catch (Exception parseEx) {
                    RflxLoggerUtil.INSTANCE.logException("LSCGridItem", parseEx);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at five projects; null projects give an empty grid.
        return projects != null ? projects.size() > 5 ? 5 : projects.size() : 0;
    }

    @Override
    public LeadershipViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new LeadershipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_list_item, viewGroup, false));
    }

    class LeadershipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final View contentView;

        final ImageView priorityImage;
        final RSPTextView titleView;

        public LeadershipViewHolder(View itemView) {
            super(itemView);
            priorityImage = itemView.findViewById(R.id.ivPriority);
            titleView = itemView.findViewById(R.id.textFeedTitle);
            contentView = itemView.findViewById(com.valmeza.android.utils.R.id.mainContent);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a holder that no longer has an adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            new FeedNavigator(context).openProjectSummary(projects.get(getAdapterPosition()));
        }
    }
}
