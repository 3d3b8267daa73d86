/*
 * Shows the custom color settings screen and makes this fragment the click listener of seven color
 * preferences. A click first hides the soft keyboard and then lets the preference go on to its
 * dialog, which onDisplayPreferenceDialog routes to the color picker's own showDialog. The
 * fragment also listens for shared-preference changes, registered in onCreatePreferences and
 * removed in onDestroy. After any change it brings the keyboard back up through showKeyboard when
 * a language value is set, so hideKeyboard and showKeyboard swap the window's soft input mode back
 * and forth.
 */
package app.keyboard2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.rarepebble.colorpicker.ColorPreference;

import io.velviro.keyboard2.ListenerFactory;
import io.velviro.keyboard2.Preferences;

/**
 * Fragment screen for keyboard color settings.
 * It registers a preference change listener and opens color pickers
 * for the color preferences.
 */
public class ColorPreferencesFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Runs on each click of a bound color preference, before its picker opens.
        hideKeyboard();
        // Returning false leaves the click unhandled, so the preference still opens its dialog
        // through onDisplayPreferenceDialog.
        return false;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Color preferences open their picker through showDialog; all other preferences use the default
        // dialog handling.
        if (preference instanceof ColorPreference colorPref) {
            colorPref.showDialog(this, 0);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(KeyboardResIds.kbd2_ime_preferences_custom, rootKey);

        // Keys missing from the loaded XML are skipped, since bindColorPreference only binds when
        // findPreference returns non-null.
        bindColorPreference("kbd_actionColor");
        bindColorPreference("kbd_backgroundColor");
        bindColorPreference("kbd_shadowColor");
        bindColorPreference("kbd_buttonColor");
        bindColorPreference("kbd_buttonBorderColor");
        bindColorPreference("kbd_textColor");
        bindColorPreference("kbd_textAltColor");

        // Uses getActivity(), so the fragment must be attached here; onDestroy removes the
        // listener through the same base context.
        ListenerFactory.registerOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
    }

    public final void bindColorPreference(String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Does nothing when the fragment is detached or has no view yet. Otherwise hides the soft
     * input for this view's window and switches the window to pan mode with the soft input state
     * hidden.
     */
    public final void hideKeyboard() {
        Activity activity = getActivity();
        View view = getView();
        if (activity == null || view == null){
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        int flags = 0;
        IBinder token = view.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(token, flags);
        Window window = activity.getWindow();
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setSoftInputMode(mode);
    }

    /**
     * Focuses the fragment view, restores resize mode with the soft input state unchanged, undoing
     * the mode hideKeyboard set, and then toggles the soft input with SHOW_FORCED.
     */
    public final void showKeyboard() {
        Activity activity = getActivity();
        View view = getView();
        if (view != null) {
            view.setFocusable(true);
            view.requestFocus(View.FOCUS_DOWN);
        }
        if (activity != null) {
            Window window = activity.getWindow();
            int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
            window.setSoftInputMode(mode);
        }

        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreatePreferences, so the listener stops firing once
        // the fragment is gone.
        ListenerFactory.unregisterOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        FragmentActivity activity = getActivity();
        // The keyboard is only shown again when Preferences.getLanguage returns a positive value;
        // with zero or less, or when detached, the change is ignored.
        if (activity != null && Preferences.getLanguage(activity) > 0) {
            showKeyboard();
        }
    }

}
