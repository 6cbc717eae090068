/*
 * Lists project types with a title, a description and a remotely loaded icon, and supports
 * filtering by title. It keeps two lists: the full list, copied once at construction, and the
 * displayed list, which starts as the caller's list and is replaced by each filter result. Clicks
 * hand the displayed project type at the row's position to onProjectTypeClicked, which a subclass
 * must implement. Icons are loaded by Glide from the image base URL plus an image name derived
 * from the type code.
 */
package app.selnevio.ui.visitprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.ProjectTypeViewHolder> implements Filterable {

    /**
     * The displayed list. After any filter run it points to a list created by the filter, or to
     * allProjectTypes itself, and no longer to the caller's list.
     */
    private List<SimpleProjectType> projectTypes;

    /**
     * Unfiltered source for every filter pass; the shown code only reads it after construction.
     */
    private List<SimpleProjectType> allProjectTypes;

    public ProjectTypeAdapter(List<SimpleProjectType> projectTypes) {
        this.projectTypes = projectTypes;
        allProjectTypes = new ArrayList<>(projectTypes);
    }

    private void loadProjectTypeImage(Context context, String projectType, ImageView view) {
        String imageName = SelneVioUtils.getProjectTypeImageName(context, projectType);
        // The name is appended directly with no separator, so the base URL has to supply any
        // slash.
        String iconPath = SelneVioUtils.getImageBaseUrl(context) + imageName;

        Glide.with(context)
                .load(iconPath)
                .into(view);
    }

    @Override
    public void onBindViewHolder(ProjectTypeViewHolder holder, int position) {
        SimpleProjectType projectType = projectTypes.get(position);
        holder.titleText.setText(projectType.getPTitle());
        holder.descText.setText(projectType.getPDesc());
        loadProjectTypeImage(holder.titleText.getContext(), projectType.getPType(), holder.iconView);
    }

    public abstract void onProjectTypeClicked(SimpleProjectType projectType);

    class ProjectTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, descText;
        ImageView iconView;
        public ProjectTypeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.iv_projectType);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onProjectTypeClicked(projectTypes.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<SimpleProjectType> filteredList = new ArrayList<>();
                // A null or empty constraint restores the full list rather than matching nothing.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = allProjectTypes.size();
                    filterResults.values = allProjectTypes;
                } else {
                    for (SimpleProjectType projectType: allProjectTypes) {
                        // Matching is a case-sensitive substring test on the title: with titles
                        // "Audit" and "Store audit", the constraint "audit" keeps only "Store
                        // audit".
                        if (projectType.getPTitle().contains(constraint)) {
                            filteredList.add(projectType);
                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; it swaps the displayed list and redraws every row, so no
                // per-item animations occur.
                projectTypes = (ArrayList<SimpleProjectType>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return projectTypes.size();
    }

    @Override
    public ProjectTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.project_type_item, parent, false);
        return new ProjectTypeViewHolder(itemView);
    }
}
