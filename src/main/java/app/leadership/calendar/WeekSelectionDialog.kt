/*
 * Shows a dialog that lists "all weeks" and the numbered weeks, built from a FiscalMonthData list
 * passed through the fragment arguments. newInstance stores the list under MONTH_LIST.
 * onCreateDialog builds the list view and the AlertDialog, then reads that key to create a
 * WeekListAdapter. Row taps go straight from the adapter to the OnItemClickListener held here. If
 * the key is missing, an error toast is shown instead.
 */
package app.leadership.calendar

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.leadership.adapter.WeekListAdapter
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class WeekSelectionDialog : DialogFragment() {

    private var months: ArrayList<FiscalMonthData>? = null
    private var alertDialog: AlertDialog? = null
    private var titleView: TextView? = null
    private var applyLayout: LinearLayout? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null

    private var listener: OnItemClickListener? = null

    /**
     * The listener is handed to the adapter only inside onCreateDialog. This must therefore be
     * called before the dialog is created, or row taps reach no one.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.value_selection_dialog, null)

        recyclerView = contentView.findViewById(R.id.entityList)
        applyLayout = contentView.findViewById(R.id.sectionApply)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.addItemDecoration(
            ItemDivider(
                context,
                com.valmeza.android.mywork1610.R.drawable.bg_diver
            )
        )
        titleView = contentView.findViewById(androidx.media.R.id.title)
        // The apply section stays hidden. A choice is reported only through the row click
        // listener, with no confirm step.
        applyLayout?.visibility = View.GONE
        alertDialog = AlertDialog.Builder(requireActivity())
            .setView(contentView)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()

        // requireArguments throws if no arguments bundle was set at all, so instances should come
        // from newInstance.
        val arguments = requireArguments()
        if (arguments.containsKey("MONTH_LIST")) {
            // The cast is unchecked. Whatever was stored under MONTH_LIST is assumed to be an
            // ArrayList of FiscalMonthData.
            months = arguments.getSerializable("MONTH_LIST") as ArrayList<FiscalMonthData>

            titleView!!.text = context?.getString(R.string.SELECT_WEEK)

            recyclerView!!.adapter = WeekListAdapter(months!!, requireContext(), listener)
        } else {
            SelneVioUtils.showToastResource(context, com.valmeza.android.mywork1610.R.string.ART_ERROR)
            // The built dialog is still returned below, with no adapter set, while the fragment
            // dismisses itself.
            dismiss()
        }
        return alertDialog!!
    }

    /**
     * pos is the adapter position: 0 for all weeks, and n for week n.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(monthList: ArrayList<FiscalMonthData>): WeekSelectionDialog {
            val args = Bundle()
            // This uses the same key that onCreateDialog checks. The list must be Serializable to
            // be stored in the bundle.
            args.putSerializable("MONTH_LIST", monthList)
            val dialogFragment = WeekSelectionDialog()
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
