/*
 * Drives one "10-second word" card: it picks a word (today's newest history entry, or a random
 * dictionary word not yet in history), fetches a portrait photo for it and then plays the word's
 * pronunciation ten times while placing captions and advancing a progress bar. The photo comes
 * from a per-day cache file, else the first Unsplash API search result, else an image scraped from
 * the Unsplash search page. Database and network steps run on new threads, and view changes are
 * posted to the main looper. The call chain is genWord, then genRandomWordToHistory or
 * genWordImage, then the download methods, showImage, beginWordViewAnimation, and per play
 * gen10sWordPostion and beginProgressAni. The constructor must run first, since it inflates and
 * attaches the view that every later step edits; the player field is shared and replaced by each
 * animation run.
 */
package cn.com.jalrenia.word.services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jalrenia.word.Home;
import cn.com.jalrenia.word.R;
import cn.com.jalrenia.word.db.AppDatabase;
import cn.com.jalrenia.word.db.history.History;
import cn.com.jalrenia.word.db.history.HistoryDao;
import cn.com.jalrenia.word.db.word.Word;
import cn.com.jalrenia.word.db.word.WordDao;
import cn.com.jalrenia.word.services.unsplash.Photo;
import cn.com.jalrenia.word.services.unsplash.RetrofitClient;
import cn.com.jalrenia.word.services.unsplash.UnsplashApiService;
import cn.com.jalrenia.word.services.unsplash.UnsplashResponse;
import cn.com.jalrenia.word.utils.Constant;
import cn.com.jalrenia.word.utils.SPUtil;
import cn.com.jalrenia.word.utils.SoundUtil;
import cn.com.jalrenia.word.utils.T;
import cn.com.jalrenia.word.widget.StrokeTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.heiko.stripeprogressbar.StripeProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance owns one inflated word view inside the parent passed in; isLockScreen switches
 * caption sizes, the author credit, the sound pool used and the unlock after the tenth play.
 */
public class WordService {

    /**
     * Used for resources, Glide, files and the player builder; on the lock screen the final unlock
     * casts it to LockScreenService, so it must be one there.
     */
    Context self;
    boolean isLockScreen;
    AppDatabase db;
    WordDao wordDao;
    HistoryDao historyDao;
    /**
     * Released and rebuilt at the start of each beginWordViewAnimation run; beginProgressAni's end
     * handler only resets the bar when this is null.
     */
    SimpleExoPlayer player;
    RelativeLayout wordViewParent, wordview_10s_rl;
    View wordView;
    LinearLayout wordview_loading_ll;
    TextView wordview_loading_tv;
    StripeProgressBar wordview_progressbar;
    TextView wordview_progressbar_tv;
    RelativeLayout wordview_progressbar_rl;
    ImageView wordview_iv;
    /**
     * Set only in lock-screen mode, by genWordImage, and read back through getLockscreenHistory;
     * stays null until then.
     */
    History lockscreenHistory = null;


