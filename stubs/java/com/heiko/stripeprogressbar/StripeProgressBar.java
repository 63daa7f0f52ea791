/** Stand-in for the StripeProgressBar library, which no registry here serves: a horizontal bar with stripes. */
package com.heiko.stripeprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StripeProgressBar extends ProgressBar {

    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StripeProgressBar(Context context) {
        this(context, null);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public StripeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        stripePaint.setColor(0x40FFFFFF);
        stripePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // diagonal stripes over the filled part
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float filled = getMax() > 0 ? w * (float) getProgress() / getMax() : 0;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + filled, getPaddingTop() + h);
        for (float x = getPaddingLeft() - h; x < getPaddingLeft() + filled; x += 3 * stripePaint.getStrokeWidth()) {
            canvas.drawLine(x, getPaddingTop() + h, x + h, getPaddingTop(), stripePaint);
        }
        canvas.restore();
    }
}
