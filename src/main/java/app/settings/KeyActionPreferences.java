/*
 * Binds the gesture and volume-key action lists of one settings screen to fields, then prepares
 * them in a fixed order. onCreatePreferences loads the resource and looks up every list. It then
 * seeds default values from Preferences, numbers the titles and sets summaries to the current
 * entries. Last, it registers this fragment as the change listener. Later changes go through
 * onPreferenceChange, which rewrites the changed list's summary from its entries array. Each
 * helper dereferences every field, so the helpers may only run after the lookups have filled them.
 */
package app.settings;

import app.resources.XmlIds;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.base.util.Preferences;

/**
 * Allow assignment of keys, strokes to actions.
 */
public class KeyActionPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

	/**
	 * Lists for the two volume keys; unlike the screen lists, their defaults come from getters
	 * that take no number.
	 */
	public ListPreference volumeUpAction;
	public ListPreference volumeDownAction;
	/**
	 * Swipe lists exist for numbers 1, 3, 4 and 5 in each direction, while long press lists exist
	 * for 1 to 5. Each field stays null until onCreatePreferences finds its key.
	 */
	public ListPreference swipeLeft1Action;
	public ListPreference swipeRight1Action;
	public ListPreference swipeUp1Action;
	public ListPreference swipeDown1Action;
	public ListPreference screenLongPress1Action;
	public ListPreference swipeLeft3Action;
	public ListPreference swipeRight3Action;
	public ListPreference swipeLeft4Action;
	public ListPreference swipeRight4Action;
	public ListPreference swipeLeft5Action;
	public ListPreference swipeRight5Action;
	public ListPreference swipeUp3Action;
	public ListPreference swipeDown3Action;
	public ListPreference swipeUp4Action;
	public ListPreference swipeDown4Action;
	public ListPreference swipeUp5Action;
	public ListPreference swipeDown5Action;
	public ListPreference screenLongPress2Action;
	public ListPreference screenLongPress3Action;
	public ListPreference screenLongPress4Action;
	public ListPreference screenLongPress5Action;

	/**
	 * Set menu option values.
	 */
	public void setActionValues() {

		// Each default comes from the matching Preferences getter called with the number in the
		// field name, so screenLongPress3Action gets getScreenLongAction(activity, 3).
		FragmentActivity activity = getActivity();

		screenLongPress1Action.setDefaultValue(Preferences.getScreenLongAction(activity, 1));
		screenLongPress2Action.setDefaultValue(Preferences.getScreenLongAction(activity, 2));
		screenLongPress3Action.setDefaultValue(Preferences.getScreenLongAction(activity, 3));
		screenLongPress4Action.setDefaultValue(Preferences.getScreenLongAction(activity, 4));
		screenLongPress5Action.setDefaultValue(Preferences.getScreenLongAction(activity, 5));

		swipeUp1Action.setDefaultValue(Preferences.getScreenSwipeUpAction(activity, 1));
		swipeUp3Action.setDefaultValue(Preferences.getScreenSwipeUpAction(activity, 3));
		swipeUp4Action.setDefaultValue(Preferences.getScreenSwipeUpAction(activity, 4));
		swipeUp5Action.setDefaultValue(Preferences.getScreenSwipeUpAction(activity, 5));

		swipeDown1Action.setDefaultValue(Preferences.getScreenSwipeDownAction(activity, 1));
		swipeDown3Action.setDefaultValue(Preferences.getScreenSwipeDownAction(activity, 3));
		swipeDown4Action.setDefaultValue(Preferences.getScreenSwipeDownAction(activity, 4));
		swipeDown5Action.setDefaultValue(Preferences.getScreenSwipeDownAction(activity, 5));

		swipeLeft1Action.setDefaultValue(Preferences.getScreenSwipeLeftAction(activity, 1));
		swipeLeft3Action.setDefaultValue(Preferences.getScreenSwipeLeftAction(activity, 3));
		swipeLeft4Action.setDefaultValue(Preferences.getScreenSwipeLeftAction(activity, 4));
		swipeLeft5Action.setDefaultValue(Preferences.getScreenSwipeLeftAction(activity, 5));

		swipeRight1Action.setDefaultValue(Preferences.getScreenSwipeRightAction(activity, 1));
		swipeRight3Action.setDefaultValue(Preferences.getScreenSwipeRightAction(activity, 3));
		swipeRight4Action.setDefaultValue(Preferences.getScreenSwipeRightAction(activity, 4));
		swipeRight5Action.setDefaultValue(Preferences.getScreenSwipeRightAction(activity, 5));
		
		// The volume lists are seeded last and use key-specific getters rather than a numbered
		// one.
		volumeUpAction.setDefaultValue(Preferences.getVolUpKeyAction(activity));
		volumeDownAction.setDefaultValue(Preferences.getVolDownKeyAction(activity));
	}

	/**
	 * Sets menu summaries to the selected entries.
	 */
	public void refreshActionSummaries() {
		// getEntry returns the label matching the list's current value, or null if no entry
		// matches, which leaves that list with no summary text.
		screenLongPress1Action.setSummary(screenLongPress1Action.getEntry());
		screenLongPress2Action.setSummary(screenLongPress2Action.getEntry());
		screenLongPress3Action.setSummary(screenLongPress3Action.getEntry());
		screenLongPress4Action.setSummary(screenLongPress4Action.getEntry());
		screenLongPress5Action.setSummary(screenLongPress5Action.getEntry());
		swipeUp1Action.setSummary(swipeUp1Action.getEntry());
		swipeUp3Action.setSummary(swipeUp3Action.getEntry());
		swipeUp4Action.setSummary(swipeUp4Action.getEntry());
		swipeUp5Action.setSummary(swipeUp5Action.getEntry());
		swipeDown1Action.setSummary(swipeDown1Action.getEntry());
		swipeDown3Action.setSummary(swipeDown3Action.getEntry());
		swipeDown4Action.setSummary(swipeDown4Action.getEntry());
		swipeDown5Action.setSummary(swipeDown5Action.getEntry());
		swipeLeft1Action.setSummary(swipeLeft1Action.getEntry());
		swipeLeft3Action.setSummary(swipeLeft3Action.getEntry());
		swipeLeft4Action.setSummary(swipeLeft4Action.getEntry());
		swipeLeft5Action.setSummary(swipeLeft5Action.getEntry());
		swipeRight1Action.setSummary(swipeRight1Action.getEntry());
		swipeRight3Action.setSummary(swipeRight3Action.getEntry());
		swipeRight4Action.setSummary(swipeRight4Action.getEntry());
		swipeRight5Action.setSummary(swipeRight5Action.getEntry());
		volumeUpAction.setSummary(volumeUpAction.getEntry());
		volumeDownAction.setSummary(volumeDownAction.getEntry());
	}

	/**
	 * Prefixes the menu titles with their number.
	 */
	public void prefixActionTitles() {

		// Only two titles are read. Every list numbered 1 takes the long press 1 title. Every
		// other list takes the long press 2 title with its own number in front. For example, if
		// that second title is Action, swipeUp4Action becomes 4 Action.
		String s1 = screenLongPress1Action.getTitle().toString();
		String s2 = screenLongPress2Action.getTitle().toString();

		// Titles are built from the current ones, so calling this method a second time would add a
		// second prefix, as in 1 1 followed by the title.
		screenLongPress1Action.setTitle("1 " + s1);
		screenLongPress2Action.setTitle("2 " + s2);
		screenLongPress3Action.setTitle("3 " + s2);
		screenLongPress4Action.setTitle("4 " + s2);
		screenLongPress5Action.setTitle("5 " + s2);

		swipeUp1Action.setTitle("1 " + s1);
		swipeUp3Action.setTitle("3 " + s2);
		swipeUp4Action.setTitle("4 " + s2);
		swipeUp5Action.setTitle("5 " + s2);

		swipeDown1Action.setTitle("1 " + s1);
		swipeDown3Action.setTitle("3 " + s2);
		swipeDown4Action.setTitle("4 " + s2);
		swipeDown5Action.setTitle("5 " + s2);

		swipeLeft1Action.setTitle("1 " + s1);
		swipeLeft3Action.setTitle("3 " + s2);
		swipeLeft4Action.setTitle("4 " + s2);
		swipeLeft5Action.setTitle("5 " + s2);

		swipeRight1Action.setTitle("1 " + s1);
		swipeRight3Action.setTitle("3 " + s2);
		swipeRight4Action.setTitle("4 " + s2);
		swipeRight5Action.setTitle("5 " + s2);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast holds because this fragment is registered only on the ListPreference fields.
		ListPreference p = (ListPreference)preference;
		// The new value must be a decimal string, or parseInt throws NumberFormatException. The
		// summary is taken from the entry one position after that number: a value of 2 shows
		// getEntries()[3].
		int index = Integer.parseInt((String)newValue);      
		p.setSummary(p.getEntries()[index+1]);
		// Returning true lets the framework store the new value.
		return true;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		// The resource must be loaded before the lookups. Each lookup assumes its key exists as a
		// ListPreference. A missing key leaves the field null, and the calls below then fail.
		setPreferencesFromResource(XmlIds.pref_actions, rootKey);

		// Each key ends in the same number as its field name, which keeps the lookups aligned with
		// the numbered getters in setActionValues and the numbered titles in prefixActionTitles.
		screenLongPress1Action = findPreference("keyb_screen_long_1");
		screenLongPress2Action = findPreference("keyb_screen_long_2");
		screenLongPress3Action = findPreference("keyb_screen_long_3");
		screenLongPress4Action = findPreference("keyb_screen_long_4");
		screenLongPress5Action = findPreference("keyb_screen_long_5");
		
		swipeUp1Action = findPreference("keyb_screen_swipe_up_1");
		swipeUp3Action = findPreference("keyb_screen_swipe_up_3");
		swipeUp4Action = findPreference("keyb_screen_swipe_up_4");
		swipeUp5Action = findPreference("keyb_screen_swipe_up_5");

		swipeDown1Action = findPreference("keyb_screen_swipe_down_1");
		swipeDown3Action = findPreference("keyb_screen_swipe_down_3");
		swipeDown4Action = findPreference("keyb_screen_swipe_down_4");
		swipeDown5Action = findPreference("keyb_screen_swipe_down_5");

		swipeLeft1Action = findPreference("keyb_screen_swipe_left_1");
		swipeLeft3Action = findPreference("keyb_screen_swipe_left_3");
		swipeLeft4Action = findPreference("keyb_screen_swipe_left_4");
		swipeLeft5Action = findPreference("keyb_screen_swipe_left_5");

		swipeRight1Action = findPreference("keyb_screen_swipe_right_1");
		swipeRight3Action = findPreference("keyb_screen_swipe_right_3");
		swipeRight4Action = findPreference("keyb_screen_swipe_right_4");
		swipeRight5Action = findPreference("keyb_screen_swipe_right_5");
		
		volumeUpAction = findPreference("keyb_volup");
		volumeDownAction = findPreference("keyb_voldown");

		// Defaults come first, then numbered titles, then summaries from the current entries.
		// Listeners are attached only after that, so only later user edits reach
		// onPreferenceChange.
		setActionValues();
		prefixActionTitles();
		refreshActionSummaries();

		// One fragment handles every list, so onPreferenceChange must work for any of them without
		// checking which one changed.
		screenLongPress1Action.setOnPreferenceChangeListener(this);
		screenLongPress2Action.setOnPreferenceChangeListener(this);
		screenLongPress3Action.setOnPreferenceChangeListener(this);
		screenLongPress4Action.setOnPreferenceChangeListener(this);
		screenLongPress5Action.setOnPreferenceChangeListener(this);

		swipeUp1Action.setOnPreferenceChangeListener(this);
		swipeUp3Action.setOnPreferenceChangeListener(this);
		swipeUp4Action.setOnPreferenceChangeListener(this);
		swipeUp5Action.setOnPreferenceChangeListener(this);

		swipeDown1Action.setOnPreferenceChangeListener(this);
		swipeDown3Action.setOnPreferenceChangeListener(this);
		swipeDown4Action.setOnPreferenceChangeListener(this);
		swipeDown5Action.setOnPreferenceChangeListener(this);

		swipeLeft1Action.setOnPreferenceChangeListener(this);
		swipeLeft3Action.setOnPreferenceChangeListener(this);
		swipeLeft4Action.setOnPreferenceChangeListener(this);
		swipeLeft5Action.setOnPreferenceChangeListener(this);

		swipeRight1Action.setOnPreferenceChangeListener(this);
		swipeRight3Action.setOnPreferenceChangeListener(this);
		swipeRight4Action.setOnPreferenceChangeListener(this);
		swipeRight5Action.setOnPreferenceChangeListener(this);
		
		volumeUpAction.setOnPreferenceChangeListener(this);
		volumeDownAction.setOnPreferenceChangeListener(this);
	}
}
