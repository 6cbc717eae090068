/*
 * Inline search box that inflates a layout into itself, then makes this class the click and text
 * listener for the text field, the search container and the clear button. Each edit toggles the
 * clear button and forwards the full text to an optional SearchTextListener. The keyboard's search
 * action goes to an optional SearchEditorActionListener. onFinishInflate fills the child
 * references, so it must run before any setter or getter that touches the field.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valmeza.android.utils.R
import com.valmeza.android.utils.fileexplorer.utils.KeyboardUtil
import com.valmeza.android.utils.keyboard.Keyboard
import com.valmeza.android.utils.style.RSPStyle

class RSPSearchView : LinearLayout, View.OnClickListener, TextWatcher {

    private var textListener: SearchTextListener? = null
    private var etTextSearch: RSPEditText? = null
    private var btnClear: ImageButton? = null

    private var editorListener: SearchEditorActionListener? = null

    /**
     * Instances built in code call onFinishInflate themselves because no inflater does it for
     * them; the XML constructor relies on the inflater's own call.
     */
    constructor(context: Context?) : super(context) {
        initView(context!!)
        onFinishInflate()
    }

    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context!!)
    }

    /**
     * Passing this as the root attaches the layout's children directly to this view.
     */
    private fun initView(context: Context) {
        View.inflate(
            context,
            R.layout.rfxutils_inline_search_view,
            this
        )
    }

    /**
     * A tap on the container reveals and focuses the field, which fires the focus listener that
     * shows the keyboard. The clear button empties the text, and afterTextChanged then hides it
     * and reports an empty query.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.searchContainer) {
            etTextSearch!!.visibility = VISIBLE
            etTextSearch!!.requestFocus()
        } else if (v.id == R.id.btnCancel) {
            etTextSearch!!.setText("")
            v.visibility = GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val searchView = findViewById<View>(R.id.searchContainer)
        etTextSearch = findViewById(R.id.etTextSearch)
        btnClear = findViewById(R.id.btnCancel)
        etTextSearch!!.addTextChangedListener(this)
        searchView.setOnClickListener(this)
        btnClear!!.setOnClickListener(this)
        etTextSearch!!.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    Keyboard.show(context)
                }
            }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * The clear button tracks whether the field has text: typing "a" shows it and sends "a" to
     * textListener, and deleting back to "" hides it and sends "".
     */
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(etTextSearch?.text.toString())) {
            btnClear?.visibility = VISIBLE
        } else {
            btnClear?.visibility = GONE
        }
        if (textListener != null) {
            textListener!!.onSearchText(etTextSearch?.text.toString())
        }
    }

    /**
     * The action listener is attached only if the field was already found, so calling this before
     * onFinishInflate stores the listener but never wires it.
     */
    fun setEditorActionListener(editorListener: SearchEditorActionListener) {
        this.editorListener = editorListener
        if (this.editorListener != null) {
            etTextSearch?.imeOptions = EditorInfo.IME_ACTION_SEARCH
            etTextSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Search clears focus, hides the keyboard, hands over the query and consumes
                    // the event; any other action returns false so default handling runs.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        v.clearFocus()
                        KeyboardUtil.hide(v, v.context)
                        editorListener.onEditorAction(v.text.toString())
                        return true
                    }
                    return false
                }

            })
        }
    }

    /**
     * Invoked whenever there in text change in search box
     */
    interface SearchTextListener {
        fun onSearchText(query: String)
    }

    /**
     * Invoked when "search" clicked from keypad
     */
    interface SearchEditorActionListener {
        fun onEditorAction(query: String)
    }

    fun setTextListener(textListener: SearchTextListener) {
        this.textListener = textListener
    }

    fun getText(): String {
        return etTextSearch!!.text.toString()
    }

    fun setText(text : String){
        etTextSearch!!.setText(text)
    }

    fun setHint(text : String){
        etTextSearch!!.hint = text
    }

    fun setTextColor(color : Int){
        findViewById<EditText>(R.id.etTextSearch).setTextColor(color)
        findViewById<ImageView>(R.id.searchIcon).setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    fun setImageTint(color : Int){
        findViewById<ImageButton>(R.id.btnCancel).setColorFilter(color,PorterDuff.Mode.SRC_IN)
    }

    /**
     * The color goes to this view and to the child with id parent. The search container gets a
     * rounded shape with a 20-pixel corner radius, filled with RSPStyle.lightenColor of the color.
     */
    override fun setBackgroundColor(color : Int){
        super.setBackgroundColor(color)
        val searchView = findViewById<View>(R.id.parent)
        searchView?.setBackgroundColor(color)
        val shape = GradientDrawable()
        shape.setColor(RSPStyle.lightenColor(color,0.2f))
        shape.cornerRadius = 20f

        val searchField = findViewById<View>(R.id.searchContainer)
        searchField?.setBackground(shape)
    }

}
