/*
 * Keeps one process-wide Room database holding resource strings and download records, opened
 * through a cipher-backed SQLite open helper. getInstance builds it lazily under the class lock,
 * and every caller then shares that instance and its two DAOs.
 */
package com.valmeza.android.utils.database;

import app.storage.sql.cipher.CipherHelperFactory;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.database.daos.ResourceStringDao;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.stringcache.data.ResourceStringData;

@Database(entities = {ResourceStringData.class, DownloadModel.class}, version = 2)
public abstract class UtilsDataFactory extends RoomDatabase {

    private static UtilsDataFactory INSTANCE;

    public abstract ResourceStringDao getResourceStringDao();

    public abstract DownloadModelDao getDownloadModelDao();

    public static synchronized UtilsDataFactory getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is used so the shared instance holds no activity. Because of
            // fallbackToDestructiveMigration, a version change with no migration drops and
            // recreates both tables, losing their rows.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    UtilsDataFactory.class, context.getString(R.string.mwconfig_db_name))
                    .openHelperFactory(new CipherHelperFactory(context.getString(R.string.mwconfig_db_cipher).toCharArray()))
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }

    // Clears only the download records; resource strings stay in place.
    public void deleteData() {
        getDownloadModelDao().deleteAll();
    }
}
