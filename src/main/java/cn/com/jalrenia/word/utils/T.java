/*
 * Static helpers with no state between calls: string SharedPreferences access, a channel string
 * from manifest metadata, number and blank-text parsing, date strings, screen size, opening or
 * installing another app, and a network check.
 */
package cn.com.jalrenia.word.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import cn.com.jalrenia.word.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class T {

    /**
     * MODE_PRIVATE keeps the file readable only by this app; def comes back when the key is
     * absent.
     */
    public static String getSP(Context context, String spName, String key, String def) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putSP(Context context, String spName, String key, String value) {
        // commit() 同步写入，其他线程随后读取即可看到
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 渠道号，读取失败或没有时返回 ""
     */
    public static String getChannel(Context context) {
        // A non-string value under the metadata key makes getString return null, which also ends
        // in "".
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString("UMENG_CHANNEL");
                if (channel != null) return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Trims before parsing: " 42 " gives 42, while "4x", "" or a value past int range such as
     * "9999999999" gives def.
     */
    public static int intValue(String text, int def) {
        if (isBlank(text)) return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Whitespace-only text counts as blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // 今天，yyyy-MM-dd
    public static String format() {
        // A new SimpleDateFormat per call because that class is not thread-safe; the result equals
        // the first ten characters of formatDateTime, which is what HistoryDao's date query
        // compares against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    // 现在，yyyy-MM-dd HH:mm:ss
    public static String formatDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Cuts to max characters and then appends suffix, so the result can be longer than max:
     * ("abcdef", 3, "...") gives "abc...". Null or short text comes back unchanged.
     */
    public static String cutString(String text, int max, String suffix) {
        if (text == null || text.length() <= max) return text;
        return text.substring(0, max) + suffix;
    }

    public static int getScreenWidth(Context context) {
        // Current display metrics in pixels, which change with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 已安装则打开，否则去应用市场
     */
    public static void installApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity, and then the market
        // link is tried.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.dialog_msg_installmarket, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False with no active network, and also when the active network exists but is not
        // connected.
        return info != null && info.isConnected();
    }
}
