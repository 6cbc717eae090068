/*
 * Edits a work item's "Hour" and "Min" efforts in two text fields and keeps the ZenvaNiaDraft
 * singleton's hours and minutes in step with them. Each bind first detaches the watchers from the
 * previous bind and then fills the fields. If the draft already has hours, the draft values are
 * shown; otherwise the item's current values are shown and copied into the draft. New watchers are
 * then attached that clamp each edit to the effort's min and max and store the result in the
 * draft. This order matters: filling the fields before the new watchers exist keeps the fill from
 * being clamped or written twice.
 */
package app.zenvania.effort

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.zenvania.models.Effort
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem
import com.valmeza.android.utils.views.RSPEditText

/**
 * Edits hours and minutes effort. Every accepted value is copied into the shared
 * ZenvaNiaDraft, so it outlives this holder.
 */
class EffortEditViewHolder(view: View?) : BaseWorkViewHolder(view) {
    private var hoursInput: RSPEditText? = null
    private var minsInput: RSPEditText? = null
    /**
     * The shared singleton outlives recycled holders, so values typed here survive rebinding.
     */
    private val workModel = ZenvaNiaDraft.getInstance()
    /**
     * The watchers are kept only so the next bind can remove them before it calls setText.
     */
    private var hoursWatcher: TextWatcher? = null
    private var minsWatcher: TextWatcher? = null

    init {
        hoursInput = view?.findViewById(R.id.hoursEffort)
        minsInput = view?.findViewById(R.id.minsEffort)
    }

    override fun bind(item: WorkItem?) {
        super.bind(item)
        // Without these removals, setText for the new item would run the previous item's watchers
        // against the previous item's limits.
        hoursWatcher?.let { hoursInput?.removeTextChangedListener(it) }
        minsWatcher?.let { minsInput?.removeTextChangedListener(it) }
        val efforts: HashMap<String, Effort>? = item?.definition?.efforts
        val hoursEffort: Effort?  = efforts?.get("Hour")
        val minsEffort:  Effort?  = efforts?.get("Min")
        // Any value above -1 means the draft was already filled, and then both fields take draft
        // values. For example, draft hours 2 and minutes 30 display as "2" and "30" whatever the
        // item's currVal is.
        if (workModel.hours > -1) {
            hoursInput?.setText(workModel.hours.toString())
            minsInput?.setText(workModel.minutes.toString())
            if (hoursEffort != null) {
                hoursInput?.setEnabled(!hoursEffort.isDisabled)
                hoursInput?.setFocusable(!hoursEffort.isDisabled)
            }
            if (minsEffort != null) {
                minsInput?.setEnabled(!minsEffort.isDisabled)
                minsInput?.setFocusable(!minsEffort.isDisabled)
            }
        } else {
            if(hoursEffort!=null){
                hoursInput?.setText(hoursEffort.currVal.toString())
                // The draft stores the number parsed back from the field's text, not currVal
                // directly.
                ZenvaNiaDraft.getInstance().hours = hoursInput?.text.toString().toLong()
                hoursInput?.setEnabled(!hoursEffort.isDisabled)
                hoursInput?.setFocusable(!hoursEffort.isDisabled)
            }
            if(minsEffort!=null){
                minsInput?.setText(minsEffort?.currVal.toString())
                ZenvaNiaDraft.getInstance().minutes = minsInput?.text.toString().toLong()
                minsInput?.setEnabled(!minsEffort.isDisabled)
                minsInput?.setFocusable(!minsEffort.isDisabled)

            }
        }
        // Leaving an empty field writes "0", and that write passes through the hours watcher, so
        // it is clamped and stored in the draft.
        hoursInput?.setOnFocusChangeListener { views, hasFocus -> if (!hasFocus && TextUtils.isEmpty(hoursInput?.text)) hoursInput?.setText("0") }
        hoursWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is skipped, so clearing the field leaves the draft's previous hours
                // in place until focus leaves.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Clamping calls setText, which runs this method again; the nested call sees
                    // an in-range value and stores it. For example, with a max of 24, typing 30
                    // shows "24" and the draft holds 24. The min check reads the text after any
                    // max clamp.
                    if (hoursInput?.text.toString().toInt() > hoursEffort!!.maxVal!!) hoursInput?.setText(hoursEffort?.maxVal.toString())
                    if (hoursInput?.text.toString().toInt() < hoursEffort.minVal) hoursInput?.setText(hoursEffort?.minVal.toString())
                    // The value stored is whatever text remains after clamping.
                    ZenvaNiaDraft.getInstance().hours = hoursInput?.text.toString().toLong()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { hoursInput?.addTextChangedListener(it) }
        // Minutes get the same empty-to-"0" rule as hours.
        minsInput?.setOnFocusChangeListener { views, hasFocus -> if (!hasFocus && TextUtils.isEmpty(minsInput?.text)) minsInput?.setText("0") }
        minsWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Minutes are clamped the same way, so with a max of 59, typing 75 becomes
                    // "59" and is stored in the draft's minutes.
                    if (minsInput?.text.toString().toInt() > minsEffort!!.maxVal!!) minsInput?.setText(minsEffort?.maxVal.toString())
                    if (minsInput?.text.toString().toInt() < minsEffort!!.minVal) minsInput?.setText(minsEffort?.minVal.toString())
                    ZenvaNiaDraft.getInstance().minutes = minsInput?.text.toString().toLong()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { minsInput?.addTextChangedListener(it) }
    }


}
