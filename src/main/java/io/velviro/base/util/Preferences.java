/*
 * Wraps the app's default SharedPreferences behind static getters and setters, one per setting, so
 * callers pass only a Context and never handle keys or defaults themselves. Each call fetches the
 * default preferences for that Context afresh, and the only state kept here is startTime and
 * digitPattern. Numbers stored as strings go through getIntPreference, which falls back to the
 * given default when parsing fails. Some writes use commit, which writes to disk before returning,
 * and others use apply, which writes in the background. The installation ID, the three lock flags
 * and the animation default use commit.
 */
package io.velviro.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Factory class to read / write shared pereferences, reuse function calls
 */
public enum Preferences {
    /**
     * The enum has no constants, so it cannot be instantiated and only holds static members.
     */
    ;

    /**
     * Key names that callers may share; the other keys appear as literals inside the methods that
     * use them.
     */
    public static final String PREF_APP_ID = "config_appid";
    public static final String PREF_CLI_CERT = "cli_cert";
    public static final String PREF_CONFIG_ANIMATION = "config_animation";
    public static final String PREF_CONFIG_ID = "config_confid";
    public static final String PREF_CONFIG_URL = "config_url";
    public static final String PREF_THEME = "theme";

    /**
     * start Time
     */
    public static final long startTime = System.currentTimeMillis();

    /**
     * Generate Unique invstallation ID
     *
     * @param context
     * @return String Unique ID()
     */
    public static String getUUID(final Context context) {

        // The installation ID lives under PREF_UNIQUE_ID; it is created on first use, and every
        // later call returns the stored value.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sharedPrefs.getString("PREF_UNIQUE_ID", null);

        if (id == null) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("PREF_UNIQUE_ID", id);
            // commit writes synchronously, so the new ID is persisted before this method returns
            // it.
            editor.commit();
        }

