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

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of PulseFeedDao. Each read maps pulseFeeds rows onto RSPPulseFeed by
 * column name, and each write runs inside its own database transaction.
 */
public final class PulseFeedDaoImpl implements PulseFeedDao {
  /**
   * One converter instance is shared by every row of every query, so parseAttributes is called
   * repeatedly on the same object.
   */
  private final AdditionalAttributesConverter __additionalAttributesConverter = new AdditionalAttributesConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  /**
   * Shared statement for deleteCounts. Every acquire must be paired with a release, even when
   * execution throws, so the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCounts;

  /**
   * Returns one page of at most 20 feeds for a calendar date, ordered by txnTime oldest first. The
   * offset counts rows, not pages: offset 40 yields rows 41 to 60. A page with fewer than 20 rows,
   * or an empty list, means the end was reached.
   */
  @Override
  public List<RSPPulseFeed> getFeedsPageByDate(String date, int feedSource, int feedTabSource, int offset) {
    // Placeholder order is date, feedTabSource, feedSource, feedTabSource, offset, which differs
    // from the parameter order. The subquery and the outer filter must use the same tab source, or
    // a feed indexed under one tab could be matched against another. "LIMIT ?,20" is SQLite's
    // offset,count form, so the page size is fixed here and only the offset is bound.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = ? AND calendarFeedIndices.feedTabSource = ?) AND pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulseFeeds.txnTime ASC LIMIT ?,20";
    // The argument count must equal the number of "?" placeholders in _sql. Adding or removing a
    // placeholder requires changing this and the bindings below together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null date binds SQL NULL. Since "date = NULL" is never true, a null date always yields an
    // empty list rather than all dates.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Slot 2 is the subquery's calendarFeedIndices.feedTabSource, not the feedSource parameter.
    _argIndex = 2;
    _statement.bindLong(_argIndex, feedTabSource);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedSource);
    _argIndex = 4;
    // feedTabSource is bound a second time for the outer pulseFeeds filter.
    _statement.bindLong(_argIndex, feedTabSource);
    _argIndex = 5;
    // The offset fills LIMIT's first slot. A negative value is passed through to SQLite unchanged.
    _statement.bindLong(_argIndex, offset);
    // Blocking reads must not run inside a suspending transaction on this thread. Room throws here
    // instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // The false argument returns the cursor without copying it first, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the SELECT * result lacks that column. Renaming or dropping a
      // pulseFeeds column breaks this method at run time, not at compile time.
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
      // Presized to the row count, so a full page allocates room for exactly 20 items.
      final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(_cursor.getCount());
      // Rows arrive in txnTime order from the query, and appending keeps that order in the result.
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
        // Integer flag columns become booleans here: zero is false and any non-zero value is true.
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
        // panelConfigs is stored as text and converted through PanelConfigConverter. Whatever
        // jsonToPanels returns for null or malformed text is what the item receives.
        _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmpPanelConfigs));
        final String _tmpProjectTypeDescription;
        _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
        // These two values are assigned to public fields directly rather than through setters. Any
        // logic added to a setter would not apply here.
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
        // isOverdue, isEdited and isCompleted are read as text and passed on unchanged. Unlike the
        // has* columns, they are not converted to booleans.
        final String isOverDue = _cursor.getString(_cursorIndexOfIsOverdue);
        _item.setIsOverdue(isOverDue);
        final String isEdited = _cursor.getString(_cursorIndexOfIsEdited);
        _item.setIsEdited(isEdited);
        final String isCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        _item.setIsCompleted(isCompleted);
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // additionalAttributes is stored as text and parsed by the shared converter on every row.
        _item.setAdditionalAttributes(__additionalAttributesConverter.parseAttributes(_tmpAdditionalAttributes));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both steps run even when a column
      // lookup or converter throws, so neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the shared delete statement in its own transaction. If the delete fails, nothing is
   * committed.
   */
  @Override
  public void deleteCounts() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins. It is released in the finally block regardless of
    // the outcome.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCounts.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the statement is never
      // handed back while it is still part of an open transaction.
      __db.endTransaction();
      __preparedStmtOfDeleteAllCounts.release(_stmt);
    }
  }

  /**
   * Inserts one feed in its own transaction. How a row with an existing key is handled depends on
   * the insertion adapter.
   */
  @Override
  public void insertFeed(RSPPulseFeed feed) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, the transaction is not marked successful and endTransaction rolls back, so
    // no partial row is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSPPulseFeed.insert(feed);
      // This is reached only after insert returns normally, and it commits the insert when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
