/*
 * Settings screen for custom theme colors, with ColorPreferencesFragment as its whole content.
 */
package io.velviro.keyboard2;

import android.os.Bundle;

import app.keyboard2.ColorPreferencesFragment;
import io.velviro.shared.BaseActivity;

public class CustomThemePreferenceActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on first creation only. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            enableNightMode();

            final ColorPreferencesFragment fragment = new ColorPreferencesFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

        }
    }

}
