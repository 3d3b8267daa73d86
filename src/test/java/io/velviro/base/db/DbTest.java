/*
 * Gives each store test a clean start. Before a test it takes the Robolectric application and
 * clears the bus's sticky events and FileProvider's cache. After a test it closes and drops the
 * shared database instance and resets the static bus and local broadcast singletons. The static
 * helpers build a profile and poll a condition while draining the main looper, where results of
 * background work reach the tests.
 */
package io.velviro.base.db;

import android.app.Application;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the store tests: a fresh database and bus for each test, and waiting for the background work. */
public abstract class DbTest {

    protected Application ctx;

    @Before
    public void openDb() {
        ctx = RuntimeEnvironment.getApplication();
        // Sticky events outlive a test on the default bus; without this, a subclass's synced()
        // could return the previous test's list.
        EventBus.getDefault().removeAllStickyEvents();
        // FileProvider keeps the folders of the first test's temporary storage
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void closeDb() {
        // the app's crash reporter (ACRA) would end the test JVM for a query still running as the database closes
        ACRA.getErrorReporter().setEnabled(false);
        // Nulling the field right after close leaves no path by which a later test could reach the
        // closed instance.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        // a main-thread delivery still queued when the test ends would stop the bus's deliveries for good
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and a terminal screen left open keeps its keyboard receiver on the local broadcasts
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** A profile of the gateway stand-in's system (stubs/server/gateway.json) */
    public static ConfigModel profile(String host, String user, String password) {
        ConfigModel cfg = new ConfigModel();
        cfg.setUuid("0A1B2C3D");
        cfg.setHost(host);
        cfg.setUser(user);
        cfg.setPassword(password);
        return cfg;
    }

    /** Runs the main looper until the condition holds (executor and Room work on other threads). */
    public static void await(BooleanSupplier ok) throws InterruptedException {
        // A single 30 s deadline; each round idles the main looper so posted main-thread
        // deliveries run, then sleeps 10 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
