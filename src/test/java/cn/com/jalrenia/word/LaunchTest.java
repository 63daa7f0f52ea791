/*
 * Robolectric tests for the launch path. They cover the consent dialog that SplashActivity shows
 * on a first start, its two policy links, and what agreeing or declining stores and starts. They
 * also cover how the splash and Home act on server config JSON passed to config(), including the
 * AD flag, the stored settings and the update dialog. Each test reads what the code started from
 * the ShadowApplication queues. Each getNextStartedActivity or getNextStartedService call consumes
 * one entry, so the order of these calls within a test matters. Checks on the splash finishing, on
 * stored settings and on dialogs go through waitFor instead of asserting right after setup().
 */
package cn.com.jalrenia.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.jalrenia.word.services.LockScreenService;
import cn.com.jalrenia.word.utils.Constant;
import cn.com.jalrenia.word.utils.T;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {

    /**
     * The application and its shadow are shared by every test here, and the started-intent queues
     * are read through the shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void firstStartAsksConsentAndAgreeGoesHome() throws Exception {
        // setup() runs create, start and resume, and the test expects the consent dialog to be up
        // by then, so getLatestDialog returns it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.dialog_yingsi_txt);
        Spanned content = (Spanned) text.getText();
        // The consent text must carry exactly two clickable spans, and each one is checked by the
        // text it covers.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // word is the span's own visible text. It must come back both as the "title" extra and
            // as the title on the page that opens.
            String word = content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString();
            link.onClick(text);
            // Each link click must leave exactly one activity in the queue; the next loop turn
            // reads the next one.
            Intent page = shadowApp.getNextStartedActivity();
            assertEquals(GameSettingDetail.class.getName(), page.getComponent().getClassName());
            assertEquals(word, page.getStringExtra("title"));
            // A link reading "用户协议" expects Constant.yonghuxieyi as the html extra; any other link
            // text expects Constant.yinsi.
            assertEquals(word.equals("用户协议") ? Constant.yonghuxieyi : Constant.yinsi, page.getStringExtra("html"));
            // The detail page is built from the very intent the link started, so the title it
            // shows is the one the link passed.
            GameSettingDetail detail = Robolectric.buildActivity(GameSettingDetail.class, page).setup().get();
            assertEquals(word, ((TextView) detail.findViewById(R.id.yinsi_title)).getText().toString());
        }

        // The agree button is found by its label anywhere in the dialog's view tree.
        withText(dialog.getWindow().getDecorView(), "同意使用").performClick();
        assertFalse(dialog.isShowing());
        // Agreement must be persisted as the string "true", not as a boolean.
        assertEquals("true", sp("IS_AGREE_YINGSI", "is_agree_yingsi"));
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // Home is expected in the activity queue only after the splash has finished, so the test
        // waits for that before reading it.
        waitFor(splash::isFinishing);
        assertEquals(Home.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesAndAgreedStartsSkipTheDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "暂不使用").performClick();
        // Declining finishes the splash at once; no waiting is needed here, unlike the agree path.
        assertTrue(splash.isFinishing());
        assertEquals("false", T.getSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "false"));
        // No LockScreenService start may follow a refusal.
        assertNull(shadowApp.getNextStartedService());

        // The agreement is stored by hand so that the second start behaves like a returning user.
        T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
        // The count of dialogs shown so far is noted first. An unchanged count after the new
        // splash proves that no consent dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The service still starts on an agreed start, with no click involved.
        assertNotNull(shadowApp.getNextStartedService());
        waitFor(again::isFinishing);
        assertEquals(Home.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    /** The AD flag on the splash: "true" unless noadvalue is this versionCode (1); other values turn it off; blank keeps it. */
    @Test
    public void splashStoresTheAdFlag() throws Exception {
        // Consent is stored first so that each splash start skips the dialog, as the previous test
        // checks.
        T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
        // The cases run in order and share stored preferences. The blank case expects "true"
        // because the first case left "true" behind. The "x" case also gives "true" because "x" is
        // not the version code.
        String[][] cases = {
                {"{\"ad\":\"true\",\"noadvalue\":\"0\"}", "true"},
                {"{\"ad\":\"\"}", "true"},
                {"{\"ad\":\"true\",\"noadvalue\":\"1\"}", "false"},
                {"{\"ad\":\"true\",\"noadvalue\":\"x\"}", "true"},
                {"{\"ad\":\"no\"}", "false"},
        };
        for (String[] c : cases) {
            config(c[0]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(splash::isFinishing);
            // The case's JSON is the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], sp("AD", "ad"));
        }
    }

    /** Home.onStart stores the whole config, and the promotion card follows AD on the next start. */
    @Test
    public void homeStoresTheConfigAndTheCardFollowsAd() throws Exception {
        // noadvalue "1" with value "1" must turn AD off in storage, while this first Home still
        // shows the card.
        config("{\"ad\":\"true\",\"noadvalue\":\"1\",\"channel\":\"http://localhost:18080/get\","
                + "\"is_force_pay\":\"false\",\"money_server_id\":\"m7\",\"pid\":\"p9\",\"value\":\"1\"}");
        Home first = home();
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_promotion_cv).getVisibility());
        // The PID value "p9" is the sign that Home has written the config, and only then are the
        // other keys checked.
        waitFor(() -> sp("PID", "pid").equals("p9"));
        assertEquals("false", sp("AD", "ad"));
        assertEquals("http://localhost:18080/get", sp("CHANNEL", "channel"));
        assertEquals("false", sp("IS_FORCE_PAY", "is_force_pay"));
        assertEquals("m7", sp("MONEY_SERVER_ID", "money_server_id"));
        // A second Home reads the "false" stored by the first one and hides the card.
        assertEquals(View.GONE, home().findViewById(R.id.home_promotion_cv).getVisibility());
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialog() throws Exception {
        // Server value "2" against version code 1 must bring up the update dialog with versionName
        // "2.0".
        config("{\"value\":\"2\",\"versionName\":\"2.0\",\"channel\":\"http://localhost:18080/app.apk\"}");
        home();
        // Other dialogs may be the latest one, so the wait also requires the "更新提示" text inside
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新提示") != null);
        Dialog update = ShadowDialog.getLatestDialog();
        TextView content = update.findViewById(R.id.dialog_update_txt);
        assertTrue(content.getText().toString().endsWith("2.0"));
        // the dialog runs on the check's own thread, which ends once the dialog is dismissed
        Thread check = ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(update, "mHandler")).getLooper().getThread();
        // The web button must open the config's channel URL with ACTION_VIEW.
        withText(update.getWindow().getDecorView(), "网页更新").performClick();
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:18080/app.apk", web.getDataString());
        // The test waits for the first check's thread to end before running Home again, so that
        // the first check cannot interfere with the second run.
        waitFor(() -> !check.isAlive());

        // The reset clears getLatestDialog, so the next wait can only match a dialog from the
        // second Home. The config is unchanged, so value "2" still triggers the dialog.
        ShadowDialog.reset();
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市场更新") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市场更新").performClick();
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The market button sends a chooser, and the real target is the wrapped intent in
        // EXTRA_INTENT, aimed at this app's package id.
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=cn.com.jalrenia.word", market.getDataString());

        // value "1" equals the installed version, and pid "same" is only a marker that Home has
        // handled this config.
        config("{\"value\":\"1\",\"pid\":\"same\"}");
        ShadowDialog.reset();
        home();
        waitFor(() -> sp("PID", "pid").equals("same"));
        // No event signals that a dialog did not appear. The 200 ms pause gives the check time to
        // show one before the null assertion.
        Thread.sleep(200);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
