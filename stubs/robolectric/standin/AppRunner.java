/**
 * The start command's runner: does the host's part and no more. It starts the server stand-in,
 * launches the manifest's launcher activity under Robolectric, follows the activities it starts,
 * and prints what each screen shows (its visible texts, and a PNG of the window under
 * target/screens/). It taps nothing on the user's behalf, except the consent dialog's agree button
 * when run with -Dagree=true.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalrenia.word.services.unsplash.RetrofitClient;
import cn.com.jalrenia.word.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private int screens;

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(URI.create(Constant.SERVER_BASE).getPort(),
                new File(System.getProperty("server.data", "stubs/server-data")));
        server.start();
        try {
            RetrofitClient.getClient(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            boolean agree = Boolean.getBoolean("agree");
            while (intent != null) {
                Activity activity = start(intent);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (agree && dialog != null && dialog.isShowing()) {
                    View button = withText(dialog.getWindow().getDecorView(), "同意使用");
                    if (button != null) {
                        System.out.println("(tapping 同意使用, as -Dagree=true asks)");
                        button.performClick();
                        show(activity);
                    }
                }
                intent = null;
                for (int i = 0; i < 300 && intent == null && !activity.isFinishing(); i++) {
                    intent = next(app);
                }
                // An activity finishing without starting another ends the run; nothing returns to
                // an earlier activity as Android's back stack would.
                if (intent == null) intent = next(app);
            }
        } finally {
            server.stop();
        }
    }

    private Activity start(Intent intent) throws Exception {
        System.out.println("== " + intent.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The previous activity is not paused or stopped here, as Android would do when this one
        // comes to the front.
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        // the word, its photo and the drill take a few seconds
        for (int i = 0; i < 600; i++) step();
        show(activity);
        return activity;
    }

    private static Intent next(Application app) throws InterruptedException {
        step();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Activities in other packages, which Android would launch, are dropped, so only the app's
        // own are followed.
        return next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName()) ? next : null;
    }

    /**
     * Each step waits 10 ms of real time, then advances the main looper's clock 10 ms; main-thread
     * time moves only inside steps, so 600 steps give the app about six seconds.
     */
    private static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void show(Activity activity) throws Exception {
        print(activity.getWindow().getDecorView(), "");
        png(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView(), "");
                png(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void png(View view) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/screen-" + (++screens) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file + ")");
    }

    /** The view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
