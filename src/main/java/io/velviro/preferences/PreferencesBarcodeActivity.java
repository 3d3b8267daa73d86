/*
 * Preference screen that shows only the barcode settings. launch() starts it from any activity
 * with an explicit intent, and createFragment() gives the PreferencesActivity base a new
 * BarcodePreferences each time.
 */
package io.velviro.preferences;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.settings.BarcodePreferences;

/**
 * Hosts BarcodePreferences on its own.
 */
public class PreferencesBarcodeActivity extends PreferencesActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PreferencesBarcodeActivity.class));
    }

    @Override
    public Fragment createFragment() {
        return new BarcodePreferences();
    }
}
