/*
 * Feeds a list of plain strings into a list or spinner, one row per string, using the calendar
 * source row layout. Counts, items and row text come straight from the caller's list, and each
 * inflated row keeps its holder in its tag so recycled rows skip the view lookup.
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
import androidx.annotation.Nullable;

import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

public class StringAdapter extends ArrayAdapter<String> {

    /**
     * The caller's list itself, not a copy; every read goes through it.
     */
    private final ArrayList<String> items;

    public StringAdapter(Context context, ArrayList<String> stringItems) {
        super(context, R.layout.item_cal_source);
        this.items = stringItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable @Override public String getItem(int position) {
        return items.get(position);
    }

    @Override public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        StringViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cal_source, parent, false);
            viewHolder = new StringViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StringViewHolder) convertView.getTag();
        }

        // Text is set on every call because a recycled view still shows the previous string.
        viewHolder.text.setText(items.get(position));

        return convertView;
    }

    private class StringViewHolder {
        public TextView text;
        public StringViewHolder(View view) {
            text = view.findViewById(R.id.sourceTxt);
            ImageView tick = view.findViewById(R.id.tickView);
        }
    }
}
