/*
 * Runs as a sticky foreground service that shows a full-screen word overlay when the screen turns
 * off and removes it when the user dismisses it with a tap or a slide. onCreate registers a
 * LockReceiver with this service as its callback, loads two sound effects, and inflates the
 * overlay through initView; only after that does it create a WordService around the overlay's word
 * view and the database. When the feature is enabled and overlays are permitted, ScreenOFF
 * attaches the overlay and asks WordService for a word, and onDeviceUnlock starts the word
 * animation. closeLock slides the overlay away, after which clearWord releases the player and
 * detaches the view. Static fields let other code reach the sound pool, this instance and the
 * WordService without holding a reference.
 */
package cn.com.jalrenia.word.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import cn.com.jalrenia.word.App;
import cn.com.jalrenia.word.R;
import cn.com.jalrenia.word.db.AppDatabase;
import cn.com.jalrenia.word.db.history.History;
import cn.com.jalrenia.word.utils.NotificationUtils;
import cn.com.jalrenia.word.utils.SPUtil;
import cn.com.jalrenia.word.utils.SoundUtil;
import cn.com.jalrenia.word.utils.T;
import cn.com.jalrenia.word.utils.UiUtils;
import cn.com.jalrenia.word.widget.slideLayout.Direction;
import cn.com.jalrenia.word.widget.slideLayout.ISlideChangeListener;
import cn.com.jalrenia.word.widget.slideLayout.SlideLayout;
import cn.com.jalrenia.word.widget.slideLayout.TranslateRenderer;
import cn.com.jalrenia.word.widget.slideLayout.VerticalSlider;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LockScreenService extends Service implements LockReceiver.Callback {

    public View overlayView;
    RelativeLayout lockscreen_wordview_rl;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    SimpleExoPlayer player;
    SlideLayout slideLayout;
    AppDatabase db;

    public static SoundPool soundPool;
    public static Map<String, Integer> soundPoolMap;
    static LockScreenService self;
    static WordService wordService;
    private static final String ACTION_DAILY_ALARM = "DAILY_WORD_ALARM_ACTION";

    private final LockReceiver receiver = new LockReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground notification is posted again on every start request, and START_STICKY
        // asks the system to recreate the service after it is killed.
        NotificationUtils.showForegroundNotificationLockScreen(this);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        NotificationUtils.showForegroundNotificationLockScreen(this);
        App.get().setLockScreenService(this);
        receiver.listen(this, this);

        // The SoundPool allows up to 4 streams to play at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
        // 加载音效
        SoundUtil.loadSound(App.get(), soundPool, soundPoolMap, "woodfish");
        SoundUtil.loadSound(App.get(), soundPool, soundPoolMap, "unlock_sound");
        // initView must run before WordService is built, because the constructor receives
        // lockscreen_wordview_rl; player is still null at this point.
        initView();

        db = AppDatabase.getInstance(self);
        wordService = new WordService(self, true, db, player, lockscreen_wordview_rl);
    }


    private AlarmManager mAlarmManager;
    private PendingIntent mAlarmPendingIntent;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Schedule a restart of this service shortly after the task is removed
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // A one-shot PendingIntent with request code 1, distinct from the daily alarm's code 0,
        // restarts this service about 1000 ms later; ELAPSED_REALTIME does not wake the device, so
        // the restart can wait until the device is awake.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmService != null) {
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Schedules an exact alarm at the next local midnight that delivers ACTION_DAILY_ALARM to this
     * service; FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its
     * extras on each call.
     */
    private void setupDailyAlarm() {
        Intent intent = new Intent(this, this.getClass());
        intent.setAction(ACTION_DAILY_ALARM);
        mAlarmPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Midnight of today is always at or before now, so one day is added: when this is called
        // at 15:30, the alarm is set for 00:00 of the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmPendingIntent);
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.layout_lock_screen, null, false);
        lockscreen_wordview_rl = overlayView.findViewById(R.id.lockscreen_wordview_rl);
        lockscreen_wordview_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the word view unlocks only when SPUtil.isUnlockClickFinish allows it.
                if (SPUtil.isUnlockClickFinish()) {
                    closeLock();
                }
            }
        });

        slideLayout = overlayView.findViewById(R.id.slideLayout);
        slideLayout.setRenderer(new TranslateRenderer());
        slideLayout.setSlider(new VerticalSlider(Direction.INVERSE));
        slideLayout.setChildId(R.id.viewHomeClick);
        slideLayout.addSlideChangeListener(new SlideLayoutChangeListener(overlayView.findViewById(R.id.btnHomeCard)));
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O on, and older releases fall
        // back to TYPE_SYSTEM_ERROR.
        int types = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            types = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                types,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN,
                PixelFormat.TRANSLUCENT);

        // The cutout mode is set only above Android P: LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS from R
        // on and SHORT_EDGES on Q, so the overlay extends into the cutout area.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        overlayView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The WindowManager is fetched here, but the view is not added until ScreenOFF attaches
        // it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void ScreenON() {
    }

    @Override
    public void ScreenOFF() {
        if (SPUtil.isEnable() && UiUtils.isOverlay(this)) {
            // clearWord runs first so that a view left attached from an earlier screen-off is
            // removed before addView. The translation is reset because closeLock leaves the view
            // shifted up by one screen height.
            clearWord();
            overlayView.animate().translationY(0).start();
            windowManager.addView(overlayView, layoutParams);
            // The progress bar height is one fourteenth of the screen height; for example, 2240 px
            // gives 160.
            wordService.setProgressbarHeight(T.getScreenHeight(self) / 14, 20);
            wordService.genWord(true);
        }
    }

    @Override
    public void onDeviceUnlock() {
        if (SPUtil.isEnable() && UiUtils.isOverlay(this)) {
            // Nothing is animated when WordService has no lockscreen history.
            History history = wordService.getLockscreenHistory();
            if (history != null) wordService.beginWordViewAnimation(history);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.get().setLockScreenService(null);
        receiver.unListen(this);
        SoundUtil.destroySound(soundPool, soundPoolMap);
        // An overlay still shown is removed, and the player is stopped and released.
        clearWord();
    }

    public void closeLock() {
        // Vibrates and optionally plays unlock_sound, then slides the overlay up by the display
        // height over 400 ms; clearWord runs only in the end action, after the slide finishes.
        UiUtils.vibrator(this);
        if (SPUtil.isUnlockSound()) {
            SoundUtil.playSound(App.get(), soundPool, soundPoolMap, "unlock_sound");
        }
        overlayView.animate().translationY(-getResources().getDisplayMetrics().heightPixels)
                .setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        clearWord();
                    }
                }).start();
    }

    public void clearWord() {
        if (wordService != null) {
            // The player is taken from WordService, stopped and released, and null is handed back
            // so that WordService no longer holds the released player.
            player = wordService.getSimpleExoPlayer();
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                wordService.setSimpleExoPlayer(player);
            }
        }
        // removeViewImmediate throws when the overlay is not attached, for example after an
        // earlier close; the exception is printed and ignored, which lets clearWord be called
        // repeatedly.
        try {
            if (overlayView != null && windowManager!=null)
            windowManager.removeViewImmediate(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fades the home button as the overlay is dragged and unlocks once a slide completes.
     */
    public class SlideLayoutChangeListener implements ISlideChangeListener {

        final CardView btnHomeCard;

        SlideLayoutChangeListener(CardView btnHome) {
            this.btnHomeCard = btnHome;
        }

        @Override
        public void onSlideStart(SlideLayout slideLayout) {
        }

        @Override
        public void onSlideChanged(SlideLayout slideLayout, float v) {
            // Alpha falls as the slide value grows; for example, a v of 0.25 gives 0.75.
            btnHomeCard.setAlpha(1 - v);
        }

        @Override
        public void onSlideFinished(SlideLayout slideLayout, boolean b) {
            // Only a completed slide, reported as true, closes the lock; otherwise the overlay
            // stays.
            if (b) closeLock();
        }
    }
}
