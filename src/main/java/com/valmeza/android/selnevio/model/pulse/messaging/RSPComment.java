/*
 * Room entity and Gson model for one comment row, stored in the rspComment table under a composite
 * key of feedKey, msgId and formTraceId. Every String column starts as an empty string, so a new
 * object already meets the NOT NULL rule for its @NonNull columns. The fields parent, from and to
 * are marked @Ignore and exist only in memory. getFrom and getTo read the sender and recipient
 * from the keyDescription JSON on first use and cache them. Equality and hashing use msgId alone,
 * which is narrower than the primary key.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Rows are unique only on the triple of feedKey, msgId and formTraceId, so the table can hold two
 * rows with the same msgId. equals still treats such rows as the same object.
 */
@Entity(tableName = "rspComment", primaryKeys = {"feedKey", "msgId", "formTraceId"})
public class RSPComment implements Serializable {
    // The empty-string default keeps this NOT NULL column filled on new objects. The setters for
    // these String columns do not check for null, so callers must not pass null to them.
    @SerializedName("clusterId")
    @ColumnInfo(name = "clusterId")
    @NonNull
    private String clusterId = "";
    @SerializedName("creationTime")
    @ColumnInfo(name = "creationTime")
    private long creationTime;
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private int domainId;

    @SerializedName("enableComment")
    @ColumnInfo(name = "enableComment")
    private boolean enableComment;

    // This is part of the composite primary key, so changing it on a stored object turns an update
    // into a different row.
    @SerializedName("feedKey")
    @ColumnInfo(name = "feedKey")
    private int feedKey;
    @SerializedName("formTraceId")
    @ColumnInfo(name = "formTraceId")
    private long formTraceId;
    @SerializedName("lastUpdateTime")
    @ColumnInfo(name = "lastUpdateTime")
    private long lastUpdateTime;
    // This is part of the primary key and is also the only field read by equals and hashCode.
    @SerializedName("msgId")
    @ColumnInfo(name = "msgId")
    private int msgId;
    @SerializedName("msgMainId")
    @ColumnInfo(name = "msgMainId")
    private int msgMainId;
    @SerializedName("msgParentId")
    @ColumnInfo(name = "msgParentId")
    private int msgParentId;

    @SerializedName("link")
    @ColumnInfo(name = "link")
    @NonNull
    private String link = "";

    @SerializedName("reasonCode")
    @ColumnInfo(name = "reasonCode")
    @NonNull
    private String reasonCode = "";


    @SerializedName("assignUser")
    @ColumnInfo(name = "assignUser")
    @NonNull
    private String assignUser = "";

    @SerializedName("profileId")
    @ColumnInfo(name = "profileId")
    @NonNull
    private String profileId = "";

    @SerializedName("userId")
    @ColumnInfo(name = "userId")
    @NonNull
    private String userId = "";

    @SerializedName("assignProfile")
    @ColumnInfo(name = "assignProfile")
    @NonNull
    private String assignProfile = "";

    @SerializedName("reasonText")
    @ColumnInfo(name = "reasonText")
    @NonNull
    private String reasonText = "";

    @SerializedName("messageStatus")
    @ColumnInfo(name = "messageStatus")
    @NonNull
    private String messageStatus = "";

    @SerializedName("internal")
    @ColumnInfo(name = "internal")
    @NonNull
    private String internal = "";

    @SerializedName("displayDate")
    @ColumnInfo(name = "displayDate")
    @NonNull
    private String displayDate = "";

    @SerializedName("messageType")
    @ColumnInfo(name = "messageType")
    @NonNull
    private String messageType = "";

    @SerializedName("assignDept")
    @ColumnInfo(name = "assignDept")
    @NonNull
    private String assignDept = "";

    @SerializedName("plainComment")
    @ColumnInfo(name = "plainComment")
    @NonNull
    private String plainComment = "";

    @SerializedName("attachmentNames")
    @ColumnInfo(name = "attachmentNames")
    @NonNull
    private String attachmentNames = "";

    @SerializedName("assignStore")
    @ColumnInfo(name = "assignStore")
    @NonNull
    private String assignStore = "";
    // Holds JSON object text. getFrom and getTo parse it for the keys "From" and "To".
    @SerializedName("keyDescription")
    @ColumnInfo(name = "keyDescription")
    @NonNull
    private String keyDescription = "";

    // Stored as received. getComment decodes it on every read, while plainComment is returned
    // unchanged.
    @SerializedName("comment")
    @ColumnInfo(name = "comment")
    @NonNull
    private String comment = "";

    @SerializedName("deptId")
    @ColumnInfo(name = "deptId")
    @NonNull
    private String deptId = "";

    @SerializedName("storeId")
    @ColumnInfo(name = "storeId")
    @NonNull
    private String storeId = "";

    // Not a column. It is only set through setParent, so objects loaded by Room or Gson have no
    // parent until a caller links one.
    @Ignore
    private RSPComment parent;

    @NonNull
    @SerializedName("creatorId")
    @ColumnInfo(name = "creatorId")
    private String creatorId = "";

    @SerializedName("showReply")
    @ColumnInfo(name = "showReply")
    private boolean showReply;

    @SerializedName("showUnread")
    @ColumnInfo(name = "showUnread")
    private boolean showUnread;
    // Cache for getFrom and not persisted. Once it holds a non-empty value, it is never parsed
    // again.
    @Ignore
    private String from;
    @Ignore
    private String to;

