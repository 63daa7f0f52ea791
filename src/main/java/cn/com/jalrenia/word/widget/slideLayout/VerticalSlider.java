/*
 * Converts a vertical drag into clamped progress and progress back into an offset, with INVERSE
 * flipping the sign both ways.
 */
package cn.com.jalrenia.word.widget.slideLayout;

/**
 * 纵向滑动：拖动距离与滑动进度、位移之间的换算
 */
public class VerticalSlider {
    private final Direction direction;

    public VerticalSlider(Direction direction) {
        this.direction = direction;
    }

    // 拖动 dy 对应的进度，限制在 [0,1]
    public float fraction(float dy, int height) {
        if (height <= 0) return 0;
        // For example, INVERSE with dy -50 and height 200 gives 0.25, and offset(0.25, 200) turns
        // that back into -50.
        float f = (direction == Direction.INVERSE ? -dy : dy) / height;
        return Math.max(0, Math.min(1, f));
    }

    // 进度对应的位移
    public float offset(float fraction, int height) {
        return direction == Direction.INVERSE ? -fraction * height : fraction * height;
    }
}
