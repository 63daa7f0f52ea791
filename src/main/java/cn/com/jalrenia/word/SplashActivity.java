/*
 * Splash screen that makes startup wait on a consent dialog, then decides whether the ad path
 * applies before moving to Home. onCreate styles the status bar and calls initYingSiDialog.
 * Agreeing, or having agreed on an earlier launch, calls getServerIsAd, which runs app-wide init
 * and fetches an ad flag on a worker thread. After its try block that thread posts message 0 to
 * handler, which calls howToShowSplash on the main thread to read the stored flags and end in
 * jump. Other methods place ten word views at random points and animate them into the screen
 * centre; these need centerPoint and container to be set first.
 */
package cn.com.jalrenia.word;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.word.utils.Constant;
import cn.com.jalrenia.word.utils.FindYouHttpPost;
import cn.com.jalrenia.word.utils.T;

import java.util.Random;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "SplashActivity";
    boolean isGoToHome = false;
    static App app;
    /**
     * Both statics are written in onCreate; the worker thread in getServerIsAd reads self for
     * package and preference access.
     */
    static Context self;
    /**
     * Set only by calculateCenterPoint; setupWordView and startSingleWordAnimation dereference it,
     * so that method must run before either.
     */
    private PointF centerPoint; // 屏幕中心点
    /**
     * Assigned in initView; startWordAnimations looks up the word views inside it.
     */
    private RelativeLayout container; // 根布局容器
    private String mCodeId = Constant.TT_SPLASH_SID;
    boolean mIsHalfSize = false;

    // 单词动画使用的单词
    private String[] words = {
            "Hello", "World", "Android", "Java",
            "Kotlin", "Mobile", "App", "Code",
            "Studio",  "Project"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        self = this;
        app = (App) getApplication();
        Window window = getWindow(); //高版本和低版本的Activity的样式设置
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar and LIGHT_STATUS_BAR asks for
        // dark icons; with the translucent flag cleared and bar backgrounds enabled, the
        // transparent colour set below takes effect.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // From here every path leads either to getServerIsAd or to finish.
        initYingSiDialog(self);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        container = findViewById(R.id.splash_container);
    }

    /**
     * 计算屏幕中心点
     */
    private void calculateCenterPoint() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the default display's pixel size, so a 1080×1920 screen gives a centre of (540,
        // 960).
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 计算绝对中心点坐标
        centerPoint = new PointF(screenWidth / 2f, screenHeight / 2f);
    }

    /**
     * 启动所有单词的动画
     */
    private void startWordAnimations() {
        // The count 10 matches the words array and the ids word1 to word10, which are resolved by
        // name at run time; getIdentifier returns 0 for an unknown name, which finds no view, and
        // setupWordView would then throw.
        for (int i = 0; i < 10; i++) {
            // 获取当前TextView（包含文字单元）
            TextView wordView = container.findViewById(
                    getResources().getIdentifier(
                            "word" + (i + 1),
                            "id",
                            getPackageName()
                    )
            );

            // 设置文字和随机起始位置
            setupWordView(wordView, i);

            // 启动单个单词的动画
            startSingleWordAnimation(wordView);
        }
    }

    /**
     * 设置单词TextView的初始状态
     * @param wordView 目标TextView
     * @param index 单词素材数组中的索引
     */
    private void setupWordView(TextView wordView, int index) {
        // 设置文字
        wordView.setText(words[index]);
        wordView.setTextColor(Color.BLACK);
        wordView.setTextSize(20f); // 默认文字大小

        // 随机生成起始位置（确保不超出屏幕）
        Random random = new Random();
        // 400 px is held back, 200 on each side: with width 1080, maxX is 680 and the start x
        // falls in 200..879. Width and height must exceed 400 px, as nextInt rejects a bound of
        // zero or less.
        int maxX = (int)(centerPoint.x * 2 - 400); // 可活动区域宽度
        int maxY = (int)(centerPoint.y * 2 - 400); // 可活动区域高度

        // 起始位置
        float prefixX = random.nextInt(maxX) + 200;
        float prefixY = random.nextInt(maxY) + 200;

        // 设置TextView初始位置
        wordView.setX(prefixX);
        wordView.setY(prefixY);
    }

    /**
     * 启动单个单词的动画（单元一起移动）
     * @param wordView 目标TextView
     */
    private void startSingleWordAnimation(TextView wordView) {
        // 计算目标位置（向绝对中心点移动）
        float targetX = centerPoint.x;
        float targetY = centerPoint.y;

        // 创建属性动画：缩放和透明度
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(wordView, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(wordView, "scaleY", 1f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(wordView, "alpha", 1f, 0f); // 透明度变化

        // 使用ValueAnimator实现位置移动
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Each frame moves the view by the eased fraction of its remaining distance from where it
        // is now, not from its start, so it closes in fast and lands on the target at fraction 1.
        // The target is applied to the view's top-left corner, so that corner, not the word's
        // middle, ends at the centre.
        moveAnimator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();

            // 计算当前位置
            float currentX = wordView.getX() + (targetX - wordView.getX()) * progress;
            float currentY = wordView.getY() + (targetY - wordView.getY()) * progress;

            // 应用新位置
            wordView.setX(currentX);
            wordView.setY(currentY);
        });

        // 组合动画（包含透明度动画）
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's accelerate interpolator is applied to all four, so shrinking, fading and
        // movement start slowly and finish together after 3000 ms, leaving the view at scale 0 and
        // alpha 0.
        animatorSet.playTogether(scaleX, scaleY,alpha, moveAnimator); // 加入透明度动画
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        // 开始动画
        animatorSet.start();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag and onPause clears it, so a jump here needs onResume
        // to run while the flag is still true from an earlier resume.
        if (isGoToHome) {
            jump();
        }
        isGoToHome = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGoToHome = false;
    }

    /**
     * 跳转到主页面
     */
    private void jump() {
        // Every caller runs on the UI thread, so this Handler uses the main looper and the
        // runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, cn.com.jalrenia.word.Home.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                // finish removes the splash from the back stack, so Back from Home does not return
                // here.
                finish();
            }
        }, 1000); //延迟一秒跳转
    }


    public void getServerIsAd(){
        // appInit reaches the lock-screen service through the static App, which App.onCreate set
        // before this activity started.
        App.appInit(self);

        //splash样式设计代码
        initView();

        new Thread() {
            public void run() {
                try {
                    PackageManager manager = self.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(self.getPackageName(), 0);
                    // This int code is compared below with the server's noadvalue.
                    int code = info.versionCode;
                    String channel = "";
                    try{
                        ApplicationInfo appInfo = self.getPackageManager() .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        // If this lookup throws or finds no channel, channel stays empty and the
                        // default server URL is used.
                        channel = appInfo.metaData.getString("UMENG_CHANNEL", "");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The channel picks one of five server URLs; an empty or unlisted channel
                    // keeps the default.
                    String url = Constant.APP_SERVER_URL;
                    if (channel.equals("oppo")) {
                        url = Constant.APP_SERVER_URL_OPPO;
                    } else if (channel.equals("vivo")) {
                        url = Constant.APP_SERVER_URL_VIVO;
                    } else if (channel.equals("huawei")) {
                        url = Constant.APP_SERVER_URL_HUAWEI;
                    } else if (channel.equals("xiaomi")) {
                        url = Constant.APP_SERVER_URL_XIAOMI;
                    } else if (channel.equals("honor")) {
                        url = Constant.APP_SERVER_URL_HONOR;
                    }

                    JSONObject json = FindYouHttpPost.get(url);
                    // A null response writes nothing, so the earlier stored ad flag, or the read
                    // default in howToShowSplash, stays in force.
                    if (json != null) {
                        int noadvalue = T.intValue(json.optString("noadvalue"), 0);
                        String ad = json.optString("ad");

                        // Stored value: ad "true" with versionCode equal to noadvalue gives
                        // "false" (code 12, noadvalue 12); ad "true" with any other code gives
                        // "true"; any other non-blank ad gives "false"; a blank ad writes nothing.
                        if (!T.isBlank(ad)) {
                            if ("true".equals(ad)) {
                                if (code == noadvalue) {
                                    T.putSP(self, "AD", "ad", "false");
                                } else {
                                    T.putSP(self, "AD", "ad", "true");
                                }
                            } else {
                                T.putSP(self, "AD", "ad", "false");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This sits outside the try, so the message goes out whether the lookup succeeded,
                // returned null or threw an Exception.
                handler.sendEmptyMessage(0);

            };

        }.start();
    }

    /**
     * Created during construction on the UI thread, so it uses the main looper; this is how the
     * worker thread's result gets back to the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                howToShowSplash();
            }
            super.handleMessage(msg);
        }
    };


    public void howToShowSplash(){
        // With nothing stored, ad reads as "true" and VIP as "false", so on a fresh install only
        // the channel check decides.
        String CW_AD = T.getSP(self, "AD", "ad", "true");
        String IS_VIP = T.getSP(self, "IS_VIP", "is_vip", "false");
        String channel = T.getChannel(self);
        // loadTTSplashAd only calls jump, so both branches end in the same delayed move to Home.
        if (CW_AD.equals("true") && IS_VIP.equals("false") && !channel.equals("oppo")) {
            loadTTSplashAd();
        } else {
            jump();
        }
    }

    public void loadTTSplashAd() {
        jump();
    };


    public void initYingSiDialog(final Context context){
        // Only the agree button writes this flag, so until then the dialog shows on every launch.
        String isAgree = T.getSP(context, "IS_AGREE_YINGSI", "is_agree_yingsi", "false");
        if(isAgree.equals("false")){
            MDDialog mdDialog = new MDDialog.Builder(context)
                    .setContentView(R.layout.dialog_yingsi)
                    .setContentViewOperator((Dialog dialog, View contentView) -> {
                        // Back cannot dismiss the dialog, so the user has to pick one of the two
                        // buttons.
                        dialog.setCancelable(false);
                        TextView txt = contentView.findViewById(R.id.dialog_yingsi_txt);

                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        // str1 and totalStr load the same resource, so offsets found in totalStr
                        // are valid in builder.
                        String str1 = getString(R.string.yinsi_dialog_content);
                        builder.append(str1);
                        ClickableSpan yesClickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // Opens GameSettingDetail with a title and the HTML held in
                                // Constant; the second span does the same for the privacy text.
                                Intent i = new Intent();
                                i.setClass(context, GameSettingDetail.class);
                                i.putExtra("title", getString(R.string.yonghuxieyi));
                                i.putExtra("html", Constant.yonghuxieyi);
                                context.startActivity(i);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#3698fd"));       //设置文字颜色
                                ds.setUnderlineText(false);      //去掉下划线
                                // Both spans share this look; bgColor paints white behind the link
                                // text.
                                ds.bgColor = Color.parseColor("#FFFFFF");
                            }
                        };

                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                Intent i = new Intent();
                                i.setClass(context, GameSettingDetail.class);
                                i.putExtra("title", getString(R.string.yinsi));
                                i.putExtra("html", Constant.yinsi);
                                context.startActivity(i);
                            }
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#3698fd"));       //设置文字颜色
                                ds.setUnderlineText(false);      //去掉下划线
                                ds.bgColor = Color.parseColor("#FFFFFF");
                            }
                        };

                        String clickYes = getString(R.string.yonghuxieyi);
                        String click = getString(R.string.yinsi);
                        String totalStr = getString(R.string.yinsi_dialog_content);
                        // Each link covers only the first match, and both link strings must appear
                        // in the content, since indexOf then gives -1 and setSpan rejects a
                        // negative start.
                        int yesStart = totalStr.indexOf(clickYes);
                        // yesStart moves to the end of the match and the span subtracts the length
                        // back, so it covers [match, match+length); a match at 10 of length 4
                        // spans 10..14.
                        yesStart = yesStart + getString(R.string.yonghuxieyi).length();
                        int start = totalStr.indexOf(click);
                        int end = start + getString(R.string.yinsi).length();
                        builder.setSpan(yesClickSpan, yesStart - getString(R.string.yonghuxieyi).length(), yesStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without LinkMovementMethod the TextView does not pass taps on to the
                        // ClickableSpans.
                        txt.setMovementMethod(LinkMovementMethod.getInstance());
                        txt.setText(builder);
                    })
                    .setTitle("用户协议和隐私政策")
                    .setNegativeButton("暂不使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            dialog.dismiss();
                            // Storing "true" here skips the dialog on later launches, and startup
                            // then goes on just as for a returning user.
                            T.putSP(context, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
                            getServerIsAd();
                        }
                    })
                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            dialog.dismiss();
                            // Declining closes the splash and writes nothing, so the dialog shows
                            // again next launch.
                            finish();
                        }
                    })
                    .setWidthMaxDp(600)
                    .setShowTitle(true)
                    .setShowButtons(true)
                    .setCancelable(false)
                    .create();
            mdDialog.show();

        }else{
            // Already agreed: go straight to init and the ad check.
            getServerIsAd();
        }
    }
}
