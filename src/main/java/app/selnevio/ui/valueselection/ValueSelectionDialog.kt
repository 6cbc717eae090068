/*
 * Shows a dialog that lists name/value pairs under an optional title, in a divided vertical list
 * backed by PairSelectionAdapter. newInstance packs the title, request code and a copy of the
 * pairs into the argument Bundle. onCreateDialog reads them back each time the dialog is built.
 * The fragment therefore needs to be created through newInstance, or be given arguments under the
 * same keys. The apply section is always hidden.
 */
package app.selnevio.ui.valueselection

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.selnevio.ui.visitprofile.PairSelectionAdapter
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair
import com.valmeza.android.utils.R
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class ValueSelectionDialog : DialogFragment(){
    companion object {
        @JvmStatic
        fun newInstance(title: String, requestCode: Int, pairList: List<RSPNameValuePair>): ValueSelectionDialog {
            val args = Bundle()
            args.putString("TITLE", title)
            args.putInt("requestCode", requestCode)
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value. The pair objects inside must also be serializable for the Bundle to be saved.
            args.putSerializable("ENTITY_LIST", ArrayList(pairList))
            val fragment = ValueSelectionDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var entities : List<RSPNameValuePair>? = null
    private var entityList: RSPEmptySupportRecyclerView? = null
    private var applySection: LinearLayout? = null
    private var dialog: AlertDialog? = null
    private var titleView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = (LayoutInflater.from(context)).inflate(R.layout.value_selection_dialog, null)
        entityList = view.findViewById<View>(R.id.entityList) as RSPEmptySupportRecyclerView
        applySection = view.findViewById<View>(R.id.sectionApply) as LinearLayout
        entityList!!.layoutManager = LinearLayoutManager(context)
        entityList!!.addItemDecoration(ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver))
        titleView = view.findViewById<View>(androidx.media.R.id.title) as TextView
        applySection?.visibility = View.GONE

        dialog = AlertDialog.Builder(activity!!).setView(view).setPositiveButton("", null).setNegativeButton("", null).create()
        // arguments!! throws if the fragment has no arguments. A missing key is simply skipped,
        // which leaves entities null or the title at the layout's text.
        val args = arguments!!
        if (args.containsKey("ENTITY_LIST")) {
            entities = args.getSerializable("ENTITY_LIST") as List<RSPNameValuePair>
        }
        if (args.containsKey("TITLE")) {
            val title = args.getString("TITLE")
            // A null or empty title is shown as an empty string.
            titleView!!.text = if (TextUtils.isEmpty(title)) "" else title
        }

        // The selection list given to the adapter starts empty every time the dialog is built.
        val selected: ArrayList<RSPNameValuePair> = ArrayList()
        entityList!!.adapter = object : PairSelectionAdapter(true, entities, selected, false) {}

        return dialog!!
    }
}
