/*
 * Binds ZenvaNiaProject rows into a swipeable layout: text fields, bold title for edited projects,
 * effort, master, attachment and favorite markers, three icon loads through Glide and a circular
 * progress from the project's graph list. Each holder remembers the project it was last bound to,
 * and every asynchronous Glide callback checks that field so a late image is not drawn onto a
 * recycled row. Taps on the row go to the RowClickListener, while taps on the favorite button
 * close the swipe menu and go to the FavoriteClickListener. The favorite listener has to be set
 * before holders are created, because the holder constructor decides whether to wire that button.
 */
package app.zenvania.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.zenvania.listeners.FavoriteClickListener;
import app.zenvania.listeners.RowClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.views.RSPCircularProgress;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.autosize.RSPAutoSizeText;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds ZenvaNiaProject rows to a swipeable row layout. The caller's list is kept as given, so
 * later changes to it show only after a notify call.
 */
public class ZenvaNiaProjectAdapter extends RecyclerView.Adapter<ZenvaNiaProjectAdapter.ProjectViewHolder> {
    /**
     * Can be null when the constructor receives null; getItemCount then returns 0, while
     * setProjects swaps null for an empty list.
     */
    private List<ZenvaNiaProject> projects;
    private Context context;
    /**
     * Called without a null check for every tap that is not on the favorite button, so it must be
     * set before rows can be tapped.
     */
    private RowClickListener rowClickListener;
    /**
     * Read when each holder is constructed, so setting it later does not wire buttons of holders
     * that already exist.
     */
    private FavoriteClickListener favoriteListener;

    public ZenvaNiaProjectAdapter(Context context, List<ZenvaNiaProject> results) {
        this.projects = results;
        this.context = context;
    }
    /**
     * Linear scan returning the first project whose row id equals id; when none matches it returns
     * the first project, and on an empty list get(0) throws IndexOutOfBoundsException.
     */
    public ZenvaNiaProject findProject(String id)
    {
        for(ZenvaNiaProject project: projects)
        {
            if(project.getRowId().equals(id))
                return project;
        }
        return projects.get(0);
    }

    public void setRowClickListener(RowClickListener listener) {
        this.rowClickListener = listener;
    }

