/*
 * Robolectric tests for LockScreenService. They cover its foreground notification and the overlay
 * it adds on screen-off. They cover the ways the overlay closes: a tap, a slide or the unlock
 * drill. They also cover the guards that keep it hidden, plus the boot receiver and the restart
 * alarm on task removal. Each test calls start() first, and the helpers then look up views inside
 * service.overlayView by id. shown() counts the overlay as visible while it is attached to a
 * window. SPUtil settings are flipped between steps to pick which path closes the overlay. idle()
 * advances main-looper time so that animations and delayed posts finish, and waitFor covers work
 * that does not finish from that alone.
 */
package cn.com.jalrenia.word;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.jalrenia.word.db.history.History;
import cn.com.jalrenia.word.services.LockReceiver;
import cn.com.jalrenia.word.services.LockScreenService;
import cn.com.jalrenia.word.utils.SPUtil;
import cn.com.jalrenia.word.utils.T;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

public class LockScreenTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are set only by start(). Every helper that touches service.overlayView therefore
     * fails if a test calls it before start().
     */
    private ServiceController<LockScreenService> controller;
    private LockScreenService service;

    @Test
    public void foregroundServiceShowsTheDaysWordOnScreenOffAndTapClosesOnlyWithSetting() throws Exception {
        start();
        assertEquals(0x233, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("10001", n.getChannelId());
        // The foreground notification must carry the ongoing flag bit, so it cannot be swiped
        // away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertFalse(shadowOf(service).isForegroundStopped());

        String word = screenOffShowsWord();
        // Room refuses the main thread
        History today = CompletableFuture.supplyAsync(() -> db().historyDao().getNewestHistoryByDate(T.format())).get();
        assertEquals(today.getWord(), word);

        // With unlock-click-finish off, a tap must leave the overlay up even after 1000 ms and
        // must record no vibration, which reads as 0 ms.
        SPUtil.setUnlockClickFinish(false);
        view(R.id.lockscreen_wordview_rl).performClick();
        idle(1000);
        assertTrue(shown());
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());

        SPUtil.setUnlockClickFinish(true);
        view(R.id.lockscreen_wordview_rl).performClick();
        assertTrue("removed only when the slide-up animation ends", shown());
        // The 1000 ms of main-looper time let the slide-up animation end, which is when the
        // overlay is removed.
        idle(1000);
        assertFalse(shown());
        assertUnlockFeedback();

        // the next screen-off brings back the same word of the day, slid back into place
        assertEquals(word, screenOffShowsWord());
        idle(1000);
        assertEquals(0f, service.overlayView.getTranslationY(), 0f);
    }

    @Test
    public void slideUpPastHalfClosesAndShortSlideSpringsBack() throws Exception {
        start();
        screenOffShowsWord();
        View child = view(R.id.viewHomeClick);
        View card = view(R.id.btnHomeCard);
        // The slide distances are fractions of this height, so a zero height would move nothing
        // and the test would prove nothing.
        int h = view(R.id.slideLayout).getHeight();
        assertTrue(h > 0);

        // At 0.3 the helper also releases, and after 1000 ms the child must spring back to 0 with
        // the card at full alpha and no vibration.
        slide(0.3f);
        idle(1000);
        assertTrue(shown());
        assertEquals(0f, child.getTranslationY(), 0f);
        assertEquals(1f, card.getAlpha(), 0f);
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());

        // The finger stays down at 0.8. The child follows to −0.8·h within one pixel, and the card
        // fades to 1 − 0.8 = 0.2; for h = 1000 the child sits at −800.
        slide(0.8f);
        assertEquals(-0.8f * h, child.getTranslationY(), 1f);
        assertEquals(0.2f, card.getAlpha(), 0.01f);
        // Releasing past half the height closes the overlay instead of springing back.
        up(0.8f);
        idle(1000);
        assertFalse(shown());
        assertUnlockFeedback();
        assertEquals("child goes back in place once the overlay is removed", 0f, child.getTranslationY(), 0f);
    }

    @Test
    public void userPresentRunsTheDrillAndItsEndClosesOnlyWithSetting() throws Exception {
        start();
        broadcast(Intent.ACTION_USER_PRESENT);
        idle(500);
        // Before any screen-off has loaded a word, an unlock must add no labels.
        assertEquals("no word yet: no drill", 0, labels().getChildCount());

        SPUtil.setUnlockSoundFinish(false);
        String word = screenOffShowsWord();
        // A screen-off alone must not start the drill; only the unlock does.
        assertEquals("the lock screen waits for the user", 0, labels().getChildCount());
        broadcast(Intent.ACTION_USER_PRESENT);
        ProgressBar bar = (ProgressBar) view(R.id.wordview_progressbar);
        waitFor(() -> bar.getProgress() > 0 && labels().getChildCount() > 0);
        ViewGroup first = (ViewGroup) labels().getChildAt(0);
        // The first label's first child must show the same word the overlay loaded.
        assertEquals(word, ((TextView) first.getChildAt(0)).getText().toString());
        assertTrue(shadowOf(LockScreenService.soundPool).wasResourcePlayed(R.raw.woodfish));
        waitFor(this::drillDone);
        // A finished drill leaves exactly 10 labels.
        assertEquals(10, labels().getChildCount());
        // With unlock-sound-finish off, the overlay must still be up 1.5 s after the drill ends.
        idle(1500);
        assertTrue(shown());

        SPUtil.setUnlockSoundFinish(true);
        assertEquals(word, screenOffShowsWord());
        broadcast(Intent.ACTION_USER_PRESENT);
        // The progress text still shows success from the previous drill. Waiting for it to change
        // first keeps the old text from counting as the end of the new drill.
        waitFor(() -> !drillDone());
        waitFor(this::drillDone);
        waitFor(() -> !shown());
        assertUnlockFeedback();
    }

    @Test
    public void screenOffDoesNothingWhenDisabledWithoutOverlayPermissionOrDestroyed() throws Exception {
        start();
        SPUtil.setEnable(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(shown());

        SPUtil.setEnable(true);
        // The permission is refused while the service is enabled, so only the permission guard is
        // tested here.
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(shown());

        // The permission is restored before destroying, so the last broadcast tests only the
        // destroyed state.
        ShadowSettings.setCanDrawOverlays(true);
        controller.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(shown());
    }

    @Test
    public void bootStartsTheServiceWithOverlayPermissionAndTaskRemovalSchedulesARestart() {
        new LockReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        new LockReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Without overlay permission, the boot broadcast must start nothing.
        assertNull(shadowOf(app).getNextStartedService());

        start();
        service.onTaskRemoved(new Intent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // Exact equality holds because Robolectric's SystemClock stays still unless the test
        // advances it. The alarm is set exactly 1000 ms ahead on the elapsed-time clock.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isService());
        assertEquals(LockScreenService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private void start() {
        // Only create() is run. The tests expect the notification and the screen-off and unlock
        // receivers to be in place after it alone.
        controller = Robolectric.buildService(LockScreenService.class).create();
        service = controller.get();
    }

    /** Turns the screen off and waits until the overlay shows the word's picture; returns the word. */
    private String screenOffShowsWord() throws Exception {
        ImageView iv = (ImageView) view(R.id.wordview_iv);
        // Clearing the picture first makes the wait below pass only on an image loaded for this
        // screen-off, not on one left from an earlier screen-off.
        iv.setImageDrawable(null);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(shown());
        View loading = view(R.id.wordview_loading_ll);
        waitFor(() -> iv.getDrawable() != null && loading.getVisibility() == View.GONE);
        // The word is the first line of the loading text; for example, "word\nmore" gives "word".
        return ((TextView) view(R.id.wordview_loading_tv)).getText().toString().split("\n")[0];
    }

    /**
     * Sends DOWN one pixel above the bottom edge at x = 10, then four MOVE events 10 ms apart,
     * each moving fraction·h/4 up. For h = 800 and 0.3 the finger ends at 799 − 240 = 559. It
     * releases by itself only below half the height; at half or more the caller decides when to
     * call up().
     */
    private void slide(float fraction) {
        View layout = view(R.id.slideLayout);
        float bottom = layout.getHeight() - 1;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 10,
                    bottom - fraction * layout.getHeight() * i / 4, 0));
        }
        if (fraction < 0.5f) up(fraction);
    }

    /**
     * The UP event comes at 50 ms, 10 ms after the last move, at the same spot where slide() left
     * the finger.
     */
    private void up(float fraction) {
        View layout = view(R.id.slideLayout);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10,
                layout.getHeight() - 1 - fraction * layout.getHeight(), 0));
    }

    /**
     * The close path must vibrate for exactly 60 ms and play the unlock sound on the service's
     * static soundPool.
     */
    private void assertUnlockFeedback() {
        assertEquals(60, shadowOf(vibrator()).getMilliseconds());
        assertTrue(shadowOf(LockScreenService.soundPool).wasResourcePlayed(R.raw.unlock_sound));
    }

    /**
     * The drill counts as done when the progress text equals the success string resource.
     */
    private boolean drillDone() {
        return app.getString(R.string.progressbar_tip_success)
                .equals(((TextView) view(R.id.wordview_progressbar_tv)).getText().toString());
    }

    private ViewGroup labels() {
        return (ViewGroup) view(R.id.wordview_10s_rl);
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private View view(int id) {
        return service.overlayView.findViewById(id);
    }

    private boolean shown() {
        return service.overlayView.isAttachedToWindow();
    }

    private void broadcast(String action) {
        // The main looper is idled after sending, so the registered receivers have run before the
        // next assertion.
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Advancing the main-looper clock by ms runs every delayed post and animation frame that
        // falls due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
