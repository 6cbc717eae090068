/*
 * Lists tags by name and reports a tap on a tag's label to the SimpleTextClick listener given at
 * construction.
 */
package app.annotations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.AddTagActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.Tags;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    ArrayList<Tags> tags;

    AddTagActivity.SimpleTextClick listener;

    public TagAdapter(ArrayList<Tags> tags, AddTagActivity.SimpleTextClick listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {

        // The position is captured when the row is bound, so a click reports the tag that was at
        // that position at bind time. Any change to the tags list needs a notify that rebinds the
        // rows before the next tap.
        final int adapterPosition = holder.getAdapterPosition();
        holder.labelView.setText(tags.get(adapterPosition).getTagName());
        // Only the label is clickable, not the whole row.
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given a
                // non-null one.
                listener.onTextClick(tags.get(adapterPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_view, parent, false));
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public TagViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tvLabel);
        }

    }

}
