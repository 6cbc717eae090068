package com.valmeza.android.selnevio.model.pulse.messaging;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

/**
 * Composite key: one row per feedKey and clusterId pair.
 */
@Entity(tableName = "countData", primaryKeys = {"feedKey", "clusterId"})
public class CountData {

    @NonNull
    @ColumnInfo(name = "feedKey")
    @SerializedName("feedKey")
    private String feedKey = "";
    @ColumnInfo(name = "count")
    @SerializedName("count")
    private int count;
    @ColumnInfo(name = "unread")
    @SerializedName("unread")
    private boolean unread;
    // Starts as "" so a row built without a cluster id still has a non-null key.
    @NonNull
    @ColumnInfo(name = "clusterId")
    @SerializedName("clusterId")
    private String clusterId = "";

    // Room ignores this constructor and uses the no-argument one; clusterId stays "" here.
    @Ignore
    public CountData(@NonNull String feedKey) {
        this.feedKey = feedKey;
    }

    public CountData() {
    }

    @NonNull
    public String getClusterId() {
        return clusterId;
    }

    public int getCount() {
        return count;
    }

    @NonNull
    public String getFeedKey() {
        return feedKey;
    }

    public boolean getUnread() {
        return unread;
    }

    public void setClusterId(@NonNull String clusterId) {

        this.clusterId = clusterId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFeedKey(@NonNull String feedKey) {

        this.feedKey = feedKey;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || CountData.class != obj.getClass())
            return false;
        CountData countData = (CountData) obj;
        // Compares feedKey only, so rows that differ only in clusterId, count or unread are equal.
        return getFeedKey().equals(countData.getFeedKey());
    }
}
