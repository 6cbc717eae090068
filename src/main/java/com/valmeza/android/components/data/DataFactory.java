/*
 * Room database for the app's feed, survey, store, search, delegate-user and badge data, opened as
 * one encrypted instance. getInstance builds the database on the first call and returns the same
 * object after that. The abstract getters give Room-generated DAOs, and getSurveyRepository wraps
 * the instance for survey work. deleteData clears most tables off the calling thread. Getter names
 * do not match the DAO types they return (getOrgDao returns QuestionResponseDao, getWalkDao
 * returns BadgeCountDao), so choose a getter by its return type.
 */
package com.valmeza.android.components.data;

import app.storage.sql.cipher.CipherHelperFactory;
import app.annotation.dao.AnnotationDataDao;
import app.annotation.dao.ScheduleWalkCountDao;
import app.delegateuser.db.DelegateUserInfoDao;
import app.pulse.feed.dao.BadgeCountDao;
import app.pulse.feed.dao.BroadcastMessageDao;
import app.pulse.feed.dao.CalendarFeedIndexDao;
import app.pulse.feed.dao.FormModelDao;
import app.pulse.feed.dao.LeadShipProjectDao;
import app.pulse.feed.dao.PulseFeedDao;
import app.pulse.feed.dao.QuestionResponseDao;
import app.pulse.feed.dao.RSPCommentDao;
import app.pulse.feed.dao.RSPOrgLevelDao;
import app.pulse.feed.dao.SearchDataDao;
import app.pulse.feed.dao.StoreDetailsDao;
import app.pulse.feed.dao.WalkModelDao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;
import com.valmeza.android.selnevio.data.entities.CalendarFeedIndex;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.data.entities.QuestionResponse;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;
import com.valmeza.android.selnevio.project.filter.model.UnitDao;
import com.valmeza.android.selnevio.project.filter.model.UnitData;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;
import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

/**
 * Every entity class listed here gets a table. Changing any of them needs a higher version number,
 * and since no migrations are added, opening the database after that raise starts from empty
 * tables.
 */
@Database(entities = {RSPPulseFeed.class, CalendarFeedIndex.class, QuestionResponse.class,
        PDALeadShipProject.class,
        PDAStoreDetails.class, SearchData.class,
        BroadcastMessage.class, CountData.class, RSPComment.class, FormModel.class, WalkModel.class, RSPOrgLevel.class, UnitData.class, BadgeCount.class, DelegateUserInfoObject.class, ScheduleWalkCountData.class, AnnotationDataResponse.class}, version = 11)
public abstract class DataFactory extends RoomDatabase
{
    // Set lazily by getInstance and kept for the life of the process; this class never resets it.
    private static DataFactory instance = null;

    // The method is synchronized so that two threads making the first call at once cannot build
    // two database objects on the same file. The database name and cipher key come from string
    // resources, and allowMainThreadQueries lets DAO calls run on the UI thread without Room
    // throwing.
    public static synchronized DataFactory getInstance()
    {
        if (instance == null)
        {
            // Encrypted database; schema changes drop the old data instead of migrating
            instance = Room.databaseBuilder(RSPApplication.getAppContext().getApplicationContext(), DataFactory.class, RSPApplication.getAppContext().getString(R.string.mwconfig_db_name)).openHelperFactory(new CipherHelperFactory(RSPApplication.getAppContext().getString(R.string.mwconfig_db_cipher).toCharArray())).allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }

        return instance;
    }

    public abstract PulseFeedDao getEntityDao();

    public abstract QuestionResponseDao getOrgDao();

    public abstract RSPOrgLevelDao getSearchDao();

    public abstract BroadcastMessageDao getLeadDao();

    public abstract LeadShipProjectDao getDelegateDao();

    public abstract CalendarFeedIndexDao getCountDao();

    public abstract RSPCommentDao getStoreDao();

    public abstract StoreDetailsDao getFormDao();

    public abstract FormModelDao getFeedDao();

    public abstract WalkModelDao getPulseDao();

    public abstract UnitDao getFilterDao();

    public abstract SearchDataDao getUnitDao();

    public abstract DelegateUserInfoDao getMessageDao();

    public abstract BadgeCountDao getWalkDao();

    public abstract ScheduleWalkCountDao getScheduleDao();
    public abstract AnnotationDataDao getSyncDao();

    public SurveyRepository getSurveyRepository()
    {
        // Builds a new repository on each call, and every one shares this database.
        return new SurveyRepository(this);
    }

    public void deleteData()
    {
        // Runs on the thread pool and returns at once, so callers cannot assume the tables are
        // empty when deleteData returns. StoreDetailsDao (getFormDao) and UnitDao (getFilterDao)
        // are not cleared by this list.
        new AsyncJob<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                // One try covers every delete, so if a deleteAll throws, the tables later in the
                // list keep their rows and the error is only logged.
                try
                {
                    getEntityDao().deleteAll();
                    getOrgDao().deleteAll();
                    getDelegateDao().deleteAll();
                    getLeadDao().deleteAll();
                    getCountDao().deleteAll();
                    getStoreDao().deleteAll();
                    getUnitDao().deleteAll();
                    getPulseDao().deleteAll();
                    getFeedDao().deleteAll();
                    getSearchDao().deleteAll();
                    getWalkDao().deleteAll();
                    getMessageDao().deleteAll();
                    getScheduleDao().deleteAll();
                    getSyncDao().deleteAll();
                }
                catch (Exception e)
                {
                    RflxLoggerUtil.INSTANCE.logException("", e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
