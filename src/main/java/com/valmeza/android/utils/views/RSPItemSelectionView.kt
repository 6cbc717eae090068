/*
 * A clickable selection row that shows a title, a selected value, a progress bar and a mandatory
 * marker. During construction, initView stores the title and mandatory flag in fields.
 * onFinishInflate, which runs after XML inflation, finds the child views and applies those fields,
 * then registers the row as click handler. A view built only in code never gets onFinishInflate,
 * so its child references stay null and the setters change nothing. Clicks report this row's id to
 * the listener unless a load is in progress, in which case a toast appears instead.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.valmeza.android.utils.R

class RSPItemSelectionView : LinearLayout, View.OnClickListener {


    /**
     * Held until onFinishInflate, because the child text view is not looked up during
     * construction.
     */
    private var titleText : String? = ""
    private var selectionMandatory : Boolean = false

    private var tvSelectedItem : RSPTextView? = null
    private var itemTitle : RSPTextView? = null
    private var itemProgressBar : ProgressBar? = null
    private var mandatoryView : View? = null

    private var listener : OnViewClickListener? = null

    private var isInProgress : Boolean = false

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attr : AttributeSet?) : super(context, attr) {
        initView(context, attr)
    }


    constructor(context: Context, attr : AttributeSet?, defStyleAttr : Int) : super(context, attr, defStyleAttr){
        initView(context, attr)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.rfxutils_item_selection_row_view, this)
        // attrs may be null for the code-only constructor, and then every attribute reads as
        // absent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RSPItemSelectionView, 0, 0)

        if (typedArray.hasValue(R.styleable.RSPItemSelectionView_selectionTitle)) {
            titleText = typedArray.getString(R.styleable.RSPItemSelectionView_selectionTitle)
            // A string resource reference overrides the literal text by resolving it through the
            // context.
            val title = typedArray.getResourceId(R.styleable.RSPItemSelectionView_selectionTitle, 0)
            if (title != 0){
                titleText = context.getString(title)
            }

            // The mandatory flag is read only when a title is given; otherwise it stays false.
            selectionMandatory = typedArray.getBoolean(R.styleable.RSPItemSelectionView_selectionMandatory, false)
            typedArray.recycle()

        }
    }

    private fun showMandatory() {
        mandatoryView?.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {


        // Set by showProgressBar and cleared by stopProgressBar.
        if (isInProgress){
            Toast.makeText(context, context.getString(R.string.LOADING_TITLE), Toast.LENGTH_SHORT).show()
        }else{
            // Passes the row's own id rather than the id of the clicked child, so one listener can
            // tell several rows apart.
            listener?.onRowViewClicked(id)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val layout = findViewById<LinearLayout>(R.id.categoryLayout)

        itemTitle = findViewById<RSPTextView>(R.id.itemTitle)
        itemTitle!!.text = titleText

        tvSelectedItem = findViewById<RSPTextView>(R.id.tvSelectedItem)
        itemProgressBar = findViewById<ProgressBar>(R.id.itemProgressBar)
        mandatoryView = findViewById<View>(R.id.mandatoryView)

        if (selectionMandatory){
            showMandatory()
        }

        // Only the categoryLayout child receives clicks, not the whole row.
        layout.setOnClickListener(this)
    }

    fun setListener(listener : OnViewClickListener){
        this.listener = listener
    }

    fun setSelectionText(text : String){
        tvSelectedItem?.text = text
    }
    fun setTitleText(text : String){
        itemTitle?.text = text
    }

    fun showProgressBar(){
        // The flag changes only if the progress bar was found, so before inflation it stays false.
        itemProgressBar?.let {
            it.visibility = View.VISIBLE
            isInProgress = true
        }
    }

    fun stopProgressBar(){
        itemProgressBar?.let {
            it.visibility = View.GONE
            isInProgress = false
        }
    }

    interface OnViewClickListener{
        fun onRowViewClicked(viewId : Int)
    }
}
