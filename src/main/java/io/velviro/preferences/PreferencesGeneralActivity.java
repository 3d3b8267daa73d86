/*
 * Preference screen that shows only the general settings. launch() starts it from any activity
 * with an explicit intent, and createFragment() gives the PreferencesActivity base a new
 * GeneralPreferences each time.
 */
package io.velviro.preferences;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.settings.GeneralPreferences;

/**
 * Hosts GeneralPreferences on its own.
 */
public class PreferencesGeneralActivity extends PreferencesActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PreferencesGeneralActivity.class));
    }

    @Override
    public Fragment createFragment() {
        return new GeneralPreferences();
    }
}
