/*
 * Blurs a bitmap by shrinking it to 5% per side and running RenderScript's blur intrinsic on the
 * small copy, so the returned bitmap is the small one, for example 54x96 from a 1080x1920 source;
 * a side under 10 pixels rounds to 0, which Bitmap rejects.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.05f;
    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(Context context, Bitmap bitmap) {
        // 先缩小图片（可选，用于性能/速度）
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                java.lang.Math.round(bitmap.getWidth() * BITMAP_SCALE),
                java.lang.Math.round(bitmap.getHeight() * BITMAP_SCALE), false);

        // 创建输出位图
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);

        // RenderScript 初始化
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Input and output are separate allocations because each output pixel is computed from
        // neighbouring input pixels.
        Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(blurredBitmap);
        // Native RenderScript resources are freed here, and a new context is made on every call.
        input.destroy();
        output.destroy();
        blurScript.destroy();
        rs.destroy();

        return blurredBitmap;
    }
}
