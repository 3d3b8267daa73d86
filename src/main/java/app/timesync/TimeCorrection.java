/*
 * Supplies wall-clock time shifted by a user-set number of minutes read from the default shared
 * preferences under "timeCorrectionMinutes". The minutes are cached after the first read, and the
 * registered preference listener drops the cache when that key changes. getInstance keeps one
 * lazily created instance in a static field.
 */
package app.timesync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class TimeCorrection implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Object lock = new Object();
    public static TimeCorrection instance;
    public final SharedPreferences preferences;
    public Integer cachedCorrectionMinutes;

    public TimeCorrection(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public static synchronized TimeCorrection getInstance(final Context context) {
        if (null == instance) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new TimeCorrection(context);
        }
        return instance;
    }

    public long getCorrectedTimeMillis() {
        // The 1000L makes the product long. Example: a correction of 5 adds 300000 ms.
        return System.currentTimeMillis() + (getTimeCorrectionMinutes() * 60 * 1000L);
    }

    public int getTimeCorrectionMinutes() {
        synchronized (lock) {
            if (null == cachedCorrectionMinutes) {
                try {
                    // A missing key yields a correction of 0.
                    cachedCorrectionMinutes = preferences.getInt("timeCorrectionMinutes", 0);
                } catch (ClassCastException e) {
                    // the value may have been stored as a string
                    cachedCorrectionMinutes = Integer.valueOf(preferences.getString("timeCorrectionMinutes", "0"));
                }
            }
            return cachedCorrectionMinutes;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("timeCorrectionMinutes")) {
            // Clearing the cache makes the next getTimeCorrectionMinutes call re-read the
            // preference.
            cachedCorrectionMinutes = null;
        }
    }
}
