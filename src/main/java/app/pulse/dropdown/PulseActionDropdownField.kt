/*
 * Form field holder for a take-action form. Its read-only text input opens a near full-screen
 * popup list of options parsed from the form's fldOptions. The Done button takes the adapter's
 * selection and joins option values and codes with commas. It shows the values in the input and
 * writes or removes the "Form_<fldId>" and "Form_<fldId>_Text" entries in
 * TakeActionFragment.formDataMap. The two StringBuilders are shared scratch state and are cleared
 * after each Done.
 */
package app.pulse.dropdown

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.solberio.SolbeRioAdapter
import app.pulse.takeaction.TakeActionFragment
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption
import com.valmeza.android.selnevio.project.surveys.responder.FormManager
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.display.RSPDisplay
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPTextView

/**
 * ViewHolder for a take action form field whose options are picked from a popup list
 */
class PulseActionDropdownField(private val context: Context, itemView: View?, _attachmentActions: FormManager.AttachmentActions?) : FormViewHolder(itemView, _attachmentActions), View.OnClickListener {
    private var popupWindow: PopupWindow? = null
    var adapter: SolbeRioAdapter? = null
    var optionRecyclerView: RecyclerView? = null
    var selectedText: String? = null
    var selectedCode: String? = null
    var options = ArrayList<RSPPulseActionFormOption>()
    /**
     * Passed to each new adapter so that reopening the popup starts from the last confirmed
     * choice; it is replaced on every Done.
     */
    var selectedOptions: ArrayList<RSPPulseActionFormOption>? = ArrayList()
    private val inputField: RSPEditText
    /**
     * Collects "value," pieces during buildSelection and is cleared after each Done, so each popup
     * starts from empty text.
     */
    private val selectedTextBuilder: StringBuilder?
    private val selectedCodeBuilder: StringBuilder?

    init {
        inputField = itemView?.findViewById<View>(R.id.form_single_line_text) as RSPEditText
        // With no focus and no key listener, typing cannot change the text; it is set only from
        // the popup.
        inputField.isFocusable = false
        inputField.ellipsize = TextUtils.TruncateAt.END
        inputField.keyListener = null
        selectedTextBuilder = StringBuilder()
        selectedCodeBuilder = StringBuilder()
        inputField.setOnClickListener(this)
    }

    override fun bind() {
        super.bind()
        // Clears before adding so that rebinding the holder does not duplicate options.
        options.clear()
        options.addAll(SelneVioUtils.parseActionFormOptions(form.fldOptions))
    }

    private fun showDropdown(view: View) {
        try {
            val layoutInflater = LayoutInflater.from(context)
            val popupView = layoutInflater.inflate(R.layout.option_dropdown_window, null)
            popupWindow = PopupWindow(context)
            popupWindow?.contentView = popupView
            popupWindow?.isOutsideTouchable = true
            popupWindow?.width = RSPDisplay.getScreenWidth(context)
            // The popup is 100 px shorter than the screen and as wide as it.
            popupWindow?.height = RSPDisplay.getScreenHeight(context) - 100
            popupWindow?.animationStyle = R.style.WindowStyle
            popupWindow?.isFocusable = true
            popupWindow?.isOutsideTouchable = true
            popupWindow?.update()
            // Alpha 153 of 255 gives a translucent black backdrop behind the list.
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.argb(153, 0, 0, 0)))
            popupWindow?.showAtLocation(view, Gravity.CENTER, 0, 0)
            optionRecyclerView = popupView.findViewById(R.id.optionList)
            optionRecyclerView?.layoutManager = LinearLayoutManager(context)
            adapter = SolbeRioAdapter(context, options, selectedOptions)
            optionRecyclerView?.adapter = adapter
            val btnDone = popupView.findViewById<View>(R.id.btnDone) as RSPTextView
            btnDone.setOnClickListener {
                selectedOptions = adapter?.getSelectedOptions()
                // For values "Low","High" with codes "1","3", this yields "Low,High," and "1,3,",
                // and the substrings below drop the last comma to store "1,3" and "Low,High".
                buildSelection(selectedOptions)
                selectedText = selectedTextBuilder.toString()
                selectedCode = selectedCodeBuilder.toString()
                // Drop the trailing separator before showing the selection
                if (!TextUtils.isEmpty(selectedText)) inputField.setText(selectedText?.substring(0, selectedText!!.length - 1)) else inputField.setText("")
                selectedTextBuilder?.clear()
                selectedCodeBuilder?.clear()
                // The popup reference is still set during the first Done, so the map is written
                // once, and the references are then reset.
                if (popupWindow != null) {
                    if (!TextUtils.isEmpty(selectedCode) && !TextUtils.isEmpty(selectedText)) {
                        TakeActionFragment.formDataMap.put("Form_" + form.fldId, selectedCode?.substring(0, selectedCode!!.length - 1))
                        TakeActionFragment.formDataMap.put("Form_" + form.fldId + "_Text", selectedText?.substring(0, selectedText!!.length - 1))
                    } else {
                        TakeActionFragment.formDataMap.remove("Form_" + form.fldId)
                        TakeActionFragment.formDataMap.remove("Form_" + form.fldId + "_Text")
                    }
                    popupWindow?.dismiss()
                    // Dropping these references makes the next tap build a new popup and adapter.
                    adapter = null
                    optionRecyclerView = null
                    popupWindow = null
                }
            }
        } catch (e: Exception) {
            // Any failure while building the popup is logged and not rethrown.
            RflxLoggerUtil.logException("", e)
        }
    }

    /**
     * A null or empty list leaves the builders as they are, and after a Done they are already
     * empty.
     */
    private fun buildSelection(list: ArrayList<RSPPulseActionFormOption>?) {
        if (!SelneVioUtils.isListEmpty(list)) {
            selectedTextBuilder?.clear()
            selectedCodeBuilder?.clear()
            for (i in list!!.indices) {
                val optVal = list[i]!!.optVal
                val optCd = list[i]!!.optCd
                selectedTextBuilder?.append(optVal)?.append(",")
                selectedCodeBuilder?.append(optCd)?.append(",")
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // With no parsed options, a short toast is shown instead of an empty popup.
        if (SelneVioUtils.isListEmpty(options)) {
            Toast.makeText(context, context.getString(com.valmeza.android.utils.R.string.NO_DATA_MSG), Toast.LENGTH_SHORT).show()
        } else {
            showDropdown(v!!)
        }
    }
}
