/*
 * Declares Room queries for the questionResponse table: read every row, find one by qnId, clear
 * the table, and insert with replace on conflict.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.QuestionResponse;

import java.util.List;

@Dao
public interface QuestionResponseDao {

    @Query("SELECT * FROM questionResponse")
    List<QuestionResponse> getAll();

    @Query("SELECT * FROM questionResponse WHERE questionResponse.qnId = :qnId")
    QuestionResponse findByQnId(int qnId);

    @Query("DELETE FROM questionResponse")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QuestionResponse questionResponses);
}
