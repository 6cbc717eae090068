/*
 * Database access contract for the annotationdataresponse table: read every row, or one question's
 * rows with the oldest txnTime first, insert a row, and delete all rows or those with a given
 * txnTime.
 */
package app.annotation.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;

import java.util.List;

@Dao
public interface AnnotationDataDao {

        @Query("SELECT * FROM annotationdataresponse")
        List<AnnotationDataResponse> getAll();

        @Query("SELECT * FROM annotationdataresponse  WHERE questionId = :id ORDER BY txnTime ASC" )
        List<AnnotationDataResponse>  getByQuestionId(Integer id);

        @Query("DELETE FROM annotationdataresponse ")
        void deleteAll();

        /**
         * On a key conflict the existing row is replaced rather than the insert failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(AnnotationDataResponse obj);

        @Query("DELETE FROM annotationdataresponse WHERE  txnTime =:time")
        void deleteByTime( Long time);

}
