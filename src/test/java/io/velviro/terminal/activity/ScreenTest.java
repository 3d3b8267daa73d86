/*
 * Base for the package's screen tests. open builds an activity through create, start and resume
 * and records its controller. close, run in @After, destroys every recorded screen still alive and
 * stops the server if gateway started one. gateway points the preferences, Constants and the
 * stores at a fresh local GatewayServer, while snackbar and type read and fill a screen's views.
 */
package io.velviro.terminal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.service.RestServices;
import io.velviro.base.util.Preferences;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.GatewayServer;

/** The screens of this package as Android runs them, some against the gateway stand-in (stubs/server) on 127.0.0.1. */
public abstract class ScreenTest extends DbTest {

    /**
     * Every controller open builds, kept so close can tear each one down after the test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    GatewayServer server;

    /** Starts the gateway stand-in and points the app and its stores at it. */
    void gateway() throws Exception {
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
        Preferences.setURL(ctx, server.getUrl());
        Constants.setSystemUrl(server.getUrl());
        // The static key is reset so a key fetched from an earlier server is not reused; the
        // factories are initialized only after the URL is set.
        RestServices.resetKey();
        ConfigFactory.initialize(ctx);
        OtpFactory.initialize(ctx);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // A screen the test already destroyed is skipped, so it is not destroyed a second
            // time.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        if (server != null) server.stop();
    }

    /** The text of the snackbar shown last, if any. */
    static String snackbar(Activity a) {
        // Idling first runs a pending show, so a snackbar posted by a click is attached before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The snackbar is taken to be the content view's last child; if that child holds no
        // snackbar_text view, the result is null.
        View bar = content.getChildAt(content.getChildCount() - 1);
        TextView text = bar.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
