/*
 * Re-exports the keyboard theme and key-state color resource ids from the app's R class as
 * constants.
 */
package app.keyboard2;

import io.velviro.terminal.R;

public final class ColorRes {

    final public static int kbd2_theme_dark = R.color.kbd2_theme_dark;

    final public static int kbd2_theme_lite = R.color.kbd2_theme_lite;

    final public static int kbd2_selected = R.color.kbd2_selected;

    final public static int kbd2_pressed = R.color.kbd2_pressed;
}
