/*
 * Lists profile departments as tappable rows labelled with each profile name. Rows use the shared
 * menu layout with its expand toggle hidden. A tap looks the profile up by its current adapter
 * position and passes it to the subclass's onProfileSelected.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;

import java.util.ArrayList;

public abstract class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    Context context;
    /**
     * Stored by reference; the caller must notify the adapter after changing this list.
     */
    ArrayList<ProfileDept> profiles;

    public ProfileAdapter(Context context, ArrayList<ProfileDept> profiles) {
        this.context = context;
        this.profiles = profiles;
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_form_menu, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        // Uses the holder's position, which is also what the click listener reads.
        int pos = holder.getAdapterPosition();
        final ProfileDept data = profiles.get(pos);
        // Rows show only the profile name, so two profiles with the same name look identical.
        holder.title.setText(data.getProfileName());
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * The subclass decides what choosing this profile does.
     */
    public abstract void onProfileSelected(ProfileDept data);

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // INVISIBLE rather than GONE keeps the toggle's space in the row.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row with no position, such as one being removed, is ignored
                    // instead of calling get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onProfileSelected(profiles.get(getAdapterPosition()));
                }
            });
        }
    }
}
