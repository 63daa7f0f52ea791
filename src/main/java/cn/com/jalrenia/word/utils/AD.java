/*
 * Groups ad handling behind static methods and four static flags shared across the app; genAD goes
 * through genBanner, and both load methods gate their work on two setting strings from T.getSP,
 * the full-screen one also on the channel string from T.getChannel.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;

public class AD {

    public static boolean mHasShowDownloadActive = false;
    public static boolean rewardVideoIsLoad = false; //激励视频是否已加载
    public static boolean fullVideoIsLoad = false; //插屏视频是否已加载
    public static boolean fullVideo_mHasShowDownloadActive = false;

    public static void genAD(Context context){
        genBanner(context);
    }

    public static void genBanner(Context context) {

    }

    public static void showRewardVideo(final Context context) {
    }

    public static void loadRewardVideo(final Context context) {
        String ad = T.getSP(context, "AD", "ad", "true" );
        String isVip = T.getSP(context, "IS_VIP", "is_vip", "false" );
        // Matching is exact and case-sensitive: only an ad value of "false" or a VIP value of
        // "true" skips the branch.
        if (!ad.equals("false") && !isVip.equals("true")) {

        }
    }

    public static void showFullVideoAd(Context context) {
    }

    public static void loadFullVideoAd(final Context context) {
        String ad = T.getSP(context, "AD", "ad", "true" );
        String isVip = T.getSP(context, "IS_VIP", "is_vip", "false" );
        String data = T.getChannel(context);
        if (!ad.equals("false") && !isVip.equals("true")) {
            if (!data.equals("huawei") && !data.equals("vivo") ) {
                if(!data.equals("honor") ){

                }
            }
        }
    }
}
