/*
 * Base for full-screen pages laid over an activity: subclasses supply a layout, onCreateView
 * inflates it and wires an optional bt_back view, and add places the page over the activity
 * content. Because add always pushes a back-stack entry, popping the stack from bt_back or the
 * back key removes the top page.
 */
package cn.com.jalrenia.word.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.jalrenia.word.R;

/**
 * 全屏盖在 Activity 上的页面，返回键或 bt_back 关闭
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager attaches the view itself; the
        // container only supplies layout params.
        View root = inflater.inflate(getLayoutId(), container, false);
        // 拦截点击，避免穿透到下面的页面
        root.setClickable(true);
        // Layouts without bt_back are allowed, and then only the system back key closes the page.
        View back = root.findViewById(R.id.bt_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
        return root;
    }

    public static void add(FragmentActivity activity, Fragment fragment) {
        // android.R.id.content is the activity's content root, so the page is stacked above what
        // the activity shows instead of replacing it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