    public WordService(Context context, boolean isLockScreen, AppDatabase db, SimpleExoPlayer player, RelativeLayout wordViewParent) {
        this.self = context;
        this.isLockScreen = isLockScreen;
        this.db = db;
        this.wordDao = db.wordDao();
        this.historyDao = db.historyDao();
        this.player = player;
        this.wordViewParent = wordViewParent;
        // Inflated with no root, so the view carries no layout params until addView below gives it
        // some.
        wordView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.word_view, null, false);
        wordview_10s_rl = wordView.findViewById(R.id.wordview_10s_rl);
        wordview_loading_ll = wordView.findViewById(R.id.wordview_loading_ll);
        wordview_iv = wordView.findViewById(R.id.wordview_iv);
        wordview_progressbar_rl = wordView.findViewById(R.id.wordview_progressbar_rl);
        wordview_progressbar = wordView.findViewById(R.id.wordview_progressbar);
        wordview_progressbar_tv = wordView.findViewById(R.id.wordview_progressbar_tv);
        wordview_loading_tv = wordView.findViewById(R.id.wordview_loading_tv);
        // With no params passed, the RelativeLayout parent generates default
        // RelativeLayout.LayoutParams; genWord casts and edits exactly those, so this must happen
        // before genWord.
        this.wordViewParent.addView(wordView);
    }

    /**
     * 生成10S单词
     * @param isAuto true:自动生成, false:手动随机生成
     */
    public void genWord(boolean isAuto) {
        try {
            // The cast only holds because the constructor added the view to a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wordView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // In 3:4 mode the height is three quarters of the width in integer pixels, e.g. a
            // width of 1080 gives 3 * 1080 / 4 = 810; the lock screen uses the screen width, the
            // home screen the parent's current width.
            if (SPUtil.isRatio3_4()) {
                if (isLockScreen)    layoutParams.height = 3 * T.getScreenWidth(self) / 4;
                else                 layoutParams.height = 3 * wordViewParent.getWidth() / 4;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            wordView.setLayoutParams(layoutParams);

            // The history and word queries run on this new thread; the catch below covers only the
            // layout step and the thread start, not failures inside run().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Automatic mode reuses today's newest history entry, so repeated automatic
                    // calls on one day show the same word; manual mode always picks a new word.
                    if (isAuto) {
                        History h = historyDao.getNewestHistoryByDate(T.format());
                        if (h != null) {
                            Log.i("TAG1", "当天最新单词: " + h.getWord());
                            genWordImage(h);
                        } else {
                            genRandomWordToHistory();
                        }
                    } else {
                        genRandomWordToHistory();
                    }
                }
            }).start();
        } catch (Exception e) {
            Toast.makeText(self, R.string.gen_word_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 随机生成单词
     */
    public void genRandomWordToHistory() {
        // Called from a worker thread, so the reset of image, loading text, captions and progress
        // is posted to the main thread before the queries start.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                wordview_iv.setImageResource(0);
                wordview_loading_tv.setText(R.string.gen_word_ing);
                wordview_loading_ll.setVisibility(View.VISIBLE);
                wordview_10s_rl.removeAllViews();
                wordview_progressbar.setProgress(0);
                wordview_progressbar_tv.setText(R.string.progressbar_tip_before);
            }
        });

        // 生成随机单词
        Word w;
        // Draws random words until one has no history row by spelling; the loop ends early only
        // when getRandomWord returns null.
        while (true) {
            w = wordDao.getRandomWord();
            if (w == null) { // 查不到单词了
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        wordview_loading_tv.setText(R.string.gen_word_fail);
                    }
                });
                return;
            }
            Log.i("TAG1", "randomWord: " + w.getSpelling());

            History history = historyDao.getByWord(w.getSpelling()); // 不在历史单词表当中
            if (history == null) break;
            Log.i("TAG1", "继续随机再生成单词 ");
        }

        // 将随机生成的单词插入到历史单词表
        History history = new History();
        history.setWord(w.getSpelling());
        history.setCreateTime(T.formatDateTime());
        // genWordImage receives the row read back by spelling rather than this in-memory object;
        // that read-back object is the one later passed to update with author names.
        historyDao.insert(history);
        Log.i("TAG1", "randomWord插入成功: " + w.getSpelling());

        // 生成单词图片
        genWordImage(historyDao.getByWord(w.getSpelling()));
    }

    /**
     * 获取单词图片
     */
    public void genWordImage(History history) {
        if (history == null) {
            return;
        }

        // Kept so the lock screen can read back which word it is showing.
        if (isLockScreen) lockscreenHistory = history;

        // 首先检查本地缓存
        File directory = new File(self.getFilesDir(), "image");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // One cache file per word per day, named from the spelling and the T.format() date, so the
        // same word on another day triggers a new download.
        String fileName = history.getWord() + "-" + T.format() + ".jpg";
        File imageFile = new File(directory, fileName);

        // Without the cached file the image comes from the network; with it, the author update and
        // download are skipped and the credit uses the names already in the row.
        if (!imageFile.exists()) { // 本地没有图片，请求网络
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    wordview_loading_tv.setText(history.getWord() + "\n" + self.getString(R.string.gen_image_ing));
                }
            });

            // 官方unsplash-api
            UnsplashApiService apiService = RetrofitClient.getClient("https://api.unsplash.com/").create(UnsplashApiService.class);
            // Searches the word with portrait orientation; enqueue runs the request
            // asynchronously, and Retrofit on Android delivers these callbacks on the main thread.
            Call<UnsplashResponse> call = apiService.searchPhotos(history.getWord(), Constant.UNSPLASH_KEY, "portrait", 1);
            call.enqueue(new Callback<UnsplashResponse>() {
                @Override
                public void onResponse(Call<UnsplashResponse> call, Response<UnsplashResponse> response) {
                    // An unsuccessful response or empty body shows the failure text, as onFailure does.
                    if (response.isSuccessful() && response.body() != null) {
                        List<Photo> photos = response.body().getResults();
                        Log.i("TAG1", "photos.size(): " + photos.size());
                        // Only the first result is used; an empty result list falls back to
                        // scraping the search page.
                        if (photos.size() > 0) { // 有图片，使用API图片，下载保存并显示
                            Photo photo = photos.get(0);
                            String imageUrl = photo.getUrls().getRegular();
                            String userName = photo.getUser().getUsername();
                            String authorName = photo.getUser().getName();

                            // Author names are copied only when both are non-empty; otherwise the
                            // row keeps whatever values it already had.
                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(authorName)) {
                                history.setUserName(userName);
                                history.setAuthorName(authorName);
                            }

                            Log.i("TAG1", "API网络下载图片：" + imageFile.getAbsolutePath());
                            downloadAndSaveImageAPI(imageUrl, imageFile, history);
                        }
                        else {
                            Log.i("TAG1", "WEB网络下载图片：" + imageFile.getAbsolutePath());
                            downloadAndSaveImageWEB(history, imageFile);
                        }
                    } else {
                        // Reuses onFailure with a null throwable, which it ignores.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<UnsplashResponse> call, Throwable t) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            wordview_loading_tv.setText(R.string.gen_image_fail);
                        }
                    });
                }
            });

        } else { // 本地有图片
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG1", "本地有图片："+imageFile.getAbsolutePath());
                    showImage(imageFile, history);
                }
            });
        }
    }

    /**
     * 下载并显示图片
     */
    public void downloadAndSaveImageAPI(String imageUrl, File imageFile, History history) {
        // Database update, network download and file write all run on this new thread.
        new Thread(() -> {
            try {
                // 插入作者名称
                historyDao.update(history);
                Log.i("TAG1", "插入作者名称"+history.getUserName()+","+history.getAuthorName());

                // 下载图片到本地
                URL url = new URL(imageUrl);
                // Try-with-resources closes both streams; the loop copies up to 4096 bytes per
                // read until read returns -1 at end of stream.
                try (InputStream inputStream = url.openStream();
                     FileOutputStream out = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                }

                // UI线程显示本地图片
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(imageFile, history);
                    }
                });

            } catch (Exception e) {
                // Any failure here, including a null or malformed URL or an I/O error, ends with
                // the failure text. A partial file is deleted, so the next call downloads again.
                imageFile.delete();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        wordview_loading_tv.setText(R.string.gen_image_fail);
                    }
                });
            }
        }).start();
    }

    /**
     * 从网页抓取图片地址，下载并显示图片
     */
    public void downloadAndSaveImageWEB(History history, File imageFile) {
        // Network fetch and parsing run on this new thread, and the download it hands off to
        // starts a further thread.
        new Thread(() -> {
            try {
                String imageUrl = null;
                String word = history.getWord();
                // Fetches the Unsplash search page for the word in portrait orientation, sending a
                // desktop browser user agent; the timeout is 30000 ms, i.e. 30 seconds.
                Connection conn = Jsoup.connect("https://unsplash.com/s/photos/" + word + "?orientation=portrait");
                conn.userAgent("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/535.12 (KHTML, like Gecko) Chrome/22.0.1229.79 Safari/535.12");
                conn.timeout(30000);
                Document doc;
                Element element;
                // Newlines are stripped from the fetched HTML and the result is parsed again
                // before searching it.
                doc = Jsoup.parse(conn.get().html().replace("\n", ""));

                if (doc != null) {
                    // getElementsByAttributeValue compares the whole class attribute, so an
                    // element with that class plus any other class is not matched.
                    Element contentDiv = doc.getElementsByAttributeValue("class", "lWLQX").first();
                    if (contentDiv != null) {
                        element = contentDiv.getElementsByTag("img").first();
                        if (element != null) {
                            // The srcset text is split on single spaces and token index 16 is
                            // taken as the URL; fewer tokens throws, and the catch below shows the
                            // failure text.
                            imageUrl = element.attr("srcset").split(" ")[16];
                            Log.i("TAG1", "imageUrl: " + imageUrl);
                        }
                    }
                }
                // Reached with imageUrl still null when no matching element or img was found; the
                // download step then reports the failure itself.
                downloadAndSaveImageAPI(imageUrl, imageFile, history);
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        wordview_loading_tv.setText(R.string.gen_image_fail);
                    }
                });
            }
        }).start();
    }

    /**
     * 显示图片
     */
    public void showImage(File imageFile, History history) {
        // Glide loads asynchronously and calls this listener on the main thread; both handlers
        // return false so Glide still applies its own result to wordview_iv.
        Glide.with(self).
            load(imageFile).
            listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    wordview_loading_tv.setText(R.string.gen_image_fail);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    wordview_loading_ll.setVisibility(View.GONE);
                    // Clears captions left from a previous run before the next run places new
                    // ones.
                    wordview_10s_rl.removeAllViews();
                    // Only the home screen starts the ten-play sequence from here.
                    if (!isLockScreen)
                        beginWordViewAnimation(history);
                    return false;
                }
            }).
            into(wordview_iv);

        // 主页显示作者信息
        if (!isLockScreen) {
            // The credit links the photographer's profile and Unsplash using the stored user and
            // author names.
            String photoBy = "Photo by <a href='https://unsplash.com/@" + history.getUserName() + "?utm_source=10s words&utm_medium=referral'>" + history.getAuthorName() + "</a> on <a href='https://unsplash.com/?utm_source=10s words&utm_medium=referral'>Unsplash</a>";
            // Writes to a static TextView on Home, so Home must have set that field;
            // LinkMovementMethod makes the links clickable.
            Home.home_wordview_photoby_tv.setText(Html.fromHtml(photoBy, Html.FROM_HTML_MODE_LEGACY));
            Home.home_wordview_photoby_tv.setMovementMethod(LinkMovementMethod.getInstance());
            Home.home_wordview_photoby_tv.setLinkTextColor(self.getColor(R.color.cardview_border));
        }
    }

    /**
     * 已被单词占用的垂直范围
     */
    public static class Range {
        /**
         * A vertical pixel span [start, end) that one caption covers; horizontal position is not
         * tracked.
         */
        int start, end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
    /**
     * Looks up the word on a new thread, then on the main thread builds a fresh player whose
     * listener runs all ten plays: the first READY starts play one, and each ENDED starts the next
     * until ten have finished.
     */
    public void beginWordViewAnimation(History history) {
        new Thread(() -> {
            try {
                Word word = wordDao.getByWord(history.getWord());
                // A word missing from the dictionary ends the run with no message.
                if (word == null) return;

                // 动画线程设置UI时需要切换到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // One list per run, shared by all ten placements through the listener so
                        // later captions avoid earlier ones.
                        List<Range> occupiedRanges = new ArrayList<>();
                        ViewGroup parent = wordview_10s_rl;
                        parent.removeAllViews();
                        wordview_progressbar_tv.setText(R.string.progressbar_tip_ing);
                        wordview_progressbar.setProgress(0);

                        try {
                            // One-element arrays let the anonymous listener change these counters,
                            // since captured locals must be effectively final.
                            int[] playCount = {0};
                            // Replaces the field each run; getSimpleExoPlayer returns this new
                            // instance. A run still going is released first, so it stops and its
                            // listener no longer drives the new player.
                            if (player != null) player.release();
                            player = new SimpleExoPlayer.Builder(self).build();
                            // The pronunciation clip is read from the app's assets by the word's
                            // pron_name.
                            MediaItem mediaItem = MediaItem.fromUri(Uri.parse("asset:///" + word.getPron_name()));
                            player.setMediaItem(mediaItem);
                            player.prepare();
                            // With sound off, volume 0 keeps the clip playing silently, so its end
                            // events still drive the ten placements.
                            if (!SPUtil.isReadSound())    player.setVolume(0.00f);
                            else player.setVolume(1f);

                            boolean[] isFirstPlay = {true};
                            player.addListener(new Player.Listener() {
                                @Override
                                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                                    if (state == Player.STATE_READY) {
                                        // Only the first READY starts playback; later READY states
                                        // after each seekTo are ignored, since replays are started
                                        // from the ENDED handler.
                                        if (isFirstPlay[0]) { // 第一次播放
                                            player.play();
                                            gen10sWordPostion(parent, word, true, occupiedRanges);
                                            // Each play animates the bar by 10 over the clip
                                            // length, so ten plays move it from 0 to 100.
                                            beginProgressAni(player.getDuration());
                                            isFirstPlay[0] = false;
                                        }
                                    }
                                }

                                @Override
                                public void onPlaybackStateChanged(int state) {
                                    if (state == Player.STATE_ENDED) {
                                        // Counts finished plays: after the first ends the count is
                                        // 1, so replays happen for counts 1 to 9 and the run stops
                                        // when the tenth play ends.
                                        playCount[0]++;
                                        // 第2-10次随机展示单词
                                        if (playCount[0] < 10) {
                                            // With speed-up on, plays 2 and 3 (counts 1 and 2) run
                                            // at 1x, plays 4 to 6 (counts 3 to 5) at 1.3x and
                                            // plays 7 to 10 (counts 6 to 9) at 1.5x.
                                            if (SPUtil.isReadSoundSpeed()) {
                                                if (playCount[0] > 2 && playCount[0] <= 5)  player.setPlaybackParameters(new PlaybackParameters(1.3f));
                                                else if (playCount[0] > 5 && playCount[0] <= 9) player.setPlaybackParameters(new PlaybackParameters(1.5f));
                                                else player.setPlaybackParameters(new PlaybackParameters(1f));
                                            } else {
                                                player.setPlaybackParameters(new PlaybackParameters(1f));
                                            }
                                            // Volume is reapplied before each replay, so changing
                                            // the sound setting mid-run takes effect on the next
                                            // play.
                                            if (!SPUtil.isReadSound())    player.setVolume(0.00f);
                                            else player.setVolume(1f);

                                            player.seekTo(0);
                                            player.play();
                                            // 随机展示单词
                                            gen10sWordPostion(parent, word, false, occupiedRanges);
                                            float speed = player.getPlaybackParameters().speed;
                                            // Dividing by speed gives the wall-clock length, e.g.
                                            // an 800 ms clip at 1.5x animates over 533 ms.
                                            beginProgressAni((long) (player.getDuration()/speed));
                                        } else { // 完成10S播音
                                            // The field still refers to the released player
                                            // afterwards, so beginProgressAni's end handler does
                                            // not reset the bar.
                                            player.release();
                                            wordview_progressbar_tv.setText(R.string.progressbar_tip_success);
                                            // Handler() binds to the current thread's looper,
                                            // which is the main thread inside this callback; the
                                            // 500 ms delay lets the success text show before
                                            // unlocking.
                                            if (isLockScreen && SPUtil.isUnlockSoundFinish()) { // 10S播完后，解锁
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((LockScreenService)self).closeLock();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Errors while building or preparing the player are only printed; the
                            // run then stays stopped with the bar at 0.
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                // Reached when the word lookup throws; exceptions inside the posted runnable are
                // handled by its own catch instead.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(self, R.string.gen_10s_word_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one caption block, sized by measuring it, and places it at a random spot inside
     * parent, avoiding vertical spans already in occupiedRanges when it can.
     */
    public void gen10sWordPostion(ViewGroup parent, Word word, boolean isFirstGen, List<Range> occupiedRanges) {
        // 生成木鱼声
        if (SPUtil.isWoodFishSound()) {
            // The sound pools are static fields of LockScreenService or Home, chosen by mode.
            if (isLockScreen)
                SoundUtil.playSound(self, LockScreenService.soundPool, LockScreenService.soundPoolMap, "woodfish");
            else
                SoundUtil.playSound(self, Home.soundPool, Home.soundPoolMap, "woodfish");
        }

        // Read at placement time; a parent not yet laid out gives 0, and the Math.max guards below
        // then place the caption at 0.
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        // 取第一个中文释义，截取到标点前，最多15个字符
        String cn = word.getCn();
        try {
            // cn is expected to be a JSON object whose values are arrays of strings; the first
            // non-empty array in keys() order gives the meaning, e.g. {"n":["苹果；苹果树"]} yields 苹果.
            JSONObject jsonObject = new JSONObject(word.getCn());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                if (jsonArray.length() > 0) {
                    cn = jsonArray.getString(0); // 取第一个中文
                    // 如果包含";"或"，"，截取到";"或"，"
                    String[] parts = cn.split("[；，]");
                    cn = parts.length > 0 ? parts[0].trim() : cn;
                    // 根据字符长度截取
                    cn = T.cutString(cn, 15, "...");
                    break;
                }
            }
        } catch (JSONException e) {
            // Malformed cn is rethrown unchecked rather than falling back to the raw text.
            throw new RuntimeException(e);
        }

        LinearLayout ll = new LinearLayout(self);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The first placement shows spelling, IPA in brackets and meaning with a primary-colored
        // stroke; later ones show only spelling and meaning, white with a text-colored stroke.
        // Lock-screen sizes are twice the home ones in both cases.
        if (isFirstGen) {
            StrokeTextView spelling1 = new StrokeTextView(self);
            spelling1.setTextColor(self.getColor(R.color.text_color));
            spelling1.setStrokeColor(self.getColor(R.color.colorPrimary));
            if (isLockScreen) {
                spelling1.setTextSize(20);
                spelling1.setStrokeWidth(10);
            } else {
                spelling1.setTextSize(10);
                spelling1.setStrokeWidth(5);
            }
            spelling1.setText(word.getSpelling());
            spelling1.setGravity(Gravity.CENTER);

            StrokeTextView ipa1 = new StrokeTextView(self);
            ipa1.setTextColor(self.getColor(R.color.text_color));
            ipa1.setStrokeColor(self.getColor(R.color.colorPrimary));
            if (isLockScreen) {
                ipa1.setTextSize(20);
                ipa1.setStrokeWidth(10);
            } else {
                ipa1.setTextSize(10);
                ipa1.setStrokeWidth(5);
            }
            ipa1.setText("[" + word.getIpa() + "]");
            ipa1.setGravity(Gravity.CENTER);

            StrokeTextView cn1 = new StrokeTextView(self);
            cn1.setTextColor(self.getColor(R.color.text_color));
            cn1.setStrokeColor(self.getColor(R.color.colorPrimary));
            if (isLockScreen) {
                cn1.setTextSize(20);
                cn1.setStrokeWidth(10);
            } else {
                cn1.setTextSize(10);
                cn1.setStrokeWidth(5);
            }
            cn1.setText(cn);
            cn1.setGravity(Gravity.CENTER);

            ll.addView(spelling1);
            ll.addView(ipa1);
            ll.addView(cn1);
        } else {
            StrokeTextView spelling1 = new StrokeTextView(self);
            spelling1.setTextColor(self.getColor(R.color.white));
            spelling1.setStrokeColor(self.getColor(R.color.text_color));
            if (isLockScreen) {
                spelling1.setTextSize(16);
                spelling1.setStrokeWidth(8);
            } else {
                spelling1.setTextSize(8);
                spelling1.setStrokeWidth(4);
            }
            spelling1.setText(word.getSpelling());
            spelling1.setGravity(Gravity.CENTER);

            StrokeTextView cn1 = new StrokeTextView(self);
            cn1.setTextColor(self.getColor(R.color.white));
            cn1.setStrokeColor(self.getColor(R.color.text_color));
            if (isLockScreen) {
                cn1.setTextSize(16);
                cn1.setStrokeWidth(8);
            } else {
                cn1.setTextSize(8);
                cn1.setStrokeWidth(4);
            }
            cn1.setText(cn);
            cn1.setGravity(Gravity.CENTER);

            ll.addView(spelling1);
            ll.addView(cn1);
        }

        // UNSPECIFIED lets the block report its natural size, which bounds the random position so
        // it fits inside the parent.
        ll.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int textWidth = ll.getMeasuredWidth();
        int textHeight = ll.getMeasuredHeight();
        Random random = new Random();

        int randomX, randomY;
        int attempts = 0;

        // Up to ten candidates are tried, checking only the vertical span for overlap.
        do {
            // E.g. a parent 1000 px wide and a caption 300 px wide give x in 0 to 699; Math.max
            // keeps the bound at least 1 when the caption is as wide as the parent or wider.
            randomX = random.nextInt(Math.max(1, parentWidth - textWidth));
            randomY = random.nextInt(Math.max(1, parentHeight - textHeight));
            attempts++;
        } while (isOverlap(randomY, textHeight, occupiedRanges) && attempts < 10);

        // After ten attempts the last candidate is placed anyway without being recorded, so later
        // captions may cover it.
        if (attempts < 10) { // 找到不重叠的位置时记录占用范围
            occupiedRanges.add(new Range(randomY, randomY + textHeight));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = randomX;
        layoutParams.topMargin = randomY;
        parent.addView(ll, layoutParams);
    }

    // 判断新视图的垂直范围是否与已有范围重叠
    public static boolean isOverlap(int startY, int height, List<Range> occupiedRanges) {
        // Spans are half-open, so touching is not overlap: with an occupied span 100 to 200, a new
        // span starting at 200 with height 50 gives 200 < 200 false, and no overlap.
        int endY = startY + height;
        for (Range range : occupiedRanges) {
            if (startY < range.end && endY > range.start) {
                return true; // 存在重叠
            }
        }
        return false; // 不重叠
    }


    public void beginProgressAni(long duration) {
        // Animates from the current progress to 10 more through the bar's progress setter;
        // successive plays chain from where the last one stopped.
        ObjectAnimator animator = ObjectAnimator.ofInt(wordview_progressbar, "progress", wordview_progressbar.getProgress(), wordview_progressbar.getProgress() + 10);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the bar only when no player is held, which happens when
                // setSimpleExoPlayer(null) has been called.
                if (player == null) {
                    wordview_progressbar.setProgress(0);
                }
            }
        });
        animator.start();
    }


    public TextView getWordviewLoadingTextView() {
        return wordview_loading_tv;
    }

    public StripeProgressBar getWordViewProgressBar() {
        return wordview_progressbar;
    }

    /**
     * Returns the player from the latest animation run, since each run replaces the field.
     */
    public SimpleExoPlayer getSimpleExoPlayer() {
        return player;
    }

    /**
     * Replaces the reference without releasing the old player; the next beginWordViewAnimation
     * releases whatever is held here.
     */
    public void setSimpleExoPlayer(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
    }

    /**
     * height is in pixels for the layout params; setTextSize with one argument takes scaled
     * pixels.
     */
    public void setProgressbarHeight(int height, int fontsize) {
        ViewGroup.LayoutParams layoutParams = wordview_progressbar_rl.getLayoutParams();
        layoutParams.height = height;
        wordview_progressbar_rl.setLayoutParams(layoutParams);
        wordview_progressbar_tv.setTextSize(fontsize);
    }

    /**
     * Null until genWordImage has run in lock-screen mode.
     */
    public History getLockscreenHistory() {
        return lockscreenHistory;
    }
}
