/*
 * Keeps the app's switches in the private preferences file word_setting, with a getter and setter
 * pair per key constant below. Every getter defaults to true when the key was never written,
 * except isRatio3_4, which defaults to false. Setters use apply, so the new value is visible to
 * getters at once while the disk write happens in the background.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.jalrenia.word.App;

public class SPUtil {

    /**
     * The constants double as the preference keys, so renaming one orphans values already saved
     * under the old string.
     */
    public static final String ENABLE = "ENABLE";
    public static final String READ_SOUND = "READ_SOUND";
    public static final String READ_SOUND_SPEED = "READ_SOUND_SPEED";
    public static final String WOODFISH_SOUND = "WOODFISH_SOUND";
    public static final String UNLOCK_SOUND = "UNLOCK_SOUND";
    public static final String UNLOCK_SOUND_FINISH = "UNLOCK_SOUND_FINISH";//自动解锁后声音
    public static final String UNLOCK_CLICK_FINISH = "UNLOCK_CLICK_FINISH";//点击解锁后声音
    public static final String RATIO_3_4 = "RATIO_3_4";

    /**
     * Opened once when SPUtil is first used, through App.get(), so App.get() must return a usable
     * context by then; all methods share this instance.
     */
    private static final SharedPreferences setting = App.get().getSharedPreferences("word_setting", Context.MODE_PRIVATE);

    public static boolean isEnable() {
        // An unset key reads as true, so the feature is on until explicitly turned off.
        return setting.getBoolean(ENABLE, true);
    }

    public static void setEnable(boolean enable) {
        setting.edit().putBoolean(ENABLE, enable).apply();
    }

    public static boolean isReadSound() {
        return setting.getBoolean(READ_SOUND, true);
    }

    public static void setReadSound(boolean readSound) {
        setting.edit().putBoolean(READ_SOUND, readSound).apply();
    }

    public static boolean isReadSoundSpeed() {
        return setting.getBoolean(READ_SOUND_SPEED, true);
    }

    public static void setReadSoundSpeed(boolean readSoundSpeed) {
        setting.edit().putBoolean(READ_SOUND_SPEED, readSoundSpeed).apply();
    }

    public static boolean isWoodFishSound() {
        return setting.getBoolean(WOODFISH_SOUND, true);
    }

    public static void setWoodFishSound(boolean woodFishSound) {
        setting.edit().putBoolean(WOODFISH_SOUND, woodFishSound).apply();
    }

    public static boolean isUnlockSound() {
        return setting.getBoolean(UNLOCK_SOUND, true);
    }

    public static void setUnlockSound(boolean unlockSound) {
        setting.edit().putBoolean(UNLOCK_SOUND, unlockSound).apply();
    }

    public static boolean isUnlockSoundFinish() {
        return setting.getBoolean(UNLOCK_SOUND_FINISH, true);
    }

    public static void setUnlockSoundFinish(boolean unlockSoundFinish) {
        setting.edit().putBoolean(UNLOCK_SOUND_FINISH, unlockSoundFinish).apply();
    }

    public static boolean isUnlockClickFinish() {
        return setting.getBoolean(UNLOCK_CLICK_FINISH, true);
    }

    public static void setUnlockClickFinish(boolean unlockClickFinish) {
        setting.edit().putBoolean(UNLOCK_CLICK_FINISH, unlockClickFinish).apply();
    }

    public static boolean isRatio3_4() {
        // The only setting that reads as false when unset.
        return setting.getBoolean(RATIO_3_4, false);
    }

    public static void setRatio3_4(boolean ratio3_4) {
        setting.edit().putBoolean(RATIO_3_4, ratio3_4).apply();
    }
}
