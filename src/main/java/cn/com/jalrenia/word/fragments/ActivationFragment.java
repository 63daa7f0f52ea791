/*
 * Builds a setup screen whose buttons send the user to the system settings that the app's
 * background work depends on, and whose help links open a Help activity. onViewCreated looks up
 * each view from the fragment_activation layout and stores the fragment's Context in the static
 * self field. It then attaches one click listener per control, and every listener reads self
 * rather than the fragment, so self must be set before any tap. The battery button picks its
 * target from the current optimization state, the autostart button defers to AutoStartUtil, and
 * the three help links differ only in the URL constant they pass as an extra.
 */
package cn.com.jalrenia.word.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.jalrenia.word.Help;
import cn.com.jalrenia.word.R;
import cn.com.jalrenia.word.utils.AutoStartUtil;
import cn.com.jalrenia.word.utils.Constant;

public class ActivationFragment extends BaseFragment {
    Button activation_ignore_battery_btn, activation_autostart_btn;
    TextView activation_help_autostart, activation_help_lockapp, activation_help_battery;

    /**
     * Shared by every listener below and overwritten each time a view is created, so it holds the
     * Context of the most recently created instance.
     */
    public static Context self;

    public static ActivationFragment newInstance() {
        Bundle args = new Bundle();
        ActivationFragment fragment = new ActivationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        self = this.getContext();
        activation_ignore_battery_btn = view.findViewById(R.id.activation_ignore_battery_btn);
        activation_autostart_btn = view.findViewById(R.id.activation_autostart_btn);

        activation_help_autostart = view.findViewById(R.id.activation_help_autostart);
        activation_help_lockapp = view.findViewById(R.id.activation_help_lockapp);
        activation_help_battery = view.findViewById(R.id.activation_help_battery);

        activation_ignore_battery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                // While the app is not yet exempt, the per-package request dialog is opened for
                // this package; once it is exempt, the general optimization list is shown instead.
                if (!powerManager.isIgnoringBatteryOptimizations(self.getPackageName())) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + self.getPackageName()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    // The settings list is opened only if some activity resolves the intent, so a
                    // device without that screen does nothing instead of throwing
                    // ActivityNotFoundException.
                    if (self.getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                    }
                }
            }
        });

        activation_autostart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoStartUtil.startToAutoStartSetting(self);
            }
        });

        activation_help_autostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, Help.class);
                // Help receives the page to show in the help_url extra, and the three help
                // listeners differ only in this constant.
                intent.putExtra("help_url", Constant.HELP_URL_ACTIVATION_AUTOSTART);
                self.startActivity(intent);
            }
        });

        activation_help_lockapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, Help.class);
                intent.putExtra("help_url", Constant.HELP_URL_ACTIVATION_LOCKAPP);
                self.startActivity(intent);
            }
        });

        activation_help_battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, Help.class);
                intent.putExtra("help_url", Constant.HELP_URL_ACTIVATION_BATTERY);
                self.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