        return id;
    }

    /**
     * Check if app was launched first time
     *
     * @param context
     * @return boolean true if there is first install always true, otherwise false
     */
    public static boolean isFreshInstall(final Context context) {
        // Only the presence of the ID written by getUUID is tested, so this stays true until
        // getUUID has run once and is false from then on.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sharedPrefs.getString("PREF_UNIQUE_ID", null);
        return id == null;
    }

    public static String trimToEmpty(String url) {
        // Null becomes the empty string, so setters that use this never store null; for example "
        // abc " is saved as "abc".
        return url == null ? "" : url.trim();
    }

    public static void setURL(Context context, String url) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_CONFIG_URL, trimToEmpty(url)).apply();
    }

    public static void doAutoConfigure(Context context, String url) {

        // getURL defaults to the empty string, so the stored URL counts as unset when it is
        // missing or was saved blank. Only then is the given default written, and a null default
        // leaves the store untouched.
        String current_url = getURL(context);

        if (current_url == null || current_url.length() == 0) {
            //Use Default if User did not change since
            if (url != null) {
                setURL(context, url);
            }
        }
    }

    public static String getURL(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Never returns null: the empty string is returned when no URL is stored.
        return sp.getString(PREF_CONFIG_URL, "").trim();
    }

    public static boolean isSSL(Context context) {
        // This is a case-sensitive prefix test on the stored URL, so an empty or unset URL gives
        // false.
        return getURL(context).startsWith("https:");
    }

    public static boolean isSSLValidation(Context context) {
        // Defaults to true when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ssl_cert_priv", true);
    }

    public static void setClientCertificate(Context context, String alias) {
        // A null alias leaves the stored value unchanged; any other alias is trimmed and saved.
        if (alias != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString(PREF_CLI_CERT, trimToEmpty(alias)).apply();
        }
    }

    public static String getClientCertificate(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no alias was ever stored.
        return sp.getString(PREF_CLI_CERT, null);
    }

    public static int getSSLValidation(Context context) {
        // The value is stored as a string and parsed to int, with 0 as the fallback.
        return getIntPreference(context, "ssl_cert", "0");
    }

    public static String getConfID(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PREF_CONFIG_ID, "").trim();
    }

    public static void setConfID(Context context, String confID) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_CONFIG_ID, trimToEmpty(confID)).apply();
    }

    public static boolean isPinLocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_pin_locked", false);
    }

    public static void setPinLocked(Context context, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_pin_locked", enable).commit();
    }

    public static String getPin(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("config_pin", "");
    }

    public static void setPin(Context context, String pin) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // pin must be non-null, because trim is called on it directly instead of going through
        // trimToEmpty.
        sp.edit().putString("config_pin", pin.trim()).apply();
    }

    public static boolean isGestureLocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_gesture_locked", false);
    }

    public static void setGestureLocked(Context context, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_gesture_locked", enable).commit();
    }

    public static boolean isFingerprintLocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_fingerprint_locked", false);
    }

    public static void setFingerprintLocked(Context context, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_fingerprint_locked", enable).commit();
    }

    public static boolean isVibrator(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_vibrator", true);
    }

    public static boolean isKeySwitch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enter_mode", false);
    }

    public static boolean isSplitScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_display_mode", false);
    }

    public static void setSplitScreen(Context context, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("pref_display_mode", enable).apply();
    }
    public static boolean isUIAuto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_ui_expand", false);
    }

    public static boolean isHotspotAvailable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_hotspot", true);
    }

    public static void setHotspot(Context context, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_hotspot", enable).apply();
    }

    public static boolean isTerminalSound(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_terminal_sound", false);
    }

    public static boolean isTerminalVibrator(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_terminal_vibrator", false);
    }

    public static boolean isYubico(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_yubico", false);
    }

    public static boolean isBidiHandle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_bidi", false);
    }

    public static boolean isBDOOff(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_bdo", false);
    }

    public static boolean isRememberZoom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_zoom_mode", false);
    }

    public static boolean isKeepAllive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_keep_alive", false);
    }

    public static boolean isAutoDicovery(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_autodiscover", true);
    }
    public static int getVisionFPS(Context context) {
        // Read with getInt, so this key must have been stored as an integer, unlike the settings
        // that are parsed from strings.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("config_vision_fps2", 15);
    }

    public static boolean isVisionBeep(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_vision_beep", true);
    }

    public static boolean isVisionAutoFocus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_vision_autofocus", true);
    }

    public static boolean isVisionTorch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_vision_torch", false);
    }

    public static boolean isVisionAutoDetect(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_vision_autodetect", true);
    }

    public static boolean isCryptoApi(Context context) {
        // True only when the stored URL starts with https: and the WebCrypto flag, which defaults
        // to true, is on.
        return isSSL(context) && isWebCryptoApi(context);
    }

    public static boolean isAutoSubmit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_plugin_autosubmit", false);
    }

    public static boolean isAutoTransfer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_plugin_autotransfer", false);
    }

    public static boolean isScreenData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_plugin_screen_data", false);
    }

    public static boolean isScreenInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_plugin_screen_info", false);
    }

    public static boolean isWebCryptoApi(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_webcrypto", true);
    }

    public static boolean isUISimple(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_ui_simple", true);
    }

    public static boolean isHWEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_hardware_render", true);
    }

    public static boolean isUIBack(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_ui_back", false);
    }

    public static boolean isWebCache(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_cache", false);
    }

    public static boolean isAnimationEnabled(Context context) {
        // The default is true on API 21 (LOLLIPOP) and above, and false below it.
        boolean defVal = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is written the first time the key is read, so the key exists from then on
        // and later reads no longer depend on the getBoolean fallback.
        if (!sp.contains(PREF_CONFIG_ANIMATION)) {
            //Sets default
            sp.edit().putBoolean(PREF_CONFIG_ANIMATION, defVal).commit();
        }

        return sp.getBoolean(PREF_CONFIG_ANIMATION, defVal);
    }

    public static boolean isErrorReporting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_error_reporting", false);
    }

    public static boolean isLockRotate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_lock_rotate", false);
    }

    public static void setLockRotate(final Context context, boolean lock) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_lock_rotate", lock).apply();
    }

    public static boolean isKeyboardBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("config_keyb_bar", false);
    }

    public static void setKeyboardBar(Context context, boolean enabled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("config_keyb_bar", enabled).apply();
    }

    public static String getLastSession(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("PREF_LAST_SESSION", null);
    }

    public static void setLastSession(Context context, String session) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or blank session removes the key, so getLastSession then returns null rather than
        // an empty string.
        if (session != null && session.trim().length() != 0) {
            sp.edit().putString("PREF_LAST_SESSION", trimToEmpty(session)).apply();
        } else {
            sp.edit().remove("PREF_LAST_SESSION").apply();
        }
    }

    public static int getTheme(Context context) {
        return getIntPreference(context, PREF_THEME, "0");
    }

    public static String getCodePage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("config_codepage", "UTF8");
    }

    public static int getPrinterDPI(Context context) {
        return getIntPreference(context, "printer_dpi", "8");
    }

    public static int getPrinterLPI(Context context) {
        return getIntPreference(context, "printer_lpi", "8");
    }

    public static float getPrinterWidth(Context context) {
        // Unlike getIntPreference there is no fallback here: a stored value that is not a number
        // throws NumberFormatException.
        return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString("printer_width", "4").trim());
    }

    public static final String getPrinterFont(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("printer_font", "0");
    }

    public static boolean isPrinterCompress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("printer_compress", true);
    }

    public static boolean isPrinterRaster(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("printer_raster", false);
    }

    public static int getKeyboardDetectionIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("config_keyb_idx2", 250);
    }

    /**
     * Terminal actions chosen in KeyActionPreferences (ListPreference values, -1 = none). A count
     * with no preference of its own (e.g. 2-finger swipes) gives -1.
     */
    public static int getScreenLongAction(Context context, int fingers) {
        // The finger count is appended to the key, so fingers 3 reads keyb_screen_long_3; any key
        // absent from the store yields the -1 default.
        return getIntPreference(context, "keyb_screen_long_" + fingers, "-1");
    }

    public static int getScreenSwipeUpAction(Context context, int fingers) {
        return getIntPreference(context, "keyb_screen_swipe_up_" + fingers, "-1");
    }

    public static int getScreenSwipeDownAction(Context context, int fingers) {
        return getIntPreference(context, "keyb_screen_swipe_down_" + fingers, "-1");
    }

    public static int getScreenSwipeLeftAction(Context context, int fingers) {
        return getIntPreference(context, "keyb_screen_swipe_left_" + fingers, "-1");
    }

    public static int getScreenSwipeRightAction(Context context, int fingers) {
        return getIntPreference(context, "keyb_screen_swipe_right_" + fingers, "-1");
    }

    public static int getVolUpKeyAction(Context context) {
        return getIntPreference(context, "keyb_volup", "-1");
    }

    public static int getVolDownKeyAction(Context context) {
        return getIntPreference(context, "keyb_voldown", "-1");
    }

    public static int getIntPreference(Context context, String key, String defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The key must hold a string: SharedPreferences.getString throws ClassCastException for
        // another type, and this call sits outside the try.
        String val = sp.getString(key, defValue);

        try {
            // A stored value that fails to parse falls back to the default, so "abc" with default
            // "8" gives 8. defValue itself must parse, or the fallback throws.
            return Integer.parseInt(val.trim());
        } catch (Exception e) {
            return Integer.parseInt(defValue);
        }
    }

    /**
     * Used with matches(), so the whole string must be digits; a sign, space or decimal point
     * makes it fail.
     */
    public static Pattern digitPattern = Pattern.compile("\\d+");

    public static long getApplicationID(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset or non-numeric ID falls back to startTime, the class-load time in milliseconds.
        // That value stays the same for the whole process and changes after a restart.
        String val = sp.getString(PREF_APP_ID, "").trim();

        if (val == null || val.length() <= 0) return startTime;
        if (!digitPattern.matcher(val).matches()) return startTime;

        // Cutting to 18 digits keeps the value below Long.MAX_VALUE, so parseLong cannot overflow.
        // For example "12345678901234567890" (20 digits) becomes 123456789012345678.
        if (val.length() > 18)
            val = val.substring(0, 18); //Max long value is 9,223,372,036,854,775,807 (19 digits)

        long appId = Long.parseLong(val);

        // An all-zero entry such as "000" parses to 0 and is also replaced by startTime.
        if (appId == 0) {
            appId = startTime;
        }

        return appId;
    }

}
