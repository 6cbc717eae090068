/*
 * Shows a cancelable alert dialog that lists seven paired counts from two MultiAssignment values:
 * the header supplies the labels and the other object supplies the values. newInstance sets both
 * fields directly and also stores them in the argument Bundle. When the fields are null, as after
 * the fragment is recreated, onCreateDialog reads them back from that Bundle. It then inflates the
 * layout and fills it through initUI and initTextView.
 */
package com.valmeza.android.selnevio.project.summary.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.data.MultiAssignment
import com.valmeza.android.utils.views.RSPTextView

class MutiAssignmentDialog : DialogFragment() {
    var multiAssign:MultiAssignment?=null
    var multiAssignHeader:MultiAssignment?=null
    private var mDialog: AlertDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(multiAssignment: MultiAssignment, multiAssignmentHeader: MultiAssignment): MutiAssignmentDialog {
            val dialog: MutiAssignmentDialog = MutiAssignmentDialog()
            val args = Bundle()
            dialog.multiAssign = multiAssignment
            dialog.multiAssignHeader = multiAssignmentHeader
            // Both values also go in the Bundle, so a recreated dialog reads them back.
            args.putSerializable("multiAssign", multiAssignment)
            args.putSerializable("multiAssignHeader", multiAssignmentHeader)
            dialog.setArguments(args)
            return dialog
        }
    }

    /**
     * Looks up one label view and one value view by id. A view that is not found is skipped, and a
     * null name or value sets null text.
     */
    private fun initTextView(view: View, nameView: Int, valueView: Int, name: String?, value: String?) {
        val nameTV: TextView? = view.findViewById(nameView)
        val valueTV: TextView? = view.findViewById(valueView)
        nameTV?.text = name
        valueTV?.text = value
    }


    /**
     * Each row takes its label from the header object and its number from the same field of
     * multiAssign, so assCnt of the header sits beside assCnt of the data.
     */
    private fun initUI(view: View) {
        initTextView(view, R.id.assCnt, R.id.assCntVal, multiAssignHeader?.assCnt, multiAssign?.assCnt)
        initTextView(view, R.id.clsCnt, R.id.clsCntVal, multiAssignHeader?.clsCnt, multiAssign?.clsCnt)
        initTextView(view, R.id.cmpCnt, R.id.cmpCntVal, multiAssignHeader?.cmpCnt, multiAssign?.cmpCnt)
        initTextView(view, R.id.nsCnt, R.id.nsCntVal, multiAssignHeader?.nsCnt, multiAssign?.nsCnt)
        initTextView(view, R.id.ovrdCnt, R.id.ovrdCntVal, multiAssignHeader?.ovrdCnt, multiAssign?.ovrdCnt)
        initTextView(view, R.id.prgCnt, R.id.prgCntVal, multiAssignHeader?.prgCnt, multiAssign?.prgCnt)
        initTextView(view, R.id.revCnt, R.id.revCntVal, multiAssignHeader?.revCnt, multiAssign?.revCnt)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The elvis keeps a field already set by newInstance and reads the Bundle only when that
        // field is null.
        multiAssign = multiAssign ?: arguments?.getSerializable("multiAssign") as MultiAssignment?
        multiAssignHeader = multiAssignHeader ?: arguments?.getSerializable("multiAssignHeader") as MultiAssignment?
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.multi_assign_dialog, null)
        val title: RSPTextView? = view.findViewById(R.id.title)

        mDialog = AlertDialog.Builder(activity!!)
                .setView(view)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setCancelable(true)
                .create()

        // The title comes from the data object's profName, not the header's.
        title?.text = multiAssign?.profName
        initUI(view)
        return mDialog!!
    }

}
