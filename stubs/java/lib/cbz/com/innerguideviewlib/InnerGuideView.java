/** Stand-in for the InnerGuideView library, which no registry here serves: a step-by-step guide overlay. */
package lib.cbz.com.innerguideviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InnerGuideView extends View {

    private final Activity activity;
    private final List<View> views = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final int color;
    private final int borderType;
    private final int roundRadius;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step = 0;

    private InnerGuideView(Builder b) {
        super(b.context);
        activity = (Activity) b.context;
        color = b.color;
        borderType = b.borderType;
        roundRadius = b.roundRadius;
        if (b.viewsMap != null) {
            for (Map.Entry<View, String> e : b.viewsMap.entrySet()) {
                views.add(e.getKey());
                tips.add(e.getValue());
            }
        }
        float density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(b.tipTextColor);
        if (b.dash) {
            borderPaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
        }
        textPaint.setColor(b.tipTextColor);
        textPaint.setTextSize(16 * density);
        setClickable(true);
    }

    /** Adds the overlay on top of the activity's decor view. */
    public void show() {
        if (views.isEmpty()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (step >= views.size()) {
            return;
        }
        // current step's bounds relative to this overlay
        View target = views.get(step);
        int[] t = new int[2];
        int[] me = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(me);
        float pad = 4 * getResources().getDisplayMetrics().density;
        RectF hole = new RectF(t[0] - me[0] - pad, t[1] - me[1] - pad,
                t[0] - me[0] + target.getWidth() + pad, t[1] - me[1] + target.getHeight() + pad);

        // dim everything except the hole
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (borderType == 2) {
            path.addRoundRect(hole, roundRadius, roundRadius, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRoundRect(hole, roundRadius, roundRadius, borderPaint);
        } else {
            path.addRect(hole, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(hole, borderPaint);
        }

        // tip below the hole, or above when there is no room
        String tip = tips.get(step);
        if (tip != null) {
            String[] lines = tip.split("\n");
            float lineH = textPaint.getFontSpacing();
            float x = Math.max(pad, Math.min(hole.left, getWidth() - pad - textPaint.measureText(lines[0])));
            float y = hole.bottom + pad + lineH;
            if (y + lineH * (lines.length - 1) > getHeight()) {
                y = hole.top - pad - lineH * (lines.length - 1);
            }
            for (String line : lines) {
                canvas.drawText(line, x, y, textPaint);
                y += lineH;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** Moves to the next step; removes the overlay after the last one. */
    @Override
    public boolean performClick() {
        super.performClick();
        step++;
        if (step >= views.size()) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } else {
            invalidate();
        }
        return true;
    }

    public static class Builder {
        private int color = 0x99000000;
        private Context context;
        private Map<View, String> viewsMap;
        private int borderType;
        private int roundRadius;
        private int tipTextColor = 0xFFFFFFFF;
        private boolean dash;

        public Builder setColor(int argb) {
            color = argb;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setViewsMap(Map<View, String> viewsToTips) {
            viewsMap = viewsToTips;
            return this;
        }

        public Builder setBorderType(int type) {
            borderType = type;
            return this;
        }

        public Builder setRoundRadius(int px) {
            roundRadius = px;
            return this;
        }

        public Builder setTipTextColor(int color) {
            tipTextColor = color;
            return this;
        }

        public Builder setDash(boolean dash) {
            this.dash = dash;
            return this;
        }

        public InnerGuideView build() {
            return new InnerGuideView(this);
        }
    }
}
