/*
 * Validates a feedback form and reports the outcome in an on-screen error TextView. onViewCreated
 * stores the Context in the static self field and wires up the commit button. Each tap re-reads
 * both fields and checks the network, the content and the phone number in that order, showing the
 * first problem found, or a success message when every check passes.
 */
package cn.com.jalrenia.word.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.jalrenia.word.R;
import cn.com.jalrenia.word.utils.T;

public class FeedbackFragment extends BaseFragment {
    public static FeedbackFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    String title, html;
    public static Context self;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        self = this.getContext();
        EditText content = view.findViewById(R.id.feedback_content);
        EditText phone = view.findViewById(R.id.feedback_phone);
        TextView error = view.findViewById(R.id.feedback_error);
        Button commit = view.findViewById(R.id.feedback_commit);
        commit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contentStr = content.getText().toString();
                String phoneStr = phone.getText().toString();
                // The checks run in a fixed order, so with no network the network message appears
                // even if both fields are blank; each tap shows exactly one message, which
                // replaces the previous text.
                if (!T.isNetworkAvailable(self)) {
                    error.setText("无法连接网络，请检查网络。");
                } else {
                    if (T.isBlank(contentStr)) {
                        error.setText("意见内容不能为空");
                    } else {
                        if (T.isBlank(phoneStr)) {
                            error.setText("联系手机不能为空");
                        } else {
                            error.setText("您的宝贵意见提交成功，我们已经接收到！");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
