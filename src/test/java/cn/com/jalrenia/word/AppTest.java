/*
 * Shared base for the app's Robolectric tests. Once per class, startServer copies
 * stubs/server-data into a temporary directory and serves it with StandInServer on PORT. Before
 * each test, resetApp calls RetrofitClient.getClient with the server's base URL, drops the
 * AppDatabase singleton, restores the preference defaults and rewrites the config. Subclasses
 * share one data directory, so a test that edits it directly must restore its edits for the tests
 * after it. waitFor, home, sp and db are the helpers the subclasses build on.
 */
package cn.com.jalrenia.word;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.jalrenia.word.db.AppDatabase;
import cn.com.jalrenia.word.services.unsplash.RetrofitClient;
import cn.com.jalrenia.word.utils.SPUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import standin.StandInServer;

/**
 * Runs the app against the server stand-in on the port that Constant names, with a copy of
 * stubs/server-data that each test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The port is parsed from Constant.SERVER_BASE, so the app's own base URL reaches the server.
     * If that URL named no explicit port, getPort would return -1.
     */
    static final int PORT = java.net.URI.create(cn.com.jalrenia.word.utils.Constant.SERVER_BASE).getPort();
    static StandInServer server;
    /**
     * One directory serves every test in the class, and the server reads it on each request, so
     * edits to it change later answers.
     */
    static Path data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("server-data");
        copy(new File("stubs/server-data").toPath(), data);
        server = new StandInServer(PORT, data.toFile());
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() throws Exception {
        RetrofitClient.getClient(server.getBaseUrl());
        // Sets AppDatabase's private static instance field to null by reflection, so the object
        // held from an earlier test is dropped before this one starts.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // SPUtil keeps the first test's preferences for the whole run: put back the defaults.
        SPUtil.setEnable(true);
        SPUtil.setReadSound(true);
        SPUtil.setReadSoundSpeed(true);
        SPUtil.setWoodFishSound(true);
        SPUtil.setUnlockSound(true);
        SPUtil.setUnlockSoundFinish(true);
        SPUtil.setUnlockClickFinish(true);
        SPUtil.setRatio3_4(false);
        // Overlay permission is granted by default; HomeTest turns it off for one case.
        ShadowSettings.setCanDrawOverlays(true);
        // Rewritten before every test, so a test that calls config with other JSON affects only
        // itself.
        config("{\"ad\":\"true\",\"noadvalue\":\"0\",\"value\":\"1\"}");
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton so that no loads or caches carry over into the next test.
        Glide.tearDown();
    }

    /** The config that the server stand-in answers on every channel. */
    static void config(String json) throws Exception {
        Files.write(data.resolve("config/default.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms so real worker threads can progress, then advances the paused
        // main looper by 10 ms. At most 1500 rounds gives about 15 s of each before the test
        // fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more, so one that becomes true during the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Home after the first-start guide, focused as the system does once it is shown. */
    static Home home() {
        cn.com.jalrenia.word.utils.T.putSP(RuntimeEnvironment.getApplication(),
                "IS_FIRST_TIME_START_APP", "is_first_time_start_app", "false");
        return Robolectric.buildActivity(Home.class).setup().windowFocusChanged(true).get();
    }

    static android.view.View withText(android.view.View root, String text) {
        return standin.AppRunner.withText(root, text);
    }

    static String sp(String name, String key) {
        return cn.com.jalrenia.word.utils.T.getSP(RuntimeEnvironment.getApplication(), name, key, "");
    }

    static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Files.walk yields a directory before its contents, so createDirectories runs before any file
     * inside it is copied. Files.copy without options fails on an existing target, but the
     * temporary directory is new for each class.
     */
    private static void copy(Path from, Path to) throws Exception {
        try (var paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
    }
}
