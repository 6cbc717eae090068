/*
 * Shows a cancelable dialog that lists QR scan options in a RecyclerView with dividers.
 * newInstance stores the option list as a Serializable argument under SCAN_OPTION_LIST, and
 * onCreateDialog reads it back under the same key to build the adapter. The fragment must
 * therefore be created through newInstance or be given that argument.
 */
package com.valmeza.android.utils.qrcode

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.account.managers.qrcodeproject.adapters.QRScanOptionAdapter
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class QRScanOptionDialogFragment : DialogFragment() {

    private var mDialog: AlertDialog? = null
    private var scanOptionList: ArrayList<QRScanOptionModel> = arrayListOf()
    private var scanOptionAdapter: QRScanOptionAdapter? = null
    var recyclerView: RecyclerView? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_qrscan_option_list, null)
        // The cast to a non-null ArrayList throws if the argument is missing.
        scanOptionList = arguments?.getSerializable("SCAN_OPTION_LIST") as ArrayList<QRScanOptionModel>

        recyclerView = view.findViewById<View>(R.id.scanOptionRecyclerView) as RecyclerView

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))

        scanOptionAdapter = QRScanOptionAdapter(scanOptionList, context)
        recyclerView!!.adapter = scanOptionAdapter

        // activity!! requires the fragment to be attached when the dialog is built.
        val builder = AlertDialog.Builder(activity!!)
            .setView(view)
            .setCancelable(true)
            .setPositiveButton("", null)
            .setNegativeButton("", null)

        mDialog = builder.create()

        return mDialog!!
    }


    companion object {
        @JvmStatic
        fun newInstance(scanOptionList: ArrayList<QRScanOptionModel>): QRScanOptionDialogFragment {
            val fragment = QRScanOptionDialogFragment()
            val args = Bundle()
            args.putSerializable("SCAN_OPTION_LIST", scanOptionList)
            fragment.arguments = args
            return fragment
        }
    }
}
