/*
 * Draws one row of a rollout table from a RollOutModel, as either a header row or a data row
 * chosen by subType. The header path writes fixed labels in medium semi-bold text on a light gray
 * background and hides the preview image. The data path writes the rollout's date, unit and store
 * count in small regular text, and lets the image call FetchStoreListManager.fetchStoreList for
 * that rollout. Both branches set background, texts, sizes, typefaces and image visibility, so a
 * recycled holder that switches between header and data rows is fully restyled.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.models.RollOutModel

class RollOutViewHolder : SummaryBaseViewHolder {

    private var dates: TextView? = null
    private var rollout: TextView? = null
    private var storeCount: TextView? = null
    private var previewImage: ImageView? = null

    /**
     * Runs after super(itemView), so itemView is set. The casts throw if an id is missing or holds
     * another view type.
     */
    init {

        dates = itemView.findViewById<View>(R.id.dates) as TextView
        rollout = itemView.findViewById<View>(R.id.rollout) as TextView
        storeCount = itemView.findViewById<View>(R.id.store_count) as TextView
        previewImage = itemView.findViewById<View>(R.id.preview_image) as ImageView

    }

    constructor(itemView: View) : super(itemView)

    override fun bind(`object`: Any?) {
        // Null or any other model type makes this cast throw.
        val rollOutModel = `object` as RollOutModel
        // sub type 0 is the header row
        if (rollOutModel.subType == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.light_gray))
            if (dates != null) {
                dates?.text = itemView.context.getString(com.valmeza.android.utils.R.string.DATES)
            }
            if (rollout != null) {
                rollout?.text = itemView.context.getString(com.valmeza.android.utils.R.string.ROLLOUT)
            }
            if (storeCount != null) {
                storeCount?.text = itemView.context.getString(com.valmeza.android.utils.R.string.STORES)
            }
            if (previewImage != null) {
                // INVISIBLE still reserves the image's space in the layout, while GONE would drop
                // it.
                previewImage?.visibility = View.INVISIBLE
            }
            if (dates != null) {
                // getDimension returns a value already in pixels for the screen density, so
                // COMPLEX_UNIT_PX applies it as is. The default sp unit would scale it a second
                // time.
                dates!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            }
            if (rollout != null) {
                rollout!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            }
            if (storeCount != null) {
                storeCount!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            }
            if (dates != null) {
                dates?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            }
            if (rollout != null) {
                rollout?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            }
            if (storeCount != null) {
                storeCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            }
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.custom_background))
            // Data rows need a non-null rollOut, because each !! below throws otherwise.
            val rollOut = rollOutModel.rollOut
            if (dates != null) {
                dates?.text = rollOut!!.displayDate
            }
            if (rollout != null) {
                rollout?.text = rollOut!!.unit
            }
            if (storeCount != null) {
                storeCount?.text = rollOut!!.storeCount
            }
            if (previewImage != null) {
                previewImage?.visibility = View.VISIBLE
            }
            if (dates != null) {
                dates!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            }
            if (rollout != null) {
                rollout!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            }
            if (storeCount != null) {
                storeCount!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            }
            if (dates != null) {
                dates?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            }
            if (rollout != null) {
                rollout?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            }
            if (storeCount != null) {
                storeCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            }
            if (previewImage != null) {
                // The click reads rollOutModel and rollOut as captured by this bind. initID and
                // rolloutId must be non-null when the image is tapped, not just when the row is
                // bound. The other arguments are fixed literals passed as they are.
                previewImage?.setOnClickListener {
                    val fetchStoreListManager = FetchStoreListManager(itemView.context)
                    fetchStoreListManager.fetchStoreList("P", "1",
                            rollOutModel.initID!!,
                            "",
                            "", rollOut!!.rolloutId!!)
                }
            }
        }
    }

}
