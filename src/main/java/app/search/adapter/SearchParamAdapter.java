/*
 * Lists search params with a tick on the selected ones and toggles selection on tap. The selection
 * is a private set copied from the caller's list or from a SearchCriteriaModel. With no
 * CategoryListener set, a tap updates that set and, when a model was given, writes a copy back to
 * it; with a listener set, taps are only forwarded.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchParamAdapter extends RecyclerView.Adapter<SearchParamAdapter.ParamViewHolder> {


    Context context;
    ArrayList<SearchParam> params;
    /**
     * Membership uses SearchParam equality and hash codes; being a copy, it never changes the list
     * passed to the constructor.
     */
    HashSet<SearchParam> selectedParams;
    CategoryListener listener;
    private SearchCriteriaModel criteriaModel;

    /**
     * The selected list must not be null, since the HashSet copy constructor rejects null. No
     * model is kept here, so selection changes stay inside this adapter.
     */
    public SearchParamAdapter(Context context, ArrayList<SearchParam> entityGroups, ArrayList<SearchParam> selectedIndustries) {
        this.context = context;
        this.params = entityGroups;
        this.selectedParams = new HashSet<>(selectedIndustries);

    }

    public SearchParamAdapter(Context context, SearchCriteriaModel searchCriteriaModel) {
        this.context = context;
        this.params = searchCriteriaModel.getApplicationCategory();
        // The model's current selection is copied; the click handler later pushes changes back to
        // the model.
        this.selectedParams = new HashSet<>(searchCriteriaModel.getSelectedCategory());
        criteriaModel = searchCriteriaModel;
    }

    public void setCategoryListener(CategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ParamViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        SearchParam searchParam = params.get(position);
        holder.nameView.setText(searchParam.getDesc());
        boolean isSelected = selectedParams.contains(searchParam);
        // INVISIBLE keeps the tick's space, so names line up whether or not a row is selected.
        holder.tickView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return params.size();
    }

    @Override
    public ParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParamViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.list_item_entity_group_type, parent, false));
    }

    public interface CategoryListener {
        void onCategorySelected(SearchParam entityGroup);
    }

    class ParamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView tickView;

        public ParamViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            tickView = itemView.findViewById(R.id.iv_tick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    SearchParam item = params.get(getAdapterPosition());
                    // A listener takes over the tap entirely: the set, the model and the tick stay
                    // unchanged.
                    if (listener != null) listener.onCategorySelected(item);
                    else {
                        if (selectedParams.contains(item)) selectedParams.remove(item);
                        else selectedParams.add(item);
                        if (criteriaModel != null)
                            criteriaModel.setSelectedCategory(new HashSet<>(selectedParams));
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }
    }
}
