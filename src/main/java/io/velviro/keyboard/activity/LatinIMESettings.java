/*
 * An activity whose whole content is a KeyboardSettingsFragment built from R.xml.prefs.
 */
package io.velviro.keyboard.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.KeyboardSettingsFragment;
import io.velviro.terminal.R;

/**
 * Settings of the legacy keyboard, opened by name from the app's keyboard settings (keyb_pref1).
 */
public class LatinIMESettings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After a recreation the fragment manager restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new KeyboardSettingsFragment(R.xml.prefs)).commit();
        }
    }
}
