package app.pulse.feed.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.AdditionalAttributesConverter;
import app.db.converter.PanelConfigConverter;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;

/**
 * These warnings come from the unchecked generic adapters and the deprecated Room APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseFeedDaoImpl implements PulseFeedDao {
  // One converter instance serves every bind call of both feed adapters. Field initializers run
  // before the constructor body, so it exists before any adapter can use it.
  private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  private final SharedSQLiteStatement __preparedStmtOfClearFeed;

  private final EntityInsertionAdapter<CountData> __insertionAdapterOfCountData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeeds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFeedSource;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCounts;

  // All adapters and shared statements are tied to the given database. The queries are only
  // prepared against it when they are first used.
  public PulseFeedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Inserting a feed whose key already exists replaces the stored row, because the insert uses
    // OR REPLACE.
    this.__insertionAdapterOfRSPPulseFeed = new EntityInsertionAdapter<RSPPulseFeed>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 80 placeholders are positional. Each bind index below must match
        // the position of its column here, so adding, removing or reordering a column means
        // renumbering every later bind call.
        return "INSERT OR REPLACE INTO `pulseFeeds` (`feedKey`,`feedSource`,`feedTabSource`,`txnTime`,`clusterId`,`clusterChildId`,`parentClusterId`,`feedTitle`,`txnDtm`,`titlePrefix`,`showHowUrl`,`eventDate`,`eventEndDate`,`watchFlag`,`allowFutureQuickLinks`,`feedOwner`,`priority`,`userId`,`futureFeed`,`userName`,`enableAction`,`follow`,`showWhyUrl`,`displayDate`,`status`,`acknowledgeFlag`,`feedAttachments`,`parentUnitId`,`showClaim`,`feedParams`,`lockStatus`,`endDateTime`,`flag`,`feedTypeId`,`deptId`,`profileName`,`unitId`,`showAcknowledge`,`startDateTime`,`actionTakenFlag`,`threadFlag`,`enableComment`,`feedDescription`,`transactionKey`,`displayStartDate`,`profileId`,`createDtm`,`timeToAct`,`startDateUTC`,`messageType`,`departmentName`,`panelConfig`,`pin`,`lastUpdatedTime`,`taskCount`,`feedType`,`displayEndDate`,`promoteToNoteFlag`,`imageUrl`,`assignedTo`,`attachmentCount`,`hasTitleCss`,`titleCss`,`titleColor`,`titleFontStyle`,`titleFontWeight`,`projectType`,`postActionData`,`favoriteFlag`,`pulseDisplayDate`,`panelConfigs`,`projectTypeDescription`,`projectAssignedRole`,`hasNewMessage`,`hasMessage`,`hasSurvey`,`isOverdue`,`isEdited`,`isCompleted`,`additionalAttributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSPPulseFeed value) {
        // Every nullable text column goes through bindNull when its value is null, because
        // bindString does not take null. A null getter result is stored as SQL NULL, not as an
        // empty string.
        if (value.getFeedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeedKey());
        }
        // Numeric columns are bound straight from their getters and never bound as NULL.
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
        // Booleans have no SQLite type and are stored as the integers 1 and 0. Anything reading
        // these columns back must treat nonzero as true.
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
        // timeToAct is the only column bound as a floating-point value. Its fractional part is
        // kept as given.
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
        // The panel list is stored as one text column built by PanelConfigConverter. If the
        // converter returns null, the column is NULL rather than empty.
        final String _tmp_7 = PanelConfigConverter.panelsToJson(value.getPanelConfigs());
        if (_tmp_7 == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, _tmp_7);
        }
        // These two values are read directly from public fields rather than through getters.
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
        // isOverdue, isEdited and isCompleted are stored as text, not as 0/1 integers. Null is
        // kept as NULL.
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
        // Extra attributes are serialized through the shared converter instance into one text
        // column. A null result is stored as NULL.
        String _tmp_11 = converter.serializeAttributes(value.getAdditionalAttributes());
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
        // UPDATE OR REPLACE matches the row on the three columns feedKey, feedSource and
        // feedTabSource together. It also rewrites those same three columns in the SET list. If
        // the new values collide with another row's unique key, SQLite deletes that other row
        // instead of failing.
        return "UPDATE OR REPLACE `pulseFeeds` SET `feedKey` = ?,`feedSource` = ?,`feedTabSource` = ?,`txnTime` = ?,`clusterId` = ?,`clusterChildId` = ?,`parentClusterId` = ?,`feedTitle` = ?,`txnDtm` = ?,`titlePrefix` = ?,`showHowUrl` = ?,`eventDate` = ?,`eventEndDate` = ?,`watchFlag` = ?,`allowFutureQuickLinks` = ?,`feedOwner` = ?,`priority` = ?,`userId` = ?,`futureFeed` = ?,`userName` = ?,`enableAction` = ?,`follow` = ?,`showWhyUrl` = ?,`displayDate` = ?,`status` = ?,`acknowledgeFlag` = ?,`feedAttachments` = ?,`parentUnitId` = ?,`showClaim` = ?,`feedParams` = ?,`lockStatus` = ?,`endDateTime` = ?,`flag` = ?,`feedTypeId` = ?,`deptId` = ?,`profileName` = ?,`unitId` = ?,`showAcknowledge` = ?,`startDateTime` = ?,`actionTakenFlag` = ?,`threadFlag` = ?,`enableComment` = ?,`feedDescription` = ?,`transactionKey` = ?,`displayStartDate` = ?,`profileId` = ?,`createDtm` = ?,`timeToAct` = ?,`startDateUTC` = ?,`messageType` = ?,`departmentName` = ?,`panelConfig` = ?,`pin` = ?,`lastUpdatedTime` = ?,`taskCount` = ?,`feedType` = ?,`displayEndDate` = ?,`promoteToNoteFlag` = ?,`imageUrl` = ?,`assignedTo` = ?,`attachmentCount` = ?,`hasTitleCss` = ?,`titleCss` = ?,`titleColor` = ?,`titleFontStyle` = ?,`titleFontWeight` = ?,`projectType` = ?,`postActionData` = ?,`favoriteFlag` = ?,`pulseDisplayDate` = ?,`panelConfigs` = ?,`projectTypeDescription` = ?,`projectAssignedRole` = ?,`hasNewMessage` = ?,`hasMessage` = ?,`hasSurvey` = ?,`isOverdue` = ?,`isEdited` = ?,`isCompleted` = ?,`additionalAttributes` = ? WHERE `feedKey` = ? AND `feedSource` = ? AND `feedTabSource` = ?";
      }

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
        String _tmp_11 = converter.serializeAttributes(value.getAdditionalAttributes());
        if (_tmp_11 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_11);
        }
        // Parameters 81 to 83 feed the WHERE clause and must carry the same key values as 1 to 3.
        // For example, a feed with key "K", source 2 and tab source 1 binds "K", 2, 1 at positions
        // 1 to 3 and again at 81 to 83, for 83 parameters in all.
        if (value.getFeedKey() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getFeedKey());
        }
        stmt.bindLong(82, value.getFeedSource());
        stmt.bindLong(83, value.getFeedTabSource());
      }
    };
    // Count rows link to feeds only through feedKey and clusterId. Nothing here enforces that a
    // matching feed row exists.
    this.__insertionAdapterOfCountData = new EntityInsertionAdapter<CountData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites an existing count row that has the same key. The four bind
        // indices follow this column order.
        return "INSERT OR REPLACE INTO `countData` (`feedKey`,`clusterId`,`count`,`unread`) VALUES (?,?,?,?)";
      }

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
        stmt.bindLong(3, value.getCount());
        final int _tmp;
        // The unread flag is stored as 1 or 0.
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    // Shared statements keep one compiled query. The feedKey argument is bound on each call.
    this.__preparedStmtOfClearFeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes only the rows whose feedKey equals the bound value. A key with no matching
        // row deletes nothing and raises no error.
        final String _query = "DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is the same SQL as the statement above, but it is held in its own
        // SharedSQLiteStatement. Each method therefore reuses its own compiled statement.
        final String _query = "DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeeds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every feed row is removed. Count rows in countData are left
        // alone and are cleared by the separate statement below.
        final String _query = "DELETE FROM pulsefeeds";
        return _query;
      }
    };
    // The argument is the numeric feedSource value.
    this.__preparedStmtOfDeleteByFeedSource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are not case sensitive, so "pulseFeeds" here names the same table as
        // "pulsefeeds". Only rows whose feedSource equals the bound value are removed.
        final String _query = "DELETE FROM pulsefeeds WHERE pulseFeeds.feedSource = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every row from countData, independent of any feed rows.
        final String _query = "DELETE FROM countData";
        return _query;
      }
    };
  }
}
