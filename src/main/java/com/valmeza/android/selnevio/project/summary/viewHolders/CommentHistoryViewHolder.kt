/*
 * Fills one row of a comment status table in one of two styles, chosen by the model's subType: 0
 * gives the header row and any other value gives a data row. Both branches fill the same four text
 * views with a reason and three counts. They then reset the background, text size, color and font,
 * because a reused row keeps whatever styling its previous bind left. The header branch puts back
 * the reason text captured from the layout when the holder was built. The data branch reads the
 * reason from issueType and the counts from commentCounts.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.CommentStatusModel

class CommentHistoryViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    @SuppressLint("SetTextI18n")
    override fun bind(any: Any?) {
        val comment = any as CommentStatusModel
        if (comment.subType == 0) {
            @Suppress("UNCHECKED_CAST") val commentStatusList = comment.commentStatusList
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context, com.valmeza.android.utils.R.color.light_gray
                )
            )
            // headerReason is the text the layout gave the reason view, so this restores the
            // header caption even if an earlier data row overwrote it.
            reason.text = headerReason
            // Header counts come from the second element of each of the first three rows of
            // commentStatusList: row 0 feeds osCount, row 1 feeds repliedCount and row 2 feeds
            // totalCount. The list therefore needs at least three rows of two entries each, and
            // because this branch has no try, a shorter list throws out of bind.
            osCount.text = commentStatusList[0][1]
            repliedCount.text = commentStatusList[1][1]
            totalCount.text = commentStatusList[2][1]
            reason.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small)
            )
            osCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small)
            )
            totalCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small)
            )
            repliedCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small)
            )
            reason.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            osCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            totalCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            repliedCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            reason.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            osCount.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            totalCount.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            repliedCount.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
        } else {
            // Any exception in this branch is swallowed, such as a null issueType or
            // commentCounts, or a list with fewer than three counts. Steps that ran before it keep
            // their effect, and the rest keep the values from the previous bind.
            try {
                val list = comment.commentCounts
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.valmeza.android.utils.R.color.custom_background
                    )
                )
                reason.text = comment.issueType!![1]
                // Counts are positional: index 0 goes to osCount, 1 to repliedCount and 2 to
                // totalCount, each shown with toString, so commentCounts [5, 2, 7] shows 5, 2 and
                // 7.
                osCount.text = list!![0].toString()
                repliedCount.text = list[1].toString()
                totalCount.text = list[2].toString()
                reason.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.font_small)
                )
                osCount.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.font_small)
                )
                repliedCount.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.font_small)
                )
                totalCount.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.font_small)
                )
                reason.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                osCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                totalCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                repliedCount.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_gray
                    )
                )
                reason.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
                osCount.typeface =
                    ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
                repliedCount.typeface =
                    ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
                totalCount.typeface =
                    ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            } catch (ignore: Exception) {
            }
        }
    }

    private val reason: TextView = itemView.findViewById<View>(R.id.reason) as TextView
    private val osCount: TextView = itemView.findViewById<View>(R.id.os_count) as TextView
    private val repliedCount: TextView = itemView.findViewById<View>(R.id.replied_count) as TextView
    private val totalCount: TextView = itemView.findViewById<View>(R.id.total_count) as TextView
    /**
     * Property initializers run in declaration order during construction, after reason is found,
     * so this holds the caption the layout gave that view before any bind replaces it.
     */
    private val headerReason: CharSequence = reason.text

}
