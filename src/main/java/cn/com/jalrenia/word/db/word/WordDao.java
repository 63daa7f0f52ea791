/*
 * Reads the word table; the random pick skips spellings already in history, and its IS NOT NULL
 * filter matters because NOT IN against a set holding NULL matches no rows.
 */
package cn.com.jalrenia.word.db.word;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface WordDao {

    // 随机取一个还不在历史表中的单词，没有了返回 null
    @Query("SELECT * FROM word WHERE spelling NOT IN (SELECT word FROM history WHERE word IS NOT NULL) ORDER BY RANDOM() LIMIT 1")
    Word getRandomWord();

    /**
     * Returns null when no word has this spelling.
     */
    @Query("SELECT * FROM word WHERE spelling = :spelling LIMIT 1")
    Word getByWord(String spelling);
}
