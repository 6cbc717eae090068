/*
 * Holds one attachment's metadata, with Gson field names for JSON plus Java Serializable and
 * Android Parcelable support. Only qnId, name, path, fileKey, file, type, attachmentKey and size
 * cross a Parcel; the other fields come back at their defaults. getName and getSize/getLength fill
 * name and size lazily from the file path and cache them in the fields. Equality and hash code use
 * the file path when present, else qnId, while compareTo orders by type alone.
 */
package com.valmeza.android.utils.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class AttachmentModel implements Serializable, Comparable<AttachmentModel>, Parcelable {

    public static Creator<AttachmentModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Orders by type. A null type sorts before any non-null type, and two null types compare equal.
     */
    @Override
    public int compareTo(@NonNull AttachmentModel another) {
        try {
            String thisType = getType();
            String otherType = another.getType();
            if (thisType == null) {
                return otherType == null ? 0 : -1;
            }
            if (otherType == null) {
                return 1;
            }
            return thisType.compareTo(otherType);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field onto the wrong value.
     */
    protected AttachmentModel(Parcel in) {
        qnId = in.readInt();
        name = in.readString();
        path = in.readString();
        fileKey = in.readString();
        file = in.readString();
        type = in.readString();
        attachmentKey = in.readString();
        size = in.readLong();
    }

    public static final Creator<AttachmentModel> CREATOR = new Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel in) {
            return new AttachmentModel(in);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };

    /**
     * Same read order as the Parcel constructor, but refills an existing instance instead of
     * creating one.
     */
    public void readFromParcel(Parcel in) {
        this.qnId = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.fileKey = in.readString();
        this.file = in.readString();
        this.type = in.readString();
        this.attachmentKey = in.readString();
        this.size = in.readLong();
    }

    @SerializedName("attachmentKey")
    private String attachmentKey;
    @SerializedName("qnId")
    private int qnId;
    @SerializedName("name")
    private String name;
    @SerializedName("path")
    private String path;
    @SerializedName("fileKey")
    private String fileKey;
    @SerializedName("file")
    private String file;
    @SerializedName("type")
    private String type;
    /**
     * Zero means not yet measured. getSize and getLength recompute it from file while it is 0.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("changeType")
    private String changeType;
    @SerializedName("attachmentNo")
    private int attachmentNo;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("callFlag")
    private String callFlag;
    @SerializedName("fileAlreadyExists")
    private boolean fileAlreadyExists;
    @SerializedName("catId")
    private String catId;
    @SerializedName("initId")
    private String initId;
    @SerializedName("imgSrc")
    private String imgSrc;
    @SerializedName("docType")
    private String docType;
    @SerializedName("split")
    private boolean split;
    @SerializedName("validSplit")
    private boolean validSplit;
    @SerializedName("splitType")
    private String splitType;
    @SerializedName("fromURL")
    private boolean fromURL;
    @SerializedName("url")
    private String url;

    /**
     * File.length() gives 0 for a missing file, which leaves size to be re-measured later. A null
     * path throws NullPointerException from the File constructor.
     */
    public AttachmentModel(String file) {
        this.file = file;
        this.size = new File(file).length();
    }

    /**
     * Size stays 0 here, so the first getSize or getLength call measures it.
     */
    public AttachmentModel(String file, String name, String type) {
        this.file = file;
        this.name = name;
        this.type = type;
    }

    public AttachmentModel(String name, String type) {
        this.name = name;
        this.type = type;
    }
    public AttachmentModel() {

    }

    public boolean isFromURL() {
        return fromURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFromURL(boolean fromURL) {
        this.fromURL = fromURL;
    }

    public String getSplitType() {
        return splitType;
    }

    public boolean isSplit() {
        return split;
    }

    public boolean isValidSplit() {
        return validSplit;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public void setValidSplit(boolean validSplit) {
        this.validSplit = validSplit;
    }

    public void setSplitType(String splitType) {
        this.splitType = splitType;
    }

    public String getDocType() {
        return docType;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getAttachmentKey() {
        return attachmentKey;
    }

    public int getAttachmentNo() {
        return attachmentNo;
    }

    public String getCallFlag() {
        return callFlag;
    }

    public void setAttachmentKey(String attachmentKey) {
        this.attachmentKey = attachmentKey;
    }


    public void setAttachmentNo(int attachmentNo) {
        this.attachmentNo = attachmentNo;
    }

    public void setCallFlag(String callFlag) {
        this.callFlag = callFlag;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isFileAlreadyExists() {
        return fileAlreadyExists;
    }

    public void setFileAlreadyExists(boolean fileAlreadyExists) {
        this.fileAlreadyExists = fileAlreadyExists;
    }

    /**
     * Stored raw and HTML-decoded only on read, so setDisplayName should receive the undecoded
     * value.
     */
    public String getDisplayName() {
        return StringUtils.INSTANCE.htmlDecoded(displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getQnId() {
        return qnId;
    }

    public void setQnId(int qnId) {
        this.qnId = qnId;
    }

    public String getName() {
        // With an empty name and a set file, the path's last segment is stored as the name. For
        // example, "/a/b/report.pdf" gives "report.pdf".
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(file)) {
            name = new File(file).getName();
        }
        return StringUtils.INSTANCE.htmlDecoded(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInitId() {
        return initId;
    }

    public void setInitId(String initId) {
        this.initId = initId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public long getFileSize(File file) throws Exception {
        return getFileSize(file, false);
    }

    /**
     * Measures through FileInputStream.available() while size is 0. A failed measurement leaves 0,
     * so the next call tries again, and a truly empty file is reopened on every call.
     */
    public long getSize() {
        if (size == 0 && file != null) {
            try {
                size = this.getFileSize(new File(file));
            } catch (Exception e) {
                // Reached only when closing the stream throws, since getFileSize logs and swallows
                // other errors itself.
                size = 0;
            }
        }
        return size;
    }

    /**
     * Shares the size cache with getSize, so whichever of the two runs first fixes the value both
     * return afterwards.
     */
    public long getLength() {
        if (size == 0 && file != null) {
            try {
                size = this.getFileSize(new File(file), true);
            } catch (Exception e) {
                size = 0;
            }
        }
        return size;
    }

    /**
     * Opens the file even when only File.length() is used, so a missing or unreadable file is
     * logged and yields 0. available() returns an int, so that route cannot report more than
     * Integer.MAX_VALUE.
     */
    public long getFileSize(File file, boolean useFileLength) throws Exception {
        long size = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            size = useFileLength ? file.length() : inputStream.available();

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("AttachmentModel", e);
        } finally {
            if (inputStream != null) {
                // An IOException from close() escapes to the caller, unlike failures inside the
                // try.
                inputStream.close();
            }
        }
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof AttachmentModel)) return false;

        AttachmentModel that = (AttachmentModel) o;

        // With a path, equality is by path alone and qnId is ignored. Without one, both objects
        // must lack a path and share qnId.
        if (file != null) {
            return file.equals(that.file);
        }
        return that.file == null && that.qnId == qnId;
    }

    @Override
    public int hashCode() {
        // Mirrors the split in equals, so objects that are equal always hash alike.
        return file != null ? file.hashCode() : qnId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout both Parcel readers must follow. Fields not
        // written come back at their defaults.
        dest.writeInt(qnId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(fileKey);
        dest.writeString(file);
        dest.writeString(type);
        dest.writeString(attachmentKey);
        dest.writeLong(size);
    }
}
