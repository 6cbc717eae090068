/*
 * Feeds SwitchableUnit rows to a list view, showing each unit's name and a tick on the unit whose
 * id equals the session's current unit id. getView follows the view-holder pattern: a fresh row is
 * inflated once, its child views are cached in a UnitViewHolder stored as the row's tag, and
 * recycled rows reuse that cache. setUnits swaps the backing list.
 */
package app.ui.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchableUnit;

import java.util.List;

public class UnitListAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private List<SwitchableUnit> units;

	public UnitListAdapter(Context context, List<SwitchableUnit> units) {
		this.context = context;
		this.units = units;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setUnits(List<SwitchableUnit> units) {
		this.units = units;
	}

	@Override
	public int getCount() {
		// The unit list must be non-null, as its size is read unchecked.
		return units.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnitViewHolder holder;
		if (convertView == null){
			holder = new UnitViewHolder();
			// Inflating with a null parent skips attachment; the row is returned for the list view
			// to place.
			convertView = inflater.inflate(R.layout.item_form_menu, null);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tick = (ImageView) convertView.findViewById(R.id.tick);
			convertView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}
		// The position must be in range of the list currently held, including after setUnits
		// replaces it.
		final SwitchableUnit unit = units.get(position);

		holder.title.setText(unit.getUnitName());
		// Tick marks the unit the session is currently on
		holder.tick.setVisibility(unit.getUnitId().equals(RSPSession.getInstance().getUnitId()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class UnitViewHolder {
		TextView title;

		ImageView tick;
	}
}
