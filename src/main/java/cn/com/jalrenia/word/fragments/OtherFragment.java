/*
 * Full-screen page that renders the "title" and "html" arguments, with bt_back handling inherited
 * from BaseFragment.
 */
package cn.com.jalrenia.word.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.jalrenia.word.R;

/**
 * 显示标题和一段 html（协议、隐私、关于等）
 */
public class OtherFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, an empty Bundle makes both getString calls return their "" defaults,
        // so the page shows blank instead of failing.
        if (args == null) args = new Bundle();
        TextView title = view.findViewById(R.id.other_title);
        TextView html = view.findViewById(R.id.other_html);
        title.setText(args.getString("title", ""));
        html.setText(Html.fromHtml(args.getString("html", ""), Html.FROM_HTML_MODE_LEGACY));
        // Lets anchors in the rendered HTML open when tapped.
        html.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
