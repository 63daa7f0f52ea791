/*
 * Opens the device maker's own auto-start management screen when Build.MANUFACTURER has an entry
 * and that screen resolves, and otherwise opens this app's details page in system settings.
 */
package cn.com.jalrenia.word.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AutoStartUtil {

    // 各厂商的自启动管理页面
    private static final Map<String, ComponentName> AUTO_START = new HashMap<>();

    static {
        AUTO_START.put("xiaomi", new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        ComponentName huawei = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        // Two manufacturer keys share one ComponentName because both lead to the same settings
        // screen.
        AUTO_START.put("huawei", huawei);
        AUTO_START.put("honor", huawei);
        AUTO_START.put("oppo", new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        AUTO_START.put("vivo", new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
    }

    public static void startToAutoStartSetting(Context context) {
        // Keys are lower-case, and Locale.ROOT keeps the lower-casing independent of the device
        // language, so a manufacturer string in any casing finds its entry.
        ComponentName component = AUTO_START.get(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
        if (component != null) {
            Intent intent = new Intent();
            intent.setComponent(component);
            // The context may not be an Activity, and starting an activity from such a context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first skips components missing from this system build and
            // goes straight to the app details page.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    context.startActivity(intent);
                    // Returning here is the only way to skip the app details page.
                    return;
                } catch (Exception e) {
                    // A screen that resolves but refuses to start, for example one that is not
                    // exported, ends here and falls through to the app details page.
                    e.printStackTrace();
                }
            }
        }
        // 找不到时打开应用详情
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // Needed for the same non-Activity context reason as the vendor intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
