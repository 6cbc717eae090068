/*
 * Shows a flat list that mixes WalkCategory headers and WalkType rows in one single-text layout,
 * telling them apart by runtime type. Headers get a grey background, larger bold text, no tick and
 * no click action. Walk types get the custom background and smaller regular text. They are ticked
 * when their model id equals selectedTeldaLio, and a click ends the hosting activity with the
 * chosen WalkType as its result. context must be that Activity, because the click handler casts it
 * to set the result and finish.
 */
package com.valmeza.android.components.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkCategory
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType
import com.valmeza.android.utils.R

class WalkListAdaptor(
    var context: Context,
    var walkTypeList: ArrayList<Any>,
    var selectedTeldaLio: String?
) :
    RecyclerView.Adapter<WalkListAdaptor.ViewHolder>() {

    override fun getItemCount(): Int {
        // Each header and each walk type is its own row, so the count is headers plus types.
        return walkTypeList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLabel: TextView
        var tick: ImageView

        init {
            tvLabel = itemView.findViewById<View>(com.valmeza.android.mywork1610.R.id.tvLabel) as TextView
            tick = itemView.findViewById<View>(com.valmeza.android.mywork1610.R.id.tick) as ImageView
        }
    }

    /**
     * Both kinds of row share one layout and one view type, so a holder may be rebound from a
     * header to a walk type or back.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.simple_text_view, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: Any = walkTypeList!!.get(position)
        if (item is WalkCategory) {
            val walkCategory = item
            holder.tvLabel.text = walkCategory.getCategoryName()
            // Every visual property is set in both branches, because a recycled holder may still
            // carry the other kind's styling.
            holder.tvLabel.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_gray
                )
            )
            holder.tvLabel.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.valmeza.android.mywork1610.R.color.black
                )
            )
            holder.tvLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.font_medium
                )
            )
            holder.tvLabel.setTypeface(ResourcesCompat.getFont(context, R.font.open_sans_bold))
            holder.tick.setVisibility(View.GONE)
            // Removes a click handler left by a walk-type row this holder showed before, so
            // headers cannot be selected.
            holder.tvLabel.setOnClickListener(null)
        } else {
            // Any item that is not a WalkCategory is cast to WalkType, so the list may hold only
            // these two types.
            val walkType = item as WalkType
            holder.tvLabel.text = walkType.getModelName()
            holder.tvLabel.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.custom_background
                )
            )
            holder.tvLabel.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.valmeza.android.mywork1610.R.color.black
                )
            )
            holder.tvLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    com.valmeza.android.mywork1610.R.dimen.font_small
                )
            )
            holder.tvLabel.setTypeface(ResourcesCompat.getFont(context, com.valmeza.android.mywork1610.R.font.open_sans_regular))

            holder.tvLabel.setOnClickListener(object : View.OnClickListener {

                // Returns the chosen WalkType under WALK_TYPE with RESULT_OK and closes the
                // activity, which ends the selection.
                public override fun onClick(v: View) {
                    val intent: Intent = Intent()
                    intent.putExtra("WALK_TYPE", walkType)
                    (context as Activity).setResult(Activity.RESULT_OK, intent)
                    (context as Activity).finish()
                }
            })

            // This is an exact match. A selection of "W12" ticks only the type with model id
            // "W12".
            if (!TextUtils.isEmpty(selectedTeldaLio) && selectedTeldaLio!!.equals(walkType.getModelId())
            ) {
                holder.tick.setVisibility(View.VISIBLE)
            } else {
                // Also clears a tick left from an earlier bind of this holder.
                holder.tick.setVisibility(View.GONE)
            }
        }
    }
}
