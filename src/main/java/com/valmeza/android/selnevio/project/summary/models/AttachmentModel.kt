/*
 * Pairs one Attachment with a view type and passes null data to the base.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.Attachment

class AttachmentModel(var attachments: Attachment, viewType: Int) : SummaryBaseModel(null, viewType) {
}
