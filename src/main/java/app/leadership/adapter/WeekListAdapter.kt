/*
 * Shows one "all weeks" row followed by one numbered row per entry in the months list, and reports
 * taps to the dialog's listener. onCreateViewHolder inflates a shared row layout, WeekViewHolder
 * hides that layout's extra views and wires the click, and onBindViewHolder only sets the label.
 * The listener receives the raw adapter position, so 0 means the all-weeks row and N means the row
 * labelled N.
 */
package app.leadership.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.leadership.calendar.WeekSelectionDialog
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData
import com.valmeza.android.utils.R

class WeekListAdapter(
    private val months: ArrayList<FiscalMonthData>,
    private val context: Context,
    val listener: WeekSelectionDialog.OnItemClickListener?
) : RecyclerView.Adapter<WeekListAdapter.WeekViewHolder>() {

    override fun getItemCount(): Int {
        // The extra row is the all-weeks entry at position 0, so three months give four rows.
        return months.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_entity_group_type, parent, false)
        return WeekViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
        // The label number equals the position, so position 2 reads as the WEEK string followed by
        // 2. The FiscalMonthData contents are never read here.
        holder.groupTypeView.text = when {
            position == 0 -> context.getString(R.string.ALL_WEEKS)
            else -> String.format("%s %d", context.getString(R.string.WEEK), position)
        }
    }

    inner class WeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        private val tickView: ImageView = itemView.findViewById(R.id.iv_tick)
        private val entityGroupTypeView: TextView =
            itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type)

        val groupTypeView: TextView
            get() = entityGroupTypeView

        init {
            // Binding never touches the image and tick views, so hiding them once per holder keeps
            // them hidden on every reuse.
            imageView.visibility = View.GONE
            tickView.visibility = View.GONE
            entityGroupTypeView.setOnClickListener {
                // The position is read at click time, so a recycled holder reports the row it
                // currently shows.
                listener?.onItemClick(adapterPosition)
            }
        }
    }
}
