/*
 * Lists users as tappable rows labelled with each user name, using the shared menu layout with its
 * expand toggle hidden. A tap looks the user up by its current adapter position and passes it to
 * the subclass's onUserSelected.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User;

import java.util.ArrayList;

public abstract class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    Context context;
    /**
     * Stored by reference; edits by the caller show after a notify call.
     */
    ArrayList<User> users;

    public UserAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_form_menu, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Reads the holder's position, matching the click listener's lookup.
        int pos = holder.getAdapterPosition();
        final User data = users.get(pos);
        // Only the user name is shown, so users sharing a name are told apart only by list order.
        holder.title.setText(data.getUserName());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * The subclass decides what choosing this user does.
     */
    public abstract void onUserSelected(User data);

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public UserViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // The toggle keeps its space while hidden, so titles align with other menu lists.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows being removed report NO_POSITION (-1); returning early avoids get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onUserSelected(users.get(getAdapterPosition()));
                }
            });
        }
    }
}
