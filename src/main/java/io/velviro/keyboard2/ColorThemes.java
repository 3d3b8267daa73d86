/*
 * Resolves keyboard colors, key drawables and the keyboard layout from the stored theme
 * preference, which is read again on every call. Most getters check isCustom first, then isDark,
 * and otherwise fall back to the light values, so any theme value other than "1" or "3" is treated
 * as light. Custom themes take their colors from stored preferences with fixed fallbacks and
 * return no key drawables, which leaves callers to paint key shapes themselves.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.keyboard2.ColorRes;
import app.keyboard2.DrawableRes;
import app.keyboard2.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/** Helper to retrieve theme, and colors from system or preference based on current active theme */
public enum ColorThemes {
    /**
     * No constants, so the enum only holds static helpers and can never be instantiated.
     */
    ;

    public static final int COLOR_WHITE = Color.parseColor("#ffffff");
    public static final int COLOR_BLACK = Color.parseColor("#000000");

    public static final int COLOR_GRAY = Color.parseColor("#6F6E73");

    /**
     * Stored colors are ARGB ints, and the third argument is the fallback passed to
     * Preferences.getInt.
     */
    public static int getStoredActionColor(Context context) {
        return Preferences.getInt( context, "kbd_actionColor", Color.LTGRAY);
    }

    public static int getStoredTextAltColor(Context context) {
        return Preferences.getInt( context, "kbd_textAltColor", Color.GRAY);
    }

    public static int getStoredShadowColor(Context context) {
        return Preferences.getInt( context, "kbd_shadowColor", Color.TRANSPARENT);
    }

    public static int getStoredTextColor(Context context) {
        return Preferences.getInt( context, "kbd_textColor", Color.WHITE);
    }


    public static int getActionColor(Context context) {
        if(isCustom(context)) return getStoredActionColor(context);
        if(isDark(context)) return COLOR_GRAY;
        return COLOR_GRAY;
    }

    public static int getCustomThemeBackground(Context context) {
        return Preferences.getInt(context, "kbd_backgroundColor", Color.BLACK);
    }

    public static int getCustomThemeButton(Context context) {
        return Preferences.getInt(context, "kbd_buttonColor", Color.TRANSPARENT);
    }

    public static int getCustomThemeButtonBorder(Context context) {
        return Preferences.getInt(context, "kbd_buttonBorderColor", Color.TRANSPARENT);
    }

    public static int getLabelAltColor(Context context) {
        if(isCustom(context)) return getStoredTextAltColor(context);
        if(isDark(context)) return COLOR_GRAY;
        return COLOR_GRAY;
    }

    public static int getLabelColor(Context context) {
        if(isCustom(context)) return getStoredTextColor(context);
        if(isDark(context)) return COLOR_WHITE;
        return COLOR_BLACK;
    }

    public static int getLabelSelect(Context context) {
        if(isCustom(context)) return getStoredTextColor(context);
        if(isDark(context)) return COLOR_WHITE;
        return COLOR_WHITE;
    }

    /**
     * The context is not used. A new anti-aliased Paint is returned on each call, so callers can
     * change its style, color and size without affecting each other.
     */
    public static Paint getPaint(Context context) {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public static int getShadowColor(Context context) {
        if(isCustom(context)) return getStoredShadowColor(context);
        if(isDark(context)) return Color.DKGRAY;
        return Color.LTGRAY;
    }

    public static int getThemeBackground(Context context) {
        if(isCustom(context)) return getCustomThemeBackground(context);

        if (isDark(context)) {
            return ContextCompat.getColor(context, ColorRes.kbd2_theme_dark);
        } else {
            return ContextCompat.getColor(context, ColorRes.kbd2_theme_lite);
        }
    }

    /**
     * Returns null for custom themes, and drawKeyBorder then draws nothing, leaving the key shape
     * to drawKeyFill.
     */
    public static Drawable getThemeBordered(Context context) {
        if(isCustom(context)) return null;
        if(isDark(context)) return ResourcesCompat.getDrawable(context.getResources(), DrawableRes.kbd2_theme_dark, null);
        return ResourcesCompat.getDrawable(context.getResources(), DrawableRes.kbd2_theme_lite, null);
    }

    public static Drawable getThemeFlat(Context context) {
        if(isCustom(context)) return null;
        if(isDark(context)) return ResourcesCompat.getDrawable(context.getResources(), DrawableRes.kbd2_theme_dark_flat, null);
        return ResourcesCompat.getDrawable(context.getResources(), DrawableRes.kbd2_theme_lite_flat, null);
    }

    /**
     * Only dark differs here: light, custom and unknown values all get the light layout.
     */
    public static int getThemedLayout(Context context) {
        if(isDark(context)) return LayoutRes.kbd2_keyboard_dark;
        if(isLight(context)) return LayoutRes.kbd2_keyboard_lite;
        return LayoutRes.kbd2_keyboard_lite;
    }

    public static boolean isCustom(Context context) {
        // Theme values are compared as strings: "1" is dark, "2" is light and "3" is custom.
        return "3".equals(Preferences.getTheme(context));
    }

    public static boolean isDark(Context context) {
        return "1".equals(Preferences.getTheme(context));
    }

    public static boolean isLight(Context context) {
        return "2".equals(Preferences.getTheme(context));
    }

}
