/*
 * Re-exports the theme and theme-overlay attribute ids from the app's R class as constants.
 */
package app.material;

import io.velviro.terminal.R;

/**
 * Material theme attribute ids.
 */
public final class AttrIds {
    public static final int theme = R.attr.theme;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;
}
