package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsFragmentTest {

    /** The legacy keyboard's settings, opened by class name as the app's keyboard settings (keyb_pref1) do. */
    @Test
    public void legacySettingsOpenByName() throws Exception {
        Class<?> c = Class.forName("io.velviro.keyboard.activity.LatinIMESettings");
        FragmentActivity a = (FragmentActivity) Robolectric.buildActivity(c.asSubclass(FragmentActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        KeyboardSettingsFragment f = (KeyboardSettingsFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Automatic", f.settingsKeyPreference.getSummary());
        assertFalse(f.renderModePreference.isEnabled());
        assertEquals("Render mode unavailable", f.renderModePreference.getSummary());

        f.settingsKeyPreference.setValue("2");
        assertEquals("Always hide", f.settingsKeyPreference.getSummary());
    }
}