    // Defaults to the JVM's monotonic nanosecond clock at construction, not wall-clock time, so
    // fresh values only order objects made in the same process run. Rows loaded from the database
    // or from JSON carry their stored value instead.
    @SerializedName("insertionTime")
    @ColumnInfo(name = "insertionTime")
    private long insertionTime = System.nanoTime();

    // Log tag for the parse failures caught in getFrom and getTo.
    @Ignore
    private static final String TAG = "RSPComment";

    // Compares only msgId, and requires the exact RSPComment class, so subclass instances never
    // match. For example, two comments with msgId 7 and feedKey 1 and 2 are equal, and a HashSet
    // keeps only one of them.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RSPComment.class != o.getClass()) return false;
        RSPComment rspComment = (RSPComment) o;
        return msgId == rspComment.msgId;
    }

    @Override
    public int hashCode() {
        // Returns msgId directly, which stays consistent with equals because that is the only
        // field equals reads.
        return msgId;
    }

    public String getAssignDept() {
        return assignDept;
    }

    public String getAssignProfile() {
        return assignProfile;
    }

    public String getAssignStore() {
        return assignStore;
    }

    public String getAssignUser() {
        return assignUser;
    }

    public String getAttachmentNames() {
        return attachmentNames;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getComment() {
        // Runs the stored text through SelneVioUtils.decodeHtmlText on each call, so the value
        // from getComment can differ from what setComment stored.
        return SelneVioUtils.decodeHtmlText(comment, false);
    }

    public long getCreationTime() {
        return creationTime;
    }

    @NonNull
    public String getCreatorId() {
        return creatorId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public int getDomainId() {
        return domainId;
    }

    public int getFeedKey() {
        return feedKey;
    }

    public long getFormTraceId() {
        return formTraceId;
    }

    /**
     * Reads the sender lazily from the keyDescription JSON.
     */
    public String getFrom() {
        // Parses only while the cache is null or empty. If the key is absent, the cache stays
        // empty and every later call parses again.
        if (TextUtils.isEmpty(from)) {
            try {
                // With the default empty keyDescription or any text that is not a JSON object,
                // this constructor throws. The exception is logged and the method returns null.
                JSONObject keyDescriptionJSON = new JSONObject(keyDescription);
                if (keyDescriptionJSON.has("From")) {
                    from = keyDescriptionJSON.getString("From");
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
        // Can return null. A later setKeyDescription does not refresh a value that is already
        // cached.
        return from;
    }

    public long getInsertionTime() {
        return insertionTime;
    }

    public String getInternal() {
        return internal;
    }

    public String getKeyDescription() {
        return keyDescription;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @NonNull
    public String getLink() {
        return link;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgMainId() {
        return msgMainId;
    }

    public int getMsgParentId() {
        return msgParentId;
    }

    public RSPComment getParent() {
        return parent;
    }

    public String getPlainComment() {
        return plainComment;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTo() {
        // Follows the same lazy pattern as getFrom, but for the "To" key, with its own cache in
        // the to field. It has the same null result and the same stale-cache behavior.
        if (TextUtils.isEmpty(to)) {
            try {
                JSONObject keyDescriptionJSON = new JSONObject(keyDescription);
                if (keyDescriptionJSON.has("To")) {
                    to = keyDescriptionJSON.getString("To");
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
        return to;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public boolean isNew(String user) {
        // True only when the status equals "N" ignoring case and the comment's userId is not the
        // given user. For example, status "n", userId "u1" and user "u2" gives true, while user
        // "u1" gives false. A null user always counts as another user. A null userId makes this
        // call throw.
        return "N".equalsIgnoreCase(getMessageStatus()) && !getUserId().equals(user);
    }

    public boolean isShowReply() {
        return showReply;
    }

    public boolean isShowUnread() {
        return showUnread;
    }

    public void setAssignDept(String assignDept) {
        this.assignDept = assignDept;
    }

    public void setAssignProfile(String assignProfile) {
        this.assignProfile = assignProfile;
    }

    public void setAssignStore(String assignStore) {
        this.assignStore = assignStore;
    }

    public void setAssignUser(String assignUser) {
        this.assignUser = assignUser;
    }

    public void setAttachmentNames(String attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    // Stores raw text. The decoding happens in getComment, not here.
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreatorId(@NonNull String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public void setFeedKey(int feedKey) {
        this.feedKey = feedKey;
    }

    // Takes a boxed Long that is unboxed into the primitive field, so passing null throws
    // NullPointerException.
    public void setFormTraceId(Long formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setInsertionTime(long insertionTime) {
        this.insertionTime = insertionTime;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    // Does not clear the cached from and to values, so getFrom and getTo keep any value they read
    // from the previous JSON.
    public void setKeyDescription(String keyDescription) {
        this.keyDescription = keyDescription;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgMainId(int msgMainId) {
        this.msgMainId = msgMainId;
    }

    public void setMsgParentId(int msgParentId) {
        this.msgParentId = msgParentId;
    }

    // Links an in-memory parent only. Nothing here is written to the database or checked against
    // msgParentId.
    public void setParent(RSPComment parent) {
        this.parent = parent;
    }

    public void setPlainComment(String plainComment) {
        this.plainComment = plainComment;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public void setShowReply(boolean showReply) {
        this.showReply = showReply;
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
