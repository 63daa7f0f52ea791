/*
 * Glide transformation that blurs each loaded bitmap at a fixed radius of 10, reusing the
 * RenderScript context made in the constructor for every call. Because the radius never varies,
 * equals, hashCode and the disk cache key all treat any two instances as the same transformation,
 * so Glide shares cached results between them.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    // The cache key: the radius is fixed, so the class name alone tells this transformation apart.
    private static final String ID = "cn.com.jalrenia.word.utils.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private RenderScript rs;

    public BlurTransformation(Context context) {
        rs = RenderScript.create(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A mutable ARGB_8888 copy is blurred instead of the source; outWidth and outHeight are
        // ignored, so the result keeps the source size.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(
                rs, blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        // Typed from the input so both allocations have identical dimensions and element layout.
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(10f); // 模糊半径：1-25，数字越大越模糊
        script.forEach(output);
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();

        // The source stays Glide's: it returns it to its pool once this call gives another bitmap.
        return blurredBitmap;
    }

    @Override
    public boolean equals(Object o) {
        // True for any instance, matching the constant hashCode.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 建议加上缓存标识避免缓存污染
        messageDigest.update(ID_BYTES);
    }
}
