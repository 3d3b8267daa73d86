/*
 * Loads the main keyboard settings and keeps four list preferences, for theme, alternate language,
 * alternate characters and size, showing their selected entry as summary. Summaries are set once
 * in onCreatePreferences and then refreshed on each shared-preference change, through a listener
 * registered there and removed in onDestroy. onResume hides the soft keyboard each time the screen
 * comes back.
 */
package app.keyboard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.keyboard2.ListenerFactory;

/**
 * Fragment preference screen for keyboard options.
 * It registers change listeners that automatically update ListPreferences on settings change.
 */
public class KeyboardPreferencesFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public ListPreference altLangPreference;
    public ListPreference altCharsPreference;
    public ListPreference sizePreference;
    public ListPreference themePreference;

    @Override
    public void onResume() {
        // Hidden before the superclass resumes, each time the screen returns.
        hideKeyboard();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ListenerFactory.unregisterOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(KeyboardResIds.kbd2_ime_preferences, rootKey);
        // All four keys must exist in the XML, because the summary calls below use the results
        // without null checks.
        themePreference = findPreference("pref_kbd_theme");
        altLangPreference = findPreference("pref_kbd_alt_lang");
        altCharsPreference = findPreference("pref_kbd_alt_chars");
        sizePreference = findPreference("pref_kbd_size");

        themePreference.setSummary(themePreference.getEntry());
        altLangPreference.setSummary(altLangPreference.getEntry());
        altCharsPreference.setSummary(altCharsPreference.getEntry());
        sizePreference.setSummary(sizePreference.getEntry());

        // Registered through getActivity(), so the fragment must be attached; onDestroy removes it
        // through the same base context.
        ListenerFactory.registerOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each change refreshes all four summaries, whatever the key, since any of them may be the
        // one changed.
        themePreference.setSummary(themePreference.getEntry());
        altLangPreference.setSummary(altLangPreference.getEntry());
        altCharsPreference.setSummary(altCharsPreference.getEntry());
        sizePreference.setSummary(sizePreference.getEntry());
    }

    public final void hideKeyboard() {
        // Uses the activity and the fragment view, so both must exist when this runs.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

}
