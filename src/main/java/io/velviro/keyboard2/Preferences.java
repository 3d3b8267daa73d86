/*
 * Reads the keyboard settings from the default SharedPreferences, each under a fixed key with a
 * fixed default. List-style settings are stored as strings and go through getStringAsInt. Size
 * values are turned into scale factors relative to 50, and the language index is mapped to a
 * layout resource id.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.content.res.Configuration;

import androidx.preference.PreferenceManager;

import app.keyboard2.KeyboardResIds;

public enum Preferences {
    /**
     * An empty constant list; the enum only holds static methods.
     */
    ;

    /**
     * Checks whether view should vibrate on tap
     *
     * @param context to get PreferenceManager
     * @return true if should vibrate, false otherwise
     */
    public static boolean isVibrate(final Context context) {
        return getBool(context, "pref_kbd_vib", false);
    }

    /**
     * Checks whether border should be shown around keyboard
     *
     * @param context to get PreferenceManager
     * @return true if should show border, false otherwise
     */
    public static boolean isBorder(final Context context) {
        return getBool(context, "pref_kbd_bord", true);
    }

    /**
     * Checks whether numeric row should be used
     *
     * @param context to get PreferenceManager
     * @return true if should show numeric row, false otherwise
     */
    public static boolean isNumrow(final Context context) {
        return getBool(context, "pref_kbd_numrow", false);
    }

    /**
     * Get size of the keyboard as float index
     *
     * @param context to get PreferenceManager
     * @return Size of keyboard as index
     */
    public static float getSizeIndex(final Context context) {
        // A size of 50 maps to 1.0; a stored 75 gives 1.5 and 25 gives 0.5.
        return getSize(context) / 50f;
    }

    /**
     * Get size of the keyboard as integer in preferences
     *
     * @param context to get PreferenceManager
     * @return Size of keyboard
     */
    public static int getSize(final Context context) {
        return getStringAsInt(context, "pref_kbd_size", "50");
    }

    /**
     * Get row height as floating point number
     * @param context to get PreferenceManager
     * @return Size of keyboard
     */
    public static double getKeyHeight(final Context context) {
        int size = getSize(context);
        // Landscape adds 20 before dividing, so the default 50 gives 1.0 in portrait and 70 / 50 =
        // 1.4 in landscape.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            size += 20;
        }
        return size / 50.0;
    }

    /**
     * Get alternate characters from preferences
     *
     * @param context to get PreferenceManager
     * @return Alternate chars setting
     */
    public static int getAltChars(final Context context) {
        return getStringAsInt(context, "pref_kbd_alt_chars", "2");
    }

    /**
     * Get language to use
     *
     * @param context to get PreferenceManager
     * @return Language index
     */
    public static int getLanguage(final Context context) {
        // The default index 0 makes getLanguageResID return 0.
        return getStringAsInt(context, "pref_kbd_alt_lang", "0");
    }

    /**
     * Get keyboard theme
     *
     * @param context to get preference manager
     * @return keyboard theme to use
     */
    public static String getTheme(final Context context) {
        // The theme is returned as the stored string, unparsed, with default "1".
        return getString(context, "pref_kbd_theme", "1");
    }

    /**
     * Get bool value from settings
     *
     * @param context to get preference manager
     * @param name property name
     * @param defValue default value
     * @return bool value
     */
    public static boolean getBool(Context context, String name, boolean defValue) {
        // Every getter looks up the default store on each call and caches nothing, so a changed
        // setting is seen on the next read.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, defValue);
    }


    /**
     * Get String value from settings
     *
     * @param context to get preference manager
     * @param name property name
     * @param defValue default value
     * @return String value
     */
    public static String getString(Context context, String name, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name, defValue);
    }

    /**
     * Get String value from settings and convert to int
     *
     * @param context to get preference manager
     * @param name property name
     * @param defValue default value
     * @return Int value
     */
    public static int getStringAsInt(Context context, String name, String defValue) {
        // Integer.parseInt throws NumberFormatException when the stored string is not a whole
        // number, and getString throws ClassCastException if the name holds a non-string value.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(name, defValue));
    }

    /**
     * Get int value from settings
     *
     * @param context to get preference manager
     * @param name property name
     * @param defValue default value
     * @return Int value
     */
    public static int getInt(Context context, String name, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, defValue);
    }

    /**
     * Get language resource id
     *
     * @return language resource id
     */
    public static int getLanguageResID(final Context context) {
        final int lang = getLanguage(context);

        // Indices 1 to 6 select a layout from KeyboardResIds; 0 and any unlisted index fall
        // through to return 0.
        switch (lang) {
            case 1:
                return KeyboardResIds.kbd2_qwerty_ar;
            case 2:
                return KeyboardResIds.kbd2_qwerty_gr;
            case 3:
                return KeyboardResIds.kbd2_qwerty_he;
            case 4:
                return KeyboardResIds.kbd2_qwerty_cy_ru;
            case 5:
                return KeyboardResIds.kbd2_qwerty_cy_sr;
            case 6:
                return KeyboardResIds.kbd2_qwerty_cy_uk;
            case 0:
            default:
                break;
        }

        return 0;
    }

}
