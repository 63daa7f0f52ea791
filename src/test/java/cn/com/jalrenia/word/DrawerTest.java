/*
 * Drives Home's navigation drawer and the pages it opens. Each test builds Home with home() and
 * opens an entry through menu. It then checks one of three things: the fragment on top of
 * android.R.id.content, the Intent recorded by the shadow application, or the latest dialog. The
 * drawer only slides when computeScroll runs, so every open, close and back press is followed by
 * idle. The tests cover the info pages and their back-stack handling, the order of the feedback
 * checks, the settings intents of the activation page, and the links and buttons of the lockscreen
 * dialog.
 */
package cn.com.jalrenia.word;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.com.jalrenia.word.fragments.ActivationFragment;
import cn.com.jalrenia.word.fragments.FeedbackFragment;
import cn.com.jalrenia.word.fragments.OtherFragment;
import cn.com.jalrenia.word.utils.Constant;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DrawerTest extends AppTest {
    /**
     * Used to read the activities started by the app and to reach its system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of each test; menu, drawer, top and idle all read it, so they only work
     * after home() has run.
     */
    private Home home;

    @Test
    public void drawerEntriesOpenPagesOverHomeAndBackPopsThem() {
        home = home();
        String aboutUs = "<h4>每日单词</h4>版本：V1.0 @default<br>开发商：示例开发者<br>邮箱：contact@developer.example<br>地址：示例路1号";
        // Each row holds a header button id, the title string resource expected on the page, and
        // the HTML expected in its body. The last row uses the literal aboutUs text rather than a
        // Constant.
        Object[][] entries = {
                {R.id.bt_yonghuxieyi, R.string.yonghuxieyi, Constant.yonghuxieyi},
                {R.id.bt_yinsi, R.string.yinsi, Constant.yinsi},
                {R.id.bt_list_personal_info, R.string.list_personal_info, Constant.list_personal_info_cn},
                {R.id.bt_list_sdk_info, R.string.list_sdk_info, Constant.list_sdk_info_cn},
                {R.id.bt_aboutus, R.string.aboutus, aboutUs}};
        for (Object[] e : entries) {
            menu((Integer) e[0]);
            // Choosing an entry also closes the drawer.
            assertFalse(drawer().isDrawerOpen(GravityCompat.START));
            View page = top(OtherFragment.class).getView();
            assertEquals(home.getString((Integer) e[1]), text(page, R.id.other_title));
            // The body is compared as rendered text, the toString of Html.fromHtml, not as markup.
            assertEquals(Html.fromHtml((String) e[2], Html.FROM_HTML_MODE_LEGACY).toString(), text(page, R.id.other_html));
            // Exactly one back-stack entry means the page was pushed over Home.
            assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

            // The drawer is reopened over the page to check the order of back handling: back
            // closes the drawer first and leaves the page in place.
            home.findViewById(R.id.home_bt_menu).performClick();
            idle();
            home.onBackPressed();
            idle();
            assertFalse("back first closes the drawer", drawer().isDrawerOpen(GravityCompat.START));
            assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
            home.onBackPressed();
            idle();
            assertEquals("then pops the page", 0, home.getSupportFragmentManager().getBackStackEntryCount());
            // Popping the last page leaves Home running.
            assertFalse(home.isFinishing());
        }

        menu(R.id.bt_help);
        // Help is a separate activity, not a fragment; getNextStartedActivity also removes the
        // Intent it returns from the recorded list.
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals(Constant.HELP_URL_QA, help.getStringExtra("help_url"));
        // Building Help from that Intent shows that it loads the help_url extra into its WebView.
        Help page = Robolectric.buildActivity(Help.class, help).setup().get();
        assertEquals(Constant.HELP_URL_QA, shadowOf((WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void feedbackChecksNetworkThenContentThenPhone() {
        home = home();
        menu(R.id.bt_feedback);
        View page = top(FeedbackFragment.class).getView();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back after the offline case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With a disconnected network and empty content, the network message wins, so the network
        // check runs before the content check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("无法连接网络，请检查网络。", commit(page, "", ""));
        // Restored so the following commits get past the network check.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Content of only spaces is rejected like empty content.
        assertEquals("意见内容不能为空", commit(page, "  ", ""));
        // A phone number of one space counts as empty once the content passes.
        assertEquals("联系手机不能为空", commit(page, "好用", " "));
        // Success is reported in the same feedback_error view that shows the errors.
        assertEquals("您的宝贵意见提交成功，我们已经接收到！", commit(page, "好用", "13800000000"));
    }

    @Test
    public void activationPageOpensBatteryAutostartAndHelpSettings() {
        home = home();
        home.findViewById(R.id.home_bt_activation).performClick();
        idle();
        View page = top(ActivationFragment.class).getView();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        // Not exempt yet: the button asks for an exemption for this package.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        Intent battery = click(page, R.id.activation_ignore_battery_btn);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:cn.com.jalrenia.word", battery.getDataString());
        // once exempt, the general list opens, and only where a screen handles it
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Once exempt, with nothing installed that handles the general list, the button starts no
        // activity, so click returns null.
        assertNull(click(page, R.id.activation_ignore_battery_btn));
        // Registers a settings screen that handles the list action, after which the same tap opens
        // it.
        installed(new ComponentName("com.android.settings", "Battery"), Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                click(page, R.id.activation_ignore_battery_btn).getAction());

        // With no known maker, the autostart button falls back to this app's details screen.
        Intent details = click(page, R.id.activation_autostart_btn);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:cn.com.jalrenia.word", details.getDataString());
        // a known maker gets its own autostart screen when the device has it, else the details
        ShadowBuild.setManufacturer("Xiaomi");
        // The maker is set but its screen is not installed yet, so the details screen is still
        // used.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(page, R.id.activation_autostart_btn).getAction());
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Installed with no intent filter, the screen can only be reached by explicit component,
        // which the button then targets.
        installed(miui, null);
        assertEquals(miui, click(page, R.id.activation_autostart_btn).getComponent());

        // Parallel arrays: the link at each index must open Help with the URL at the same index.
        int[] links = {R.id.activation_help_autostart, R.id.activation_help_lockapp, R.id.activation_help_battery};
        String[] urls = {Constant.HELP_URL_ACTIVATION_AUTOSTART, Constant.HELP_URL_ACTIVATION_LOCKAPP, Constant.HELP_URL_ACTIVATION_BATTERY};
        for (int i = 0; i < links.length; i++) {
            Intent help = click(page, links[i]);
            assertEquals(Help.class.getName(), help.getComponent().getClassName());
            assertEquals(urls[i], help.getStringExtra("help_url"));
        }
    }

    @Test
    public void disableSystemLockscreenDialogLinksSettingsAndCancel() {
        home = home();
        home.findViewById(R.id.home_bt_disable_system_lockscreen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so it closes only through its own buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        TextView tv = dialog.findViewById(R.id.dialog_disable_system_lockscreen_content);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans promises no order by position, so the spans are sorted by start before being
        // matched to the words in reading order.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        String[] words = {"开发者选项", "图文版教程", "观看视频教程"};
        assertEquals(3, spans.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
        }
        // The first two spans open Help with their URLs; the third starts an ACTION_VIEW for the
        // video URL.
        spans[0].onClick(tv);
        assertHelp(Constant.HELP_URL_DEVELOPMENT);
        spans[1].onClick(tv);
        assertHelp(Constant.HELP_URL_DISABLE_SYSTEM_LOCKSCREEN);
        spans[2].onClick(tv);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Constant.HELP_URL_DISABLE_SYSTEM_LOCKSCREEN_VIDEO, video.getDataString());

        // The settings button starts the development settings and the dialog stays showing; only
        // cancel dismisses it.
        dialog.findViewById(R.id.bt_setting).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue("settings leave the dialog open", dialog.isShowing());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Opens the drawer with the menu button and asserts it is open. It then taps the entry, which
     * lives in the NavigationView's first header view, not in its menu. The final idle lets the
     * drawer close and the fragment transaction run.
     */
    private void menu(int entry) {
        home.findViewById(R.id.home_bt_menu).performClick();
        idle();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(entry).performClick();
        idle();
    }

    private DrawerLayout drawer() {
        return home.findViewById(R.id.drawer_layout);
    }

    /**
     * Reads whatever fragment is now in android.R.id.content and fails with its toString when it
     * is not of the expected type.
     */
    private <F extends Fragment> F top(Class<F> type) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(f), type.isInstance(f));
        return type.cast(f);
    }

    /**
     * Fills both fields, taps commit and reads feedback_error right after the click, with no idle
     * in between.
     */
    private String commit(View page, String content, String phone) {
        ((EditText) page.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) page.findViewById(R.id.feedback_phone)).setText(phone);
        page.findViewById(R.id.feedback_commit).performClick();
        return text(page, R.id.feedback_error);
    }

    /**
     * Returns the next Intent the app started, or null when the click started nothing.
     */
    private Intent click(View page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A screen on the device (addResolveInfoForIntent needs a newer Guava than the build has). */
    private void installed(ComponentName screen, String action) {
        // addActivityIfNotPresent lets the component resolve when targeted explicitly. The filter
        // is added only when an action is given, so that implicit Intents for that action also
        // resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        if (action != null) shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, new IntentFilter(action));
    }

    private void assertHelp(String url) {
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals(url, help.getStringExtra("help_url"));
    }

    /**
     * Assumes the view with this id is a TextView; any other type fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A second of frames: the drawer slides in computeScroll, which drawing calls and Robolectric never draws. */
    private void idle() {
        // 50 rounds of 20 ms give one second of looper time. computeScroll runs first in each
        // round to move the drawer one step.
        for (int i = 0; i < 50; i++) {
            drawer().computeScroll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
