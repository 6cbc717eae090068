/*
 * Declares the Room data-access contract for the zenvaNiaProject table: a bulk upsert of a project
 * list, a delete of every row, and an observable read that returns all rows as LiveData.
 */
package app.zenvania.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

import java.util.List;

@Dao
public interface ZenvaNiaProjectDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<ZenvaNiaProject> zenvaNiaProjects);
    @Query("DELETE FROM zenvaNiaProject")
    public void deleteAll();
    @Query("SELECT * FROM zenvaNiaProject")
    LiveData<List<ZenvaNiaProject>> observeAll();

}
