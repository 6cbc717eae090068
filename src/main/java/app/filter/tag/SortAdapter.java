/*
 * Backs a drag-and-drop list of sort fields, each with a toggle for descending or ascending order.
 * Rows are drawn from the sorts list, which drops and removals reorder or shrink in place. The
 * order toggle writes "D" or "A" into the matching entry of the filter's sort list, found by sort
 * id. When the filter had no sort list, the constructor hands it this same list, so reorders and
 * removals also appear in the filter.
 */
package app.filter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.utils.views.dragdrop.RflxDropListener;
import com.valmeza.android.utils.views.dragdrop.RflxRemoveListener;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends ArrayAdapter<RSPSort> implements RflxRemoveListener, RflxDropListener {

  private List<RSPSort> sorts;
  private RSPPulseFilter filter;

  class SortViewHolder {
    TextView labelView;
    ToggleButton orderToggle;
    ImageView orderIcon;

    public SortViewHolder(View view) {
      orderToggle = view.findViewById(R.id.order_toggle_button);
      orderIcon = view.findViewById(R.id.order_toggle_iv);
      // The enabled state is read once, when the holder is created, so a later change to
      // isSortApplied reaches only newly inflated rows.
      orderToggle.setEnabled(filter.isSortApplied);
      orderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
          orderIcon.setImageResource(checked ? R.drawable.order_down : com.valmeza.android.utils.R.drawable.order_up);
          updateSortOrder();
        }
      });
      labelView = view.findViewById(R.id.sort_label_tv);
    }

    void updateSortOrder() {
      // The id comes from the toggle's tag, which getView sets for the bound row.
      String sortId = (String) orderToggle.getTag();
      // Nothing is updated when there is no id yet or the filter has no sort list.
      if (TextUtils.isEmpty(sortId) || (filter.filterSortList == null || filter.filterSortList.isEmpty()))
        return;

      for (int i = 0; i < filter.filterSortList.size(); i++) {
        RSPSort sort = filter.filterSortList.get(i);
        // Matching is by id, not position, so it still works after rows are reordered.
        if (sortId.equals(sort.getSortId())) {
          sort.setSortOrder(orderToggle.isChecked() ? "D" : "A");
          filter.filterSortList.set(i, sort);
          break;
        }
      }
    }
  }


  public SortAdapter(Context context, int resource, List<RSPSort> sorts, String filterType) {
    super(context, resource, sorts);
    this.sorts = sorts;
    filter = RSPPulseFilter.getFilter(filterType);
    if (filter.filterSortList == null || filter.filterSortList.isEmpty()) {
      // The cast requires the passed list to be an ArrayList; any other List type throws
      // ClassCastException here.
      filter.filterSortList = (ArrayList<RSPSort>) sorts;
    }
  }

  @Override
  public int getCount() {
    return sorts.size();
  }

  @Nullable
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_sort, parent, false);

      convertView.setTag(new SortViewHolder(convertView));
    }
    SortViewHolder viewHolder = (SortViewHolder) convertView.getTag();
    RSPSort sort = sorts.get(position);
    String label = sort.getSortDesc();
    viewHolder.labelView.setText(label);
    String sortId = sort.getSortId();
    viewHolder.labelView.setTag(sortId);
    // The tag must be set before setChecked: a change of checked state fires the listener, and
    // updateSortOrder finds the sort by this tag, so a recycled view would otherwise update the
    // previous row's sort.
    viewHolder.orderToggle.setTag(sortId);
    viewHolder.orderToggle.setChecked("D".equals(sort.getSortOrder()));
    return convertView;
  }

  @Override
  public void onRemoveItem(int i) {
    // Out-of-range indexes are ignored.
    if (i >= 0 && i < sorts.size()) {
      sorts.remove(i);
      notifyDataSetChanged();
    }

  }

  @Override
  public void onDropItem(int from, int to) {
    // The move removes and then inserts: moving from 0 to 2 in [a, b, c] gives [b, c], then [b, c,
    // a].
    RSPSort sort = sorts.get(from);
    sorts.remove(from);
    sorts.add(to, sort);
    notifyDataSetChanged();
  }

  @Override
  public void onDragStart() {
  }

  @Override
  public void onDragStop() {
  }
}
