/*
 * Fills a list or spinner with calendar view types, one row per model, showing its view type name.
 * Counts and items come from the caller's list, not from the base adapter's storage, and rows are
 * recycled through a holder kept in each view's tag.
 */
package app.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.filter.model.CalenderViewTypeModel;

import java.util.ArrayList;

public class ViewTypeAdapter extends ArrayAdapter<CalenderViewTypeModel> {

    /**
     * Kept by reference, so getCount, getItem and getView all read the caller's current list.
     */
    private final ArrayList<CalenderViewTypeModel> items;

    public ViewTypeAdapter(Context context, ArrayList<CalenderViewTypeModel> calenderViewTypeModel) {
        super(context, R.layout.item_view_type);
        this.items = calenderViewTypeModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CalenderViewTypeModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewTypeViewHolder viewHolder;
        CalenderViewTypeModel calenderViewTypeModel = items.get(position);
        // A holder is inflated and tagged only when there is no view to recycle. A recycled view
        // brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_type, parent, false);
            viewHolder = new ViewTypeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewTypeViewHolder) convertView.getTag();
        }

        viewHolder.text.setText(calenderViewTypeModel.getViewTypeName());
        return convertView;
    }

    private class ViewTypeViewHolder {
        public TextView text;
        public ViewTypeViewHolder(View view) {
            text = view.findViewById(R.id.viewTypeTxt);
            ImageView tick = view.findViewById(R.id.tickView);
        }
    }
}
