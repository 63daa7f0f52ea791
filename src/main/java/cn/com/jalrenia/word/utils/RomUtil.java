/*
 * Tells which vendor system the device runs by comparing fixed names against Build.MANUFACTURER
 * and Build.BRAND, ignoring case.
 */
package cn.com.jalrenia.word.utils;

import android.os.Build;

public class RomUtil {

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    // 厂商或品牌与 name 相同（忽略大小写）
    private static boolean is(String name) {
        // Checking BRAND as well covers devices sold under a brand whose name differs from the
        // manufacturer's.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
