/*
 * Holds the system vibrator in a static field so any code can give a brief buzz: 50 ms for short
 * and 20 ms for shortest.
 */
package io.velviro.base.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback. Until init has run there is no vibrator and the calls do nothing.
 */
public final class VibratorFactory {

    public static Vibrator vibrator;

    public static void init(Context context) {
        // The application context keeps the service from holding on to an activity.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrateSimpleShort() {
        vibrate(50);
    }

    public static void vibrateSimpleShortest() {
        vibrate(20);
    }

    @SuppressWarnings("deprecation")
    static void vibrate(long millis) {
        if (vibrator != null) vibrator.vibrate(millis);
    }
}
