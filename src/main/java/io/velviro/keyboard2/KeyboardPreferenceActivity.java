/*
 * Shows the keyboard preference screen by placing a KeyboardPreferencesFragment in the activity's
 * content area.
 */
package io.velviro.keyboard2;

import android.os.Bundle;

import app.keyboard2.KeyboardPreferencesFragment;

import io.velviro.shared.BaseActivity;

/**
 * Preference Activity
 */
public class KeyboardPreferenceActivity extends BaseActivity {

    public static final int resultNone = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, which a second replace would discard.
        if (null == savedInstanceState) {
    	    enableNightMode();
            KeyboardPreferencesFragment mKeyboardPreferencesFragment = new KeyboardPreferencesFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, mKeyboardPreferencesFragment)
                    .commit();
        }
    }

}
