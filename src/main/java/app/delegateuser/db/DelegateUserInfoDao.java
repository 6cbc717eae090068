/*
 * Declares Room access to the delegateUserInfoData table: a bulk insert that replaces rows whose
 * key already exists, a delete of every row, a read of all rows, and a userName substring search.
 */
package app.delegateuser.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;

import java.util.List;

@Dao
public interface DelegateUserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DelegateUserInfoObject> users);

    @Query("DELETE FROM delegateUserInfoData")
    void deleteAll();

    /**
     * The argument is wrapped in % on both sides, so 'ann' matches any userName containing ann.
     */
    @Query("SELECT * FROM delegateUserInfoData WHERE userName LIKE '%' || :userInfoName || '%'")
    List<DelegateUserInfoObject> searchUsersByName(String userInfoName);

    @Query("SELECT * FROM delegateUserInfoData")
    List<DelegateUserInfoObject> getAllUsers();
}
