/*
 * Runs the app as a user would see it. A GatewayServer serves stubs/server, its URL is stored as
 * the app's server URL, and SplashScreen is launched with the launcher intent. Each activity the
 * shown one starts is then built in turn; the previous one is paused, stopped and, if finishing,
 * destroyed, and a PNG of each screen is drawn. Nothing is asserted: the run is for the screens.
 */
package io.velviro.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.velviro.base.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.GatewayServer;

/**
 * The start command (README): the gateway stand-in on 127.0.0.1, the app's server URL pointed at it,
 * then SplashScreen launched as the launcher would; each activity the app starts is started in turn
 * and a PNG of each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        GatewayServer server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Preferences.setURL(app, server.getUrl());
        System.out.println("gateway stand-in: " + server.getUrl());

        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        ActivityController<? extends Activity> shown = null;
        // n numbers the screens for the file names, so the first is 01-SplashScreen.png. The loop
        // ends when nothing is started within the wait or the intent names no component.
        for (int n = 1; next != null && next.getComponent() != null; n++) {
            // as Android does: the screen on top pauses, the next one comes up, then the one below stops
            if (shown != null) shown.pause();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next).setup();
            if (shown != null) {
                shown.stop();
                if (shown.get().isFinishing()) shown.destroy();
            }
            shown = started;
            // Read through the application's shadow, so a start from any activity is seen.
            next = awaitStarted(app);
            shot(shown.get(), String.format("%02d-%s.png", n, type.getSimpleName()));
        }
        server.stop();
    }

    /** the next activity the app starts, waiting for its background work; null when none comes */
    static Intent awaitStarted(Application app) throws InterruptedException {
        // Polls every 50 ms for up to 10 seconds, idling the main looper each time so that posted
        // work and the results of background threads can run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
        }
        return null;
    }

    static void shot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with NATIVE graphics mode the drawing
        // yields real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens", name);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
