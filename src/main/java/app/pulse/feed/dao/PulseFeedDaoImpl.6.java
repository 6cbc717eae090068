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
 * Reads rows of the pulseFeeds table into RSPPulseFeed objects, one object per row, with every
 * column mapped by name.
 */
public final class PulseFeedDaoImpl implements  PulseFeedDao {
    private final RoomDatabase database;
    /**
     * One converter per DAO instance, reused for every row of every query; it turns the
     * additionalAttributes column text into the entity's value.
     */
    private final AdditionalAttributesConverter converter = new AdditionalAttributesConverter();
    @Override
    public List<RSPPulseFeed> getFeedsByKeyAndTab(String feedKey, int feedTabSource) {
        // Placeholder order matters: feedKey binds to index 1 and feedTabSource to index 2. With a
        // null feedKey the bound comparison becomes "= NULL", which never matches in SQL, so that
        // call returns an empty list.
        final String sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = ? AND feedTabSource =?";
        // The argument count must equal the number of "?" placeholders in the SQL. The statement
        // is pooled and is handed back in the finally block, so it must not be used after release.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // Room bind indices are 1-based. A null key is bound as SQL NULL rather than passed to
        // bindString.
        if (feedKey == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, feedKey);
        }
        _argIndex = 2;
        // The int is widened to long for binding, so any int value binds unchanged.
        statement.bindLong(_argIndex, feedTabSource);
        // Room throws here if a suspending transaction is open, because this query blocks the
        // calling thread.
        this.database.assertNotSuspendingTransaction();
        // The query runs synchronously without a cancellation signal. The cursor is closed only in
        // the finally block below.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indexes are looked up once, before the loop, and not per row.
            // getColumnIndexOrThrow throws if a column is missing, so a renamed or dropped column
            // fails the whole query instead of leaving one field empty.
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
            // The list is sized from the row count. An empty result gives an empty list, never
            // null, and the caller gets a new list on every call.
            final List<RSPPulseFeed> _result = new ArrayList<RSPPulseFeed>(cursor.getCount());
            while (cursor.moveToNext()) {
                final RSPPulseFeed _item;
                _item = new RSPPulseFeed();
                // getString returns null for a NULL column, so string fields may be null. A NULL
                // read through getInt, getLong or getDouble comes back as 0.
                _item.setFeedKey(cursor.getString(_cursorIndexOfFeedKey));
                _item.setFeedSource(cursor.getInt(_cursorIndexOfFeedSource));
                _item.setFeedTabSource(cursor.getInt(_cursorIndexOfFeedTabSource));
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
                // These flag columns stay ints, so values other than 0 and 1 pass through
                // unchanged. The boolean fields below use "!= 0" instead.
                _item.setWatchFlag(cursor.getInt(_cursorIndexOfWatchFlag));
                final boolean _tmpAllowFutureQuickLinks;
                // Any nonzero stored value maps to true, and a NULL column maps to false.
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
                // enableComment is a boolean, but enableAction above is also a boolean while
                // showClaim and showAcknowledge stay ints. Each column's type must match its
                // setter.
                _item.setEnableComment(cursor.getInt(_cursorIndexOfEnableComment) != 0);
                _item.setFeedDescription(cursor.getString(_cursorIndexOfFeedDescription));
                _item.setTransactionKey(cursor.getString(_cursorIndexOfTransactionKey));
                _item.setDisplayStartDate(cursor.getString(_cursorIndexOfDisplayStartDate));
                _item.setProfileId(cursor.getString(_cursorIndexOfProfileId));
                _item.setCreateDtm(cursor.getString(_cursorIndexOfCreateDtm));
                // timeToAct is read as a double, so fractional values are kept, and NULL reads as
                // 0.0.
                _item.setTimeToAct(cursor.getDouble(_cursorIndexOfTimeToAct));
                _item.setStartDateUTC(cursor.getString(_cursorIndexOfStartDateUTC));
                _item.setMessageType(cursor.getString(_cursorIndexOfMessageType));
                _item.setDepartmentName(cursor.getString(_cursorIndexOfDepartmentName));
                // panelConfig keeps the column text as stored. The separate panelConfigs column
                // below goes through PanelConfigConverter, so a change to one column does not
                // affect the other.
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
                // The static converter gets the raw text for each row, which may be null when the
                // column is NULL.
                _item.setPanelConfigs(PanelConfigConverter.jsonToPanels(cursor.getString(_cursorIndexOfPanelConfigs)));
                // These two fields are assigned directly instead of through setters, so any setter
                // logic does not run for them.
                _item.projectTypeDescription = cursor.getString(_cursorIndexOfProjectTypeDescription);
                _item.projectAssignedRole = cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.setHasNewMessage(cursor.getInt(_cursorIndexOfHasNewMessage) != 0);
                _item.setHasMessage(cursor.getInt(_cursorIndexOfHasMessage) != 0);
                _item.setHasSurvey(cursor.getInt(_cursorIndexOfHasSurvey) != 0);
                // The three is* columns are kept as strings, not booleans, so a NULL column stays
                // null instead of becoming false.
                _item.setIsOverdue(cursor.getString(_cursorIndexOfIsOverdue));
                _item.setIsEdited(cursor.getString(_cursorIndexOfIsEdited));
                _item.setIsCompleted(cursor.getString(_cursorIndexOfIsCompleted));
                // The raw text, possibly null, goes to the converter instance held by this DAO.
                final String _tmp = cursor.getString(_cursorIndexOfAdditionalAttributes);
                _item.setAdditionalAttributes(converter.parseAttributes(_tmp));
                _result.add(_item);
            }
            // Rows keep the order SQLite returns. The SQL has no ORDER BY, so callers must not
            // rely on any particular order.
            return _result;
        } finally {
            // The cursor is closed first and the statement is released second. Both run even when
            // a column lookup or a converter throws, so neither the cursor nor the pooled
            // statement leaks.
            cursor.close();
            statement.release();
        }
    }
}
