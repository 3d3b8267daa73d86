/*
 * Re-exports the big-button text colour resource id as a constant.
 */
package lockres;

import io.velviro.terminal.R;

public final class Colors {
    public static final int default_big_button_text_color = R.color.default_big_button_text_color;
}
