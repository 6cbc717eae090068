/*
 * Shows a cancelable dialog listing the profile names and department names taken from a
 * DelegateUserObject passed through fragment arguments. newInstance stores the object in a Bundle,
 * and onCreateDialog reads it back. It then URL-decodes two comma-separated fields, splits them
 * into lists and binds each list to its own recycler with a divider.
 */
package app.office.delegate.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.valmeza.android.selnevio.delegateuser.adapters.InfoListAdapter

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserObject
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

import java.net.URLDecoder

class DelegateUserDialogFragment : DialogFragment() {
    /**
     * Passing data through arguments rather than a constructor lets the framework restore it when
     * it re-creates the fragment.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(delegateUserObject: DelegateUserObject): DelegateUserDialogFragment {
            val dialogFragment = DelegateUserDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("delegateUserObject", delegateUserObject)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private var delegateUser: DelegateUserObject? = null

    // UI Decalarations
    private var userRecycler: RSPEmptySupportRecyclerView? = null
    private var deptRecycler: RSPEmptySupportRecyclerView? = null

    private var userNames: ArrayList<String> = ArrayList(0)
    private var deptNames: ArrayList<String> = ArrayList(0)

    private var userAdapter: InfoListAdapter? = null
    private var deptAdapter: InfoListAdapter? = null

    private var dialog: AlertDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.out_office_delegate_user, null)

        // Extracting Arguments
        //---------------------
        val bundle = arguments
        // A missing argument yields null here, and the !! on the next lines then throws.
        delegateUser = bundle?.getSerializable("delegateUserObject") as DelegateUserObject?

        // Initializing UI Elements
        //--------------------------
        userRecycler = dialogView.findViewById<View>(R.id.profileRecyclerView) as RSPEmptySupportRecyclerView
        deptRecycler = dialogView.findViewById<View>(R.id.deptRecyclerView) as RSPEmptySupportRecyclerView

        // Both fields are URL-encoded; for example A%2CB decodes to A,B and then splits into two
        // names.
        val decodedUserNames = URLDecoder.decode(delegateUser!!.unavlUsrProfileName, "UTF-8")
        val decodedDeptNames = URLDecoder.decode(delegateUser!!.unavlUseDeptName, "UTF-8")

        // Splitting an empty string yields one empty entry, so an empty field still shows a single
        // blank row.
        userNames = ArrayList(decodedUserNames.split(","))
        deptNames = ArrayList(decodedDeptNames.split(","))

        // Adapters
        //----------
        userAdapter = InfoListAdapter(context, userNames)
        deptAdapter = InfoListAdapter(context, deptNames)

        // Dividers are added once per created dialog, using the bg_diver drawable.
        userRecycler!!.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        deptRecycler!!.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))

        userRecycler!!.adapter = userAdapter
        deptRecycler!!.adapter = deptAdapter

        // Initializing Dialog
        //----------------------
        dialog = AlertDialog.Builder(activity!!).setView(dialogView)
            .setCancelable(true)
            .setPositiveButton("",null)
            .setNegativeButton("",null)
            .create()

        // The built AlertDialog is also kept in the dialog field.
        return dialog!!
    }


}
