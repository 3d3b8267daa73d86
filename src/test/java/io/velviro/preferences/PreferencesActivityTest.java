package io.velviro.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.BackupPreferences;
import app.settings.BarcodePreferences;
import app.settings.GeneralPreferences;
import app.settings.GraphicsPreferences;
import app.settings.KeyActionPreferences;
import app.settings.KeyboardPreferences;
import app.settings.MainPreferences;
import app.settings.PluginPreferences;
import app.settings.PrintingPreferences;

import io.velviro.base.util.Preferences;
import io.velviro.preferences.fragments.SecurityFragment;
import io.velviro.terminal.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    static Fragment shown(PreferencesActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void mainScreenShowsInstallIdAndLeadsToEachScreen() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferenceFragmentCompat main = (MainPreferences) shown(activity);

        assertEquals(Preferences.getUUID(activity), main.findPreference("PREF_UNIQUE_ID").getSummary());

        Object[][] screens = {{"general", GeneralPreferences.class}, {"actions", KeyActionPreferences.class},
                {"keyboard", KeyboardPreferences.class}, {"graphics", GraphicsPreferences.class},
                {"printing", PrintingPreferences.class}, {"plugin", PluginPreferences.class},
                {"barcode", BarcodePreferences.class}, {"backup", BackupPreferences.class}};
        for (Object[] screen : screens) {
            main.findPreference((String) screen[0]).performClick();
            assertEquals(screen[1], shown(activity).getClass());
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        main.findPreference("security").performClick();
        Intent security = shadowOf(activity).getNextStartedActivity();
        PreferencesSecurityActivity securityActivity = Robolectric.buildActivity(PreferencesSecurityActivity.class, security).setup().get();
        assertTrue(shown(securityActivity) instanceof SecurityFragment);

        main.findPreference("terms").performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("/terms_and_conditions_mobile.html"));

        main.findPreference("about").performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(main.findPreference("about").getSummary().toString().startsWith("Version: "));
    }
}
