/*
 * Text view that draws an outline under its text: onDraw first paints the current Layout in stroke
 * style, then lets normal TextView drawing fill the glyphs on top. Both passes use the same
 * TextPaint, so onDraw must return the paint to fill style before calling super.
 */
package cn.com.jalrenia.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带描边的文字：先用描边色画一遍文字轮廓，再正常画填充
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * Defaults to 0, which is fully transparent, so the outline stays invisible until a color is
     * set.
     */
    private int strokeColor;
    /**
     * 0 turns the outline off; the stroke is centered on glyph edges, so half of it lies outside
     * the text.
     */
    private int strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /**
     * Also overwrites any left and right padding set before.
     */
    public void setStrokeWidth(int px) {
        strokeWidth = px;
        // 左右留出半个描边宽度，免得轮廓被裁掉
        setPadding(px / 2, getPaddingTop(), px / 2, getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout is null before the first layout pass, and the outline is skipped then.
        if (strokeWidth > 0 && layout != null) {
            // 直接用同一个 Layout 画描边，不调用 setTextColor，避免重绘循环
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Places the outline where TextView draws its text: after the left compound padding,
            // below the top extended padding, shifted by the vertical gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            // Back to fill with no stroke width, so super.onDraw draws solid glyphs with this same
            // paint.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        // super 会用文字颜色重新设置画笔颜色
        super.onDraw(canvas);
    }

    // 与 TextView 按 gravity 计算的纵向偏移一致
    private int verticalOffset(Layout layout) {
        // Only the vertical part of gravity matters for the offset.
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        // Top gravity, or text at least as tall as the space, starts at the top.
        if (gravity == Gravity.TOP || text >= box) return 0;
        // With 100 px of space and 60 px of text, bottom gravity gives 40, and centered or any
        // other vertical gravity gives 20.
        return gravity == Gravity.BOTTOM ? box - text : (box - text) >> 1;
    }
}
