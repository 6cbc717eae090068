package app.pulse.feed.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.converter.AdditionalAttributesConverter;
import app.db.converter.PanelConfigConverter;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of pulse feeds from the pulseFeeds table and maps every column of each row onto
 * an RSPPulseFeed, in the order the query returns the rows.
 */
public final class PulseFeedDaoImpl implements PulseFeedDao {
  private final RoomDatabase __db;

  /**
   * One converter instance is held for the DAO's lifetime and reused for every row; panel configs
   * go through a static converter instead.
   */
  private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();

  /**
   * Returns at most limit feeds for one feedSource, oldest txnTime first. An empty page gives an
   * empty list, never null.
   */
  @Override
  public List<RSPPulseFeed> getFeedsPage(final int feedSource, final int offset, final int limit) {
    // SQLite reads "LIMIT ?,?" as offset, then count, so the second bound value skips rows and the
    // third caps them. For example, offset 40 and limit 20 return the 41st to 60th matching rows
    // by txnTime. A negative limit removes the cap, and a negative offset behaves like 0. Table
    // names in SQLite ignore case, so pulseFeeds and pulsefeeds are the same table.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC LIMIT ?,?";
    // The argument count must equal the number of placeholders in the SQL (three here). The pooled
    // statement is handed back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind positions start at 1, not 0, and follow the placeholder order: feedSource, offset,
    // limit. Swapping the last two swaps the page start and the page size.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedSource);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // This is a blocking read. It fails fast if it is called from inside a suspending transaction,
    // instead of running against the database outside that transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal, so it runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once, before the loop. With SELECT *, a renamed or dropped
      // column throws here before any row is mapped, and the finally block still releases the
      // cursor and statement.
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
      // The list is sized from the row count, which is never more than the bound limit.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPPulseFeed _item;
        _item = new RSPPulseFeed();
        final String _tmpFeedKey;
        // Text columns come back as Java null when the stored value is NULL, and are passed to the
        // setters unchanged.
        _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpFeedSource;
        // This always equals the bound feedSource, because the WHERE clause filters on it.
        _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
        _item.setFeedSource(_tmpFeedSource);
        final int _tmpFeedTabSource;
        _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
        _item.setFeedTabSource(_tmpFeedTabSource);
        final long _tmpTxnTime;
        // txnTime is the sort key. The page order depends on this value, not on insertion order.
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
        // txnDtm is read as a long, while createDtm and lastUpdatedTime below are read as strings.
        // Each getter must match the type the entity declares for that column.
        _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
        _item.setTxnDtm(_tmpTxnDtm);
        final String _tmpTitlePrefix;
        _tmpTitlePrefix = _cursor.getString(_cursorIndexOfTitlePrefix);
        _item.setTitlePrefix(_tmpTitlePrefix);
        final int _tmpShowHowUrl;
        // The int, long and double columns are read into primitives, so a NULL in the row can
        // never reach the entity as a null value.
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
        // Booleans are stored as integers, and any nonzero value counts as true. For example, 1
        // and 2 both give true, and only 0 gives false. Columns such as watchFlag and follow stay
        // as raw ints and are not converted.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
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
        // timeToAct is the only column read as a double.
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
        // panelConfig (singular) is stored on the entity as the raw string. panelConfigs below is
        // the one that gets converted.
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
        // The panel list is stored as text. The raw string, including null, goes straight to the
        // static converter, and any exception it throws ends the whole call.
        _tmpTmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmpTmp_7));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // These two values are written straight to public fields instead of through setters, so
        // any logic in a setter does not run for them.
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
        // isOverdue, isEdited and isCompleted are read as strings. Unlike hasSurvey and the other
        // flags, they get no nonzero-to-boolean step, so the entity receives whatever text is
        // stored.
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
        // Additional attributes are parsed once for each row, inside the loop. If parsing throws,
        // the whole page is abandoned rather than skipping that one row.
        _item.setAdditionalAttributes(converter.parseAttributes(_tmp_11));
        // Items are appended in cursor order, so the list keeps the ascending txnTime order from
        // the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // This always runs, even if a column lookup or a converter throws. The cursor is closed
      // first, then the statement goes back to the pool. Neither may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

}
