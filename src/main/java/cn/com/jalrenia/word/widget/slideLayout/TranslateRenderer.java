/*
 * Shifts a child view vertically by setting its translationY to the offset.
 */
package cn.com.jalrenia.word.widget.slideLayout;

import android.view.View;

public class TranslateRenderer {

    public void render(View child, float offset) {
        child.setTranslationY(offset);
    }
}
