/*
 * Shows a title and an HTML body taken from the "title" and "html" intent extras, with a back
 * button that just finishes the activity.
 */
package cn.com.jalrenia.word;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 显示 intent 中的标题和 html（用户协议、隐私政策）
 */
public class GameSettingDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting_detail);

        TextView title = findViewById(R.id.yinsi_title);
        TextView html = findViewById(R.id.yinsi_html);
        title.setText(getIntent().getStringExtra("title"));
        String text = getIntent().getStringExtra("html");
        // A missing "html" extra becomes an empty string, so the body shows blank instead of
        // passing null to Html.fromHtml.
        html.setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod, anchors in the rendered HTML would be drawn but would not
        // respond to taps.
        html.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
