/*
 * Shows the barcode settings screen by loading its preference resource; it adds no listeners or
 * logic of its own.
 */
package app.settings;

import app.resources.XmlIds;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Customize barcode settings.
 */
public class BarcodePreferences extends PreferenceFragmentCompat {

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(XmlIds.pref_barcode, rootKey);
	}
}
