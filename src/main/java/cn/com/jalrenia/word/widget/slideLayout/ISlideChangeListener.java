package cn.com.jalrenia.word.widget.slideLayout;

public interface ISlideChangeListener {

    void onSlideStart(SlideLayout slideLayout);

    // fraction 为 0..1 的滑动进度
    void onSlideChanged(SlideLayout slideLayout, float fraction);

    // finished 为 true 表示滑动超过一半，完成
    void onSlideFinished(SlideLayout slideLayout, boolean finished);
}
