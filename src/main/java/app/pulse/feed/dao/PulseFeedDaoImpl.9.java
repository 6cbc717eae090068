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

/**
 * Room data-access implementation for pulse feeds and count rows. Every method here blocks on the
 * calling thread and runs its statements against the one RoomDatabase it holds.
 */
public final class PulseFeedDaoImpl implements PulseFeedDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RSPPulseFeed> insertionAdapterOfRSPPulseFeed;

  /**
   * One converter instance is reused for every row read, and only for the additionalAttributes
   * column.
   */
  private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();

  private final EntityInsertionAdapter<CountData> insertionAdapterOfCountData;

  /**
   * A single compiled delete statement shared by all calls. Each acquire() must be matched by
   * release() so the next caller can reuse it.
   */
  private final SharedSQLiteStatement deleteByKeyCopyStatement;

  @Override
  public void deleteFeedByKey(String feedKey) {
    // Room throws here if the calling thread is inside a suspending (coroutine) transaction, where
    // a blocking call like this one is not allowed.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByKeyCopyStatement.acquire();
    int _argIndex = 1;
    // SQL parameter indexes start at 1. A null key is bound as SQL NULL rather than rejected, and
    // "column = NULL" is never true in SQL, so a null key matches no rows.
    if (feedKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, feedKey);
    }
    database.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // transaction back.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released. Both run in finally so the
      // shared statement goes back even when the delete fails.
      database.endTransaction();
      deleteByKeyCopyStatement.release(_stmt);
    }
  }

  @Override
  public void insertCounts(List<CountData> countList) {
    database.assertNotSuspendingTransaction();
    // All rows go in under one transaction, so a failure partway leaves none of them stored. An
    // empty list inserts nothing and the empty transaction still commits.
    database.beginTransaction();
    try {
      insertionAdapterOfCountData.insert(countList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns the first feed with the given key and source, or null when none matches.
  @Override
  public RSPPulseFeed getFeedByKeyAndSource(String feedKey, int source) {
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = ? AND pulseFeeds.feedSource = ?";
    // The argument count of 2 must equal the number of "?" placeholders in the SQL above. The
    // acquired query is pooled and is returned by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null feedKey is bound as SQL NULL, which "feedKey = ?" never matches, so the method
    // returns null for a null key.
    if (feedKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedKey);
    }
    // Index 2 binds the feedSource placeholder, the second "?" in the WHERE clause.
    _argIndex = 2;
    _statement.bindLong(_argIndex, source);
    database.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before reading any row. A column renamed or
      // dropped from pulseFeeds makes this throw instead of reading the wrong column.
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
      final RSPPulseFeed _result;
      // Only the first matching row is read. With no ORDER BY, which row comes first is
      // unspecified when several rows share the same key and source.
      if (_cursor.moveToFirst()) {
        _result = new RSPPulseFeed();
        _result.setFeedKey(_cursor.getString(_cursorIndexOfFeedKey));
        _result.setFeedSource(_cursor.getInt(_cursorIndexOfFeedSource));
        _result.setFeedTabSource(_cursor.getInt(_cursorIndexOfFeedTabSource));
        // SQL NULL in a numeric column reads back as 0 here, so a missing time cannot be told
        // apart from 0.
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
        // Boolean columns are stored as integers, and any nonzero value maps to true. For example
        // 1 and 2 both give true, while 0 or NULL gives false.
        final boolean _tmpAllowFutureQuickLinks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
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
        // A double read, so a NULL timeToAct becomes 0.0.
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
        // panelConfigs is stored as a single text column and turned into panel objects by
        // PanelConfigConverter when read.
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPanelConfigs);
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_tmp_7));
        // These two values are assigned straight to public fields instead of going through
        // setters, so any logic a setter might add would not run for them.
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
        // isOverdue, isEdited and isCompleted are stored and read as strings, not through the 0/1
        // boolean mapping used for the flags above.
        _result.setIsOverdue(_cursor.getString(_cursorIndexOfIsOverdue));
        _result.setIsEdited(_cursor.getString(_cursorIndexOfIsEdited));
        _result.setIsCompleted(_cursor.getString(_cursorIndexOfIsCompleted));
        final String _tmpAdditionalAttributes;
        _tmpAdditionalAttributes = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // additionalAttributes is stored as text and parsed by the shared converter instance.
        _result.setAdditionalAttributes(converter.parseAttributes(_tmpAdditionalAttributes));
      } else {
        // No row matched, so callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if building the entity throws, so the cursor is always closed. The pooled query
      // is released last and must not be touched after release().
      _cursor.close();
      _statement.release();
    }
  }
}
