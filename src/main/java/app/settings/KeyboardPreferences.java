/*
 * Wires three entries of the keyboard settings screen to the screens they open: the system input
 * method settings, an activity loaded by class name, and the keyboard preference activity. Each
 * click handler starts its activity and returns false, leaving the click unconsumed for default
 * handling.
 */
package app.settings;

import app.resources.XmlIds;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.keyboard2.KeyboardPreferenceActivity;

/**
 * Allow access to keyboard internal settings.
 */
public class KeyboardPreferences extends PreferenceFragmentCompat {
	
	private boolean openInputMethodSettings(Preference preference){
		startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
		return false;
	}
	
	private boolean onLatinImeSettingsClicked(Preference preference) {

		openLatinImeSettings();
		return false;
	}
	
	private boolean onKeyboardPreferencesClicked(Preference preference) {

		openKeyboardPreferenceActivity();
		return false;
	}

	/**
	 * Invoke keyboard latin ime setting activity
	 */
	public final void openLatinImeSettings() {
		try {

			// The activity class is named as a string and resolved at run time; if it is not
			// present, only a stack trace is printed and nothing opens.
			Class<?> clazz = Class.forName("io.velviro.keyboard.activity.LatinIMESettings");
			Intent intent = new Intent(getActivity().getApplicationContext(), clazz);
			startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Invoke keyboard preference activity
	 */
	public final void openKeyboardPreferenceActivity() {
		try {

			// The name comes from the imported class, so this lookup resolves the same class the
			// import refers to.
			Class<?> clazz = Class.forName(KeyboardPreferenceActivity.class.getName());

			Intent intent = new Intent(getActivity().getApplicationContext(), clazz);
			startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(XmlIds.pref_keyboard, rootKey);

		// Each key is optional in the resource; a missing one simply gets no handler.
		Preference pref = findPreference("keyb_sytem");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this::openInputMethodSettings);
		}

		pref = findPreference("keyb_pref1");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this::onLatinImeSettingsClicked);
		}
		
		pref = findPreference("keyb_pref2");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this::onKeyboardPreferencesClicked);
		}
	}
}
