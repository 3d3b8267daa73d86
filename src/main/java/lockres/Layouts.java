/*
 * Re-exports three layout resource ids: the PIN entry screen, a button view and a dot view.
 */
package lockres;

import io.velviro.terminal.R;

public final class Layouts {
    public static final int activity_pin_entry = R.layout.activity_pin_entry;
    public static final int button_view = R.layout.button_view;
    public static final int dot_view = R.layout.dot_view;
}
