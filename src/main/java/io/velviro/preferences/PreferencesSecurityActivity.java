/*
 * Preference screen that shows only SecurityFragment. It declares no launch() helper;
 * createFragment() gives the base a new fragment on every call.
 */
package io.velviro.preferences;

import androidx.fragment.app.Fragment;

import io.velviro.preferences.fragments.SecurityFragment;

/**
 * Hosts SecurityFragment on its own.
 */
public class PreferencesSecurityActivity extends PreferencesActivity {

    @Override
    public Fragment createFragment() {
        return new SecurityFragment();
    }
}
