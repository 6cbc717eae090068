/*
 * Toolbar of formatting buttons that drives a RichEditor and mirrors its state. Clicks toggle a
 * button's gray highlight and membership in selectedIds, then send the matching command to the
 * editor. onKeyPressed replays every selected command after format. When the editor reports a
 * decoration change through onStateChangeListener, the highlights and the selection are rebuilt
 * from the reported types. setUpWithRichEditor must be called before onKeyPressed, and before
 * clicks reach the editor.
 */
package com.valmeza.android.utils.views.richeditor

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle

class EditorActionView : LinearLayout,
                          View.OnClickListener,
                          RichEditor.OnDecorationStateListener {

    /**
     * Ids of the buttons currently highlighted; these are the actions onKeyPressed reapplies. Undo
     * and redo are never added.
     */
    private val selectedIds = HashSet<Int>()
    private var richEditor: RichEditor? = null

    companion object {
        private const val TAG = "EditorActionView"
    }

    /**
     * The one-argument constructor skips RSPStyle.initStyle, since it has no attributes to pass.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
                                                                                   attrs,
                                                                                   defStyleAttr) {
        initView(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    /**
     * Maps a button id to one RichEditor command. Ids that match none of the branches do nothing.
     */
    private fun checkAction(id: Int) {
        if (id == R.id.actionUndo) {
            richEditor!!.undo()
        }
        else if (id == R.id.actionRedo) {
            richEditor!!.redo()
        }
        else if (id == R.id.actionBold) {
            richEditor!!.setBold()
        }
        else if (id == R.id.actionItalic) {
            richEditor!!.setItalic()
        }
        else if (id == R.id.actionUnderline) {
            richEditor!!.setUnderline()
        }
        else if (id == R.id.actionStrikeThrough) {
            richEditor!!.setStrikeThrough()
        }
        else if (id == R.id.actionLeftJustify) {
            richEditor!!.setAlignLeft()
        }
        else if (id == R.id.actionCenterJustify) {
            richEditor!!.setAlignCenter()
        }
        else if (id == R.id.actionRightJustify) {
            richEditor!!.setAlignRight()
        }
        else if (id == R.id.actionBullets) {
            richEditor!!.setBullets()
        }
        else if (id == R.id.actionNumberBullets) {
            richEditor!!.setNumbers()
        }
    }

    private fun initView(context: Context) {
        // Click listeners are attached here, for every constructor.
        View.inflate(context, R.layout.rfxutils_editor_actions, this)
        val container = findViewById<ViewGroup>(R.id.actionContainer)
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        val id = view.id

        // undo and redo should not change the background color
        if (id != R.id.actionUndo && id != R.id.actionRedo) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id)
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            else {
                selectedIds.add(id)
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.gray))
            }
        }

        // With no editor attached, only the highlight changes.
        if (richEditor != null) checkAction(id)
    }

    /**
     * Calls format on the editor and then re-runs every selected action. HashSet order is not
     * fixed, so the actions are replayed in no set order.
     */
    fun onKeyPressed() {
        richEditor!!.format()
        for (action in selectedIds) {
            checkAction(action)
        }
    }

    /**
     * Resets all buttons to white and clears the selection, then grays and selects each reported
     * type.
     */
    override fun onStateChangeListener(text: String, types: List<RichEditor.Type>) {
        // All children of actionContainer are reset to Color.WHITE, and selectedIds is cleared
        // before the reported types are applied. An empty list therefore leaves nothing selected.
        val container = findViewById<ViewGroup>(R.id.actionContainer)
        val actionCount = container.childCount
        for (i in 0 until actionCount) {
            container.getChildAt(i).setBackgroundColor(Color.WHITE)
        }
        selectedIds.clear()
        val gray = ContextCompat.getColor(context, R.color.gray)
        if (types.isNotEmpty()) {
            for (type in types) {
                when (type) {
                    RichEditor.Type.BOLD -> {
                        findViewById<View>(R.id.actionBold).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionBold)
                    }
                    RichEditor.Type.ITALIC -> {
                        findViewById<View>(R.id.actionItalic).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionItalic)
                    }
                    RichEditor.Type.UNDERLINE -> {
                        findViewById<View>(R.id.actionUnderline).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionUnderline)
                    }
                    RichEditor.Type.STRIKETHROUGH -> {
                        findViewById<View>(R.id.actionStrikeThrough).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionStrikeThrough)
                    }
                    RichEditor.Type.JUSTUFYLEFT -> {
                        findViewById<View>(R.id.actionLeftJustify).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionLeftJustify)
                    }
                    RichEditor.Type.JUSTIFYCENTER -> {
                        findViewById<View>(R.id.actionCenterJustify).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionCenterJustify)
                    }
                    RichEditor.Type.JUSTIFYRIGHT -> {
                        findViewById<View>(R.id.actionRightJustify).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionRightJustify)
                    }
                    RichEditor.Type.UNORDEREDLIST -> {
                        findViewById<View>(R.id.actionBullets).setBackgroundColor(gray)
                        selectedIds.add(R.id.actionBullets)
                    }
                    RichEditor.Type.ORDEREDLIST -> {
                        findViewById<View>(R.id.actionNumberBullets)
                            .setBackgroundColor(gray)
                        selectedIds.add(R.id.actionNumberBullets)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Registers this view as the editor's decoration listener, so the editor's state changes drive
     * the button highlights.
     */
    fun setUpWithRichEditor(richEditor: RichEditor) {
        this.richEditor = richEditor
        this.richEditor!!.setOnDecorationChangeListener(this)
    }
}