    public void setFavoriteListener(FavoriteClickListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProjectViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        final ZenvaNiaProject project = projects.get(pos);
        // Set before the image requests start, so their callbacks can compare against it when they
        // complete.
        holder.boundProject = project;
        holder.titleText.setText(project.getTitle());
        holder.assignText.setText(project.getAssignTo());
        // Produces "A to B" for start date A and due date B; this text is not localized.
        holder.dateText.setText(String.format("%s to %s", project.getStartDate(), project.getDueBy()));
        holder.statusText.setText(project.getStatus());

        if (project.isEdited()) {
            holder.titleText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }

        // INVISIBLE keeps the effort field's space in the row, whereas the master icon below uses
        // GONE and collapses.
        if (!TextUtils.isEmpty(project.getEffort())) {
            holder.effortText.setVisibility(View.VISIBLE);
            holder.effortText.setText(project.getEffort());
        } else {
            holder.effortText.setVisibility(View.INVISIBLE);
        }

        if(project.isMaster()){
            holder.masterIcon.setVisibility(View.VISIBLE);
        }else{
            holder.masterIcon.setVisibility(View.GONE);
        }

        // Swiping and the toggle are re-enabled on every bind, so a recycled row starts enabled
        // whatever it held before.
        holder.swipeLayout.setSwipeEnable(true);
        holder.favoriteToggle.setEnabled(true);
        // "F" marks a favorite project
        if ("F".equalsIgnoreCase(project.getFavouriteFlag())) {
            // A favorite shows the checked toggle and tints the swipe-menu button with
            // HEADER_COLOR; otherwise the toggle is hidden and the button is tinted dark gray. The
            // comparison ignores case and accepts a null flag because the literal is the receiver.
            holder.favoriteToggle.setVisibility(View.VISIBLE);
            holder.favoriteToggle.setImageResource(com.valmeza.android.utils.R.drawable.ic_favorite_checked);
            ImageViewCompat.setImageTintList(holder.favoriteButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.HEADER_COLOR)));
        } else {
            holder.favoriteToggle.setVisibility(View.INVISIBLE);
            ImageViewCompat.setImageTintList(holder.favoriteButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_gray)));
        }

        if(project.isHasAttach()){
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.attachmentIcon.setVisibility(View.INVISIBLE);
        }

        // Three independent Glide loads, each decoded to a square bitmap of the large_image
        // dimension and set on the holder's views only while the row still shows the same
        // project. The project and status image paths are
        // appended to the same base URL.
        Glide.with(context)
            .asBitmap()
            .load(GlideHeaderFactory.buildGlideUrl(new UrlUtils(context).getUrl(768) + project.getStrWkTypeIcon(), true))
            .into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {
                // SimpleTarget is not tied to an ImageView, so Glide does not cancel the earlier
                // request when this holder is rebound, and each callback has to check which
                // project the holder shows.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The comparison is by identity, so a failure for a project that is no longer
                    // bound leaves the current row untouched.
                    if (holder.boundProject == project)
                        holder.imageView.setImageResource(R.drawable.default_project_type);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.boundProject == project)
                        holder.imageView.setImageBitmap(resource);
                }
            });
            Glide.with(context)
                .asBitmap()
                .load(GlideHeaderFactory.buildGlideUrl(new UrlUtils(context).getUrl(768) + project.getStatusHtml(), true))
                .into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The status icon is hidden on failure and made visible again only when a
                        // later load for the same project succeeds.
                        if (holder.boundProject == project)
                            holder.statusIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (holder.boundProject != project)
                            return;
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageBitmap(resource);
                    }

                });
        // The priority path is loaded as given, without the base URL prefix used for the other two
        // icons.
        Glide.with(context)
            .asBitmap()
            .load(GlideHeaderFactory.buildGlideUrl(project.getPriorityImageIcon(), true))
            .into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Clearing the drawable makes sure a recycled row does not keep another
                    // project's priority icon.
                    if (holder.boundProject == project)
                        holder.priorityIcon.setImageDrawable(null);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.boundProject == project)
                        holder.priorityIcon.setImageBitmap(resource);
                }

            });

        // Entry 0 gives progress, colour and label, e.g. value 75 formats as "75%" in the default
        // locale; entry 1 only colours the track. Color.parseColor throws IllegalArgumentException
        // for an unparseable colour string.
        if(!project.getZenvaNiaGraphList().isEmpty()) {
                if(project.getZenvaNiaGraphList().get(0) != null) {
                    holder.progressBar.setProgress(project.getZenvaNiaGraphList().get(0).getValue());
                    holder.progressBar.setColor(Color.parseColor(project.getZenvaNiaGraphList().get(0).getColor()));
                    holder.progressValue.setText(String.format(Locale.getDefault(), "%d%%", project.getZenvaNiaGraphList().get(0).getValue()));
                }
                if(project.getZenvaNiaGraphList().size() > 1 && project.getZenvaNiaGraphList().get(1).getColor() != null) {
                    holder.progressBar.setBackgroundColor(Color.parseColor(project.getZenvaNiaGraphList().get(1).getColor()));
                }

        }

    }

    /**
     * A null argument becomes an empty list so getItemCount and findProject have a list to read;
     * no notify is sent, so refresh or another notify call is needed before the change shows.
     */
    public void setProjects(List<ZenvaNiaProject> projects)
    {
        if(projects == null) {
            projects = new ArrayList<>();
        }
        this.projects = projects;
    }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ZenvaNiaProject> getProjects()
    {
        return this.projects;
    }


    /**
     * Rebinds every row through notifyDataSetChanged; syncTime does not affect what is shown.
     */
    public void refresh(String syncTime) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (projects != null)
            return projects.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the project's hashCode and is used by RecyclerView only when stable
        // ids are enabled.
        return projects.get(position).hashCode();
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, unlike the bind code, which uses the adapter's
        // stored context for resources and Glide.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ProjectViewHolder(inflater.inflate(R.layout.list_item_store_work_project_swiper, viewGroup, false));
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SwipeHorizontalMenuLayout swipeLayout;
        final RSPImageView attachmentIcon;
        final RSPAutoSizeText effortText;
        final RSPTextView assignText;
        final RSPTextView dateText;
        final RSPAutoSizeText statusText;
        final RSPTextView progressValue;
        final RSPTextView titleText;
        final RSPImageView priorityIcon;
        final RSPImageView favoriteToggle;
        final RSPImageView statusIcon;
        final RSPImageView imageView;
        final RSPCircularProgress progressBar;
        final RSPImageView favoriteButton;
        final RSPImageView masterIcon;
        /**
         * The project most recently bound to this holder, compared by identity in each Glide
         * callback.
         */
        ZenvaNiaProject boundProject;

        ProjectViewHolder(@NonNull View rowView) {
            super(rowView);
            // The root of the row layout must be a SwipeHorizontalMenuLayout, otherwise this cast
            // throws ClassCastException.
            swipeLayout = (SwipeHorizontalMenuLayout) rowView;
            LinearLayout row = AndroidUtils.bind(rowView, R.id.sw_ProjectRow);
            imageView = AndroidUtils.bind(rowView, R.id.sw_image_iv);
            effortText = AndroidUtils.bind(rowView, R.id.sw_effort_text);
            attachmentIcon = AndroidUtils.bind(rowView, R.id.sw_attachment_iv);
            RSPImageView notes = AndroidUtils.bind(rowView, R.id.sw_has_notes);
            priorityIcon = AndroidUtils.bind(rowView, R.id.sw_priority_tv);
            favoriteToggle = AndroidUtils.bind(rowView, R.id.sw_imageFavToggle);
            titleText = AndroidUtils.bind(rowView, R.id.sw_title_tv);
            dateText = AndroidUtils.bind(rowView, R.id.sw_date_tv);
            assignText = AndroidUtils.bind(rowView, R.id.sw_assign_to_tv);
            statusIcon = AndroidUtils.bind(rowView, R.id.sw_status_iv);
            statusText = AndroidUtils.bind(rowView, R.id.sw_status_text);
            progressValue = AndroidUtils.bind(rowView, R.id.sw_progressValue);
            progressBar = AndroidUtils.bind(rowView, R.id.sw_progressBar);
            RSPImageView repeat = AndroidUtils.bind(rowView, R.id.sw_repeating);
            masterIcon = AndroidUtils.bind(rowView, R.id.sw_master);
            favoriteButton = AndroidUtils.bind(rowView, R.id.btn_sw_MarkFavorite);
            // The button is wired only if a favorite listener exists now, so setFavoriteListener
            // must come before the adapter creates holders.
            if (favoriteListener != null)
                favoriteButton.setOnClickListener(this);

            // Taps anywhere on the row that the favorite button does not handle reach the row
            // branch of onClick.
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder being removed reports NO_POSITION, so the tap is dropped instead of
            // indexing the list with it.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ZenvaNiaProject selectedProject = projects.get(position);

            if (v.getId() == R.id.btn_sw_MarkFavorite) {
                // The swipe menu closes before the listener runs, so the row is back in place when
                // the favorite change is handled.
                swipeLayout.smoothCloseMenu();
                if (favoriteListener != null)
                    favoriteListener.onFavoriteClick(position, selectedProject);
            } else {
                rowClickListener.onRowClick(position, selectedProject);
            }
        }
    }
}
