package app.keyboard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import io.velviro.keyboard.activity.InputLanguageSelection;
import io.velviro.keyboard.activity.LatinIME;
import io.velviro.keyboard.common.LatinIMEUtil;

import java.util.Locale;

/**
 * 
 * This class allow to manage and switch between language used for input
 * 
 */
public class InputLanguageSwitcher {

	// IME using this switcher
	public LatinIME ime;
	
	// index of the language currently selected for input
	public int currentIndex = 0;
	public String currentLanguageTag;

	public String selectedLanguagesValue;
	public String[] languageTags;
	
	public Locale overrideLocale;
	public Locale systemLocale;
	public Locale[] locales;

	public InputLanguageSwitcher(LatinIME ime) {
		this.ime = ime;
		this.locales = new Locale[0];
	}

	/**
	 * Only the first two characters are checked, so "en_US" is looked up as "en".
	 */
	public boolean isUnsupportedLanguage() {

		String languageTag = getCurrentLanguageTag();
		String language = languageTag.length() > 2 ? languageTag.substring(0,2) : languageTag;
		return !InputLanguageSelection.supportedLanguages.contains(language);
	}

	/**
	 * Rebuild all locales from list of languages set by user in preferences
	 */
	public final void buildLocales() {

		// Tags are expected as "ll" or "ll_CC". A tag shorter than two characters throws, and the
		// country is taken from positions 3–4.
		locales = new Locale[languageTags.length];
		for (int i = 0; i < locales.length; i++) {
			final String tag = languageTags[i];
			final String lang = tag.substring(0, 2);
			final String country = tag.length() > 4 ? tag.substring(3, 5) : "";
			locales[i] = new Locale(lang, country);
		}
	}
	
	public String getCurrentLanguageTag() {
		// With no locales, this falls back to the system tag set by loadSystemLocale.
		if (getLocaleCount() == 0) return currentLanguageTag;
		return languageTags[currentIndex];
	}
	
	public Locale applyCurrentLocale() {
		
		Locale locale;
		
		if (getLocaleCount() == 0) {
			locale = systemLocale;
		} else {
			locale = locales[currentIndex];
		}
		
		// The session always gets a non-null locale, but the returned value can still be null.
		LatinIME.session.locale = (locale == null) ? Locale.getDefault() : locale;
		
		return locale;
	}

	/**
	 * Returns the number of enabled input languages in this switcher.
	 */
	public int getLocaleCount() {
		return locales.length;
	}

	public Locale getNextLocale() {

		if (getLocaleCount() == 0) {
			return systemLocale;
		}

		// The index wraps at the end. For example, index 2 of 3 goes to 0.
		final int nextIndex = (currentIndex + 1) % locales.length;
		return locales[nextIndex];
	}

	public Locale getPreviousLocale() {

		if (getLocaleCount() == 0) {
			return systemLocale;
		}

		// Adding the length keeps the result non-negative. For example, index 0 of 3 gives (0 - 1
		// + 3) % 3 = 2.
		final int previousIndex = (currentIndex - 1 + locales.length)
				% locales.length;
		return locales[previousIndex];
	}

	public Locale getOverrideLocale() {
		return overrideLocale;
	}

	public final void loadSystemLocale() {

		systemLocale = LatinIMEUtil.getLocale(ime.getResources().getConfiguration());
		final String systemCountry = systemLocale.getCountry();
		// Builds a tag in the same "ll_CC" form used by languageTags, for example "en_US".
		currentLanguageTag = systemLocale.getLanguage() + (TextUtils.isEmpty(systemCountry) ? "" : "_" + systemCountry);
	}

	/**
	 * Returns true only when the locale list was rebuilt or cleared, and false when nothing
	 * changed.
	 */
	public boolean reloadLanguages(final SharedPreferences prefs) {
		
		final String selectedLanguages = prefs.getString("selected_languages", null);
		final String inputLanguage = prefs.getString("input_language", null);

		// An empty or missing selection falls back to the system locale.
		if (selectedLanguages == null || selectedLanguages.length() < 1) {

			loadSystemLocale();

			// forget the previous selection so that selecting it again reloads it
			selectedLanguagesValue = null;

			if (locales.length == 0) {
				return false;
			}

			locales = new Locale[0];
			return true;
		}

		// An unchanged selection string skips the rebuild and keeps currentIndex.
		if (selectedLanguages.equals(selectedLanguagesValue)) {
			return false;
		}

		languageTags = selectedLanguages.split(",");
		selectedLanguagesValue = selectedLanguages;

		buildLocales();

		// select the index of the language last picked by the user
		currentIndex = 0;
		// Restores the saved language. If it is no longer in the list, index 0 is kept.
		if (inputLanguage != null) {

			for (int i = 0; i < locales.length; i++) {
				if (languageTags[i].equals(inputLanguage)) {
					currentIndex = i;
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Moves to the next input language, wrapping around to the first one.
	 */
	public void nextLanguage() {
		currentIndex++;
		// With no locales, this stays at 0.
		if (currentIndex >= locales.length) {
			currentIndex = 0;
		}
	}

	public void saveCurrentLanguage() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ime);
		SharedPreferences.Editor sp = prefs.edit();
		sp.putString("input_language", getCurrentLanguageTag());
		EditorCompat.applyOrCommit(sp);
	}
	
	/**
	 * Moves to the previous input language, wrapping around to the last one.
	 */
	public void previousLanguage() {
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = locales.length - 1;
		}
	}
	
	public void resetLanguages() {
		currentIndex = 0;
		// An empty marker forces reloadLanguages to rebuild, because a non-empty selection never
		// equals it.
		selectedLanguagesValue = "";
		reloadLanguages(PreferenceManager.getDefaultSharedPreferences(ime));
	}
		
	public void setOverrideLocale(Locale l) {
		overrideLocale = l;
	}
}
