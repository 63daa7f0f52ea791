/*
 * Keeps the one Application instance in a static field and starts app-wide services on request.
 * onCreate stores the instance, and appInit runs the init steps in turn and then starts the
 * lock-screen service through that stored instance, so appInit must not run before onCreate.
 */
package cn.com.jalrenia.word;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.jalrenia.word.services.LockScreenService;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    private static App app;

    /**
     * Returns null until onCreate has run.
     */
    public static App get() {return app;}

    private LockScreenService lockScreenService;
    public void setLockScreenService(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /**
     *   初始化所有的
     */
    public static void appInit(Context context){
        initTT(context);
        initUmeng(context);
        initParseServer(context);
        app.startLockScreenService();
    }

    public static void initUmeng (Context context) {
        UMConfigure.init(context, 1, null);
        //设置页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Analytics logging is switched off only after init has run.
        UMConfigure.setLogEnabled(false);
    }


    public static void initParseServer(Context context) {

    }

    public static void initTT (Context context) {

    }

    private void startLockScreenService() {
        // From API 26 a service started from the app must use startForegroundService, and that
        // service then has to call startForeground soon after or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, cn.com.jalrenia.word.services.LockScreenService.class));
        } else {
            startService(new Intent(this, cn.com.jalrenia.word.services.LockScreenService.class));
        }
    }
}
