/*
 * Room database over the word and history tables, reached through one process-wide instance from
 * getInstance. When Room first creates the database file, a callback fills the word table from the
 * words.json asset in a single transaction. On later opens the callback does not run, so changes
 * to the asset reach only a newly created database. The DAOs from wordDao and historyDao all work
 * on that one instance.
 */
package cn.com.jalrenia.word.db;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.jalrenia.word.db.history.History;
import cn.com.jalrenia.word.db.history.HistoryDao;
import cn.com.jalrenia.word.db.word.Word;
import cn.com.jalrenia.word.db.word.WordDao;
import cn.com.jalrenia.word.utils.JsonUtil;

@Database(entities = {Word.class, History.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so a thread that reads a non-null instance outside the lock also sees it fully
    // built.
    private static volatile AppDatabase instance;

    public abstract WordDao wordDao();

    public abstract HistoryDao historyDao();

    public static AppDatabase getInstance(Context context) {
        // Double-checked: the second null test inside the lock stops two threads that both passed
        // the first test from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is held so the singleton never keeps an Activity
                    // alive.
                    Context app = context.getApplicationContext();
                    instance = Room.databaseBuilder(app, AppDatabase.class, "word.db")
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    // Runs only when the file is first created, and writes through
                                    // the raw connection Room passes in.
                                    fillWords(app, db);
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    // 首次建库时从 assets/words.json 导入单词
    private static void fillWords(Context context, SupportSQLiteDatabase db) {
        JSONArray words = JsonUtil.loadJsonArrayFromAsset(context, "words.json");
        // A missing or unparsable asset leaves the word table empty, but the database is still
        // created.
        if (words == null) {
            Log.e("AppDatabase", "words.json missing or invalid");
            return;
        }
        db.beginTransaction();
        try {
            for (int i = 0; i < words.length(); i++) {
                JSONObject w = words.optJSONObject(i);
                // Non-object entries and entries with an empty or missing spelling are skipped,
                // because spelling is the primary key.
                if (w == null) continue;
                String spelling = w.optString("spelling", "");
                if (spelling.isEmpty()) continue;
                // Column names match the Word fields; keys absent from the JSON entry are stored
                // as SQL NULL.
                db.execSQL("INSERT INTO word (spelling, ipa, cn, pron_name) VALUES (?, ?, ?, ?)",
                        new Object[]{spelling, w.optString("ipa", null), w.optString("cn", null),
                                w.optString("pron_name", null)});
            }
            // An exception from any insert skips this call, so endTransaction rolls back every row
            // added in this pass.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
