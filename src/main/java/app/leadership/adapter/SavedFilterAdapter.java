/*
 * Lists saved filters mixed with section headers and picks each row's layout from its model's
 * getType. Type 1 gives a swipeable filter row; any other value gives a header. A filter row shows
 * the name, a default tick when its id equals selectedId, a checkbox reflecting isDefFilter, and a
 * red edit icon that system filters hide. Clicks are passed as positions to onEditClick,
 * onDefaultClick and onSelectItem, which a subclass implements; the adapter itself never changes
 * the models or selectedId.
 */
package app.leadership.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public abstract class SavedFilterAdapter extends RecyclerView.Adapter<SavedFilterAdapter.SavedFilterViewHolder> {

  private final ArrayList<LscSavedFilterModel> models;
  /**
   * Final, so marking a different filter as current requires a new adapter; every bound filter row
   * compares its id against this value.
   */
  private final String selectedId;

  protected SavedFilterAdapter(ArrayList<LscSavedFilterModel> models, String selectedId) {
    this.models = models;
    this.selectedId = selectedId;
  }

  public abstract void onEditClick(int position);

  @NonNull
  @Override
  public SavedFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The view type comes from getItemViewType, so 1 means a filter row and any other value a
    // header inflated from section_view.
    if (viewType == 1)
      return new SavedFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.utils.R.layout.list_item_filter_model, parent, false), viewType);
    else
      return new SavedFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_view, parent, false), viewType);
  }


  @Override
  public void onBindViewHolder(@NonNull SavedFilterViewHolder holder,
                               int position) {
    LscSavedFilterModel model = models.get(position);

    // Header rows only need their title; their swipe and icon views are never looked up.
    if (model.getType() == 0) {
      holder.titleView.setText(model.getFilterName());
    } else {

      holder.titleView.setText(model.getFilterName());
      // A recycled holder may still have its swipe menu open from another row, so each bind closes
      // the menu and re-enables swiping.
      holder.swipeLayout.smoothCloseMenu();
      holder.swipeLayout.setSwipeEnable(true);
      // Only a row whose id equals selectedId shows the default tick; GONE removes the tick's
      // space on all other rows.
      if (model.getFilterId().equals(selectedId)) {
        holder.defaultTickView.setVisibility(View.VISIBLE);
      } else {
        holder.defaultTickView.setVisibility(View.GONE);
      }

      holder.checkBoxView.setVisibility(View.VISIBLE);
      // Default filters appear bold in the header colour with a checked box. Both branches set
      // colour, typeface and image so recycled rows don't keep another row's style.
      if (model.isDefFilter()) {
        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), R.color.HEADER_COLOR));
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.checkBoxView.setImageResource(com.valmeza.android.utils.R.drawable.mw_ic_check_box_checked);
      } else {
        holder.titleView.setTypeface(null, Typeface.NORMAL);
        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), R.color.black));
        holder.checkBoxView.setImageResource(com.valmeza.android.utils.R.drawable.mw_ic_check_box_blank);
      }
      // System filters hide the edit icon, so onEditClick cannot be triggered for them.
      if (model.isSystemFilter()) {
        holder.tickView.setVisibility(View.GONE);
      } else {
        holder.tickView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Called only for filter rows that are not already the current filter.
   */
  public abstract void onSelectItem(int position);

  public abstract void onDefaultClick(int position);

  @Override
  public int getItemCount() {
    return models.size();
  }


   @Override
  public int getItemViewType(int position) {
    // Each row's model type doubles as its RecyclerView view type.
    return models.get(position).getType();
  }


  class SavedFilterViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView tickView, checkBoxView, defaultTickView;
    SwipeHorizontalMenuLayout swipeLayout;

    public SavedFilterViewHolder(View view, int type) {
      super(view);

      // type follows the view type, so header holders leave every field except titleView null;
      // onBindViewHolder touches only titleView for them.
      if (type == 0) {
        titleView = view.findViewById(androidx.media.R.id.title);
      } else {
        View contentView = view.findViewById(com.valmeza.android.utils.R.id.smContentView);
        titleView = view.findViewById(R.id.tv_entity_group_type);
        tickView = view.findViewById(com.valmeza.android.utils.R.id.iv_tick);
        checkBoxView = view.findViewById(com.valmeza.android.utils.R.id.ivDefault);
        swipeLayout = view.findViewById(com.valmeza.android.utils.R.id.swipeContent);
        defaultTickView = view.findViewById(com.valmeza.android.utils.R.id.iv_default_tick);
        // The edit icon is tinted red once here rather than on every bind.
        tickView.setColorFilter(Color.RED);

        tickView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while layout is changing; such a
            // click is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
              onEditClick(getAdapterPosition());

          }
        });

        // A checkbox click only passes the position on; the adapter does not change isDefFilter
        // itself.
        checkBoxView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
              onDefaultClick(getAdapterPosition());

          }
        });

        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Reads the layout position and ignores the click while it is NO_POSITION.
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            LscSavedFilterModel filterModel = models.get(getLayoutPosition());
            // Clicking the current filter or a header does nothing; only other filter rows reach
            // onSelectItem.
            if (filterModel.getType() == 1 && !filterModel.getFilterId().equals(selectedId)) {
              onSelectItem(getLayoutPosition());
            }
          }
        });
      }


    }
  }
}
