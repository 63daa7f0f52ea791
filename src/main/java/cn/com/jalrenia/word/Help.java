/*
 * Loads the page named by the "help_url" intent extra into a WebView and shows a progress bar
 * until loading reaches 100. The back key first walks the WebView's own history and closes the
 * activity only when there is nothing left to go back to, while the on-screen back button always
 * closes it.
 */
package cn.com.jalrenia.word;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 帮助页面，加载 intent 中的 help_url
 */
public class Help extends AppCompatActivity {
    /**
     * Kept as a field because onBackPressed needs it after onCreate has returned.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        TextView title = findViewById(R.id.help_title);
        title.setText(R.string.help);
        final ProgressBar progressBar = findViewById(R.id.help_progressBar);

        webView = findViewById(R.id.help_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at 100, so any lower progress, such as when a tapped link
                // starts loading, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("help_url");
        // A missing extra leaves the WebView empty instead of loading anything.
        if (url != null) webView.loadUrl(url);

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
