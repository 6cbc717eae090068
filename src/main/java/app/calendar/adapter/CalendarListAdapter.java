package app.calendar.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists either feed entries or projects, chosen by which constructor runs; the isLsc flag then
 * tells the count, bind and click code which list to read. A project row shows its title in the
 * project's own background and text colours with the image hidden. A feed row shows only an image
 * loaded through Glide. Taps go to the abstract onLscItemClicked for projects or to the
 * overridable onItemClicked for feeds.
 */
public abstract class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ListViewHolder> {
    /**
     * Only one of the two lists is set, by its constructor; the other stays null.
     */
    private List<RSPPulseFeed> dataArrayList;
    private List<PDALeadShipProject> lscDataArrayList;
    private List<RSPPulseFeed> mSearchDatList;
    private List<PDALeadShipProject> mLscSearchDatList;
    String TAG = "CalenderListAdapter";
    private boolean isLsc;

    public CalendarListAdapter(List<RSPPulseFeed> data) {
        this.dataArrayList = data;
        // Copies the given list, so data must not be null, or the ArrayList constructor throws.
        mSearchDatList = new ArrayList<>(dataArrayList);

    }

    public CalendarListAdapter(List<PDALeadShipProject> data, boolean isLsc) {
        this.lscDataArrayList = data;
        mLscSearchDatList = new ArrayList<>(lscDataArrayList);
        // Every later method picks its list by this flag, so it has to agree with the list this
        // constructor sets.
        this.isLsc = isLsc;

    }

    @Override
    public int getItemCount() {
        return isLsc ? lscDataArrayList.size() : dataArrayList.size();

    }

    @Override
    public void onBindViewHolder(ListViewHolder listViewHolder, int i) {

        if (isLsc) {
            //Project item
            listViewHolder.imageView.setVisibility(View.GONE);
            PDALeadShipProject project = lscDataArrayList.get(i);
            listViewHolder.typeView.setText(project.getProjectTitle());
            // White and black are applied first so that, if a project getter throws, the row shows
            // these defaults rather than a recycled row's colours.
            listViewHolder.contentView.setBackgroundColor(ContextCompat.getColor(listViewHolder.contentView.getContext(), R.color.white));
            listViewHolder.typeView.setTextColor(ContextCompat.getColor(listViewHolder.typeView.getContext(), R.color.black));
            try {
                listViewHolder.contentView.setBackgroundColor(project.getProjectBgColor());
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
            try {
                listViewHolder.typeView.setTextColor(project.getProjectTxtColor());
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }

        } else {
            //Feed item
            listViewHolder.imageView.setVisibility(View.VISIBLE);
            RSPPulseFeed feed = dataArrayList.get(i);
            String image = feed.getImageUrl();
            if (!TextUtils.isEmpty(image)) {
                Glide.with(listViewHolder.imageView.getContext()).load(image).into(listViewHolder.imageView);
            } else {
                // Clearing cancels any load still pending for a recycled row, so an old image
                // cannot arrive later; the drawable is then emptied.
                Glide.with(listViewHolder.imageView.getContext()).clear(listViewHolder.imageView);
                listViewHolder.imageView.setImageDrawable(null);
            }
        }


    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        return new ListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calender_list_item, viewGroup, false));
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        ImageView imageView;
        View contentView;

        public ListViewHolder(View view) {
            super(view);

            typeView = view.findViewById(R.id.tv_entity_group_type);
            imageView = view.findViewById(com.valmeza.android.utils.R.id.iv_image);
            contentView = view.findViewById(com.valmeza.android.utils.R.id.mainContent);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps on rows that are being removed or have pending updates, where
                    // getAdapterPosition returns NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (isLsc) {
                        onLscItemClicked(lscDataArrayList.get(getAdapterPosition()));
                    } else {
                        onItemClicked(dataArrayList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Does nothing by default, so feed taps are dropped unless a subclass overrides this.
     */
    public void onItemClicked(RSPPulseFeed feed) {

    }

    /**
     * Project item click event
     *
     * @param rspProject selected {@link PDALeadShipProject}
     */
    public abstract void onLscItemClicked(PDALeadShipProject rspProject);
}
