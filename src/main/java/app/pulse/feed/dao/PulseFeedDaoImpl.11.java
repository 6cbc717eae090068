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

// Room-backed DAO for the pulseFeeds table.
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseFeedDaoImpl implements PulseFeedDao {
  private final RoomDatabase __db;

  // One converter instance serves all reads in this DAO. It is created with the DAO and never
  // replaced.
  private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();

  private final EntityInsertionAdapter<RSPPulseFeed> __insertionAdapterOfRSPPulseFeed;

  // One prepared delete is shared across calls to deleteFeedsByCluster, so each call borrows it
  // and gives it back.
  private final SharedSQLiteStatement __preparedStmtOfClearFeedsWithClusterId;

  @Override
  public void deleteFeedsByCluster(final String clusterId) {
    // This fails fast if called inside a suspending transaction, where this blocking call could
    // deadlock or run outside that transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls. Every acquire must be matched by the release
    // below, and the statement must not be touched after release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFeedsWithClusterId.acquire();
    int _argIndex = 1;
    // A null clusterId is bound as SQL NULL rather than a string, so the delete runs with a NULL
    // parameter instead of failing on the bind.
    if (clusterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clusterId);
    }
    // The delete runs in its own transaction, so the statement's changes commit together or not at
    // all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the shared statement is released. Both run in finally so
      // the statement goes back for reuse even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfClearFeedsWithClusterId.release(_stmt);
    }
  }


  // Returns the feed with the earliest txnTime for the given source, or null when none matches.
  @Override
  public RSPPulseFeed getEarliestFeed(final int feedSourceId) {
    // MIN over no matching rows yields NULL, and txnTime = NULL is never true, so an unknown
    // source gives an empty cursor and the method returns null. Rows whose feedKey equals -1 never
    // supply the minimum.
    final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ? AND pulseFeeds.feedKey <> -1)";
    // The second argument is the placeholder count. It must equal the number of ? in the SQL
    // above, which is one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int source id is bound as a long. Any int value fits without loss.
    _statement.bindLong(_argIndex, feedSourceId);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before any row is read. A column that is missing from
      // SELECT * throws here instead of leaving a field unset.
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
      // Only the first row is read. With no ORDER BY, when several rows share the minimum txnTime,
      // which of them is returned is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new RSPPulseFeed();
        _result.setFeedKey(_cursor.getString(_cursorIndexOfFeedKey));
        _result.setFeedSource(_cursor.getInt(_cursorIndexOfFeedSource));
        _result.setFeedTabSource(_cursor.getInt(_cursorIndexOfFeedTabSource));
        // txnTime and txnDtm are read as longs. txnTime is also the column the query above takes
        // the minimum of.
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
        // Boolean fields are stored as integers. Any nonzero value maps to true and 0 maps to
        // false. The same rule applies to every _tmp flag below.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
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
        // timeToAct is the only column read as a double. Changing its stored type changes what
        // getDouble returns here.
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
        // panelConfigs is stored as JSON text and turned back into objects here. A change to its
        // stored format must stay readable by jsonToPanels.
        _result.setPanelConfigs(PanelConfigConverter.jsonToPanels(_cursor.getString(_cursorIndexOfPanelConfigs)));
        // These two fields are assigned directly rather than through setters, so any logic a
        // setter might add does not run for them.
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
        // isOverdue, isEdited and isCompleted are read as strings, not converted to booleans like
        // the flags above.
        _result.setIsOverdue(_cursor.getString(_cursorIndexOfIsOverdue));
        _result.setIsEdited(_cursor.getString(_cursorIndexOfIsEdited));
        _result.setIsCompleted(_cursor.getString(_cursorIndexOfIsCompleted));
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfAdditionalAttributes);
        // additionalAttributes is stored as text and parsed by the converter held by this DAO. The
        // same converter instance is reused for every row and call.
        _result.setAdditionalAttributes(converter.parseAttributes(_tmp_10));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool. Both happen even when
      // a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

}
