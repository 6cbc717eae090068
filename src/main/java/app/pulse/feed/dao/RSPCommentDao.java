/*
 * Declares Room queries over the rspComment table, whose comment rows are grouped by a form trace
 * id or a cluster id and linked into threads through msgParentId, where 0 marks a root comment.
 * Callers insert or replace rows one at a time or in batches. They read roots or the replies under
 * one parent, either as LiveData or as lists fetched on the calling thread. They also count rows
 * per cluster, set the showUnread flag and delete rows by scope.
 */
package app.pulse.feed.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

import java.util.List;

@Dao
public interface RSPCommentDao {


    /**
     * With REPLACE, a row that clashes on a key or unique constraint is removed and the new row is
     * written in its place, so inserting a comment again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RSPComment comment);

    /**
     * Returns root comments only, with the largest msgMainId first; Room emits a fresh list on
     * this LiveData after writes to rspComment.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.formTraceId =:formTraceId " +
            " AND rspComment.msgParentId = 0 " +
            " ORDER BY rspComment.msgMainId DESC, rspComment.msgParentId ASC")
    LiveData<List<RSPComment>> getLiveByFormTraceId(long formTraceId);

    @Query("SELECT * FROM rspComment WHERE rspComment.clusterId =:clusterId " +
            " AND rspComment.msgParentId = 0 " +
            " ORDER BY rspComment.msgMainId DESC, rspComment.msgParentId ASC")
    LiveData<List<RSPComment>> getLiveRootsByClusterId(String clusterId);
    /**
     * Unlike the LiveData variant, this runs synchronously on the calling thread and orders roots
     * by insertionTime, oldest first.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.formTraceId =:formTraceId AND rspComment.msgParentId = 0 ORDER BY rspComment.insertionTime ASC")
    List<RSPComment> getByFormTraceId(long formTraceId);
    /**
     * This read is not limited to roots: it returns any row flagged showReply = 1, root or reply,
     * oldest first.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.clusterId =:clusterId AND rspComment.showReply = 1 ORDER BY rspComment.insertionTime ASC")
    List<RSPComment> getShownRepliesByClusterId(String clusterId);
    /**
     * Passing parentId 0 returns the roots of the form trace instead of replies.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.formTraceId =:formTraceId AND rspComment.msgParentId = :parentId ORDER BY rspComment.insertionTime ASC")
    List<RSPComment> getByFormTraceAndParent(String formTraceId, int parentId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertComment(RSPComment comment);

    /**
     * The count covers roots and replies alike.
     */
    @Query("SELECT COUNT(*) FROM rspComment WHERE rspComment.clusterId =:key ")
    int countByClusterId(String key);

    @Query("DELETE FROM rspComment WHERE rspComment.formTraceId =:formTraceId")
    void deleteByFormTraceId(long formTraceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RSPComment> messages);

    /**
     * Counts comments in the cluster with the given status that neither belong to nor were created
     * by userId; a null userId makes each <> test NULL, so the count is 0.
     */
    @Query("SELECT COUNT(*) FROM rspComment WHERE rspComment.userId <> :userId " +
            " AND rspComment.creatorId <> :userId " +
            " AND rspComment.clusterId = :key AND rspComment.messageStatus = :status")
    int countUnreadByCluster(String userId, String key, String status);

    /**
     * Room stores the boolean as 1 or 0; a msgId that matches no row changes nothing.
     */
    @Query("UPDATE rspComment SET showUnread= :unread WHERE rspComment.msgId = :msgId")
    void updateShowUnread(int msgId, boolean unread);

    /**
     * Returns null when no row matches all three keys; if several match, only the first is
     * returned.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.clusterId =:clusterId AND rspComment.msgId =:msgId AND rspComment.feedKey =:feedKey")
    RSPComment getByClusterMsgAndFeed(String clusterId,int msgId, int feedKey);

    @Query("SELECT * FROM rspComment WHERE rspComment.clusterId =:clusterId AND rspComment.msgParentId = 0 ORDER BY rspComment.insertionTime ASC")
    List<RSPComment> getRootsByClusterId(String clusterId);

    @Query("DELETE FROM rspComment")
    void deleteAll();

    @Query("DELETE FROM rspComment WHERE rspComment.clusterId =:clusterId ")
    void deleteByClusterId(String clusterId);

    /**
     * A parentId of 0 yields the cluster's root comments.
     */
    @Query("SELECT * FROM rspComment WHERE rspComment.clusterId =:clusterId AND rspComment.msgParentId = :parentId ORDER BY rspComment.insertionTime ASC")
    List<RSPComment> getByClusterAndParent(String clusterId, int parentId);
}
