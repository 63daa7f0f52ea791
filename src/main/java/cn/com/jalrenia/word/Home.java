/*
 * Main screen of the app. On creation it binds views and wires a side drawer menu. It also sets up
 * a row of toggles that each flip a persisted SPUtil flag and repaint an on or off image, then
 * creates a WordService over the word-view area to generate and play words. The lifecycle methods
 * coordinate with that service: onWindowFocusChanged sizes its progress bar and may start a first
 * generation, onResume repaints the toggles and rebuilds the sound pool, and onPause stops and
 * releases any ExoPlayer the service holds and frees the pool. On every start a background thread
 * fetches a JSON config, stores parts of it in preferences, and may show an update dialog. Back
 * presses close the drawer first, then pop fragments, then finish only on a second press within
 * three seconds.
 */
package cn.com.jalrenia.word;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.word.db.AppDatabase;
import cn.com.jalrenia.word.fragments.ActivationFragment;
import cn.com.jalrenia.word.fragments.BaseFragment;
import cn.com.jalrenia.word.fragments.FeedbackFragment;
import cn.com.jalrenia.word.fragments.OtherFragment;
import cn.com.jalrenia.word.services.WordService;
import cn.com.jalrenia.word.utils.AD;
import cn.com.jalrenia.word.utils.Constant;
import cn.com.jalrenia.word.utils.FindYouHttpPost;
import cn.com.jalrenia.word.utils.RomUtil;
import cn.com.jalrenia.word.utils.SPUtil;
import cn.com.jalrenia.word.utils.SoundUtil;
import cn.com.jalrenia.word.utils.StatusBarUtils;
import cn.com.jalrenia.word.utils.T;
import cn.com.jalrenia.word.utils.UiUtils;
import cn.com.jalrenia.word.utils.permission.PermissionUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.cbz.com.innerguideviewlib.InnerGuideView;

import org.json.JSONObject;

public class Home extends AppCompatActivity {

    /**
     * Host area of the word view. It is handed to WordService as its container, measured in
     * onWindowFocusChanged to size the progress bar, and highlighted by the first-start guide.
     */
    RelativeLayout home_wordview_rl;
    /**
     * Static fields, so these references belong to the class rather than one instance; initView
     * overwrites them each time an instance is created.
     */
    public static ImageView home_wordview_refresh;
    public static ImageView home_wordview_play;
    public static TextView home_wordview_photoby_tv;

    /**
     * Master switch image. It shows on only when SPUtil's enable flag is set and overlay
     * permission is granted; onResume, refreshButton and the click handler all test both
     * conditions.
     */
    public static ImageView home_toggle_enable;

    /**
     * Images for the individual settings. Each click inverts one SPUtil flag and then re-reads it
     * to pick on_button or off_button, and refreshButton repaints them all from stored values.
     */
    public static ImageView home_toggle_read_sound;
    public static ImageView home_toggle_read_sound_speed;
    public static ImageView home_toggle_woodfish_sound;
    public static ImageView home_toggle_unlock_sound;
    public static ImageView home_toggle_unlock_click;
    public static ImageView home_toggle_ratio_3_4;

    /**
     * Assigned in initMenu rather than initView, together with its click handler.
     */
    public static ImageView home_bt_help;

    RelativeLayout main_account_rl;
    CircleImageView main_account_head;
    TextView main_account_vip;

    /**
     * Recreated by initSound on every onResume and released through SoundUtil.destroySound on
     * every onPause. It therefore exists only between those two calls; soundPoolMap travels with
     * it to both SoundUtil calls.
     */
    public static SoundPool soundPool;
    public static Map<String, Integer> soundPoolMap;

    /**
     * db and wordService are set in initWordService, the last step of onCreate. Until then
     * wordService is null.
     */
    AppDatabase db;
    WordService wordService;
    /**
     * Working reference to the service's player. It is re-read from wordService.getSimpleExoPlayer
     * before each stop and release, so the service's copy is the one that counts.
     */
    SimpleExoPlayer player;

