/*
 * Attachment question model whose validation checks two things for editable questions. When the
 * question or its attachment is mandatory, at least one attachment of type "F" must exist. The
 * summed size of attachments other than type "U" must stay within a limit read from GlobalData.
 * The error list is null on success, and getFileSizeInBytes converts the configured per-file size
 * to bytes.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public class FileQuestion extends Question {
    @SerializedName("fileSize")
    protected String fileSize;
    @SerializedName("fileUnit")
    protected String fileUnit;

    public FileQuestion() {
    }

    // Treats fileUnit "MB" (any case) as megabytes and anything else as kilobytes: fileSize "5"
    // with "MB" gives 5 × 1024 × 1024 = 5242880, and with "KB" or no unit gives 5120.
    public long getFileSizeInBytes() {
        long sizeInbytes = SelneVioUtils.parseIntOrNegativeOne(fileSize);
        // if MB then multiply by 1024 to get KB
        if (!TextUtils.isEmpty(this.fileUnit)) {
            if ("mb".equals(this.fileUnit.toLowerCase())) {
                sizeInbytes = sizeInbytes * 1024;
            }
        }
        //convert to byte
        sizeInbytes = sizeInbytes * 1024;
        return sizeInbytes;
    }

    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        // The list is always recreated here, unlike the other question types, which reuse an
        // existing one.
        errorList = new ArrayList<>();
        if (!"Y".equals(isReadOnly)) {

            if ("Y".equals(isMandatory)
                    || "Y".equals(attachMandatory)) {
                {
                    ArrayList<AttachmentModel> list = getAttachments();
                    boolean isFileExist = false;
                    if (!SelneVioUtils.isListEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            AttachmentModel attachmentModel = list.get(i);
                            if ("F".equals(attachmentModel.getType())) {
                                isFileExist = true;
                                break;
                            }
                        }
                    }
                    if (!isFileExist) {
                        errorList.add(context.getString(R.string.FIELD_MANDATORY));
                    }
                }
            }

            if (getAttachments() != null && getAttachments().size() > 0) {
                ArrayList<AttachmentModel> list = getAttachments();
                long sizeInBytes = 0;
                // The limit comes from GlobalData key "169" in bytes and defaults to 10 MB
                // (10485760). The MB figure feeds only the message, e.g. "10.00MB".
                long maxSize = GlobalData.getInstance().getLong("169", 10 * (1024 * 1024));//in Byte
                double maxSizeInMB = maxSize / (1024d * 1024);//in MB
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AttachmentModel attModel = list.get(i);
                        // Stops at the first attachment that pushes the running total past the
                        // limit and returns false with one size error, which follows any mandatory
                        // error already added.
                        if (!"U".equals(attModel.getType())) {
                            sizeInBytes += attModel.getSize();
                            if (sizeInBytes > maxSize) {
                                String errorMessage = context.getString(R.string.TOTAL_ATTACH_MAXSIZE_VALIDATE)
                                        + String.format("%.2f", maxSizeInMB) + "MB";
                                errorList.add(errorMessage);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        if (errorList.size() > 0) {
            return false;
        } else {
            errorList = null;
            return true;
        }
    }

}
