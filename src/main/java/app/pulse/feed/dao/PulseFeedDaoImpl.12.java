package app.pulse.feed.dao;

import android.database.Cursor;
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
import java.util.List;

// Room DAO implementation for pulse feed storage.
public final class PulseFeedDaoImpl implements PulseFeedDao {
  /**
   * Every query, delete and insert in this class runs against this single database and its
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by insertAll; it holds the insert statement for feed rows.
   */
  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  /**
   * One converter per DAO instance is reused for every read, rather than created per row.
   */
  private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();

  /**
   * Shared statements are compiled once and reused across calls. Each acquire must be paired with
   * a release, or later calls cannot reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeeds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFeedSource;

  private final SharedSQLiteStatement __preparedStmtOfClearFeedCount;

  private final EntityInsertionAdapter<CountData> __insertionAdapterOfCountData;

  @Override
  public RSPPulseFeed getOldestFeed(int feedSource) {
    // The subquery finds the smallest txnTime among rows of this feedSource, and the outer query
    // returns whatever row carries that txnTime. When no row has this source, MIN yields NULL,
    // "txnTime = NULL" is never true, and the method returns null.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ?)";
    // The query object comes from a shared pool sized for one bind argument. It must go back
    // through release in the finally block, and must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1 and match the single "?" in the subquery.
    _statement.bindLong(_argIndex, feedSource);
    // This method blocks, so this call rejects use from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place rather than copied into memory, and no cancellation signal is
    // passed. The cursor therefore stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved before moveToFirst. A renamed or missing column throws
      // IllegalArgumentException even when the query matches no row, so schema mismatches surface
      // on every call.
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
      final int _cursorIndexOfOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverdue");
      final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfAdditionalAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalAttributes");
      final RSPPulseFeed _result;
      // Only the first row is mapped; any further rows with the same txnTime are ignored. There is
      // no ORDER BY, so SQLite does not fix which of the tied rows comes first.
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
        // A NULL txnTime reads as 0 through getLong. Likewise, every getInt and getDouble below
        // turns NULL into 0, while getString keeps NULL as null.
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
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
        // Booleans are stored as integers, and any nonzero value counts as true. For example, 1 or
        // 2 give true, while 0 or a NULL column give false. The same rule holds for each "!= 0"
        // conversion below.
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
        // panelConfigs is stored as a JSON string and is turned back into panel objects here.
        // Whatever jsonToPanels returns for a NULL column is passed straight to the setter.
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // These two values are written to the fields directly rather than through setters.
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
        // isOverdue, isEdited and isCompleted are read as strings, not as the integer booleans
        // used above, so their stored text is passed through unchanged.
        _tmpOverdue = _cursor.getString(_cursorIndexOfOverdue);
        _result.setIsOverdue(_tmpOverdue);
        final String _tmpEdited;
        _tmpEdited = _cursor.getString(_cursorIndexOfEdited);
        _result.setIsEdited(_tmpEdited);
        final String _tmpCompleted;
        _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
        _result.setIsCompleted(_tmpCompleted);
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // The single converter instance held by this DAO parses the stored attribute text for each
        // row read.
        _result.setAdditionalAttributes(converter.parseAttributes(_tmpAdditionalAttributes));
      } else {
        // Null is the only signal that no feed matched; callers must handle it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both steps run even when
      // mapping throws part-way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it stays reserved for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeeds.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, matching the order it was set
      // up in.
      __db.endTransaction();
      __preparedStmtOfDeleteAllFeeds.release(_stmt);
    }
  }

  @Override
  public void deleteFeedsBySource(int feedSource) {
    // Like every blocking method here, this must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFeedSource.acquire();
    int _argIndex = 1;
    // The feed source fills the statement's only placeholder; bind indexes start at 1.
    _stmt.bindLong(_argIndex, feedSource);
    __db.beginTransaction();
    try {
      // Only rows of the given source are removed. A source with no rows deletes nothing, and the
      // transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Without the success flag set above, ending the transaction rolls back any rows already
      // deleted.
      __db.endTransaction();
      __preparedStmtOfDeleteByFeedSource.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<RSPPulseFeed> rspPulseFeeds) {
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction, so a failure on any element rolls back every
    // row inserted before it. An empty list commits with no change.
    __db.beginTransaction();
    try {
      // The adapter binds each entity in turn to its own cached insert statement. How conflicts on
      // an existing key are handled is set by that adapter, not here.
      __insertionAdapterOfRSPPulseFeed.insert(rspPulseFeeds);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path. Without the success flag, the whole batch is discarded.
      __db.endTransaction();
    }
  }
}
