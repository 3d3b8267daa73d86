package app.settings;

import app.resources.StyleIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.printsdk.activity.PrintPluginManagerActivity;

/**
 * Customize printing settings.
 */
public class PrintingPreferences extends PreferenceFragmentCompat {

	private boolean openPrintPluginManager(Preference preference) {

		startActivity(new Intent(getActivity(), PrintPluginManagerActivity.class));

		return false;
	}

	/**
	 * Queues the cache service (a JobIntentService, job 1002) to clear the print cache of every
	 * driver, as CacheService.requestClear(ctx, true, -1) does.
	 *
	 * @param ctx       Interface to application's resources.
	 * @param preference   	 	Clicked on preference object
	 */
	public static boolean clearPrintCache(Context ctx, Preference preference) {

		Intent intent = new Intent();
		// The service is named only by a string, so renaming its class is not caught at compile
		// time.
		intent.setClassName(ctx, "io.velviro.terminal.services.CacheService");
		intent.putExtra("notify", true);
		try {
			JobIntentService.enqueueWork(ctx, Class.forName("io.velviro.terminal.services.CacheService"), 1002, intent);
		} catch (ClassNotFoundException e) {
			Log.e("PRINTPREF", e.getMessage());
		}

		return false;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(StyleIds.pref_printing, rootKey);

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
