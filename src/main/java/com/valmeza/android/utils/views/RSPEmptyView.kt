/*
 * Builds an empty-state panel by inflating a layout into itself and filling it from XML
 * attributes, and only does so when attributes are supplied. init checks that the title attribute
 * exists before anything else; without it, construction fails with a RuntimeException.
 * initComponents then sets the title text and colour. If the backgroundBase icon attribute is set,
 * it also shows the icon with optional tint, background colour and size. Without that icon, the
 * image area is hidden. The styled array is shared by all helpers and is recycled exactly once on
 * each path, after the last read.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valmeza.android.utils.R

class RSPEmptyView : LinearLayout {
    /**
     * With no attributes, init does nothing, so no layout is inflated and the view stays empty.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attr : AttributeSet) : super(context, attr) {
        init(attr)
    }


    constructor(context: Context, attr : AttributeSet, defStyleAttr : Int) : super(context, attr, defStyleAttr){
        init(attr)
    }

    private fun init(attrs : AttributeSet?){
        if (attrs != null) {
            val mainView = inflate(context, R.layout.rfxutils_background_view_layout, this)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RSPEmptyView, 0, 0)

            // Must run before initComponents, because a missing title recycles the array and
            // throws, aborting construction.
            mandatoryInitCheck(typedArray)

            // recycles the typed array on every path
            initComponents(attrs, context, mainView, typedArray)
        }
    }

    private fun initComponents(
        attrs: AttributeSet,
        context: Context,
        mainView: View,
        typedArray: TypedArray
    ) {
        val titleText = initTitleText(attrs, context, typedArray)
        val imageLayout = mainView.findViewById<View>(R.id.ImageLayout)
        // Searches this view's inflated children, which is the same tree as mainView.
        val backTextView = findViewById<TextView>(R.id.backTextView)
        backTextView.text = titleText
        initTitleTextColor(typedArray, backTextView)

        if (typedArray.hasValue(R.styleable.RSPEmptyView_backgroundBase)) {
            val backIv = findViewById<ImageView>(R.id.backIv)
            // hasValue is already true here, so the ic_folder default is used only when the value
            // is not a resource reference.
            val resourceIcon = typedArray.getResourceId(
                R.styleable.RSPEmptyView_backgroundBase,
                R.drawable.ic_folder
            )

            backIv.setImageResource(resourceIcon)
            initIconTint(backIv, typedArray)
            initLayoutBgColor(imageLayout, typedArray)
            initImageViewSize(typedArray, backIv)
            // All helpers above read from the array first, because it must not be read after
            // recycle.
            typedArray.recycle()
        }else{
            // Removing the whole image container means the tint, background and size attributes
            // are ignored.
            imageLayout.visibility = View.GONE
            typedArray.recycle()
        }
    }

    private fun initTitleText(
        attrs: AttributeSet,
        context: Context,
        typedArray: TypedArray
    ): String? {
        val textString = typedArray.getString(R.styleable.RSPEmptyView_titleText)
        val textResource = typedArray.getResourceId(R.styleable.RSPEmptyView_titleText, 0)
        // A resource reference such as a string resource is resolved through the context;
        // otherwise the attribute's literal text is used, and that may be null.
        return if (textResource != 0) context.getString(textResource) else textString
    }

    private fun initTitleTextColor(
        typedArray: TypedArray,
        backTextView: TextView
    ) {
        if (typedArray.hasValue(R.styleable.RSPEmptyView_titleTextColor)) {

            val titleTextColor = typedArray.getColor(R.styleable.RSPEmptyView_titleTextColor, Color.BLACK)
            backTextView.setTextColor(titleTextColor)

        } else {
            // A missing colour falls back to black, the same value used as the getColor default.
            backTextView.setTextColor(Color.BLACK)

        }
    }

    private fun initLayoutBgColor(
        imageLayout: View,
        typedArray: TypedArray
    ) {
        if (typedArray.hasValue(R.styleable.RSPEmptyView_backgroundTint)) {
            val bgColor = typedArray.getColor(
                R.styleable.RSPEmptyView_backgroundTint,
                Color.BLACK
            )
            // The background must be a GradientDrawable or the cast throws. mutate keeps the
            // colour change from reaching other views that share the same drawable state.
            val bgShape = imageLayout.background.mutate() as GradientDrawable
            bgShape.setColor(bgColor)
        }
    }

    private fun initIconTint(
        backIv: ImageView,
        typedArray: TypedArray
    ) {
        if (typedArray.hasValue(R.styleable.RSPEmptyView_tintColor)) {
            val colorFilter = typedArray.getColor(
                R.styleable.RSPEmptyView_tintColor,
                Color.BLACK
            )
            // MULTIPLY scales each pixel by the colour, so white areas take the tint and black
            // areas stay black.
            backIv.setColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun initImageViewSize(typedArray: TypedArray, imageView: ImageView) {

        // Both dimensions are needed; if only one is set, the icon keeps its layout size. Sizes
        // are converted to pixels, so 48dp at density 2.0 gives 96.
        if (typedArray.hasValue(R.styleable.RSPEmptyView_imageHeight) &&
            typedArray.hasValue(R.styleable.RSPEmptyView_imageWidth)
        ) {
            val height =
                typedArray.getDimensionPixelSize(R.styleable.RSPEmptyView_imageHeight, 0)
            val width = typedArray.getDimensionPixelSize(R.styleable.RSPEmptyView_imageWidth, 0)


            imageView.layoutParams.height = height
            imageView.layoutParams.width = width
            // The fields were changed in place instead of through setLayoutParams, so a new layout
            // pass has to be requested explicitly.
            imageView.requestLayout()
        }

    }

    private fun mandatoryInitCheck(typedArray: TypedArray) {
        if (!typedArray.hasValue(R.styleable.RSPEmptyView_titleText)) {
            typedArray.recycle()
            // Recycled here because throwing skips the recycle calls in initComponents.
            throw RuntimeException("Title text is Mandatory in XML Attribute")
        }
    }
}
