/*
 * Describes one attachment of a feed, with a type, an entity, an action, a file key, a name and a
 * source. The constants give the type and action strings compared against elsewhere. Fields start
 * as empty strings, so any field a constructor does not set reads as empty rather than null. The
 * name is stored encoded and URL-decoded on each read.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class FeedAttachmentModel {

    public static final String ATTACHMENT_TYPE_URL = "URL";
    public static final String ATTACHMENT_TYPE_VIEW_SUMMERY = "VIEW_SUMMERY";
    public static final String EXPORT_TO_PDF = "EXPORT_TO_PDF";
    public static final String ATTACHMENT_TYPE_FILE = "FILE";

    @SerializedName("action")
    String action = "";

    @SerializedName("entity")
    String entity = "";

    @SerializedName("fileKey")
    String fileKey = "";

    @SerializedName("name")
    String name = "";

    @SerializedName("src")
    String src = "";

    @SerializedName("type")
    String type = "";

    /**
     * Sets only type and entity; action, file key, name and source stay empty.
     */
    public FeedAttachmentModel(String type, String entity) {
        this.type = type;
        this.entity = entity;
    }

    /**
     * Same as the two-argument form plus the action.
     */
    public FeedAttachmentModel(String type, String entity, String action) {
        this.type = type;
        this.entity = entity;
        this.action = action;
    }

    /**
     * Takes entity before type, the reverse of the other constructors, so the argument order
     * matters when switching between them.
     */
    public FeedAttachmentModel(String entity, String type, String fileKey, String name) {
        this.entity = entity;
        this.type = type;
        this.fileKey = fileKey;
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public String getEntity() {
        return entity;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getName() {
        try {
            // Decoding maps "report%20v2.pdf" to "report v2.pdf" and '+' to a space.
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }
}
