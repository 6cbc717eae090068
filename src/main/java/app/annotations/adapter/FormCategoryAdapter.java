/*
 * Lists FormCategory names and hands the tapped category to onFormCategorySelection, which a
 * subclass must implement. Each row reuses a menu layout whose expand toggle is hidden.
 */
package app.annotations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormCategory;

import java.util.ArrayList;

public abstract class FormCategoryAdapter extends RecyclerView.Adapter<FormCategoryAdapter.FormCategoryViewHolder> {

    private Context context;
    private ArrayList<FormCategory> formCategories;

    public FormCategoryAdapter(Context context, ArrayList<FormCategory> categories) {
        this.context = context;
        this.formCategories = categories;
    }

    @Override
    public int getItemCount() {
        // The category list must not be null; unlike the other adapters there is no null check
        // here.
        return formCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FormCategoryViewHolder holder, int position) {
        FormCategory category = formCategories.get(position);
        holder.titleView.setText(category.getCategoryName());
    }

    /**
     * Called on the main thread with the category whose row was tapped.
     */
    public abstract void onFormCategorySelection(FormCategory category);

    @Override
    @NonNull
    public FormCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FormCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_form_menu, parent, false));
    }

    class FormCategoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        public FormCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            // INVISIBLE rather than GONE keeps the toggle's space, so titles line up as in rows
            // that show it.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap during removal or before layout has no position and is ignored instead
                    // of indexing with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    FormCategory category = formCategories.get(getAdapterPosition());
                    onFormCategorySelection(category);
                }
            });
        }
    }

}
