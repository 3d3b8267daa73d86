/*
 * Keeps the screen and CPU on while the terminal runs, holding one partial wake lock in a static
 * field shared by all callers. powerOn acquires it at most once, and powerOff or setDoze let it
 * go.
 */
package io.velviro.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the terminal awake while its screen is open.
 */
public final class PowerManagerUtil {

    public static PowerManager.WakeLock wakeLock;

    /**
     * Screen stays on; the CPU is held with a wake lock once WAKE_LOCK is granted (asked with
     * request code 5, whose result calls this again).
     */
    public static void powerOn(Activity activity, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!ValidatePermissions.checkPermissionForWakeLock(activity)) {
            ValidatePermissions.requestPermissionForWakeLock(activity);
        } else if (wakeLock == null) {
            PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "velviro:terminal");
            wakeLock.acquire();
        }
    }

    public static void powerOff() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        // The field is cleared in every case, so the next powerOn creates a fresh lock.
        wakeLock = null;
    }

    /**
     * Without the keep-alive setting the device may doze: the wake lock is let go.
     */
    public static void setDoze(Activity activity) {
        if (!Preferences.isKeepAllive(activity)) powerOff();
    }
}
