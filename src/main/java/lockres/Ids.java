/*
 * Re-exports six view id resources as constants, giving code outside the resource class one place
 * to read them from.
 */
package lockres;

import io.velviro.terminal.R;

public final class Ids {
    public static final int blurlockview = R.id.blurlockview;
    public static final int frame_layout = R.id.frame_layout;
    public static final int text = R.id.text;
    public static final int click_effect = R.id.click_effect;
    public static final int selected = R.id.selected;
    public static final int unselected = R.id.unselected;
}
