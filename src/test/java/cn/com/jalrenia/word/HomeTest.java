/*
 * Exercises Home's daily-word screen against StandInServer. The tests cover choosing and storing
 * the day's word with its photo, and the failure texts shown when a photo fails or no word
 * remains. They cover the ten-play drill with its speeds, volume and woodfish sound, and the busy
 * toasts of refresh and play. They also cover the settings toggles, promoted apps, the first-start
 * guide, back handling and the version label. Each test builds Home, then polls with waitFor while
 * the app's worker threads and the main looper run. Small helpers read the drill's views and count
 * rows in the history table, which gains one per new word.
 */
package cn.com.jalrenia.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.com.jalrenia.word.db.history.History;
import cn.com.jalrenia.word.fragments.ActivationFragment;
import cn.com.jalrenia.word.utils.SPUtil;
import cn.com.jalrenia.word.utils.T;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import lib.cbz.com.innerguideviewlib.InnerGuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static TextView loading(Home home) {
        return home.findViewById(R.id.wordview_loading_tv);
    }

    private static TextView progressText(Home home) {
        return home.findViewById(R.id.wordview_progressbar_tv);
    }

    private static ViewGroup labels(Home home) {
        return home.findViewById(R.id.wordview_10s_rl);
    }

    /**
     * The first child of the labels container is a group whose first TextView holds the word.
     */
    private static String firstLabel(Home home) {
        return ((TextView) ((ViewGroup) labels(home).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * A drill counts as finished only when both the progress text and the progress bar show the
     * end.
     */
    private static BooleanSupplier drillDone(Home home) {
        return () -> progressText(home).getText().toString().equals("完成")
                && home.wordService.getWordViewProgressBar().getProgress() == 100;
    }

    /** Runs a drill to its end, calling probe on the way. */
    private static void drill(Home home, Runnable probe) throws InterruptedException {
        // probe runs in every polling round, so the player is sampled throughout the drill.
        waitFor(() -> {
            probe.run();
            return drillDone(home).getAsBoolean();
        });
    }

    /** Room refuses the main thread. */
    private static <V> V onWorker(java.util.concurrent.Callable<V> work) throws Exception {
        // Runs the work on a new single-thread executor and blocks in get() until it ends. A
        // failure is rethrown wrapped in an ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static long historyRows() {
        // A raw count over every row of history, run on the calling thread.
        try (Cursor c = db().query("SELECT COUNT(*) FROM history", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void dailyWordWithItsPhotoStaysForTheDay() throws Exception {
        Home home = home();
        // The first label appears once the day's word is shown.
        waitFor(() -> labels(home).getChildCount() > 0);
        String word = firstLabel(home);
        History today = onWorker(() -> db().historyDao().getNewestHistoryByDate(T.format()));
        assertEquals(word, today.getWord());
        // The photo is saved under filesDir/image, named from the word and T.format().
        File photo = new File(app.getFilesDir(), "image/" + word + "-" + T.format() + ".jpg");
        assertTrue(photo.length() > 0);
        assertNotNull(((ImageView) home.findViewById(R.id.wordview_iv)).getDrawable());
        String author = onWorker(() -> db().historyDao().getByWord(word).getAuthorName());
        // The credit line names the author stored with the word's history row.
        assertTrue(Home.home_wordview_photoby_tv.getText().toString().contains("Photo by " + author + " on Unsplash"));
        // the photo list names an author for every word
        assertTrue(new String(Files.readAllBytes(data.resolve("photos.json")), StandardCharsets.UTF_8).contains(author));

        // A second Home on the same day reuses the first result: the same word, still one history
        // row, and an unchanged photo file.
        long modified = photo.lastModified();
        Home again = home();
        waitFor(() -> labels(again).getChildCount() > 0);
        assertEquals(word, firstLabel(again));
        assertEquals(1, historyRows());
        assertEquals(modified, photo.lastModified());
    }

    @Test
    public void photoFailuresShowGenImageFailAndAllowRefresh() throws Exception {
        // the search answers with a photo that is not there
        Files.write(data.resolve("photos.json"), ("[" + String.join(",",
                java.util.Arrays.stream("apple book water river sun house tree music".split(" "))
                        .map(w -> "{\"word\":\"" + w + "\",\"file\":\"none.png\",\"name\":\"A\",\"username\":\"a\"}")
                        .toArray(String[]::new)) + "]").getBytes(StandardCharsets.UTF_8));
        // Every one of the eight words points at none.png, so the photo download fails whichever
        // word is chosen. The finally block restores photos.json for the later tests that share
        // data.
        try {
            Home home = home();
            waitFor(() -> loading(home).getText().toString().equals("图片生成失败，请点击刷新"));
            home.findViewById(R.id.home_wordview_refresh).performClick();
            // Refresh chooses another word, which adds a second history row. It shows no toast,
            // unlike the busy toast a refresh gets during a drill.
            waitFor(() -> historyRows() == 2);
            assertNull(ShadowToast.getLatestToast());
        } finally {
            Files.copy(new File("stubs/server-data/photos.json").toPath(), data.resolve("photos.json"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }

        // no answer from the search at all
        server.stop();
        // Nothing answers while the server is stopped. The finally block starts a new server on
        // the same port and data, so later tests and stopServer have one to use.
        try {
            Home home = home();
            waitFor(() -> loading(home).getText().toString().equals("图片生成失败，请点击刷新"));
        } finally {
            server = new standin.StandInServer(PORT, data.toFile());
            server.start();
        }

        // the connection drops in the middle of the photo: no part of it stays to be found later
        Home home = home();
        waitFor(() -> labels(home).getChildCount() > 0);
        File part = new File(app.getFilesDir(), "image/part.jpg");
        // Port 0 asks for any free port. The thread reads the request up to its blank line, then
        // sends a chunked 200 with one 4-byte chunk. It closes without the final chunk, so the
        // body ends early.
        try (java.net.ServerSocket broken = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try (java.net.Socket s = broken.accept()) {
                    java.io.InputStream in = s.getInputStream();
                    // end counts the characters of the header terminator matched in a row and
                    // resets to 0 on a mismatch. For example, after reading a carriage return, a
                    // line feed and another carriage return, end is 3, and one more line feed ends
                    // the loop.
                    for (int end = 0, c; end < 4 && (c = in.read()) >= 0; ) end = c == "\r\n\r\n".charAt(end) ? end + 1 : 0;
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nJPEG\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (Exception ignored) {
                }
            }).start();
            // The screen is not in the failure state before the call, so reaching that state
            // afterwards is caused by this download.
            assertNotEquals("图片生成失败，请点击刷新", loading(home).getText().toString());
            // Downloads straight into part.jpg with an empty History.
            home.wordService.downloadAndSaveImageAPI("http://localhost:" + broken.getLocalPort() + "/p.jpg", part, new History());
            waitFor(() -> loading(home).getText().toString().equals("图片生成失败，请点击刷新"));
        }
        // After the failed download, no part.jpg is left behind.
        assertFalse(part.exists());
    }

    @Test
    public void noWordLeftShowsGenWordFail() throws Exception {
        // Stores the eight words that photos.json names, with an old creation time; with each of
        // them already in history, Home finds no word left.
        for (String w : "apple book water river sun house tree music".split(" ")) {
            History h = new History();
            h.setWord(w);
            h.setCreateTime("2020-01-01 08:00:00");
            onWorker(() -> {
                db().historyDao().insert(h);
                return null;
            });
        }
        Home home = home();
        waitFor(() -> loading(home).getText().toString().equals("没有更多单词了"));
        // The failure leaves no labels.
        assertEquals(0, labels(home).getChildCount());
    }

    @Test
    public void drillPlaysTenTimesFasterWithSoundAndWoodfish() throws Exception {
        Home home = home();
        Map<Integer, Float> speeds = new TreeMap<>();
        Set<Float> volumes = new TreeSet<>();
        drill(home, () -> probe(home, speeds, volumes));
        // plays 1-3 at 1x, 4-6 at 1.3x, 7-10 at 1.5x
        assertTrue(speeds.keySet().containsAll(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9)));
        // The expected speed follows the play number; for example, play 5 expects 1.3 and play 8
        // expects 1.5. Play 10 need not be sampled, so only keys 1 to 9 are required.
        speeds.forEach((play, speed) -> assertEquals("play " + play, play <= 3 ? 1f : play <= 6 ? 1.3f : 1.5f, speed, 0f));
        // With read sound on, every sample has volume 1.
        assertEquals(Set.of(1f), volumes);
        assertEquals(100, home.wordService.getWordViewProgressBar().getProgress());
        assertEquals(10, labels(home).getChildCount());
        ViewGroup first = (ViewGroup) labels(home).getChildAt(0);
        // The first label has three views: the word, a phonetic starting with "[", and a meaning
        // without Chinese semicolons or commas. The other nine have two views and repeat that same
        // meaning.
        assertEquals(3, first.getChildCount());
        assertTrue(((TextView) first.getChildAt(1)).getText().toString().startsWith("["));
        String meaning = ((TextView) first.getChildAt(2)).getText().toString();
        assertFalse(meaning.contains("；") || meaning.contains("，"));
        for (int i = 1; i < 10; i++) {
            ViewGroup label = (ViewGroup) labels(home).getChildAt(i);
            assertEquals(2, label.getChildCount());
            assertEquals(meaning, ((TextView) label.getChildAt(1)).getText().toString());
        }
        ShadowSoundPool pool = shadowOf(Home.soundPool);
        // The woodfish sound plays once per play: ten times.
        assertEquals(10, pool.getResourcePlaybacks(R.raw.woodfish).size());
    }

    @Test
    public void drillWithOptionsOff() throws Exception {
        SPUtil.setReadSound(false);
        SPUtil.setReadSoundSpeed(false);
        SPUtil.setWoodFishSound(false);
        Home home = home();
        Map<Integer, Float> speeds = new TreeMap<>();
        Set<Float> volumes = new TreeSet<>();
        drill(home, () -> probe(home, speeds, volumes));
        // At least nine samples show the player still runs with the options off. Every sample
        // shows speed 1 and volume 0, and the drill still builds ten labels.
        assertTrue(speeds.size() >= 9);
        assertEquals(Set.of(1f), new TreeSet<>(speeds.values()));
        assertEquals(Set.of(0f), volumes);
        assertEquals(10, labels(home).getChildCount());
        assertFalse(shadowOf(Home.soundPool).wasResourcePlayed(R.raw.woodfish));
    }

    /** Notes the speed of each play (play n shows the n-th label) and the volume. */
    private static void probe(Home home, Map<Integer, Float> speeds, Set<Float> volumes) {
        com.google.android.exoplayer2.SimpleExoPlayer player = home.wordService.getSimpleExoPlayer();
        if (player != null && player.isPlaying()) {
            speeds.put(labels(home).getChildCount(), player.getPlaybackParameters().speed);
            volumes.add(player.getVolume());
        }
    }

    @Test
    public void refreshAndPlayWithTheirBusyToast() throws Exception {
        Home home = home();
        // The drill starts with Home, so an immediate refresh gets the busy toast.
        home.findViewById(R.id.home_wordview_refresh).performClick();
        assertEquals("单词正在播放中，请稍候", ShadowToast.getTextOfLatestToast());
        // Waits until the drill is under way and not finished, so that play is tried during the
        // drill as well.
        waitFor(() -> home.wordService.getWordViewProgressBar().getProgress() > 0 && !drillDone(home).getAsBoolean());
        ShadowToast.reset();
        home.findViewById(R.id.home_wordview_play).performClick();
        assertEquals("单词正在播放中，请稍候", ShadowToast.getTextOfLatestToast());
        String word = firstLabel(home);
        waitFor(drillDone(home));

        ShadowToast.reset();
        // Once the drill is done, play shows no toast. It restarts the drill of the same word, so
        // the labels drop back to one.
        home.findViewById(R.id.home_wordview_play).performClick();
        assertNull(ShadowToast.getLatestToast());
        waitFor(() -> labels(home).getChildCount() == 1);
        assertEquals(word, firstLabel(home));
        waitFor(drillDone(home));

        // Refresh after a finished drill chooses a new word, adding the second history row.
        home.findViewById(R.id.home_wordview_refresh).performClick();
        // the old drill's labels stay until the posted reset runs: wait for the new drill's
        waitFor(() -> historyRows() == 2 && labels(home).getChildCount() > 0
                && home.wordService.getWordViewProgressBar().getProgress() < 100);
        assertNotEquals(word, firstLabel(home));

        // a refresh after play has shown the photo but before its drill is built: one drill, the new word's
        waitFor(drillDone(home));
        String played = firstLabel(home);
        home.findViewById(R.id.home_wordview_play).performClick();
        // Runs main-looper tasks one at a time and stops as soon as play has cleared the labels.
        // That puts the refresh in the gap before the new drill adds any. The loop sleeps 5 ms
        // when the looper is idle so that worker threads can post, for at most 1000 rounds.
        for (int i = 0; i < 1000 && labels(home).getChildCount() > 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        home.findViewById(R.id.home_wordview_refresh).performClick();
        // A third history row and a new first label show that the refresh chose another word.
        waitFor(() -> historyRows() == 3 && labels(home).getChildCount() > 0 && !played.equals(firstLabel(home)));
        waitFor(drillDone(home));
        // time for a play of the first drill, were it still going, to add its label
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly ten labels, none of them the played word, show that the interrupted drill added
        // nothing.
        assertEquals(10, labels(home).getChildCount());
        for (int i = 0; i < 10; i++) {
            assertNotEquals(played, ((TextView) ((ViewGroup) labels(home).getChildAt(i)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void aTapOnAButtonsWordReachesTheButton() {
        Home home = home();
        View root = home.getWindow().getDecorView();
        // Finds the view showing the refresh button's word and touches the centre of that view in
        // window coordinates. The touch goes to the decor view, so normal hit testing decides
        // which view receives it.
        View word = withText(root, "换一个");
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click that follows ACTION_UP is posted, so the looper must run before the toast
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("单词正在播放中，请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void togglesStoreTheirSettingAndShowIt() throws Exception {
        Home home = home();
        // Each row pairs a toggle with the setting it stores. The unlock-sound toggle is read back
        // through isUnlockSoundFinish.
        Object[][] toggles = {
                {R.id.home_toggle_read_sound, (java.util.function.Supplier<Boolean>) SPUtil::isReadSound},
                {R.id.home_toggle_read_sound_speed, (java.util.function.Supplier<Boolean>) SPUtil::isReadSoundSpeed},
                {R.id.home_toggle_woodfish_sound, (java.util.function.Supplier<Boolean>) SPUtil::isWoodFishSound},
                {R.id.home_toggle_unlock_sound, (java.util.function.Supplier<Boolean>) SPUtil::isUnlockSoundFinish},
                {R.id.home_toggle_unlock_click, (java.util.function.Supplier<Boolean>) SPUtil::isUnlockClickFinish},
                {R.id.home_toggle_ratio_3_4, (java.util.function.Supplier<Boolean>) SPUtil::isRatio3_4},
                {R.id.home_toggle_enable, (java.util.function.Supplier<Boolean>) SPUtil::isEnable},
        };
        for (Object[] t : toggles) {
            ImageView toggle = home.findViewById((Integer) t[0]);
            @SuppressWarnings("unchecked")
            java.util.function.Supplier<Boolean> setting = (java.util.function.Supplier<Boolean>) t[1];
            // Two taps per toggle return it to its starting value. Before each tap, the drawable
            // must match the current setting.
            for (int i = 0; i < 2; i++) {
                boolean before = setting.get();
                assertEquals(before ? R.drawable.on_button : R.drawable.off_button, shadowOf(toggle.getDrawable()).getCreatedFromResId());
                toggle.performClick();
                assertEquals(!before, setting.get());
            }
        }

        // without the overlay permission: shown off, and a tap opens the permission dialog
        ShadowSettings.setCanDrawOverlays(false);
        ImageView enable = home.findViewById(R.id.home_toggle_enable);
        // refreshButton reads the overlay state again, so the enable toggle shows off although
        // isEnable is still true.
        home.refreshButton();
        assertEquals(R.drawable.off_button, shadowOf(enable.getDrawable()).getCreatedFromResId());
        enable.performClick();
        // Without the permission, a tap leaves the stored setting unchanged and shows the
        // permission dialog instead.
        assertTrue(SPUtil.isEnable());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:cn.com.jalrenia.word", settings.getDataString());
    }

    @Test
    public void promotedAppsOpenTheStoreOrTheApp() {
        Home home = home();
        // Only this package gets a launch entry, so its button opens the app, while the other two
        // open their store pages.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.com.jalrenia.catlight");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "cn.com.jalrenia.catlight";
        info.activityInfo.name = "cn.com.jalrenia.catlight.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        int[] buttons = {R.id.home_bt_island, R.id.home_bt_lockscreen};
        String[] packages = {"cn.com.jalrenia.island", "cn.com.jalrenia.lockscreen"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=" + packages[i], shadowOf(app).getNextStartedActivity().getDataString());
        }
        home.findViewById(R.id.home_bt_catlight).performClick();
        assertEquals("cn.com.jalrenia.catlight", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void firstStartShowsTheGuideAndTheActivationDialogOnce() throws Exception {
        // Built without home(), so this counts as a first start and shows the guide and the
        // activation dialog.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide is added as the decor view's last child.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof InnerGuideView);
        Dialog activation = ShadowDialog.getLatestDialog();
        assertNotNull(activation.findViewById(R.id.dialog_activation_content));
        activation.findViewById(R.id.bt_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ActivationFragment);
        // Four taps step through the guide, which then removes itself from the decor view.
        for (int i = 0; i < 4; i++) guide.performClick();
        assertNull(guide.getParent());

        // A second Home shows neither the guide nor any new dialog, so the shown-dialog count
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        ViewGroup againDecor = (ViewGroup) again.getWindow().getDecorView();
        assertFalse(againDecor.getChildAt(againDecor.getChildCount() - 1) instanceof InnerGuideView);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Runs the drawer's slide, which a device moves on each frame it draws. */
    private static void settle(DrawerLayout drawer) {
        // 60 rounds of 16 ms give about one second of frames, with computeScroll moving the drawer
        // after each idle.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnTheSecondPress() throws Exception {
        Home home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.home_bt_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, the first back shows the exit toast and does not finish. After 4
        // s the window has passed, so the next press only warns again. The press right after that
        // finishes Home.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionLabelAndBeianLink() {
        Home home = home();
        // The version label joins the version and the channel.
        assertEquals("版本:V1.0  @default", ((TextView) home.findViewById(R.id.jalrenia)).getText().toString());
        // The beian link opens its address with ACTION_VIEW.
        home.findViewById(R.id.beian).performClick();
        Intent beian = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, beian.getAction());
        assertEquals("https://beian.miit.gov.cn", beian.getDataString());
    }
}
