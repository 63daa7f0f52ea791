/*
 * Both lookups rely on createTime being "yyyy-MM-dd HH:mm:ss": its first ten characters are the
 * day, and text order equals time order, so descending createTime gives the newest row, with id
 * breaking ties within one second.
 */
package cn.com.jalrenia.word.db.history;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

/**
 * Each single-row query returns null when no row matches.
 */
@Dao
public interface HistoryDao {

    // date: "yyyy-MM-dd"; 当天最新的一条
    @Query("SELECT * FROM history WHERE substr(createTime, 1, 10) = :date ORDER BY createTime DESC, id DESC LIMIT 1")
    History getNewestHistoryByDate(String date);

    // 该单词最新的一条
    @Query("SELECT * FROM history WHERE word = :word ORDER BY createTime DESC, id DESC LIMIT 1")
    History getByWord(String word);

    @Insert
    void insert(History history);

    @Update
    void update(History history);
}
