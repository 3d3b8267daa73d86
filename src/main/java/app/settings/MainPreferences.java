/*
 * Builds the main settings screen. It shows the device id from Preferences and attaches click
 * handlers for a hidden debug gesture, the terms page and the About screen. It also fills the
 * About summary with the app and WebView versions. The debug gesture keeps its tap count in a
 * field that persists across clicks for the fragment's lifetime.
 */
package app.settings;

import app.resources.XmlIds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.webkit.WebViewCompat;

import io.velviro.base.util.Preferences;
import io.velviro.terminal.activity.AboutActivity;

import org.acra.ACRA;

/**
 * Main settings screen.
 */
public class MainPreferences extends PreferenceFragmentCompat {

	/**
	 * Counts taps since the last reset; it lives on the instance, so it restarts at 0 whenever the
	 * fragment is recreated.
	 */
	public int debugTapCount = 0;

	/**
	 * Counts taps on the device id: the fourth enables WebView debugging,
	 * the fifth sends a manual crash report and resets the count.
	 *
	 * @param preference   	 	Clicked on preference object
	 * @return False always
	 */
	private boolean onDebugTap(Preference preference) {

		// Pre-increment makes the fifth tap the one that reports. Taps 1 to 3 do nothing and tap 4
		// enables debugging. Tap 5 resets the count to 0 and sends the report, so the check below
		// sees 0 and the next round starts again at 1.
		if (++debugTapCount == 5) {
			debugTapCount = 0;
			ACRA.getErrorReporter().handleException(new Exception("Manually Triggered Exception"));
		}
		if (debugTapCount == 4) {
			// This WebView switch is process-wide and stays on after this fragment is gone.
			WebView.setWebContentsDebuggingEnabled(true);
		}

		return false;
	}
	
	private boolean openTerms(Preference preference) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms_and_conditions_mobile.html")));
		return false;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(XmlIds.pref_main, rootKey);

		Preference pref = findPreference("PREF_UNIQUE_ID");
		if (pref != null) {
			pref.setSummary(Preferences.getUUID(getContext()));
		}

		pref.setOnPreferenceClickListener(this::onDebugTap);

		pref = findPreference("terms");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this::openTerms);
		}

		pref = findPreference("about");
		if (pref != null) {

			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					openAbout();
					return false;
				}
			});

			StringBuilder summary = new StringBuilder();

			try {

				String versionCode;
				final Context context = getContext();
				PackageManager manager = context.getPackageManager();
				PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);

				// getLongVersionCode exists from API 28; older devices read the int versionCode
				// field instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					versionCode = Long.toString(packageInfo.getLongVersionCode());
				} else {
					versionCode = Integer.toString(packageInfo.versionCode);
				}

				summary.append("Version: ");
				summary.append(packageInfo.versionName);
				summary.append(" ");
				summary.append("Build: ");
				summary.append(versionCode);

			} catch (Exception e) {
				// On failure the summary keeps whatever was appended so far, possibly nothing, and
				// the WebView line below is still added.
				Log.e("PreferenceActivity", String.valueOf(e.getMessage()), e);
			}

			// Null when no WebView package is available, in which case only the app version line
			// is shown.
			PackageInfo webInfo = WebViewCompat.getCurrentWebViewPackage(getContext());
			if (webInfo != null) {
				summary.append("\n");
				summary.append("WebView: ");
				summary.append(webInfo.packageName);
				summary.append(" ");
				summary.append(webInfo.versionName);
			}

			pref.setSummary(summary.toString());
		}
	}

	/**
	 * Opens the About activity.
	 */
	public final void openAbout() {

		try {
			// A failed lookup shows a toast instead of opening the screen.
			Class<?> clazz = Class.forName(AboutActivity.class.getName());
			startActivity(new Intent(getActivity(), clazz));
		} catch (ClassNotFoundException e) {
			Log.e("AboutPref", String.valueOf(e.getMessage()));
			Log.d("AboutPref", String.valueOf(e.getMessage()), e);
			Toast.makeText(getActivity(), "Internal error", Toast.LENGTH_LONG).show();
		}
	}
}
