/*
 * Frame layout that drags one child, found by id, vertically and reports progress to listeners.
 * onInterceptTouchEvent records the down position and claims the gesture once movement passes the
 * touch slop. onTouchEvent then turns each move into a fraction through the slider, moves the
 * child through the renderer and notifies listeners. On release, a fraction above 0.5 finishes the
 * slide and anything less animates the child back; with no slider or child the layout handles
 * touches as a plain FrameLayout.
 */
package cn.com.jalrenia.word.widget.slideLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动解锁：子 View 跟随纵向拖动，松手时超过一半算完成，否则弹回
 */
public class SlideLayout extends FrameLayout {
    /**
     * Called in the order they were added.
     */
    private final List<ISlideChangeListener> listeners = new ArrayList<>();
    private TranslateRenderer renderer;
    private VerticalSlider slider;
    private int childId;
    /**
     * Cached result of findViewById(childId), filled on first use.
     */
    private View child;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN, shared by both touch methods as the start of the drag.
     */
    private float downY;
    /**
     * Last fraction from the slider, read on release and reset to 0 after it.
     */
    private float fraction;
    /**
     * True from the first handled move until release or cancel; it gates onSlideStart and the
     * release callbacks.
     */
    private boolean sliding;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled to screen density, so the slop is about the same physical distance on every
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRenderer(TranslateRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSlider(VerticalSlider slider) {
        this.slider = slider;
    }

    public void setChildId(int id) {
        // Clearing the cache makes child() look the view up again under the new id.
        childId = id;
        child = null;
    }

    public void addSlideChangeListener(ISlideChangeListener listener) {
        listeners.add(listener);
    }

    private View child() {
        // Looked up lazily because children are not present when the constructor runs; a null
        // result is retried on each call.
        if (child == null) child = findViewById(childId);
        return child;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no slider the layout never claims a gesture.
        if (slider == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here because when a child handles ACTION_DOWN, onTouchEvent never sees it.
            downY = ev.getY();
            sliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 朝滑动方向拖过 touchSlop 才接管，点击仍交给子 View
            return slider.fraction(ev.getY() - downY, getHeight()) * getHeight() > touchSlop;
        }
        // Only a move can take the gesture; once it does, the child gets ACTION_CANCEL and later
        // events go to onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View view = child();
        // Without a slider, or without a child under childId, touches fall back to FrameLayout
        // handling.
        if (slider == null || view == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child handled the down, so this layout gets the gesture from the
                // start.
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture starts the slide and fires onSlideStart once.
                if (!sliding) {
                    sliding = true;
                    for (ISlideChangeListener l : listeners) l.onSlideStart(this);
                }
                fraction = slider.fraction(ev.getY() - downY, getHeight());
                // The slider maps the fraction to an offset, which the renderer applies to the
                // child.
                if (renderer != null) renderer.render(view, slider.offset(fraction, getHeight()));
                for (ISlideChangeListener l : listeners) l.onSlideChanged(this, fraction);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture with no move, such as a tap on the layout itself, ends here without
                // any callback.
                if (!sliding) break;
                sliding = false;
                // Strictly above half: 0.5 sends the child back, 0.51 finishes.
                boolean finished = fraction > 0.5f;
                if (!finished) {
                    // 没滑过一半，弹回原位
                    view.animate().translationY(0).start();
                    for (ISlideChangeListener l : listeners) l.onSlideChanged(this, 0);
                }
                // A finished slide leaves the child where it was dragged; listeners decide what
                // follows.
                for (ISlideChangeListener l : listeners) l.onSlideFinished(this, finished);
                // Reset so the next gesture starts from 0.
                fraction = 0;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移出窗口后复位，下次显示时子 View 在原位
        if (child != null && child.getTranslationY() != 0) {
            child.animate().cancel();
            child.setTranslationY(0);
            // Listeners also hear the reset to 0, as in the snap-back case.
            for (ISlideChangeListener l : listeners) l.onSlideChanged(this, 0);
        }
    }
}
