package app.settings;

import app.resources.XmlIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.printsdk.activity.PrintPluginManagerActivity;
import io.velviro.terminal.services.CacheService;

/**
 * Customize printing settings.
 */
public class PrintingPreferences extends PreferenceFragmentCompat {

	private boolean openPrintPluginManager(Preference preference) {

		startActivity(new Intent(getActivity(), PrintPluginManagerActivity.class));

		return false;
	}

	/**
	 * Queues the cache service to clear the print cache of every driver.
	 *
	 * @param ctx       Interface to application's resources.
	 * @param preference   	 	Clicked on preference object
	 */
	public static boolean clearPrintCache(Context ctx, Preference preference) {

		CacheService.requestClear(ctx, true, -1);

		return false;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(XmlIds.pref_printing, rootKey);

		Preference pref = findPreference("print");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this::openPrintPluginManager);
		}

		// The context is captured once here, and the click lambda uses it rather than calling
		// getContext() when clicked.
		final Context context = getContext();
		pref = findPreference("prtcacheclear");
		if (pref != null) {
			pref.setOnPreferenceClickListener(preference -> clearPrintCache(context, preference));
		}
	}
}
