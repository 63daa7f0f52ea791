package cn.com.jalrenia.word.db.word;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 单词表
 */
@Entity(tableName = "word")
public class Word {

    @PrimaryKey
    @NonNull
    private String spelling = "";

    // 音标
    private String ipa;

    // JSON text: part of speech -> array of Chinese meanings, e.g. {"n.":["苹果；苹果树"]}
    private String cn;

    // Asset file name of the pronunciation, played as "asset:///" + pron_name
    private String pron_name;

    @NonNull
    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(@NonNull String spelling) {
        this.spelling = spelling;
    }

    public String getIpa() {
        return ipa;
    }

    public void setIpa(String ipa) {
        this.ipa = ipa;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getPron_name() {
        return pron_name;
    }

    public void setPron_name(String pron_name) {
        this.pron_name = pron_name;
    }
}