    /**
     * Double-press exit guard. It is set on a back press with an empty fragment back stack and
     * reset 3000 ms later by a main-looper Handler.
     */
    private Boolean isExit = false; // 是否退出标志
    /**
     * Reference to this activity, used inside anonymous listeners and the update thread, where
     * this would mean the inner object.
     */
    public Home self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. initView fills the view fields that initButton, initHighLightGuide and
        // initWordService read, and initMenu sets mDrawerLayout before any menu or back-press
        // handler can run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        StatusBarUtils.setStatusBarColor(getWindow(), getColor(R.color.colorPrimaryDark));

        self = this;

        initView();
        initMenu();
        initButton();
        initAccount();

        // Shows the version and channel label and wires the record link.
        initJalrenia();
        AD.loadFullVideoAd(self);
        // Runs before initWordService, so the guide is built while wordService is still null; the
        // guide only reads views.
        initHighLightGuide();
        // 初始化生成自动语音词
        initWordService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Overlay permission can change in system settings while the activity is hidden, so the
        // master switch is re-evaluated against it on every resume.
        if (SPUtil.isEnable() && UiUtils.isOverlay(this)) {
            home_toggle_enable.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_enable.setImageResource(R.drawable.off_button);
        }

        refreshButton();
        // Needed on every resume because onPause destroys the previous pool.
        initSound();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped and released, and the service's reference is cleared. Later
        // getSimpleExoPlayer null checks, such as the play button's, then see no active player.
        if (wordService != null) {
            player = wordService.getSimpleExoPlayer();
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                wordService.setSimpleExoPlayer(null);
            }
        }
        // 释放声音池
        SoundUtil.destroySound(soundPool, soundPoolMap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus. By then the layout is measured, so getHeight
        // returns real pixels instead of 0.
        super.onWindowFocusChanged(hasFocus);
        // 当前的Activity 标题栏已经布局完毕，可以获取Activity的真实宽高
        if (wordService != null) {
            // Integer division sets the progress-bar height to a fourteenth of the word area. For
            // example, 700 px gives 50 and 710 px gives 50 as well; the 10 is passed through
            // unchanged.
            wordService.setProgressbarHeight(home_wordview_rl.getHeight() / 14, 10);
            // Only when the progress bar reads exactly 0 does this start generation with
            // genWord(true). Any nonzero value leaves the current word as it is.
            if (wordService.getWordViewProgressBar().getProgress() == 0) {
                wordService.genWord(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initView() {
        home_wordview_rl = findViewById(R.id.home_wordview_rl);
        home_wordview_refresh = findViewById(R.id.home_wordview_refresh);
        home_wordview_play = findViewById(R.id.home_wordview_play);
        home_wordview_photoby_tv = findViewById(R.id.home_wordview_photoby_tv);

        home_toggle_enable = findViewById(R.id.home_toggle_enable);

        home_toggle_read_sound = findViewById(R.id.home_toggle_read_sound);
        home_toggle_read_sound_speed = findViewById(R.id.home_toggle_read_sound_speed);
        home_toggle_woodfish_sound = findViewById(R.id.home_toggle_woodfish_sound);
        home_toggle_unlock_sound = findViewById(R.id.home_toggle_unlock_sound);
        home_toggle_unlock_click = findViewById(R.id.home_toggle_unlock_click);
        home_toggle_ratio_3_4 = findViewById(R.id.home_toggle_ratio_3_4);
    }

    public void initButton() {
        home_wordview_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh is allowed when progress is nonzero or the loading text equals either
                // failure message. Example: progress 0 with text gen_image_fail regenerates, while
                // progress 0 with any other text only shows the play_word_ing toast.
                int wordViewProgress = wordService.getWordViewProgressBar().getProgress();
                String loadingText = wordService.getWordviewLoadingTextView().getText().toString();
                if (wordViewProgress != 0 || loadingText.equals(self.getString(R.string.gen_image_fail)) || loadingText.equals(self.getString(R.string.gen_10s_word_fail))) {
                    // Pulse animation on the tapped view, 600 ms, played once.
                    YoYo.with(Techniques.Pulse)
                            .duration(600)
                            .repeat(0)
                            .playOn(v);

                    // 重新生成词
                    if (wordService != null) {
                        // Any current player is stopped, released and cleared from the service
                        // before genWord is asked for new content.
                        player = wordService.getSimpleExoPlayer();
                        if (player != null) {
                            player.stop();
                            player.release();
                            player = null;
                            wordService.setSimpleExoPlayer(player);
                        }
                        // The refresh button passes false and the play button passes true; what
                        // the flag changes is decided inside WordService.
                        wordService.genWord(false);
                    }
                } else {
                    Toast.makeText(Home.this.self, R.string.play_word_ing, Toast.LENGTH_SHORT).show();
                }
            }
        });
        home_wordview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play is refused only when progress is below or above 100 and a player exists.
                // Example: progress 40 with a player shows the toast, progress 40 with no player
                // regenerates, and progress 100 always regenerates.
                int wordViewProgress = wordService.getWordViewProgressBar().getProgress();
                if (wordViewProgress != 100 && wordService.getSimpleExoPlayer() != null) {
                    Toast.makeText(Home.this.self, R.string.play_word_ing, Toast.LENGTH_SHORT).show();
                } else {
                    YoYo.with(Techniques.Pulse)
                            .duration(600)
                            .repeat(0)
                            .playOn(v);

                    // 重新生成词并播放
                    if (wordService != null) {
                        player = wordService.getSimpleExoPlayer();
                        if (player != null) {
                            player.stop();
                            player.release();
                            player = null;
                            wordService.setSimpleExoPlayer(player);
                        }
                        wordService.genWord(true);
                    }
                }
            }
        });

        CardView home_promotion_cv = findViewById(R.id.home_promotion_cv);
        // Card visibility follows the stored "ad" string, default "true". onStart's thread may
        // rewrite it, but visibility is set only here in onCreate, so a new value shows on the
        // next creation.
        if (T.getSP(self, "AD", "ad", "true").equals("true")) {
            home_promotion_cv.setVisibility(View.VISIBLE);
        } else {
            home_promotion_cv.setVisibility(View.GONE);
        }

        home_toggle_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without overlay permission the stored flag stays as it is and a permission
                // dialog is shown instead.
                if (UiUtils.isOverlay(Home.this)) {
                    // The flag is flipped and then read back together with the permission, so the
                    // image matches the combined condition used in onResume.
                    SPUtil.setEnable(!SPUtil.isEnable());
                    if (SPUtil.isEnable() && UiUtils.isOverlay(Home.this)) {
                        home_toggle_enable.setImageResource(R.drawable.on_button);
                    } else {
                        home_toggle_enable.setImageResource(R.drawable.off_button);
                    }
                } else {
                    UiUtils.showOverlayPermissionDialog(Home.this);
                }
            }
        });
        // Same invert-then-reread pattern as the remaining toggles: the image always reflects what
        // SPUtil reports after the write.
        home_toggle_read_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setReadSound(!SPUtil.isReadSound());
                if (SPUtil.isReadSound()) {
                    home_toggle_read_sound.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_read_sound.setImageResource(R.drawable.off_button);
                }
            }
        });
        home_toggle_read_sound_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setReadSoundSpeed(!SPUtil.isReadSoundSpeed());
                if (SPUtil.isReadSoundSpeed()) {
                    home_toggle_read_sound_speed.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_read_sound_speed.setImageResource(R.drawable.off_button);
                }
            }
        });
        home_toggle_woodfish_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setWoodFishSound(!SPUtil.isWoodFishSound());
                if (SPUtil.isWoodFishSound()) {
                    home_toggle_woodfish_sound.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_woodfish_sound.setImageResource(R.drawable.off_button);
                }
            }
        });
        home_toggle_unlock_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setUnlockSoundFinish(!SPUtil.isUnlockSoundFinish());
                if (SPUtil.isUnlockSoundFinish()) {
                    home_toggle_unlock_sound.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_unlock_sound.setImageResource(R.drawable.off_button);
                }
            }
        });

        home_toggle_unlock_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setUnlockClickFinish(!SPUtil.isUnlockClickFinish());
                if (SPUtil.isUnlockClickFinish()) {
                    home_toggle_unlock_click.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_unlock_click.setImageResource(R.drawable.off_button);
                }
            }
        });

        home_toggle_ratio_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setRatio3_4(!SPUtil.isRatio3_4());
                if (SPUtil.isRatio3_4()) {
                    home_toggle_ratio_3_4.setImageResource(R.drawable.on_button);
                } else {
                    home_toggle_ratio_3_4.setImageResource(R.drawable.off_button);
                }
            }
        });

        // Pushes the activation fragment through BaseFragment.add; onBackPressed pops it when the
        // back stack is non-empty.
        findViewById(R.id.home_bt_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.add(Home.this, ActivationFragment.newInstance());
            }
        });

        findViewById(R.id.home_bt_disable_system_lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so back and outside touches are ignored; in this code only
                // bt_cancel dismisses it.
                final Dialog dialog = new Dialog(Home.this, R.style.Dialog90);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_disable_system_lockscreen);

                TextView tvContent = dialog.findViewById(R.id.dialog_disable_system_lockscreen_content);

                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(self.getString(R.string.disable_system_content));
                // Fixed character offsets into the disable_system_content text, each pair a
                // half-open range [start, end). Every translation must be at least 83 characters
                // long with its link words at these positions, or setSpan throws or marks the
                // wrong words. Example: 31 to 36 covers five characters.
                int startA = 31;
                int endA = 36;
                int startB = 69;
                int endB = 74;
                int startC = 77;
                int endC = 83;

                // First link: opens the Help activity on the development help page.
                ClickableSpan clickableSpanA = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setClass(self, Help.class);
                        intent.putExtra("help_url", Constant.HELP_URL_DEVELOPMENT);
                        self.startActivity(intent);
                    }

                    // Shared link style for all three spans: blue text, underline and a white
                    // background.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int LinkColor = Color.parseColor("#3698fd");
                        ds.setColor(LinkColor);
                        ds.setUnderlineText(true);
                        ds.bgColor = Color.parseColor("#FFFFFF");
                    }
                };

                // Second link: opens the Help activity on the system-lockscreen help page.
                ClickableSpan clickableSpanB = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setClass(self, Help.class);
                        intent.putExtra("help_url", Constant.HELP_URL_DISABLE_SYSTEM_LOCKSCREEN);
                        self.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int LinkColor = Color.parseColor("#3698fd");
                        ds.setColor(LinkColor);
                        ds.setUnderlineText(true);
                        ds.bgColor = Color.parseColor("#FFFFFF");
                    }
                };

                // Third link: hands the video address to any app that handles a VIEW intent,
                // outside the app's own Help screen.
                ClickableSpan clickableSpanC = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent changeUrl = new Intent("android.intent.action.VIEW", Uri.parse(Constant.HELP_URL_DISABLE_SYSTEM_LOCKSCREEN_VIDEO));
                        self.startActivity(changeUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int LinkColor = Color.parseColor("#3698fd");
                        ds.setColor(LinkColor);
                        ds.setUnderlineText(true);
                        ds.bgColor = Color.parseColor("#FFFFFF");
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of
                // that link.
                str.setSpan(clickableSpanA, startA, endA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(clickableSpanB, startB, endB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(clickableSpanC, startC, endC, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView does not dispatch clicks to
                // ClickableSpan objects.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(str);

                dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.bt_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Three ways to open developer settings are tried in turn: the
                            // standard Settings action, an explicit settings component, then a
                            // string action. If all throw, nothing happens and the dialog stays
                            // open.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                                Intent intent = new Intent();
                                intent.setComponent(cn);
                                intent.setAction("android.intent.action.View");
                                startActivity(intent);
                            } catch (Exception e1) {
                                try {
                                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                                    startActivity(intent);
                                } catch (Exception e2) {

                                }
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        // 安装逆向屏
        findViewById(R.id.home_bt_island).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes another package name to T.installApp; the next two buttons do the same
                // for their own packages.
                T.installApp(self, "cn.com.jalrenia.island");
            }
        });

        // 安装动态锁屏
        findViewById(R.id.home_bt_lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self, "cn.com.jalrenia.lockscreen");
            }
        });

        // 安装猫咪守护
        findViewById(R.id.home_bt_catlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self, "cn.com.jalrenia.catlight");
            }
        });
    }

    public void refreshButton() {
        // Repaints every toggle from stored values. Called from onResume so changes made while
        // away, including overlay permission, appear on return.
        if (SPUtil.isEnable() && UiUtils.isOverlay(this)) {
            home_toggle_enable.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_enable.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isReadSound()) {
            home_toggle_read_sound.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_read_sound.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isReadSoundSpeed()) {
            home_toggle_read_sound_speed.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_read_sound_speed.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isWoodFishSound()) {
            home_toggle_woodfish_sound.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_woodfish_sound.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isUnlockSoundFinish()) {
            home_toggle_unlock_sound.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_unlock_sound.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isUnlockClickFinish()) {
            home_toggle_unlock_click.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_unlock_click.setImageResource(R.drawable.off_button);
        }

        if (SPUtil.isRatio3_4()) {
            home_toggle_ratio_3_4.setImageResource(R.drawable.on_button);
        } else {
            home_toggle_ratio_3_4.setImageResource(R.drawable.off_button);
        }
    }

    public void initAccount() {
        // Only binds the three account views; nothing here sets their content.
        main_account_rl = findViewById(R.id.main_account_rl);
        main_account_head = findViewById(R.id.main_account_head);
        main_account_vip = findViewById(R.id.main_account_vip);
    }

    public void initWordService() {
        // player is still null on first creation, since nothing assigns it before this, so the
        // service starts without a player.
        db = AppDatabase.getInstance(self);

        wordService = new WordService(self, false, db, player, home_wordview_rl);
    }

    public void initSound() {
        // Up to 4 simultaneous streams on the music stream; the last argument is SoundPool's
        // sample-rate quality value.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();

        // Loads the two sounds by name into the new pool.
        SoundUtil.loadSound(self, soundPool, soundPoolMap, "woodfish");
        SoundUtil.loadSound(self, soundPool, soundPoolMap, "unlock_sound");
    }

    /**
     * Set in initMenu and used by every menu handler and by onBackPressed.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * onRequestPermissionsResult forwards results to this object only when it is non-null.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * 初始化菜单
     */
    private void initMenu() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // 打开主菜单
        findViewById(R.id.home_bt_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer(view);
            }
        });

        // 打开帮助
        home_bt_help = findViewById(R.id.home_bt_help);
        home_bt_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help(view);
            }
        });

        // 设置菜单头部
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The menu buttons live in the NavigationView header (index 0), so they must be looked up
        // on headerView rather than on the activity.
        View headerView = navigationView.getHeaderView(0);
        // 用户协议
        headerView.findViewById(R.id.bt_yonghuxieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yonghuxieyi(view);
            }
        });
        // 用户隐私
        headerView.findViewById(R.id.bt_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yinsi(view);
            }
        });
        // 意见反馈
        headerView.findViewById(R.id.bt_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedback(view);
            }
        });
        // 关于我们
        headerView.findViewById(R.id.bt_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutus(view);
            }
        });
        // 帮助中心
        headerView.findViewById(R.id.bt_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help(view);
            }
        });
        // 个人信息收集清单
        headerView.findViewById(R.id.bt_list_personal_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listPersonalInfo(view);
            }
        });
        // 第三方SDK列表
        headerView.findViewById(R.id.bt_list_sdk_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listSdkInfo(view);
            }
        });
    }

    /**
     * 打开菜单
     *
     * @param view
     */
    public void openDrawer(View view) {
        // Opens the drawer on the start edge, which is also the edge every close call and
        // isDrawerOpen check use.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 用户协议
     *
     * @param view
     */
    public void yonghuxieyi(View view) {
        // The drawer is closed first so the fragment is not covered. The page then opens as an
        // OtherFragment with "title" and "html" arguments; yinsi, listPersonalInfo, listSdkInfo
        // and aboutus use the same pattern.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        OtherFragment otherFragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.yonghuxieyi));
        bundle.putString("html", Constant.yonghuxieyi);
        otherFragment.setArguments(bundle);
        BaseFragment.add(Home.this, otherFragment);
    }

    /**
     * 用户隐私
     *
     * @param view
     */
    public void yinsi(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        OtherFragment otherFragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.yinsi));
        bundle.putString("html", Constant.yinsi);
        otherFragment.setArguments(bundle);
        BaseFragment.add(Home.this, otherFragment);
    }

    /**
     * 意见反馈
     *
     * @param view
     */
    public void feedback(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        // Closes the drawer like the others but pushes a FeedbackFragment instead of an HTML page.
        BaseFragment.add(Home.this, FeedbackFragment.newInstance());
    }

    /**
     * 关于我们
     *
     * @param view
     */
    public void aboutus(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        // 获取版本号，应用名称
        String versionName = "";
        // The values start empty. If the package lookup fails they stay empty and the page still
        // opens with blanks.
        String appName = "";
        String channel = "";
        try {
            versionName = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionName;
            // The label is read by resource id and resolved through getString, so it follows the
            // current locale.
            int labelRes = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).applicationInfo.labelRes;
            appName = self.getResources().getString(labelRes);
            // The channel comes from the application's meta-data and is also shown in initJalrenia
            // and used by the update check in onStart.
            channel = self.getPackageManager().getApplicationInfo(self.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: appName "A", versionName "1.2" and channel "c" give a heading "A" followed by
        // "版本：V1.2 @c" and the fixed lines after it.
        String html = "<h4>" + appName + "</h4>版本：V" + versionName + " @" + channel + "<br>开发商：示例开发者<br>邮箱：contact@developer.example<br>地址：示例路1号";
        OtherFragment otherFragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.aboutus));
        bundle.putString("html", html);
        otherFragment.setArguments(bundle);
        BaseFragment.add(Home.this, otherFragment);
    }

    /**
     * 帮助
     *
     * @param view
     */
    public void help(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        // Unlike the other menu items, help opens a separate Help activity on the Q&A page instead
        // of a fragment.
        Intent intent = new Intent();
        intent.setClass(self, Help.class);
        intent.putExtra("help_url", Constant.HELP_URL_QA);
        self.startActivity(intent);
    }

    /**
     * 个人信息收集清单
     *
     * @param view
     */
    public void listPersonalInfo(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        OtherFragment otherFragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.list_personal_info));
        bundle.putString("html", Constant.list_personal_info_cn);
        otherFragment.setArguments(bundle);
        BaseFragment.add(Home.this, otherFragment);
    }

    /**
     * 第三方SDK清单
     *
     * @param view
     */
    public void listSdkInfo(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        OtherFragment otherFragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.list_sdk_info));
        bundle.putString("html", Constant.list_sdk_info_cn);
        otherFragment.setArguments(bundle);
        BaseFragment.add(Home.this, otherFragment);
    }

    public void initJalrenia() {
        TextView jalrenia_tv = findViewById(R.id.jalrenia);
        try {
            // Shown as "版本:V<versionName>  @<channel>". If the lookup fails, the TextView keeps
            // its layout text.
            String versionName = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionName;
            String channel = self.getPackageManager().getApplicationInfo(self.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            jalrenia_tv.setText("版本:V" + versionName + "  @" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The record link opens a fixed web address with a VIEW intent in whatever app handles it.
        findViewById(R.id.beian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://beian.miit.gov.cn");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    public void initHighLightGuide() {
        // The first-start flag is kept as the string "true" or "false" and defaults to "true", so
        // a fresh install shows the guide.
        String isFirstTimeStartApp = T.getSP(self, "IS_FIRST_TIME_START_APP", "is_first_time_start_app", "true");

        if (isFirstTimeStartApp.equals("true")) {
            final RelativeLayout home_wordview_bg_rl = findViewById(R.id.home_wordview_bg_rl);

            // A LinkedHashMap keeps insertion order, so the guide receives the four views in the
            // order they are put here.
            Map<View, String> guideViews = new LinkedHashMap<>();
            guideViews.put(home_wordview_bg_rl, getString(R.string.guide_word_view_daily));
            guideViews.put(home_wordview_rl, getString(R.string.guide_word_view_auto));
            guideViews.put(home_wordview_refresh, getString(R.string.guide_word_view_manual));
            guideViews.put(home_toggle_enable, getString(R.string.guide_enable_lockscreen));

            // Dims the screen with black at alpha 180 of 255; border type 2, radius 10 and dashed
            // outlines are passed to the guide library.
            new InnerGuideView.Builder()
                    .setColor(Color.argb(180, 0, 0, 0))
                    .setContext(self)
                    .setViewsMap(guideViews)
                    .setBorderType(2)
                    .setRoundRadius(10)
                    .setTipTextColor(Color.WHITE) //设置提示文字颜色
                    .setDash(true) //设置是否启用DashPathEffect
                    .build()
                    .show();

            // The activation dialog appears on first start together with the guide.
            UiUtils.showActivationDialog(Home.this);

            // The flag is written after both are shown, so later starts skip the whole block.
            T.putSP(self, "IS_FIRST_TIME_START_APP", "is_first_time_start_app", "false");
        }
    }

    /**
     * 返回键退出确认
     */
    @Override
    public void onBackPressed() {
        // 取得Drawer布局对象，检查Drawer是否打开，如是先关闭
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            // The drawer takes priority over fragments and exit, so one press only closes it.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // When fragments are on the back stack, the default handling pops the top one and the
            // exit guard is not touched.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                if (isExit) {
                    // 退出
                    finish();
                } else {
                    // Example: a press at 0 s shows the toast, and a second press at 2 s finishes.
                    // A second press at 4 s shows the toast again, because the flag was reset at 3
                    // s.
                    Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                    isExit = true;

                    // 利用handler延迟发送更改状态信息
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 发送消息，修改退出状态
                            isExit = false;
                        }
                    }, 3000);//设置两次退出的间隔时间
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so each return to the foreground repeats the check and can show the
        // update dialog again.
        super.onStart();

        // 检查更新
        new Thread() {
            @Override
            public void run() {
                PackageInfo packageInfo = null;
                try {
                    // The whole check is on a worker thread, so the network request does not block
                    // the UI thread.
                    packageInfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);

                    // The numeric versionCode, not the name, is compared with the server's "value"
                    // and "noadvalue".
                    int localVersion = packageInfo.versionCode;
                    String channel = "";
                    try {
                        // The channel defaults to "" when the key is absent, and any exception
                        // also leaves it "".
                        channel = self.getPackageManager().getApplicationInfo(Home.this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject response;
                    // Each known channel string selects its own server URL; any other value,
                    // including "", uses the default URL.
                    if (channel.equals("oppo")) {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL_OPPO);
                    } else if (channel.equals("vivo")) {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL_VIVO);
                    } else if (channel.equals("huawei")) {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL_HUAWEI);
                    } else if (channel.equals("xiaomi")) {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL_XIAOMI);
                    } else if (channel.equals("honor")) {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL_HONOR);
                    } else {
                        response = FindYouHttpPost.get(Constant.APP_SERVER_URL);
                    }

                    // A null response leaves every stored preference unchanged and shows no
                    // dialog.
                    if (response != null) {
                        // 更新渠道
                        String new_channel = response.optString("channel");
                        // Each field below is stored only when non-blank, so a field missing from
                        // the response keeps the value saved earlier.
                        if (!T.isBlank(new_channel)) {
                            T.putSP(self, "CHANNEL", "channel", new_channel);
                        }

                        // 广告开启
                        int noadvalue = T.intValue(response.optString("noadvalue"), 0);
                        String ad = response.optString("ad");
                        if (!T.isBlank(ad)) {
                            // Example: ad "true" with localVersion 25 and noadvalue 25 stores
                            // "false", and with noadvalue 0 stores "true". Any other non-blank ad
                            // stores "false", and a blank one changes nothing.
                            if ("true".equals(ad)) {
                                // 当前版本号与免广告版本号相同时关闭广告
                                if (localVersion == noadvalue) {
                                    T.putSP(self, "AD", "ad", "false");
                                } else {
                                    T.putSP(self, "AD", "ad", "true");
                                }
                            } else {
                                T.putSP(self, "AD", "ad", "false");
                            }
                        }

                        // 是否强制支付
                        String is_force_pay = response.optString("is_force_pay");
                        if (!T.isBlank(is_force_pay)) {
                            T.putSP(self, "IS_FORCE_PAY", "is_force_pay", is_force_pay);
                        }

                        // 商户号
                        String money_server_id = response.optString("money_server_id");
                        if (!T.isBlank(money_server_id)) {
                            T.putSP(self, "MONEY_SERVER_ID", "money_server_id", money_server_id);
                        }

                        // pid follows the same rule: it is stored only when the response carries a
                        // non-blank value.
                        String pid = response.optString("pid");
                        if (!T.isBlank(pid)) {
                            T.putSP(self, "PID", "pid", pid);
                        }

                        // 检查版本更新
                        String value = response.optString("value");
                        String versionName = response.optString("versionName");

                        // Example: value "26" against localVersion 25 shows the dialog. An
                        // unparsable or missing value becomes 0 and never exceeds a positive local
                        // version.
                        if (T.intValue(value, 0) > localVersion) {
                            // The dialog is built on this worker thread, so the thread needs its
                            // own Looper first; loop() then processes that thread's messages and
                            // keeps the dialog's callbacks working until the dialog is dismissed,
                            // which quits the looper and ends the thread.
                            Looper.prepare();
                            // content and new_channel are captured by the anonymous listeners
                            // below, so they are never reassigned.
                            String content = getString(R.string.dialog_msg_updateapp) + getString(R.string.dialog_msg_updateapp_version_name) + versionName;
                            new MDDialog.Builder(self)
                                    .setContentView(R.layout.dialog_update)
                                    .setTitle("更新提示")
                                    .setIcon(R.mipmap.update)
                                    .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                        @Override
                                        public void operate(Dialog dialog, View root) {
                                            TextView content_tv = root.findViewById(R.id.dialog_update_txt);
                                            content_tv.setText(content);
                                            Looper looper = Looper.myLooper();
                                            dialog.setOnDismissListener(d -> looper.quitSafely());
                                        }
                                    })
                                    .setNegativeButton("网页更新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setPositiveButton("市场更新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View which, View buttonRootView) {
                                            // Dismissing first fires the listener set in operate,
                                            // which quits this thread's looper. The server's
                                            // channel field, parsed as a URI, is then opened with
                                            // a VIEW intent.
                                            dialog.dismiss();
                                            self.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new_channel)));
                                        }
                                    })
                                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View which, View buttonRootView) {
                                            dialog.dismiss();

                                            try {
                                                // 华为手机跳转华为商店
                                                // oppo 手机跳转 oppo商店
                                                // vivo 手机跳转 vivo商店
                                                // 小米 手机跳转 小米商店
                                                String packageName = "";
                                                // RomUtil checks pick a store package for the
                                                // device's system. If none matches, the package
                                                // stays empty and the intent is left open to any
                                                // market handler.
                                                if (RomUtil.isOppo()) {
                                                    packageName = "com.heytap.market";
                                                } else if (RomUtil.isVivo()) {
                                                    packageName = "com.bbk.appstore";
                                                } else if (RomUtil.isEmui()) {
                                                    packageName = "com.huawei.appmarket";
                                                } else if (RomUtil.isMiui()) {
                                                    packageName = "com.xiaomi.market";
                                                }

                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                // FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from
                                                // counting as a user action that notifies the
                                                // current activity it is leaving.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                                if (!TextUtils.isEmpty(packageName)) {
                                                    intent.setPackage(packageName);
                                                }

                                                intent.setData(Uri.parse("market://details?id=" + self.getPackageName()));

                                                // A chooser lists the apps able to open the market
                                                // URI. If starting it throws, a toast tells the user
                                                // to install a market app.
                                                Intent chooser = Intent.createChooser(intent, self.getString(R.string.dialog_msg_download_market));
                                                self.startActivity(chooser);
                                            } catch (Exception e) {
                                                Toast.makeText(self, R.string.dialog_msg_installmarket, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setPrimaryTextColor(0xFF3ED2C4)
                                    .setWidthMaxDp(600)
                                    .setShowTitle(true)
                                    .setShowButtons(true)
                                    .create()
                                    .show();
                            // Blocks this worker thread, processing its messages until the
                            // dialog's dismiss quits the looper.
                            Looper.loop();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the base class first and are then passed on to the pending PermissionUtil
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mRequestObject != null)
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
