/*
 * Re-exports the CounterView attribute array, so custom views can read their styled attributes
 * through this class.
 */
package res;

import io.velviro.terminal.R;

/** Attribute sets of the app's own views. */
public final class Styleable {

    public static final int[] CounterView = R.styleable.CounterView;
}
