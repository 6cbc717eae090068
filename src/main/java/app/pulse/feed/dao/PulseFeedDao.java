/*
 * Declares Room queries over the pulseFeeds table and the countData table; Room builds the
 * implementation from these annotations. Feeds are filtered by feedKey and by the integer values
 * feedSource and feedTabSource. Lists come back in ascending txnTime order, either whole, as a
 * LiveData that re-emits on change, or in offset pages. Some reads keep only the feed keys that
 * calendarFeedIndices lists for a date and tab. All three insert methods replace rows on conflict,
 * so re-fetched feeds overwrite stored ones.
 */
package app.pulse.feed.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;

import java.util.List;

@Dao
public interface PulseFeedDao {
  @Query("DELETE FROM pulsefeeds")
  void deleteAll();

  @Query("DELETE FROM pulsefeeds WHERE pulseFeeds.feedSource = :feedSource")
  void deleteFeedsBySource(int feedSource);

  @Query("DELETE FROM countData")
  void deleteCounts();

  @Query("DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = :feedKey")
  void deleteFeedByKey(String feedKey);

  /**
   * Room re-runs this query and posts a new list whenever pulseFeeds changes, so observers see
   * inserts and deletes without polling.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource ORDER BY pulsefeeds.txnTime ASC")
  LiveData<List<RSPPulseFeed>> observeFeedsBySource(int feedSource);

  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = :feedKey AND pulseFeeds.feedSource = :feedSource")
  RSPPulseFeed getFeedByKeyAndSource(String feedKey, int feedSource);

  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource AND pulseFeeds.feedTabSource = :feedTabSource ORDER BY pulsefeeds.txnTime ASC")
  List<RSPPulseFeed> getFeedsBySourceAndTab(int feedSource,int feedTabSource);

  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = :feedKey AND feedTabSource =:feedTabSource")
  List<RSPPulseFeed> getFeedsByKeyAndTab(String feedKey, int feedTabSource);
  @Query("SELECT * FROM countData")
  List<CountData> getAllCounts();
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource ORDER BY pulsefeeds.txnTime ASC")
  List<RSPPulseFeed> getFeeds(int feedSource);

  /**
   * Matches clusterId against feedKey, so it removes the same rows that deleteFeedByKey removes
   * for that value.
   */
  @Query("DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = :clusterId")
  void deleteFeedsByCluster(String clusterId);

  /**
   * The subquery takes the earliest txnTime among this source's rows whose feedKey is not -1. A
   * single row is returned, and the result is null when nothing matches.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource AND pulseFeeds.feedKey <> -1)")
  RSPPulseFeed getEarliestFeed(int feedSource);
  /**
   * Same as getEarliestFeed, except that no feedKey values are excluded from the minimum.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource)")
  RSPPulseFeed getOldestFeed(int feedSource);


  /**
   * SQLite reads "LIMIT a,b" as offset a, then count b. For example, offset 40 with maxFeeds 20
   * returns the 41st through 60th feeds by time.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = :feedSource ORDER BY pulsefeeds.txnTime ASC LIMIT :offset,:maxFeeds")
  List<RSPPulseFeed> getFeedsPage(int feedSource, int offset, int maxFeeds);

  /**
   * Keeps only the feeds whose key the calendar index lists for that date and tab, and also
   * requires each feed's own source and tab to match.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = :date AND calendarFeedIndices.feedTabSource = :feedTabSource) AND pulseFeeds.feedSource = :feedSource AND pulseFeeds.feedTabSource = :feedTabSource ORDER BY pulseFeeds.txnTime ASC")
  List<RSPPulseFeed> getFeedsByDateAndTab(String date, int feedSource, int feedTabSource);

  /**
   * Same filter as above, with a fixed page of 20 rows starting at offset; for example, offset 20
   * gives the second page.
   */
  @Query("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = :date AND calendarFeedIndices.feedTabSource = :feedTabSource) AND pulseFeeds.feedSource = :feedSource AND pulseFeeds.feedTabSource = :feedTabSource ORDER BY pulseFeeds.txnTime ASC LIMIT :offset,20")
  List<RSPPulseFeed> getFeedsPageByDate(String date, int feedSource, int feedTabSource, int offset);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<RSPPulseFeed> feeds);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertCounts(List<CountData> data);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertFeed(RSPPulseFeed feed);
}
