/*
 * Gives Room access to the searchData table: clear it, read every row with the earliest
 * insertionTime first, and insert a list that replaces conflicting rows.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.project.smartserach.models.SearchData;

import java.util.List;

@Dao
public interface SearchDataDao {

    @Query("DELETE FROM searchData")
    void deleteAll();

    @Query("SELECT * FROM searchData ORDER BY searchData.insertionTime ASC")
    List<SearchData> getAllSearchData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SearchData> searchData);
}
