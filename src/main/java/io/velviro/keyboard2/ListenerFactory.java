/*
 * Registers and unregisters listeners on the app's default SharedPreferences, so every change
 * written to that store reaches them.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public enum ListenerFactory {;

    /**
     * Register shared preference listener
     *
     * @param listener listener
     */
    public static void registerOnSharedPreferenceChangeListener(final Context context, final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Unregister shared preference listener
     *
     * @param listener listener
     */
    public static void unregisterOnSharedPreferenceChangeListener(final Context context, final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Removal needs the same listener instance that was registered; an equivalent but
        // different object is not removed.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

}
