/*
 * Supplies rows for a list or spinner of calendar sources, each row inflating the source layout
 * and showing the model's source name. Counts and items come from the list given to the
 * constructor, not from the base adapter's own storage, and rows are recycled by keeping a holder
 * in each view's tag.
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
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;

import java.util.ArrayList;

public class CalendarSourceAdapter extends ArrayAdapter<CalenderSourceModel> {

    /**
     * The caller's list itself, not a copy, so getCount, getItem and getView all read its current
     * contents.
     */
    private final ArrayList<CalenderSourceModel> items;

    public CalendarSourceAdapter(Context context, ArrayList<CalenderSourceModel> calenderSourceModel) {
        super(context, R.layout.item_cal_source);
        this.items = calenderSourceModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CalenderSourceModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        CalendarSourceViewHolder viewHolder;
        CalenderSourceModel calenderSourceModel = items.get(position);

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the tag from the earlier inflation is reused,
        // which saves a findViewById per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cal_source, parent, false);
            viewHolder = new CalendarSourceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CalendarSourceViewHolder) convertView.getTag();
        }

        viewHolder.text.setText(calenderSourceModel.getSourceName());

        return convertView;
    }

    private class CalendarSourceViewHolder {

        public TextView text;
        public CalendarSourceViewHolder(View view) {
            text = view.findViewById(R.id.sourceTxt);
            ImageView tick = view.findViewById(R.id.tickView);
        }
    }

}
