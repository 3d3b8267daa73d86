/*
 * Persists the last asset sync time and the installed asset build in the default
 * SharedPreferences, read back with 0 as the default; AssetsSynchronizer treats a timestamp of 0
 * as never synced and a build of 0 as unknown.
 */
package io.velviro.base.assets;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public enum AssetsPreferences {
	;

	public static long getTimestamp(final Context context) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		return p.getLong("PREF_ASSETS_TSTAMP", 0L);
	}

	public static void setTimestamp(final Context context, final long value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		// apply writes asynchronously, so the call returns before the value reaches disk.
		p.edit().putLong("PREF_ASSETS_TSTAMP", value).apply();
	}

	public static int getBuild(final Context context) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		return p.getInt("PREF_ASSETS_BUILD", 0);
	}

	public static void setBuild(final Context context, final int value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		p.edit().putInt("PREF_ASSETS_BUILD", value).apply();
	}

}
