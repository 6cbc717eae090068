/*
 * Gson model for the body of a comment codes reply, holding the CommentCodes object found under
 * "commentCodes". It is Serializable and has a setter to replace that object.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodeResponse implements Serializable {
    @SerializedName("commentCodes")
    private CommentCodes commentCodes;

    public CommentCodes getCommentCodes() {
        return commentCodes;
    }

    public void setCommentCodes(CommentCodes commentCodes) {
        this.commentCodes = commentCodes;
    }
}
