/*
 * Provides one process-wide Room database holding the zenvaNiaProject table and hands out its DAO.
 * getInstance builds it lazily under the class lock from the application context, so every caller
 * shares one instance. The open-helper factory is built from the characters of a string resource.
 */
package com.valmeza.android.zenvania.data;

import app.storage.sql.cipher.CipherHelperFactory;
import app.zenvania.dao.ZenvaNiaProjectDao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.utils.string.Hex;

@Database(entities = ZenvaNiaProject.class, version = 10)
public abstract class ZenvaNiaDataFactory extends RoomDatabase {

    private static ZenvaNiaDataFactory instance;

    public static synchronized ZenvaNiaDataFactory getInstance() {
        if (instance == null) {
            // Main-thread queries are allowed. If the stored schema version has no migration path
            // to version 10, the tables are dropped and recreated, so cached rows are lost instead
            // of the open failing.
            instance = Room.databaseBuilder(RSPApplication.getAppContext()
                            .getApplicationContext(),
                    ZenvaNiaDataFactory.class, Hex.toHex("STORE_WORK_DB")).openHelperFactory(new CipherHelperFactory(RSPApplication.getAppContext()
                    .getApplicationContext().getString(R.string.mwconfig_db_cipher).toCharArray()))
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract ZenvaNiaProjectDao getZenvaNiaProjectDao();

}
