/*
 * Helpers around a SoundPool and a name-to-sound-id map owned by the caller: loadSound fills the
 * map, playSound looks names up in it, and destroySound releases both.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;
import android.media.SoundPool;

import java.util.Map;

public class SoundUtil {

    // 加载 raw 目录下名为 name 的音效
    public static void loadSound(Context context, SoundPool pool, Map<String, Integer> map, String name) {
        // getIdentifier returns 0 when no raw resource has this name, and then nothing is loaded.
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (pool == null || map == null || resId == 0) return;
        // SoundPool loads asynchronously, so playing right after this call may be silent until
        // loading finishes.
        map.put(name, pool.load(context, resId, 1));
    }

    // 播放一次
    public static void playSound(Context context, SoundPool pool, Map<String, Integer> map, String name) {
        if (pool == null || map == null) return;
        Integer id = map.get(name);
        // Full left and right volume, priority 1, no loop, normal rate; names that were never
        // loaded are ignored.
        if (id != null) pool.play(id, 1, 1, 1, 0, 1);
    }

    public static void destroySound(SoundPool pool, Map<String, Integer> map) {
        if (pool != null) pool.release();
        if (map != null) map.clear();
    }
}
