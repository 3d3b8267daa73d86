/*
 * Re-exports the dark and light keyboard theme drawable ids, each in a regular and a flat variant,
 * from R.
 */
package app.keyboard2;

import io.velviro.terminal.R;

public final class DrawableRes {

    final public static int kbd2_theme_dark = R.drawable.kbd2_theme_dark;

    final public static int kbd2_theme_lite = R.drawable.kbd2_theme_lite;

    final public static int kbd2_theme_dark_flat = R.drawable.kbd2_theme_dark_flat;

    final public static int kbd2_theme_lite_flat = R.drawable.kbd2_theme_lite_flat;
}
