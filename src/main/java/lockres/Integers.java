/*
 * Re-exports the big-button text size integer resource id as a constant.
 */
package lockres;

import io.velviro.terminal.R;

public final class Integers {
    public static final int default_big_button_text_size = R.integer.default_big_button_text_size;
}
