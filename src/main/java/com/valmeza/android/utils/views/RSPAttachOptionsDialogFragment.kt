/*
 * A bottom sheet that lists four attach choices in a two-column grid and hands taps to an adapter
 * built with the fragment's listener. All the work happens in setupDialog. It inflates the
 * content, rebuilds the option list and attaches the adapter, then sets the sheet's peek height
 * from the screen height and shows the dialog. The listener is read when the adapter is created,
 * so it has to be assigned before the dialog is set up.
 */
package com.valmeza.android.utils.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valmeza.android.utils.R
import com.valmeza.android.utils.adapters.AttachOptionsAdapter
import com.valmeza.android.utils.models.AttachmentOptionModel
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

class RSPAttachOptionsDialogFragment : BottomSheetDialogFragment() {

    /**
     * These type keys are stored in each AttachmentOptionModel so that a selected option can be
     * identified.
     */
    val cameraType = "CAMERA"
    val videoCameraType = "VIDEO_CAMERA"
    val galleryType = "GALLERY"
    val fileBrowserType = "FILE_BROWSER"

    var listener: AttachOptionsAdapter.onSelectAttachOptionListener? = null

    private var mDialog: BottomSheetDialog? = null
    private var attachOptionAdapter: AttachOptionsAdapter? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    /**
     * Options are cleared and added again on each setupDialog call on this instance.
     */
    private val rspAttachOptionPairs = ArrayList<AttachmentOptionModel>(0)

    companion object {
        //  Creates the fragment with the request code in its arguments

        @JvmStatic
        fun newInstance(requestCode: Int): RSPAttachOptionsDialogFragment {
            val args = Bundle()
            // The request code is carried in the fragment arguments under the key "requestCode".
            args.putInt("requestCode", requestCode)
            val fragment = RSPAttachOptionsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.fragment_attach_options, null)
        dialog.setContentView(contentView)

        //  Add the attach options.
        rspAttachOptionPairs.clear()
        // The order here is the grid order: with two columns, camera and gallery fill the first
        // row and video and file fill the second.
        rspAttachOptionPairs.add(AttachmentOptionModel(cameraType, this.getString(R.string.CAMERA), R.drawable.camera))
        rspAttachOptionPairs.add(AttachmentOptionModel(galleryType, this.getString(R.string.GALLERY), R.drawable.photos))
        rspAttachOptionPairs.add(AttachmentOptionModel(videoCameraType, this.getString(R.string.FILE_VIDEO), R.drawable.ic_video))
        rspAttachOptionPairs.add(AttachmentOptionModel(fileBrowserType, this.getString(R.string.FILE), R.drawable.ic_document))

        recyclerView = contentView.findViewById<View>(R.id.attachOptions_list) as RSPEmptySupportRecyclerView
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        // The adapter takes the listener's current value, so assigning listener later does not
        // reach this adapter.
        attachOptionAdapter = AttachOptionsAdapter(rspAttachOptionPairs, context, listener)
        recyclerView!!.adapter = attachOptionAdapter

        val displayMetrics = activity!!.resources.displayMetrics
        // The peek height is 88% of the screen height, truncated, so a display 2000 px tall gives
        // 1760 px.
        val height = (displayMetrics.heightPixels * 0.88).toInt()

        // After setContentView, the content's parent is the sheet container that
        // BottomSheetBehavior attaches to, so this lookup depends on setContentView having run
        // first.
        val sheetContainer = contentView.parent as View
        val bottomsheetBehavior = BottomSheetBehavior.from(sheetContainer)
        bottomsheetBehavior.peekHeight = height

        dialog.show()
    }
}
