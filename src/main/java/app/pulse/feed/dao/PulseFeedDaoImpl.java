/*
 * Stores and loads pulse feed rows and per-feed count rows in a Room database. The constructor
 * builds reusable pieces once: the insertion adapters, which bind every field of an RSPPulseFeed
 * or CountData to an INSERT OR REPLACE, and a set of shared delete statements. Each write method
 * wraps one of these in a begin, mark-successful, end transaction, so a failure rolls back. Each
 * blocking read acquires a pooled RoomSQLiteQuery, binds its arguments in placeholder order,
 * resolves column indices by name and copies each row into a new entity. The reads use the same
 * two converters the adapter used for writing, then close the cursor and release the query in a
 * finally block. observeFeedsBySource instead hands its query to the invalidation tracker, so its
 * list is rebuilt whenever pulseFeeds changes.
 */
package app.pulse.feed.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.AdditionalAttributesConverter;
import app.db.converter.PanelConfigConverter;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * Room-backed implementation of PulseFeedDao: the database, the insertion adapters,
 * the attribute converter and the prepared statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseFeedDaoImpl implements PulseFeedDao {
  // Single database handle shared by every adapter, shared statement and query in this class. All
  // transactions begin and end on it, and the invalidation tracker that drives
  // observeFeedsBySource belongs to it. It has to be the same database the adapters were built
  // against, which the constructor guarantees by passing this one handle to each of them.
  private final RoomDatabase __db;

  // Writes a whole RSPPulseFeed as one row of pulseFeeds. insertFeed and insertAll both go through
  // it. Its SQL is INSERT OR REPLACE, so inserting a feed that clashes with an existing row on a
  // unique constraint deletes that row and writes the new one instead of failing.
  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  // Writes CountData rows into countData under the same replace-on-conflict rule. Only
  // insertCounts uses it, and getAllCounts reads the rows back with the same four columns.
  private final EntityInsertionAdapter<CountData> __insertionAdapterOfCountData;

  // One converter instance serves both directions. The feed adapters call serializeAttributes when
  // binding the additionalAttributes column, and every read method calls parseAttributes on the
  // stored text. The two calls must stay inverses of each other, or a feed written and read back
  // will not carry the same additional attributes.
  private final AdditionalAttributesConverter __additionalAttributesConverter = new AdditionalAttributesConverter();

  // Reusable compiled DELETE whose single placeholder is compared with pulsefeeds.feedKey.
  // deleteFeedsByCluster acquires it, binds its argument into that placeholder and releases it
  // after the transaction ends.
  private final SharedSQLiteStatement clearFeedStatement;

  // Reusable compiled DELETE keyed on feedKey. deleteFeedByKey acquires it, binds the key, runs it
  // inside a transaction and releases it in a finally block.
  private final SharedSQLiteStatement deleteByKeyCopyStatement;

  // Reusable unconditional DELETE over pulsefeeds, used by deleteAll. Running it removes every
  // feed of every source and tab, and it leaves countData untouched.
  private final SharedSQLiteStatement deleteAllFeedsStatement;

  // Reusable DELETE filtered only by feedSource, used by deleteFeedsBySource. Feeds of that source
  // are removed whatever their tab.
  private final SharedSQLiteStatement deleteByFeedSourceStatement;

  // Reusable unconditional DELETE over countData, used by deleteCounts. Running it empties the
  // count table without touching any feed.
  private final SharedSQLiteStatement deleteAllCountsStatement;

  // Builds every adapter and shared statement once against the given database, so later calls only
  // bind values and execute. None of them compiles SQL at this point: a shared statement compiles
  // its createQuery text the first time it is acquired.
  public PulseFeedDaoImpl(RoomDatabase __db) {
    // Stored before the anonymous adapters are created. Those adapters also read the converter
    // field, which Java's field initialiser has already set before this constructor body runs, so
    // both are ready by the time any bind method is called.
    this.__db = __db;
    // Anonymous adapter. Its createQuery supplies the INSERT text and its bind fills all
    // placeholders from one feed. The base class acquires the shared statement, calls bind,
    // executes the insert and releases the statement for each entity it is given.
    this.__insertionAdapterOfRSPPulseFeed = new EntityInsertionAdapter<RSPPulseFeed>(__db) {
      @Override
      public String createQuery() {
        // The 80 columns listed here fix the placeholder positions that bind uses: feedKey is
        // position 1 and additionalAttributes is position 80. Adding or reordering a column means
        // changing this list, the number of question marks and every bind index together, or
        // values land in the wrong columns. OR REPLACE resolves a uniqueness clash by deleting the
        // old row and inserting this one.
        return "INSERT OR REPLACE INTO `pulseFeeds` (`feedKey`,`feedSource`,`feedTabSource`,`txnTime`,`clusterId`,`clusterChildId`,`parentClusterId`,`feedTitle`,`txnDtm`,`titlePrefix`,`showHowUrl`,`eventDate`,`eventEndDate`,`watchFlag`,`allowFutureQuickLinks`,`feedOwner`,`priority`,`userId`,`futureFeed`,`userName`,`enableAction`,`follow`,`showWhyUrl`,`displayDate`,`status`,`acknowledgeFlag`,`feedAttachments`,`parentUnitId`,`showClaim`,`feedParams`,`lockStatus`,`endDateTime`,`flag`,`feedTypeId`,`deptId`,`profileName`,`unitId`,`showAcknowledge`,`startDateTime`,`actionTakenFlag`,`threadFlag`,`enableComment`,`feedDescription`,`transactionKey`,`displayStartDate`,`profileId`,`createDtm`,`timeToAct`,`startDateUTC`,`messageType`,`departmentName`,`panelConfig`,`pin`,`lastUpdatedTime`,`taskCount`,`feedType`,`displayEndDate`,`promoteToNoteFlag`,`imageUrl`,`assignedTo`,`attachmentCount`,`hasTitleCss`,`titleCss`,`titleColor`,`titleFontStyle`,`titleFontWeight`,`projectType`,`postActionData`,`favoriteFlag`,`pulseDisplayDate`,`panelConfigs`,`projectTypeDescription`,`projectAssignedRole`,`hasNewMessage`,`hasMessage`,`hasSurvey`,`isOverdue`,`isEdited`,`isCompleted`,`additionalAttributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity on the shared statement. Every one of the 80 positions is bound on
      // each call, either to a value or to NULL, so nothing bound for the previous entity can
      // carry over into the next one.
      @Override
      public void bind(SupportSQLiteStatement stmt, RSPPulseFeed value) {
        // Every nullable String follows this pattern: a null getter result binds SQL NULL at the
        // column's fixed position, and anything else binds as text. Skipping the null branch would
        // make bindString reject the null instead of storing it.
        if (value.getFeedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeedKey());
        }
        // Int fields such as feedSource and feedTabSource go through bindLong, which widens them
        // to 64 bits. SQLite stores them as INTEGER either way, and the read methods narrow them
        // back with getInt.
        stmt.bindLong(2, value.getFeedSource());
        stmt.bindLong(3, value.getFeedTabSource());
        // txnTime is a long and keeps its full 64-bit range here. Every ordered read sorts by this
        // column, and getEarliestFeed and getOldestFeed take its minimum, so storing it as
        // anything narrower would change their results.
        stmt.bindLong(4, value.getTxnTime());
        if (value.getClusterId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClusterId());
        }
        if (value.getClusterChildId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClusterChildId());
        }
        if (value.getParentClusterId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getParentClusterId());
        }
        if (value.getFeedTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFeedTitle());
        }
        // txnDtm is also a 64-bit integer, while createDtm further down is a String bound as text.
        // The two date-like columns are therefore compared and sorted differently by SQLite.
        stmt.bindLong(9, value.getTxnDtm());
        if (value.getTitlePrefix() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitlePrefix());
        }
        // showHowUrl is an int rather than a boolean, so its exact value is stored, not reduced to
        // 1 or 0.
        stmt.bindLong(11, value.getShowHowUrl());
        if (value.getEventDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEventDate());
        }
        if (value.getEventEndDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEventEndDate());
        }
        stmt.bindLong(14, value.getWatchFlag());
        // Booleans have no SQLite type of their own, so each one is bound as 1 for true and 0 for
        // false. The read methods turn any nonzero stored value back into true, so the round trip
        // of 1 and 0 is lossless.
        final int _tmp;
        _tmp = value.isAllowFutureQuickLinks() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFeedOwner() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getPriority() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPriority());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserId());
        }
        // futureFeed follows the same 1 or 0 encoding in position 19. Keeping the position numbers
        // consecutive is what ties each value to the column at the same place in the INSERT list.
        final int _tmp_2;
        _tmp_2 = value.isFutureFeed() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserName());
        }
        final int _tmp_3;
        _tmp_3 = value.isEnableAction() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        // follow and showWhyUrl are ints, not booleans, so they keep their exact value instead of
        // being collapsed to 1 or 0.
        stmt.bindLong(22, value.getFollow());
        stmt.bindLong(23, value.getShowWhyUrl());
        if (value.getDisplayDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDisplayDate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStatus());
        }
        // acknowledgeFlag is an int bound as-is, unlike favoriteFlag further down, which is a
        // boolean normalised to 1 or 0. A value such as 2 is therefore stored and read back
        // unchanged here.
        stmt.bindLong(26, value.getAcknowledgeFlag());
        if (value.getFeedAttachments() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFeedAttachments());
        }
        if (value.getParentUnitId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getParentUnitId());
        }
        // showClaim is another int flag stored exactly as the entity holds it.
        stmt.bindLong(29, value.getShowClaim());
        if (value.getFeedParams() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getFeedParams());
        }
        // lockStatus is an int; any value, including negative ones, is stored unchanged through
        // bindLong.
        stmt.bindLong(31, value.getLockStatus());
        if (value.getEndDateTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getEndDateTime());
        }
        stmt.bindLong(33, value.getFlag());
        if (value.getFeedTypeId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFeedTypeId());
        }
        if (value.getDeptId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDeptId());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProfileName());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getUnitId());
        }
        // showAcknowledge is an int, stored exactly, just like the other show-prefixed columns.
        stmt.bindLong(38, value.getShowAcknowledge());
        if (value.getStartDateTime() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getStartDateTime());
        }
        // actionTakenFlag and threadFlag are ints kept at their full value rather than turned into
        // booleans.
        stmt.bindLong(40, value.getActionTakenFlag());
        stmt.bindLong(41, value.getThreadFlag());
        final int _tmp_4;
        _tmp_4 = value.isEnableComment() ? 1 : 0;
        stmt.bindLong(42, _tmp_4);
        if (value.getFeedDescription() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getFeedDescription());
        }
        if (value.getTransactionKey() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTransactionKey());
        }
        if (value.getDisplayStartDate() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getDisplayStartDate());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getProfileId());
        }
        if (value.getCreateDtm() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getCreateDtm());
        }
        // timeToAct is a double bound as a REAL. The read methods use getDouble, so fractional
        // values such as 1.5 survive the round trip.
        stmt.bindDouble(48, value.getTimeToAct());
        if (value.getStartDateUTC() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getStartDateUTC());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getMessageType());
        }
        if (value.getDepartmentName() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getDepartmentName());
        }
        if (value.getPanelConfig() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getPanelConfig());
        }
        // pin is an int stored exactly; nothing in this class treats it as a boolean.
        stmt.bindLong(53, value.getPin());
        if (value.getLastUpdatedTime() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getLastUpdatedTime());
        }
        // taskCount is an int count stored as-is.
        stmt.bindLong(55, value.getTaskCount());
        if (value.getFeedType() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getFeedType());
        }
        if (value.getDisplayEndDate() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getDisplayEndDate());
        }
        // promoteToNoteFlag is an int, not a boolean, so its exact value is kept.
        stmt.bindLong(58, value.getPromoteToNoteFlag());
        if (value.getImageUrl() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getImageUrl());
        }
        if (value.getAssignedTo() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getAssignedTo());
        }
        // attachmentCount is an int; the separate feedAttachments column above holds text.
        stmt.bindLong(61, value.getAttachmentCount());
        final int _tmp_5;
        // hasTitleCss is a boolean read through hasTitleCss() rather than an is-getter, but it is
        // encoded the same way, as 1 or 0 in position 62.
        _tmp_5 = value.hasTitleCss() ? 1 : 0;
        stmt.bindLong(62, _tmp_5);
        if (value.getTitleCss() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getTitleCss());
        }
        if (value.getTitleColor() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getTitleColor());
        }
        if (value.getTitleFontStyle() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getTitleFontStyle());
        }
        if (value.getTitleFontWeight() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getTitleFontWeight());
        }
        if (value.getProjectType() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getProjectType());
        }
        if (value.getPostActionData() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getPostActionData());
        }
        // favoriteFlag is a boolean despite its Flag suffix, so it is normalised to 1 or 0, unlike
        // the int flags bound elsewhere in this method.
        final int _tmp_6;
        _tmp_6 = value.isFavoriteFlag() ? 1 : 0;
        stmt.bindLong(69, _tmp_6);
        if (value.getPulseDisplayDate() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getPulseDisplayDate());
        }
        // panelConfigs is a structured value that PanelConfigConverter turns into JSON text before
        // binding, and a null result from the converter binds SQL NULL. Reads reverse this with
        // jsonToPanels. The plain String column panelConfig in position 52 is separate and is
        // bound directly.
        final String _tmp_7 = PanelConfigConverter.panelsToJson(value.getPanelConfigs());
        if (_tmp_7 == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, _tmp_7);
        }
        // projectTypeDescription and projectAssignedRole are read straight from public fields of
        // the entity, not through getters. The read methods assign them the same way, so a change
        // to these fields' visibility affects both directions.
        if (value.projectTypeDescription == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.projectTypeDescription);
        }
        if (value.projectAssignedRole == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.projectAssignedRole);
        }
        // hasNewMessage, hasMessage and hasSurvey are booleans stored as 1 or 0 in positions 74 to
        // 76.
        final int _tmp_8;
        _tmp_8 = value.hasNewMessage() ? 1 : 0;
        stmt.bindLong(74, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.hasMessage() ? 1 : 0;
        stmt.bindLong(75, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.hasSurvey() ? 1 : 0;
        stmt.bindLong(76, _tmp_10);
        // isOverdue, isEdited and isCompleted are Strings despite their names. They are bound as
        // text or NULL, not as 1 or 0, and every read method brings them back with getString.
        if (value.getIsOverdue() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getIsOverdue());
        }
        if (value.getIsEdited() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getIsEdited());
        }
        if (value.getIsCompleted() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getIsCompleted());
        }
        // additionalAttributes is serialized by the shared converter instance into the last
        // column, position 80. A null serializer result is stored as NULL, which is then handed
        // back to parseAttributes on every read.
        String _tmp_11 = __additionalAttributesConverter.serializeAttributes(value.getAdditionalAttributes());
        if (_tmp_11 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_11);
        }
      }
    };
    // The update adapter is built but not kept in a field.
    new EntityDeletionOrUpdateAdapter<RSPPulseFeed>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets all 80 columns from placeholders 1 to 80 and finds its target row
        // through placeholders 81 to 83, which are matched against feedKey, feedSource and
        // feedTabSource. OR REPLACE resolves a uniqueness clash caused by the new values by
        // deleting the conflicting row.
        return "UPDATE OR REPLACE `pulseFeeds` SET `feedKey` = ?,`feedSource` = ?,`feedTabSource` = ?,`txnTime` = ?,`clusterId` = ?,`clusterChildId` = ?,`parentClusterId` = ?,`feedTitle` = ?,`txnDtm` = ?,`titlePrefix` = ?,`showHowUrl` = ?,`eventDate` = ?,`eventEndDate` = ?,`watchFlag` = ?,`allowFutureQuickLinks` = ?,`feedOwner` = ?,`priority` = ?,`userId` = ?,`futureFeed` = ?,`userName` = ?,`enableAction` = ?,`follow` = ?,`showWhyUrl` = ?,`displayDate` = ?,`status` = ?,`acknowledgeFlag` = ?,`feedAttachments` = ?,`parentUnitId` = ?,`showClaim` = ?,`feedParams` = ?,`lockStatus` = ?,`endDateTime` = ?,`flag` = ?,`feedTypeId` = ?,`deptId` = ?,`profileName` = ?,`unitId` = ?,`showAcknowledge` = ?,`startDateTime` = ?,`actionTakenFlag` = ?,`threadFlag` = ?,`enableComment` = ?,`feedDescription` = ?,`transactionKey` = ?,`displayStartDate` = ?,`profileId` = ?,`createDtm` = ?,`timeToAct` = ?,`startDateUTC` = ?,`messageType` = ?,`departmentName` = ?,`panelConfig` = ?,`pin` = ?,`lastUpdatedTime` = ?,`taskCount` = ?,`feedType` = ?,`displayEndDate` = ?,`promoteToNoteFlag` = ?,`imageUrl` = ?,`assignedTo` = ?,`attachmentCount` = ?,`hasTitleCss` = ?,`titleCss` = ?,`titleColor` = ?,`titleFontStyle` = ?,`titleFontWeight` = ?,`projectType` = ?,`postActionData` = ?,`favoriteFlag` = ?,`pulseDisplayDate` = ?,`panelConfigs` = ?,`projectTypeDescription` = ?,`projectAssignedRole` = ?,`hasNewMessage` = ?,`hasMessage` = ?,`hasSurvey` = ?,`isOverdue` = ?,`isEdited` = ?,`isCompleted` = ?,`additionalAttributes` = ? WHERE `feedKey` = ? AND `feedSource` = ? AND `feedTabSource` = ?";
      }

      // Binds the same 80 values in the same order as the insertion adapter's bind, then the three
      // match values. A column change made in one bind method has to be mirrored in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, RSPPulseFeed value) {
        if (value.getFeedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeedKey());
        }
        stmt.bindLong(2, value.getFeedSource());
        stmt.bindLong(3, value.getFeedTabSource());
        stmt.bindLong(4, value.getTxnTime());
        if (value.getClusterId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClusterId());
        }
        if (value.getClusterChildId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClusterChildId());
        }
        if (value.getParentClusterId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getParentClusterId());
        }
        if (value.getFeedTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFeedTitle());
        }
        stmt.bindLong(9, value.getTxnDtm());
        if (value.getTitlePrefix() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitlePrefix());
        }
        stmt.bindLong(11, value.getShowHowUrl());
        if (value.getEventDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEventDate());
        }
        if (value.getEventEndDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEventEndDate());
        }
        stmt.bindLong(14, value.getWatchFlag());
        final int _tmp;
        _tmp = value.isAllowFutureQuickLinks() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFeedOwner() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getPriority() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPriority());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserId());
        }
        final int _tmp_2;
        _tmp_2 = value.isFutureFeed() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserName());
        }
        final int _tmp_3;
        _tmp_3 = value.isEnableAction() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        stmt.bindLong(22, value.getFollow());
        stmt.bindLong(23, value.getShowWhyUrl());
        if (value.getDisplayDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDisplayDate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStatus());
        }
        stmt.bindLong(26, value.getAcknowledgeFlag());
        if (value.getFeedAttachments() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFeedAttachments());
        }
        if (value.getParentUnitId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getParentUnitId());
        }
        stmt.bindLong(29, value.getShowClaim());
        if (value.getFeedParams() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getFeedParams());
        }
        stmt.bindLong(31, value.getLockStatus());
        if (value.getEndDateTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getEndDateTime());
        }
        stmt.bindLong(33, value.getFlag());
        if (value.getFeedTypeId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFeedTypeId());
        }
        if (value.getDeptId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDeptId());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProfileName());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getUnitId());
        }
        stmt.bindLong(38, value.getShowAcknowledge());
        if (value.getStartDateTime() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getStartDateTime());
        }
        stmt.bindLong(40, value.getActionTakenFlag());
        stmt.bindLong(41, value.getThreadFlag());
        final int _tmp_4;
        _tmp_4 = value.isEnableComment() ? 1 : 0;
        stmt.bindLong(42, _tmp_4);
        if (value.getFeedDescription() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getFeedDescription());
        }
        if (value.getTransactionKey() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTransactionKey());
        }
        if (value.getDisplayStartDate() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getDisplayStartDate());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getProfileId());
        }
        if (value.getCreateDtm() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getCreateDtm());
        }
        stmt.bindDouble(48, value.getTimeToAct());
        if (value.getStartDateUTC() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getStartDateUTC());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getMessageType());
        }
        if (value.getDepartmentName() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getDepartmentName());
        }
        if (value.getPanelConfig() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getPanelConfig());
        }
        stmt.bindLong(53, value.getPin());
        if (value.getLastUpdatedTime() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getLastUpdatedTime());
        }
        stmt.bindLong(55, value.getTaskCount());
        if (value.getFeedType() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getFeedType());
        }
        if (value.getDisplayEndDate() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getDisplayEndDate());
        }
        stmt.bindLong(58, value.getPromoteToNoteFlag());
        if (value.getImageUrl() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getImageUrl());
        }
        if (value.getAssignedTo() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getAssignedTo());
        }
        stmt.bindLong(61, value.getAttachmentCount());
        final int _tmp_5;
        _tmp_5 = value.hasTitleCss() ? 1 : 0;
        stmt.bindLong(62, _tmp_5);
        if (value.getTitleCss() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getTitleCss());
        }
        if (value.getTitleColor() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getTitleColor());
        }
        if (value.getTitleFontStyle() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getTitleFontStyle());
        }
        if (value.getTitleFontWeight() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getTitleFontWeight());
        }
        if (value.getProjectType() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getProjectType());
        }
        if (value.getPostActionData() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getPostActionData());
        }
        final int _tmp_6;
        _tmp_6 = value.isFavoriteFlag() ? 1 : 0;
        stmt.bindLong(69, _tmp_6);
        if (value.getPulseDisplayDate() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getPulseDisplayDate());
        }
        final String _tmp_7 = PanelConfigConverter.panelsToJson(value.getPanelConfigs());
        if (_tmp_7 == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, _tmp_7);
        }
        if (value.projectTypeDescription == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.projectTypeDescription);
        }
        if (value.projectAssignedRole == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.projectAssignedRole);
        }
        final int _tmp_8;
        _tmp_8 = value.hasNewMessage() ? 1 : 0;
        stmt.bindLong(74, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.hasMessage() ? 1 : 0;
        stmt.bindLong(75, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.hasSurvey() ? 1 : 0;
        stmt.bindLong(76, _tmp_10);
        if (value.getIsOverdue() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getIsOverdue());
        }
        if (value.getIsEdited() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getIsEdited());
        }
        if (value.getIsCompleted() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getIsCompleted());
        }
        String _tmp_11 = __additionalAttributesConverter.serializeAttributes(value.getAdditionalAttributes());
        if (_tmp_11 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_11);
        }
        // Positions 81 to 83 feed the WHERE clause and come from the same entity as the SET
        // values. The row is therefore found by the key values it already carries, and those three
        // key columns are rewritten with identical values.
        if (value.getFeedKey() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getFeedKey());
        }
        stmt.bindLong(82, value.getFeedSource());
        stmt.bindLong(83, value.getFeedTabSource());
      }
    };
    // Adapter for countData rows, built the same way as the feed adapter but with only four
    // placeholders, bound in the column order of its INSERT.
    this.__insertionAdapterOfCountData = new EntityInsertionAdapter<CountData>(__db) {
      @Override
      public String createQuery() {
        // feedKey, clusterId, count and unread map to positions 1 to 4. OR REPLACE replaces any
        // existing row that clashes on a unique constraint, so writing a count twice keeps only
        // the later one.
        return "INSERT OR REPLACE INTO `countData` (`feedKey`,`clusterId`,`count`,`unread`) VALUES (?,?,?,?)";
      }

      // Binds all four positions on every call, so nothing bound for one CountData survives into
      // the next in a batch insert.
      @Override
      public void bind(SupportSQLiteStatement stmt, CountData value) {
        if (value.getFeedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeedKey());
        }
        if (value.getClusterId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClusterId());
        }
        // count is an int widened to 64 bits by bindLong and narrowed back by getInt in
        // getAllCounts.
        stmt.bindLong(3, value.getCount());
        final int _tmp;
        // unread is a boolean read through getUnread() and stored as 1 or 0. getAllCounts maps any
        // nonzero value back to true.
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    // Each SharedSQLiteStatement compiles its SQL on first acquire and afterwards hands out that
    // cached statement when it is not already in use. Callers must always pair acquire with
    // release, which every delete method below does in a finally block.
    this.clearFeedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so pulsefeeds here names the same
        // table as pulseFeeds in the adapter SQL.
        final String _query = "DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = ?";
        return _query;
      }
    };
    this.deleteByKeyCopyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL text as clearFeedStatement but a separate object, so deleteFeedByKey and
        // deleteFeedsByCluster each acquire and release their own compiled statement.
        final String _query = "DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = ?";
        return _query;
      }
    };
    this.deleteAllFeedsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in pulsefeeds is deleted when this runs.
        final String _query = "DELETE FROM pulsefeeds";
        return _query;
      }
    };
    this.deleteByFeedSourceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Mixes the spellings pulsefeeds and pulseFeeds. Both resolve to the same table because
        // SQLite table names are case-insensitive, so the filter applies to the rows being
        // deleted.
        final String _query = "DELETE FROM pulsefeeds WHERE pulseFeeds.feedSource = ?";
        return _query;
      }
    };
    this.deleteAllCountsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties countData entirely; nothing here touches the feed table.
        final String _query = "DELETE FROM countData";
        return _query;
      }
    };
  }

  // Returns a LiveData that runs the source query on a background executor once it is observed. It
  // reruns the query whenever the invalidation tracker reports a change to pulseFeeds, emitting a
  // fresh list each time in ascending txnTime order. No query runs until something observes the
  // LiveData.
  @Override
  public LiveData<List<RSPPulseFeed>> observeFeedsBySource(final int feedSource) {
    // Sorted ascending by txnTime, so txnTime values 300, 120 and 450 come out as 120, 300, 450.
    // Rows with equal txnTime have no guaranteed relative order.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC";
    // One argument slot. The query is acquired once here and reused by every rerun of the callable
    // below, so it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // feedSource is bound before the LiveData exists. Since it never changes afterwards, every
    // rerun applies the same filter, and a different source needs a new call.
    _statement.bindLong(_argIndex, feedSource);
    // The table list decides which writes trigger a rerun: any change to pulseFeeds, including
    // those made through this class's own insert and delete methods. false means each run of the
    // callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pulseFeeds"}, false, new Callable<List<RSPPulseFeed>>() {
      @Override
      public List<RSPPulseFeed> call() throws Exception {
        // false asks for the live cursor rather than an in-memory copy, and null means no
        // cancellation signal. The cursor is closed in the finally below on every run, even if
        // mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and reused for every row.
          // getColumnIndexOrThrow fails the run if a named column is missing from the result, so a
          // schema without one of these columns surfaces immediately instead of reading the wrong
          // data.
          final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
          final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
          final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
          final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
          final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
          final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
          final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
          final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
          final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
          final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
          final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
          final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
          final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
          final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
          final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
          final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
          final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
          final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
          final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
          final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
          final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
          final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
          final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
          final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
          final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
          final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
          final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
          final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
          final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
          final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
          final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
          final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
          final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
          final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
          final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
          final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
          final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
          final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
          final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
          final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
          final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
          final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
          final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
          final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
          final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
          final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
          // Pre-sized from the cursor's row count so the list does not have to grow while rows are
          // appended.
          final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
          // Rows are appended in cursor order, which is the ORDER BY order, so the emitted list is
          // already sorted by txnTime.
          while(_cursor.moveToNext()) {
            final RSPPulseFeed _item;
            _item = new RSPPulseFeed();
            final String _tmpFeedKey;
            // Each row starts as a new RSPPulseFeed filled through its setters. Fields have no
            // default applied here beyond what the entity's own constructor sets.
            _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
            _item.setFeedKey(_tmpFeedKey);
            final int _tmpFeedSource;
            _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
            _item.setFeedSource(_tmpFeedSource);
            final int _tmpFeedTabSource;
            _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
            _item.setFeedTabSource(_tmpFeedTabSource);
            final long _tmpTxnTime;
            // txnTime is read with getLong to match the 64-bit value the adapter bound; getInt
            // would truncate large values.
            _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
            _item.setTxnTime(_tmpTxnTime);
            final String _tmpClusterId;
            _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
            _item.setClusterId(_tmpClusterId);
            final String _tmpClusterChildId;
            _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
            _item.setClusterChildId(_tmpClusterChildId);
            final String _tmpParentClusterId;
            _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
            _item.setParentClusterId(_tmpParentClusterId);
            final String _tmpFeedTitle;
            _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
            _item.setFeedTitle(_tmpFeedTitle);
            final long _tmpTxnDtm;
            _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
            _item.setTxnDtm(_tmpTxnDtm);
            final String _tmpTitlePrefix;
            _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
            _item.setTitlePrefix(_tmpTitlePrefix);
            final int _tmpShowHowUrl;
            _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
            _item.setShowHowUrl(_tmpShowHowUrl);
            final String _tmpEventDate;
            _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
            _item.setEventDate(_tmpEventDate);
            final String _tmpEventEndDate;
            _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
            _item.setEventEndDate(_tmpEventEndDate);
            final int _tmpWatchFlag;
            _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
            _item.setWatchFlag(_tmpWatchFlag);
            final boolean _tmpAllowFutureQuickLinks;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
            // Stored booleans decode as nonzero means true: 1 gives true, 0 gives false, and any
            // other nonzero integer also gives true.
            _tmpAllowFutureQuickLinks = _tmp != 0;
            _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
            final boolean _tmpFeedOwner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
            _tmpFeedOwner = _tmp_1 != 0;
            _item.setFeedOwner(_tmpFeedOwner);
            final String _tmpPriority;
            _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
            _item.setPriority(_tmpPriority);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final boolean _tmpFutureFeed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
            _tmpFutureFeed = _tmp_2 != 0;
            _item.setFutureFeed(_tmpFutureFeed);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUserName(_tmpUserName);
            final boolean _tmpEnableAction;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
            _tmpEnableAction = _tmp_3 != 0;
            _item.setEnableAction(_tmpEnableAction);
            final int _tmpFollow;
            _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
            _item.setFollow(_tmpFollow);
            final int _tmpShowWhyUrl;
            _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
            _item.setShowWhyUrl(_tmpShowWhyUrl);
            final String _tmpDisplayDate;
            _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            _item.setDisplayDate(_tmpDisplayDate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpAcknowledgeFlag;
            _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
            _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
            final String _tmpFeedAttachments;
            _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
            _item.setFeedAttachments(_tmpFeedAttachments);
            final String _tmpParentUnitId;
            _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
            _item.setParentUnitId(_tmpParentUnitId);
            final int _tmpShowClaim;
            _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
            _item.setShowClaim(_tmpShowClaim);
            final String _tmpFeedParams;
            _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
            _item.setFeedParams(_tmpFeedParams);
            final int _tmpLockStatus;
            _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
            _item.setLockStatus(_tmpLockStatus);
            final String _tmpEndDateTime;
            _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
            _item.setEndDateTime(_tmpEndDateTime);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            _item.setFlag(_tmpFlag);
            final String _tmpFeedTypeId;
            _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
            _item.setFeedTypeId(_tmpFeedTypeId);
            final String _tmpDeptId;
            _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
            _item.setDeptId(_tmpDeptId);
            final String _tmpProfileName;
            _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
            _item.setProfileName(_tmpProfileName);
            final String _tmpUnitId;
            _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
            _item.setUnitId(_tmpUnitId);
            final int _tmpShowAcknowledge;
            _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
            _item.setShowAcknowledge(_tmpShowAcknowledge);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            _item.setStartDateTime(_tmpStartDateTime);
            final int _tmpActionTakenFlag;
            _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
            _item.setActionTakenFlag(_tmpActionTakenFlag);
            final int _tmpThreadFlag;
            _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
            _item.setThreadFlag(_tmpThreadFlag);
            final boolean _tmpEnableComment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
            _tmpEnableComment = _tmp_4 != 0;
            _item.setEnableComment(_tmpEnableComment);
            final String _tmpFeedDescription;
            _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
            _item.setFeedDescription(_tmpFeedDescription);
            final String _tmpTransactionKey;
            _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
            _item.setTransactionKey(_tmpTransactionKey);
            final String _tmpDisplayStartDate;
            _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
            _item.setDisplayStartDate(_tmpDisplayStartDate);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            _item.setProfileId(_tmpProfileId);
            final String _tmpCreateDtm;
            _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
            _item.setCreateDtm(_tmpCreateDtm);
            final double _tmpTimeToAct;
            // timeToAct comes back through getDouble, matching the bindDouble used when writing.
            _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
            _item.setTimeToAct(_tmpTimeToAct);
            final String _tmpStartDateUTC;
            _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
            _item.setStartDateUTC(_tmpStartDateUTC);
            final String _tmpMessageType;
            _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final String _tmpDepartmentName;
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            _item.setDepartmentName(_tmpDepartmentName);
            final String _tmpPanelConfig;
            _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
            _item.setPanelConfig(_tmpPanelConfig);
            final int _tmpPin;
            _tmpPin = _cursor.getInt(_cursorIndexOfPin);
            _item.setPin(_tmpPin);
            final String _tmpLastUpdatedTime;
            _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
            _item.setLastUpdatedTime(_tmpLastUpdatedTime);
            final int _tmpTaskCount;
            _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
            _item.setTaskCount(_tmpTaskCount);
            final String _tmpFeedType;
            _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
            _item.setFeedType(_tmpFeedType);
            final String _tmpDisplayEndDate;
            _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
            _item.setDisplayEndDate(_tmpDisplayEndDate);
            final int _tmpPromoteToNoteFlag;
            _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
            _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            _item.setImageUrl(_tmpImageUrl);
            final String _tmpAssignedTo;
            _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
            _item.setAssignedTo(_tmpAssignedTo);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            _item.setAttachmentCount(_tmpAttachmentCount);
            final boolean _tmpHasTitleCss;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
            _tmpHasTitleCss = _tmp_5 != 0;
            _item.setHasTitleCss(_tmpHasTitleCss);
            final String _tmpTitleCss;
            _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
            _item.setTitleCss(_tmpTitleCss);
            final String _tmpTitleColor;
            _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
            _item.setTitleColor(_tmpTitleColor);
            final String _tmpTitleFontStyle;
            _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
            _item.setTitleFontStyle(_tmpTitleFontStyle);
            final String _tmpTitleFontWeight;
            _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
            _item.setTitleFontWeight(_tmpTitleFontWeight);
            final String _tmpProjectType;
            _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
            _item.setProjectType(_tmpProjectType);
            final String _tmpPostActionData;
            _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
            _item.setPostActionData(_tmpPostActionData);
            final boolean _tmpFavoriteFlag;
            _tmpFavoriteFlag = _cursor.getInt(_cursorIndexOfFavoriteFlag) != 0;
            _item.setFavoriteFlag(_tmpFavoriteFlag);
            final String _tmpPulseDisplayDate;
            _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
            _item.setPulseDisplayDate(_tmpPulseDisplayDate);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPanelConfigs);
            // The panelConfigs text is turned back into its structured form by jsonToPanels, the
            // inverse of panelsToJson in the insertion adapter. The plain String column
            // panelConfig read above needs no conversion.
            _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_6));
            final String _tmpProjectTypeDescription;
            _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
            // Assigned straight to the public field, mirroring how the adapter reads it when
            // binding.
            _item.projectTypeDescription = _tmpProjectTypeDescription;
            final String _tmpProjectAssignedRole;
            _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
            _item.projectAssignedRole = _tmpProjectAssignedRole;
            final boolean _tmpHasNewMessage;
            _tmpHasNewMessage = _cursor.getInt(_cursorIndexOfHasNewMessage) != 0;
            _item.setHasNewMessage(_tmpHasNewMessage);
            final boolean _tmpHasMessage;
            _tmpHasMessage = _cursor.getInt(_cursorIndexOfHasMessage) != 0;
            _item.setHasMessage(_tmpHasMessage);
            final boolean _tmpHasSurvey;
            _tmpHasSurvey = _cursor.getInt(_cursorIndexOfHasSurvey) != 0;
            _item.setHasSurvey(_tmpHasSurvey);
            final String _tmpIsOverdue;
            // Read as text because the adapter stores these three columns as Strings, not as 1 or
            // 0.
            _tmpIsOverdue = _cursor.getString(_cursorIndexOfIsOverdue);
            _item.setIsOverdue(_tmpIsOverdue);
            final String _tmpIsEdited;
            _tmpIsEdited = _cursor.getString(_cursorIndexOfIsEdited);
            _item.setIsEdited(_tmpIsEdited);
            final String _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
            _item.setIsCompleted(_tmpIsCompleted);
            final String _tmpAdditionalAttributes;
            _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
            // The stored text is parsed by the same converter instance that serialized it,
            // restoring the additional attributes map on the entity.
            _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
            _result.add(_item);
          }
          // Returned from inside try, so the finally still closes the cursor. The query object
          // itself stays acquired for the next rerun.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is held for the lifetime of this callable and goes back to the pool only
      // when the callable is garbage-collected, because every rerun keeps using its bound
      // argument.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of every feed with the given source and tab, in ascending txnTime order. Returns
  // an empty list when nothing matches. It runs on the calling thread, so it belongs off the main
  // thread.
  @Override
  public List<RSPPulseFeed> getFeedsBySourceAndTab(int feedSource, int feedTabSource) {
    // Two placeholders, source first and tab second, matching the bind calls that follow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulsefeeds.txnTime ASC", 2);
    // Argument indices start at 1, as SQLite requires; index 0 is not a valid position.
    _statement.bindLong(1, feedSource);
    _statement.bindLong(2, feedTabSource);
    // Guard that throws when this blocking call is made from a coroutine context tied to a
    // suspending Room transaction rather than from that transaction's own thread. It runs before
    // the query so the check happens before any database work.
    __db.assertNotSuspendingTransaction();
    // Opens a live cursor over the result with no copy and no cancellation signal. Everything
    // after this point sits in try so the cursor is always closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by column name before the loop, so the order of columns in SELECT *
      // does not have to match the order the fields are set in.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Pre-sized from the cursor's row count so appends never force the list to grow.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      // moveToNext returns false straight away on an empty cursor, so no match gives an empty list
      // rather than null.
      while(_cursor.moveToNext()) {
        final RSPPulseFeed _item;
        _item = new RSPPulseFeed();
        final String _tmpFeedKey;
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        // feedKey is copied as text; the setter receives whatever getString returns for the
        // column.
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _item.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _item.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        // txnTime is read as a long, the full width the adapter bound.
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _item.setClusterId(_tmpClusterId);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _item.setClusterChildId(_tmpClusterChildId);
        final String _tmpParentClusterId;
        _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
        _item.setParentClusterId(_tmpParentClusterId);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _item.setFeedTitle(_tmpFeedTitle);
        final long _tmpTxnDtm;
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _item.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _item.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
        _item.setShowHowUrl(_tmpShowHowUrl);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _item.setEventDate(_tmpEventDate);
        final String _tmpEventEndDate;
        _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
        _item.setEventEndDate(_tmpEventEndDate);
        final int _tmpWatchFlag;
        _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
        _item.setWatchFlag(_tmpWatchFlag);
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // Any nonzero stored integer becomes true, so the 1 and 0 written by the adapter
        // round-trip exactly.
        _tmpAllowFutureQuickLinks = _tmp != 0;
        _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _tmpFeedOwner = _tmp_1 != 0;
        _item.setFeedOwner(_tmpFeedOwner);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpFutureFeed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _tmpFutureFeed = _tmp_2 != 0;
        _item.setFutureFeed(_tmpFutureFeed);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final boolean _tmpEnableAction;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _tmpEnableAction = _tmp_3 != 0;
        _item.setEnableAction(_tmpEnableAction);
        final int _tmpFollow;
        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
        _item.setFollow(_tmpFollow);
        final int _tmpShowWhyUrl;
        _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
        _item.setShowWhyUrl(_tmpShowWhyUrl);
        final String _tmpDisplayDate;
        _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        _item.setDisplayDate(_tmpDisplayDate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAcknowledgeFlag;
        _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
        _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
        final String _tmpFeedAttachments;
        _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
        _item.setFeedAttachments(_tmpFeedAttachments);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final int _tmpShowClaim;
        _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
        _item.setShowClaim(_tmpShowClaim);
        final String _tmpFeedParams;
        _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
        _item.setFeedParams(_tmpFeedParams);
        final int _tmpLockStatus;
        _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
        _item.setLockStatus(_tmpLockStatus);
        final String _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _item.setEndDateTime(_tmpEndDateTime);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpFeedTypeId;
        _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
        _item.setFeedTypeId(_tmpFeedTypeId);
        final String _tmpDeptId;
        _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        _item.setProfileName(_tmpProfileName);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpShowAcknowledge;
        _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
        _item.setShowAcknowledge(_tmpShowAcknowledge);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _item.setStartDateTime(_tmpStartDateTime);
        final int _tmpActionTakenFlag;
        _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
        _item.setActionTakenFlag(_tmpActionTakenFlag);
        final int _tmpThreadFlag;
        _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
        _item.setThreadFlag(_tmpThreadFlag);
        final boolean _tmpEnableComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _tmpEnableComment = _tmp_4 != 0;
        _item.setEnableComment(_tmpEnableComment);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _item.setFeedDescription(_tmpFeedDescription);
        final String _tmpTransactionKey;
        _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
        _item.setTransactionKey(_tmpTransactionKey);
        final String _tmpDisplayStartDate;
        _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
        _item.setDisplayStartDate(_tmpDisplayStartDate);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpCreateDtm;
        _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
        _item.setCreateDtm(_tmpCreateDtm);
        final double _tmpTimeToAct;
        // timeToAct is read back as a double.
        _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
        _item.setTimeToAct(_tmpTimeToAct);
        final String _tmpStartDateUTC;
        _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
        _item.setStartDateUTC(_tmpStartDateUTC);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpPanelConfig;
        _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
        _item.setPanelConfig(_tmpPanelConfig);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _item.setPin(_tmpPin);
        final String _tmpLastUpdatedTime;
        _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        _item.setLastUpdatedTime(_tmpLastUpdatedTime);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        final String _tmpFeedType;
        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
        _item.setFeedType(_tmpFeedType);
        final String _tmpDisplayEndDate;
        _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
        _item.setDisplayEndDate(_tmpDisplayEndDate);
        final int _tmpPromoteToNoteFlag;
        _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
        _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssignedTo(_tmpAssignedTo);
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        _item.setAttachmentCount(_tmpAttachmentCount);
        final boolean _tmpHasTitleCss;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _tmpHasTitleCss = _tmp_5 != 0;
        _item.setHasTitleCss(_tmpHasTitleCss);
        final String _tmpTitleCss;
        _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
        _item.setTitleCss(_tmpTitleCss);
        final String _tmpTitleColor;
        _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        _item.setTitleColor(_tmpTitleColor);
        final String _tmpTitleFontStyle;
        _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
        _item.setTitleFontStyle(_tmpTitleFontStyle);
        final String _tmpTitleFontWeight;
        _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
        _item.setTitleFontWeight(_tmpTitleFontWeight);
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpPostActionData;
        _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
        _item.setPostActionData(_tmpPostActionData);
        final boolean _tmpFavoriteFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _tmpFavoriteFlag = _tmp_6 != 0;
        _item.setFavoriteFlag(_tmpFavoriteFlag);
        final String _tmpPulseDisplayDate;
        _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
        _item.setPulseDisplayDate(_tmpPulseDisplayDate);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        // Restores the structured panel configuration from its JSON text through the static
        // converter.
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // Public field assignment mirrors the field reads in the adapter's bind.
        _item.projectTypeDescription = _tmpProjectTypeDescription;
        final String _tmpProjectAssignedRole;
        _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        _item.projectAssignedRole = _tmpProjectAssignedRole;
        final boolean _tmpHasNewMessage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _tmpHasNewMessage = _tmp_8 != 0;
        _item.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasMessage);
        _tmpHasMessage = _tmp_9 != 0;
        _item.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _tmpHasSurvey = _tmp_10 != 0;
        _item.setHasSurvey(_tmpHasSurvey);
        final String _tmpIsOverdue;
        _tmpIsOverdue = _cursor.getString(_cursorIndexOfIsOverdue);
        _item.setIsOverdue(_tmpIsOverdue);
        final String _tmpIsEdited;
        _tmpIsEdited = _cursor.getString(_cursorIndexOfIsEdited);
        _item.setIsEdited(_tmpIsEdited);
        final String _tmpIsCompleted;
        _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        _item.setIsCompleted(_tmpIsCompleted);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Additional attributes are parsed by the shared converter instance, the counterpart of
        // the serialization done when the feed was written.
        _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmp_11));
        _result.add(_item);
      }
      // Returned from inside try; the finally still runs before the caller sees the list.
      return _result;
    } finally {
      // The cursor is closed before the query is released. After release the query object may be
      // handed to another caller from Room's pool, so nothing touches it again.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads one page of a source's feeds in ascending txnTime order, skipping offset rows and
  // returning at most limit rows.
  @Override
  public List<RSPPulseFeed> getFeedsPage(final int feedSource, final int offset, final int limit) {
    // In SQLite, LIMIT a,b means skip a rows and return up to b, so the second placeholder is the
    // offset and the third is the page size. With offset 20 and limit 10 the result holds the 21st
    // to 30th oldest feeds of the source. A negative limit means no upper bound.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholder order is feedSource at 1, offset at 2 and limit at 3, the same order as the
    // method's parameters.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedSource);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Same blocking-call guard as the other reads, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // The cursor only ever holds the requested page, not the whole source.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based lookups make the mapping independent of the physical column order of
      // pulseFeeds.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Sized to the page actually returned, which is at most limit rows.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      // An offset beyond the last row yields an empty cursor, so the loop body never runs and an
      // empty list comes back.
      while(_cursor.moveToNext()) {
        final RSPPulseFeed _item;
        _item = new RSPPulseFeed();
        final String _tmpFeedKey;
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _item.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _item.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        // txnTime is read as a long; because the page is ordered by this column, consecutive pages
        // continue in the same ascending sequence as long as no rows are inserted or deleted in
        // between.
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _item.setClusterId(_tmpClusterId);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _item.setClusterChildId(_tmpClusterChildId);
        final String _tmpParentClusterId;
        _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
        _item.setParentClusterId(_tmpParentClusterId);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _item.setFeedTitle(_tmpFeedTitle);
        final long _tmpTxnDtm;
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _item.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _item.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
        _item.setShowHowUrl(_tmpShowHowUrl);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _item.setEventDate(_tmpEventDate);
        final String _tmpEventEndDate;
        _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
        _item.setEventEndDate(_tmpEventEndDate);
        final int _tmpWatchFlag;
        _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
        _item.setWatchFlag(_tmpWatchFlag);
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // A stored 1 becomes true and 0 becomes false, undoing the adapter's encoding.
        _tmpAllowFutureQuickLinks = _tmp != 0;
        _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _tmpFeedOwner = _tmp_1 != 0;
        _item.setFeedOwner(_tmpFeedOwner);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpFutureFeed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _tmpFutureFeed = _tmp_2 != 0;
        _item.setFutureFeed(_tmpFutureFeed);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final boolean _tmpEnableAction;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _tmpEnableAction = _tmp_3 != 0;
        _item.setEnableAction(_tmpEnableAction);
        final int _tmpFollow;
        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
        _item.setFollow(_tmpFollow);
        final int _tmpShowWhyUrl;
        _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
        _item.setShowWhyUrl(_tmpShowWhyUrl);
        final String _tmpDisplayDate;
        _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        _item.setDisplayDate(_tmpDisplayDate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAcknowledgeFlag;
        _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
        _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
        final String _tmpFeedAttachments;
        _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
        _item.setFeedAttachments(_tmpFeedAttachments);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final int _tmpShowClaim;
        _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
        _item.setShowClaim(_tmpShowClaim);
        final String _tmpFeedParams;
        _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
        _item.setFeedParams(_tmpFeedParams);
        final int _tmpLockStatus;
        _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
        _item.setLockStatus(_tmpLockStatus);
        final String _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _item.setEndDateTime(_tmpEndDateTime);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpFeedTypeId;
        _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
        _item.setFeedTypeId(_tmpFeedTypeId);
        final String _tmpDeptId;
        _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        _item.setProfileName(_tmpProfileName);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpShowAcknowledge;
        _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
        _item.setShowAcknowledge(_tmpShowAcknowledge);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _item.setStartDateTime(_tmpStartDateTime);
        final int _tmpActionTakenFlag;
        _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
        _item.setActionTakenFlag(_tmpActionTakenFlag);
        final int _tmpThreadFlag;
        _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
        _item.setThreadFlag(_tmpThreadFlag);
        final boolean _tmpEnableComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _tmpEnableComment = _tmp_4 != 0;
        _item.setEnableComment(_tmpEnableComment);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _item.setFeedDescription(_tmpFeedDescription);
        final String _tmpTransactionKey;
        _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
        _item.setTransactionKey(_tmpTransactionKey);
        final String _tmpDisplayStartDate;
        _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
        _item.setDisplayStartDate(_tmpDisplayStartDate);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpCreateDtm;
        _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
        _item.setCreateDtm(_tmpCreateDtm);
        final double _tmpTimeToAct;
        // timeToAct is read back as a double so fractional values are kept.
        _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
        _item.setTimeToAct(_tmpTimeToAct);
        final String _tmpStartDateUTC;
        _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
        _item.setStartDateUTC(_tmpStartDateUTC);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpPanelConfig;
        _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
        _item.setPanelConfig(_tmpPanelConfig);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _item.setPin(_tmpPin);
        final String _tmpLastUpdatedTime;
        _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        _item.setLastUpdatedTime(_tmpLastUpdatedTime);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        final String _tmpFeedType;
        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
        _item.setFeedType(_tmpFeedType);
        final String _tmpDisplayEndDate;
        _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
        _item.setDisplayEndDate(_tmpDisplayEndDate);
        final int _tmpPromoteToNoteFlag;
        _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
        _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssignedTo(_tmpAssignedTo);
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        _item.setAttachmentCount(_tmpAttachmentCount);
        final boolean _tmpHasTitleCss;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _tmpHasTitleCss = _tmp_5 != 0;
        _item.setHasTitleCss(_tmpHasTitleCss);
        final String _tmpTitleCss;
        _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
        _item.setTitleCss(_tmpTitleCss);
        final String _tmpTitleColor;
        _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        _item.setTitleColor(_tmpTitleColor);
        final String _tmpTitleFontStyle;
        _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
        _item.setTitleFontStyle(_tmpTitleFontStyle);
        final String _tmpTitleFontWeight;
        _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
        _item.setTitleFontWeight(_tmpTitleFontWeight);
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpPostActionData;
        _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
        _item.setPostActionData(_tmpPostActionData);
        final boolean _tmpFavoriteFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _tmpFavoriteFlag = _tmp_6 != 0;
        _item.setFavoriteFlag(_tmpFavoriteFlag);
        final String _tmpPulseDisplayDate;
        _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
        _item.setPulseDisplayDate(_tmpPulseDisplayDate);
        final String _tmpTmp_7;
        _tmpTmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        // Reads the JSON text of panelConfigs so it can be converted back to the structured value
        // on the next line.
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmpTmp_7));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // Direct field assignment, matching how the adapter reads this field.
        _item.projectTypeDescription = _tmpProjectTypeDescription;
        final String _tmpProjectAssignedRole;
        _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        _item.projectAssignedRole = _tmpProjectAssignedRole;
        final boolean _tmpHasNewMessage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _tmpHasNewMessage = _tmp_8 != 0;
        _item.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasMessage);
        _tmpHasMessage = _tmp_9 != 0;
        _item.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _tmpHasSurvey = _tmp_10 != 0;
        _item.setHasSurvey(_tmpHasSurvey);
        final String _tmpIsOverdue;
        _tmpIsOverdue = _cursor.getString(_cursorIndexOfIsOverdue);
        _item.setIsOverdue(_tmpIsOverdue);
        final String _tmpIsEdited;
        _tmpIsEdited = _cursor.getString(_cursorIndexOfIsEdited);
        _item.setIsEdited(_tmpIsEdited);
        final String _tmpIsCompleted;
        _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        _item.setIsCompleted(_tmpIsCompleted);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Parsed through the shared converter, as in every other read.
        _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmp_11));
        _result.add(_item);
      }
      // The finally below still runs after this return.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row threw.
      _cursor.close();
      _statement.release();
    }
  }

    // Returns every row with the given feedKey and tab, across all sources and without sorting.
    // The list is empty when nothing matches.
    @Override
    public List<RSPPulseFeed> getFeedsByKeyAndTab(String feedKey, int feedTabSource) {
        // No ORDER BY, so rows come back in whatever order SQLite happens to scan them; callers
        // needing an order must sort the list themselves.
        final String sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = ? AND feedTabSource =?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // A null key binds SQL NULL, and feedKey = NULL is never true in SQL, so a null key always
        // yields an empty list.
        if (feedKey == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, feedKey);
        }
        _argIndex = 2;
        // The tab filter takes the second placeholder.
        statement.bindLong(_argIndex, feedTabSource);
        // Checked before the query, like every blocking read in this class.
        this.__db.assertNotSuspendingTransaction();
        // Runs the query with a live, uncopied cursor and no cancellation signal.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Column indices are resolved once, before any row is read.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(cursor, "txnDtm");
            final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(cursor, "titlePrefix");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(cursor, "postActionData");
            final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(cursor, "favoriteFlag");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(cursor, "projectAssignedRole");
            final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(cursor, "hasNewMessage");
            final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(cursor, "hasMessage");
            final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(cursor, "hasSurvey");
            final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(cursor, "isOverdue");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(cursor, "isCompleted");
            final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(cursor, "additionalAttributes");
            // Pre-sized from the cursor's row count.
            final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RSPPulseFeed _item;
                _item = new RSPPulseFeed();
                // Each column is read and passed to its setter in one step, without temporaries.
                // The values and conversions are the same as in the other read methods.
                _item.setFeedKey(cursor.getString(_cursorIndexOfFeedKey));
                _item.setFeedSource(cursor.getInt(_cursorIndexOfFeedSource));
                _item.setFeedTabSource(cursor.getInt(_cursorIndexOfFeedTabSource));
                // txnTime is read with getLong to match its 64-bit storage.
                _item.setTxnTime(cursor.getLong(_cursorIndexOfTxnTime));
                _item.setClusterId(cursor.getString(_cursorIndexOfClusterId));
                _item.setClusterChildId(cursor.getString(_cursorIndexOfClusterChildId));
                _item.setParentClusterId(cursor.getString(_cursorIndexOfParentClusterId));
                _item.setFeedTitle(cursor.getString(_cursorIndexOfFeedTitle));
                _item.setTxnDtm(cursor.getLong(_cursorIndexOfTxnDtm));
                _item.setTitlePrefix(cursor.getString(_cursorIndexOfTitlePrefix));
                _item.setShowHowUrl(cursor.getInt(_cursorIndexOfShowHowUrl));
                _item.setEventDate(cursor.getString(_cursorIndexOfEventDate));
                _item.setEventEndDate(cursor.getString(_cursorIndexOfEventEndDate));
                _item.setWatchFlag(cursor.getInt(_cursorIndexOfWatchFlag));
                final boolean _tmpAllowFutureQuickLinks;
                // Nonzero means true, so the adapter's 1 and 0 come back as true and false.
                _tmpAllowFutureQuickLinks = cursor.getInt(_cursorIndexOfAllowFutureQuickLinks) != 0;
                _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
                final boolean _tmpFeedOwner;
                _tmpFeedOwner = cursor.getInt(_cursorIndexOfFeedOwner) != 0;
                _item.setFeedOwner(_tmpFeedOwner);
                _item.setPriority(cursor.getString(_cursorIndexOfPriority));
                _item.setUserId(cursor.getString(_cursorIndexOfUserId));
                _item.setFutureFeed(cursor.getInt(_cursorIndexOfFutureFeed) != 0);
                _item.setUserName(cursor.getString(_cursorIndexOfUserName));
                final boolean _tmpEnableAction;
                _tmpEnableAction = cursor.getInt(_cursorIndexOfEnableAction) != 0;
                _item.setEnableAction(_tmpEnableAction);
                _item.setFollow(cursor.getInt(_cursorIndexOfFollow));
                _item.setShowWhyUrl(cursor.getInt(_cursorIndexOfShowWhyUrl));
                _item.setDisplayDate(cursor.getString(_cursorIndexOfDisplayDate));
                _item.setStatus(cursor.getString(_cursorIndexOfStatus));
                _item.setAcknowledgeFlag(cursor.getInt(_cursorIndexOfAcknowledgeFlag));
                _item.setFeedAttachments(cursor.getString(_cursorIndexOfFeedAttachments));
                _item.setParentUnitId(cursor.getString(_cursorIndexOfParentUnitId));
                _item.setShowClaim(cursor.getInt(_cursorIndexOfShowClaim));
                _item.setFeedParams(cursor.getString(_cursorIndexOfFeedParams));
                _item.setLockStatus(cursor.getInt(_cursorIndexOfLockStatus));
                _item.setEndDateTime(cursor.getString(_cursorIndexOfEndDateTime));
                _item.setFlag(cursor.getInt(_cursorIndexOfFlag));
                _item.setFeedTypeId(cursor.getString(_cursorIndexOfFeedTypeId));
                _item.setDeptId(cursor.getString(_cursorIndexOfDeptId));
                _item.setProfileName(cursor.getString(_cursorIndexOfProfileName));
                _item.setUnitId(cursor.getString(_cursorIndexOfUnitId));
                _item.setShowAcknowledge(cursor.getInt(_cursorIndexOfShowAcknowledge));
                _item.setStartDateTime(cursor.getString(_cursorIndexOfStartDateTime));
                _item.setActionTakenFlag(cursor.getInt(_cursorIndexOfActionTakenFlag));
                _item.setThreadFlag(cursor.getInt(_cursorIndexOfThreadFlag));
                _item.setEnableComment(cursor.getInt(_cursorIndexOfEnableComment) != 0);
                _item.setFeedDescription(cursor.getString(_cursorIndexOfFeedDescription));
                _item.setTransactionKey(cursor.getString(_cursorIndexOfTransactionKey));
                _item.setDisplayStartDate(cursor.getString(_cursorIndexOfDisplayStartDate));
                _item.setProfileId(cursor.getString(_cursorIndexOfProfileId));
                _item.setCreateDtm(cursor.getString(_cursorIndexOfCreateDtm));
                // timeToAct comes back as a double.
                _item.setTimeToAct(cursor.getDouble(_cursorIndexOfTimeToAct));
                _item.setStartDateUTC(cursor.getString(_cursorIndexOfStartDateUTC));
                _item.setMessageType(cursor.getString(_cursorIndexOfMessageType));
                _item.setDepartmentName(cursor.getString(_cursorIndexOfDepartmentName));
                _item.setPanelConfig(cursor.getString(_cursorIndexOfPanelConfig));
                _item.setPin(cursor.getInt(_cursorIndexOfPin));
                _item.setLastUpdatedTime(cursor.getString(_cursorIndexOfLastUpdatedTime));
                _item.setTaskCount(cursor.getInt(_cursorIndexOfTaskCount));
                _item.setFeedType(cursor.getString(_cursorIndexOfFeedType));
                _item.setDisplayEndDate(cursor.getString(_cursorIndexOfDisplayEndDate));
                _item.setPromoteToNoteFlag(cursor.getInt(_cursorIndexOfPromoteToNoteFlag));
                _item.setImageUrl(cursor.getString(_cursorIndexOfImageUrl));
                _item.setAssignedTo(cursor.getString(_cursorIndexOfAssignedTo));
                _item.setAttachmentCount(cursor.getInt(_cursorIndexOfAttachmentCount));
                final boolean _tmpHasTitleCss;
                _tmpHasTitleCss = cursor.getInt(_cursorIndexOfHasTitleCss) != 0;
                _item.setHasTitleCss(_tmpHasTitleCss);
                _item.setTitleCss(cursor.getString(_cursorIndexOfTitleCss));
                _item.setTitleColor(cursor.getString(_cursorIndexOfTitleColor));
                _item.setTitleFontStyle(cursor.getString(_cursorIndexOfTitleFontStyle));
                _item.setTitleFontWeight(cursor.getString(_cursorIndexOfTitleFontWeight));
                _item.setProjectType(cursor.getString(_cursorIndexOfProjectType));
                _item.setPostActionData(cursor.getString(_cursorIndexOfPostActionData));
                _item.setFavoriteFlag(cursor.getInt(_cursorIndexOfFavoriteFlag) != 0);
                _item.setPulseDisplayDate(cursor.getString(_cursorIndexOfPulseDisplayDate));
                // The JSON text is read and converted in one expression through the static
                // converter.
                _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(cursor.getString(_cursorIndexOfPanelConfigs)));
                // Public fields are assigned directly, mirroring the adapter's field reads.
                _item.projectTypeDescription = cursor.getString(_cursorIndexOfProjectTypeDescription);
                _item.projectAssignedRole = cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.setHasNewMessage(cursor.getInt(_cursorIndexOfHasNewMessage) != 0);
                _item.setHasMessage(cursor.getInt(_cursorIndexOfHasMessage) != 0);
                _item.setHasSurvey(cursor.getInt(_cursorIndexOfHasSurvey) != 0);
                // isOverdue, isEdited and isCompleted stay Strings, as they were stored.
                _item.setIsOverdue(cursor.getString(_cursorIndexOfIsOverdue));
                _item.setIsEdited(cursor.getString(_cursorIndexOfIsEdited));
                _item.setIsCompleted(cursor.getString(_cursorIndexOfIsCompleted));
                final String _tmp = cursor.getString(_cursorIndexOfAdditionalAttributes);
                // The shared converter instance parses the stored attribute text.
                _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmp));
                _result.add(_item);
            }
            // The finally below still closes the cursor and releases the query after this return.
            return _result;
        } finally {
            // The cursor is closed first, then the pooled query is released.
            cursor.close();
            statement.release();
        }
    }

  // Loads the feeds of the given source and tab that are indexed on the given calendar date, oldest first.
  @Override
  public List<RSPPulseFeed> getFeedsByDateAndTab(final String date,
      final int feedSource, final int feedTabSource) {
    // The subquery collects the distinct feedKeys that calendarFeedIndices lists for the date and
    // tab, and the outer query keeps pulseFeeds rows with one of those keys that also match the
    // source and tab. With index rows (k1, d, 2), (k1, d, 2) and (k2, d, 3), a call for date d and
    // tab 2 matches k1 once and never k2.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = ? AND calendarFeedIndices.feedTabSource = ?) AND pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulseFeeds.txnTime ASC";
    // Four placeholders although the method has three arguments, because feedTabSource is used
    // twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null date binds NULL, which equals nothing, so the subquery is empty and so is the result.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    // Index 2 is the tab filter inside the subquery and index 4 is the tab filter on pulseFeeds;
    // both take feedTabSource. The source sits between them at index 3, which differs from the
    // order of the method's parameters.
    _statement.bindLong(_argIndex, feedTabSource);
    _argIndex = 3;
    // The source filter applies only to the outer query; the subquery has no source column.
    _statement.bindLong(_argIndex, feedSource);
    _argIndex = 4;
    _statement.bindLong(_argIndex, feedTabSource);
    // Blocking-call guard, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // Live cursor, no copy, no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once by name, before the loop.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Sized from the matched row count.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      // The loop follows the outer ORDER BY, so the list is in ascending txnTime order.
      while (_cursor.moveToNext()) {
        final RSPPulseFeed _item;
        _item = new RSPPulseFeed();
        final String _tmpFeedKey;
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _item.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _item.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        // txnTime is read with its full 64-bit width.
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _item.setClusterId(_tmpClusterId);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _item.setClusterChildId(_tmpClusterChildId);
        final String _tmpParentClusterId;
        _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
        _item.setParentClusterId(_tmpParentClusterId);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _item.setFeedTitle(_tmpFeedTitle);
        final long _tmpTxnDtm;
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _item.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _item.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
        _item.setShowHowUrl(_tmpShowHowUrl);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _item.setEventDate(_tmpEventDate);
        final String _tmpEventEndDate;
        _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
        _item.setEventEndDate(_tmpEventEndDate);
        final int _tmpWatchFlag;
        _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
        _item.setWatchFlag(_tmpWatchFlag);
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // Stored integers decode as true when nonzero.
        _tmpAllowFutureQuickLinks = _tmp != 0;
        _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _tmpFeedOwner = _tmp_1 != 0;
        _item.setFeedOwner(_tmpFeedOwner);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpFutureFeed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _tmpFutureFeed = _tmp_2 != 0;
        _item.setFutureFeed(_tmpFutureFeed);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final boolean _tmpEnableAction;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _tmpEnableAction = _tmp_3 != 0;
        _item.setEnableAction(_tmpEnableAction);
        final int _tmpFollow;
        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
        _item.setFollow(_tmpFollow);
        final int _tmpShowWhyUrl;
        _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
        _item.setShowWhyUrl(_tmpShowWhyUrl);
        final String _tmpDisplayDate;
        _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        _item.setDisplayDate(_tmpDisplayDate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAcknowledgeFlag;
        _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
        _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
        final String _tmpFeedAttachments;
        _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
        _item.setFeedAttachments(_tmpFeedAttachments);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final int _tmpShowClaim;
        _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
        _item.setShowClaim(_tmpShowClaim);
        final String _tmpFeedParams;
        _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
        _item.setFeedParams(_tmpFeedParams);
        final int _tmpLockStatus;
        _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
        _item.setLockStatus(_tmpLockStatus);
        final String _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _item.setEndDateTime(_tmpEndDateTime);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpFeedTypeId;
        _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
        _item.setFeedTypeId(_tmpFeedTypeId);
        final String _tmpDeptId;
        _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        _item.setProfileName(_tmpProfileName);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpShowAcknowledge;
        _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
        _item.setShowAcknowledge(_tmpShowAcknowledge);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _item.setStartDateTime(_tmpStartDateTime);
        final int _tmpActionTakenFlag;
        _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
        _item.setActionTakenFlag(_tmpActionTakenFlag);
        final int _tmpThreadFlag;
        _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
        _item.setThreadFlag(_tmpThreadFlag);
        final boolean _tmpEnableComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _tmpEnableComment = _tmp_4 != 0;
        _item.setEnableComment(_tmpEnableComment);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _item.setFeedDescription(_tmpFeedDescription);
        final String _tmpTransactionKey;
        _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
        _item.setTransactionKey(_tmpTransactionKey);
        final String _tmpDisplayStartDate;
        _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
        _item.setDisplayStartDate(_tmpDisplayStartDate);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpCreateDtm;
        _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
        _item.setCreateDtm(_tmpCreateDtm);
        final double _tmpTimeToAct;
        // Read back as a double, matching bindDouble.
        _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
        _item.setTimeToAct(_tmpTimeToAct);
        final String _tmpStartDateUTC;
        _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
        _item.setStartDateUTC(_tmpStartDateUTC);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpPanelConfig;
        _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
        _item.setPanelConfig(_tmpPanelConfig);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _item.setPin(_tmpPin);
        final String _tmpLastUpdatedTime;
        _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        _item.setLastUpdatedTime(_tmpLastUpdatedTime);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        final String _tmpFeedType;
        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
        _item.setFeedType(_tmpFeedType);
        final String _tmpDisplayEndDate;
        _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
        _item.setDisplayEndDate(_tmpDisplayEndDate);
        final int _tmpPromoteToNoteFlag;
        _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
        _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssignedTo(_tmpAssignedTo);
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        _item.setAttachmentCount(_tmpAttachmentCount);
        final boolean _tmpHasTitleCss;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _tmpHasTitleCss = _tmp_5 != 0;
        _item.setHasTitleCss(_tmpHasTitleCss);
        final String _tmpTitleCss;
        _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
        _item.setTitleCss(_tmpTitleCss);
        final String _tmpTitleColor;
        _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        _item.setTitleColor(_tmpTitleColor);
        final String _tmpTitleFontStyle;
        _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
        _item.setTitleFontStyle(_tmpTitleFontStyle);
        final String _tmpTitleFontWeight;
        _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
        _item.setTitleFontWeight(_tmpTitleFontWeight);
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpPostActionData;
        _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
        _item.setPostActionData(_tmpPostActionData);
        final boolean _tmpFavoriteFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _tmpFavoriteFlag = _tmp_6 != 0;
        _item.setFavoriteFlag(_tmpFavoriteFlag);
        final String _tmpPulseDisplayDate;
        _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
        _item.setPulseDisplayDate(_tmpPulseDisplayDate);
        final String _tmpPanelConfigs;
        _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
        // Restores the structured panel configuration from its stored JSON text.
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmpPanelConfigs));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // Public field, assigned directly.
        _item.projectTypeDescription = _tmpProjectTypeDescription;
        final String _tmpProjectAssignedRole;
        _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        _item.projectAssignedRole = _tmpProjectAssignedRole;
        final boolean _tmpHasNewMessage;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _tmpHasNewMessage = _tmp_7 != 0;
        _item.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasMessage);
        _tmpHasMessage = _tmp_8 != 0;
        _item.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _tmpHasSurvey = _tmp_9 != 0;
        _item.setHasSurvey(_tmpHasSurvey);
        final String _tmpIsOverdue;
        _tmpIsOverdue = _cursor.getString(_cursorIndexOfIsOverdue);
        _item.setIsOverdue(_tmpIsOverdue);
        final String _tmpIsEdited;
        _tmpIsEdited = _cursor.getString(_cursorIndexOfIsEdited);
        _item.setIsEdited(_tmpIsEdited);
        final String _tmpIsCompleted;
        _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        _item.setIsCompleted(_tmpIsCompleted);
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Same converter instance as every other read, reached explicitly through this; the result
        // is identical.
        _item.setAdditionalAttributes(this.__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
        _result.add(_item);
      }
      // The finally still closes the cursor and releases the query after this return.
      return _result;
    } finally {
      // Closing before release keeps the pooled query unused once it is back in the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Same date-and-tab selection as getFeedsByDateAndTab, cut into pages of a fixed 20 rows that
  // start after offset rows.
  @Override
  public List<RSPPulseFeed> getFeedsPageByDate(String date, int feedSource, int feedTabSource, int offset) {
    // LIMIT ?,20 skips the bound offset and returns at most 20 rows: offset 0 gives rows 1 to 20,
    // and offset 40 gives rows 41 to 60. The page size is fixed in the SQL text, so walking the
    // pages means stepping offset by 20.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = ? AND calendarFeedIndices.feedTabSource = ?) AND pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulseFeeds.txnTime ASC LIMIT ?,20";
    // Five placeholders: date, subquery tab, source, outer tab and offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null date binds NULL and matches no index row, so every page is empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    // feedTabSource is bound twice, at 2 for the subquery and at 4 for the outer query, with the
    // source at 3 in between.
    _statement.bindLong(_argIndex, feedTabSource);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedSource);
    _argIndex = 4;
    _statement.bindLong(_argIndex, feedTabSource);
    _argIndex = 5;
    // The offset goes last, into the LIMIT clause.
    _statement.bindLong(_argIndex, offset);
    // Blocking-call guard, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // The cursor holds at most one page of 20 rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based index lookups, resolved once for the whole page.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Sized to the page, never more than 20 entries.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      // An offset past the last match leaves the cursor empty, so an empty list comes back.
      while (_cursor.moveToNext()) {
        final RSPPulseFeed _item;
        _item = new RSPPulseFeed();
        final String _tmpFeedKey;
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _item.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _item.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        // txnTime is read as a long; pages continue one another in ascending txnTime order as long
        // as the data does not change between calls.
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _item.setClusterId(_tmpClusterId);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _item.setClusterChildId(_tmpClusterChildId);
        final String _tmpParentClusterId;
        _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
        _item.setParentClusterId(_tmpParentClusterId);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _item.setFeedTitle(_tmpFeedTitle);
        final long _tmpTxnDtm;
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _item.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _item.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
        _item.setShowHowUrl(_tmpShowHowUrl);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _item.setEventDate(_tmpEventDate);
        final String _tmpEventEndDate;
        _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
        _item.setEventEndDate(_tmpEventEndDate);
        final int _tmpWatchFlag;
        _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
        _item.setWatchFlag(_tmpWatchFlag);
        final boolean _tmpAllowFutureQuickLinks;
        // Nonzero decodes to true, reversing the adapter's 1 and 0.
        _tmpAllowFutureQuickLinks = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks) != 0;
        _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        _tmpFeedOwner = _cursor.getInt(_cursorIndexOfFeedOwner) != 0;
        _item.setFeedOwner(_tmpFeedOwner);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpFutureFeed;
        _tmpFutureFeed = _cursor.getInt(_cursorIndexOfFutureFeed) != 0;
        _item.setFutureFeed(_tmpFutureFeed);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final boolean _tmpEnableAction;
        _tmpEnableAction = _cursor.getInt(_cursorIndexOfEnableAction) != 0;
        _item.setEnableAction(_tmpEnableAction);
        final int _tmpFollow;
        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
        _item.setFollow(_tmpFollow);
        final int _tmpShowWhyUrl;
        _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
        _item.setShowWhyUrl(_tmpShowWhyUrl);
        final String _tmpDisplayDate;
        _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        _item.setDisplayDate(_tmpDisplayDate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAcknowledgeFlag;
        _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
        _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
        final String _tmpFeedAttachments;
        _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
        _item.setFeedAttachments(_tmpFeedAttachments);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final int _tmpShowClaim;
        _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
        _item.setShowClaim(_tmpShowClaim);
        final String _tmpFeedParams;
        _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
        _item.setFeedParams(_tmpFeedParams);
        final int _tmpLockStatus;
        _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
        _item.setLockStatus(_tmpLockStatus);
        final String _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _item.setEndDateTime(_tmpEndDateTime);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpFeedTypeId;
        _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
        _item.setFeedTypeId(_tmpFeedTypeId);
        final String _tmpDeptId;
        _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        _item.setProfileName(_tmpProfileName);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpShowAcknowledge;
        _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
        _item.setShowAcknowledge(_tmpShowAcknowledge);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _item.setStartDateTime(_tmpStartDateTime);
        final int _tmpActionTakenFlag;
        _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
        _item.setActionTakenFlag(_tmpActionTakenFlag);
        final int _tmpThreadFlag;
        _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
        _item.setThreadFlag(_tmpThreadFlag);
        final boolean _tmpEnableComment;
        _tmpEnableComment = _cursor.getInt(_cursorIndexOfEnableComment) != 0;
        _item.setEnableComment(_tmpEnableComment);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _item.setFeedDescription(_tmpFeedDescription);
        final String _tmpTransactionKey;
        _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
        _item.setTransactionKey(_tmpTransactionKey);
        final String _tmpDisplayStartDate;
        _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
        _item.setDisplayStartDate(_tmpDisplayStartDate);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpCreateDtm;
        _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
        _item.setCreateDtm(_tmpCreateDtm);
        final double _tmpTimeToAct;
        // timeToAct comes back as a double.
        _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
        _item.setTimeToAct(_tmpTimeToAct);
        final String _tmpStartDateUTC;
        _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
        _item.setStartDateUTC(_tmpStartDateUTC);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpPanelConfig;
        _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
        _item.setPanelConfig(_tmpPanelConfig);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _item.setPin(_tmpPin);
        final String _tmpLastUpdatedTime;
        _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        _item.setLastUpdatedTime(_tmpLastUpdatedTime);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        final String _tmpFeedType;
        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
        _item.setFeedType(_tmpFeedType);
        final String _tmpDisplayEndDate;
        _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
        _item.setDisplayEndDate(_tmpDisplayEndDate);
        final int _tmpPromoteToNoteFlag;
        _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
        _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssignedTo(_tmpAssignedTo);
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        _item.setAttachmentCount(_tmpAttachmentCount);
        final boolean _tmpHasTitleCss;
        _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss) != 0;
        _item.setHasTitleCss(_tmpHasTitleCss);
        final String _tmpTitleCss;
        _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
        _item.setTitleCss(_tmpTitleCss);
        final String _tmpTitleColor;
        _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        _item.setTitleColor(_tmpTitleColor);
        final String _tmpTitleFontStyle;
        _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
        _item.setTitleFontStyle(_tmpTitleFontStyle);
        final String _tmpTitleFontWeight;
        _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
        _item.setTitleFontWeight(_tmpTitleFontWeight);
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpPostActionData;
        _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
        _item.setPostActionData(_tmpPostActionData);
        final boolean _tmpFavoriteFlag;
        _tmpFavoriteFlag = _cursor.getInt(_cursorIndexOfFavoriteFlag) != 0;
        _item.setFavoriteFlag(_tmpFavoriteFlag);
        final String _tmpPulseDisplayDate;
        _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
        _item.setPulseDisplayDate(_tmpPulseDisplayDate);
        final String _tmpPanelConfigs;
        _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
        // The panelConfigs text is converted back through the static converter.
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmpPanelConfigs));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // Direct public field assignment, as in the adapter.
        _item.projectTypeDescription=_tmpProjectTypeDescription;
        final String _tmpProjectAssignedRole;
        _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        _item.projectAssignedRole =_tmpProjectAssignedRole;
        final boolean _tmpHasNewMessage;
        _tmpHasNewMessage = _cursor.getInt(_cursorIndexOfHasNewMessage) != 0;
        _item.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        _tmpHasMessage = _cursor.getInt(_cursorIndexOfHasMessage) != 0;
        _item.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        _tmpHasSurvey = _cursor.getInt(_cursorIndexOfHasSurvey) != 0;
        _item.setHasSurvey(_tmpHasSurvey);
        // isOverdue, isEdited and isCompleted are read as Strings into plainly named locals; the
        // values are the same ones the other read methods produce.
        final String isOverDue = _cursor.getString(_cursorIndexOfIsOverdue);
        _item.setIsOverdue(isOverDue);
        final String isEdited = _cursor.getString(_cursorIndexOfIsEdited);
        _item.setIsEdited(isEdited);
        final String isCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        _item.setIsCompleted(isCompleted);
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Parsed by the shared converter instance.
        _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
        _result.add(_item);
      }
      // The finally still runs after this return.
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every countData row in its own transaction; pulseFeeds is left alone.
  @Override
  public void deleteCounts() {
    // Blocking-call guard, checked before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally after it ends, so an
    // exception during the delete still returns the statement.
    final SupportSQLiteStatement _stmt = deleteAllCountsStatement.acquire();
    // If the caller already holds a transaction, this one nests inside it and only takes effect
    // when the outer one commits.
    __db.beginTransaction();
    try {
      // Runs the DELETE. Its affected-row count is discarded, so the caller cannot tell whether
      // any rows were removed.
      _stmt.executeUpdateDelete();
      // Marking success before endTransaction is what makes the delete commit. If the delete
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction commits or rolls back. Releasing the statement afterwards keeps it
      // out of other callers' hands until the delete is settled.
      __db.endTransaction();
      deleteAllCountsStatement.release(_stmt);
    }
  }

  // Inserts or replaces one feed inside a transaction, so its row is either fully written or not
  // written at all.
  @Override
  public void insertFeed(RSPPulseFeed feed) {
    // Blocking-call guard, checked before the transaction begins.
    __db.assertNotSuspendingTransaction();
    // Nests inside any transaction the caller already holds.
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the feed's 80 values, executes and releases, all
      // within the surrounding transaction.
      __insertionAdapterOfRSPPulseFeed.insert(feed);
      // Reached only if the insert did not throw; without it, endTransaction would roll the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits on success. Once the changes commit, the invalidation tracker sees that pulseFeeds
      // changed, and active observers of observeFeedsBySource get a fresh list.
      __db.endTransaction();
    }
  }

  // Deletes every row whose feedKey equals the argument, across all sources and tabs, in one
  // transaction.
  @Override
  public void deleteFeedByKey(String feedKey) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding; released in the finally only after the transaction has ended.
    final SupportSQLiteStatement _stmt = deleteByKeyCopyStatement.acquire();
    int _argIndex = 1;
    // A null key binds NULL; feedKey = NULL matches nothing, so the call deletes no rows.
    if (feedKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedKey);
    }
    // Binding happens before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Deletes all matching rows at once; the count of removed rows is not returned.
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, which makes endTransaction roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction before the statement is released back to the shared statement.
      __db.endTransaction();
      deleteByKeyCopyStatement.release(_stmt);
    }
  }

  // Writes the whole list in one transaction, so either every CountData row is stored or, on
  // failure, none is.
  @Override
  public void insertCounts(List<CountData> countList) {
    __db.assertNotSuspendingTransaction();
    // Nests inside any transaction the caller already holds.
    __db.beginTransaction();
    try {
      // The list overload reuses one acquired statement, rebinding and executing it for each
      // element in list order. A later element replaces an earlier one that clashes on a unique
      // constraint. An empty list writes nothing but still commits.
      __insertionAdapterOfCountData.insert(countList);
      // Reached only after every element has been inserted.
      __db.setTransactionSuccessful();
    } finally {
      // Commits the batch, or rolls all of it back if any insert threw.
      __db.endTransaction();
    }
  }

  // Returns the first feed with the given key and source, or null when none matches.
  @Override
  public RSPPulseFeed getFeedByKeyAndSource(String feedKey, int source) {
    // Both filters are exact matches and there is no ORDER BY, so if several rows share the key
    // and source, which one comes first is up to SQLite.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = ? AND pulseFeeds.feedSource = ?";
    // Two placeholders, key first and source second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null key binds NULL, which equals nothing, so the method returns null.
    if (feedKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedKey);
    }
    _argIndex = 2;
    // The source filter takes the second placeholder.
    _statement.bindLong(_argIndex, source);
    // Blocking-call guard, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // Live cursor; only its first row is ever read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indices are resolved even though at most one row is mapped.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Declared final without a value, so the compiler checks that each branch below assigns it
      // exactly once.
      final RSPPulseFeed _result;
      // moveToFirst returns false on an empty cursor, which is how the no-match case reaches the
      // null branch. When it returns true, only that first row is mapped.
      if (_cursor.moveToFirst()) {
        _result = new RSPPulseFeed();
        _result.setFeedKey(_cursor.getString(_cursorIndexOfFeedKey));
        _result.setFeedSource(_cursor.getInt(_cursorIndexOfFeedSource));
        _result.setFeedTabSource(_cursor.getInt(_cursorIndexOfFeedTabSource));
        // txnTime is read as a long, matching how it was bound.
        _result.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
        _result.setClusterId(_cursor.getString(_cursorIndexOfClusterId));
        _result.setClusterChildId(_cursor.getString(_cursorIndexOfClusterChildId));
        _result.setParentClusterId(_cursor.getString(_cursorIndexOfParentClusterId));
        _result.setFeedTitle(_cursor.getString(_cursorIndexOfFeedTitle));
        _result.setTxnDtm(_cursor.getLong(_cursorIndexOfTxnDtm));
        _result.setTitlePrefix(_cursor.getString(_cursorIndexOfTitlePrefix));
        _result.setShowHowUrl(_cursor.getInt(_cursorIndexOfShowHowUrl));
        _result.setEventDate(_cursor.getString(_cursorIndexOfEventDate));
        _result.setEventEndDate(_cursor.getString(_cursorIndexOfEventEndDate));
        _result.setWatchFlag(_cursor.getInt(_cursorIndexOfWatchFlag));
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // Nonzero decodes to true, reversing the adapter's 1 and 0.
        _tmpAllowFutureQuickLinks = _tmp != 0;
        _result.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _tmpFeedOwner = _tmp_1 != 0;
        _result.setFeedOwner(_tmpFeedOwner);
        _result.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        final boolean _tmpFutureFeed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _tmpFutureFeed = _tmp_2 != 0;
        _result.setFutureFeed(_tmpFutureFeed);
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final boolean _tmpEnableAction;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _tmpEnableAction = _tmp_3 != 0;
        _result.setEnableAction(_tmpEnableAction);
        _result.setFollow(_cursor.getInt(_cursorIndexOfFollow));
        _result.setShowWhyUrl(_cursor.getInt(_cursorIndexOfShowWhyUrl));
        _result.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAcknowledgeFlag(_cursor.getInt(_cursorIndexOfAcknowledgeFlag));
        _result.setFeedAttachments(_cursor.getString(_cursorIndexOfFeedAttachments));
        _result.setParentUnitId(_cursor.getString(_cursorIndexOfParentUnitId));
        _result.setShowClaim(_cursor.getInt(_cursorIndexOfShowClaim));
        _result.setFeedParams(_cursor.getString(_cursorIndexOfFeedParams));
        _result.setLockStatus(_cursor.getInt(_cursorIndexOfLockStatus));
        _result.setEndDateTime(_cursor.getString(_cursorIndexOfEndDateTime));
        _result.setFlag(_cursor.getInt(_cursorIndexOfFlag));
        _result.setFeedTypeId(_cursor.getString(_cursorIndexOfFeedTypeId));
        _result.setDeptId(_cursor.getString(_cursorIndexOfDeptId));
        _result.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
        _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
        _result.setShowAcknowledge(_cursor.getInt(_cursorIndexOfShowAcknowledge));
        _result.setStartDateTime(_cursor.getString(_cursorIndexOfStartDateTime));
        _result.setActionTakenFlag(_cursor.getInt(_cursorIndexOfActionTakenFlag));
        _result.setThreadFlag(_cursor.getInt(_cursorIndexOfThreadFlag));
        final boolean _tmpEnableComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _tmpEnableComment = _tmp_4 != 0;
        _result.setEnableComment(_tmpEnableComment);
        _result.setFeedDescription(_cursor.getString(_cursorIndexOfFeedDescription));
        _result.setTransactionKey(_cursor.getString(_cursorIndexOfTransactionKey));
        _result.setDisplayStartDate(_cursor.getString(_cursorIndexOfDisplayStartDate));
        _result.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
        _result.setCreateDtm(_cursor.getString(_cursorIndexOfCreateDtm));
        // timeToAct comes back as a double.
        _result.setTimeToAct(_cursor.getDouble(_cursorIndexOfTimeToAct));
        _result.setStartDateUTC(_cursor.getString(_cursorIndexOfStartDateUTC));
        _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _result.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        _result.setPanelConfig(_cursor.getString(_cursorIndexOfPanelConfig));
        _result.setPin(_cursor.getInt(_cursorIndexOfPin));
        _result.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
        _result.setTaskCount(_cursor.getInt(_cursorIndexOfTaskCount));
        _result.setFeedType(_cursor.getString(_cursorIndexOfFeedType));
        _result.setDisplayEndDate(_cursor.getString(_cursorIndexOfDisplayEndDate));
        _result.setPromoteToNoteFlag(_cursor.getInt(_cursorIndexOfPromoteToNoteFlag));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _result.setAttachmentCount(_cursor.getInt(_cursorIndexOfAttachmentCount));
        final boolean _tmpHasTitleCss;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _tmpHasTitleCss = _tmp_5 != 0;
        _result.setHasTitleCss(_tmpHasTitleCss);
        _result.setTitleCss(_cursor.getString(_cursorIndexOfTitleCss));
        _result.setTitleColor(_cursor.getString(_cursorIndexOfTitleColor));
        _result.setTitleFontStyle(_cursor.getString(_cursorIndexOfTitleFontStyle));
        _result.setTitleFontWeight(_cursor.getString(_cursorIndexOfTitleFontWeight));
        _result.setProjectType(_cursor.getString(_cursorIndexOfProjectType));
        _result.setPostActionData(_cursor.getString(_cursorIndexOfPostActionData));
        final boolean _tmpFavoriteFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _tmpFavoriteFlag = _tmp_6 != 0;
        _result.setFavoriteFlag(_tmpFavoriteFlag);
        _result.setPulseDisplayDate(_cursor.getString(_cursorIndexOfPulseDisplayDate));
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        // The JSON text of panelConfigs is converted back to its structured form.
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
        // Public fields are assigned directly, as in every read.
        _result.projectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        _result.projectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        final boolean _tmpHasNewMessage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _tmpHasNewMessage = _tmp_8 != 0;
        _result.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasMessage);
        _tmpHasMessage = _tmp_9 != 0;
        _result.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _tmpHasSurvey = _tmp_10 != 0;
        _result.setHasSurvey(_tmpHasSurvey);
        _result.setIsOverdue(_cursor.getString(_cursorIndexOfIsOverdue));
        _result.setIsEdited(_cursor.getString(_cursorIndexOfIsEdited));
        _result.setIsCompleted(_cursor.getString(_cursorIndexOfIsCompleted));
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Parsed by the shared converter instance.
        _result.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
      } else {
        // No match gives null rather than an exception, so callers have to check the result before
        // using it.
        _result = null;
      }
      // The finally still runs after this return.
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

    // Returns every countData row, each mapped to a new CountData. An empty table gives an empty
    // list, never null.
    @Override
    public List<CountData> getAllCounts() {
        // No filter and no ORDER BY, so rows arrive in whatever order SQLite scans the table.
        final String _sql = "SELECT * FROM countData";
        // Zero arguments, yet the query still comes from the pool and must be released in the
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Blocking-call guard, checked before the query runs.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only four columns are resolved, the same four the count adapter writes.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            // Sized from the row count of the whole table.
            final List<CountData> _result = new ArrayList<CountData>(_cursor.getCount());
            // One CountData per row, appended in cursor order.
            while (_cursor.moveToNext()) {
                final CountData _item;
                _item = new CountData();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                // count is narrowed back to int from the 64-bit value the adapter bound.
                _item.setCount(_tmpCount);
                final boolean _tmpUnread;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUnread);
                // Any nonzero stored value means unread is true.
                _tmpUnread = _tmp != 0;
                _item.setUnread(_tmpUnread);
                _result.add(_item);
            }
            // The finally still runs after this return.
            return _result;
        } finally {
            // The cursor is closed, then the pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }

    // Blocking counterpart of observeFeedsBySource: the same query run once on the calling thread,
    // returning a snapshot list instead of a LiveData. Later writes do not update the list it
    // returned.
    @Override
    public List<RSPPulseFeed> getFeeds(int feedSource) {
        // Same SQL as the observed query, ordered by txnTime ascending.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The only placeholder is the source.
        _statement.bindLong(_argIndex, feedSource);
        // Blocking-call guard, checked before the query runs.
        __db.assertNotSuspendingTransaction();
        // Live cursor, no copy, no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are resolved once by column name.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
            final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
            final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
            final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
            final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
            // Sized from the number of rows the source has.
            final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
            // Rows keep the ascending txnTime order of the query.
            while (_cursor.moveToNext()) {
                final RSPPulseFeed _item;
                _item = new RSPPulseFeed();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                // txnTime is read with getLong to keep its full width.
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final String _tmpTitlePrefix;
                _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
                _item.setTitlePrefix(_tmpTitlePrefix);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final boolean _tmpAllowFutureQuickLinks;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // Nonzero decodes to true.
                _tmpAllowFutureQuickLinks = _tmp != 0;
                _item.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
                final boolean _tmpFeedOwner;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _tmpFeedOwner = _tmp_1 != 0;
                _item.setFeedOwner(_tmpFeedOwner);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final boolean _tmpFutureFeed;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _tmpFutureFeed = _tmp_2 != 0;
                _item.setFutureFeed(_tmpFutureFeed);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final boolean _tmpEnableAction;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _tmpEnableAction = _tmp_3 != 0;
                _item.setEnableAction(_tmpEnableAction);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final boolean _tmpEnableComment;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _tmpEnableComment = _tmp_4 != 0;
                _item.setEnableComment(_tmpEnableComment);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                // timeToAct comes back as a double.
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final boolean _tmpHasTitleCss;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _tmpHasTitleCss = _tmp_5 != 0;
                _item.setHasTitleCss(_tmpHasTitleCss);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final boolean _tmpFavoriteFlag;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
                _tmpFavoriteFlag = _tmp_6 != 0;
                _item.setFavoriteFlag(_tmpFavoriteFlag);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
                // Structured panel configuration is rebuilt from its JSON text.
                _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // Public field, assigned directly.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                final boolean _tmpHasNewMessage;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfHasNewMessage);
                _tmpHasNewMessage = _tmp_8 != 0;
                _item.setHasNewMessage(_tmpHasNewMessage);
                final boolean _tmpHasMessage;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfHasMessage);
                _tmpHasMessage = _tmp_9 != 0;
                _item.setHasMessage(_tmpHasMessage);
                final boolean _tmpHasSurvey;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfHasSurvey);
                _tmpHasSurvey = _tmp_10 != 0;
                _item.setHasSurvey(_tmpHasSurvey);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfIsOverdue);
                // isOverdue is a String column and is read as text.
                _item.setIsOverdue(_tmp_11);
                final String _tmpIsEdited;
                _tmpIsEdited = _cursor.getString(_cursorIndexOfIsEdited);
                _item.setIsEdited(_tmpIsEdited);
                final String _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
                _item.setIsCompleted(_tmpIsCompleted);
                final String _tmpAdditionalAttributes;
                _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
                // Parsed by the shared converter instance.
                _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
                _result.add(_item);
            }
            // The finally still runs after this return.
            return _result;
        } finally {
            // The cursor is closed, then the pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }

  // Runs clearFeedStatement with the given argument inside its own transaction. A null argument
  // binds NULL, and an equality with NULL matches no row, so nothing is deleted.
  @Override
  public void deleteFeedsByCluster(final String clusterId) {
    // Blocking-call guard, checked before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released only after the transaction ends.
    final SupportSQLiteStatement _stmt = clearFeedStatement.acquire();
    int _argIndex = 1;
    // The argument is bound to the statement's single placeholder, or NULL when it is null.
    if (clusterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clusterId);
    }
    // Only the execution runs inside the transaction; binding happened before it began.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, which makes endTransaction roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction, then releases the shared statement.
      __db.endTransaction();
      clearFeedStatement.release(_stmt);
    }
  }


  // Returns the feed with the earliest txnTime for the given source, or null when none matches.
  @Override
  public RSPPulseFeed getEarliestFeed(final int feedSourceId) {
    // The subquery takes MIN(txnTime) over rows of the given source whose feedKey is not -1, and
    // the outer query then selects every row whose txnTime equals that minimum. For source rows
    // with txnTime 300, 120 and 450 the minimum is 120. When no row qualifies, MIN yields NULL,
    // txnTime = NULL matches nothing, and the method returns null.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ? AND pulseFeeds.feedKey <> -1)";
    // One placeholder, inside the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The source is the only bound value; -1 is part of the SQL text.
    _statement.bindLong(_argIndex, feedSourceId);
    // Blocking-call guard, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // Live cursor; at most its first row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All indices are resolved even though only one row is mapped.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      final int _cursorIndexOfIsOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Declared final without a value, so each branch below assigns it exactly once.
      final RSPPulseFeed _result;
      // Only the first row is mapped, so when several rows share the minimum txnTime the others
      // are ignored.
      if (_cursor.moveToFirst()) {
        _result = new RSPPulseFeed();
        _result.setFeedKey(_cursor.getString(_cursorIndexOfFeedKey));
        _result.setFeedSource(_cursor.getInt(_cursorIndexOfFeedSource));
        _result.setFeedTabSource(_cursor.getInt(_cursorIndexOfFeedTabSource));
        // txnTime is read as a long.
        _result.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
        _result.setClusterId(_cursor.getString(_cursorIndexOfClusterId));
        _result.setClusterChildId(_cursor.getString(_cursorIndexOfClusterChildId));
        _result.setParentClusterId(_cursor.getString(_cursorIndexOfParentClusterId));
        _result.setFeedTitle(_cursor.getString(_cursorIndexOfFeedTitle));
        _result.setTxnDtm(_cursor.getLong(_cursorIndexOfTxnDtm));
        _result.setTitlePrefix(_cursor.getString(_cursorIndexOfTitlePrefix));
        _result.setShowHowUrl(_cursor.getInt(_cursorIndexOfShowHowUrl));
        _result.setEventDate(_cursor.getString(_cursorIndexOfEventDate));
        _result.setEventEndDate(_cursor.getString(_cursorIndexOfEventEndDate));
        _result.setWatchFlag(_cursor.getInt(_cursorIndexOfWatchFlag));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // Booleans are decoded inline here: each int is compared with 0 as it is passed to its
        // setter.
        _result.setAllowFutureQuickLinks(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _result.setFeedOwner(_tmp_1 != 0);
        _result.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _result.setFutureFeed(_tmp_2 != 0);
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _result.setEnableAction(_tmp_3 != 0);
        _result.setFollow(_cursor.getInt(_cursorIndexOfFollow));
        _result.setShowWhyUrl(_cursor.getInt(_cursorIndexOfShowWhyUrl));
        _result.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAcknowledgeFlag(_cursor.getInt(_cursorIndexOfAcknowledgeFlag));
        _result.setFeedAttachments(_cursor.getString(_cursorIndexOfFeedAttachments));
        _result.setParentUnitId(_cursor.getString(_cursorIndexOfParentUnitId));
        _result.setShowClaim(_cursor.getInt(_cursorIndexOfShowClaim));
        _result.setFeedParams(_cursor.getString(_cursorIndexOfFeedParams));
        _result.setLockStatus(_cursor.getInt(_cursorIndexOfLockStatus));
        _result.setEndDateTime(_cursor.getString(_cursorIndexOfEndDateTime));
        _result.setFlag(_cursor.getInt(_cursorIndexOfFlag));
        _result.setFeedTypeId(_cursor.getString(_cursorIndexOfFeedTypeId));
        _result.setDeptId(_cursor.getString(_cursorIndexOfDeptId));
        _result.setProfileName(_cursor.getString(_cursorIndexOfProfileName));
        _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
        _result.setShowAcknowledge(_cursor.getInt(_cursorIndexOfShowAcknowledge));
        _result.setStartDateTime(_cursor.getString(_cursorIndexOfStartDateTime));
        _result.setActionTakenFlag(_cursor.getInt(_cursorIndexOfActionTakenFlag));
        _result.setThreadFlag(_cursor.getInt(_cursorIndexOfThreadFlag));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _result.setEnableComment(_tmp_4 != 0);
        _result.setFeedDescription(_cursor.getString(_cursorIndexOfFeedDescription));
        _result.setTransactionKey(_cursor.getString(_cursorIndexOfTransactionKey));
        _result.setDisplayStartDate(_cursor.getString(_cursorIndexOfDisplayStartDate));
        _result.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
        _result.setCreateDtm(_cursor.getString(_cursorIndexOfCreateDtm));
        // timeToAct comes back as a double.
        _result.setTimeToAct(_cursor.getDouble(_cursorIndexOfTimeToAct));
        _result.setStartDateUTC(_cursor.getString(_cursorIndexOfStartDateUTC));
        _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
        _result.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        _result.setPanelConfig(_cursor.getString(_cursorIndexOfPanelConfig));
        _result.setPin(_cursor.getInt(_cursorIndexOfPin));
        _result.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
        _result.setTaskCount(_cursor.getInt(_cursorIndexOfTaskCount));
        _result.setFeedType(_cursor.getString(_cursorIndexOfFeedType));
        _result.setDisplayEndDate(_cursor.getString(_cursorIndexOfDisplayEndDate));
        _result.setPromoteToNoteFlag(_cursor.getInt(_cursorIndexOfPromoteToNoteFlag));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _result.setAttachmentCount(_cursor.getInt(_cursorIndexOfAttachmentCount));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _result.setHasTitleCss(_tmp_5 != 0);
        _result.setTitleCss(_cursor.getString(_cursorIndexOfTitleCss));
        _result.setTitleColor(_cursor.getString(_cursorIndexOfTitleColor));
        _result.setTitleFontStyle(_cursor.getString(_cursorIndexOfTitleFontStyle));
        _result.setTitleFontWeight(_cursor.getString(_cursorIndexOfTitleFontWeight));
        _result.setProjectType(_cursor.getString(_cursorIndexOfProjectType));
        _result.setPostActionData(_cursor.getString(_cursorIndexOfPostActionData));
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _result.setFavoriteFlag(_tmp_6 != 0);
        _result.setPulseDisplayDate(_cursor.getString(_cursorIndexOfPulseDisplayDate));
        // The panelConfigs text is read and converted in one expression.
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_cursor.getString(_cursorIndexOfPanelConfigs)));
        // Public fields are assigned directly.
        _result.projectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        _result.projectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _result.setHasNewMessage(_tmp_7 != 0);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasMessage);
        _result.setHasMessage(_tmp_8 != 0);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _result.setHasSurvey(_tmp_9 != 0);
        _result.setIsOverdue(_cursor.getString(_cursorIndexOfIsOverdue));
        _result.setIsEdited(_cursor.getString(_cursorIndexOfIsEdited));
        _result.setIsCompleted(_cursor.getString(_cursorIndexOfIsCompleted));
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Parsed by the shared converter instance.
        _result.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmp_10));
      } else {
        // No qualifying row gives null, so callers must check the result.
        _result = null;
      }
      // The finally still runs after this return.
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose txnTime equals the smallest txnTime among the given source's
  // feeds, or null when the source has none.
  @Override
  public RSPPulseFeed getOldestFeed(int feedSource) {
    // Unlike getEarliestFeed, the subquery has no feedKey condition, so every row of the source
    // counts toward the minimum. For source txnTime values 80, 40 and 90 the outer query matches
    // txnTime 40, and an empty source makes MIN NULL so nothing matches.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The source is the only bound value.
    _statement.bindLong(_argIndex, feedSource);
    // Blocking-call guard, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // Live cursor; at most its first row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once, before deciding whether a row exists.
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
      final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
      final int _cursorIndexOfTitlePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePrefix");
      final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
      final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
      final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
      final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
      final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
      final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
      final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
      final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
      final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
      final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
      final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
      final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
      final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
      final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
      final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
      final int _cursorIndexOfFavoriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFlag");
      final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
      final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
      final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
      final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
      final int _cursorIndexOfHasNewMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMessage");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSurvey");
      // These local index names drop the is prefix, but they still resolve the isOverdue, isEdited
      // and isCompleted columns.
      final int _cursorIndexOfOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      // Declared final without a value, so each branch assigns it exactly once.
      final RSPPulseFeed _result;
      // moveToFirst is false on an empty cursor, which sends the method to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new RSPPulseFeed();
        final String _tmpFeedKey;
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        _result.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _result.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _result.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        // txnTime is read as a long.
        _result.setTxnTime(_tmpTxnTime);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _result.setClusterId(_tmpClusterId);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _result.setClusterChildId(_tmpClusterChildId);
        final String _tmpParentClusterId;
        _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
        _result.setParentClusterId(_tmpParentClusterId);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _result.setFeedTitle(_tmpFeedTitle);
        final long _tmpTxnDtm;
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _result.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _result.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
        _result.setShowHowUrl(_tmpShowHowUrl);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _result.setEventDate(_tmpEventDate);
        final String _tmpEventEndDate;
        _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
        _result.setEventEndDate(_tmpEventEndDate);
        final int _tmpWatchFlag;
        _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
        _result.setWatchFlag(_tmpWatchFlag);
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
        // Nonzero decodes to true.
        _tmpAllowFutureQuickLinks = _tmp != 0;
        _result.setAllowFutureQuickLinks(_tmpAllowFutureQuickLinks);
        final boolean _tmpFeedOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
        _tmpFeedOwner = _tmp_1 != 0;
        _result.setFeedOwner(_tmpFeedOwner);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpFutureFeed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
        _tmpFutureFeed = _tmp_2 != 0;
        _result.setFutureFeed(_tmpFutureFeed);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final boolean _tmpEnableAction;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
        _tmpEnableAction = _tmp_3 != 0;
        _result.setEnableAction(_tmpEnableAction);
        final int _tmpFollow;
        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
        _result.setFollow(_tmpFollow);
        final int _tmpShowWhyUrl;
        _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
        _result.setShowWhyUrl(_tmpShowWhyUrl);
        final String _tmpDisplayDate;
        _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        _result.setDisplayDate(_tmpDisplayDate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpAcknowledgeFlag;
        _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
        _result.setAcknowledgeFlag(_tmpAcknowledgeFlag);
        final String _tmpFeedAttachments;
        _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
        _result.setFeedAttachments(_tmpFeedAttachments);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _result.setParentUnitId(_tmpParentUnitId);
        final int _tmpShowClaim;
        _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
        _result.setShowClaim(_tmpShowClaim);
        final String _tmpFeedParams;
        _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
        _result.setFeedParams(_tmpFeedParams);
        final int _tmpLockStatus;
        _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
        _result.setLockStatus(_tmpLockStatus);
        final String _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
        _result.setEndDateTime(_tmpEndDateTime);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
        final String _tmpFeedTypeId;
        _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
        _result.setFeedTypeId(_tmpFeedTypeId);
        final String _tmpDeptId;
        _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
        _result.setDeptId(_tmpDeptId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        _result.setProfileName(_tmpProfileName);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _result.setUnitId(_tmpUnitId);
        final int _tmpShowAcknowledge;
        _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
        _result.setShowAcknowledge(_tmpShowAcknowledge);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        _result.setStartDateTime(_tmpStartDateTime);
        final int _tmpActionTakenFlag;
        _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
        _result.setActionTakenFlag(_tmpActionTakenFlag);
        final int _tmpThreadFlag;
        _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
        _result.setThreadFlag(_tmpThreadFlag);
        final boolean _tmpEnableComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
        _tmpEnableComment = _tmp_4 != 0;
        _result.setEnableComment(_tmpEnableComment);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _result.setFeedDescription(_tmpFeedDescription);
        final String _tmpTransactionKey;
        _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
        _result.setTransactionKey(_tmpTransactionKey);
        final String _tmpDisplayStartDate;
        _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
        _result.setDisplayStartDate(_tmpDisplayStartDate);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        _result.setProfileId(_tmpProfileId);
        final String _tmpCreateDtm;
        _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
        _result.setCreateDtm(_tmpCreateDtm);
        final double _tmpTimeToAct;
        // timeToAct comes back as a double.
        _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
        _result.setTimeToAct(_tmpTimeToAct);
        final String _tmpStartDateUTC;
        _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
        _result.setStartDateUTC(_tmpStartDateUTC);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _result.setDepartmentName(_tmpDepartmentName);
        final String _tmpPanelConfig;
        _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
        _result.setPanelConfig(_tmpPanelConfig);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _result.setPin(_tmpPin);
        final String _tmpLastUpdatedTime;
        _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        _result.setLastUpdatedTime(_tmpLastUpdatedTime);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _result.setTaskCount(_tmpTaskCount);
        final String _tmpFeedType;
        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
        _result.setFeedType(_tmpFeedType);
        final String _tmpDisplayEndDate;
        _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
        _result.setDisplayEndDate(_tmpDisplayEndDate);
        final int _tmpPromoteToNoteFlag;
        _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
        _result.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _result.setAssignedTo(_tmpAssignedTo);
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        _result.setAttachmentCount(_tmpAttachmentCount);
        final boolean _tmpHasTitleCss;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTitleCss);
        _tmpHasTitleCss = _tmp_5 != 0;
        _result.setHasTitleCss(_tmpHasTitleCss);
        final String _tmpTitleCss;
        _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
        _result.setTitleCss(_tmpTitleCss);
        final String _tmpTitleColor;
        _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        _result.setTitleColor(_tmpTitleColor);
        final String _tmpTitleFontStyle;
        _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
        _result.setTitleFontStyle(_tmpTitleFontStyle);
        final String _tmpTitleFontWeight;
        _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
        _result.setTitleFontWeight(_tmpTitleFontWeight);
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _result.setProjectType(_tmpProjectType);
        final String _tmpPostActionData;
        _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
        _result.setPostActionData(_tmpPostActionData);
        final boolean _tmpFavoriteFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavoriteFlag);
        _tmpFavoriteFlag = _tmp_6 != 0;
        _result.setFavoriteFlag(_tmpFavoriteFlag);
        final String _tmpPulseDisplayDate;
        _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
        _result.setPulseDisplayDate(_tmpPulseDisplayDate);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        // The panelConfigs text is converted back to its structured form.
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // Public field, assigned directly.
        _result.projectTypeDescription = _tmpProjectTypeDescription;
        final String _tmpProjectAssignedRole;
        _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
        _result.projectAssignedRole = _tmpProjectAssignedRole;
        final boolean _tmpHasNewMessage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasNewMessage);
        _tmpHasNewMessage = _tmp_8 != 0;
        _result.setHasNewMessage(_tmpHasNewMessage);
        final boolean _tmpHasMessage;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasMessage);
        _tmpHasMessage = _tmp_9 != 0;
        _result.setHasMessage(_tmpHasMessage);
        final boolean _tmpHasSurvey;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasSurvey);
        _tmpHasSurvey = _tmp_10 != 0;
        _result.setHasSurvey(_tmpHasSurvey);
        final String _tmpOverdue;
        _tmpOverdue = _cursor.getString(_cursorIndexOfOverdue);
        // isOverdue is read as a String, as it was stored.
        _result.setIsOverdue(_tmpOverdue);
        final String _tmpEdited;
        _tmpEdited = _cursor.getString(_cursorIndexOfEdited);
        _result.setIsEdited(_tmpEdited);
        final String _tmpCompleted;
        _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
        _result.setIsCompleted(_tmpCompleted);
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // Parsed by the shared converter instance.
        _result.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
      } else {
        // No row for the source gives null.
        _result = null;
      }
      // The finally still runs after this return.
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Empties pulseFeeds in one transaction. countData is not touched, so clearing counts as well
  // needs a separate deleteCounts call.
  @Override
  public void deleteAll() {
    // Blocking-call guard, checked before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the finally after it ends.
    final SupportSQLiteStatement _stmt = deleteAllFeedsStatement.acquire();
    __db.beginTransaction();
    try {
      // Removes every feed row; the count of removed rows is discarded.
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, which makes endTransaction roll back and leave the table as
      // it was.
      __db.setTransactionSuccessful();
    } finally {
      // Commits the delete. The invalidation tracker then sees the change to pulseFeeds, so active
      // observers of observeFeedsBySource receive an empty list.
      __db.endTransaction();
      deleteAllFeedsStatement.release(_stmt);
    }
  }

  // Deletes every feed of one source, whatever its tab, in one transaction. Any int is accepted,
  // and a source with no rows simply deletes nothing.
  @Override
  public void deleteFeedsBySource(int feedSource) {
    // Blocking-call guard, checked before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released after the transaction ends.
    final SupportSQLiteStatement _stmt = deleteByFeedSourceStatement.acquire();
    int _argIndex = 1;
    // The source is widened to 64 bits and bound to the only placeholder.
    _stmt.bindLong(_argIndex, feedSource);
    __db.beginTransaction();
    try {
      // Deletes the matching rows; their number is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction, committing only if success was marked, then releases the statement.
      __db.endTransaction();
      deleteByFeedSourceStatement.release(_stmt);
    }
  }

  // Inserts or replaces a batch of feeds in one transaction, so a failure part way through leaves
  // none of the batch written.
  @Override
  public void insertAll(final List<RSPPulseFeed> rspPulseFeeds) {
    // Blocking-call guard, checked before the transaction begins.
    __db.assertNotSuspendingTransaction();
    // Nests inside any transaction the caller already holds.
    __db.beginTransaction();
    try {
      // Each feed is bound to all 80 columns and executed in list order on one statement. If two
      // feeds in the list clash on a unique constraint, the later one wins. An empty list writes
      // nothing.
      __insertionAdapterOfRSPPulseFeed.insert(rspPulseFeeds);
      // Reached only after every feed has been inserted.
      __db.setTransactionSuccessful();
    } finally {
      // Commits the whole batch or rolls it all back, and the commit is what lets observers of
      // pulseFeeds see the new rows.
      __db.endTransaction();
    }
  }
}
