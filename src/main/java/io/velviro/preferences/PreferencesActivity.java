/*
 * Hosts the settings screens in the activity's content area. MainPreferences comes first, then any
 * sub-screen a preference names in its fragment attribute. Each sub-screen is pushed on the back
 * stack, so Back returns to the previous screen.
 */
package io.velviro.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.MainPreferences;

import io.velviro.shared.BaseActivity;

/**
 * Settings: hosts MainPreferences; its entries open their sub-screens (app:fragment) here.
 */
public class PreferencesActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PreferencesActivity.class));
    }

    public Fragment createFragment() {
        return new MainPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped after a recreation, where the fragment manager restores the screen that
        // was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createFragment()).commit();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // The class name comes from the preference, and instantiate uses the activity's class
        // loader without passing any arguments.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        return true;
    }
}
