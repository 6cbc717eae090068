/*
 * Wraps the "response" object of a messaging reply, which Gson maps into a CommentData that
 * getPulseFeedData returns.
 */
package com.valmeza.android.selnevio.model.navmessaging;

import com.google.gson.annotations.SerializedName;

public class NavMessagingModel {
    @SerializedName("response")
    private CommentData CommentDataList;

    public CommentData getPulseFeedData() {
        return CommentDataList;
    }

}
