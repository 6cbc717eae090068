/*
 * Implements the Room database declared by DataFactory. It creates, checks and drops seventeen
 * SQLite tables at schema version 11, empties them on request, and hands out DAO objects that are
 * each built once and bound to this database. Room calls createOpenHelper once to get the
 * SupportSQLiteOpenHelper. That helper's callback then runs createAllTables on a new file,
 * compares the tables on disk with the expected layout in onValidateSchema, and on every open
 * stores the connection and starts the InvalidationTracker returned by createInvalidationTracker.
 * The sixteen DAO getters share one lock, the instance itself, and cache their result in volatile
 * fields, so every thread gets the same DAO object for a given getter.
 */
package com.valmeza.android.components.data;

import app.annotation.dao.AnnotationDataDao;
import app.annotation.dao.AnnotationDataDaoImpl;
import app.annotation.dao.ScheduleWalkCountDao;
import app.annotation.dao.ScheduleWalkCountDaoImpl;
import app.delegateuser.db.DelegateUserInfoDao;
import app.delegateuser.db.DelegateUserInfoDaoImpl;
import app.pulse.feed.dao.BadgeCountDao;
import app.pulse.feed.dao.BadgeCountDaoImpl;
import app.pulse.feed.dao.BroadcastMessageDao;
import app.pulse.feed.dao.BroadcastMessageDaoImpl;
import app.pulse.feed.dao.CalendarFeedIndexDao;
import app.pulse.feed.dao.CalendarFeedIndexDaoImpl;
import app.pulse.feed.dao.FormModelDao;
import app.pulse.feed.dao.FormModelDaoImpl;
import app.pulse.feed.dao.LeadShipProjectDao;
import app.pulse.feed.dao.LeadShipProjectDaoImpl;
import app.pulse.feed.dao.OrgLevelDaoImpl;
import app.pulse.feed.dao.PulseFeedDao;
import app.pulse.feed.dao.PulseFeedDaoImpl;
import app.pulse.feed.dao.QuestionResponseDao;
import app.pulse.feed.dao.QuestionResponseDaoImpl;
import app.pulse.feed.dao.RSPCommentDao;
import app.pulse.feed.dao.RSPCommentDaoImpl;
import app.pulse.feed.dao.RSPOrgLevelDao;
import app.pulse.feed.dao.SearchDataDao;
import app.pulse.feed.dao.SearchDataDaoImpl;
import app.pulse.feed.dao.StoreDetailsDao;
import app.pulse.feed.dao.StoreDetailsDaoImpl;
import app.pulse.feed.dao.WalkModelDao;
import app.pulse.feed.dao.WalkModelDaoImpl;
import com.valmeza.android.selnevio.project.filter.model.UnitDao;
import com.valmeza.android.selnevio.project.filter.model.UnitDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Field names and getter names here do not follow the DAO types they carry: getSyncDao returns the
 * AnnotationDataDao kept in feedSyncDao, and getSearchDao returns an RSPOrgLevelDao built as
 * OrgLevelDaoImpl. When tracing which DAO a caller uses, go by the declared type, not by the field
 * or method name. The class is final, so these getters are the only source of DAO instances for
 * this database.
 */
public final class DataFactory_Impl extends DataFactory {
  /**
   * Holds the PulseFeedDao returned by getEntityDao and stays null until the first call. Like
   * every DAO field below it is volatile, so the unlocked first read in its getter sees either
   * null or a fully constructed object, never a half-built one.
   */
  private volatile PulseFeedDao tagDao;

  /**
   * Holds the QuestionResponseDao handed out by getOrgDao. It is null until first use and then
   * keeps the same instance for the life of this database object.
   */
  private volatile QuestionResponseDao feedDao;

  /**
   * Holds the LeadShipProjectDao that getDelegateDao builds on first call and returns afterward.
   */
  private volatile LeadShipProjectDao cacheDao;

  /**
   * Holds the StoreDetailsDao returned by getFormDao. It is set once under the instance lock.
   */
  private volatile StoreDetailsDao formDao;

  /**
   * Holds the BroadcastMessageDao returned by getLeadDao.
   */
  private volatile BroadcastMessageDao calendarDao;

  /**
   * Holds the CalendarFeedIndexDao returned by getCountDao.
   */
  private volatile CalendarFeedIndexDao commentDao;

  /**
   * Holds the SearchDataDao returned by getUnitDao.
   */
  private volatile SearchDataDao walkDao;

  /**
   * Holds the RSPCommentDao returned by getStoreDao.
   */
  private volatile RSPCommentDao unitDao;

  /**
   * Holds the WalkModelDao returned by getPulseDao.
   */
  private volatile WalkModelDao delegateDao;

  /**
   * Holds the FormModelDao returned by getFeedDao.
   */
  private volatile FormModelDao storeDao;

  /**
   * Holds the RSPOrgLevelDao returned by getSearchDao. The concrete object stored here is an
   * OrgLevelDaoImpl.
   */
  private volatile RSPOrgLevelDao surveyDao;

  /**
   * Holds the BadgeCountDao returned by getWalkDao.
   */
  private volatile BadgeCountDao searchDao;

  /**
   * Holds the UnitDao returned by getFilterDao. Its implementation lives in a different package
   * from most of the other DAOs.
   */
  private volatile UnitDao filterDao;

  /**
   * Holds the DelegateUserInfoDao returned by getMessageDao.
   */
  private volatile DelegateUserInfoDao projectDao;

  /**
   * Holds the ScheduleWalkCountDao returned by getScheduleDao.
   */
  private volatile ScheduleWalkCountDao syncDao;

  /**
   * Holds the AnnotationDataDao returned by getSyncDao.
   */
  private volatile AnnotationDataDao feedSyncDao;

  /**
   * Returns the single AnnotationDataDao for this database using double-checked locking: an
   * unlocked read first, then a locked read and create. Repeated calls from any thread return the
   * same object. No code in this class ever resets the field, so once it is set the lock is no
   * longer taken.
   */
  @Override
  public AnnotationDataDao getSyncDao() {
    // This is the fast path with no lock. A non-null value can be returned as is, because the
    // field is written only once. The volatile modifier ensures a thread that sees the reference
    // also sees the object's constructor writes.
    if (feedSyncDao != null) {
      return feedSyncDao;
    } else {
      // This is the slow path. The monitor is this instance, which all sixteen getters share. Two
      // threads creating different DAOs at the same moment therefore wait on each other, but only
      // until each DAO exists once.
      synchronized(this) {
        // The field must be checked again under the lock. Another thread may have created the DAO
        // between the unlocked read and taking the lock. Without this check a second
        // AnnotationDataDaoImpl would replace the first, and earlier callers would hold an object
        // the field no longer refers to.
        if(feedSyncDao == null) {
          // DataFactory_Impl.this is this same database object. The DAO is constructed against it,
          // so its queries run on this database's connection.
          feedSyncDao = new AnnotationDataDaoImpl(DataFactory_Impl.this);
        }
        // Returning from inside the synchronized block hands back exactly the value stored in the
        // field, whether this thread or another one created it.
        return feedSyncDao;
      }
    }
  }

  /**
   * Returns the single BadgeCountDao, cached in the searchDao field. It follows the same
   * double-checked pattern as getSyncDao: unlocked read, then a locked second check and one
   * construction.
   */
  @Override
  public BadgeCountDao getWalkDao() {
    // Once set, searchDao is never cleared here, so a non-null value is final for this instance.
    if (searchDao != null) {
      return searchDao;
    } else {
      synchronized(this) {
        // The re-check under the lock keeps a race between two first callers from building two
        // BadgeCountDaoImpl objects.
        if(searchDao == null) {
          searchDao = new BadgeCountDaoImpl(DataFactory_Impl.this);
        }
        return searchDao;
      }
    }
  }

