/*
 * Drives a collapsible menu list in which ModuleServiceMenu entries are header rows and every
 * other entry is a child row. Expanding a header inserts its sub menus into the shared data list
 * right after it, and collapsing removes the child rows that follow it, each with matching range
 * notifications. Subclasses supply scrollTo, which is called after an expand, and onFormClicked,
 * which is called when a child row is tapped.
 */
package app.ui.menu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.modules.ModuleServiceMenu;
import com.valmeza.android.selnevio.project.modules.ModuleSubMenu;
import com.valmeza.android.selnevio.project.modules.SuperMenu;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public abstract class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public static final int HEADER = 1;
    public static final int CHILD = 2;
    /**
     * This is the caller's list, returned by getData and changed in place whenever a header
     * expands or collapses.
     */
    ArrayList<SuperMenu> data;
    Context context;

    public MenuAdapter(ArrayList<SuperMenu> data) {
        this.data = data;
    }

    public ArrayList<SuperMenu> getData() {
        return data;
    }

    /**
     * Receives the header's index and the end index, exclusive, of the rows just inserted below
     * it.
     */
    public abstract void scrollTo(int parentPosition, int end);

    public abstract void onFormClicked(SuperMenu menu);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a ModuleServiceMenu is treated as a child, and child binding casts
        // it to ModuleSubMenu.
        if (data.get(position) instanceof ModuleServiceMenu) {
            return HEADER;
        }
        return CHILD;
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        SuperMenu superMenu = data.get(position);
        int type = getItemViewType(holder.getAdapterPosition());
        switch (type) {
            case HEADER: {
                // The header itself is stored so that the click handler finds its current index
                // with indexOf, because positions shift when other headers expand or collapse.
                holder.selectedMenu = superMenu;
                holder.titleView.setText(((ModuleServiceMenu) superMenu).getMenuText());
                if (superMenu.getExpanded())
                    holder.arrowIcon.setImageResource(R.drawable.ic_arrow_down_icon);
                else
                    holder.arrowIcon.setImageResource(R.drawable.ic_mw_arrow_right);
                holder.arrowIcon.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR), PorterDuff.Mode.SRC_IN);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (superMenu.getExpanded()) {
                            // collapse: remove the child rows that follow this header
                            int index = data.indexOf(holder.selectedMenu);
                            int i = 0;
                            // Stops at the end of the list or at the next header; for example, [H,
                            // c, c, H2] with the header at 0 removes two rows and notifies a range
                            // of two starting at 1.
                            while ((data.size() > index + 1) && (getItemViewType(index + 1) == CHILD)) {
                                data.remove(index + 1);
                                i++;
                            }
                            superMenu.setExpanded(false);
                            notifyItemRangeRemoved(index + 1, i);
                            holder.arrowIcon.setImageResource(R.drawable.ic_mw_arrow_right);
                        } else {
                            // expand: insert the sub menus right after this header
                            int index = data.indexOf(holder.selectedMenu) + 1;
                            int end = index;
                            for (SuperMenu subMenu : ((ModuleServiceMenu) holder.selectedMenu).getSubMenus()) {
                                data.add(end, subMenu);
                                end++;
                            }
                            notifyItemRangeInserted(index, end - index);
                            holder.arrowIcon.setImageResource(R.drawable.ic_arrow_down_icon);

                            holder.selectedMenu.setExpanded(true);
                            scrollTo(index - 1, end);
                        }
                    }
                };
                holder.itemView.setOnClickListener(listener);
                break;
            }
            case CHILD: {
                ModuleSubMenu subMenu = (ModuleSubMenu) data.get(position);
                holder.titleView.setText(subMenu.getMenuText());
                break;
            }
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured from the parent for inflation and kept in the field.
        context = parent.getContext();
        View view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case HEADER: {
                view = inflater.inflate(com.valmeza.android.mywork1610.R.layout.item_form_menu, parent, false);
                return new MenuViewHolder(view, HEADER);
            }
            case CHILD: {
                view = inflater.inflate(com.valmeza.android.mywork1610.R.layout.item_form_submenu, parent, false);
                return new MenuViewHolder(view, CHILD);
            }
        }
        return null;
    }

    // inner class to describe an item view
    class MenuViewHolder extends RecyclerView.ViewHolder {
        private RSPTextView titleView;
        private ImageView arrowIcon;
        private ImageView formIcon;
        private SuperMenu selectedMenu;

        /**
         * childType decides which views exist: arrowIcon only on headers, formIcon only on
         * children, where it starts invisible.
         */
        public MenuViewHolder(View itemView, int childType) {
            super(itemView);
            if (childType == HEADER) {
                arrowIcon = itemView.findViewById(com.valmeza.android.mywork1610.R.id.btn_expand_toggle);
            } else {
                formIcon = itemView.findViewById(com.valmeza.android.mywork1610.R.id.ivFormIcon);
                formIcon.setVisibility(View.INVISIBLE);

                // The listener is set once per child holder and reads the position at click time,
                // skipping NO_POSITION, which happens while the row is being removed.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onFormClicked(data.get(position));
                        }
                    }
                });
            }
            // Both row layouts provide the title view.
            titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvTitle);
        }
    }
}
