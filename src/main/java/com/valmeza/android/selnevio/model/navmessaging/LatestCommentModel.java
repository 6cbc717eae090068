/*
 * Wraps the "response" object of a latest-messages reply, which Gson unwraps into a
 * LatestMsgDataModel.
 */
package com.valmeza.android.selnevio.model.navmessaging;

import com.google.gson.annotations.SerializedName;

public class LatestCommentModel {
    @SerializedName("response")
    LatestMsgDataModel latestMsgDataModel;

    public LatestCommentModel() {
    }

    public LatestMsgDataModel getLatestMsgDataModel() {
        return latestMsgDataModel;
    }
}
