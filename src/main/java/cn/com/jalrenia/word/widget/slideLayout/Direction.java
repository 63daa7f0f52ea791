package cn.com.jalrenia.word.widget.slideLayout;

/**
 * FORWARD：向下滑（y 增大）；INVERSE：向上滑（y 减小）
 */
public enum Direction {
    FORWARD, INVERSE
}