  /**
   * Returns the single CalendarFeedIndexDao, cached in commentDao. It is built on the first call
   * under the shared instance lock.
   */
  @Override
  public CalendarFeedIndexDao getCountDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        // Only the first caller to reach this point under the lock constructs the DAO. Later
        // callers find it already set.
        if(commentDao == null) {
          commentDao = new CalendarFeedIndexDaoImpl(DataFactory_Impl.this);
        }
        return commentDao;
      }
    }
  }

  /**
   * Removes every row from all seventeen tables but keeps the tables themselves, then compacts the
   * file. The deletes share one transaction. If any DELETE throws, the success mark is skipped and
   * endTransaction rolls all of them back. The checkpoint and VACUUM in the finally block run in
   * both outcomes.
   */
  @Override
  public void clearAllTables() {
    // RoomDatabase.assertNotMainThread throws IllegalStateException when called on the main
    // thread, unless the builder allowed main-thread queries. Callers must use a background
    // thread.
    super.assertNotMainThread();
    // Getting the writable database opens it if needed. On a first open this can run the create or
    // migrate path of the callback built in createOpenHelper before any delete executes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through RoomDatabase rather than on _db directly. This lets the
      // invalidation tracker sync its triggers first and notify observers of these tables once the
      // outermost transaction ends.
      super.beginTransaction();
      // No foreign keys are declared on any table, since every foreign-key set in onValidateSchema
      // is empty. The order of these DELETE statements therefore cannot trip a constraint.
      _db.execSQL("DELETE FROM `pulseFeeds`");
      _db.execSQL("DELETE FROM `calendarFeedIndices`");
      _db.execSQL("DELETE FROM `questionResponse`");
      _db.execSQL("DELETE FROM `leadShipProject`");
      _db.execSQL("DELETE FROM `storeDetails`");
      _db.execSQL("DELETE FROM `searchData`");
      _db.execSQL("DELETE FROM `broadcastMessage`");
      _db.execSQL("DELETE FROM `countData`");
      _db.execSQL("DELETE FROM `rspComment`");
      _db.execSQL("DELETE FROM `formModels`");
      _db.execSQL("DELETE FROM `walkModels`");
      _db.execSQL("DELETE FROM `rspOrgLevel`");
      _db.execSQL("DELETE FROM `unitData`");
      _db.execSQL("DELETE FROM `badgeCount`");
      _db.execSQL("DELETE FROM `delegateUserInfoData`");
      _db.execSQL("DELETE FROM `scheduleWalkCountData`");
      // This is the last of seventeen deletes, one for each name passed to the
      // InvalidationTracker. A table added to the schema needs a matching line here, or
      // clearAllTables will leave its rows behind.
      _db.execSQL("DELETE FROM `annotationdataresponse`");
      // This is reached only after every DELETE has succeeded. An exception from any earlier
      // statement skips it, so endTransaction rolls back the whole batch.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction commits or rolls back. Through RoomDatabase it also starts the
      // invalidation tracker's refresh, so observers see the tables become empty.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM while a transaction is open. If clearAllTables was called inside an
      // outer transaction on this connection, the connection is still in one after endTransaction,
      // and VACUUM is skipped rather than failing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the database file without the freed pages, which shrinks it after large
        // deletes. Its cost grows with the size of the remaining file.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the InvalidationTracker that turns writes on these tables into change notifications for
   * observers. A table left out of the name list would still work for queries, but observers would
   * never hear about changes to it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables are declared, so the map from FTS shadow table to content table is empty and
    // created with capacity 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so there is no view-to-table mapping. An observer on a query
    // therefore depends only on the tables it names directly.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These seventeen names match, one for one, the tables created in createAllTables and emptied
    // in clearAllTables. Each name must be spelled exactly as the CREATE TABLE statement spells
    // it, for example "annotationdataresponse" all in lower case.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pulseFeeds","calendarFeedIndices","questionResponse","leadShipProject","storeDetails","searchData","broadcastMessage","countData","rspComment","formModels","walkModels","rspOrgLevel","unitData","badgeCount","delegateUserInfoData","scheduleWalkCountData","annotationdataresponse");
  }

  /**
   * Builds the SupportSQLiteOpenHelper for this database. It wraps a RoomOpenHelper whose delegate
   * creates, drops, opens and validates the schema, then asks the configured factory to create the
   * actual helper. Room calls this once during initialization; all later connections come from the
   * returned helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 passed to the delegate is the schema version. On open, RoomOpenHelper compares it
    // with the stored user_version to decide between create, migrate, or open as is. The two
    // strings after the delegate are the identity hash, which must equal the value written to
    // room_master_table below, and the legacy hash RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The pulseFeeds key spans three columns, so one feedKey can appear once per (feedSource,
        // feedTabSource) pair. For example, feedKey "A" with source 1 and tabs 2 and 3 gives two
        // rows. timeToAct is the only REAL column. Flags such as watchFlag are INTEGER NOT NULL
        // and need a value on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulseFeeds` (`feedKey` TEXT NOT NULL, `feedSource` INTEGER NOT NULL, `feedTabSource` INTEGER NOT NULL, `txnTime` INTEGER NOT NULL, `clusterId` TEXT, `clusterChildId` TEXT, `parentClusterId` TEXT, `feedTitle` TEXT, `txnDtm` INTEGER NOT NULL, `titlePrefix` TEXT, `showHowUrl` INTEGER NOT NULL, `eventDate` TEXT, `eventEndDate` TEXT, `watchFlag` INTEGER NOT NULL, `allowFutureQuickLinks` INTEGER NOT NULL, `feedOwner` INTEGER NOT NULL, `priority` TEXT, `userId` TEXT, `futureFeed` INTEGER NOT NULL, `userName` TEXT, `enableAction` INTEGER NOT NULL, `follow` INTEGER NOT NULL, `showWhyUrl` INTEGER NOT NULL, `displayDate` TEXT, `status` TEXT, `acknowledgeFlag` INTEGER NOT NULL, `feedAttachments` TEXT, `parentUnitId` TEXT, `showClaim` INTEGER NOT NULL, `feedParams` TEXT, `lockStatus` INTEGER NOT NULL, `endDateTime` TEXT, `flag` INTEGER NOT NULL, `feedTypeId` TEXT, `deptId` TEXT, `profileName` TEXT, `unitId` TEXT, `showAcknowledge` INTEGER NOT NULL, `startDateTime` TEXT, `actionTakenFlag` INTEGER NOT NULL, `threadFlag` INTEGER NOT NULL, `enableComment` INTEGER NOT NULL, `feedDescription` TEXT, `transactionKey` TEXT, `displayStartDate` TEXT, `profileId` TEXT, `createDtm` TEXT, `timeToAct` REAL NOT NULL, `startDateUTC` TEXT, `messageType` TEXT, `departmentName` TEXT, `panelConfig` TEXT, `pin` INTEGER NOT NULL, `lastUpdatedTime` TEXT, `taskCount` INTEGER NOT NULL, `feedType` TEXT, `displayEndDate` TEXT, `promoteToNoteFlag` INTEGER NOT NULL, `imageUrl` TEXT, `assignedTo` TEXT, `attachmentCount` INTEGER NOT NULL, `hasTitleCss` INTEGER NOT NULL, `titleCss` TEXT, `titleColor` TEXT, `titleFontStyle` TEXT, `titleFontWeight` TEXT, `projectType` TEXT, `postActionData` TEXT, `favoriteFlag` INTEGER NOT NULL, `pulseDisplayDate` TEXT, `panelConfigs` TEXT, `projectTypeDescription` TEXT, `projectAssignedRole` TEXT, `hasNewMessage` INTEGER NOT NULL, `hasMessage` INTEGER NOT NULL, `hasSurvey` INTEGER NOT NULL, `isOverdue` TEXT, `isEdited` TEXT, `isCompleted` TEXT, `additionalAttributes` TEXT, PRIMARY KEY(`feedKey`, `feedSource`, `feedTabSource`))");
        // Every column of calendarFeedIndices is part of the key, so the table is a set of (date,
        // feedTabSource, feedKey) triples, and inserting an existing triple conflicts. Its feedKey
        // is TEXT like pulseFeeds.feedKey, but no foreign key ties the two tables together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendarFeedIndices` (`date` TEXT NOT NULL, `feedTabSource` INTEGER NOT NULL, `feedKey` TEXT NOT NULL, PRIMARY KEY(`date`, `feedTabSource`, `feedKey`))");
        // questionResponse holds one row per qnId. Every column is NOT NULL, so a response must
        // supply answer, hasAnnotation, questionType, questionSubType and attachments, even if
        // some are empty strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questionResponse` (`qnId` INTEGER NOT NULL, `answer` TEXT NOT NULL, `hasAnnotation` TEXT NOT NULL, `questionType` TEXT NOT NULL, `questionSubType` TEXT NOT NULL, `attachments` TEXT NOT NULL, PRIMARY KEY(`qnId`))");
        // entityId is an AUTOINCREMENT rowid, so SQLite tracks the highest id in sqlite_sequence
        // and does not reuse ids. The DELETE in clearAllTables leaves that counter in place, so
        // new rows continue from the old maximum. projectId is not unique, so the same project can
        // appear more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `leadShipProject` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` TEXT NOT NULL, `projectTitle` TEXT NOT NULL, `status` TEXT NOT NULL, `priority` TEXT NOT NULL, `startDate` TEXT NOT NULL, `dueDate` TEXT NOT NULL, `projectType` TEXT NOT NULL, `projTypeDesc` TEXT NOT NULL, `legendType` TEXT NOT NULL, `legendId` TEXT NOT NULL, `startDateTime` INTEGER NOT NULL, `dueDateTime` INTEGER NOT NULL, `legendSpan` TEXT NOT NULL, `legendPriority` INTEGER NOT NULL, `projectBgColor` INTEGER NOT NULL, `projectTxtColor` INTEGER NOT NULL)");
        // storeDetails also uses an auto-assigned entityId. unitId carries no unique constraint,
        // so the same unit can be stored several times with different entityId values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `storeDetails` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unitName` TEXT NOT NULL, `parentUnitId` TEXT NOT NULL, `unitId` TEXT NOT NULL, `orgLevel` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)");
        // The searchData key is (feedKey, traceId). feedKey here is INTEGER, not TEXT as in
        // pulseFeeds. childList is the only column that may be NULL, so every other field needs a
        // value when a row is written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchData` (`modelId` TEXT NOT NULL, `formStatus` TEXT NOT NULL, `txnCategory` TEXT NOT NULL, `modelType` TEXT NOT NULL, `frmCategory` TEXT NOT NULL, `traceId` TEXT NOT NULL, `searchParam` TEXT NOT NULL, `executionLevel` TEXT NOT NULL, `entityDescription` TEXT NOT NULL, `entityName` TEXT NOT NULL, `feedTitle` TEXT NOT NULL, `clusterChildId` TEXT NOT NULL, `feedDescription` TEXT NOT NULL, `tagList` TEXT NOT NULL, `clusterId` TEXT NOT NULL, `txnKey` TEXT NOT NULL, `feedKey` INTEGER NOT NULL, `type` INTEGER NOT NULL, `childList` TEXT, `isExpanded` INTEGER NOT NULL, `insertionTime` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `traceId`))");
        // seqNo is assigned by SQLite in increasing order and never reused. broadcastId has no
        // unique constraint, so repeated inserts of the same broadcast create separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `broadcastMessage` (`seqNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `broadcastId` INTEGER NOT NULL, `broadcastMsgTitle` TEXT NOT NULL, `broadcastMsgDesc` TEXT NOT NULL)");
        // countData is keyed by (feedKey, clusterId): each feed and cluster pair has one count and
        // one unread value. This table has no getter of its own in this class, but clearAllTables
        // and the tracker still cover it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countData` (`feedKey` TEXT NOT NULL, `clusterId` TEXT NOT NULL, `count` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `clusterId`))");
        // rspComment's three-part key is (feedKey, msgId, formTraceId), ordered as written in
        // PRIMARY KEY, not by column position. Every column is NOT NULL, including link and
        // attachmentNames.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rspComment` (`msgId` INTEGER NOT NULL, `msgMainId` INTEGER NOT NULL, `msgParentId` INTEGER NOT NULL, `feedKey` INTEGER NOT NULL, `clusterId` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `link` TEXT NOT NULL, `reasonCode` TEXT NOT NULL, `assignUser` TEXT NOT NULL, `profileId` TEXT NOT NULL, `userId` TEXT NOT NULL, `domainId` INTEGER NOT NULL, `assignProfile` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `reasonText` TEXT NOT NULL, `messageStatus` TEXT NOT NULL, `internal` TEXT NOT NULL, `displayDate` TEXT NOT NULL, `messageType` TEXT NOT NULL, `assignDept` TEXT NOT NULL, `plainComment` TEXT NOT NULL, `attachmentNames` TEXT NOT NULL, `assignStore` TEXT NOT NULL, `keyDescription` TEXT NOT NULL, `comment` TEXT NOT NULL, `deptId` TEXT NOT NULL, `storeId` TEXT NOT NULL, `showUnread` INTEGER NOT NULL, `showReply` INTEGER NOT NULL, `enableComment` INTEGER NOT NULL, `creatorId` TEXT NOT NULL, `formTraceId` INTEGER NOT NULL, `insertionTime` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `msgId`, `formTraceId`))");
        // formModels rows are identified by (formTraceId, modelId, tabCode), so the same form and
        // model may appear once per tab code. The key columns are TEXT, while clusterChildId and
        // executionLevel are INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `formModels` (`formTraceId` TEXT NOT NULL, `modelId` TEXT NOT NULL, `tabCode` TEXT NOT NULL, `txnTime` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `startTime` TEXT, `userId` TEXT, `creationTime` TEXT, `status` TEXT, `categoryId` TEXT, `lastUpdatedTime` TEXT, `commentFlag` INTEGER NOT NULL, `discardFlag` INTEGER NOT NULL, `editFlag` INTEGER NOT NULL, `viewFlag` INTEGER NOT NULL, `withdrawFlag` INTEGER NOT NULL, `recallFlag` INTEGER NOT NULL, `approveFlag` INTEGER NOT NULL, `rejectFlag` INTEGER NOT NULL, `detailsFlag` INTEGER NOT NULL, `escalateFlag` INTEGER NOT NULL, `previewFlag` INTEGER NOT NULL, `reScheduleFlag` INTEGER NOT NULL, `recordResponse` INTEGER NOT NULL, `historyFlag` INTEGER NOT NULL, `isOwner` INTEGER NOT NULL, `isProfileBasedWalk` INTEGER NOT NULL, `overdueFlag` TEXT, `showCommentBox` TEXT, `clusterChildId` INTEGER NOT NULL, `offlineFlag` TEXT, `offlineClaim` TEXT, `reassignFlag` INTEGER NOT NULL, `enableAddComment` INTEGER NOT NULL, `isAdminEdit` TEXT, `unreadComments` TEXT, `modelName` TEXT, `modelDescription` TEXT, `modelCategory` TEXT, `modelResponseString` TEXT, `showSummaryPercentage` TEXT, `showSummaryPoint` TEXT, `showModelPoint` TEXT, `showGroupPoint` TEXT, `passPercentage` TEXT, `showProgress` TEXT, `showModelPercentage` TEXT, `showGroupPercentage` TEXT, `percentage` INTEGER NOT NULL, `profileDept` TEXT, `endTime` TEXT, `executionLevel` INTEGER NOT NULL, `langCode` TEXT, `allowPartial` TEXT, `txnCategory` TEXT, `fileKey` TEXT, `eventEndTime` TEXT, `eventStartTime` TEXT, `isVaild` TEXT, `modelLogo` TEXT, `lastFetchedTime` INTEGER NOT NULL, `cycleNo` INTEGER NOT NULL, `allowManualTask` TEXT, `formSummary` TEXT, `linkFlag` INTEGER NOT NULL, `linkAddFlag` INTEGER NOT NULL, `showCategorization` TEXT, `modelType` TEXT, `isCategorization` TEXT, `categorization` TEXT, `externalWalk` TEXT, `modelUnitName` TEXT, `modelUnitId` TEXT, PRIMARY KEY(`formTraceId`, `modelId`, `tabCode`))");
        // walkModels starts with the same 36 columns as formModels, from formTraceId through
        // unreadComments, with identical types. Its key adds rowId, so one (formTraceId, modelId,
        // tabCode) can hold several walk rows told apart by rowId. Unlike formModels, clusterId
        // here is INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `walkModels` (`formTraceId` TEXT NOT NULL, `modelId` TEXT NOT NULL, `tabCode` TEXT NOT NULL, `txnTime` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `startTime` TEXT, `userId` TEXT, `creationTime` TEXT, `status` TEXT, `categoryId` TEXT, `lastUpdatedTime` TEXT, `commentFlag` INTEGER NOT NULL, `discardFlag` INTEGER NOT NULL, `editFlag` INTEGER NOT NULL, `viewFlag` INTEGER NOT NULL, `withdrawFlag` INTEGER NOT NULL, `recallFlag` INTEGER NOT NULL, `approveFlag` INTEGER NOT NULL, `rejectFlag` INTEGER NOT NULL, `detailsFlag` INTEGER NOT NULL, `escalateFlag` INTEGER NOT NULL, `previewFlag` INTEGER NOT NULL, `reScheduleFlag` INTEGER NOT NULL, `recordResponse` INTEGER NOT NULL, `historyFlag` INTEGER NOT NULL, `isOwner` INTEGER NOT NULL, `isProfileBasedWalk` INTEGER NOT NULL, `overdueFlag` TEXT, `showCommentBox` TEXT, `clusterChildId` INTEGER NOT NULL, `offlineFlag` TEXT, `offlineClaim` TEXT, `reassignFlag` INTEGER NOT NULL, `enableAddComment` INTEGER NOT NULL, `isAdminEdit` TEXT, `unreadComments` TEXT, `startDate` TEXT, `walkImageKey` TEXT, `scheduleCategory` TEXT, `announcedVisit` TEXT, `walkStartDate` TEXT, `walkName` TEXT, `profileId` TEXT, `walkDescription` TEXT, `claimDate` TEXT, `displayDate` TEXT, `cutOffTime` INTEGER NOT NULL, `createdBy` TEXT, `claimFlag` TEXT, `walkParticipants` TEXT, `creatorUnit` TEXT, `visitProfile` TEXT, `walkSummary` TEXT, `showUnlockAll` INTEGER NOT NULL, `departmentId` TEXT, `assignUnit` TEXT, `assignUnitName` TEXT, `displayApprovalDate` TEXT, `unitId` TEXT, `continueBtnFlag` INTEGER NOT NULL, `unclaimFlag` INTEGER NOT NULL, `actionType` INTEGER NOT NULL, `clusterId` INTEGER NOT NULL, `rowId` TEXT NOT NULL, PRIMARY KEY(`formTraceId`, `modelId`, `tabCode`, `rowId`))");
        // rspOrgLevel is keyed by (projectType, distributionId). parentId may be NULL, for example
        // on a top-level entry. isSelected and hasChild are integer flags that cannot be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rspOrgLevel` (`projectType` TEXT NOT NULL, `distributionId` TEXT NOT NULL, `parentId` TEXT, `distributionTitle` TEXT, `stOrgLvl` TEXT, `isSelected` INTEGER NOT NULL, `hasChild` INTEGER NOT NULL, PRIMARY KEY(`projectType`, `distributionId`))");
        // unitData is keyed by storeId alone, though storeId is the second declared column.
        // parentId, storeName and unitSkey may be NULL, while storeOrgLevel is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unitData` (`parentId` TEXT, `storeId` TEXT NOT NULL, `storeName` TEXT, `unitSkey` TEXT, `storeOrgLevel` INTEGER NOT NULL, PRIMARY KEY(`storeId`))");
        // badgeCount keeps one count per moduleId. Writing a second row for a moduleId that
        // already has one conflicts with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badgeCount` (`moduleId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`moduleId`))");
        // delegateUserInfoData has one row per userId. isSelected is an INTEGER that may be NULL,
        // unlike the NOT NULL isSelected columns in storeDetails and rspOrgLevel.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `delegateUserInfoData` (`userId` TEXT NOT NULL, `userName` TEXT, `unitID` TEXT, `email` TEXT, `phone` TEXT, `carrier` TEXT, `userLang` TEXT, `timeZoneShort` TEXT, `timeZoneLong` TEXT, `isSelected` INTEGER, PRIMARY KEY(`userId`))");
        // serialID is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. It is still the rowid
        // alias, so inserting NULL makes SQLite assign the next id. The validation entry for it
        // accordingly expects notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scheduleWalkCountData` (`serialID` INTEGER PRIMARY KEY AUTOINCREMENT, `referenceData` TEXT, `scheduleWalkCount` INTEGER)");
        // annotationdataresponse is keyed only on txnTime, so two annotations written with the
        // same txnTime value collide. questionId and annotationText may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `annotationdataresponse` (`questionId` INTEGER, `annotationText` TEXT, `txnTime` INTEGER NOT NULL, PRIMARY KEY(`txnTime`))");
        // room_master_table is Room's own bookkeeping table. It holds the identity hash that
        // RoomOpenHelper reads on later opens to tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row, overwriting any earlier
        // hash. The string must stay equal to the identity hash passed to the RoomOpenHelper
        // constructor, or a later open will judge the schema changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65d6f0c637f03f00398d5e5c449df674')");
      }

      // Drops all seventeen tables, which loses their data. RoomOpenHelper calls this on a
      // destructive migration and then runs createAllTables to rebuild an empty schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pulseFeeds`");
        _db.execSQL("DROP TABLE IF EXISTS `calendarFeedIndices`");
        _db.execSQL("DROP TABLE IF EXISTS `questionResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `leadShipProject`");
        _db.execSQL("DROP TABLE IF EXISTS `storeDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `searchData`");
        _db.execSQL("DROP TABLE IF EXISTS `broadcastMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `countData`");
        _db.execSQL("DROP TABLE IF EXISTS `rspComment`");
        _db.execSQL("DROP TABLE IF EXISTS `formModels`");
        _db.execSQL("DROP TABLE IF EXISTS `walkModels`");
        _db.execSQL("DROP TABLE IF EXISTS `rspOrgLevel`");
        _db.execSQL("DROP TABLE IF EXISTS `unitData`");
        _db.execSQL("DROP TABLE IF EXISTS `badgeCount`");
        _db.execSQL("DROP TABLE IF EXISTS `delegateUserInfoData`");
        _db.execSQL("DROP TABLE IF EXISTS `scheduleWalkCountData`");
        // room_master_table is not dropped here. Its single row is replaced by createAllTables
        // when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `annotationdataresponse`");
        // mCallbacks holds the RoomDatabase.Callback objects registered on the builder and may be
        // null when none were added. Each callback's onDestructiveMigration runs after all drops,
        // so it sees the data already gone.
        if (mCallbacks != null) {
          // An indexed loop with the size read once walks the callbacks in registration order
          // without creating an Iterator.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this only when the database file is first created, after
      // createAllTables has built the tables. Callbacks here can seed initial rows. It does not
      // run on later opens.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order matters: mDatabase must be
      // set before the tracker is started, and user callbacks run last, so they see a fully
      // initialized database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in RoomDatabase's mDatabase field, which RoomDatabase code
        // reads later as the current database.
        mDatabase = _db;
        // Starts the invalidation tracker on this connection so writes to the seventeen tables can
        // be reported to observers. Without this call, observed queries would never be refreshed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes Room's FTS content-sync
      // triggers so migrations do not fire them; with no FTS table declared here, no such trigger
      // exists.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS table or view exists whose triggers or definitions would need
      // recreating after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table on disk against the expected layout, in the same order as
      // createAllTables, and stops at the first mismatch. For each table it builds a TableInfo
      // from hard-coded columns, reads the actual TableInfo from the database, and compares them.
      // RoomOpenHelper treats a false result as a failed migration and throws, with the message
      // built below.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 80 equals the number of pulseFeeds columns put below. HashMap rounds it
        // up to 128 buckets with a resize threshold of 96, so all 80 entries fit without
        // rehashing.
        final HashMap<String, TableInfo.Column> _columnsPulseFeeds = new HashMap<String, TableInfo.Column>(80);
        // The TableInfo.Column arguments are: name, declared type, notNull, primary-key position,
        // default value, and origin. The position is 1-based within the key and 0 for columns
        // outside it. feedKey, feedSource and feedTabSource carry positions 1, 2 and 3, matching
        // PRIMARY KEY(feedKey, feedSource, feedTabSource).
        _columnsPulseFeeds.put("feedKey", new TableInfo.Column("feedKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedSource", new TableInfo.Column("feedSource", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedTabSource", new TableInfo.Column("feedTabSource", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // txnTime has notNull true and key position 0, matching "INTEGER NOT NULL" outside the
        // key. If the file stored it as nullable, the comparison would fail.
        _columnsPulseFeeds.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // clusterId expects notNull false because its DDL is plain TEXT. Changing one side without
        // the other breaks validation.
        _columnsPulseFeeds.put("clusterId", new TableInfo.Column("clusterId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("clusterChildId", new TableInfo.Column("clusterChildId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("parentClusterId", new TableInfo.Column("parentClusterId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedTitle", new TableInfo.Column("feedTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("txnDtm", new TableInfo.Column("txnDtm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("titlePrefix", new TableInfo.Column("titlePrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("showHowUrl", new TableInfo.Column("showHowUrl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("eventDate", new TableInfo.Column("eventDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("eventEndDate", new TableInfo.Column("eventEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("watchFlag", new TableInfo.Column("watchFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("allowFutureQuickLinks", new TableInfo.Column("allowFutureQuickLinks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedOwner", new TableInfo.Column("feedOwner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("futureFeed", new TableInfo.Column("futureFeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("enableAction", new TableInfo.Column("enableAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("showWhyUrl", new TableInfo.Column("showWhyUrl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("displayDate", new TableInfo.Column("displayDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("acknowledgeFlag", new TableInfo.Column("acknowledgeFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedAttachments", new TableInfo.Column("feedAttachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("parentUnitId", new TableInfo.Column("parentUnitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("showClaim", new TableInfo.Column("showClaim", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedParams", new TableInfo.Column("feedParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("lockStatus", new TableInfo.Column("lockStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("endDateTime", new TableInfo.Column("endDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedTypeId", new TableInfo.Column("feedTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("deptId", new TableInfo.Column("deptId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("unitId", new TableInfo.Column("unitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("showAcknowledge", new TableInfo.Column("showAcknowledge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("actionTakenFlag", new TableInfo.Column("actionTakenFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("threadFlag", new TableInfo.Column("threadFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("enableComment", new TableInfo.Column("enableComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedDescription", new TableInfo.Column("feedDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("transactionKey", new TableInfo.Column("transactionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("displayStartDate", new TableInfo.Column("displayStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("createDtm", new TableInfo.Column("createDtm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timeToAct is the only entry expecting REAL. An INTEGER column with this name on disk
        // would not match.
        _columnsPulseFeeds.put("timeToAct", new TableInfo.Column("timeToAct", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("startDateUTC", new TableInfo.Column("startDateUTC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("panelConfig", new TableInfo.Column("panelConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("taskCount", new TableInfo.Column("taskCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("feedType", new TableInfo.Column("feedType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("displayEndDate", new TableInfo.Column("displayEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("promoteToNoteFlag", new TableInfo.Column("promoteToNoteFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("assignedTo", new TableInfo.Column("assignedTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("hasTitleCss", new TableInfo.Column("hasTitleCss", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("titleCss", new TableInfo.Column("titleCss", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("titleColor", new TableInfo.Column("titleColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("titleFontStyle", new TableInfo.Column("titleFontStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("titleFontWeight", new TableInfo.Column("titleFontWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("projectType", new TableInfo.Column("projectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("postActionData", new TableInfo.Column("postActionData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("favoriteFlag", new TableInfo.Column("favoriteFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("pulseDisplayDate", new TableInfo.Column("pulseDisplayDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("panelConfigs", new TableInfo.Column("panelConfigs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("projectTypeDescription", new TableInfo.Column("projectTypeDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("projectAssignedRole", new TableInfo.Column("projectAssignedRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("hasNewMessage", new TableInfo.Column("hasNewMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("hasMessage", new TableInfo.Column("hasMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("hasSurvey", new TableInfo.Column("hasSurvey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("isOverdue", new TableInfo.Column("isOverdue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("isEdited", new TableInfo.Column("isEdited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFeeds.put("isCompleted", new TableInfo.Column("isCompleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // additionalAttributes is the 80th entry, the same count the map was sized for.
        _columnsPulseFeeds.put("additionalAttributes", new TableInfo.Column("additionalAttributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the expected table declares no foreign keys. A constraint found on
        // disk would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulseFeeds = new HashSet<TableInfo.ForeignKey>(0);
        // This empty index set is the expected layout, which declares no CREATE INDEX statements.
        final HashSet<TableInfo.Index> _indicesPulseFeeds = new HashSet<TableInfo.Index>(0);
        // This is the expected description, assembled only from the hard-coded entries above.
        final TableInfo _infoPulseFeeds = new TableInfo("pulseFeeds", _columnsPulseFeeds, _foreignKeysPulseFeeds, _indicesPulseFeeds);
        final TableInfo _existingPulseFeeds = TableInfo.read(_db, "pulseFeeds");
        // The comparison covers column names, types, nullability and key positions. For example, a
        // migration that left feedSource outside the key, with position 0 instead of 2, makes this
        // fail.
        if (! _infoPulseFeeds.equals(_existingPulseFeeds)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions, so the differing column can be spotted by comparing the two dumps.
          return new RoomOpenHelper.ValidationResult(false, "pulseFeeds(com.valmeza.android.selnevio.data.entities.RSPPulseFeed).\n"
                  + " Expected:\n" + _infoPulseFeeds + "\n"
                  + " Found:\n" + _existingPulseFeeds);
        }
        // calendarFeedIndices has three columns and all are in the key, with positions 1 to 3 in
        // the order date, feedTabSource, feedKey.
        final HashMap<String, TableInfo.Column> _columnsCalendarFeedIndices = new HashMap<String, TableInfo.Column>(3);
        _columnsCalendarFeedIndices.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarFeedIndices.put("feedTabSource", new TableInfo.Column("feedTabSource", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarFeedIndices.put("feedKey", new TableInfo.Column("feedKey", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarFeedIndices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarFeedIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarFeedIndices = new TableInfo("calendarFeedIndices", _columnsCalendarFeedIndices, _foreignKeysCalendarFeedIndices, _indicesCalendarFeedIndices);
        final TableInfo _existingCalendarFeedIndices = TableInfo.read(_db, "calendarFeedIndices");
        // Stops here on a mismatch; tables later in the list are not checked.
        if (! _infoCalendarFeedIndices.equals(_existingCalendarFeedIndices)) {
          return new RoomOpenHelper.ValidationResult(false, "calendarFeedIndices(com.valmeza.android.selnevio.data.entities.CalendarFeedIndex).\n"
                  + " Expected:\n" + _infoCalendarFeedIndices + "\n"
                  + " Found:\n" + _existingCalendarFeedIndices);
        }
        // Six questionResponse columns, all notNull true. qnId is the sole key column at position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsQuestionResponse = new HashMap<String, TableInfo.Column>(6);
        _columnsQuestionResponse.put("qnId", new TableInfo.Column("qnId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionResponse.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionResponse.put("hasAnnotation", new TableInfo.Column("hasAnnotation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionResponse.put("questionType", new TableInfo.Column("questionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionResponse.put("questionSubType", new TableInfo.Column("questionSubType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionResponse.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionResponse = new TableInfo("questionResponse", _columnsQuestionResponse, _foreignKeysQuestionResponse, _indicesQuestionResponse);
        final TableInfo _existingQuestionResponse = TableInfo.read(_db, "questionResponse");
        if (! _infoQuestionResponse.equals(_existingQuestionResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "questionResponse(com.valmeza.android.selnevio.data.entities.PDAResponse).\n"
                  + " Expected:\n" + _infoQuestionResponse + "\n"
                  + " Found:\n" + _existingQuestionResponse);
        }
        // Seventeen leadShipProject columns. Only entityId is in the key, at position 1, and every
        // entry expects notNull true, matching the DDL.
        final HashMap<String, TableInfo.Column> _columnsLeadShipProject = new HashMap<String, TableInfo.Column>(17);
        _columnsLeadShipProject.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projectTitle", new TableInfo.Column("projectTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("dueDate", new TableInfo.Column("dueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projectType", new TableInfo.Column("projectType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projTypeDesc", new TableInfo.Column("projTypeDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("legendType", new TableInfo.Column("legendType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("legendId", new TableInfo.Column("legendId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("dueDateTime", new TableInfo.Column("dueDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("legendSpan", new TableInfo.Column("legendSpan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("legendPriority", new TableInfo.Column("legendPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projectBgColor", new TableInfo.Column("projectBgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeadShipProject.put("projectTxtColor", new TableInfo.Column("projectTxtColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeadShipProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeadShipProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeadShipProject = new TableInfo("leadShipProject", _columnsLeadShipProject, _foreignKeysLeadShipProject, _indicesLeadShipProject);
        final TableInfo _existingLeadShipProject = TableInfo.read(_db, "leadShipProject");
        if (! _infoLeadShipProject.equals(_existingLeadShipProject)) {
          return new RoomOpenHelper.ValidationResult(false, "leadShipProject(com.valmeza.android.selnevio.data.entities.PDALeadShipProject).\n"
                  + " Expected:\n" + _infoLeadShipProject + "\n"
                  + " Found:\n" + _existingLeadShipProject);
        }
        // Six storeDetails columns. entityId sits at key position 1 and all six are required.
        final HashMap<String, TableInfo.Column> _columnsStoreDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsStoreDetails.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("unitName", new TableInfo.Column("unitName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("parentUnitId", new TableInfo.Column("parentUnitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("orgLevel", new TableInfo.Column("orgLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoreDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoreDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoreDetails = new TableInfo("storeDetails", _columnsStoreDetails, _foreignKeysStoreDetails, _indicesStoreDetails);
        final TableInfo _existingStoreDetails = TableInfo.read(_db, "storeDetails");
        if (! _infoStoreDetails.equals(_existingStoreDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "storeDetails(com.valmeza.android.selnevio.data.entities.PDAStoreDetails).\n"
                  + " Expected:\n" + _infoStoreDetails + "\n"
                  + " Found:\n" + _existingStoreDetails);
        }
        // Twenty-one searchData columns. feedKey is declared 17th but has key position 1, and
        // traceId, declared 6th, has position 2. Positions follow the PRIMARY KEY clause, not the
        // column order.
        final HashMap<String, TableInfo.Column> _columnsSearchData = new HashMap<String, TableInfo.Column>(21);
        _columnsSearchData.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("formStatus", new TableInfo.Column("formStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("txnCategory", new TableInfo.Column("txnCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("modelType", new TableInfo.Column("modelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("frmCategory", new TableInfo.Column("frmCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("traceId", new TableInfo.Column("traceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("searchParam", new TableInfo.Column("searchParam", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("executionLevel", new TableInfo.Column("executionLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("entityDescription", new TableInfo.Column("entityDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("entityName", new TableInfo.Column("entityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("feedTitle", new TableInfo.Column("feedTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("clusterChildId", new TableInfo.Column("clusterChildId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("feedDescription", new TableInfo.Column("feedDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("tagList", new TableInfo.Column("tagList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("clusterId", new TableInfo.Column("clusterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("txnKey", new TableInfo.Column("txnKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("feedKey", new TableInfo.Column("feedKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // childList is the one searchData entry with notNull false, matching its plain TEXT
        // declaration.
        _columnsSearchData.put("childList", new TableInfo.Column("childList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("isExpanded", new TableInfo.Column("isExpanded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchData.put("insertionTime", new TableInfo.Column("insertionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchData = new TableInfo("searchData", _columnsSearchData, _foreignKeysSearchData, _indicesSearchData);
        final TableInfo _existingSearchData = TableInfo.read(_db, "searchData");
        if (! _infoSearchData.equals(_existingSearchData)) {
          return new RoomOpenHelper.ValidationResult(false, "searchData(com.valmeza.android.selnevio.project.smartserach.models.SearchData).\n"
                  + " Expected:\n" + _infoSearchData + "\n"
                  + " Found:\n" + _existingSearchData);
        }
        // Four broadcastMessage columns, with seqNo as key position 1.
        final HashMap<String, TableInfo.Column> _columnsBroadcastMessage = new HashMap<String, TableInfo.Column>(4);
        _columnsBroadcastMessage.put("seqNo", new TableInfo.Column("seqNo", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBroadcastMessage.put("broadcastId", new TableInfo.Column("broadcastId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBroadcastMessage.put("broadcastMsgTitle", new TableInfo.Column("broadcastMsgTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBroadcastMessage.put("broadcastMsgDesc", new TableInfo.Column("broadcastMsgDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBroadcastMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBroadcastMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBroadcastMessage = new TableInfo("broadcastMessage", _columnsBroadcastMessage, _foreignKeysBroadcastMessage, _indicesBroadcastMessage);
        final TableInfo _existingBroadcastMessage = TableInfo.read(_db, "broadcastMessage");
        if (! _infoBroadcastMessage.equals(_existingBroadcastMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "broadcastMessage(com.valmeza.android.selnevio.data.entities.BroadcastMessage).\n"
                  + " Expected:\n" + _infoBroadcastMessage + "\n"
                  + " Found:\n" + _existingBroadcastMessage);
        }
        // Four countData columns. feedKey is at key position 1 and clusterId at position 2.
        final HashMap<String, TableInfo.Column> _columnsCountData = new HashMap<String, TableInfo.Column>(4);
        _columnsCountData.put("feedKey", new TableInfo.Column("feedKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountData.put("clusterId", new TableInfo.Column("clusterId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountData.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountData.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountData = new TableInfo("countData", _columnsCountData, _foreignKeysCountData, _indicesCountData);
        final TableInfo _existingCountData = TableInfo.read(_db, "countData");
        if (! _infoCountData.equals(_existingCountData)) {
          return new RoomOpenHelper.ValidationResult(false, "countData(com.valmeza.android.selnevio.model.pulse.messaging.CountData).\n"
                  + " Expected:\n" + _infoCountData + "\n"
                  + " Found:\n" + _existingCountData);
        }
        // Thirty-three rspComment columns. feedKey has key position 1, msgId 2 and formTraceId 3,
        // though msgId is declared first. All entries expect notNull true.
        final HashMap<String, TableInfo.Column> _columnsRspComment = new HashMap<String, TableInfo.Column>(33);
        _columnsRspComment.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("msgMainId", new TableInfo.Column("msgMainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("msgParentId", new TableInfo.Column("msgParentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("feedKey", new TableInfo.Column("feedKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("clusterId", new TableInfo.Column("clusterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("reasonCode", new TableInfo.Column("reasonCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("assignUser", new TableInfo.Column("assignUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("assignProfile", new TableInfo.Column("assignProfile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("reasonText", new TableInfo.Column("reasonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("messageStatus", new TableInfo.Column("messageStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("internal", new TableInfo.Column("internal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("displayDate", new TableInfo.Column("displayDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("assignDept", new TableInfo.Column("assignDept", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("plainComment", new TableInfo.Column("plainComment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("attachmentNames", new TableInfo.Column("attachmentNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("assignStore", new TableInfo.Column("assignStore", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("keyDescription", new TableInfo.Column("keyDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("deptId", new TableInfo.Column("deptId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("showUnread", new TableInfo.Column("showUnread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("showReply", new TableInfo.Column("showReply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("enableComment", new TableInfo.Column("enableComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("creatorId", new TableInfo.Column("creatorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("formTraceId", new TableInfo.Column("formTraceId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspComment.put("insertionTime", new TableInfo.Column("insertionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRspComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRspComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRspComment = new TableInfo("rspComment", _columnsRspComment, _foreignKeysRspComment, _indicesRspComment);
        final TableInfo _existingRspComment = TableInfo.read(_db, "rspComment");
        if (! _infoRspComment.equals(_existingRspComment)) {
          return new RoomOpenHelper.ValidationResult(false, "rspComment(com.valmeza.android.selnevio.model.pulse.messaging.RSPComment).\n"
                  + " Expected:\n" + _infoRspComment + "\n"
                  + " Found:\n" + _existingRspComment);
        }
        // Seventy-three formModels columns. The capacity of 73 rounds up to 128 buckets with a
        // threshold of 96, so no rehash occurs. Key positions 1 to 3 go to formTraceId, modelId
        // and tabCode.
        final HashMap<String, TableInfo.Column> _columnsFormModels = new HashMap<String, TableInfo.Column>(73);
        _columnsFormModels.put("formTraceId", new TableInfo.Column("formTraceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("tabCode", new TableInfo.Column("tabCode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("commentFlag", new TableInfo.Column("commentFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("discardFlag", new TableInfo.Column("discardFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("editFlag", new TableInfo.Column("editFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("viewFlag", new TableInfo.Column("viewFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("withdrawFlag", new TableInfo.Column("withdrawFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("recallFlag", new TableInfo.Column("recallFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("approveFlag", new TableInfo.Column("approveFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("rejectFlag", new TableInfo.Column("rejectFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("detailsFlag", new TableInfo.Column("detailsFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("escalateFlag", new TableInfo.Column("escalateFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("previewFlag", new TableInfo.Column("previewFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("reScheduleFlag", new TableInfo.Column("reScheduleFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("recordResponse", new TableInfo.Column("recordResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("historyFlag", new TableInfo.Column("historyFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("isOwner", new TableInfo.Column("isOwner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("isProfileBasedWalk", new TableInfo.Column("isProfileBasedWalk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("overdueFlag", new TableInfo.Column("overdueFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showCommentBox", new TableInfo.Column("showCommentBox", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("clusterChildId", new TableInfo.Column("clusterChildId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("offlineFlag", new TableInfo.Column("offlineFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("offlineClaim", new TableInfo.Column("offlineClaim", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("reassignFlag", new TableInfo.Column("reassignFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("enableAddComment", new TableInfo.Column("enableAddComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("isAdminEdit", new TableInfo.Column("isAdminEdit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("unreadComments", new TableInfo.Column("unreadComments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelName", new TableInfo.Column("modelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelDescription", new TableInfo.Column("modelDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelCategory", new TableInfo.Column("modelCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelResponseString", new TableInfo.Column("modelResponseString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showSummaryPercentage", new TableInfo.Column("showSummaryPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showSummaryPoint", new TableInfo.Column("showSummaryPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showModelPoint", new TableInfo.Column("showModelPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showGroupPoint", new TableInfo.Column("showGroupPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("passPercentage", new TableInfo.Column("passPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showProgress", new TableInfo.Column("showProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showModelPercentage", new TableInfo.Column("showModelPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showGroupPercentage", new TableInfo.Column("showGroupPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("profileDept", new TableInfo.Column("profileDept", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("executionLevel", new TableInfo.Column("executionLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("langCode", new TableInfo.Column("langCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("allowPartial", new TableInfo.Column("allowPartial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("txnCategory", new TableInfo.Column("txnCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("fileKey", new TableInfo.Column("fileKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("eventEndTime", new TableInfo.Column("eventEndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("eventStartTime", new TableInfo.Column("eventStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name isVaild is spelled exactly as in the CREATE TABLE statement. Validation
        // compares names literally, so it must stay identical on both sides.
        _columnsFormModels.put("isVaild", new TableInfo.Column("isVaild", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelLogo", new TableInfo.Column("modelLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("lastFetchedTime", new TableInfo.Column("lastFetchedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("cycleNo", new TableInfo.Column("cycleNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("allowManualTask", new TableInfo.Column("allowManualTask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("formSummary", new TableInfo.Column("formSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("linkFlag", new TableInfo.Column("linkFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("linkAddFlag", new TableInfo.Column("linkAddFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("showCategorization", new TableInfo.Column("showCategorization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelType", new TableInfo.Column("modelType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("isCategorization", new TableInfo.Column("isCategorization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("categorization", new TableInfo.Column("categorization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("externalWalk", new TableInfo.Column("externalWalk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelUnitName", new TableInfo.Column("modelUnitName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormModels.put("modelUnitId", new TableInfo.Column("modelUnitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormModels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormModels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormModels = new TableInfo("formModels", _columnsFormModels, _foreignKeysFormModels, _indicesFormModels);
        final TableInfo _existingFormModels = TableInfo.read(_db, "formModels");
        if (! _infoFormModels.equals(_existingFormModels)) {
          return new RoomOpenHelper.ValidationResult(false, "formModels(com.valmeza.android.selnevio.data.entities.FormModel).\n"
                  + " Expected:\n" + _infoFormModels + "\n"
                  + " Found:\n" + _existingFormModels);
        }
        // Sixty-four walkModels columns. The key uses positions 1 to 3 like formModels, plus rowId
        // at position 4.
        final HashMap<String, TableInfo.Column> _columnsWalkModels = new HashMap<String, TableInfo.Column>(64);
        _columnsWalkModels.put("formTraceId", new TableInfo.Column("formTraceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("tabCode", new TableInfo.Column("tabCode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("commentFlag", new TableInfo.Column("commentFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("discardFlag", new TableInfo.Column("discardFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("editFlag", new TableInfo.Column("editFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("viewFlag", new TableInfo.Column("viewFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("withdrawFlag", new TableInfo.Column("withdrawFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("recallFlag", new TableInfo.Column("recallFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("approveFlag", new TableInfo.Column("approveFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("rejectFlag", new TableInfo.Column("rejectFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("detailsFlag", new TableInfo.Column("detailsFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("escalateFlag", new TableInfo.Column("escalateFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("previewFlag", new TableInfo.Column("previewFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("reScheduleFlag", new TableInfo.Column("reScheduleFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("recordResponse", new TableInfo.Column("recordResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("historyFlag", new TableInfo.Column("historyFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("isOwner", new TableInfo.Column("isOwner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("isProfileBasedWalk", new TableInfo.Column("isProfileBasedWalk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("overdueFlag", new TableInfo.Column("overdueFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("showCommentBox", new TableInfo.Column("showCommentBox", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("clusterChildId", new TableInfo.Column("clusterChildId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("offlineFlag", new TableInfo.Column("offlineFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("offlineClaim", new TableInfo.Column("offlineClaim", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("reassignFlag", new TableInfo.Column("reassignFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("enableAddComment", new TableInfo.Column("enableAddComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("isAdminEdit", new TableInfo.Column("isAdminEdit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("unreadComments", new TableInfo.Column("unreadComments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkImageKey", new TableInfo.Column("walkImageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("scheduleCategory", new TableInfo.Column("scheduleCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("announcedVisit", new TableInfo.Column("announcedVisit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkStartDate", new TableInfo.Column("walkStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkName", new TableInfo.Column("walkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkDescription", new TableInfo.Column("walkDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("claimDate", new TableInfo.Column("claimDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("displayDate", new TableInfo.Column("displayDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("cutOffTime", new TableInfo.Column("cutOffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("claimFlag", new TableInfo.Column("claimFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkParticipants", new TableInfo.Column("walkParticipants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("creatorUnit", new TableInfo.Column("creatorUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("visitProfile", new TableInfo.Column("visitProfile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("walkSummary", new TableInfo.Column("walkSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("showUnlockAll", new TableInfo.Column("showUnlockAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("departmentId", new TableInfo.Column("departmentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("assignUnit", new TableInfo.Column("assignUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("assignUnitName", new TableInfo.Column("assignUnitName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("displayApprovalDate", new TableInfo.Column("displayApprovalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("unitId", new TableInfo.Column("unitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("continueBtnFlag", new TableInfo.Column("continueBtnFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("unclaimFlag", new TableInfo.Column("unclaimFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("actionType", new TableInfo.Column("actionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkModels.put("clusterId", new TableInfo.Column("clusterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rowId, the last declared column, is the fourth key part and is required, so each walk
        // row must carry one.
        _columnsWalkModels.put("rowId", new TableInfo.Column("rowId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalkModels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalkModels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWalkModels = new TableInfo("walkModels", _columnsWalkModels, _foreignKeysWalkModels, _indicesWalkModels);
        final TableInfo _existingWalkModels = TableInfo.read(_db, "walkModels");
        if (! _infoWalkModels.equals(_existingWalkModels)) {
          return new RoomOpenHelper.ValidationResult(false, "walkModels(com.valmeza.android.selnevio.data.entities.WalkModel).\n"
                  + " Expected:\n" + _infoWalkModels + "\n"
                  + " Found:\n" + _existingWalkModels);
        }
        // Seven rspOrgLevel columns. projectType and distributionId have key positions 1 and 2,
        // and parentId, distributionTitle and stOrgLvl may be NULL.
        final HashMap<String, TableInfo.Column> _columnsRspOrgLevel = new HashMap<String, TableInfo.Column>(7);
        _columnsRspOrgLevel.put("projectType", new TableInfo.Column("projectType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("distributionId", new TableInfo.Column("distributionId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("distributionTitle", new TableInfo.Column("distributionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("stOrgLvl", new TableInfo.Column("stOrgLvl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRspOrgLevel.put("hasChild", new TableInfo.Column("hasChild", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRspOrgLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRspOrgLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRspOrgLevel = new TableInfo("rspOrgLevel", _columnsRspOrgLevel, _foreignKeysRspOrgLevel, _indicesRspOrgLevel);
        final TableInfo _existingRspOrgLevel = TableInfo.read(_db, "rspOrgLevel");
        if (! _infoRspOrgLevel.equals(_existingRspOrgLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "rspOrgLevel(com.valmeza.android.selnevio.data.entities.RSPOrgLevel).\n"
                  + " Expected:\n" + _infoRspOrgLevel + "\n"
                  + " Found:\n" + _existingRspOrgLevel);
        }
        // Five unitData columns. storeId is the only key column, at position 1, and storeOrgLevel
        // is the only other required one.
        final HashMap<String, TableInfo.Column> _columnsUnitData = new HashMap<String, TableInfo.Column>(5);
        _columnsUnitData.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("storeName", new TableInfo.Column("storeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("unitSkey", new TableInfo.Column("unitSkey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("storeOrgLevel", new TableInfo.Column("storeOrgLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnitData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnitData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnitData = new TableInfo("unitData", _columnsUnitData, _foreignKeysUnitData, _indicesUnitData);
        final TableInfo _existingUnitData = TableInfo.read(_db, "unitData");
        if (! _infoUnitData.equals(_existingUnitData)) {
          return new RoomOpenHelper.ValidationResult(false, "unitData(com.valmeza.android.selnevio.project.filter.model.UnitData).\n"
                  + " Expected:\n" + _infoUnitData + "\n"
                  + " Found:\n" + _existingUnitData);
        }
        // Two badgeCount columns. moduleId is the key, and count is required.
        final HashMap<String, TableInfo.Column> _columnsBadgeCount = new HashMap<String, TableInfo.Column>(2);
        _columnsBadgeCount.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeCount = new TableInfo("badgeCount", _columnsBadgeCount, _foreignKeysBadgeCount, _indicesBadgeCount);
        final TableInfo _existingBadgeCount = TableInfo.read(_db, "badgeCount");
        if (! _infoBadgeCount.equals(_existingBadgeCount)) {
          return new RoomOpenHelper.ValidationResult(false, "badgeCount(com.valmeza.android.selnevio.data.entities.BadgeCount).\n"
                  + " Expected:\n" + _infoBadgeCount + "\n"
                  + " Found:\n" + _existingBadgeCount);
        }
        // Ten delegateUserInfoData columns. Only userId is required and in the key; isSelected
        // expects notNull false, matching its declaration without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDelegateUserInfoData = new HashMap<String, TableInfo.Column>(10);
        _columnsDelegateUserInfoData.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("unitID", new TableInfo.Column("unitID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("carrier", new TableInfo.Column("carrier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("userLang", new TableInfo.Column("userLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("timeZoneShort", new TableInfo.Column("timeZoneShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("timeZoneLong", new TableInfo.Column("timeZoneLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDelegateUserInfoData.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDelegateUserInfoData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDelegateUserInfoData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDelegateUserInfoData = new TableInfo("delegateUserInfoData", _columnsDelegateUserInfoData, _foreignKeysDelegateUserInfoData, _indicesDelegateUserInfoData);
        final TableInfo _existingDelegateUserInfoData = TableInfo.read(_db, "delegateUserInfoData");
        if (! _infoDelegateUserInfoData.equals(_existingDelegateUserInfoData)) {
          return new RoomOpenHelper.ValidationResult(false, "delegateUserInfoData(com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject).\n"
                  + " Expected:\n" + _infoDelegateUserInfoData + "\n"
                  + " Found:\n" + _existingDelegateUserInfoData);
        }
        // Three scheduleWalkCountData columns, all with notNull false. serialID still has key
        // position 1, matching its INTEGER PRIMARY KEY AUTOINCREMENT declaration without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsScheduleWalkCountData = new HashMap<String, TableInfo.Column>(3);
        _columnsScheduleWalkCountData.put("serialID", new TableInfo.Column("serialID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleWalkCountData.put("referenceData", new TableInfo.Column("referenceData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleWalkCountData.put("scheduleWalkCount", new TableInfo.Column("scheduleWalkCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleWalkCountData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduleWalkCountData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduleWalkCountData = new TableInfo("scheduleWalkCountData", _columnsScheduleWalkCountData, _foreignKeysScheduleWalkCountData, _indicesScheduleWalkCountData);
        final TableInfo _existingScheduleWalkCountData = TableInfo.read(_db, "scheduleWalkCountData");
        if (! _infoScheduleWalkCountData.equals(_existingScheduleWalkCountData)) {
          return new RoomOpenHelper.ValidationResult(false, "scheduleWalkCountData(com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData).\n"
                  + " Expected:\n" + _infoScheduleWalkCountData + "\n"
                  + " Found:\n" + _existingScheduleWalkCountData);
        }
        // Three annotationdataresponse columns. txnTime is the only required column and the key at
        // position 1; questionId is nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsAnnotationDataResponse = new HashMap<String, TableInfo.Column>(3);
        _columnsAnnotationDataResponse.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationDataResponse.put("annotationText", new TableInfo.Column("annotationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationDataResponse.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotationDataResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnnotationDataResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnnotationDataResponse = new TableInfo("annotationdataresponse", _columnsAnnotationDataResponse, _foreignKeysAnnotationDataResponse, _indicesAnnotationDataResponse);
        final TableInfo _existingAnnotationDataResponse = TableInfo.read(_db, "annotationdataresponse");
        if (! _infoAnnotationDataResponse.equals(_existingAnnotationDataResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "annotationdataresponse(com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse).\n"
                  + " Expected:\n" + _infoAnnotationDataResponse + "\n"
                  + " Found:\n" + _existingAnnotationDataResponse);
        }
        // Reached only when all seventeen tables matched. A true result with no message lets
        // RoomOpenHelper finish the open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "65d6f0c637f03f00398d5e5c449df674", "ba5cd939c494a402bd0cb37b359612f6");
    // The helper configuration carries the application context, the file name from the Room
    // configuration, and the callback built above. A null name, as SupportSQLiteOpenHelper treats
    // it, gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder configuration, so the concrete SQLite helper is
    // chosen there. This method only supplies the callback and returns whatever the factory
    // creates.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the single DelegateUserInfoDao, cached in projectDao. It uses the same unlocked read
   * followed by a locked re-check as the other getters.
   */
  @Override
  public DelegateUserInfoDao getMessageDao() {
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        // Only the first caller under the lock constructs DelegateUserInfoDaoImpl. Any later
        // caller returns the stored instance.
        if(projectDao == null) {
          projectDao = new DelegateUserInfoDaoImpl(DataFactory_Impl.this);
        }
        return projectDao;
      }
    }
  }

  /**
   * Returns the single FormModelDao, cached in storeDao and built on first use under the shared
   * instance lock.
   */
  @Override
  public FormModelDao getFeedDao() {
    if (storeDao != null) {
      return storeDao;
    } else {
      synchronized(this) {
        // The re-check prevents two FormModelDaoImpl objects when two threads make their first
        // call at the same time.
        if(storeDao == null) {
          storeDao = new FormModelDaoImpl(DataFactory_Impl.this);
        }
        return storeDao;
      }
    }
  }

  /**
   * Returns the single BroadcastMessageDao, cached in calendarDao and created lazily under the
   * shared lock.
   */
  @Override
  public BroadcastMessageDao getLeadDao() {
    if (calendarDao != null) {
      return calendarDao;
    } else {
      synchronized(this) {
        if(calendarDao == null) {
          calendarDao = new BroadcastMessageDaoImpl(DataFactory_Impl.this);
        }
        return calendarDao;
      }
    }
  }

  /**
   * Returns the single QuestionResponseDao, cached in feedDao. The first call constructs it, and
   * later calls return it without locking.
   */
  @Override
  public QuestionResponseDao getOrgDao() {
    if (feedDao != null) {
      return feedDao;
    } else {
      synchronized(this) {
        if(feedDao == null) {
          feedDao = new QuestionResponseDaoImpl(DataFactory_Impl.this);
        }
        return feedDao;
      }
    }
  }

  /**
   * Returns the single LeadShipProjectDao, cached in cacheDao and created once under the instance
   * lock.
   */
  @Override
  public LeadShipProjectDao getDelegateDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new LeadShipProjectDaoImpl(DataFactory_Impl.this);
        }
        return cacheDao;
      }
    }
  }

  /**
   * Returns the single StoreDetailsDao, cached in formDao. It follows the same lazy, locked
   * creation as the other getters.
   */
  @Override
  public StoreDetailsDao getFormDao() {
    if (formDao != null) {
      return formDao;
    } else {
      synchronized(this) {
        if(formDao == null) {
          formDao = new StoreDetailsDaoImpl(DataFactory_Impl.this);
        }
        return formDao;
      }
    }
  }

  /**
   * Returns the single RSPCommentDao, cached in unitDao and created on first call.
   */
  @Override
  public RSPCommentDao getStoreDao() {
    if (unitDao != null) {
      return unitDao;
    } else {
      synchronized(this) {
        if(unitDao == null) {
          unitDao = new RSPCommentDaoImpl(DataFactory_Impl.this);
        }
        return unitDao;
      }
    }
  }

  /**
   * Returns the RSPOrgLevelDao, cached in surveyDao. The object created is an OrgLevelDaoImpl, the
   * only getter whose implementation class name is not the interface name plus Impl.
   */
  @Override
  public RSPOrgLevelDao getSearchDao() {
    if (surveyDao != null) {
      return surveyDao;
    } else {
      synchronized(this) {
        if(surveyDao == null) {
          // Constructed once under the lock and bound to this database, like every other DAO here.
          surveyDao = new OrgLevelDaoImpl(DataFactory_Impl.this);
        }
        return surveyDao;
      }
    }
  }

  /**
   * Returns the single PulseFeedDao, cached in tagDao and created lazily under the shared lock.
   */
  @Override
  public PulseFeedDao getEntityDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new PulseFeedDaoImpl(DataFactory_Impl.this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Returns the single ScheduleWalkCountDao, cached in syncDao. Its first call constructs
   * ScheduleWalkCountDaoImpl under the instance lock.
   */
  @Override
  public ScheduleWalkCountDao getScheduleDao() {
    if (syncDao != null) {
      return syncDao;
    } else {
      synchronized(this) {
        if(syncDao == null) {
          syncDao = new ScheduleWalkCountDaoImpl(DataFactory_Impl.this);
        }
        return syncDao;
      }
    }
  }

  /**
   * Returns the single SearchDataDao, cached in walkDao and built on first use.
   */
  @Override
  public SearchDataDao getUnitDao() {
    if (walkDao != null) {
      return walkDao;
    } else {
      synchronized(this) {
        if(walkDao == null) {
          walkDao = new SearchDataDaoImpl(DataFactory_Impl.this);
        }
        return walkDao;
      }
    }
  }

  /**
   * Returns the single UnitDao, cached in filterDao. UnitDaoImpl comes from the filter model
   * package but is bound to this same database instance.
   */
  @Override
  public UnitDao getFilterDao() {
    if (filterDao != null) {
      return filterDao;
    } else {
      synchronized(this) {
        if(filterDao == null) {
          filterDao = new UnitDaoImpl(DataFactory_Impl.this);
        }
        return filterDao;
      }
    }
  }

  /**
   * Returns the single WalkModelDao, cached in delegateDao. This is the last of the sixteen lazily
   * created DAO getters sharing the instance lock.
   */
  @Override
  public WalkModelDao getPulseDao() {
    if (delegateDao != null) {
      return delegateDao;
    } else {
      synchronized(this) {
        if(delegateDao == null) {
          // The re-check under the lock ensures only one WalkModelDaoImpl is ever stored, even
          // when several threads make their first call together.
          delegateDao = new WalkModelDaoImpl(DataFactory_Impl.this);
        }
        return delegateDao;
      }
    }
  }
}
