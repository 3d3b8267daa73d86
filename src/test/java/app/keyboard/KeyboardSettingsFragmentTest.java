/*
 * Reaches the legacy keyboard settings the way a user does: the keyboard entry of the main
 * preferences, then keyb_pref1, whose started intent is launched as its own activity. The fragment
 * in that activity's content is then inspected directly for its summaries and the disabled render
 * mode.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.preferences.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsFragmentTest {

    /** The legacy keyboard's settings, opened from the app's keyboard settings (keyb_pref1). */
    @Test
    public void legacySettingsOpenFromKeyboardSettings() throws Exception {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("keyboard").performClick();
        // Idling runs the fragment transaction that puts the keyboard screen into the content, so
        // the second lookup finds it instead of the first screen.
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("keyb_pref1").performClick();
        Intent legacy = shadowOf(settings).getNextStartedActivity();
        // The activity class is read from the started intent rather than named here, and it must
        // be a FragmentActivity for the fragment lookup.
        FragmentActivity a = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(legacy.getComponent().getClassName()).asSubclass(FragmentActivity.class), legacy).setup().get();
        KeyboardSettingsFragment f = (KeyboardSettingsFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Automatic", f.settingsKeyPreference.getSummary());
        assertFalse(f.renderModePreference.isEnabled());
        assertEquals("Render mode unavailable", f.renderModePreference.getSummary());

        // setValue updates the summary at once, so stored value "2" reads as its entry without
        // reopening the screen.
        f.settingsKeyPreference.setValue("2");
        assertEquals("Always hide", f.settingsKeyPreference.getSummary());
    }
}
