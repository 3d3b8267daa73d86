/*
 * Re-exports the dark and light keyboard layout ids from R.
 */
package app.keyboard2;

import io.velviro.terminal.R;

public final class LayoutRes {

    final public static int kbd2_keyboard_dark = R.layout.kbd2_keyboard_dark;

    final public static int kbd2_keyboard_lite = R.layout.kbd2_keyboard_lite;
}
