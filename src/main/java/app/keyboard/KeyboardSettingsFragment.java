/*
 * Shows a preference screen from a resource chosen at construction and keeps two list entries
 * current. The render mode entry is disabled with an explanatory summary when
 * LatinKeyboardBaseView reports no render mode support. The settings key entry shows its chosen
 * mode as its summary. From onCreate until onDestroy the fragment listens for shared preference
 * changes, and each change requests a backup and refreshes that summary.
 */
package app.keyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import ime.resources.ArrayResources;
import ime.resources.StringResources;

import io.velviro.keyboard2.ListenerFactory;
import io.velviro.keyboard.view.LatinKeyboardBaseView;

public class KeyboardSettingsFragment extends PreferenceFragmentCompat 
	implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * Zero skips inflation in onCreatePreferences, so both lookups below run against a screen with
	 * nothing inflated.
	 */
	public int preferencesResId;
	public ListPreference renderModePreference;
	public ListPreference settingsKeyPreference;
	
	public KeyboardSettingsFragment(int rid) {
		this.preferencesResId = rid;
	}
	
    public final void updateRenderModeAvailability() {
    	
        // Both update methods guard against null because findPreference finds nothing when the
        // inflated resource lacks the key.
        if (renderModePreference != null) {
            if (LatinKeyboardBaseView.renderModeSupport == null) {
                renderModePreference.setEnabled(false);
                renderModePreference.setSummary(StringResources.render_mode_unavailable);
            }
        }
    }	

    public final void updateModeSummary() {
        final ListPreference lp = settingsKeyPreference;
        if (lp != null) {
        	Resources r = getResources();
        	// Entries pair with the preference's values by position: if the current value sits at
        	// index 2 of the values, entries[2] becomes the summary.
        	String[] entries = r.getStringArray(ArrayResources.settings_key_modes);
            String currentSetting = lp.getValue();
            // The index comes from findIndexOfValue and must fall within settings_key_modes.
            // Otherwise the lookup throws.
            int index = lp.findIndexOfValue(currentSetting);
            lp.setSummary(entries[index]);
        }
    }    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy unregisters through the same base context, so the listener is removed before
		// the fragment is gone.
		ListenerFactory.registerOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
	}
	
    @Override 
    public void onDestroy() {
    	ListenerFactory.unregisterOnSharedPreferenceChangeListener(getActivity().getBaseContext(), this);
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        updateRenderModeAvailability();
        updateModeSummary();
    }	

    @Override
    public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key) {
        // Every change, whatever its key, tells BackupManager the app's data changed so a backup
        // can be scheduled.
        BackupManager bm = new BackupManager(getContext());
        bm.dataChanged();
        updateModeSummary();
    }    
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		
		if (0 != preferencesResId) {
			setPreferencesFromResource(preferencesResId, rootKey);
		}
	    renderModePreference = findPreference("pref_render_mode");
	    settingsKeyPreference = findPreference("settings_key");
	}
}
