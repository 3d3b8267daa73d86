/*
 * Re-exports the indicator background drawable resource id as a constant.
 */
package lockres;

import io.velviro.terminal.R;

public final class Drawables {
    public static final int indicator_background = R.drawable.indicator_background;
}
