package app.settings;

import app.resources.StyleIds;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Customize barcode settings.
 */
public class BarcodePreferences extends PreferenceFragmentCompat {

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Only loads the hierarchy from the resource, and no listeners are attached.
		setPreferencesFromResource(StyleIds.pref_barcode, rootKey);
	}
}
