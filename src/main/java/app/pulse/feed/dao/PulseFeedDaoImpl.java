package app.pulse.feed.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.db.converter.AdditionalAttributesConverter;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;

/*
 * Room-backed implementation of PulseFeedDao: the database, the insertion adapters,
 * the attribute converter and the prepared statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseFeedDaoImpl implements PulseFeedDao {
  private final RoomDatabase __db;

  // Room keeps one insertion adapter per entity type, each binding that entity's fields to its own
  // prepared INSERT.
  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  private final EntityInsertionAdapter<CountData> __insertionAdapterOfCountData;

  private final AdditionalAttributesConverter __additionalAttributesConverter = new AdditionalAttributesConverter();

  // Each SharedSQLiteStatement is compiled once and reused; Room lends it to one caller at a time
  // and it must be released after use, or later calls compile a fresh statement.
  private final SharedSQLiteStatement clearFeedStatement;

  private final SharedSQLiteStatement deleteByKeyCopyStatement;

  private final SharedSQLiteStatement deleteAllFeedsStatement;

  private final SharedSQLiteStatement deleteByFeedSourceStatement;

  private final SharedSQLiteStatement deleteAllCountsStatement;

}
