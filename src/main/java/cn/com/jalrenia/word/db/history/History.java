/*
 * Room entity for the history table; each row ties a word's spelling to a creation-time string,
 * and HistoryDao finds rows by day or by word through that string.
 */
package cn.com.jalrenia.word.db.history;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 历史单词表
 */
@Entity(tableName = "history")
public class History {

    /**
     * With autoGenerate, an id left at 0 on insert gets a new value from SQLite; update matches
     * rows by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    // word.spelling
    private String word;

    // "yyyy-MM-dd HH:mm:ss"
    private String createTime;

    private String userName;

    private String authorName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
