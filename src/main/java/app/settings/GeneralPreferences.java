package app.settings;

import app.resources.StringIds;
import app.resources.XmlIds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.preferences.PreferencesEvent;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

/**
 * General settings: configuration URL, IDs and keep alive.
 */
public class GeneralPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

	/**
	 * Caps numeric fields at 18 characters. config_confid is further limited to 9 digits when the
	 * value changes.
	 */
	public static final InputFilter maxLengthFilter = new InputFilter.LengthFilter(18);

	/**
	 * Registers listeners to be notified when a config value has changed.
	 */
	public void registerConfigListeners() {

		registerListener("config_url");
		registerListener("config_confid");
		registerListener("config_keep_alive");

		// config_appid gets the numeric filter but no change listener, so its value is never
		// validated.
		setNumericFilter("config_confid");
		setNumericFilter("config_appid");
	}

	/**
	 * Register listener for preference change.
	 * @param key				Preference key to be registered
	 */
	public void registerListener(String key) {

		Preference keyPref = findPreference(key);
		if (keyPref != null) {
			keyPref.setOnPreferenceChangeListener(this);
		}
	}

	/**
	 * Called when a boolean option is modified; enabling keep alive requests a battery optimization exemption.
	 *
	 * @param preference		Preference being changed
	 * @param newValue			New option value
	 */
	public boolean onKeepAliveChanged(Preference preference, Boolean newValue) {

		// Reached only with a non-null Boolean from onPreferenceChange. Turning the option off
		// does nothing here.
		if (newValue) {
			String key = preference.getKey();
			if (key.equals("config_keep_alive")) {
				try {
					requestBatteryOptimizationExemption();
				} catch (Exception e) {
					Log.e("GENERALPREF", e.getMessage());
					Log.d("GENERALPREF", e.getMessage(), e);
				}
			}
		}
		return true;
	}

	/**
	 * Callback for changing a configuration value.
	 *
	 * @param  preference Preference being changed
	 * @param  newValue New value for configuration field
	 * @return True if the new value is accepted. If the change was not valid, a toast is shown.
	 */
	public boolean validateConfigValue(Preference preference, String newValue) {

		// An empty value is accepted without checks or events.
		if ((newValue == null) || (newValue.length() <= 0)) {
			return true;
		}

		boolean isChangeValid = true;

		if (preference.getKey().equals("config_url")) {

			isChangeValid = (newValue.startsWith("http://") || newValue.startsWith("https://"));

			//SEC allow only proper URL
			if (isChangeValid)
				isChangeValid = HttpUrl.parse(newValue) != null;

			if (isChangeValid) {
				// This runs inside onPreferenceChange, so the event is sent before the new value
				// is persisted.
				EventBus.getDefault().postSticky(new PreferencesEvent(PreferencesEvent.TYPE.CONFURL));
			} else {
				Toast.makeText(getActivity(), StringIds.msg_invalid_url, Toast.LENGTH_LONG).show();
			}
		}

		if (preference.getKey().equals("config_confid")) {

			int length = newValue.length();

			// Counts the characters of the trimmed value, so 9 digits pass and 10 are rejected.
			if (length > 9) {

				Toast.makeText(getContext(), "Max 9 digits", Toast.LENGTH_LONG).show();
				return false;

			} else {
				EventBus.getDefault().postSticky(new PreferencesEvent(PreferencesEvent.TYPE.CONFID));
			}
		}

		// Keys other than the URL and the config id always return true here.
		return isChangeValid;
	}

	/**
	 * Request an exemption to battery optimization in Doze mode (API 23 and above).
	 */
	public final void requestBatteryOptimizationExemption() {

		Activity activity = getActivity();
		PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		String packageName = activity.getPackageName();

		// Below API 23 the method does nothing, because both screens and the exemption check need
		// API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (powerManager.isIgnoringBatteryOptimizations(packageName)) {

				Toast.makeText(activity, StringIds.keep_alive_msg_ok, Toast.LENGTH_LONG).show();
				return;
			}

			// If the direct request screen cannot be opened, falls back to the general battery
			// optimization list.
			try {
				startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri
						.parse("package:" + getActivity().getPackageName())));
				Toast.makeText(activity, StringIds.keep_alive_msg_info, Toast.LENGTH_LONG).show();

			} catch (ActivityNotFoundException e) {
				Log.e("GENPREF", e.getMessage());
				Log.d("GENPREF", e.getMessage(), e);
				try {
					startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
					Toast.makeText(activity, StringIds.keep_alive_msg_info, Toast.LENGTH_LONG).show();

				} catch (ActivityNotFoundException err) {
					Log.e("GENPREF", e.getMessage());
					Log.d("GENPREF", e.getMessage(), e);
				}
			}
		}
	}

	public static void applyNumericFilter(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFilters(new InputFilter[] { maxLengthFilter });
	}

	public final void bindNumericFilter(EditTextPreference preference) {
		preference.setOnBindEditTextListener((EditText editText) -> applyNumericFilter(editText));
	}

	/**
	 * Set numeric only filter.
	 * @param key				Preference key to be registered
	 */
	public final void setNumericFilter(String key) {

		EditTextPreference pref = findPreference(key);
		if (pref != null) {
			bindNumericFilter(pref);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (newValue instanceof Boolean) {
			return onKeepAliveChanged(preference, (Boolean) newValue);
		}

		if (newValue instanceof String) {
			// Strings are trimmed first, so surrounding spaces do not count toward the 9-digit
			// limit.
			return validateConfigValue(preference, ((String) newValue).trim());
		}

		return true;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(XmlIds.pref_general, rootKey);
		registerConfigListeners();
	}
}
