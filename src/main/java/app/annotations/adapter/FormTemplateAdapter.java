/*
 * Shows a list of form templates in which one can be marked as selected with a tick, and each
 * row's icon opens a preview of that form. The selected template is held in the adapter. It starts
 * from the constructor value, changes when a row is tapped or when setSelectedTemplate is called,
 * and is read back by getSelectedTemplate. Binding compares each row's template with it to show or
 * hide the tick, so a change of selection appears only after the rows are rebound.
 */
package app.annotations.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.WalkPreviewActivity;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormTemplate;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class FormTemplateAdapter extends RecyclerView.Adapter<FormTemplateAdapter.FormTemplateViewHolder> {

    private Context context;
    private ArrayList<FormTemplate> formTemplates;
    private FormTemplate selectedTemplate;


    public FormTemplateAdapter(Context context, ArrayList<FormTemplate> formTemplates, FormTemplate selectedTemplate) {
        this.context = context;
        this.formTemplates = formTemplates;
        this.selectedTemplate = selectedTemplate;
    }
    /**
     * Wraps the walk type in an Intent under the "walkType" key and starts the preview activity
     * from the adapter's context.
     */
    private void startWalkPreview(WalkType walkType) {
        Intent intent = new Intent(context, WalkPreviewActivity.class);
        intent.putExtra("walkType", walkType);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(FormTemplateViewHolder holder, int position) {
        FormTemplate formTemplate = formTemplates.get(position);
        holder.titleView.setText(formTemplate.getFormName());
        // Selection is decided by FormTemplate.equals against the held template, not by row
        // position.
        boolean isSelectedType = formTemplate.equals(selectedTemplate);
        // INVISIBLE rather than GONE keeps the tick's space, so titles line up whether or not a
        // row is selected.
        holder.tickView.setVisibility(isSelectedType ? View.VISIBLE : View.INVISIBLE);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.information));
        holder.iconView.setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // The listener is set again on every bind so that it captures the current row's template;
        // a recycled holder gets the new row's template.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the preview's walk type from the template's form id, name and category
                // id.
                WalkType walkType = new WalkType(formTemplate.getFormId(), formTemplate.getFormName(), formTemplate.getCategoryId());
                startWalkPreview(walkType);
            }
        });

    }

    /**
     * Only stores the value; rows show the new tick after the caller triggers a rebind, for
     * example with notifyDataSetChanged.
     */
    public void setSelectedTemplate(FormTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
    }

    public FormTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    @Override
    public int getItemCount() {
        return formTemplates.size();
    }

    @Override
    public FormTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_entity_group_type, parent, false);
        return new FormTemplateViewHolder(view);
    }

    class FormTemplateViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView tickView, iconView;

        public FormTemplateViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            tickView = itemView.findViewById(R.id.iv_tick);
            iconView = itemView.findViewById(R.id.iv_image);
            // The icon is always shown in this list, unlike other lists that use the same row
            // layout and hide it.
            iconView.setVisibility(View.VISIBLE);
            itemView.setTag(getAdapterPosition());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because the holder may have been rebound to
                    // another row since it was created; NO_POSITION means the row is being removed
                    // or laid out, and the tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedTemplate = formTemplates.get(position);
                    // The whole list is refreshed because both the old and the new selected rows
                    // must change their tick.
                    notifyDataSetChanged();
                }
            });
        }

    }

}
