/*
 * Describes one options-list row: id, icon resource, display name, and an optional callback that
 * receives the id when clicked.
 */
package com.valmeza.android.utils.utilsabout

import java.io.Serializable

class MoreOptionModel(
    var optionId: Int,
    var optionIcon: Int,
    moreOptionName: String,
    var clickListener: onMoreOptionClickListener?,
) : Serializable {
    var optionName: String? = moreOptionName

    interface onMoreOptionClickListener {
        fun onClickOptionListener(optionId: Int)
    }
}
