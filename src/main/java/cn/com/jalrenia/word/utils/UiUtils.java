/*
 * Permission and confirmation dialogs plus a short vibration. Both dialogs go through showDialog,
 * where the cancel button only dismisses and the setting button dismisses and then runs an action:
 * opening the system overlay permission screen for this app, or pushing the activation page
 * through BaseFragment.add.
 */
package cn.com.jalrenia.word.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.com.jalrenia.word.R;
import cn.com.jalrenia.word.fragments.ActivationFragment;
import cn.com.jalrenia.word.fragments.BaseFragment;

public class UiUtils {

    // 是否有悬浮窗权限
    public static boolean isOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void showOverlayPermissionDialog(final Activity activity) {
        showDialog(activity, R.layout.dialog_permission_overlay, new Runnable() {
            @Override
            public void run() {
                // 打开本应用的悬浮窗权限设置
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                // The package URI makes the settings screen open on this app's entry instead of
                // the full app list.
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Takes a FragmentActivity because adding the page needs its support FragmentManager.
     */
    public static void showActivationDialog(final FragmentActivity activity) {
        showDialog(activity, R.layout.dialog_activation, new Runnable() {
            @Override
            public void run() {
                // BaseFragment.add puts the page on the back stack, so the back key closes it
                // again.
                BaseFragment.add(activity, ActivationFragment.newInstance());
            }
        });
    }

    // bt_cancel 关闭对话框，bt_setting 关闭后执行 onSetting
    private static void showDialog(Activity activity, int layout, final Runnable onSetting) {
        // The layout must contain views with the ids bt_cancel and bt_setting, or findViewById
        // returns null and setting the listener throws.
        final Dialog dialog = new Dialog(activity, R.style.Dialog90);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone when the user comes back from what the
                // action opened.
                dialog.dismiss();
                onSetting.run();
            }
        });
        dialog.show();
    }

    // 短振动
    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // One 60 ms pulse at the device's default strength; devices without a vibrator do
            // nothing.
            vibrator.vibrate(VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
