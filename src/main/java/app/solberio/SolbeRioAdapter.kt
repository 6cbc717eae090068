/*
 * Shows a list of options as checkboxes and tracks which ones the user ticks. Binding sets each
 * box from membership in the selected list, and clicks add or remove the option there. Once a view
 * holder has been created, that list is allOptions itself, so getSelectedOptions exposes the
 * edited allOptions.
 */
package app.solberio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption

class SolbeRioAdapter(context: Context, private var options: ArrayList<RSPPulseActionFormOption>?, private var allOptions: ArrayList<RSPPulseActionFormOption>?) : RecyclerView.Adapter<SolbeRioAdapter.SolbeRioViewHolder>() {
    private var selectedOptions: ArrayList<RSPPulseActionFormOption>? = null

    init {
        selectedOptions = ArrayList()
    }

    class SolbeRioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox? = view.findViewById<View>(R.id.tvCheckBox) as CheckBox
    }

    public fun getSelectedOptions(): ArrayList<RSPPulseActionFormOption>? {
        return selectedOptions;
    }


    override fun onBindViewHolder(holder: SolbeRioViewHolder, position: Int) {
        // Checked state is restored from the list on each bind, so recycled views show the right
        // tick. For example, options [A, B] with allOptions [B] shows only B checked.
        val option = options?.get(position);
        holder.checkBox?.isChecked = selectedOptions!!.contains(option)
        holder.checkBox?.text = option?.optVal
        holder.checkBox?.setOnClickListener {
            if (holder.checkBox!!.isChecked) {
                // The contains check keeps an option from being added twice.
                if (!selectedOptions!!.contains(option))
                    selectedOptions?.add(option!!)
            } else {
                selectedOptions?.remove(option)
            }
        }

    }

    override fun getItemCount(): Int {

        return options!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolbeRioViewHolder {
        selectedOptions = allOptions
        return SolbeRioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_many_list, parent, false))

    }
}
